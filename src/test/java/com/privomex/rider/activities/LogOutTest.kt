/*
 * Logs the rider out from the drawer footer and checks the effect in three places. The stored
 * login is cleared on the server and on the device, and the login screen is the next screen
 * opened. The server and the device location are set for each test, and the login is stored inside
 * the test itself.
 */
package com.privomex.rider.activities

import android.app.AlertDialog
import android.content.Intent
import android.preference.PreferenceManager
import android.view.View
import com.privomex.rider.GeocodingService
import com.privomex.rider.Phone
import com.privomex.rider.R
import com.privomex.rider.userLoginMvp.LoginActivity
import com.privomex.server.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [GeocodingService::class])
class LogOutTest {

    @Before
    fun setUp() {
        Phone.startServer()
        Phone.at(40.7128, -74.006, "1 Centre St", "New York, NY 10007")
    }

    @After
    fun tearDown() = StandInServer.stop()

    @Test
    fun theDrawerFooterLogsOutOnTheServerClearsTheLoginAndOpensTheLoginScreen() {
        // The login is stored here, after setUp, so the home screen opens as a signed-in rider.
        Phone.loggedIn()
        val intent = Intent(RuntimeEnvironment.getApplication(), LandingScreen::class.java)
                .putExtra("pickupLatitude", 40.7128).putExtra("pickupLongtude", -74.006)
        val home = Robolectric.buildActivity(LandingScreen::class.java, intent).setup().get()
        home.findViewById<View>(R.id.logOut).performClick()
        // The footer first asks for confirmation; the positive button confirms the logout.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Finishing the home screen marks the end of the logout, so the checks after it see its
        // final state.
        Phone.waitFor { home.isFinishing }
        assertNull(StandInServer.rider("rider@example.com")!!.token)
        // The login flag reads as empty, whether it was removed or blanked.
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(home).getString("isLogin", ""))
        Phone.opened(home, LoginActivity::class.java)
    }
}
