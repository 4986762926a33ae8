/*
 * Checks that driver messages from a booked ride reach the rider as a count on the home screen's
 * bell and as a list behind it. Phone.ride sets up a ride on the server with the driver steps
 * given. The home screen polls for messages and shows the count, and tapping the bell hides the
 * count and opens the list screen, which loads the same messages.
 */
package com.privomex.rider.activities

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.privomex.rider.GeocodingService
import com.privomex.rider.Phone
import com.privomex.rider.R
import com.privomex.rider.ride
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
class NotificationActivityTest {

    @Before
    fun setUp() {
        Phone.startServer()
        Phone.at(40.758, -73.9855, "Times Square", "New York, NY 10036")
        Phone.loggedIn()
    }

    @After
    fun tearDown() = StandInServer.stop()

    @Test
    fun theBadgeCountsTheDriversMessagesAndTheBellListsThem() {
        // Two driver steps give two messages, so the badge is expected to read "2".
        Phone.ride("accept", "reject")
        // Opened without pickup extras, unlike the other home screen tests.
        val home = Robolectric.buildActivity(LandingScreen::class.java).setup().get()
        val badge = home.findViewById<TextView>(R.id.notificationText)
        Phone.waitFor { badge.visibility == View.VISIBLE && badge.text.toString() == "2" }

        home.findViewById<View>(R.id.notificationClickRl).performClick()
        // Opening the list clears the badge at once, before the list has loaded.
        assertEquals(View.GONE, badge.visibility)
        val list = Phone.opened(home, NotificationActivity::class.java).findViewById<RecyclerView>(R.id.recycleNotification)
        Phone.waitFor { list.childCount == 2 }
        val row = { i: Int, id: Int -> list.getChildAt(i).findViewById<TextView>(id).text.toString() }
        // The newest message comes first: "reject" was sent after "accept", so row 0 holds the
        // rejection.
        assertEquals("Samuel Ortiz rejected your ride", row(0, R.id.tvNotification))
        assertEquals("Samuel Ortiz accepted your ride", row(1, R.id.tvNotification))
        assertEquals("Samuel Ortiz", row(0, R.id.tvDriverNameNotification))
    }
}
