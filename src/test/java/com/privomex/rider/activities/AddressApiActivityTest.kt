/*
 * Tests the address search screen against StandInServer, using a geocoder shadow that answers both
 * ways. Reverse lookups return the address Phone.at set, and name lookups match known place names
 * by prefix. The first test goes from the home map to the search screen and back, then checks the
 * pickup, drop and passenger count the home map shows. The other tests open the search screen
 * alone to check the message for a missing pickup and a suggestion tapped without a network.
 */
package com.privomex.rider.activities

import android.content.Context
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.net.ConnectivityManager
import android.support.v7.widget.RecyclerView
import android.widget.Button
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import com.privomex.rider.GeocodingService
import com.privomex.rider.Phone
import com.privomex.rider.R
import com.privomex.rider.fragment.NewTripFragment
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
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.IOException
import java.util.Locale

/** The phone's geocoding service, both ways: the device's address as Phone.at sets it, and the places it knows by name. */
@Implements(Geocoder::class)
class PlaceGeocodingService {
    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
        GeocodingService.places ?: throw IOException("service not available")

    /**
     * A place matches when the searched text starts with its name, so a longer query that begins
     * with the name still finds it; any other text gives an empty list, not a failure.
     */
    @Implementation
    fun getFromLocationName(locationName: String, maxResults: Int): List<Address> =
        places.filterKeys { locationName.startsWith(it) }.values.map { (lat, lng) ->
            Address(Locale.US).apply { latitude = lat; longitude = lng }
        }

    companion object {
        val places = mapOf("Times Square" to (40.7580 to -73.9855))
    }
}

/** Choosing the pickup, the drop and the passengers (AddressApiActivity) from the home map. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlaceGeocodingService::class])
class AddressApiActivityTest {

    /**
     * Kept so tearDown can pause the home screen; it stays null in the tests that never open it.
     */
    private var screen: ActivityController<LandingScreen>? = null

    @Before
    fun setUp() {
        Phone.startServer()
        // Sets the device position and the two address lines the reverse geocoder returns; the
        // search screen shows them joined by ", ".
        Phone.at(40.7128, -74.006, "1 Centre St", "New York, NY 10007")
        Phone.loggedIn()
    }

    @After
    fun tearDown() {
        screen?.pause()
        StandInServer.stop()
    }

    @Test
    fun pickupDropAndPassengersComeBackToTheHomeMap() {
        val home = Robolectric.buildActivity(LandingScreen::class.java).setup().also { screen = it }.get()
        val trip = home.supportFragmentManager.findFragmentById(R.id.container) as NewTripFragment
        val text = { id: Int -> trip.view!!.findViewById<TextView>(id).text.toString() }
        // The pickup field fills only after the worker-thread geocoding answers on the main
        // looper, so the test waits before opening the search screen.
        Phone.waitFor { text(R.id.from_location).isNotEmpty() }
        trip.view!!.findViewById<TextView>(R.id.to_location).performClick()
        // The search screen is started for a result, and building it from the recorded intent
        // carries the home map's extras over.
        val asked = shadowOf(home).nextStartedActivityForResult
        val search = Robolectric.buildActivity(AddressApiActivity::class.java, asked.intent).setup().get()
        assertEquals("1 Centre St, New York, NY 10007", search.findViewById<EditText>(R.id.from_location).text.toString())
        search.findViewById<EditText>(R.id.to_location).setText("Times")
        val suggestions = search.findViewById<RecyclerView>(R.id.recycle_pickup_location)
        // The first suggestion row is bound only after the typed text gets an answer, so it is
        // polled for.
        Phone.waitFor { suggestions.findViewHolderForAdapterPosition(0) != null }
        val row = suggestions.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Times Square", row.findViewById<TextView>(R.id.tv_name_suggestion).text.toString())
        row.findViewById<android.view.View>(R.id.llSearch).performClick()
        // The passenger picker opens for a drop chosen without passengers
        val picker = ShadowDialog.getLatestDialog()
        // The two passengers picked here are what the home map must show once the result comes
        // back.
        picker.findViewById<NumberPicker>(R.id.numberPicker1).value = 2
        picker.findViewById<Button>(R.id.button1).performClick()
        Phone.waitFor { search.isFinishing }
        // receiveResult hands the search screen's result code and intent to the home map, as
        // Android would once the screen finishes.
        shadowOf(home).receiveResult(asked.intent, shadowOf(search).resultCode, shadowOf(search).resultIntent)
        assertEquals("1 Centre St, New York, NY 10007", text(R.id.from_location))
        // The drop field holds a longer text than the suggestion row's name, so the home map does
        // not just copy the row.
        assertEquals("Times Square, Manhattan, New York, NY, USA", text(R.id.to_location))
        assertEquals("2", text(R.id.passenger_number))
    }

    @Test
    fun aDropSearchedWithoutAPickupShowsItsMessage() {
        // Opened directly with empty extras, so no pickup is known when the drop is typed.
        val search = Robolectric.buildActivity(AddressApiActivity::class.java, Intent()
                .putExtra("pickUpLoction", "").putExtra("dropLocation", "").putExtra("passenger", "")).setup().get()
        search.findViewById<EditText>(R.id.to_location).setText("Times")
        // Typing alone brings the message; no suggestion needs a tap.
        Phone.waitFor { ShadowToast.getTextOfLatestToast() == "Please enter from location first" }
    }

    @Test
    fun aSuggestionTappedWithoutANetworkLeavesTheFormFree() {
        val search = Robolectric.buildActivity(AddressApiActivity::class.java, Intent()
                .putExtra("pickUpLoction", "1 Centre St").putExtra("dropLocation", "").putExtra("passenger", "1")).setup().get()
        search.findViewById<EditText>(R.id.to_location).setText("Times")
        val suggestions = search.findViewById<RecyclerView>(R.id.recycle_pickup_location)
        Phone.waitFor { suggestions.findViewHolderForAdapterPosition(0) != null }
        // The network is removed only after the suggestions arrived, so only the tap runs without
        // a connection.
        shadowOf(search.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        suggestions.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.llSearch).performClick()
        assertEquals(search.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast())
        // No loading dialog may stay showing, so the form can still be edited.
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing && it.findViewById<android.view.View>(R.id.rotateloadingRegister) != null })
    }
}
