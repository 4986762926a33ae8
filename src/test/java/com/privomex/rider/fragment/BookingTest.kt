/*
 * Books a ride from the driver detail screen and follows it on the home screen as the driver app
 * moves it. setUp confirms the booking, opens the home screen from the intent the detail screen
 * started and waits for the pending panel. driver() applies one driver step on the server and then
 * lets eight seconds pass on the main looper. Tests read panels and text in the trip fragment's
 * view, and find dialogs by their message. allowed() grants the permission the screen just asked
 * for and hands the answer to the screen.
 */
package com.privomex.rider.fragment

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.google.firebase.database.FirebaseDatabase
import com.privomex.rider.GeocodingService
import com.privomex.rider.Phone
import com.privomex.rider.R
import com.privomex.rider.activities.DriverBookDetailActivity
import com.privomex.rider.activities.LandingScreen
import com.privomex.server.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** A booked ride on the home screen: its states as the driver app moves it, cancelling, tracking the driver, calling him and sharing the trip. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [GeocodingService::class])
class BookingTest {

    /**
     * Kept so tearDown can pause the screen and end its polls before the server stops.
     */
    private var screen: ActivityController<LandingScreen>? = null
    /**
     * The new trip fragment's view, where every panel and text this class checks is found.
     */
    private lateinit var trip: View
    /**
     * The id the server gave the booking made in setUp, used for every driver step and server
     * lookup.
     */
    private lateinit var bookingId: String

    @Before
    fun setUp() {
        Phone.startServer()
        Phone.at(40.7484, -73.9857, "350 5th Ave", "New York, NY 10118")
        Phone.loggedIn()
        // Grace Kim booked from the Empire State Building to Times Square, as the driver list hands her on
        val detail = Robolectric.buildActivity(DriverBookDetailActivity::class.java, Intent()
                .putExtra("pickup_lat", 40.7484).putExtra("pickup_long", -73.9857).putExtra("drop_lat", 40.7580)
                .putExtra("drop_long", -73.9855).putExtra("driver_id", "102").putExtra("ratecard_id", "2")
                .putExtra("rating", "4.6").putExtra("passengers", "2").putExtra("totalBill", "6.00")
                .putExtra("pickUpLocation", "Empire State Building, 350 5th Ave").putExtra("dropUpLocation", "Times Square, Manhattan")).setup().get()
        // Confirming the booking shows an alert dialog whose positive button completes it.
        detail.findViewById<Button>(R.id.btConfirmBooking).performClick()
        Phone.waitFor { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        answer(AlertDialog.BUTTON_POSITIVE)
        // Idling runs the work queued by the answer, so the detail screen has started the home
        // screen before its intent is read.
        shadowOf(Looper.getMainLooper()).idle()
        // The home screen is built from the very intent the detail screen started, with all the
        // extras it put there.
        screen = Robolectric.buildActivity(LandingScreen::class.java, shadowOf(detail).nextStartedActivity).setup()
        trip = (screen!!.get().supportFragmentManager.findFragmentById(R.id.container) as NewTripFragment).view!!
        bookingId = StandInServer.lastBookingId()!!
        // The pending panel shows once the booking has reached the home screen.
        Phone.waitFor { shown(R.id.after_booking) }
    }

    @After
    fun tearDown() {
        screen?.pause()
        StandInServer.stop()
    }

    private fun shown(id: Int) = trip.findViewById<View>(id).visibility == View.VISIBLE

    private fun text(id: Int) = trip.findViewById<TextView>(id).text.toString()

    /** The driver app's step, seen by the home screen at its next poll of the booking. */
    private fun driver(action: String) {
        StandInServer.driverAction(bookingId, action)
        // Eight seconds of looper time are allowed for the screen's next poll of the booking to
        // come round.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8))
    }

    /** The phone asked for the permission; the rider allows it and the phone hands the answer to the screen. */
    private fun allowed(permission: String) {
        val request = shadowOf(screen!!.get()).lastRequestedPermission
        // Exactly this one permission must have been requested, and nothing else.
        assertEquals(listOf(permission), request.requestedPermissions.toList())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission)
        // The grant result is passed in by hand, in the same order as the requested permissions.
        screen!!.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
    }

    private fun dialogSays(message: String) = Phone.waitFor {
        // Every shown dialog is searched, not only the latest, so a match still counts when
        // another dialog is on top.
        ShadowDialog.getShownDialogs().any { it is AlertDialog && it.isShowing && shadowOf(it).message.toString() == message }
    }

    /**
     * Always taps the newest alert dialog.
     */
    private fun answer(button: Int) = ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick()

    @Test
    fun pendingCountsTwoMinutesDownThenExpires() {
        val start = text(R.id.tvTimer)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertNotEquals(start, text(R.id.tvTimer))
        // After three seconds the timer has left its start, for example 02:00 less 3 seconds gives
        // "01:57". The text is passed as the message, so a failure shows what the timer read.
        assertTrue(text(R.id.tvTimer), text(R.id.tvTimer).startsWith("01:5"))
        // Each second the server's answers come in, as a phone's network is faster than a second
        repeat(120) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); Thread.sleep(20) }
        dialogSays("No driver accepted your ride in time. The request has expired.")
        // The server's booking status moves to "7" once the request expires.
        assertEquals("7", StandInServer.booking(bookingId)?.status)
    }

    @Test
    fun acceptedArrivedOnTripAndCompletedEachShowTheirPanel() {
        driver("accept")
        // The pending panel must be gone as well as the driver panel shown, so the screen shows
        // only one of the two.
        Phone.waitFor { shown(R.id.after_driver_confirm_bookings) && !shown(R.id.after_booking) }
        assertEquals("Grace Kim", text(R.id.tvDriverNameAfterConfirmBooking))
        assertEquals("+12125550102", text(R.id.tvPhoneAfterConfirmBooking))
        driver("arrive")
        Phone.waitFor { text(R.id.tvAfterConfirmStatus) == "Your driver has arrived" }
        driver("start")
        Phone.waitFor { text(R.id.tvAfterConfirmStatus) == "You are on your trip" }
        driver("complete")
        dialogSays("Your ride is complete.")
        // Completion hides the driver panel and returns to the pickup panel.
        assertTrue(!shown(R.id.after_driver_confirm_bookings) && shown(R.id.dialog_pick_location))
    }

    @Test
    fun aRejectedRideShowsItsNotice() {
        driver("reject")
        dialogSays("driver cancelled the ride.")
        // A rejection hides the pending panel and returns to picking a location.
        assertTrue(!shown(R.id.after_booking) && shown(R.id.dialog_pick_location))
    }

    @Test
    fun cancellingWhilePendingAsksFirst() {
        trip.findViewById<View>(R.id.cancelRideAfterBooking).performClick()
        dialogSays("Do you want to cancel this ride?")
        answer(AlertDialog.BUTTON_POSITIVE)
        // Confirming cancels the ride and then shows a second dialog that reports it.
        dialogSays("You cancelled the ride.")
        Phone.waitFor { !shown(R.id.after_booking) }
    }

    @Test
    fun cancellingAnAcceptedRideAsksFirst() {
        driver("accept")
        Phone.waitFor { shown(R.id.after_driver_confirm_bookings) }
        trip.findViewById<View>(R.id.ll_Cancel).performClick()
        dialogSays("Do you want to cancel this ride?")
        answer(AlertDialog.BUTTON_POSITIVE)
        dialogSays("You cancelled the ride.")
        Phone.waitFor { !shown(R.id.after_driver_confirm_bookings) }
    }

    @Test
    fun cancellingWhenTheDriverHasArrivedTellsTheFee() {
        // Acceptance is applied directly, so the single wait in driver("arrive") covers both
        // steps.
        StandInServer.driverAction(bookingId, "accept")
        driver("arrive")
        Phone.waitFor { text(R.id.tvAfterConfirmStatus) == "Your driver has arrived" }
        trip.findViewById<View>(R.id.ll_Cancel).performClick()
        // The fee in the message is fixed for this booking at $7.50.
        dialogSays("The driver has arrived. Cancelling now costs a fee of \$7.50")
        answer(AlertDialog.BUTTON_POSITIVE)
        dialogSays("You cancelled the ride.")
    }

    @Test
    fun aRideOnTripCannotBeCancelled() {
        // As above, one wait covers both acceptance and the start of the trip.
        StandInServer.driverAction(bookingId, "accept")
        driver("start")
        Phone.waitFor { text(R.id.tvAfterConfirmStatus) == "You are on your trip" }
        trip.findViewById<View>(R.id.ll_Cancel).performClick()
        dialogSays("Sorry, a ride cannot be cancelled once it has started.")
        // Still on trip for the driver app
        assertEquals("5", StandInServer.driverAction(bookingId, "complete"))
    }

    @Test
    fun theDriversPositionMovesHisMarkerWithTheRouteAndTime() {
        driver("accept")
        Phone.waitFor { shown(R.id.after_driver_confirm_bookings) }
        val map = (screen!!.get().supportFragmentManager.findFragmentById(R.id.container) as NewTripFragment).googleMap!!
        // The driver's position is written where the screen reads it, under this booking's id in
        // the Firebase database.
        val position = FirebaseDatabase.getInstance().reference.child("bookingIDs/$bookingId/Driver")
        position.setValue(mapOf("location" to mapOf("latitude" to 40.7306, "longitude" to -73.9866)))
        // The driver's marker is the one whose title carries a time in minutes.
        val driverMarker = { map.markers.firstOrNull { it.title?.contains(" min") == true } }
        // A single polyline is expected, the route drawn to the driver.
        Phone.waitFor { driverMarker() != null && map.polylines.size == 1 }
        assertEquals(40.7306, driverMarker()!!.position.latitude, 1e-6)
        // The distance is shown as a whole number of miles.
        assertTrue(text(R.id.tvAfterConfirmStatus), text(R.id.tvAfterConfirmStatus).matches(Regex("Driver is \\d+ miles away")))
        // A second position must move the same marker rather than leave it at the first point.
        position.setValue(mapOf("location" to mapOf("latitude" to 40.7420, "longitude" to -73.9870)))
        Phone.waitFor { Math.abs(driverMarker()!!.position.latitude - 40.7420) < 1e-6 }
    }

    @Test
    fun theRiderCallsTheDriverAndSharesTheTripBySms() {
        driver("accept")
        Phone.waitFor { shown(R.id.after_driver_confirm_bookings) }
        trip.findViewById<View>(R.id.ll_call).performClick()
        // Calling needs the call permission first; once it is allowed, the call starts at once.
        allowed(Manifest.permission.CALL_PHONE)
        val call = shadowOf(screen!!.get()).nextStartedActivity
        assertEquals(Intent.ACTION_CALL, call.action)
        // The call goes to the driver's number shown on the panel.
        assertEquals("tel:+12125550102", call.dataString)
        trip.findViewById<View>(R.id.ll_Share).performClick()
        allowed(Manifest.permission.SEND_SMS)
        val sms = shadowOf(screen!!.get()).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, sms.action)
        // The SMS has no recipient, so the rider chooses one.
        assertEquals("smsto:", sms.dataString)
        // Each place is cut at its first comma: "Empire State Building, 350 5th Ave" becomes
        // "Empire State Building" and "Times Square, Manhattan" becomes "Times Square".
        assertEquals("I am riding from Empire State Building  to  Times Square. My driver is Grace Kim in a Honda Accord whose number is +12125550102.",
                sms.getStringExtra("sms_body"))
    }
}
