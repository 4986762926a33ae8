/*
 * Checks login through the Facebook SDK's LoginManager without a real Facebook screen.
 * logInOnFacebook taps the Facebook button and takes the intent started for a result. It then
 * hands back a result carrying an AccessToken for the given user id and profile JSON. A user id
 * the server links must end with the login stored and home opened. An unknown one must open
 * sign-up filled in from the profile.
 */
package com.privomex.rider.userLoginMvp

import android.app.Activity
import android.preference.PreferenceManager
import android.view.View
import android.widget.EditText
import com.facebook.AccessToken
import com.facebook.login.LoginManager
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

@RunWith(RobolectricTestRunner::class)
class FacebookLoginTest {

    private lateinit var login: LoginActivity

    @Before
    fun setUp() {
        Phone.startServer()
        login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    }

    @After
    fun tearDown() = StandInServer.stop()

    /** The rider taps the Facebook button and logs in on Facebook's screen as this user. */
    private fun logInOnFacebook(userId: String, profile: String) {
        login.findViewById<View>(R.id.fbSingUp).performClick()
        val facebookScreen = shadowOf(login).nextStartedActivityForResult
        // Clearing the started intents here leaves only the screen opened after the result for the
        // tests to check.
        shadowOf(login).clearNextStartedActivities()
        assertEquals(LoginManager.ACTION_LOGIN, facebookScreen.intent.action)
        // RESULT_OK with LoginManager.resultIntent is what the activity receives as Facebook's
        // answer; the token, user id and profile JSON go into the AccessToken.
        shadowOf(login).receiveResult(facebookScreen.intent, Activity.RESULT_OK,
                LoginManager.resultIntent(AccessToken("fb-token", userId, profile)))
    }

    @Test
    fun aLinkedRiderIsLoggedInAndHomeOpens() {
        // For this linked id, the login must store isLogin and id as "1", finish the screen and
        // open home.
        logInOnFacebook("10150000000000001", """{"name": "Demo Rider", "email": "rider@example.com"}""")
        Phone.waitFor { login.isFinishing }
        val prefs = PreferenceManager.getDefaultSharedPreferences(login)
        assertEquals("1", prefs.getString("isLogin", ""))
        assertEquals("1", prefs.getString("id", ""))
        Phone.opened(login, LandingScreen::class.java)
    }

    @Test
    fun anUnknownRiderGetsTheSignUpFilledIn() {
        logInOnFacebook("10150000000000777", """{"name": "Nora Blake", "email": "nora@example.com"}""")
        // For an id the server does not link, sign-up is started, with the name and email from the
        // profile JSON filled into its fields.
        Phone.waitFor { shadowOf(login).peekNextStartedActivity() != null }
        val signUp = Phone.opened(login, SignUpActivity::class.java)
        assertEquals("Nora Blake", signUp.findViewById<EditText>(R.id.edit_name).text.toString())
        assertEquals("nora@example.com", signUp.findViewById<EditText>(R.id.edit_email).text.toString())
    }
}
