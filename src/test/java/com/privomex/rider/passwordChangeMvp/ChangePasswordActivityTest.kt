/*
 * Drives ChangePasswordActivity against StandInServer. A correct change, once its dialog is
 * confirmed, finishes the screen, opens LoginActivity, and the new password then works for login.
 * With no password kept on the phone, the click is treated as a wrong current password. With no
 * server, the error text is shown, and a reply lacking its message still brings up the dialog.
 * filledIn builds the shared starting state: logged in, hash kept, and all three fields filled.
 */
package com.privomex.rider.passwordChangeMvp

import android.app.AlertDialog
import android.preference.PreferenceManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.privomex.rider.Phone
import com.privomex.rider.R
import com.privomex.rider.userLoginMvp.LoginActivity
import com.privomex.rider.utility.Common
import com.privomex.server.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class ChangePasswordActivityTest {

    @Before
    fun setUp() = Phone.startServer()

    @After
    fun tearDown() = StandInServer.stop()

    /** The screen, with the current password right and a new one typed twice. */
    private fun filledIn(): ChangePasswordActivity {
        Phone.loggedIn()
        // The login screen keeps the password it logged in with
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("password", Common.passwordHash("secret123")).commit()
        val change = Robolectric.buildActivity(ChangePasswordActivity::class.java).setup().get()
        change.findViewById<EditText>(R.id.mEtCurrentPassword).setText("secret123")
        change.findViewById<EditText>(R.id.mEtNewPassword).setText("newsecret7")
        change.findViewById<EditText>(R.id.mEtConfirmPassword).setText("newsecret7")
        return change
    }

    @Test
    fun theNewPasswordWorksForTheNextLogin() {
        val change = filledIn()
        change.findViewById<View>(R.id.mRlChangePasswordButton).performClick()
        Phone.waitFor { ShadowAlertDialog.getLatestAlertDialog() != null }
        // The success dialog must be confirmed before the screen finishes and opens login.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        Phone.waitFor { change.isFinishing }
        Phone.opened(change, LoginActivity::class.java)
        // Logging in with the new password checks that the server stored the change.
        Phone.loggedIn("rider@example.com", "newsecret7")
    }

    @Test
    fun noPasswordKeptOnThePhoneIsAWrongCurrentPassword() {
        val change = filledIn()
        // A Google or Facebook login keeps no password
        PreferenceManager.getDefaultSharedPreferences(change).edit().remove("password").commit()
        change.findViewById<View>(R.id.mRlChangePasswordButton).performClick()
        // No request is made: the message is in tvTitle right after the click, without waiting.
        assertEquals(change.getString(R.string.please_current_password), change.findViewById<TextView>(R.id.tvTitle).text.toString())
    }

    @Test
    fun noAnswerFromTheServerIsShownAndAnAnswerWithoutItsMessageIsTakenAsItsStatusSays() {
        val change = filledIn()
        // The server is stopped after the fields are filled, so the click's request fails and the
        // generic error text must appear.
        StandInServer.stop()
        change.findViewById<View>(R.id.mRlChangePasswordButton).performClick()
        Phone.waitFor { change.findViewById<TextView>(R.id.tvTitle).text.toString() == change.getString(R.string.error_somthing_went_gone) }
        // Inside Phone.otherBackend, the answer keyed changepassword is set to a reply carrying
        // only status and code; the next click must still bring up the dialog.
        Phone.otherBackend { answers, _ ->
            answers["changepassword"] = """{"status":"success","code":200}"""
            change.findViewById<View>(R.id.mRlChangePasswordButton).performClick()
            Phone.waitFor { ShadowAlertDialog.getLatestAlertDialog() != null }
        }
    }
}
