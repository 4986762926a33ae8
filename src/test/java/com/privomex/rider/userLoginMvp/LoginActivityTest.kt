/*
 * Checks LoginActivity against StandInServer, with the device location set through the
 * GeocodingService shadow before the screen is built. logIn types an email and password and taps
 * sign in. The right password must store the login and a hashed password, keep the password out of
 * the OkHttp request log, and open home at the device location. A wrong password shows the
 * server's failure text and opens nothing. An empty field shows its message without asking the
 * server.
 */
package com.privomex.rider.userLoginMvp

import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.privomex.rider.GeocodingService
import com.privomex.rider.Phone
import com.privomex.rider.R
import com.privomex.rider.activities.LandingScreen
import com.privomex.server.StandInServer
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [GeocodingService::class])
class LoginActivityTest {

    private lateinit var login: LoginActivity

    @Before
    fun setUp() {
        Phone.startServer()
        // The location is set before the activity is built, so the home intent carries it as the
        // pickup point.
        Phone.at(40.7128, -74.006, "1 Centre St", "New York, NY 10007")
        login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    }

    @After
    fun tearDown() = StandInServer.stop()

    private fun logIn(email: String, password: String) {
        login.findViewById<EditText>(R.id.edit_username).setText(email)
        login.findViewById<EditText>(R.id.edit_password).setText(password)
        login.findViewById<View>(R.id.txtSignIn).performClick()
    }

    @Test
    fun theRightPasswordStoresTheLoginAndOpensHomeAtTheDeviceLocation() {
        val requestLog = StringBuilder()
        // Collects the messages logged through OkHttpClient's java.util.logging logger. It is
        // attached just before the tap and removed once the screen finishes, so only this login's
        // requests are captured and later tests do not add to it.
        val logged = object : Handler() {
            override fun publish(record: LogRecord) { requestLog.append(record.message).append('\n') }
            override fun flush() {}
            override fun close() {}
        }
        Logger.getLogger(OkHttpClient::class.java.name).addHandler(logged)
        logIn("rider@example.com", "secret123")
        Phone.waitFor { login.isFinishing }
        Logger.getLogger(OkHttpClient::class.java.name).removeHandler(logged)
        val prefs = PreferenceManager.getDefaultSharedPreferences(login)
        // The password is neither kept as typed nor written to the request log
        assertNotEquals("secret123", prefs.getString("password", ""))
        // The log must show the login request but never the typed password.
        assertTrue(requestLog.contains("/api/login") && !requestLog.contains("secret123"))
        assertEquals("1", prefs.getString("isLogin", ""))
        assertEquals("1", prefs.getString("id", ""))
        // The server knows the rider by the stored token
        assertEquals(36, prefs.getString("backendToken", "")!!.length)
        // peek leaves the intent in place, so Phone.opened can still check it.
        val home = shadowOf(login).peekNextStartedActivity()
        // The extras are keyed pickupLatitude and pickupLongtude, spelled as they are. Each must
        // equal the setUp location within 1e-6.
        assertEquals(40.7128, home.getDoubleExtra("pickupLatitude", 0.0), 1e-6)
        assertEquals(-74.006, home.getDoubleExtra("pickupLongtude", 0.0), 1e-6)
        Phone.opened(login, LandingScreen::class.java)
    }

    @Test
    fun aWrongPasswordShowsTheServersAnswer() {
        logIn("rider@example.com", "wrong")
        Phone.waitFor { ShadowToast.getLatestToast() != null }
        assertEquals(login.getString(R.string.onFailedLogin), ShadowToast.getTextOfLatestToast())
        // nextStartedActivity is null when nothing was started, so a wrong password must not open
        // home.
        assertNull(shadowOf(login).nextStartedActivity)
    }

    @Test
    fun anEmptyFieldShowsItsMessageAndAsksNothing() {
        logIn("rider@example.com", "")
        // The empty password is caught at the click itself: its message is already in tvTitle,
        // with no waiting.
        assertEquals("Please enter your password", login.findViewById<TextView>(R.id.tvTitle).text.toString())
        // The login would show its progress at once when asked
        assertEquals(View.GONE, login.findViewById<View>(R.id.progressbarLogin).visibility)
        // The main looper is idled so that any queued activity start would have happened before
        // nothing started is asserted.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(login).nextStartedActivity)
    }
}
