/*
 * Tests the driver list the home map shows for a chosen trip, and booking one of those drivers,
 * against StandInServer with GeocodingService as the reverse geocoder. driversFor skips the
 * address search screen by answering its request with a ready BeanOfLocations, then waits for the
 * first driver row to be bound. The first test reads that row. The second books it, confirms, and
 * rebuilds the home map from the intent the detail screen starts.
 */
package com.privomex.rider.activities

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.privomex.rider.GeocodingService
import com.privomex.rider.Phone
import com.privomex.rider.R
import com.privomex.rider.fragment.NewTripFragment
import com.privomex.rider.utility.BeanOfLocations
import com.privomex.server.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog

/** Nearby drivers for the chosen trip, and booking one (DriverBookDetailActivity). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [GeocodingService::class])
class DriverBookDetailActivityTest {

    /**
     * Each home screen built is kept so tearDown can pause every one, including the second one
     * opened after a booking.
     */
    private val screens = ArrayList<ActivityController<LandingScreen>>()

    @Before
    fun setUp() {
        Phone.startServer()
        Phone.at(40.7484, -73.9857, "350 5th Ave", "New York, NY 10118")
        Phone.loggedIn()
    }

    @After
    fun tearDown() {
        screens.forEach { it.pause() }
        StandInServer.stop()
    }

    /**
     * The intent lets the home map be rebuilt from what another screen started.
     */
    private fun home(intent: Intent = Intent()): LandingScreen =
        Robolectric.buildActivity(LandingScreen::class.java, intent).setup().also { screens.add(it) }.get()

    private fun trip(home: LandingScreen) = home.supportFragmentManager.findFragmentById(R.id.container) as NewTripFragment

    /** Home after AddressApiActivity answered: Empire State Building to Times Square, two passengers. */
    private fun driversFor(home: LandingScreen): RecyclerView {
        val view = trip(home).view!!
        Phone.waitFor { view.findViewById<TextView>(R.id.from_location).text.isNotEmpty() }
        view.findViewById<TextView>(R.id.to_location).performClick()
        val asked = shadowOf(home).nextStartedActivityForResult
        // Result code 500 with the data extra is the answer the home map takes from the search
        // screen. The bean holds the two place texts, the passenger count, then both latitudes and
        // then both longitudes.
        shadowOf(home).receiveResult(asked.intent, 500, Intent().putExtra("data", BeanOfLocations(
                "Empire State Building, 350 5th Ave", "Times Square, Manhattan", "2", 40.7484, 40.7580, -73.9857, -73.9855)))
        val drivers = view.findViewById<RecyclerView>(R.id.recyclerDrivers)
        Phone.waitFor { drivers.findViewHolderForAdapterPosition(0) != null }
        return drivers
    }

    @Test
    fun nearbyDriversShowWithTheirCarsAndPrices() {
        val drivers = driversFor(home())
        // The server's answer for this trip holds four drivers.
        assertEquals(4, drivers.adapter!!.itemCount)
        val row = drivers.findViewHolderForAdapterPosition(0)!!.itemView
        val text = { id: Int -> row.findViewById<TextView>(id).text.toString() }
        assertEquals("Grace Kim", text(R.id.driverName))
        assertEquals("NY 7730 | Honda Accord", text(R.id.driverCarType))
        // Only the price's form is checked: a dollar sign, a whole part without a leading zero and
        // two decimals, such as $12.50.
        assertTrue(text(R.id.totalPrice), text(R.id.totalPrice).matches(Regex("\\$[1-9]\\d*\\.\\d\\d")))
        assertEquals("0.4 miles away", text(R.id.tv_miles_away))
    }

    @Test
    fun bookingADriverLeavesHomeWaitingForHim() {
        val home = home()
        val drivers = driversFor(home)
        // The row's price is read before booking so the detail screen can be checked for the same
        // text.
        val price = drivers.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.totalPrice).text.toString()
        drivers.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.bookButton).performClick()
        val detail = Phone.opened(home, DriverBookDetailActivity::class.java)
        assertEquals("Grace Kim", detail.findViewById<TextView>(R.id.tvDriverName).text.toString())
        assertEquals(price, detail.findViewById<TextView>(R.id.tvTotalPrice).text.toString())
        detail.findViewById<Button>(R.id.btConfirmBooking).performClick()
        // The confirmation dialog does not show at once, so it is waited for.
        Phone.waitFor { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Idling the main looper lets the confirm tap's work finish before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        val waiting = home(shadowOf(detail).nextStartedActivity)
        assertEquals("waiting", waiting.intent.getStringExtra("FromDriverBookActivity"))
        val panel = trip(waiting).view!!.findViewById<View>(R.id.after_booking)
        // The after-booking panel is polled because it becomes visible only after the home map
        // loads the booking.
        Phone.waitFor { panel.visibility == View.VISIBLE }
        assertEquals("Grace Kim", trip(waiting).view!!.findViewById<TextView>(R.id.tvDriverNameAfterBooking).text.toString())
    }
}
