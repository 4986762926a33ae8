/*
 * Checks ForgotActivity against StandInServer, building a fresh screen for each test after the
 * server starts. ask types an email and taps retrieve. A known email must show the server's
 * message in a dialog and leave exactly one mail, addressed to that email, in the outbox. An
 * unknown email must show the server's message as a toast.
 */
package com.privomex.rider.passwordForgotVIPER

import android.view.View
import android.widget.EditText
import com.privomex.rider.Phone
import com.privomex.rider.R
import com.privomex.server.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ForgotActivityTest {

    /**
     * Set in setUp after the server has started, so each test gets a new screen.
     */
    private lateinit var forgot: ForgotActivity

    @Before
    fun setUp() {
        Phone.startServer()
        forgot = Robolectric.buildActivity(ForgotActivity::class.java).setup().get()
    }

    @After
    fun tearDown() = StandInServer.stop()

    private fun ask(email: String) {
        forgot.findViewById<EditText>(R.id.mEtUserName).setText(email)
        forgot.findViewById<View>(R.id.mllRetrievePassword).performClick()
    }

    @Test
    fun aKnownEmailGetsTheNewPasswordMailedAndTheServersAnswerShown() {
        ask("rider@example.com")
        Phone.waitFor { ShadowAlertDialog.getLatestAlertDialog() != null }
        assertEquals("A new password has been sent to rider@example.com",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        // single() fails if no mail or more than one mail was sent.
        assertEquals("rider@example.com", StandInServer.outbox().single()["to"])
    }

    @Test
    fun anUnknownEmailShowsTheServersAnswer() {
        ask("nobody@example.com")
        // An unknown email's answer comes as a toast, not a dialog.
        Phone.waitFor { ShadowToast.getLatestToast() != null }
        assertEquals("No account is registered with this e-mail", ShadowToast.getTextOfLatestToast())
    }
}
