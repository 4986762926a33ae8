/*
 * Shows the signed-in rider's profile, lets them edit contact, address and picture fields, and
 * sends the changes through WebService. On create it fills the form from default SharedPreferences
 * and, when online, asks the server for fresh details. onSuccessUserDeatil and onSuccess then
 * write the server values back under the same preference keys, so the preferences act as the cache
 * between visits. Editing is a toggle: the edit control enables the inputs, and a successful save
 * disables them again. A camera or gallery picture goes through onActivityResult into a JPEG file
 * held in userImage, which the next save uploads as a multipart part. A ConnectivityReceiver is
 * registered in onResume and unregistered in onPause, and each reconnect reloads the details.
 */
package com.privomex.rider.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.ConnectivityManager.CONNECTIVITY_ACTION
import android.os.Bundle
import android.os.Environment
import android.preference.PreferenceManager
import android.provider.MediaStore
import android.support.v7.app.AppCompatActivity
import android.text.InputType
import android.text.TextUtils
import android.util.Log
import android.util.Patterns
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.privomex.rider.ConnectivityReceiver
import com.privomex.rider.R
import com.privomex.rider.TaxiApplication
import com.privomex.rider.interfaces.NetworkInterfaces
import com.privomex.rider.models.Response.DataUser
import com.privomex.rider.models.Response.ProfileEditModel
import com.privomex.rider.networking.WebService
import com.privomex.rider.passwordChangeMvp.ChangePasswordActivity
import com.privomex.rider.userSignupMvp.SignUpActivity
import com.privomex.rider.utility.Apis
import com.privomex.rider.utility.CircleTransform
import com.privomex.rider.utility.Common
import com.privomex.rider.utility.Constants
import com.privomex.rider.utility.UtilityPermissionsCheck
import com.squareup.picasso.Picasso
import com.tsongkha.spinnerdatepicker.DatePicker
import com.tsongkha.spinnerdatepicker.DatePickerDialog
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder
import com.victor.loading.rotate.RotateLoading

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.activity_user_profile.*

import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Serves as the callback for both web calls, the spinner date picker and connectivity changes, so
 * every result comes back to this instance on the screen.
 */
@Suppress("DEPRECATION")
class UserProfileActivity : AppCompatActivity(),
        NetworkInterfaces.ProfileEditWebServiceInterface,
        NetworkInterfaces.userDetailInterface,
        DatePickerDialog.OnDateSetListener, ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Sent as-is as the gender form field on save; nothing in this class changes it.
     */
    internal var genderString = "gender"
    /**
     * This field and the three below are scratch state for changeDate; they keep the parts of the
     * last parsed date between calls.
     */
    internal var stringFormatemonth = ""
    internal var yearResponce = ""
    internal var dateResponce = ""
    internal var monthResponce = ""
    internal lateinit var myCalendar: Calendar
    internal lateinit var progressDialog: Dialog
    internal lateinit var openCameraDialog: Dialog
    internal lateinit var rlMainView: RelativeLayout
    internal lateinit var tvTitle: TextView

    /**
     * Read in onCreate and written by the date picker and by both success callbacks. It is
     * assigned in onCreate only after the details request has been started.
     */
    internal lateinit var userPref: SharedPreferences


    /**
     * image, imagePath and fId are loaded from preferences in onCreate and decide which picture is
     * shown; fId is also the last fallback in both success callbacks.
     */
    private var image: String? = ""
    private var fId: String? = ""
    private var imagePath: String? = ""

    private var isApiHit: Int = 0

    private var intentFilter: IntentFilter? = null

    /**
     * Registered in onResume and unregistered in onPause. The two calls must stay paired, because
     * unregisterReceiver throws for a receiver that is not registered.
     */
    var receiver: ConnectivityReceiver? = null

    /**
     * Holds the picture part of the last save request: the image bytes when userImage is set,
     * otherwise the stored image name sent as text.
     */
    private var reqFile: RequestBody? = null

    var mImages = ArrayList<String>()

    /**
     * Set true by the edit control and back to false after a successful save.
     */
    var isEditable: Boolean? = false

    /**
     * monthOfYear is zero based, as in Calendar. The chosen date goes to the field in 'MMM dd
     * yyyy' form and to the date_of_birth preference as yyyy-MM-dd, which the save handler later
     * reads and sends.
     */
    override fun onDateSet(view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        myCalendar.set(Calendar.YEAR, year)
        myCalendar.set(Calendar.MONTH, monthOfYear)
        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)

        // Example: year 1990, monthOfYear 2, day 7 gives theNewDate 1990-03-07, which
        // parseDateTMMMddyyyy turns into the default locale's short month form, such as Mar 07
        // 1990.
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val theNewDate = simpleDateFormat.format(myCalendar.time)

        val dateTMMMddyyyy = parseDateTMMMddyyyy(theNewDate)
        val editDate = findViewById<EditText>(R.id.mEtDob)
        editDate?.setText(dateTMMMddyyyy)

        var editDateOfBirth = userPref.edit()
        // Stored as yyyy-MM-dd because the save request reads the date from preferences, not from
        // the field.
        editDateOfBirth.putString("date_of_birth", simpleDateFormat.format(myCalendar.time))
        editDateOfBirth.apply()

    }

    /**
     * The layout must be set before any synthetic view is touched. myCalendar is only initialised
     * near the end, so onDateSet depends on the picker opening after onCreate has finished.
     */
    @SuppressLint("SimpleDateFormat")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_profile)

        setFont()
        edit_address.imeOptions = EditorInfo.IME_ACTION_NEXT
        edit_address.setRawInputType(InputType.TYPE_CLASS_TEXT)

        rlMainView = findViewById(R.id.rlMainView)
        tvTitle = findViewById(R.id.tvTitle)

        // Pushes the main content down by the height_50 dimension so that it sits below the top
        // bar.
        val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        params.setMargins(0, resources.getDimension(R.dimen.height_50).toInt(), 0, 0)
        rlMainView.layoutParams = params

        // One full-screen translucent dialog is reused for both network calls. The user cannot
        // dismiss it, so each success and failure callback has to cancel it.
        progressDialog = Dialog(this, android.R.style.Theme_Translucent_NoTitleBar)
        progressDialog.setContentView(R.layout.custom_progress_dialog)
        progressDialog.setCancelable(false)
        // With no network only a toast is shown, and the form relies on the cached preference
        // values set below.
        if (Common.isNetworkAvailable(this)) {
            onComingFirst()
        } else {
            Toast.makeText(this, resources.getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show()
        }
        userPref = PreferenceManager.getDefaultSharedPreferences(this)
        image = userPref.getString("image", "")
        imagePath = userPref.getString("imagePath", "")
        fId = userPref.getString("fId", "")

        // Filter for the connectivity broadcast; it is registered together with the receiver in
        // onResume.
        intentFilter = IntentFilter()
        intentFilter!!.addAction(CONNECTIVITY_ACTION)
        receiver = ConnectivityReceiver()

        tvPassword.setOnClickListener {

            // Opens the password screen and finishes this one, so backing out of that screen does
            // not return here.
            val intent = Intent(this, ChangePasswordActivity::class.java)
            startActivity(intent)
            finish()
        }

        // Picture choice: a value that starts with http is loaded directly. Otherwise any value
        // other than empty or "0" is appended to the stored imagePath. Otherwise a non-empty fId
        // builds a picture URL from Apis.facebookImgUrl. If none of these applies, the view keeps
        // its layout image.
        if (image!!.startsWith("http")) {
            Picasso.with(this)
                    .load(image)
                    .placeholder(R.drawable.default_lux_image)
                    .transform(CircleTransform())
                    .into(mIvAddImage)
        }else if (image != null && image != "" && image != "0") {
            Picasso.with(this)
                    .load(imagePath + image)
                    .placeholder(R.drawable.default_lux_image)
                    .transform(CircleTransform())
                    .into(mIvAddImage)
        } else if (fId != "" && fId != null){
            val facebookImage = Apis.facebookImgUrl + fId + "/picture?type=large"
            Log.d("facebookImage", "facebookImage = $facebookImage")
            Picasso.with(this)
                    .load(facebookImage)
                    .placeholder(R.drawable.default_lux_image)
                    .resize(200,200)
                    .transform(CircleTransform())
                    .into(mIvAddImage)
        }
        // Enters edit mode: swaps the edit control for the save control and enables the address,
        // contact, date, spinner and password inputs. Name and email are not enabled here.
        rltvEdit.setOnClickListener {
            isEditable = true
            tvEdit.visibility = View.GONE
            tvSave.visibility = View.VISIBLE

            mEtMobile.isEnabled = true
            spinnerState.isEnabled = true
            spinnerCountry.isEnabled = true
            mEtDob.isEnabled = true
            mEtMobile.isEnabled = true
            edit_address.isEnabled = true
            edit_zipCode.isEnabled = true
            edit_city.isEnabled = true
            tvPassword.isEnabled = true

            mEtMobile.requestFocus()
        }


        mEtEmail.setText(userPref.getString("name", ""))
        mEtName1?.setText(userPref.getString("name", ""))
        mEtMobile?.setText(userPref.getString("mobile", ""))
        mEtEmail?.setText(userPref.getString("email", ""))
        // These cached values show until the details request returns and overwrites them.
        edit_city.setText(userPref.getString("city", ""))
        edit_zipCode.setText(userPref.getString("zipCode", ""))

        //setting  state spinner
        val statesArray = this.resources.getStringArray(R.array.state_array)
        // Selects the row whose text equals the saved state. No match leaves the current
        // selection, and with duplicate rows the last match wins.
        for (i in statesArray.indices) {
            val stateName = statesArray[i]
            if (stateName == userPref.getString("state", "")) {
                spinnerState.setSelection(i)
            }
        }

        //setting date

        val dob = changeDate(userPref.getString("date_of_birth", ""))
        // Shows the stored yyyy-MM-dd value in changeDate's form; an empty or malformed value
        // leaves the field empty.
        mEtDob?.setText(dob)


        edit_address.setText(userPref.getString("address", ""))
        // Keeps the keyboard closed when the screen opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)


        // Checks the fields in order and stops at the first failure, showing its message in the
        // panel over rlMainView; a request is sent only when every check passes.
        tvSave?.setOnClickListener {

            if (Common.isNetworkAvailable(this)) {
                if (mEtMobile?.text?.trim().toString().isEmpty()) {
                    Common.showMKPanelError(this, resources.getString(R.string.please_enter_mobile), rlMainView, tvTitle, TaxiApplication.gotamRoundedMediumLight)
                    mEtMobile?.requestFocus()
                } else if (mEtMobile?.text.toString().length < 10 || checkMobile(mEtMobile?.text.toString())) {
                    Common.showMKPanelError(this, resources.getString(R.string.mobile_length), rlMainView, tvTitle, TaxiApplication.gotamRoundedMediumLight)
                } else if (edit_address.text.trim().isEmpty()) {
                    edit_address.requestFocus()
                    Common.showMKPanelError(this, resources.getString(R.string.please_provide_address), rlMainView, tvTitle, TaxiApplication.gotamRoundedMediumLight)
                } else if (spinnerState.selectedItemPosition == 0) {
                    Common.showMKPanelError(this, resources.getString(R.string.please_select_state), rlMainView, tvTitle, TaxiApplication.gotamRoundedMediumLight)
                } else if (edit_city.text.trim().isEmpty()) {
                    edit_city.requestFocus()
                    Common.showMKPanelError(this, resources.getString(R.string.please_select_city), rlMainView, tvTitle, TaxiApplication.gotamRoundedMediumLight)
                } else if (edit_zipCode.text.trim().isEmpty() || edit_zipCode.text.toString() == "00000" || edit_zipCode?.text.toString().length < 5) {
                    edit_zipCode.requestFocus()
                    Common.showMKPanelError(this, resources.getString(R.string.please_select_zipCode), rlMainView, tvTitle, TaxiApplication.gotamRoundedMediumLight)
                } else {

                    // The spinner keeps running until onSuccess or onFailure cancels it.
                    progressDialog.show()
                    progressDialog.findViewById<RotateLoading>(R.id.rotateloadingRegister).start()

                    val name = RequestBody.create(MediaType.parse("text/plain"), mEtName1?.text.toString())

                    // The user name is always sent empty, and isdevice is always "0".
                    val userName = RequestBody.create(MediaType.parse("text/plain"), "")
                    val uid = RequestBody.create(MediaType.parse("text/plain"), userPref.getString("id", "") ?: "")
                    val mobile = RequestBody.create(MediaType.parse("text/plain"), mEtMobile?.text.toString())
                    // The date of birth comes from preferences rather than the field; 0000-00-00
                    // is sent when no value is stored.
                    val dob = RequestBody.create(MediaType.parse("text/plain"), userPref.getString("date_of_birth", "0000-00-00"))
                    val isdevice = RequestBody.create(MediaType.parse("text/plain"), "0")
                    val email = RequestBody.create(MediaType.parse("text/plain"), mEtEmail?.text.toString())
                    val gender = RequestBody.create(MediaType.parse("text/plain"), genderString)
                    val address = RequestBody.create(MediaType.parse("text/plain"), edit_address.text.toString())
                    // Country and state are sent as the text of the selected spinner rows.
                    val country = RequestBody.create(MediaType.parse("text/plain"), spinnerCountry.selectedItem.toString())
                    val state = RequestBody.create(MediaType.parse("text/plain"), spinnerState.selectedItem.toString())
                    val city = RequestBody.create(MediaType.parse("text/plain"), edit_city.text.toString())
                    val zipCode = RequestBody.create(MediaType.parse("text/plain"), edit_zipCode.text.toString())




                    if (userImage != null) {
                        reqFile = RequestBody.create(MediaType.parse("image/*"), userImage)
                        WebService.getInstance().callProfileEdit(name, email, userName, mobile, uid,
                                isdevice, dob, gender, reqFile!!, address, country, state, city, zipCode, this)
                    } else {
                        reqFile = RequestBody.create(MediaType.parse("text/plain"), userPref.getString("image", "")!!)
                        WebService.getInstance().callProfileEditWithoutImage(name, email, userName, mobile, uid,
                                isdevice, dob, gender, reqFile!!, address, country, state, city, zipCode, this)
                    }
                }

            } else
                Toast.makeText(this, resources.getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show()
        }


        // Back only finishes the screen; any unsaved edits are dropped.
        mRlBackArrow?.setOnClickListener {
            finish()
        }


        mIvAddImage.setOnClickListener(ProfileImageClickListener(this))

        // Holds the last chosen date; onDateSet writes into it.
        myCalendar = Calendar.getInstance()

        // The picker opens on the date 13 years before today and cannot go past it; the earliest
        // choice is 1 January 1900. Example: if today is day 10 of month index 4 in year Y, both
        // the default and the maximum are day 10, month index 4, year Y minus 13.
        mEtDob.setOnClickListener {

            val monthFormat = SimpleDateFormat("MM")
            val today = Calendar.getInstance()
            val year = today.get(Calendar.YEAR)
            val day = today.get(Calendar.DAY_OF_MONTH)
            val month = today.get(Calendar.MONTH)

            SpinnerDatePickerDialogBuilder()
                    .context(this@UserProfileActivity)
                    .callback(this@UserProfileActivity)
                    .spinnerTheme(R.style.NumberPickerStyle)
                    .showTitle(true)
                    .showDaySpinner(true)
                    .defaultDate(year - 13, month, day)
                    .maxDate(year - 13, month, day)
                    .minDate(1900, 0, 1)
                    .build()
                    .show()
        }

    }

    /**
     * Shows the progress dialog and requests the user details. The answer arrives in
     * onSuccessUserDeatil or in one of the failure callbacks. This also runs on every reconnect.
     */
    private fun onComingFirst() {
        progressDialog.show()
        progressDialog.findViewById<RotateLoading>(R.id.rotateloadingRegister).start()
        WebService.getInstance().callUserDetailApi(this)
    }

    /**
     * Applies the one shared typeface to the profile labels and inputs.
     */
    private fun setFont() {
        mEtEmail.typeface = TaxiApplication.gotamRoundedMediumLight
        mEtName1.typeface = TaxiApplication.gotamRoundedMediumLight
        mEtMobile.typeface = TaxiApplication.gotamRoundedMediumLight
        mEtEmail.typeface = TaxiApplication.gotamRoundedMediumLight
        mEtDob.typeface = TaxiApplication.gotamRoundedMediumLight
        mTvMobile.typeface = TaxiApplication.gotamRoundedMediumLight
        mTvEmail.typeface = TaxiApplication.gotamRoundedMediumLight
        mTvProfile.typeface = TaxiApplication.gotamRoundedMediumLight
        mTvMobile.typeface = TaxiApplication.gotamRoundedMediumLight
    }


    /**
     * JPEG file of the last picture picked or captured; when it is non-null, save switches to the
     * image upload.
     */
    internal var userImage: File? = null

    internal lateinit var date: android.app.DatePickerDialog.OnDateSetListener


    /*open gallery*/

    internal fun galleryImageIntent() {
        // Opens a chooser for any image type; the result returns to onActivityResult.
        val intent = Intent()
        intent.type = "image/*"
        intent.action = Intent.ACTION_GET_CONTENT
        startActivityForResult(
                Intent.createChooser(intent, "Select File"),
                SELECT_FILE
        )
    }


    /**
     * Decides which picker is reopened once a permission is granted. It is compared against the
     * exact strings in onRequestPermissionsResult.
     */
    var userChoosenTask = ""

    /*open camera*/

    fun cameraImageIntent() {
        // The camera app returns a small bitmap in the data extra, which onCaptureImageResult
        // reads.
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        startActivityForResult(intent, Constants.REQUEST_CAMERA)
    }


    override fun onDestroy() {
        super.onDestroy()
    }


    /*result from gallery and camera intent*/
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and null data are ignored, so userImage keeps its previous value.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == SignUpActivity.SELECT_FILE && data != null)
                onSelectFromGalleryResult(data)
            else if (requestCode == Constants.REQUEST_CAMERA && data != null)
                onCaptureImageResult(data)

        }


    }

    private fun onCaptureImageResult(data: Intent) {
        // The data extra holds the camera's thumbnail bitmap; missing extras make the !! throw
        // here.
        val thumbnail = data.extras!!.get("data") as Bitmap
        val byteArrayOutputStream = ByteArrayOutputStream()
        // Writes a quality 90 JPEG, named by the current time in milliseconds, to the external
        // storage root. Write errors are only logged.
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream)
        val destination = File(
                Environment.getExternalStorageDirectory(),
                System.currentTimeMillis().toString() + ".jpg"
        )
        var fileOutputStream: FileOutputStream? = null
        try {
            destination.createNewFile()
            fileOutputStream = FileOutputStream(destination)
            fileOutputStream.write(byteArrayOutputStream.toByteArray())
            fileOutputStream.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // Both the shown picture and the uploaded file come from the thumbnail; savebitmap writes
        // another copy at quality 100 under the Lux folder.
        mIvAddImage.setImageBitmap(thumbnail)
        userImage = savebitmap(thumbnail)
    }

    private fun onSelectFromGalleryResult(data: Intent?) {
        var bm: Bitmap? = null
        if (data != null) {
            try {
                // Loads the full chosen image through the content resolver; an IOException leaves
                // bm null.
                bm = MediaStore.Images.Media.getBitmap(
                        applicationContext.contentResolver, data.data
                )

                // crop the picture to a centered square
                val dimension = Math.min(bm!!.width, bm!!.height)
                // Example: a 400x300 image gives dimension 300 and offsets 50 and 0, so a 300x300
                // square is cut from the middle.
                bm = Bitmap.createBitmap(
                        bm, (bm.width - dimension) / 2, (bm.height - dimension) / 2,
                        dimension, dimension
                )

            } catch (e: IOException) {
                e.printStackTrace()
            }

        }

        // This runs even when loading failed, so a null bm can reach savebitmap.
        mIvAddImage.setImageBitmap(bm)
        userImage = savebitmap(bm)

    }

    /**
     * Writes the bitmap at JPEG quality 100 into Lux under external storage, named Snap_ plus the
     * current milliseconds, and returns that File. Any failure, including a null bitmap hitting
     * !!, is caught and logged, and the File is still returned, possibly empty or absent.
     */
    private fun savebitmap(bp: Bitmap?): File {
        val root = Environment.getExternalStorageDirectory().absolutePath + "/Lux/"
        val myDir = File(root)
        if (!myDir.exists()) {
            myDir.mkdirs()
        }
        val name = "Snap_" + System.currentTimeMillis() + "_.jpg"
        val file = File(root + name)
        try {
            val out = FileOutputStream(file)
            bp!!.compress(Bitmap.CompressFormat.JPEG, 100, out)
            out.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return file
    }


    /**
     * All three permission codes act the same way: on a grant they reopen the picker named by
     * userChoosenTask. A denial, or any other task value, does nothing.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            UtilityPermissionsCheck.MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE ->
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    when {
                        userChoosenTask == "Take Photo" -> cameraImageIntent()
                        userChoosenTask == "Choose from Library" -> galleryImageIntent()
                    }
            UtilityPermissionsCheck.MY_PERMISSIONS_REQUEST_CAMERA ->
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    when {
                        userChoosenTask == "Take Photo" -> cameraImageIntent()
                        userChoosenTask == "Choose from Library" -> galleryImageIntent()
                    }
            UtilityPermissionsCheck.MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE ->
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    when {
                        userChoosenTask == "Take Photo" -> cameraImageIntent()
                        userChoosenTask == "Choose from Library" -> galleryImageIntent()
                    }
        }
    }

    /**
     * Finishes a save: stops the progress dialog, puts the form back in read-only mode, redraws
     * the picture with the same three-way choice as onCreate using the response, and copies the
     * returned fields into preferences so the next visit shows them.
     */
    @SuppressLint("CommitPrefEdits")
    override fun onSuccess(profileEditModel: ProfileEditModel) {

        progressDialog.cancel()
        progressDialog.findViewById<RotateLoading>(R.id.rotateloadingRegister).stop()
        isEditable = false
        tvEdit.visibility = View.VISIBLE
        tvSave.visibility = View.GONE
        mEtEmail.isEnabled = false
        mEtMobile.isEnabled = false
        mEtDob.isEnabled = false
        edit_address.isEnabled = false
        tvPassword.isEnabled = false
        edit_zipCode.isEnabled = false
        edit_city.isEnabled = false
        spinnerState.isEnabled = false
        spinnerCountry.isEnabled = false

        // toString on a null address puts the text null into the field.
        edit_address.setText(profileEditModel.data?.address.toString())

        //on profile edit update image in user profile
        if (profileEditModel.data?.image?.startsWith("http") == true) {
            Picasso.with(this)
                    .load(profileEditModel.data?.image)
                    .placeholder(R.drawable.default_lux_image)
                    .transform(CircleTransform())
                    .into(mIvAddImage)
        }else if(profileEditModel.data?.image != null && profileEditModel.data?.image != "" && profileEditModel.data?.image != "0")
        Picasso.with(this)
                .load(profileEditModel.userimagepath+profileEditModel.data?.image)
                .placeholder(R.drawable.default_lux_image)
                .transform(CircleTransform())
                .into(mIvAddImage)
        else if (fId != "" && fId != null ){
            val facebookImage = Apis.facebookImgUrl + fId + "/picture?type=large"
            Log.d("facebookImage", "facebookImage = $facebookImage")
            Picasso.with(this)
                    .load(facebookImage)
                    .placeholder(R.drawable.default_lux_image)
                    .resize(200,200)
                    .transform(CircleTransform())
                    .into(mIvAddImage)
        }

        // Each key gets its own editor and apply call. Besides the profile fields, isLogin is set
        // to "1", and userimagepath is stored as imagePath for the picture choice in onCreate.
        var editor = userPref.edit()
        editor.putString("name", profileEditModel.data?.name)
        editor.apply()

        editor = userPref.edit()
        editor.putString("mobile", profileEditModel.data?.phone)
        editor.apply()

        editor = userPref.edit()
        editor.putString("email", profileEditModel.data?.email)
        editor.apply()

        editor = userPref.edit()
        editor.putString("isLogin", "1")
        editor.apply()

        editor = userPref.edit()
        editor.putString("image", profileEditModel.data?.image)
        editor.apply()

        editor = userPref.edit()
        editor.putString("imagePath", profileEditModel.userimagepath)
        editor.apply()

        editor = userPref.edit()
        editor.putString("address", profileEditModel.data?.address)
        editor.apply()

        editor = userPref.edit()
        editor.putString("country", profileEditModel.data?.country)
        editor.apply()

        editor = userPref.edit()
        editor.putString("city", profileEditModel.data?.city)
        editor.apply()

        editor = userPref.edit()
        editor.putString("state", profileEditModel.data?.state)
        editor.apply()

        editor = userPref.edit()
        editor.putString("zipCode", profileEditModel.data?.zipcode)
        editor.apply()

        editor = userPref.edit()
        Log.d("dateUserProfile",profileEditModel.data?.dob)
        // A null dob clears the key, because putString with a null value removes it.
        editor.putString("date_of_birth", profileEditModel.data?.dob ?: null)
        editor.apply()

        Common.showMkSucess(this, resources.getString(R.string.profile_update_sucess), "yes")
    }

    /**
     * Only hides the progress dialog; the form stays in edit mode so the user can retry.
     */
    override fun onFailure() {
        progressDialog.cancel()
        progressDialog.findViewById<RotateLoading>(R.id.rotateloadingRegister).stop()
    }

    /**
     * Fills the form from the server copy and refreshes the cached preference keys. A null
     * userModel or a null data makes the !! on the name throw.
     */
    @SuppressLint("SetTextI18n")
    override fun onSuccessUserDeatil(userModel: DataUser?) {
        // The password control stays disabled until edit mode enables it.
        tvPassword.isEnabled = false
        progressDialog.cancel()
        progressDialog.findViewById<RotateLoading>(R.id.rotateloadingRegister).stop()

        mEtName1!!.text = userModel?.data!!.name
        mEtMobile!!.setText(userModel?.data!!.phone)
        mEtEmail!!.setText(userModel?.data?.email)
        edit_address.setText(userModel?.data?.address.toString())
        // A null zip or city shows as the text null because of toString.
        edit_zipCode.setText(userModel?.data?.zipcode.toString())
        edit_city.setText(userModel?.data?.city.toString())

        //setting  state spinner
        val statesArray = this.resources.getStringArray(R.array.state_array)
        for (i in statesArray.indices) {
            val stateName = statesArray[i]
            if (stateName == userModel?.data?.state) {
                spinnerState.setSelection(i)
            }
        }
        // Marks the shown row's view enabled while the spinner itself stops taking input, so the
        // value stays readable.
        spinnerState.selectedView.isEnabled = true
        spinnerState.isEnabled = false

        // Country is always reset to the first row; the server's country is only cached in
        // preferences.
        spinnerCountry.setSelection(0)
        spinnerCountry.selectedView.isEnabled = true
        spinnerCountry.isEnabled = false

        if (userModel?.data?.image?.startsWith("http") == true) {
            Picasso.with(this)
                    .load(userModel?.data?.image)
                    .placeholder(R.drawable.default_lux_image)
                    .transform(CircleTransform())
                    .into(mIvAddImage)
        } else if (userModel?.data?.image != null && userModel?.data?.image!= "" && userModel?.data?.image!= "0")
            Picasso.with(this)
                    .load(userModel?.userimagepath + userModel?.data?.image)
                    .placeholder(R.drawable.default_lux_image)
                    .transform(CircleTransform())
                    .into(mIvAddImage)
        else if (fId != "" && fId != null ){
            val facebookImage = Apis.facebookImgUrl + fId + "/picture?type=large"
            Log.d("facebookImage", "facebookImage = $facebookImage")
            Picasso.with(this)
                    .load(facebookImage)
                    .placeholder(R.drawable.default_lux_image)
                    .resize(200,200)
                    .transform(CircleTransform())
                    .into(mIvAddImage)
        }


        // A null dob becomes the string "null", which has no dashes, so changeDate returns an
        // empty string.
        val chnageDate = changeDate(userModel?.data?.dob.toString())
        mEtDob?.setText(chnageDate)
        var editor = userPref.edit()
        editor.putString("name", userModel?.data?.name)
        editor.apply()

        editor = userPref.edit()
        editor.putString("image", userModel?.data?.image)
        editor.apply()

        editor = userPref.edit()
        editor.putString("address", userModel?.data?.address)
        editor.apply()

        editor = userPref.edit()
        editor.putString("mobile", userModel?.data?.phone)
        editor.apply()

        editor = userPref.edit()
        editor.putString("email", userModel?.data?.email)
        editor.apply()

        editor = userPref.edit()
        editor.putString("date_of_birth", userModel?.data?.dob)
        editor.apply()

        editor = userPref.edit()
        editor.putString("country", userModel?.data?.country)
        editor.apply()

        editor = userPref.edit()
        editor.putString("state", userModel?.data?.state)
        editor.apply()

        editor = userPref.edit()
        editor.putString("city", userModel?.data?.city)
        editor.apply()

        editor = userPref.edit()
        editor.putString("zipCode", userModel?.data?.zipcode)
        editor.apply()
    }

    /**
     * Only hides the progress dialog; the cached values stay in the form.
     */
    override fun onFailureUserDetail() {
        progressDialog.cancel()
        progressDialog.findViewById<RotateLoading>(R.id.rotateloadingRegister).stop()
    }

    override fun onPause() {
        super.onPause()

        // Pairs with registerReceiver in onResume.
        unregisterReceiver(receiver)

        // Hides a visible progress dialog when the screen leaves the foreground.
        if (progressDialog.isShowing) {
            if (progressDialog.isShowing) {
                progressDialog.cancel()
                progressDialog.findViewById<RotateLoading>(R.id.rotateloadingRegister).stop()
            }
        }
    }

    /**
     * Splits a yyyy-MM-dd string and rebuilds it as "<month> <day> <year>". Example: "1990-03-07"
     * gives "March 07 1990". Month names are the fixed strings listed below. A month outside 01-12
     * keeps whatever name the last call set. Null or fewer than three parts gives "".
     */
    private fun changeDate(date: String?): String {
        // Example: 1990-03-07 10:00 splits into three parts, so the day part becomes 07 10:00.
        val splt = date?.split("-")
        if ((splt?.size ?: 0) < 3) return ""
        yearResponce = splt!![0]
        monthResponce = splt[1]
        dateResponce = splt[2]
        when (monthResponce) {
            "01" -> stringFormatemonth = "Jan"
            "02" -> stringFormatemonth = "Feb"
            "03" -> stringFormatemonth = "March"
            "04" -> stringFormatemonth = "April"
            "05" -> stringFormatemonth = "May"
            "06" -> stringFormatemonth = "June"
            "07" -> stringFormatemonth = "July"
            "08" -> stringFormatemonth = "August"
            "09" -> stringFormatemonth = "Sep"
            "10" -> stringFormatemonth = "Oct"
            "11" -> stringFormatemonth = "Nov"
            "12" -> stringFormatemonth = "Dec"
        }

        return "$stringFormatemonth $dateResponce $yearResponce"
    }

    /**
     * Reformats yyyy-MM-dd as 'MMM dd yyyy' using the default locale. Parsing is lenient, so
     * 1990-13-01 rolls over into January 1991. On a parse error it logs and returns null, which
     * setText shows as an empty field.
     */
    @SuppressLint("SimpleDateFormat")
    fun parseDateTMMMddyyyy(time: String): String? {
        val inputPattern = "yyyy-MM-dd"
        val outputPattern = "MMM dd yyyy"
        val inputFormat = SimpleDateFormat(inputPattern)
        val outputFormat = SimpleDateFormat(outputPattern)
        var date: Date? = null
        var str: String? = null
        try {
            date = inputFormat.parse(time)
            str = outputFormat.format(date)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return str
    }

    // true only for a non-empty number made of zeros
    private fun checkMobile(number: String): Boolean {
        // Example: "000" returns true; "010" returns false at index 1; "" never enters the loop
        // and returns false.
        var allZeros = false
        for (i in 0 until number.length) {
            if ('0' != number[i]) {
                return false
            }
            allZeros = true
        }
        return allZeros
    }

    /**
     * Shows the server's message and hands off to Common.callAfterLogOut; the user detail variant
     * below does the same.
     */
    override fun profileEditFailureOnTokenError(msg: String?) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        Common.callAfterLogOut(this)
    }

    override fun userDetailFailureOnTokenError(msg: String?) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        Common.callAfterLogOut(this)
    }

    /**
     * Refetches the details on every reconnect, which shows the progress dialog again and
     * overwrites any unsaved edits in the form.
     */
    override fun onNetworkConnectionChanged(isConnected: Boolean) {
        if (isConnected) {
            onComingFirst()
        }
    }

    override fun onResume() {
        super.onResume()
        // Registered here and removed in onPause, so broadcasts arrive only while the screen is in
        // the foreground. The listener also routes the application's connectivity callbacks to
        // this screen.
        registerReceiver(receiver, intentFilter)

        TaxiApplication.instance!!.setConnectivityListener(this)
    }

    companion object {
        /**
         * Request code passed with the gallery chooser intent.
         */
        val SELECT_FILE = 200

        /**
         * True only for non-empty text that matches Android's email pattern; empty text returns
         * false without matching.
         */
        fun isValidEmail(target: CharSequence): Boolean {
            return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches()
        }
    }

}
