/*
 * Walks a new rider through SignUpActivity and checks the account on StandInServer. The test fills
 * every field, picks the date of birth in the date picker, and picks a state. It then returns a
 * photo as the gallery would, taps sign up and confirms the dialog. The server's record must hold
 * the typed values and an image. The stored id must match the server's, the plain password must
 * not be kept, and home must open. Logging in with the new password must then succeed.
 */
package com.privomex.rider.userSignupMvp

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.preference.PreferenceManager
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import com.privomex.rider.Phone
import com.privomex.rider.R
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
import org.robolectric.shadows.ShadowDialog
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
class SignUpActivityTest {

    @Before
    fun setUp() = Phone.startServer()

    @After
    fun tearDown() = StandInServer.stop()

    @Test
    fun aNewRiderSignsUpWithAPhotoFromTheGalleryAndHomeOpens() {
        val app = RuntimeEnvironment.getApplication()
        // The storage permissions are granted before the screen is built, so choosing the gallery
        // goes on without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val signUp = Robolectric.buildActivity(SignUpActivity::class.java).setup().get()
        fun type(id: Int, text: String) = signUp.findViewById<EditText>(id).setText(text)
        type(R.id.edit_name, "Nora Blake")
        type(R.id.edit_email, "nora@example.com")
        type(R.id.edit_password, "norapass1")
        type(R.id.edit_com_password, "norapass1")
        type(R.id.edit_mobile, "2125550147")
        // The date of birth from the picker
        signUp.findViewById<View>(R.id.edit_date_of_birth).performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePicker months count from zero, so 5 here is June, which the server must store as
        // 1995-06-15.
        picker.updateDate(1995, 5, 15)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        type(R.id.edit_address, "20 W 34th St")
        // The selection is made without animation, then the main looper is idled so the spinner's
        // selection callback runs before the city is typed.
        signUp.findViewById<Spinner>(R.id.spinnerState).setSelection(32, false)
        shadowOf(Looper.getMainLooper()).idle()
        type(R.id.edit_city, "New York")
        type(R.id.edit_zipCode, "10001")
        signUp.findViewById<CheckBox>(R.id.cbAgreeTC).isChecked = true
        // The photo, as the gallery app hands it back
        signUp.findViewById<View>(R.id.img_add_image).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_open_gallery).performClick()
        val gallery = shadowOf(signUp).nextStartedActivityForResult
        val photo = Uri.parse("content://media/external/images/media/7")
        // A real 300×200 JPEG, compressed at quality 90, gives the screen decodable image bytes
        // when it reads the returned content address.
        val jpeg = ByteArrayOutputStream().also { Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        shadowOf(app.contentResolver).registerInputStream(photo, ByteArrayInputStream(jpeg.toByteArray()))
        // The gallery's answer is RESULT_OK with the photo's content address as the intent data.
        shadowOf(signUp).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().setData(photo))

        signUp.findViewById<View>(R.id.txt_sign_up).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Phone.waitFor { signUp.isFinishing }
        val rider = StandInServer.rider("nora@example.com")!!
        assertEquals("Nora Blake", rider.name)
        assertEquals("1995-06-15", rider.dob)
        assertEquals("2125550147", rider.mobile)
        assertEquals("New York", rider.state)
        assertTrue(rider.image.isNotEmpty())
        // The id kept on the phone must be the id the server gave the new rider, and the kept
        // password must not be the typed text.
        assertEquals(rider.id, PreferenceManager.getDefaultSharedPreferences(signUp).getString("id", ""))
        assertNotEquals("norapass1", PreferenceManager.getDefaultSharedPreferences(signUp).getString("password", ""))
        Phone.opened(signUp, LandingScreen::class.java)
        Phone.loggedIn("nora@example.com", "norapass1")
    }
}
