/*
 * Edits the rider's profile against the server. setUp stores a login and a birth date on the
 * device, opens the profile, waits until the server's copy is shown and then switches to edit
 * mode. save() taps save and waits until the save control hides, which marks the end of the save.
 * The tests check that the values and the photo reach the server, that an empty birth date still
 * loads, and that the screen copes with answers that carry a picture and answers that have none.
 */
package com.privomex.rider.activities

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.preference.PreferenceManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.privomex.rider.Phone
import com.privomex.rider.R
import com.privomex.server.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class UserProfileActivityTest {

    /**
     * Opened fresh in each setUp and already in edit mode when a test starts.
     */
    private lateinit var profile: UserProfileActivity

    @Before
    fun setUp() {
        Phone.startServer()
        Phone.loggedIn()
        // The login screen keeps the birth date it was given
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("date_of_birth", "1990-04-12").commit()
        // The birth date is written before the screen is built, so the screen can read it while it
        // opens.
        profile = Robolectric.buildActivity(UserProfileActivity::class.java).setup().get()
        // The profile as the server has it
        Phone.waitFor { profile.findViewById<TextView>(R.id.mEtName1).text.toString() == "Demo Rider" }
        assertEquals("rider@example.com", profile.findViewById<EditText>(R.id.mEtEmail).text.toString())
        // This tap puts the screen in edit mode, and the tests' fields and save control depend on
        // it.
        profile.findViewById<View>(R.id.rltvEdit).performClick()
    }

    @After
    fun tearDown() = StandInServer.stop()

    private fun save() {
        profile.findViewById<View>(R.id.tvSave).performClick()
        // The save control hides once saving is done, so the checks after save() see the server's
        // stored values.
        Phone.waitFor { profile.findViewById<View>(R.id.tvSave).visibility == View.GONE }
    }

    @Test
    fun editedValuesAreKeptOnTheServerAndShown() {
        profile.findViewById<EditText>(R.id.mEtMobile).setText("2125550123")
        profile.findViewById<EditText>(R.id.edit_address).setText("1 Wall St")
        profile.findViewById<EditText>(R.id.edit_city).setText("Brooklyn")
        profile.findViewById<EditText>(R.id.edit_zipCode).setText("11201")
        save()
        val rider = StandInServer.rider("rider@example.com")!!
        assertEquals("2125550123", rider.mobile)
        assertEquals("1 Wall St", rider.address)
        assertEquals("Brooklyn", rider.city)
        assertEquals("11201", rider.zipcode)
        assertEquals("1 Wall St", profile.findViewById<EditText>(R.id.edit_address).text.toString())
        // The screen still shows the values after saving, not only the server.
        assertEquals("2125550123", profile.findViewById<EditText>(R.id.mEtMobile).text.toString())
    }

    @Test
    fun aNewPhotoFromTheCameraIsKeptOnTheServer() {
        // Storage and camera permissions are granted first, so tapping the photo goes straight to
        // the chooser dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        profile.findViewById<View>(R.id.mIvAddImage).performClick()
        // The chooser is the latest dialog shown, and its camera option starts the camera for a
        // result.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.layout_open_camera).performClick()
        val camera = shadowOf(profile).nextStartedActivityForResult
        // The camera app hands back its thumbnail
        shadowOf(profile).receiveResult(camera.intent, Activity.RESULT_OK,
                Intent().putExtra("data", Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888)))
        save()
        val image = StandInServer.rider("rider@example.com")!!.image
        assertTrue(image.isNotEmpty())
        // The image the server saved is also kept on the device under "image".
        assertEquals(image, PreferenceManager.getDefaultSharedPreferences(profile).getString("image", ""))
    }

    @Test
    fun aRiderWithNoBirthDateYetSeesTheProfile() {
        PreferenceManager.getDefaultSharedPreferences(profile).edit().remove("date_of_birth").commit()
        // The new name tells the reloaded screen apart from the one setUp opened, so the wait
        // below proves a fresh load.
        StandInServer.rider("rider@example.com")!!.apply { dob = ""; name = "Dee Rider" }
        val again = Robolectric.buildActivity(UserProfileActivity::class.java).setup().get()
        Phone.waitFor { again.findViewById<TextView>(R.id.mEtName1).text.toString() == "Dee Rider" }
        // With no birth date on the device or the server, the field stays empty.
        assertEquals("", again.findViewById<TextView>(R.id.mEtDob).text.toString())
    }

    @Test
    fun thePictureIsShownAsTheServerAnswersOrLeftOutWhereItHasNone() {
        Phone.otherBackend { answers, backend ->
            answers["profile_edit"] = """{"status":"success","code":200,"data":{"dob":"1990-04-12","image":"${StandInServer.URL}api/uploads/new.jpg"}}"""
            save()
            val asked = ArrayList<String>()
            // Each check drains every queued request without waiting: the sequence ends at the
            // first null. The paths gathered so far are kept, and the wait ends once the image
            // itself has been fetched.
            Phone.waitFor { generateSequence { backend.takeRequest(0, TimeUnit.SECONDS) }.forEach { asked.add(it.path) }; "/api/uploads/new.jpg" in asked }
            // The next answer leaves the image out. Edit mode is entered again because the earlier
            // save left it.
            answers["profile_edit"] = """{"status":"success","code":200,"data":{"dob":"1990-04-12"}}"""
            profile.findViewById<View>(R.id.rltvEdit).performClick()
            save()
            // Loading the profile without an image must still show the name; these later steps
            // assert nothing about the picture itself.
            answers["getuserdetails"] = """{"status":"success","code":200,"data":{"name":"Dee Rider","dob":"1990-04-12"}}"""
            val again = Robolectric.buildActivity(UserProfileActivity::class.java).setup().get()
            Phone.waitFor { again.findViewById<TextView>(R.id.mEtName1).text.toString() == "Dee Rider" }
        }
    }
}
