/*
 * Checks login through Google sign-in without a real Google screen. signInWithGoogle taps the
 * Google button, takes the intent started for a result, and hands back a GoogleSignInResult for
 * the given account. A linked account must log in and open home. An unknown one must open sign-up
 * filled in with its name and email. Replies to social_login_api that lack fields must still be
 * handled as their status says.
 */
package com.privomex.rider.userLoginMvp

import android.app.Activity
import android.preference.PreferenceManager
import android.view.View
import android.widget.EditText
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInResult
import com.privomex.rider.Phone
import com.privomex.rider.R
import com.privomex.rider.activities.LandingScreen
import com.privomex.rider.userSignupMvp.SignUpActivity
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
class GoogleLoginTest {

    private lateinit var login: LoginActivity

    @Before
    fun setUp() {
        Phone.startServer()
        login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    }

    @After
    fun tearDown() = StandInServer.stop()

    /** The rider taps the Google button and picks this account on Google's sign-in screen. */
    private fun signInWithGoogle(account: GoogleSignInAccount) {
        login.findViewById<View>(R.id.googleSingUp).performClick()
        val googleScreen = shadowOf(login).nextStartedActivityForResult
        // Clearing the started intents here leaves only the screen opened after the result for the
        // tests to check.
        shadowOf(login).clearNextStartedActivities()
        assertEquals(GoogleSignInResult.ACTION_SIGN_IN, googleScreen.intent.action)
        shadowOf(login).receiveResult(googleScreen.intent, Activity.RESULT_OK, GoogleSignInResult.resultIntent(account))
    }

    @Test
    fun aLinkedRiderIsLoggedInAndHomeOpens() {
        // The account's arguments are the Google id, email, display name, given name and photo
        // address.
        signInWithGoogle(GoogleSignInAccount("109876543210987654321", "rider@example.com", "Demo Rider", "Demo", "https://lh3.example.com/photo/demo.jpg"))
        Phone.waitFor { login.isFinishing }
        val prefs = PreferenceManager.getDefaultSharedPreferences(login)
        assertEquals("1", prefs.getString("isLogin", ""))
        assertEquals("1", prefs.getString("id", ""))
        Phone.opened(login, LandingScreen::class.java)
    }

    @Test
    fun anUnknownRiderGetsTheSignUpFilledIn() {
        signInWithGoogle(GoogleSignInAccount("100000000000000000555", "omar@example.com", "Omar Diaz", "Omar", "https://lh3.example.com/photo/omar.jpg"))
        Phone.waitFor { shadowOf(login).peekNextStartedActivity() != null }
        val signUp = Phone.opened(login, SignUpActivity::class.java)
        assertEquals("Omar Diaz", signUp.findViewById<EditText>(R.id.edit_name).text.toString())
        assertEquals("omar@example.com", signUp.findViewById<EditText>(R.id.edit_email).text.toString())
    }

    @Test
    fun answersWithoutTheirMessageOrErrorsAreTakenAsTheirStatusSays() {
        Phone.otherBackend { answers, _ ->
            // A success without its message is taken for no answer in time
            answers["social_login_api"] = """{"status":"success","code":200,"userdetail":{"id":"1"},"token":"t1"}"""
            // No photo is given here, and the test does not depend on one.
            signInWithGoogle(GoogleSignInAccount("109876543210987654321", "rider@example.com", "Demo Rider", "Demo", null))
            // The toast text is awaited rather than checked at once, because the reply arrives
            // asynchronously.
            Phone.waitFor { ShadowToast.getTextOfLatestToast() == "Server Time Out" }
            // A failure without its errors still leads an unknown rider to the sign-up
            answers["social_login_api"] = """{"status":"failed","code":200,"message":"No account is linked to this login yet"}"""
            signInWithGoogle(GoogleSignInAccount("100000000000000000555", "omar@example.com", "Omar Diaz", "Omar", null))
            Phone.waitFor { shadowOf(login).peekNextStartedActivity() != null }
            // nextStartedActivity also takes the intent off the list.
            assertEquals(SignUpActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        }
    }
}
