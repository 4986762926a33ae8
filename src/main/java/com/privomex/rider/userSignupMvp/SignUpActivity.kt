/*
 * Collects a new rider's registration details, checks them on the device, and submits them through
 * SignUpPresenterImp, which reports back through the SignUpView methods showProgress, hideProgress
 * and onSignUp. onCreate fills in name, email and photo from Gmail or Facebook values passed as
 * intent extras. It binds each field's keyboard Next and Done actions to ValidationNextRegister
 * and ValidationRegister, and binds the sign-up button to ValidationRegister, then a confirmation
 * dialog, then hitSignupService. The default SharedPreferences act as shared state: the date
 * picker writes date_of_birth there, hitSignupService reads it back, onSignUp stores the returned
 * profile and login flag, and leaving through back clears the whole store. A profile photo comes
 * from the camera or gallery through onActivityResult, is written to external storage by
 * savebitmap, and that file is uploaded as the image part.
 */
package com.privomex.rider.userSignupMvp

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.preference.PreferenceManager
import android.provider.MediaStore
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.text.Editable
import android.text.Html
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.util.Patterns
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import com.google.firebase.iid.FirebaseInstanceId
import com.google.gson.Gson
import com.privomex.rider.R
import com.privomex.rider.TaxiApplication
import com.privomex.rider.activities.LandingScreen
import com.privomex.rider.activities.WebViewActivity
import com.privomex.rider.userSignupMvp.Model.RegisterDetailModel
import com.privomex.rider.userSignupMvp.Presenter.SignUpPresenterImp
import com.privomex.rider.userSignupMvp.View.SignUpView
import com.privomex.rider.utility.Apis
import com.privomex.rider.utility.CircleTransform
import com.privomex.rider.utility.Common
import com.privomex.rider.utility.Constants
import com.privomex.rider.utility.UtilityPermissionsCheck
import com.privomex.rider.utility.gpsLocation.GPSTracker
import com.squareup.picasso.Picasso
import com.tsongkha.spinnerdatepicker.DatePicker
import com.tsongkha.spinnerdatepicker.DatePickerDialog
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder

import de.hdodenhof.circleimageview.CircleImageView

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.regex.Pattern

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONException

/**
 * Implements SignUpView so the presenter can call back into it, and the spinner date picker's
 * OnDateSetListener so onDateSet receives the dates picked in the dialogs built in onCreate.
 */
class SignUpActivity : AppCompatActivity(), SignUpView, DatePickerDialog.OnDateSetListener{

    /**
     * Created in onCreate with this activity as its view. hitSignupService passes it the form
     * parts, and it answers through onSignUp.
     */
    private var mSignUpPresenterImp: SignUpPresenterImp? = null
    /**
     * Made visible by showProgress and hidden by hideProgress, which the presenter calls around
     * the request.
     */
    private lateinit var progressbarLogin: ProgressBar
    /**
     * Firebase device token. initViews sets it and falls back to an empty string, so the token!!
     * in hitSignupService holds once onCreate has run.
     */
    internal var token: String? = null
    /**
     * Default shared preferences, assigned in onCreate. Listeners that write to it only fire after
     * onCreate returns, so it is set by then.
     */
    private var userPref: SharedPreferences? = null
    /**
     * Calendar whose year, month and day onDateSet overwrites with the picked birth date before
     * formatting it.
     */
    private var myCalendar: Calendar? = null
    /**
     * yearResponce, dateResponce and monthResponce hold the year, day and month parts that
     * changeDate last split out of a yyyy-MM-dd string.
     */
    internal var yearResponce = ""
    internal var dateResponce = ""
    internal var monthResponce = ""
    /**
     * Set to 1 by onCaptureImageResult and by savebitmap once a photo file has been produced.
     */
    var isSelectPhoto = 0
    /**
     * Chosen in onCreate from the default locale language. PasswordValidaton pairs it with digit
     * to test for a letter.
     */
    private var letter: Pattern? = null
    /**
     * File written by savebitmap from the camera or gallery bitmap. When it is non-null,
     * hitSignupService uploads it and blanks both social photo URLs.
     */
    private var userImage: File? = null
    private var date: android.app.DatePickerDialog.OnDateSetListener? = null
    /**
     * Gmail values read from the launching intent's extras. A non-empty gmailId selects the Gmail
     * prefill path in onCreate.
     */
    private var gmailId: String? = null
    private var gmailName: String? = null
    private var gmailEmailId: String? = null
    private var gmailPhotoUrl: String? = null
    /**
     * Facebook values read from the intent extras. onCreate blanks all four when a Gmail id is
     * present, so Gmail takes precedence when both are supplied.
     */
    private var facebookEmailId: String? = null
    private var facebookPhotoUrl: String? = null
    private var facebook_id: String? = null
    private var facebook_name: String? = null
    /**
     * Device position read once from GPSTracker in onCreate and passed to LandingScreen as extras
     * after a successful sign-up.
     */
    private var PickupLatitude: Double = 0.0
    private var PickupLongtude: Double = 0.0
    /**
     * Full-screen translucent dialog built in onCreate with cancelling disabled.
     */
    private lateinit var loader: Dialog
    /**
     * Stored unchanged under the preference key gender when sign-up succeeds.
     */
    private var genderString: String="gender"
    /**
     * Matches any single ASCII digit. PasswordValidaton needs only one find.
     */
    private val digit = Pattern.compile("[0-9]")
    private var twitter_id: String=""
    /**
     * Month label set by changeDate. It keeps its previous value when the month part matches none
     * of the twelve cases.
     */
    internal var stringFormatemonth = ""
    private var ConfirmationDialog: Dialog?=null
    /**
     * Photo-source dialog, built anew on each profile image tap on API 23 and above. Because it is
     * lateinit, it can only be used after the first such tap.
     */
    internal lateinit var OpenCameraDialog: Dialog

    /**
     * Builds the form in a fixed order. It reads the social extras, picks the letter pattern,
     * builds the loader, and calls initViews for the token and focus chain. It then reads GPS,
     * loads preferences, fills in the social values, and wires every field and button.
     */
    @SuppressLint("SimpleDateFormat")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.signup_lux_activity)

        mSignUpPresenterImp = SignUpPresenterImp(this)
        progressbarLogin = findViewById(R.id.progressbarLogin) as ProgressBar
        val tc = findViewById<TextView>(R.id.tvAgreeTC) as TextView
        tc.text = Html.fromHtml("<u>Terms & Conditions</u>")

        // getExtras() is null when the intent carries no extras. Each of these fields then becomes
        // null instead of failing.
        this.gmailId = this.getIntent().getExtras()?.getString("gmailId")

        this.gmailEmailId = this.getIntent().getExtras()?.getString("EmailId")
        this.gmailPhotoUrl = this.getIntent().getExtras()?.getString("PhotoUrl")
        this.gmailName = this.getIntent().getExtras()?.getString("gmailName")

        this.facebookEmailId = this.getIntent().getExtras()?.getString("fEmail")
        this.facebookPhotoUrl = this.getIntent().getExtras()?.getString("fphotoUrl")
        this.facebook_id = this.getIntent().getExtras()?.getString("fId")
        this.facebook_name = this.getIntent().getExtras()?.getString("fbName")


        val curLang = Locale.getDefault()
        Log.d("Locale", "Locale Language = " + curLang.language);

        // Only an English default locale takes the first branch. Every other language uses the
        // second pattern.
        if (Locale.getDefault().getLanguage() == "en") {
            letter = Pattern.compile("[a-zA-z]")
            Log.d("Locale", "Locale Language one= " + curLang.language);
        } else {
            letter = Pattern.compile("[^x00-x7F]")
        }

        loader = Dialog(this@SignUpActivity, android.R.style.Theme_Translucent_NoTitleBar)
        loader.setContentView(R.layout.custom_progress_dialog)
        loader.setCancelable(false)
        // Must run before any sign-up can be sent, since initViews is the only place token is
        // assigned.
        initViews();
        val gps = GPSTracker(this@SignUpActivity)
        PickupLatitude = gps.latitude
        PickupLongtude = gps.longitude

        userPref = PreferenceManager.getDefaultSharedPreferences(this@SignUpActivity)

        setTypeFace()

        // Gmail prefill fills name and email and moves focus to the password. It also blanks the
        // Facebook fields, so the Facebook block below and the Facebook branch in hitSignupService
        // are skipped.
        if (gmailId != null && !gmailId.equals("")) {
            (findViewById(R.id.edit_name) as EditText).setText(gmailName)
            (findViewById(R.id.edit_email) as EditText).setText(gmailEmailId)
            (findViewById(R.id.edit_password) as EditText).requestFocus()

            facebookEmailId = ""
            facebookPhotoUrl = ""
            facebook_id = ""
            facebook_name = ""
        }

        // Facebook prefill, reached only when no Gmail id was given, because the block above
        // empties facebook_id otherwise.
        if (facebook_id != null && !facebook_id.equals("")) {
            (findViewById(R.id.edit_name) as EditText).setText(facebook_name)
            (findViewById(R.id.edit_email) as EditText).setText(facebookEmailId)
            (findViewById(R.id.edit_password) as EditText).requestFocus()
        }

        // Each EdittextActonListner call binds one field's keyboard Done and Next actions to the
        // validation key passed as the second argument.
        EdittextActonListner(findViewById(R.id.edit_name) as EditText?, "name")


        (findViewById(R.id.edit_name) as EditText?)?.setFilters(arrayOf<InputFilter>(ignoreFirstWhiteSpace()))

        (findViewById(R.id.edit_name) as EditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {


            }

            // capitalises the first letter of the name
            override fun afterTextChanged(editable: Editable) {
                // The listener is removed before setText, because setText would otherwise call
                // afterTextChanged again and recurse without end. It is added back afterwards. The
                // cursor is moved to the end because setText resets the selection.
                if (editable.length != 0) {
                    (findViewById(R.id.edit_name) as EditText).removeTextChangedListener(this)
                    val value = editable.toString()

                    var editTextValue: String? = ""
                    if (editable.length != 0) {
                        // Only the first character is upper-cased and the rest is kept as typed,
                        // so "john" becomes "John" and "mcDonald" becomes "McDonald".
                        editTextValue = value.substring(0, 1).toUpperCase() + value.substring(1, value.length)
                    }

                    Log.d("upperString", "upperString = " + editTextValue)

                    (findViewById(R.id.edit_name) as EditText).setText(editTextValue)
                    (findViewById(R.id.edit_name) as EditText).addTextChangedListener(this)
                    (findViewById(R.id.edit_name) as EditText).setSelection((findViewById(R.id.edit_name) as EditText).text.length)
                }

            }
        })

        // Mobile and email fields validate under the keys "mobile" and "email" when Next is
        // pressed.
        EdittextActonListner(findViewById(R.id.edit_mobile) as EditText?, "mobile")
        EdittextActonListner(findViewById(R.id.edit_email) as EditText?, "email")

        (findViewById(R.id.edit_password) as EditText).onFocusChangeListener = PasswordFocusListener()

        // The two password fields validate under "password" and "confirm_password". The confirm
        // check compares against the password field's current text.
        EdittextActonListner(findViewById(R.id.edit_password) as EditText?, "password")
        EdittextActonListner(findViewById(R.id.edit_com_password) as EditText?, "confirm_password")

        Log.d("facebook_id", "facebook_id = " + facebook_id)

        if (facebook_id != null && !facebook_id.equals("")) {

            // The photo URL is Apis.facebookImgUrl followed by the id and a large-picture query.
            // Picasso resizes it to 200 by 200, crops it to a circle, and shows the default image
            // until it loads.
            val facebookImage = Apis.facebookImgUrl + facebook_id + "/picture?type=large"

            Log.d("facebookImage", "facebookImage = " + facebookImage)

            Picasso.with(this)
                    .load(facebookImage)
                    .placeholder(R.drawable.default_lux_image)
                    .resize(200, 200)
                    .transform(CircleTransform())
                    .into(findViewById(R.id.img_add_image) as CircleImageView)
        }

        Log.d("gmailId", "gmailPhotoUrl = " + gmailPhotoUrl)

        // The literal text "null" is treated as no photo, the same as a real null.
        if (gmailPhotoUrl != null && !gmailPhotoUrl.equals("null")) {
            Picasso.with(this)
                    .load(gmailPhotoUrl)
                    .placeholder(R.drawable.default_lux_image)
                    .resize(200, 200)
                    .transform(CircleTransform())
                    .into(findViewById(R.id.img_add_image) as CircleImageView)
        }

        if (findViewById<TextView>(R.id.tvAgreeTC) != null) {
            findViewById<TextView>(R.id.tvAgreeTC).setOnClickListener(
                    object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // Opens the terms page in WebViewActivity, passing the localized title
                            // as the Tag extra and the page address as the url extra.
                            val str = resources.getString(R.string.terms_and_conditions)
                            val intent = Intent(this@SignUpActivity, WebViewActivity::class.java)
                            intent.putExtra("Tag", str)
                            intent.putExtra("url", "https://www.rideservice.example/riders")
                            startActivityForResult(intent, 10)
                        }
                    }
            )
        }

        val imgAddImage = findViewById(R.id.img_add_image) as CircleImageView
        // Tapping the round profile image opens the camera or gallery choice through
        // ProfileImageClickListener.
        imgAddImage.setOnClickListener(ProfileImageClickListener())


        (findViewById(R.id.llbackPress) as LinearLayout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Back arrow clears every entry in the default preferences, including a
                // date_of_birth already picked, and then closes the screen.
                val pres = PreferenceManager.getDefaultSharedPreferences(this@SignUpActivity)
                val edit = pres?.edit()
                edit?.clear()
                edit?.apply()
                finish()
            }
        })

        myCalendar = Calendar.getInstance()

        date = android.app.DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
            myCalendar?.set(Calendar.YEAR, year)
            myCalendar?.set(Calendar.MONTH, monthOfYear)
            myCalendar?.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            val editor = userPref!!.edit()
            editor.putString("date_of_birth", dateFormat.format(myCalendar?.getTime()))
            Log.d("date_of_birth", dateFormat.format(myCalendar?.getTime()))
            editor.apply()
            val str = changeDate(dateFormat.format(myCalendar?.getTime()))
            val dob = findViewById<EditText>(R.id.edit_date_of_birth)
            if (dob != null) {
                dob.setText(str)
            }
        }


        //spinner

        val adapter = ArrayAdapter.createFromResource(this@SignUpActivity,
                R.array.state_array, android.R.layout.simple_spinner_item)

        // The spinner is filled from R.array.state_array. Position 0 is the placeholder that both
        // validation methods reject.
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        val sItems = findViewById(R.id.spinnerState) as Spinner
        sItems.adapter = adapter

        val spinnerState = findViewById(R.id.spinnerState) as Spinner

        spinnerState.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parentView: AdapterView<*>, selectedItemView: View, position: Int, id: Long) {

                // Any real choice moves focus to the city field and forces the keyboard open.
                // Selecting position 0 changes nothing.
                if (position != 0) {
                    (findViewById(R.id.edit_city) as EditText).requestFocus()
                    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
                }
            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {
            }
        }


        val dateOfBirthField = findViewById<EditText>(R.id.edit_date_of_birth)
        dateOfBirthField.onFocusChangeListener = object : View.OnFocusChangeListener {
            // The picker opens both on focus and on click, because a tap on an unfocused field
            // only triggers the focus change. The default and latest allowed date is today's month
            // and day thirteen years back, so nobody younger than thirteen can be entered. The
            // earliest allowed date is year 1900, month index 0, day 1.
            override fun onFocusChange(v: View, hasFocus: Boolean) {
                if (hasFocus) {
                    val cal = Calendar.getInstance()
                    val mYear = cal.get(Calendar.YEAR)
                    val mDay = cal.get(Calendar.DAY_OF_MONTH)
                    val mMonth = cal.get(Calendar.MONTH)
                    SpinnerDatePickerDialogBuilder()
                            .context(this@SignUpActivity)
                            .callback(this@SignUpActivity)
                            .spinnerTheme(R.style.NumberPickerStyle)
                            .showTitle(true)
                            .showDaySpinner(true)
                            .defaultDate(mYear - 13, mMonth, mDay)
                            .maxDate(mYear - 13, mMonth, mDay)
                            .minDate(1900, 0, 1)
                            .build()
                            .show()
                }
            }
        }

        // TYPE_NULL stops the keyboard from opening for this field, so the date can only be set
        // through the picker.
        dateOfBirthField.inputType = InputType.TYPE_NULL
        dateOfBirthField.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val format = SimpleDateFormat("MM")
                val cal = Calendar.getInstance()
                val mYear = cal.get(Calendar.YEAR)
                val mDay = cal.get(Calendar.DAY_OF_MONTH)
                val mMonth = cal.get(Calendar.MONTH)
                SpinnerDatePickerDialogBuilder()
                        .context(this@SignUpActivity)
                        .callback(this@SignUpActivity)
                        .spinnerTheme(R.style.NumberPickerStyle)
                        .showTitle(true)
                        .showDaySpinner(true)
                        .defaultDate(mYear - 13, mMonth, mDay)
                        .maxDate(mYear - 13, mMonth, mDay)
                        .minDate(1900, 0, 1)
                        .build()
                        .show()
            }
        })

        val listCar = ArrayList<Any?>()

        val scrollView = findViewById(R.id.profile_scrollview) as ScrollView

        // Tapping the scroll area outside the fields clears focus from every input through
        // ProfileScrollClickListener.
        scrollView.setOnClickListener(ProfileScrollClickListener())

        (findViewById(R.id.txt_sign_up) as TextView).setOnClickListener(object : View.OnClickListener {
            // Hides the keyboard of the focused field and runs ValidationRegister. It opens the
            // confirmation dialog only when every check passes, and nothing is sent until the user
            // presses Submit there.
            override fun onClick(view: View) {
                val focusedView = currentFocus
                if (focusedView != null) {
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(focusedView.windowToken, 0);
                }
                if (ValidationRegister()) {
                    showAlertDialog()
                }
            }


        })

    }

    /**
     * Confirmation step before the request, showing the email field's raw text under the prompt.
     * The listener uses the lateinit dialog, which create() assigns before show(), so it is set by
     * the time a button is pressed. Submit dismisses the dialog and calls hitSignupService; Cancel
     * only dismisses it.
     */
    private fun showAlertDialog() {
        lateinit var dialog: AlertDialog
        val dialogBuilder = AlertDialog.Builder(this)
        dialogBuilder.setTitle("Confirmation")
        dialogBuilder.setMessage("Please confirm your email Address and submit the details.\n\n" + (findViewById<View>(R.id.edit_email) as EditText).text.toString())
        val listener = DialogInterface.OnClickListener { dialogInterface, whichButton ->
            when (whichButton) {
                DialogInterface.BUTTON_NEGATIVE -> dialog.dismiss()
                DialogInterface.BUTTON_POSITIVE -> {
                    dialog.dismiss()
                    hitSignupService()
                }
            }
        }
        dialogBuilder.setPositiveButton("Submit", listener)
        dialogBuilder.setNegativeButton("Cancel", listener)
        dialog = dialogBuilder.create();
        dialog.show();
    }

    /**
     * Wraps each form value as a text/plain OkHttp RequestBody and passes twenty parts to
     * getSignUpCredentials in a fixed order that must match that method's parameters.
     * date_of_birth comes from preferences in the yyyy-MM-dd form written by onDateSet, and is
     * empty when no date is stored. Without a network connection it only shows a toast.
     */
    private fun hitSignupService() {
        if (Common.isNetworkAvailable(this@SignUpActivity)) {
            // socialType and socialImageUrl start empty. The Gmail branch overwrites them, then
            // the Facebook branch does, so when both ids are set the Facebook values are sent.
            var socialType: RequestBody? = RequestBody.create(MediaType.parse("text/plain"), "")
            var socialImageUrl: RequestBody? = RequestBody.create(MediaType.parse("text/plain"), "")
            val name = RequestBody.create(MediaType.parse("text/plain"), (findViewById(R.id.edit_name) as EditText).text.toString())
            val username = RequestBody.create(MediaType.parse("text/plain"), (findViewById(R.id.edit_email) as EditText).text.toString())
            val password = RequestBody.create(MediaType.parse("text/plain"), (findViewById(R.id.edit_password) as EditText).text.toString())
            val mobile = RequestBody.create(MediaType.parse("text/plain"), (findViewById(R.id.edit_mobile) as EditText).text.toString())
            val date_of_birth = RequestBody.create(MediaType.parse("text/plain"), userPref!!.getString("date_of_birth", ""))
            val is_device = RequestBody.create(MediaType.parse("text/plain"), "0")
            val email = RequestBody.create(MediaType.parse("text/plain"), (findViewById(R.id.edit_email) as EditText).text.toString())
            val gender = RequestBody.create(MediaType.parse("text/plain"), "male")
            val device_token = RequestBody.create(MediaType.parse("text/plain"), token!!)

            val address = RequestBody.create(MediaType.parse("text/plain"), (findViewById(R.id.edit_address) as EditText).text.toString())

            // Country and state are sent as the text of the selected spinner item, not its
            // position.
            val country = RequestBody.create(MediaType.parse("text/plain"), (findViewById(R.id.spinnerCountry) as Spinner).selectedItem.toString())
            val state = RequestBody.create(MediaType.parse("text/plain"), (findViewById(R.id.spinnerState) as Spinner).selectedItem.toString())
            val city = RequestBody.create(MediaType.parse("text/plain"), (findViewById(R.id.edit_city) as EditText).text.toString())
            val zipCode = RequestBody.create(MediaType.parse("text/plain"), (findViewById(R.id.edit_zipCode) as EditText).text.toString())


            val image: RequestBody
            // A chosen photo takes precedence over social photos. Both URLs are blanked here,
            // before the branches below copy them into socialImageUrl, so a picked photo with a
            // Gmail sign-up sends an empty social image URL. Without a photo, the image part is an
            // empty body.
            if (userImage != null) {
                facebookPhotoUrl = ""
                gmailPhotoUrl = ""
                image = RequestBody.create(MediaType.parse("image*//*"), userImage!!)
            } else {
                image = RequestBody.create(MediaType.parse("image*//*"), "")
            }

            val gmail_id: RequestBody
            // Gmail branch sends gmailId as the gmail_id part, marks the social type as gmail_id,
            // and sends the Gmail photo URL.
            if (gmailEmailId != null && gmailEmailId != "") {
                gmail_id = RequestBody.create(MediaType.parse("text/plain"), gmailId!!)
                socialType = RequestBody.create(MediaType.parse("text/plain"), "gmail_id")
                socialImageUrl = RequestBody.create(MediaType.parse("text/plain"), gmailPhotoUrl)
            } else {
                gmail_id = RequestBody.create(MediaType.parse("text/plain"), "")
            }

            val facebook_id_public: RequestBody
            // Facebook branch sends the Facebook id, marks the social type as facebook_id, and
            // sends the Facebook photo URL.
            if (facebook_id != "" && facebook_id != null) {
                facebook_id_public = RequestBody.create(MediaType.parse("text/plain"), facebook_id!!)
                socialType = RequestBody.create(MediaType.parse("text/plain"), "facebook_id")
                socialImageUrl = RequestBody.create(MediaType.parse("text/plain"), facebookPhotoUrl)
            } else {
                facebook_id_public = RequestBody.create(MediaType.parse("text/plain"), "")
            }

            val twitter = RequestBody.create(MediaType.parse("text/plain"), "")

            // The network is checked again just before the call. Both failure paths show the same
            // no-connection toast.
            if (Common.isNetworkAvailable(this@SignUpActivity)) {
                mSignUpPresenterImp!!.getSignUpCredentials(name, email, username, mobile, password, is_device, device_token, facebook_id_public, twitter, date_of_birth, gender,
                        image, gmail_id, socialType!!, socialImageUrl!!, address, country, state, city, zipCode)
            } else {
                Toast.makeText(this@SignUpActivity, resources.getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show()
            }
        } else {
            Toast.makeText(this@SignUpActivity, resources.getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Launches the camera without an output file, so the result comes back as a small bitmap in
     * the data extra, which onCaptureImageResult reads.
     */
    fun cameraImageIntent() {
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        startActivityForResult(cameraIntent, Constants.REQUEST_CAMERA)
    }

    /**
     * Records which button was pressed in the photo dialog so onRequestPermissionsResult can
     * repeat that action once a permission is granted. It stays empty on the pre-API-23 path.
     */
    private var userChoosenTask=""

    /**
     * Opens a chooser for any image content. The result returns under SELECT_FILE and is handled
     * by onSelectFromGalleryResult.
     */
    internal fun galleryImageIntent() {
        val intent = Intent()
        intent.type = "image/*"
        intent.action = Intent.ACTION_GET_CONTENT
        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE)
    }

    /**
     * Applies the application's shared typeface to each form field and label. The nullable casts
     * with ?. skip any view missing from the layout.
     */
    private fun setTypeFace() {

        (findViewById(R.id.edit_name) as EditText?)?.setTypeface(TaxiApplication.gotamRoundedMediumLight)
        (findViewById(R.id.edit_mobile) as EditText?)?.setTypeface(TaxiApplication.gotamRoundedMediumLight)
        (findViewById(R.id.edit_email) as EditText?)?.setTypeface(TaxiApplication.gotamRoundedMediumLight)
        (findViewById(R.id.edit_password) as EditText?)?.setTypeface(TaxiApplication.gotamRoundedMediumLight)
        (findViewById(R.id.edit_com_password) as EditText?)?.setTypeface(TaxiApplication.gotamRoundedMediumLight)
        (findViewById(R.id.edit_date_of_birth) as EditText?)?.setTypeface(TaxiApplication.gotamRoundedMediumLight)

        (findViewById(R.id.subtitle) as TextView?)?.setTypeface(TaxiApplication.gotamRoundedMediumLight)
        (findViewById(R.id.txt_sign_up) as TextView?)?.setTypeface(TaxiApplication.gotamRoundedMediumLight)
        (findViewById(R.id.statusSignup) as TextView?)?.setTypeface(TaxiApplication.gotamRoundedMediumLight)

        (findViewById(R.id.edit_address) as EditText?)?.setTypeface(TaxiApplication.gotamRoundedMediumLight)
        (findViewById(R.id.edit_city) as EditText?)?.setTypeface(TaxiApplication.gotamRoundedMediumLight)
        (findViewById(R.id.edit_zipCode) as EditText?)?.setTypeface(TaxiApplication.gotamRoundedMediumLight)


    }


    private fun initViews() {

        // The Elvis fallback makes token an empty string instead of null when Firebase has no
        // token yet. Only whether one was received is logged.
        token = FirebaseInstanceId.getInstance().getToken() ?: ""
        Log.d("SignUp", "device token received = " + !token.isNullOrEmpty());


        // Sets explicit Next targets: name moves to mobile, and email moves to password. Other
        // fields keep the layout's default order.
        findViewById<EditText>(R.id.edit_name)?.setNextFocusDownId(R.id.edit_mobile)
        findViewById<EditText>(R.id.edit_email)?.setNextFocusDownId(R.id.edit_password)

    }

    /**
     * Binds a field's keyboard action. Done runs the full form check, and Next checks only the
     * field named by fieldName. The editText!! fails at once when the view is missing.
     */
    fun EdittextActonListner(editText: EditText?, fieldName: String) {
        editText!!.setOnEditorActionListener(TextView.OnEditorActionListener { textView, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {

                // Done shows a toast when the form passes but there is no network; no request is
                // sent from here. Returning true consumes the action.
                if (ValidationRegister()) {
                    if (!Common.isNetworkAvailable(this@SignUpActivity)) {
                        Toast.makeText(this@SignUpActivity, getString(R.string.network_prob_msg), Toast.LENGTH_LONG).show()
                    }
                }
                true

            } else if (actionId == EditorInfo.IME_ACTION_NEXT) {

                Log.d("Done", "hasFocus Done = " + editText.text.length + "==" + fieldName);

                // Next first hides the info panel. The !! below fails if the layout has no
                // layout_info_panel.
                val layoutInfoPanel = findViewById(R.id.layout_info_panel) as RelativeLayout?

                layoutInfoPanel!!.setVisibility(View.GONE)

                // Returns true when the field is invalid, which consumes the action and keeps
                // focus on the field. Returns false when it is valid, so the system moves focus to
                // the next field.
                !ValidationNextRegister(fieldName)
            } else {
                false
            }
        })
    }


    override fun showProgress() {
        progressbarLogin.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        progressbarLogin.visibility = View.GONE
    }


    /**
     * Presenter callback with the parsed response. userDetail is saved as JSON before the status
     * is checked, so it is stored even when sign-up fails. Processing continues only when
     * Common.ShowHttpErrorMessage returns true for the response message.
     */
    override fun onSignUp(registerDetailModel: RegisterDetailModel) {

        val gson = Gson()

        var userData = gson.toJson(registerDetailModel.userDetail);
        var timeData = gson.toJson(registerDetailModel.timeDetail);
        var countryData = gson.toJson(registerDetailModel.countryDetail);

        val editor = userPref!!.edit()
        editor.putString("userDetail", userData)
        editor.apply()

        Log.d("SIGN_UP_URL", "SIGN_UP_URL result= " + registerDetailModel.status!!)
        if (Common.ShowHttpErrorMessage(this@SignUpActivity, registerDetailModel.message)) {
            try {
                // On success, fields of the first userDetail entry are copied into preferences
                // with one apply() each; userDetail must have at least one element or the indexing
                // throws. The stored password is the hash of the field's current text, not a value
                // from the server.
                if (registerDetailModel.status.equals("success")) {
                    userPref!!.edit().putString("id", registerDetailModel.userDetail!![0].id).apply()
                    userPref!!.edit().putString("name", registerDetailModel.userDetail!![0].name).apply()

                    userPref!!.edit().putString("isLogin", "1").apply()
                    userPref!!.edit().putString("address", registerDetailModel.userDetail!![0].address).apply()
                    userPref!!.edit().putString("image", registerDetailModel.userDetail!![0].image).apply()
                    userPref!!.edit().putString("imagePath", registerDetailModel.userimagepath).apply()
                    userPref!!.edit().putString("password", Common.passwordHash((findViewById(R.id.edit_password) as EditText).text.toString())).apply()
                    userPref!!.edit().putString("username", registerDetailModel.userDetail!![0].username).apply()

                    userPref!!.edit().putString("mobile", registerDetailModel.userDetail!![0].mobile).apply()
                    userPref!!.edit().putString("email", registerDetailModel.userDetail!![0].email).apply()

                    userPref!!.edit().putString("isLogin", "1").apply()
                    userPref!!.edit().putString("userImage", registerDetailModel.userDetail!![0].image).apply()

                    val editor = userPref!!.edit()
                    // Replaces the locally picked date_of_birth with the dob returned by the
                    // server.
                    editor.putString("date_of_birth", registerDetailModel.userDetail!![0].dob)
                    Log.d("date_of_birth", registerDetailModel.userDetail!![0].dob)
                    editor.apply()

                    userPref!!.edit().putString("gender", genderString).apply()
                    userPref!!.edit().putString("backendToken", registerDetailModel.backendToken).apply()

                    if(registerDetailModel.userDetail!![0].facebookId=="") {
                        userPref!!.edit().putString("facebook_id", registerDetailModel.userDetail!![0].facebookId).apply()
                    }

                    // NEW_TASK with CLEAR_TASK removes this screen and any earlier ones from the
                    // back stack, so back from LandingScreen cannot return here. finish() also
                    // ends this activity.
                    val intent = Intent(this@SignUpActivity, LandingScreen::class.java)
                    intent.putExtra("pickupLatitude", PickupLatitude)
                    intent.putExtra("pickupLongtude", PickupLongtude)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    startActivity(intent)
                    finish()
                } else if (registerDetailModel.status.equals("failed")) {

                    Log.d("SIGN_UP_URL", "SIGN_UP_URL status = " + registerDetailModel.status!!)
                    Common.showLoginRegisterMkError(this@SignUpActivity, registerDetailModel.message!!)

                }

            } catch (e: JSONException) {
                Log.d("SIGN_UP_URL", "SIGN_UP_URL error = " + e.message)
                e.printStackTrace()
            }

        }
    }

    /**
     * Checks one field by key for the keyboard Next action. The keys are name, email, password,
     * confirm_password and mobile; any other key runs the date of birth, address, state and city
     * checks together. Each failure shows the error panel, focuses the field where there is one,
     * and returns false. Text is first trimmed of characters up to and including space, so "  ab "
     * counts as length 2.
     */
    fun ValidationNextRegister(fieldName: String): Boolean {
        if (fieldName == "name") {
            val name = findViewById(R.id.edit_name) as EditText

            if (name.text.toString().trim { it <= ' ' }.isEmpty()) {
                Common.showMKPanelError(this@SignUpActivity,
                        resources.getString(R.string.please_enter_name),
                        findViewById(R.id.rlMainView) as RelativeLayout, findViewById(R.id.tvTitle) as TextView,
                        TaxiApplication.gotamRoundedMediumLight)
                name.requestFocus()
                return false
            }
            if (name.text.toString().trim { it <= ' ' }.length < 2) {
                Common.showMKPanelError(this@SignUpActivity, resources.getString(R.string.please_min_name), findViewById(R.id.rlMainView) as RelativeLayout, findViewById(R.id.tvTitle) as TextView,
                        TaxiApplication.gotamRoundedMediumLight)
                name.requestFocus()
                return false
            }
            return true
        } else if (fieldName == "email") {
            val email = findViewById(R.id.edit_email) as EditText
            if (email.text.toString().trim { it <= ' ' }.isEmpty()) {
                Common.showMKPanelError(this@SignUpActivity, resources.getString(R.string.please_enter_your_email), findViewById(R.id.rlMainView) as RelativeLayout, findViewById(R.id.tvTitle) as TextView,
                        TaxiApplication.gotamRoundedMediumLight)
                email.requestFocus()
                return false
            } else if (email.text.toString().trim { it <= ' ' }.length > 0) {
                if (!isValidEmail(email.text.toString().trim { it <= ' ' })) {
                    Common.showMKPanelError(this@SignUpActivity, resources.getString(R.string.please_enter_valid_email), findViewById(R.id.rlMainView) as RelativeLayout, findViewById(R.id.tvTitle) as TextView,
                            TaxiApplication.gotamRoundedMediumLight)
                    email.requestFocus()
                    return false
                }
                return true
            }
            return true
        } else if (fieldName == "password") {

            val password = findViewById(R.id.edit_password) as EditText
            if (password.text.toString().trim { it <= ' ' }.isEmpty()) {
                Common.showMKPanelError(this@SignUpActivity, resources.getString(R.string.please_enter_password), findViewById(R.id.rlMainView) as RelativeLayout, findViewById(R.id.tvTitle) as TextView,
                        TaxiApplication.gotamRoundedMediumLight)
                password.requestFocus()
                return false
            }
            // Trimmed length must be 6 to 20, so 5 or 21 characters both fail.
            if (password.text.toString().trim { it <= ' ' }.length < 6 || password.text.toString().trim { it <= ' ' }.length > 20) {
                Common.showMKPanelError(this@SignUpActivity, resources.getString(R.string.password_length), findViewById(R.id.rlMainView) as RelativeLayout, findViewById(R.id.tvTitle) as TextView,
                        TaxiApplication.gotamRoundedMediumLight)
                password.requestFocus()
                return false
            }
            return true
        } else if (fieldName == "confirm_password") {

            val confirm_password = findViewById(R.id.edit_com_password) as EditText
            val password = findViewById(R.id.edit_password) as EditText
            if (confirm_password.text.toString().trim { it <= ' ' }.isEmpty()) {
                Common.showMKPanelError(this@SignUpActivity, resources.getString(R.string.please_enter_confirm_password), findViewById(R.id.rlMainView) as RelativeLayout, findViewById(R.id.tvTitle) as TextView,
                        TaxiApplication.gotamRoundedMediumLight)
                confirm_password.requestFocus()
                return false
            }
            // Compares untrimmed text, so a trailing space in only one of the two fields makes
            // them differ.
            if (password.text.toString() != confirm_password.text.toString()) {
                Common.showMKPanelError(this@SignUpActivity, resources.getString(R.string.password_confirm), findViewById(R.id.rlMainView) as RelativeLayout, findViewById(R.id.tvTitle) as TextView,
                        TaxiApplication.gotamRoundedMediumLight)
                confirm_password.requestFocus()
                return false
            }
            return true
        } else if (fieldName == "mobile") {
            val mobile = findViewById(R.id.edit_mobile) as EditText
                if (mobile.text.toString().trim { it <= ' ' }.isEmpty()) {
                Common.showMKPanelError(this@SignUpActivity, resources.getString(
                        R.string.please_enter_mobile), findViewById(R.id.rlMainView) as RelativeLayout, findViewById(R.id.tvTitle) as TextView,
                        TaxiApplication.gotamRoundedMediumLight)
                mobile.requestFocus()
                return false
            }
            return true

        } else {

            // The fallback key is used for the date of birth field and checks every later section
            // in order, stopping at the first failure.
            val dob = findViewById(R.id.edit_date_of_birth) as EditText

            if (dob.text.toString().trim { it <= ' ' }.isEmpty()) {
                Common.showMKPanelError(this@SignUpActivity, resources.getString(R.string.please_enter_dob), findViewById(R.id.rlMainView) as RelativeLayout, findViewById(R.id.tvTitle) as TextView,
                        TaxiApplication.gotamRoundedMediumLight)
                dob.requestFocus()
                return false
            }

            val address = findViewById(R.id.edit_address) as EditText

            if (address.text.toString().trim { it <= ' ' }.isEmpty()) {
                Common.showMKPanelError(this@SignUpActivity, resources.getString(R.string.please_provide_address),
                        findViewById(R.id.rlMainView) as RelativeLayout, findViewById(R.id.tvTitle) as TextView, TaxiApplication.gotamRoundedMediumLight)
                address.requestFocus()
                return false

            }
            // Addresses under 6 trimmed characters are rejected here. ValidationRegister only
            // checks that the address is not empty.
            if (address.text.toString().trim { it <= ' ' }.length < 6) {
                Common.showMKPanelError(this@SignUpActivity, resources.getString(R.string.please_provide_valid_address),
                        findViewById(R.id.rlMainView) as RelativeLayout, findViewById(R.id.tvTitle) as TextView, TaxiApplication.gotamRoundedMediumLight)
                address.requestFocus()
                return false

            }

            val state = findViewById(R.id.spinnerState) as Spinner

            // Position 0 is the placeholder. A spinner cannot take text focus, so no field is
            // focused here.
            if (state.selectedItemPosition == 0) {
                Common.showMKPanelError(this@SignUpActivity, resources.getString(R.string.please_select_state), findViewById(R.id.rlMainView) as RelativeLayout,
                        findViewById(R.id.tvTitle) as TextView, TaxiApplication.gotamRoundedMediumLight)

                return false
            }

            val city = findViewById(R.id.edit_city) as EditText

            if (city.text.toString().trim { it <= ' ' }.isEmpty()) {
                Common.showMKPanelError(this@SignUpActivity, resources.getString(R.string.please_select_city), findViewById(R.id.rlMainView) as RelativeLayout, findViewById(R.id.tvTitle) as TextView,
                        TaxiApplication.gotamRoundedMediumLight)
                city.requestFocus()
                return false
            }


            return true
        }
    }

    /**
     * Full form check used before submitting and on Done. It stops at the first failing rule, in
     * this order: name, email, password, confirm password, mobile, date of birth, address, state,
     * city, zip code, terms checkbox. Each failure shows the panel through Common.showMKPanelError
     * and returns false.
     */
    fun ValidationRegister(): Boolean {

        val password = findViewById(R.id.edit_password) as EditText
        // The PasswordValidaton result is only written to the log here and does not affect the
        // outcome.
        Log.d("Passwors", "Password = " + PasswordValidaton(password.text.toString()))

        // Runs before any check, so every call, passing or failing, overwrites the password key
        // with the hash of the current text.
        val editor = userPref!!.edit()
        editor.putString("password", Common.passwordHash(password.text.toString()))
        editor.apply()

        val name = findViewById(R.id.edit_name) as EditText
        if (name.text.toString().trim { it <= ' ' }.isEmpty()) {
            Common.showMKPanelError(this@SignUpActivity, resources.getString(R.string.please_enter_name), findViewById(R.id.rlMainView) as RelativeLayout, findViewById(R.id.tvTitle) as TextView,
                    TaxiApplication.gotamRoundedMediumLight)
            name.requestFocus()
            return false
        }
        // Names under 2 trimmed characters fail, so "A" is rejected and "Al" passes.
        if (name.text.toString().trim { it <= ' ' }.length < 2) {
            Common.showMKPanelError(this@SignUpActivity, resources.getString(R.string.please_min_name), findViewById(R.id.rlMainView) as RelativeLayout, findViewById(R.id.tvTitle) as TextView,
                    TaxiApplication.gotamRoundedMediumLight)
            name.requestFocus()
            return false
        }
        val email = findViewById(R.id.edit_email) as EditText
        if (email.text.toString().trim { it <= ' ' }.isEmpty()) {
            Common.showMKPanelError(this@SignUpActivity, resources.getString(R.string.please_enter_your_email), findViewById(R.id.rlMainView) as RelativeLayout, findViewById(R.id.tvTitle) as TextView,
                    TaxiApplication.gotamRoundedMediumLight)
            email.requestFocus()
            return false
        } else if (email.text.toString().trim { it <= ' ' }.length > 0) {
            if (!isValidEmail(email.text.toString().trim { it <= ' ' })) {
                Common.showMKPanelError(this@SignUpActivity, resources.getString(R.string.please_enter_valid_email), findViewById(R.id.rlMainView) as RelativeLayout, findViewById(R.id.tvTitle) as TextView,
                        TaxiApplication.gotamRoundedMediumLight)
                email.requestFocus()
                return false
            }
        }

        if (password.text.toString().trim { it <= ' ' }.isEmpty()) {
            Common.showMKPanelError(this@SignUpActivity, resources.getString(R.string.please_enter_password), findViewById(R.id.rlMainView) as RelativeLayout, findViewById(R.id.tvTitle) as TextView,
                    TaxiApplication.gotamRoundedMediumLight)
            password.requestFocus()
            return false
        }
        if (password.text.toString().trim { it <= ' ' }.length < 6 || password.text.toString().trim { it <= ' ' }.length > 20) {
            Common.showMKPanelError(this@SignUpActivity, resources.getString(R.string.password_length), findViewById(R.id.rlMainView) as RelativeLayout,
                    findViewById(R.id.tvTitle) as TextView, TaxiApplication.gotamRoundedMediumLight)
            password.requestFocus()
            return false
        }

        val confirm_password = findViewById(R.id.edit_com_password) as EditText
        if (confirm_password.text.toString().trim { it <= ' ' }.isEmpty()) {
            Common.showMKPanelError(this@SignUpActivity, resources.getString(R.string.please_enter_confirm_password), findViewById(R.id.rlMainView) as RelativeLayout, findViewById(R.id.tvTitle) as TextView,
                    TaxiApplication.gotamRoundedMediumLight)
            confirm_password.requestFocus()
            return false
        }
        if (password.text.toString() != confirm_password.text.toString()) {
            Common.showMKPanelError(this@SignUpActivity, resources.getString(R.string.password_confirm), findViewById(R.id.rlMainView) as RelativeLayout, findViewById(R.id.tvTitle) as TextView,
                    TaxiApplication.gotamRoundedMediumLight)
            confirm_password.requestFocus()
            return false
        }

        // Length is counted on the untrimmed text. "123456789" fails on length, and "0000000000"
        // has enough digits but checkMobile returns true for it, so both show the mobile_length
        // error.
        val mobile = findViewById(R.id.edit_mobile) as EditText
        if (mobile.text.toString().trim { it <= ' ' }.isEmpty()) {
            Common.showMKPanelError(this@SignUpActivity, resources.getString(
                    R.string.please_enter_mobile), findViewById(R.id.rlMainView) as RelativeLayout, findViewById(R.id.tvTitle) as TextView,
                    TaxiApplication.gotamRoundedMediumLight)
            mobile.requestFocus()
            return false
        }
        // too short, or made of zeros only
        if (mobile.text.toString().length < 10 || checkMobile(mobile.text.toString())) {
            Common.showMKPanelError(this@SignUpActivity, resources.getString(R.string.mobile_length), findViewById(R.id.rlMainView) as RelativeLayout, findViewById(R.id.tvTitle) as TextView,
                    TaxiApplication.gotamRoundedMediumLight)
            mobile.requestFocus()
            return false
        }


        val dob = findViewById(R.id.edit_date_of_birth) as EditText

        if (dob.text.toString().trim { it <= ' ' }.isEmpty()) {
            Common.showMKPanelError(this@SignUpActivity, resources.getString(R.string.please_enter_dob),
                    findViewById(R.id.rlMainView) as RelativeLayout, findViewById(R.id.tvTitle) as TextView, TaxiApplication.gotamRoundedMediumLight)
            dob.requestFocus()
            return false

        }


        val address = findViewById(R.id.edit_address) as EditText

        if (address.text.toString().trim { it <= ' ' }.isEmpty()) {
            Common.showMKPanelError(this@SignUpActivity, resources.getString(R.string.please_provide_address),
                    findViewById(R.id.rlMainView) as RelativeLayout, findViewById(R.id.tvTitle) as TextView, TaxiApplication.gotamRoundedMediumLight)
            address.requestFocus()
            return false

        }

        val state = findViewById(R.id.spinnerState) as Spinner

        if (state.selectedItemPosition == 0) {
            Common.showMKPanelError(this@SignUpActivity, resources.getString(R.string.please_select_state),
                    findViewById(R.id.rlMainView) as RelativeLayout, findViewById(R.id.tvTitle) as TextView, TaxiApplication.gotamRoundedMediumLight)

            return false
        }



        val city = findViewById(R.id.edit_city) as EditText

        if (city.text.toString().trim { it <= ' ' }.isEmpty()) {
            Common.showMKPanelError(this@SignUpActivity, resources.getString(R.string.please_select_city), findViewById(R.id.rlMainView) as RelativeLayout, findViewById(R.id.tvTitle) as TextView,
                    TaxiApplication.gotamRoundedMediumLight)
            city.requestFocus()
            return false
        }

        val zipCode = findViewById(R.id.edit_zipCode) as EditText

        if (zipCode.text.toString().trim { it <= ' ' }.isEmpty()) {
            Common.showMKPanelError(this@SignUpActivity, resources.getString(R.string.please_enter_zipCode),
                    findViewById(R.id.rlMainView) as RelativeLayout, findViewById(R.id.tvTitle) as TextView,
                    TaxiApplication.gotamRoundedMediumLight)
            city.requestFocus()
            return false
        }
        // Needs at least 5 characters and may not be exactly "00000". "0000" fails on length,
        // while "000000" passes this check.
        if (zipCode.text.toString().length < 5 || zipCode.text.toString() == "00000") {
            Common.showMKPanelError(this@SignUpActivity, resources.getString(R.string.please_select_zipCode),
                    findViewById(R.id.rlMainView) as RelativeLayout, findViewById(R.id.tvTitle) as TextView,
                    TaxiApplication.gotamRoundedMediumLight)
            city.requestFocus()
            return false
        }

        val agreeterms = findViewById(R.id.cbAgreeTC) as CheckBox

        // The terms checkbox is the last gate; sign-up stops here until it is ticked.
        if (!agreeterms.isChecked) {
            Common.showMKPanelError(this@SignUpActivity, resources.getString(R.string.please_check_terms),
                    findViewById(R.id.rlMainView) as RelativeLayout, findViewById(R.id.tvTitle) as TextView,
                    TaxiApplication.gotamRoundedMediumLight)

            city.requestFocus()

            return false
        }

        return true
    }

    /**
     * True only when the letter pattern and the digit pattern each find at least one match
     * anywhere in the text. "abc123" passes and "abcdef" fails. letter is set in onCreate, so
     * calling this any earlier would throw at the !!.
     */
    fun PasswordValidaton(password: String): Boolean {
        val hasLetter = letter!!.matcher(password)
        val hasDigit = digit.matcher(password)
        return if (hasLetter.find() && hasDigit.find()) {
            true
        } else {
            return false
        }
    }

    /**
     * Acts only on RESULT_OK with a non-null intent, routing by request code to the gallery or
     * camera handler. Other codes and cancelled picks leave the current photo unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_FILE && intent != null) {
                onSelectFromGalleryResult(intent)
            } else if (requestCode == Constants.REQUEST_CAMERA && intent != null) {
                onCaptureImageResult(intent)
            }
        }
    }

    /**
     * Reads the thumbnail from the data extra and writes it as JPEG quality 90 to a
     * millisecond-named file in the external storage root. It then shows the thumbnail in the
     * profile view and has savebitmap write a second copy at quality 100; userImage points to that
     * second copy. Write errors are printed, and the flow continues with the bitmap in memory.
     */
    private fun onCaptureImageResult(data: Intent) {
        val thumbnail = data.extras!!.get("data") as Bitmap
        val bytes = ByteArrayOutputStream()
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes)
        val destination = File(android.os.Environment.getExternalStorageDirectory(),
                System.currentTimeMillis().toString() + ".jpg")
        var fo: FileOutputStream
        try {
            destination.createNewFile()
            fo = FileOutputStream(destination)
            fo.write(bytes.toByteArray())
            fo.close()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        (findViewById(R.id.img_add_image) as CircleImageView).setImageBitmap(thumbnail)
        isSelectPhoto = 1
        userImage = savebitmap(thumbnail)
    }

    /**
     * Writes the bitmap as JPEG quality 100 into a Lux folder under external storage, creating the
     * folder first if needed. The name is Snap_, the current milliseconds, an underscore and .jpg.
     * Errors are printed, and the File is returned whether or not the write succeeded.
     */
    private fun savebitmap(bp: Bitmap?): File {
        isSelectPhoto = 1
        val extStorageDirectory = Environment.getExternalStorageDirectory().absolutePath
        val folder = File("$extStorageDirectory/Lux/")
        if (!folder.exists()) {
            folder.mkdirs()
        }
        val name = "Snap_" + System.currentTimeMillis() + "_" + ".jpg"
        val file = File(extStorageDirectory + "/Lux/" + name)
        try {
            val outStream = FileOutputStream(file)
            // When bp is null, the !! throws after FileOutputStream has already created the file.
            // The catch absorbs this, so an empty file's path is returned.
            bp!!.compress(Bitmap.CompressFormat.JPEG, 100, outStream)
            outStream.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return file
    }

    /**
     * Decodes the picked image and crops it to a centered square before showing and saving it. If
     * decoding throws IOException, bm stays null, the view is cleared, and savebitmap receives
     * null.
     */
    private fun onSelectFromGalleryResult(data: Intent?) {
        var bm: Bitmap? = null
        if (data != null) {
            try {
                bm = MediaStore.Images.Media.getBitmap(applicationContext.contentResolver, data.data)
                // The square side is the shorter edge and the offsets center it. A 1200 by 800
                // image gives side 800, x offset (1200 - 800) / 2 = 200 and y offset 0, keeping
                // the middle 800 by 800.
                val image_size = Math.min(bm!!.width, bm.height)
                bm = Bitmap.createBitmap(bm!!, (bm.width - image_size) / 2, (bm.height - image_size) / 2, image_size, image_size)
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
        (findViewById(R.id.img_add_image) as CircleImageView).setImageBitmap(bm)
        userImage = savebitmap(bm)
    }

    /**
     * Shows message in the info panel with the given background resource and slides it up.
     * SlideUpAnimationListener slides it back down when the up animation ends. fillAfter keeps the
     * panel where the animation ends.
     */
    fun LayoutEnimation(color: Int, message: String) {
        (findViewById(R.id.layout_info_panel) as RelativeLayout)!!.setBackgroundResource(color)
        if ((findViewById(R.id.layout_info_panel) as RelativeLayout)!!.visibility == View.GONE)
            (findViewById(R.id.layout_info_panel) as RelativeLayout)!!.visibility = View.VISIBLE
        (findViewById(R.id.subtitle) as TextView)!!.setText(message)
        val slideUpAnimation = AnimationUtils.loadAnimation(applicationContext, R.anim.slide_up_map)
        (findViewById(R.id.layout_info_panel) as RelativeLayout)!!.startAnimation(slideUpAnimation)
        slideUpAnimation.setFillAfter(true)
        slideUpAnimation.setDuration(2000L)
        slideUpAnimation.setAnimationListener(SlideUpAnimationListener())
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * All three permission request codes are handled the same way: when the first result is
     * granted, the action stored in userChoosenTask is repeated. A denied or empty result does
     * nothing.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == UtilityPermissionsCheck.MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE) {

            if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (userChoosenTask == "Take Photo")
                    cameraImageIntent()
                else if (userChoosenTask == "Choose from Library")
                    galleryImageIntent()
            }

        } else if (requestCode == UtilityPermissionsCheck.MY_PERMISSIONS_REQUEST_CAMERA) {

            if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (userChoosenTask == "Take Photo")
                    cameraImageIntent()
                else if (userChoosenTask == "Choose from Library")
                    galleryImageIntent()
            }

        } else if (requestCode == UtilityPermissionsCheck.MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE) {

            if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (userChoosenTask == "Take Photo")
                    cameraImageIntent()
                else if (userChoosenTask == "Choose from Library")
                    galleryImageIntent()
            }

        }

    }

    /**
     * Callback from the spinner date pickers. It saves the date as yyyy-MM-dd under date_of_birth
     * for hitSignupService and shows a readable form through changeDate. It then moves focus to
     * the address and forces the keyboard open. monthOfYear is zero-based, as Calendar.MONTH
     * expects, and the MM pattern prints it one-based.
     */
    override fun onDateSet(view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {

        myCalendar?.set(Calendar.YEAR, year)
        myCalendar?.set(Calendar.MONTH, monthOfYear)
        myCalendar?.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val editor = userPref!!.edit()
        editor.putString("date_of_birth", dateFormat.format(myCalendar?.getTime()))
        Log.d("date_of_birth", dateFormat.format(myCalendar?.getTime()))
        editor.apply()
        val str = changeDate(dateFormat.format(myCalendar?.getTime()))
        val dob = (findViewById(R.id.edit_date_of_birth) as EditText?)
        if (dob != null) {
            dob.setText(str)
        }
        (findViewById(R.id.edit_address) as EditText).requestFocus()
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    }

    /**
     * Turns a yyyy-MM-dd string into a month label, the day, and the year. For example, a month
     * part "07" and day part "04" give "July 04" followed by the year. The day keeps its leading
     * zero.
     */
    private fun changeDate(str: String?): String {
        var dateValue = ""

        // Expects exactly three dash-separated parts. A null str throws at the !!, and fewer than
        // three parts throws when indexing.
        val equalParts = str?.split("-")!!
        yearResponce = equalParts[0]
        monthResponce = equalParts[1]
        dateResponce = equalParts[2]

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

        dateValue = "$stringFormatemonth $dateResponce $yearResponce"

        return dateValue
    }

    override fun failureOnBackendTokenReasonon(msg: String?) {
        TODO("not implemented")
    }

    override fun onBackPressed() {
        // super finishes the activity first, then the preferences are cleared. System back
        // therefore removes every stored value, the same as the back arrow.
        super.onBackPressed()
        val pres = PreferenceManager.getDefaultSharedPreferences(this@SignUpActivity)
        val edit = pres?.edit()
        edit?.clear()
        edit?.apply()

    }

    private inner class PasswordFocusListener internal constructor() : View.OnFocusChangeListener {
        override fun onFocusChange(v: View, hasFocus: Boolean) {

        }
    }

    /**
     * Below API 23, where permissions are granted at install time, it shows a plain two-button
     * dialog. From API 23 up, it shows the custom dialog only when
     * UtilityPermissionsCheck.checkPermission returns true. Any exception while building either
     * dialog is printed and the tap is ignored.
     */
    private inner class ProfileImageClickListener internal constructor() : View.OnClickListener {
        override fun onClick(v: View) {

            try {

                if (Build.VERSION.SDK_INT < 23) {

                    val alertDialog = AlertDialog.Builder(this@SignUpActivity)
                    alertDialog.setTitle("Add Photo")
                    alertDialog.setMessage("Upload an Image or take a photo")

                    alertDialog.setPositiveButton("Take Photo"
                    ) { dialog, which ->
                        dialog.cancel()
                        cameraImageIntent()
                    }

                    alertDialog.setNegativeButton("Choose from Gallery"
                    ) { dialog, which ->
                        dialog.cancel()
                        galleryImageIntent()
                    }

                    // Showing Alert Message
                    alertDialog.show()
                } else {

                    val result = UtilityPermissionsCheck.checkPermission(this@SignUpActivity)

                    if (result) {

                        val view = View.inflate(this@SignUpActivity, R.layout.open_camera_dialog, null)

                        // A new dialog is inflated on every tap. Its camera and gallery buttons
                        // record userChoosenTask before launching so that a later permission grant
                        // can repeat the same choice.
                        OpenCameraDialog = Dialog(this@SignUpActivity, android.R.style.Theme_Translucent_NoTitleBar)
                        OpenCameraDialog.setCancelable(true)
                        OpenCameraDialog.setContentView(view)
                        val txtTitle = OpenCameraDialog.findViewById<View>(R.id.txtTitle) as TextView
                        val buttonCamera = OpenCameraDialog.findViewById<View>(R.id.btn_open_camera) as Button
                        val buttonGallery = OpenCameraDialog.findViewById<View>(R.id.btn_open_gallery) as Button
                        val buttonCancel = OpenCameraDialog.findViewById<View>(R.id.btn_cancel) as Button

                        txtTitle.setTypeface(TaxiApplication.gotamRoundedMediumLight)
                        buttonCamera.setTypeface(TaxiApplication.gotamRoundedMediumLight)
                        buttonGallery.setTypeface(TaxiApplication.gotamRoundedMediumLight)
                        buttonCancel.setTypeface(TaxiApplication.gotamRoundedMediumLight)

                        buttonCamera.setOnClickListener {
                            userChoosenTask="Take Photo"
                            OpenCameraDialog.dismiss()
                            cameraImageIntent()
                        }

                        buttonGallery.setOnClickListener {
                            userChoosenTask="Choose from Library"
                            OpenCameraDialog.dismiss()
                            galleryImageIntent()
                        }

                        buttonCancel.setOnClickListener {
                            OpenCameraDialog.dismiss()
                        }
                        OpenCameraDialog.show()

                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }


    /**
     * Clears focus from every form field and toggles the soft keyboard, so a tap on the background
     * leaves no field active.
     */
    private inner class ProfileScrollClickListener internal constructor() : View.OnClickListener {
        override fun onClick(v: View) {

            (findViewById(R.id.edit_name) as EditText?)?.clearFocus()
            (findViewById(R.id.edit_mobile) as EditText?)?.clearFocus()
            (findViewById(R.id.edit_email) as EditText?)?.clearFocus()
            (findViewById(R.id.edit_password) as EditText?)?.clearFocus()
            (findViewById(R.id.edit_com_password) as EditText?)?.clearFocus()
            (findViewById(R.id.edit_date_of_birth) as EditText?)?.clearFocus()
            (findViewById(R.id.edit_address) as EditText?)?.clearFocus()
            (findViewById(R.id.edit_city) as EditText?)?.clearFocus()
            (findViewById(R.id.edit_zipCode) as EditText?)?.clearFocus()
            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).toggleSoftInput(InputMethodManager.RESULT_UNCHANGED_HIDDEN, 0)
        }
    }

    /**
     * Chains the slide-down after the slide-up started by LayoutEnimation. Only onAnimationEnd
     * does any work.
     */
    private inner class SlideUpAnimationListener internal constructor() : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {

        }

        /**
         * Loads slide_down_map and starts it on the info panel with fillAfter, so the panel stays
         * where the slide-down ends. Exceptions, such as a missing panel, are printed and ignored.
         */
        override fun onAnimationEnd(animation: Animation) {
            try {

                val slide_down = AnimationUtils.loadAnimation(applicationContext, R.anim.slide_down_map)
                (findViewById(R.id.layout_info_panel) as RelativeLayout)!!.startAnimation(slide_down)
                slide_down.setFillAfter(true)
                slide_down.setDuration(1000L)


            } catch (e: Exception) {
                e.printStackTrace()

            }

        }

        override fun onAnimationRepeat(animation: Animation) {

        }
    }

    // true when the number is non-empty and made of zeros only
    private fun checkMobile(number: String): Boolean {
        val digits = number.length
        var zeroDigit = false
        // Stops at the first non-zero character. "000100" sets false at index 3 and breaks, and an
        // empty string skips the loop and stays false.
        for (index in 0 until digits) {
            if ('0'.compareTo(number[index]) == 0) {
                zeroDigit = true
            } else {
                zeroDigit = false
                break
            }
        }
        return zeroDigit
    }


    /**
     * Input filter attached to edit_name in onCreate. It reads that field by id, so it only
     * applies to the name field.
     */
    fun ignoreFirstWhiteSpace(): InputFilter {
        // Returning "" drops the inserted text, and returning null keeps it as typed. Whitespace
        // is dropped only while the name field holds exactly one character, so a space typed after
        // "J" is ignored, while a space after "Jo" or in an empty field is kept.
        return InputFilter { source, start, end, dest, dstart, dend ->
            var i = start
            while (i < end) {
                if (Character.isWhitespace(source[i])) {

                    if ((findViewById(R.id.edit_name) as EditText).getText().toString().length== 1)
                        return@InputFilter ""
                }
                i++
            }

            null
        }
    }

    companion object {

        /**
         * Request code for the gallery chooser in galleryImageIntent, matched again in
         * onActivityResult.
         */
        val SELECT_FILE = 200

        /**
         * Empty or null-length text returns false without running the pattern. Otherwise the whole
         * text must match the platform EMAIL_ADDRESS pattern.
         */
        fun isValidEmail(target: CharSequence): Boolean {
            return if (TextUtils.isEmpty(target)) {
                false
            } else {
                Patterns.EMAIL_ADDRESS.matcher(target).matches()
            }
        }
    }


}
