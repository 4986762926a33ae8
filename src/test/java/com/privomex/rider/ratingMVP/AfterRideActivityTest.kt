/*
 * Checks the rating screen after a finished ride. A ride is accepted, started and completed on
 * StandInServer, then AfterRideActivity opens with its bookingId extra. Tapping rate without stars
 * must only ask for them. With four stars, the tap must open LandingScreen and store the rating,
 * comment and ride type on the server's booking.
 */
package com.privomex.rider.ratingMVP

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RatingBar
import com.privomex.rider.Phone
import com.privomex.rider.R
import com.privomex.rider.activities.LandingScreen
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
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AfterRideActivityTest {

    @Before
    fun setUp() {
        Phone.startServer()
        Phone.loggedIn()
    }

    @After
    fun tearDown() = StandInServer.stop()

    @Test
    fun theStarsAndCommentReachTheServerAndWithoutStarsItAsksForThem() {
        val bookingId = Phone.ride("accept", "start", "complete")
        val rating = Robolectric.buildActivity(AfterRideActivity::class.java, Intent().putExtra("bookingId", bookingId)).setup().get()
        // The scroll view becomes visible once the screen has loaded the booking, so input is
        // typed only after that.
        Phone.waitFor { rating.findViewById<View>(R.id.scrollView).visibility == View.VISIBLE }
        rating.findViewById<EditText>(R.id.etComment).setText("Smooth ride")
        rating.findViewById<RadioButton>(R.id.rbPersonal).isChecked = true

        rating.findViewById<View>(R.id.btnRateDriver).performClick()
        // The toast is checked right after the click, without waiting, so the missing-stars check
        // runs before any request is made.
        assertEquals(rating.getString(R.string.please_leave_rating), ShadowToast.getTextOfLatestToast())

        rating.findViewById<RatingBar>(R.id.tvRateDriverRateCard).rating = 4f
        rating.findViewById<View>(R.id.btnRateDriver).performClick()
        // peek leaves the intent in place, so the next line can still take and check it.
        Phone.waitFor { shadowOf(rating).peekNextStartedActivity() != null }
        assertEquals(LandingScreen::class.java.name, shadowOf(rating).nextStartedActivity.component?.className)
        val booking = StandInServer.booking(bookingId)!!
        // A rating of 4f is stored as the text "4.0", and the personal radio button as the ride
        // type "Personal".
        assertEquals("4.0", booking.userRating)
        assertEquals("Smooth ride", booking.comment)
        assertEquals("Personal", booking.rideType)
    }
}
