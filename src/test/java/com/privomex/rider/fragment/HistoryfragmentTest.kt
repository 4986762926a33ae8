/*
 * Checks the trip history screen end to end: it opens LandingScreen under Robolectric against
 * StandInServer and goes to Trip History. The list starts empty, then shows one completed and one
 * rejected ride with their states. The completed ride's detail screen shows the server's final
 * amount and drop location, and its invoice button mails the invoice. setUp starts the server,
 * fixes the device location through the GeocodingService shadow and logs in before any activity is
 * built. tearDown stops the server after each test.
 */
package com.privomex.rider.fragment

import android.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.privomex.rider.GeocodingService
import com.privomex.rider.Phone
import com.privomex.rider.R
import com.privomex.rider.activities.HistoryDetailActivity
import com.privomex.rider.activities.LandingScreen
import com.privomex.rider.menuOption
import com.privomex.rider.ride
import com.privomex.server.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [GeocodingService::class])
class HistoryfragmentTest {

    @Before
    fun setUp() {
        Phone.startServer()
        Phone.at(40.758, -73.9855, "Times Square", "New York, NY 10036")
        Phone.loggedIn()
    }

    @After
    fun tearDown() = StandInServer.stop()

    @Test
    fun theTripsShowTheirStatesAndAFinishedOneMailsItsInvoice() {
        val home = Robolectric.buildActivity(LandingScreen::class.java).setup().get()
        Phone.menuOption(home, "Trip History")
        // With no rides yet, the history shows its no-data view once the server's empty answer has
        // reached the screen.
        Phone.waitFor { home.findViewById<View>(R.id.tvNoDataYet).visibility == View.VISIBLE }

        val finished = Phone.ride("accept", "start", "complete")
        Phone.ride("reject")
        // Going to New Trip and back to Trip History loads the history again, so the two rides
        // made after the first visit are fetched.
        Phone.menuOption(home, "New Trip")
        Phone.menuOption(home, "Trip History")
        val list = home.findViewById<RecyclerView>(R.id.recycleHistory)
        Phone.waitFor { list.childCount == 2 }
        // Rows are read by position: index 0 is expected to be the rejected ride, shown as
        // CANCELLED, and index 1 the finished one, shown as COMPLETED.
        assertEquals("CANCELLED", list.getChildAt(0).findViewById<TextView>(R.id.tvRideStatus).text.toString())
        assertEquals("COMPLETED", list.getChildAt(1).findViewById<TextView>(R.id.tvRideStatus).text.toString())

        // Earlier started intents are cleared so that the activity checked next is the one this
        // row click starts.
        shadowOf(home).clearNextStartedActivities()
        list.getChildAt(1).performClick()
        val detail = Phone.opened(home, HistoryDetailActivity::class.java)
        // The expected total is the booking's stored final amount with a dollar sign in front, so
        // a stored 25.5 must show as $25.5.
        val amount = "$" + StandInServer.booking(finished)!!.finalAmount
        assertEquals(amount, detail.findViewById<TextView>(R.id.tvTotalPrice).text.toString())
        assertEquals("Brooklyn Bridge", detail.findViewById<TextView>(R.id.tvDropLocation).text.toString())

        detail.findViewById<View>(R.id.btMailInvoice).performClick()
        // The mail request answers asynchronously, so the dialog is awaited. single() then fails
        // unless exactly one mail went out, with the ride's id in its subject.
        Phone.waitFor { ShadowAlertDialog.getLatestAlertDialog() != null }
        assertEquals("The invoice has been mailed to rider@example.com",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).message.toString())
        assertEquals("Your invoice for ride $finished", StandInServer.outbox().single()["subject"])
    }
}
