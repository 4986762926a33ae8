/*
 * Checks where the splash screen sends the rider. Without a stored login it opens the login
 * screen. With one it opens the home screen, whose trip fragment places the pickup marker and
 * address at the device location set by Phone.at.
 */
package com.privomex.rider.activities

import android.widget.TextView
import com.privomex.rider.GeocodingService
import com.privomex.rider.Phone
import com.privomex.rider.R
import com.privomex.rider.fragment.NewTripFragment
import com.privomex.rider.userLoginMvp.LoginActivity
import com.privomex.server.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [GeocodingService::class])
class SplashActivityTest {

    @Before
    fun setUp() {
        Phone.startServer()
        Phone.at(40.7128, -74.006, "1 Centre St", "New York, NY 10007")
    }

    @After
    fun tearDown() = StandInServer.stop()

    @Test
    fun withoutStoredLoginTheLoginScreenOpens() {
        // Nothing is stored in this test, so the splash screen has no login to find.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        Phone.opened(splash, LoginActivity::class.java)
    }

    @Test
    fun withStoredLoginHomeOpensWithThePickupAtTheDeviceLocation() {
        Phone.loggedIn()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val home = Phone.opened(splash, LandingScreen::class.java)
        // The home screen's container starts with the new trip fragment, whose view and map hold
        // the pickup.
        val trip = home.supportFragmentManager.findFragmentById(R.id.container) as NewTripFragment
        val from = trip.view!!.findViewById<TextView>(R.id.from_location)
        // The pickup marker bounces in and settles on the device location
        Phone.waitFor {
            val pickup = trip.googleMap?.markers?.firstOrNull()?.position
            // The longitude is negative, so the offset is found by adding 74.006; at the device
            // location, -74.006 + 74.006 gives 0, which is within 1e-4 degrees.
            pickup != null && Math.abs(pickup.latitude - 40.7128) < 1e-4 && Math.abs(pickup.longitude + 74.006) < 1e-4
        }
        // The two address parts given to Phone.at are joined with ", ".
        assertEquals("1 Centre St, New York, NY 10007", from.text.toString())
    }
}
