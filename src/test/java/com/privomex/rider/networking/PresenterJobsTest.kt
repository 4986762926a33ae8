/*
 * Calls the presenters directly, as the screens do, with small hand-made view objects in place of
 * screens, against StandInServer. It covers login, sign-up with a photo, booking details, an
 * expired token on a trip action, and a login with no server running. Each presenter answers
 * asynchronously through its view's callbacks. The tests record those callbacks in local variables
 * and block in waitFor, which idles the main looper so callbacks posted there are delivered.
 * startServer points APIClient.userPref at the current Application's preferences, and keepLogin
 * writes the uid and token there.
 */
package com.privomex.rider.networking

import android.os.Looper
import android.preference.PreferenceManager
import com.privomex.rider.GetBookingDetailMVP.Bean.Bookeddriverdata
import com.privomex.rider.GetBookingDetailMVP.PresenterImp.GetBookingsPresenterImp
import com.privomex.rider.GetBookingDetailMVP.View.GetBookedDriverDataView
import com.privomex.rider.OnBookingTripActionsMvp.Bean.TripActionBean
import com.privomex.rider.OnBookingTripActionsMvp.PresenterImp.TripActionPresenterImp
import com.privomex.rider.OnBookingTripActionsMvp.View.OnTripActionView
import com.privomex.rider.Phone
import com.privomex.rider.TaxiApplication
import com.privomex.rider.ride
import com.privomex.rider.models.Response.UserLoginDetailModel
import com.privomex.rider.userLoginMvp.Presenter.LoginPresenterImp
import com.privomex.rider.userLoginMvp.View.LoginView
import com.privomex.rider.userSignupMvp.Model.RegisterDetailModel
import com.privomex.rider.userSignupMvp.Presenter.SignUpPresenterImp
import com.privomex.rider.userSignupMvp.View.SignUpView
import com.privomex.server.StandInServer
import okhttp3.MediaType
import okhttp3.RequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The presenters as the screens call them, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class PresenterJobsTest {

    @Before
    fun startServer() {
        StandInServer.start()
        // The host makes a fresh Application for each test, while the app's client is built once per process
        APIClient.userPref = PreferenceManager.getDefaultSharedPreferences(TaxiApplication.instance)
    }

    @After
    fun stopServer() = StandInServer.stop()

    /**
     * Polls for up to 10000 ms. Between checks it idles the main looper so posted callbacks run,
     * and sleeps 10 ms so network threads can progress. The condition is checked once more in the
     * assert, so an answer arriving right at the deadline still passes; otherwise the test fails
     * with "no answer in time".
     */
    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue("no answer in time", done())
    }

    /**
     * Records the LoginView callbacks. answered is set on hideProgress rather than onLogin, so
     * waiting ends even when onLogin never comes, as with no server. progress being false
     * afterwards shows the progress was hidden again.
     */
    private class Login : LoginView {
        var progress = false
        var answered = false
        var msg: String? = null
        var model: UserLoginDetailModel? = null
        override fun showProgress() { progress = true }
        override fun hideProgress() { progress = false; answered = true }
        override fun onLogin(msg: String, userLoginDetailModel: UserLoginDetailModel) { this.msg = msg; model = userLoginDetailModel }
    }

    /**
     * Returns once the presenter has hidden its progress; msg and model hold what onLogin passed,
     * or stay null if it was never called.
     */
    private fun logIn(email: String, password: String): Login {
        val view = Login()
        LoginPresenterImp(view).getLoginCredentials("", email, password)
        waitFor { view.answered }
        return view
    }

    /** What the login screen keeps for the uid and token headers. */
    private fun keepLogin(id: String?, token: String?) {
        APIClient.userPref.edit().putString("id", id).putString("backendToken", token).commit()
    }

    @Test
    fun logInSucceedsOnlyWithTheRightPassword() {
        // A wrong password reaches onLogin with the message "failed" rather than skipping the
        // callback.
        assertEquals("failed", logIn("rider@example.com", "wrong").msg)
        val view = logIn("rider@example.com", "secret123")
        assertEquals("success", view.msg)
        assertEquals("1", view.model!!.userDetail!!.id)
        assertTrue(view.model!!.backendToken!!.isNotEmpty())
        assertTrue(!view.progress)
    }

    @Test
    fun signUpWithAPhotoCreatesTheAccount() {
        var answer: RegisterDetailModel? = null
        val presenter = SignUpPresenterImp(object : SignUpView {
            override fun showProgress() {}
            override fun hideProgress() {}
            override fun onSignUp(registerDetailModel: RegisterDetailModel) { answer = registerDetailModel }
            override fun failureOnBackendTokenReasonon(msg: String?) {}
        })
        // The presenter takes twenty parts in a fixed order, with the photo twelfth, so moving an
        // argument changes which field the server receives.
        val text = { s: String -> RequestBody.create(MediaType.parse("text/plain"), s) }
        val photo = RequestBody.create(MediaType.parse("image*//*"), byteArrayOf(1, 2, 3))
        presenter.getSignUpCredentials(text("Ann Lee"), text("ann@example.com"), text("ann@example.com"), text("+12125550111"),
                text("pw1"), text("0"), text(""), text(""), text(""), text("1992-01-02"), text("male"), photo, text(""),
                text(""), text(""), text("1 Main St"), text("United States"), text("New York"), text("New York"), text("10001"))
        waitFor { answer != null }
        assertEquals("success", answer!!.status)
        val user = answer!!.userDetail!![0]
        assertEquals("ann@example.com", user.email)
        assertEquals("+12125550111", user.mobile)
        assertTrue(user.image!!.endsWith(".jpg"))
        // The new account must accept the password sent in the fifth part.
        assertEquals("success", logIn("ann@example.com", "pw1").msg)
    }

    @Test
    fun aBookedRideFollowsTheDriversAnswer() {
        // Booking details are asked with the uid and token headers, so the login's id and token
        // are stored first.
        val login = logIn("rider@example.com", "secret123").model!!
        keepLogin(login.userDetail!!.id, login.backendToken)
        val bookingId = Phone.ride("accept")
        var details: Bookeddriverdata? = null
        GetBookingsPresenterImp(object : GetBookedDriverDataView {
            override fun updateBookingsDetailView(msg: String, bookingData: Bookeddriverdata) { details = bookingData }
            override fun onTokenExpired(msg: String?) {}
        }).getDataForBookingDetails(bookingId)
        waitFor { details != null }
        // For a ride the driver accepted, the details must report status "2" along with the
        // driver's name.
        assertEquals("2", details!!.bookingdata!!.data!![0].status)
        assertEquals("Samuel Ortiz", details!!.driverdata!!.data!!.name)
    }

    @Test
    fun anExpiredTokenOnATripActionReachesTheScreen() {
        // The server does not accept this token, so the presenter must call onTokenExpired and
        // never onTripActionResponce.
        keepLogin("1", "expired-token")
        var expired: String? = null
        var answered: TripActionBean? = null
        TripActionPresenterImp(object : OnTripActionView {
            override fun showProgressOnTripAction() {}
            override fun hideProgressOnTripAction() {}
            override fun onTripActionResponce(msg: String, tripActionBean: TripActionBean) { answered = tripActionBean }
            override fun onTokenExpired(msg: String?) { expired = msg }
        }).getTripActionPresenter("2", "1000", "")
        waitFor { expired != null }
        assertNull(answered)
    }

    @Test
    fun noServerEndsTheLoginProgressWithoutAnAnswer() {
        // With the server stopped, the presenter still hides its progress, which ends logIn's
        // wait, but onLogin is never called, so msg stays null.
        StandInServer.stop()
        val view = logIn("rider@example.com", "secret123")
        assertTrue(!view.progress)
        assertNull(view.msg)
    }
}
