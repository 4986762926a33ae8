/*
 * Runs the rider sign-in screen. A rider can log in with email and password through the login
 * presenter, or sign in with Google or Facebook and pass the provider id to the social-login
 * presenter. The activity is the view for both presenters: showProgress, hideProgress and onLogin
 * answer the password path, and the three onSocail callbacks answer the social path. Default
 * SharedPreferences hold the shared state. Provider profile fields are written before the social
 * call so that the sign-up screen can be prefilled if it fails, and user fields plus "isLogin" are
 * written on success before LandingScreen opens.
 */
package com.privomex.rider.userLoginMvp

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Typeface
import android.os.Bundle
import android.preference.PreferenceManager
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.facebook.login.widget.LoginButton
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.GoogleApiClient
import com.google.firebase.FirebaseApp
import com.google.firebase.iid.FirebaseInstanceId
import com.google.gson.Gson
import com.privomex.rider.GoogleSignUpMvp.GoogleSignUpBean
import com.privomex.rider.GoogleSignUpMvp.Presenter.SocialLoginPresenterImp
import com.privomex.rider.GoogleSignUpMvp.View.SocailLoginView
import com.privomex.rider.R
import com.privomex.rider.TaxiApplication
import com.privomex.rider.activities.LandingScreen
import com.privomex.rider.models.Response.UserLoginDetailModel
import com.privomex.rider.passwordForgotVIPER.ForgotActivity
import com.privomex.rider.userLoginMvp.Presenter.LoginPresenterImp
import com.privomex.rider.userLoginMvp.View.LoginView
import com.privomex.rider.userSignupMvp.SignUpActivity
import com.privomex.rider.utility.Common
import com.privomex.rider.utility.gpsLocation.GPSTracker
import org.json.JSONException
import org.json.JSONObject
import java.util.Arrays

/**
 * Serves as its own click listener, login view, Google connection-failure listener and
 * social-login view, so both presenters report back by calling methods on this instance.
 */
class LoginActivity : AppCompatActivity(), View.OnClickListener, LoginView, GoogleApiClient.OnConnectionFailedListener, SocailLoginView{
    //------Googleplus integration------
    private lateinit var mGoogleApiClient: GoogleApiClient
    /**
     * Request code for the Google sign-in intent; onActivityResult compares against it to tell the
     * Google result apart from the Facebook result, which reaches the same method.
     */
    private val RC_SIGN_IN = 7

    private var RobotoBold: Typeface? = null
    private var passwordShowHide = false
    private lateinit var loginPresenterImp: LoginPresenterImp
    private lateinit var progressbarLogin: ProgressBar
    /**
     * Default SharedPreferences, read and written by every login path here and by onBackPressed.
     */
    internal lateinit var userPref: SharedPreferences
    /**
     * Facebook login results reach the registered FacebookCallback only because onActivityResult
     * forwards every result to this manager.
     */
    internal lateinit var callbackManager: CallbackManager
    /**
     * Firebase instance token, re-read just before each presenter call; it becomes an empty string
     * when Firebase has none yet.
     */
    var token: String? = null
    private lateinit var progressDialog:Dialog
    //-------- Social sign up-----------
    private lateinit var socialLoginPresenter: SocialLoginPresenterImp


    //-------- Fb sign up-----------
    private var loginButton: LoginButton? = null


   //-- -------- Gps location---------
    internal var PickupLatitude: Double = 0.toDouble()
    /**
     * Set from GPSTracker only in onLogin; the social success path sends whatever these hold,
     * which stays 0.0 unless a password login set them earlier.
     */
    internal var PickupLongtude: Double = 0.toDouble()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_screen_activity)
        // Firebase must be initialised before FirebaseInstanceId is queried in any of the login
        // paths.
        FirebaseApp.initializeApp(this)
        // Created before any Facebook button tap, since both registerCallback and onActivityResult
        // use it.
        callbackManager = CallbackManager.Factory.create()
        setfonts()
        // Full-screen translucent dialog that the user cannot dismiss with back.
        progressDialog = Dialog(this, android.R.style.Theme_Translucent_NoTitleBar)
        progressDialog.setContentView(R.layout.custom_progress_dialog)
        progressDialog.setCancelable(false)
        userPref = PreferenceManager.getDefaultSharedPreferences(this)
        loginPresenterImp = LoginPresenterImp(this)
        socialLoginPresenter=SocialLoginPresenterImp(this)
        progressbarLogin = findViewById(R.id.progressbarLogin)

        //-------------Login With Google------------
        // Configure sign-in to request the user's email
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build()
        // enableAutoManage ties the client's connect and disconnect to this activity's lifecycle
        // and routes connection failures to onConnectionFailed.
        mGoogleApiClient = GoogleApiClient.Builder(this).enableAutoManage(this, this).addApi(Auth.GOOGLE_SIGN_IN_API, gso).build()

        val googleSingUp = findViewById<Button>(R.id.googleSingUp)
        googleSingUp.setOnClickListener {
            // Google sign-in starts only with a network; otherwise a toast is shown and nothing
            // else happens.
            if (Common.isNetworkAvailable(this@LoginActivity)) {
                signIn()
            } else {
                Toast.makeText(this@LoginActivity, getString(R.string.network_prob_msg), Toast.LENGTH_LONG).show()
            }
        }

        //-------------Login With Facebook------------
        val fbSingUp = findViewById<Button>(R.id.fbSingUp)
        fbSingUp.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (Common.isNetworkAvailable(this@LoginActivity)) {
                    // Logs out any cached Facebook session, so logInWithReadPermissions always
                    // shows the login flow again.
                    if (AccessToken.getCurrentAccessToken() != null){
                        LoginManager.getInstance().logOut()
                    }
                    // Launches the Facebook login activity; its result comes back later through
                    // onActivityResult into callbackManager.
                    LoginManager.getInstance().logInWithReadPermissions(this@LoginActivity, Arrays.asList("public_profile","email, user_birthday"))
                    // Registered on each tap, but before the result can arrive, because the login
                    // result is delivered asynchronously through onActivityResult.
                    LoginManager.getInstance().registerCallback(callbackManager,object : FacebookCallback<LoginResult> {
                        override fun onSuccess(loginResult: LoginResult) {
                            // Clears the SDK session right away; loginResult still carries the
                            // access token used for the Graph request below.
                            LoginManager.getInstance().logOut()
                            Log.d("loginFb", "loginResult = " + loginResult)

                            // Graph "me" request; onCompleted receives the profile JSON, or null
                            // when the call fails.
                            val request = GraphRequest.newMeRequest(
                                    loginResult!!.accessToken ,object : GraphRequest.GraphJSONObjectCallback {
                                override fun onCompleted(jsonObject: JSONObject?, response: GraphResponse?) {
                                    Log.d("object", "object = " + jsonObject + "==" + response)
                                    Log.d("", "loginResult = " + response)
                                    if (jsonObject != null){
                                        LoginManager.getInstance().logOut()
                                        try {
                                            var id = ""
                                            var name = ""
                                            var email = ""
                                            var photoUrl = ""
                                            // Each field falls back to an empty string when the
                                            // response omits it, so a missing email is stored as
                                            // "".
                                            if (jsonObject.has("id")) {
                                                id = jsonObject.getString("id")
                                            }
                                            if (jsonObject.has("email")) {
                                                email = jsonObject.getString("email")
                                            }
                                            if (jsonObject.has("name")) {
                                                name = jsonObject.getString("name")
                                            }
                                            // The large profile picture URL is derived from the
                                            // Facebook id alone.
                                            photoUrl = "https://graph.facebook.com/$id/picture?type=large"

                                            //Fb add shared pref
                                            val editor = userPref.edit()
                                            editor.putString("fId", id)
                                            editor.apply()
                                            val editorfEmail = userPref.edit()
                                            editorfEmail.putString("fEmail", email)
                                            editorfEmail.apply()
                                            val editorfName = userPref.edit()
                                            editorfName.putString("fbName", name)
                                            editorfName.apply()
                                            val editorfPhotoUrl = userPref.edit()
                                            editorfPhotoUrl.putString("fphotoUrl", photoUrl)
                                            editorfPhotoUrl.apply()

                                            //Get the token
                                            token = FirebaseInstanceId.getInstance().token ?: ""

                                            // The Facebook id goes in the first argument and the
                                            // second stays empty; the source "fb" matters because
                                            // the failure callback treats any source other than
                                            // "gmail" as Facebook.
                                            socialLoginPresenter.getSocailLoginPresenter(id,"","facebook_id",token ?: "","fb")

                                        } catch (e: JSONException) {
                                            e.printStackTrace()
                                        }
                                    }else{
                                        // Reached when the Graph call returns no JSON object.
                                        Toast.makeText(this@LoginActivity, "Access denied" ,Toast.LENGTH_LONG).show()
                                    }
                                }
                            })

                            val parameters = Bundle()
                            // Without a fields parameter the "me" request returns only a minimal
                            // profile, so the email and picture fields are listed explicitly.
                            parameters.putString("fields", "id, name, first_name, last_name, picture.type(large), email")
                            request.setParameters(parameters)
                            // Runs off the main thread; onCompleted is called once the response
                            // arrives.
                            request.executeAsync()

                        }
                        override fun onCancel() {
                            Log.d("cancel", "cancel = ")

                        }
                        override fun onError(exception: FacebookException) {
                            Log.d("fb error", "fb error = " + exception.message)

                            println("exception >>" + exception.message)
                        }
                    })
                } else {
                    Toast.makeText(this@LoginActivity, getString(R.string.network_prob_msg), Toast.LENGTH_LONG).show()
                }
            }
        })

        // ------------------Normal Login-----------------
        val btnLogIn = findViewById<TextView>(R.id.txtSignIn)
        btnLogIn?.setOnClickListener {
            val username = (findViewById<EditText>(R.id.edit_username)?.text).toString().trim { it <= ' ' }
            if (username.isEmpty()){
                Common.showMKPanelError(this@LoginActivity, "Please enter your email", findViewById(R.id.rlMainView), findViewById(R.id.tvTitle), TaxiApplication.gotamRoundedBook)
                return@setOnClickListener
            }
            // Checks run in order (empty email, malformed email, empty password), and the first
            // failure shows its panel and stops the click handler.
            if (!isValidEmail(username!!)){
                Common.showMKPanelError(this@LoginActivity, "Please enter valid email", findViewById(R.id.rlMainView), findViewById(R.id.tvTitle), TaxiApplication.gotamRoundedBook)
                return@setOnClickListener
            }
            val password = (findViewById<EditText>(R.id.edit_password)?.text).toString()
            // A password made only of whitespace counts as empty.
            if (password.trim{ it <=' '}.isEmpty()){
                Common.showMKPanelError(this@LoginActivity, "Please enter your password", findViewById(R.id.rlMainView), findViewById(R.id.tvTitle), TaxiApplication.gotamRoundedBook)
                return@setOnClickListener
            }
            // Password
            val editor1 = userPref.edit()
            editor1.putString("password", Common.passwordHash(password))
            editor1.apply()


            if (Common.isNetworkAvailable(this@LoginActivity)) {
                //Get the token
                token = FirebaseInstanceId.getInstance().token ?: ""
                Log.d("Token",""+token)
                // The sign-in text is made unclickable while the request is in flight so a second
                // tap cannot send another login; hideProgress or onLogin turns it back on.
                findViewById<TextView>(R.id.txtSignIn)?.isFocusable = false
                findViewById<TextView>(R.id.txtSignIn)?.isFocusableInTouchMode = false
                findViewById<TextView>(R.id.txtSignIn)?.isClickable = false
                // Hide keyboard if a view has focus
                val view = this@LoginActivity.getCurrentFocus()
                // The keyboard can only be hidden through a window token, so this step is skipped
                // when no view has focus.
                if (view != null) {
                    val inputManager = this@LoginActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputManager.hideSoftInputFromWindow(view.windowToken, 0)
                }
                // The presenter answers asynchronously through showProgress, hideProgress and
                // onLogin.
                loginPresenterImp.getLoginCredentials(token ?: "",username!!,password.trim { it <= ' ' })
            } else {
                Toast.makeText(this@LoginActivity, getString(R.string.network_prob_msg), Toast.LENGTH_LONG).show()
            }
        }
        val forgotPassword = findViewById<TextView>(R.id.txt_forgot_pass)
        forgotPassword?.setOnClickListener {
            val intent = Intent(this@LoginActivity, ForgotActivity::class.java)
            startActivity(intent)
        }
        val createAcount = findViewById<Button>(R.id.btnCreateAcnt)
        createAcount.setOnClickListener {
            val intent = Intent(this@LoginActivity, SignUpActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * Each lookup uses a safe call, so a view absent from the layout is skipped instead of
     * throwing.
     */
    private fun setfonts() {
        findViewById<EditText>(R.id.edit_username)?.typeface = TaxiApplication.gotamRoundedMediumLight
        findViewById<EditText>(R.id.edit_password)?.typeface = TaxiApplication.gotamRoundedMediumLight
        findViewById<TextView>(R.id.txtSignIn)?.typeface = TaxiApplication.gotamRoundedMediumLight
        findViewById<TextView>(R.id.txt_forgot_pass)?.typeface = TaxiApplication.gotamRoundedMediumLight
        findViewById<TextView>(R.id.signInText)?.typeface = TaxiApplication.gotamRoundedBook
        findViewById<Button>(R.id.btnCreateAcnt)?.typeface = TaxiApplication.gotamRoundedMediumLight
        findViewById<TextView>(R.id.fastLogin)?.typeface = TaxiApplication.gotamRoundedMediumLight
    }

    override fun onClick(v: View) {
        val id = v.id
        // Only clicks on layout_login_main are handled; any other view id is ignored.
        if (id == R.id.layout_login_main) {
            // Animates only when the panel is visible and the activity is not finishing, so repeat
            // clicks on a hidden panel do nothing.
            if (findViewById<RelativeLayout>(R.id.rlMainView)?.visibility == View.VISIBLE && !isFinishing) {

                // RELATIVE_TO_SELF values are multiples of the view's own size, so -100f moves the
                // panel up by 100 times its height, well off screen.
                val animate = TranslateAnimation(
                        TranslateAnimation.RELATIVE_TO_SELF, 0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0f,
                        TranslateAnimation.RELATIVE_TO_SELF, -100f)
                // At 10 ms the slide is effectively instant; fillAfter keeps the panel at its end
                // position until it is set GONE.
                animate.duration = 10
                animate.fillAfter = true
                findViewById<RelativeLayout>(R.id.rlMainView)?.startAnimation(animate)
                // Attaching the listener after startAnimation still works because the animation
                // begins on the next frame; onAnimationEnd then removes the panel from layout.
                animate.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {}
                    override fun onAnimationRepeat(animation: Animation) {}
                    override fun onAnimationEnd(animation: Animation) {
                        findViewById<RelativeLayout>(R.id.rlMainView)?.visibility = View.GONE
                    }
                })
            }
        }

    }

    override fun showProgress() {
        progressbarLogin.visibility= View.VISIBLE
    }

    /**
     * Besides hiding the spinner, restores the sign-in text's clickability that the login click
     * disabled.
     */
    override fun hideProgress() {
        findViewById<TextView>(R.id.txtSignIn)?.isFocusable = true
        findViewById<TextView>(R.id.txtSignIn)?.isFocusableInTouchMode = true
        findViewById<TextView>(R.id.txtSignIn)?.isClickable = true
        progressbarLogin.visibility= View.GONE
    }

    /**
     * Re-enables sign-in first so that every outcome, including an unknown status, leaves the
     * button usable.
     */
    override fun onLogin(msg: String, userLoginDetailModel: UserLoginDetailModel) {
        findViewById<TextView>(R.id.txtSignIn)?.isFocusable = true
        findViewById<TextView>(R.id.txtSignIn)?.isFocusableInTouchMode = true
        findViewById<TextView>(R.id.txtSignIn)?.isClickable = true
        // Only "success" stores data and only "failed" shows a toast; any other status leaves the
        // screen unchanged.
        if (userLoginDetailModel.status == "success"){
            val gson = Gson()
            // The whole user detail is kept as JSON under "userDetail" alongside the separate keys
            // below.
            val json = gson.toJson(userLoginDetailModel.userDetail)
            Log.d("LoginActivityCabDetail",json)

            val editor12 = userPref.edit()
            editor12.putString("userDetail", json)
            editor12.apply()

            var editor = userPref.edit()
            editor.putString("isLogin","1")
            editor.apply()

            editor = userPref.edit()
            // Passing null to putString removes the key, so a field missing from userDetail clears
            // any value stored earlier.
            editor.putString("id", userLoginDetailModel.userDetail?.id)
            editor.apply()
            Log.d("LoginActivity id", userLoginDetailModel.userDetail?.id)

            editor = userPref.edit()
            editor.putString("name",userLoginDetailModel.userDetail?.name)
            editor.apply()
            Log.d("LoginActivity name", userLoginDetailModel.userDetail?.name)

            editor = userPref.edit()
            editor.putString("username",userLoginDetailModel.userDetail?.username)
            editor.apply()
            Log.d("LoginActivity username", userLoginDetailModel.userDetail?.username)

            editor = userPref.edit()
            editor.putString("image", userLoginDetailModel.userDetail?.image)
            editor.apply()

            editor = userPref.edit()
            editor.putString("mobile", userLoginDetailModel.userDetail?.mobile)
            editor.apply()

            editor = userPref.edit()
            editor.putString("email", userLoginDetailModel.userDetail?.email)
            editor.apply()

            editor = userPref.edit()
            editor.putString("userImage",userLoginDetailModel.userDetail?.image)
            editor.apply()

            editor = userPref.edit()
            editor.putString("imagePath",userLoginDetailModel.userimagepath)
            editor.apply()

            editor = userPref.edit()
            editor.putString("date_of_birth",userLoginDetailModel.userDetail?.dob)
            editor.apply()

            editor = userPref.edit()
            editor.putString("gender",userLoginDetailModel.userDetail?.gender)
            editor.apply()

            editor = userPref.edit()
            editor.putString("backendToken",userLoginDetailModel.backendToken)
            editor.apply()

            // Navigation also needs msg to be "success": with status "success" but another msg,
            // the preferences are written and the screen stays open.
            if (msg == "success"){
                // Location is read at this moment and passed to LandingScreen as extras.
                val gps = GPSTracker(this)
                PickupLatitude  = gps.latitude
                PickupLongtude  = gps.longitude
                val intent = Intent(this, LandingScreen::class.java)
                intent.putExtra("pickupLatitude", PickupLatitude)
                intent.putExtra("pickupLongtude", PickupLongtude)
                startActivity(intent)
                finish()
            }
        } else if (userLoginDetailModel.status == "failed"){
            Toast.makeText(this@LoginActivity, resources.getString(R.string.onFailedLogin), Toast.LENGTH_SHORT).show()
        }
    }

    //---------Googleplus integration starts---------
    override fun onConnectionFailed(p0: ConnectionResult) {

    }

    private fun signIn() {
        // The result returns to onActivityResult with RC_SIGN_IN.
        val signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient)
        startActivityForResult(signInIntent, RC_SIGN_IN)
    }



    private fun signOut() {
        // The callback calls updateUI with a null account, which does nothing there.
        Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback { updateUI(null,false) }
    }

    private fun revokeAccess() {
        Auth.GoogleSignInApi.revokeAccess(mGoogleApiClient).setResultCallback { updateUI(null,false) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded for every request code so that Facebook login results reach their callback.
        callbackManager.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RC_SIGN_IN) {
            val result = Auth.GoogleSignInApi.getSignInResultFromIntent(data)
            // On both success and failure the Google session is signed out afterwards, so each tap
            // starts a fresh sign-in.
            if (result.isSuccess) {
                val acct = result.signInAccount
                updateUI(acct,false)
                signOut()
            } else {
                updateUI(null,true)
                signOut()
            }
            // Checked separately from isSuccess, so a network failure gets this extra toast after
            // the failure branch has run.
            if (result.status.statusCode == CommonStatusCodes.NETWORK_ERROR){
                Toast.makeText(this, getString(R.string.check_network), Toast.LENGTH_LONG).show()
            }
        }

    }


    private fun updateUI(acct: GoogleSignInAccount?, isShowError: Boolean?) {
        // Acts only on a real account; null calls from signOut and failed results fall through
        // with no effect.
        if (acct != null) {

            token = FirebaseInstanceId.getInstance().token ?: ""
            Log.d("Token",token)
            // These gmail keys are read back by onSocailLoginPresenterFailure to prefill sign-up.
            var editor = userPref.edit()
            editor.putString("gmailEmailId", acct.email)
            editor.apply()
            editor = userPref.edit()
            editor.putString("gmailId", acct.id)
            editor.apply()
            editor = userPref.edit()
            editor.putString("gmailName", acct.displayName)
            editor.apply()
            editor = userPref.edit()
            editor.putString("gmailPhoto", acct.photoUrl.toString())
            editor.apply()
            Log.d("GOOGLE", "Google User email: " + acct.id)
            Log.d("GOOGLE", "Google User email: " + acct.email)
            Log.d("GOOGLE", "Google User email: " + acct.photoUrl)
            Log.d("GOOGLE", "Google User email: " + acct.displayName)
            Log.d("GOOGLE", "Google User email: " + acct.givenName)

            // Mirrors the Facebook call with the slots swapped: the first argument stays empty and
            // the Google id goes second, with "gmail_id" and the "gmail" source that the failure
            // callback checks for.
            socialLoginPresenter.getSocailLoginPresenter("",acct.id.toString(),"gmail_id",token ?: "","gmail")

        }
    }

    fun isValidEmail(target: CharSequence): Boolean {
        return if (TextUtils.isEmpty(target)) {
            false
        } else {
            android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches()
        }
    }

    /**
     * Opens sign-up with the provider profile stored earlier, choosing the gmail keys only when
     * loginSource is exactly "gmail" and the Facebook keys otherwise.
     */
    override fun onSocailLoginPresenterFailure(msg: String, socialLoginBean: GoogleSignUpBean, loginSource : String) {
        val intent = Intent(this, SignUpActivity::class.java)
        if (loginSource == "gmail") {
            // Missing gmail values default to "No name defined", while missing Facebook values
            // below default to an empty string.
            intent.putExtra("EmailId", userPref.getString("gmailEmailId", "No name defined"))
            intent.putExtra("PhotoUrl", userPref.getString("gmailPhoto", "No name defined"))
            intent.putExtra("gmailId", userPref.getString("gmailId", "No name defined"))
            intent.putExtra("gmailName", userPref.getString("gmailName", "No name defined"))
        } else{
            intent.putExtra("fId", userPref.getString("fId", ""))
            intent.putExtra("fEmail", userPref.getString("fEmail", ""))
            intent.putExtra("fbName", userPref.getString("fbName", ""))
            intent.putExtra("fphotoUrl", userPref.getString("fphotoUrl", ""))
        }
        // This activity is not finished, so backing out of sign-up returns here.
        startActivity(intent)
    }

    /**
     * Serializes the cab, user, time and country details, but only the user detail JSON is stored.
     */
    override fun onSocailLoginSuccess(msg: String, socialLoginBean: GoogleSignUpBean) {
        var editor: SharedPreferences.Editor
        val gson = Gson()
        val json = gson.toJson(socialLoginBean.cabDetails)
        val dataJson = gson.toJson(socialLoginBean.userDetail)
        val timeJson = gson.toJson(socialLoginBean.timeDetail)
        val countryJson = gson.toJson(socialLoginBean.countryDetail)

        Log.d("LoginActivityCabDetail", json)


        // "userDetail" is written before the status is checked, so it is replaced even when the
        // login is not a success.
        editor = userPref.edit()
        editor.putString("userDetail", dataJson)
        editor.apply()



        Log.d("SIGN_UP_URL", "SIGN_UP_URL result= " + socialLoginBean.status!!)
        // Everything below runs only when Common.ShowHttpErrorMessage returns true for the server
        // message.
        if (Common.ShowHttpErrorMessage(this, socialLoginBean.message)) {
            try {
                if (socialLoginBean.status == "success") {

                    // User id
                    editor = userPref.edit()
                    editor.putString("id", socialLoginBean.userDetail?.id)
                    editor.apply()
                    // User full name
                    editor = userPref.edit()
                    editor.putString("name", socialLoginBean.userDetail?.name)
                    editor.apply()
                    // User Image
                    editor = userPref.edit()
                    // Uses a non-null assertion, so a success response must carry userDetail; the
                    // NullPointerException it would throw is not a JSONException and is not caught
                    // below.
                    editor.putString("image", socialLoginBean.userDetail!!.image)
                    editor.apply()

                   //Image url path
                    editor = userPref.edit()
                    editor.putString("imagePath",socialLoginBean.userimagepath)
                    editor.apply()


                    // User user name
                    editor = userPref.edit()
                    editor.putString("username", socialLoginBean.userDetail?.username)
                    editor.apply()
                    // User mobile number
                    editor = userPref.edit()
                    editor.putString("mobile", socialLoginBean.userDetail?.mobile)
                    editor.apply()
                    // User Email
                    editor = userPref.edit()
                    editor.putString("email", socialLoginBean.userDetail?.email)
                    editor.apply()

                    editor = userPref.edit()
                    editor.putString("isLogin","1")
                    editor.apply()


                    editor = userPref.edit()
                    editor.putString("userImage",socialLoginBean.userDetail?.image)
                    editor.apply()


                    // Date of birth
                    editor = userPref.edit()
                    editor.putString("date_of_birth", socialLoginBean.userDetail?.dob)
                    Log.d("date_of_birth",socialLoginBean.userDetail?.dob)
                    editor.apply()

                    // Backend token
                    editor = userPref.edit()
                    editor.putString("backendToken",socialLoginBean.backendToken)
                    editor.apply()

                    //Gender
                    editor = userPref.edit()
                    // Social logins store an empty gender instead of a value from the response.
                    editor.putString("gender","")
                    editor.apply()

                    if (socialLoginBean.userDetail!!.facebookId == "") {
                        editor = userPref.edit()
                        editor.putString("facebook_id", socialLoginBean.userDetail?.facebookId)
                        editor.apply()
                    }

                    // Sends the current pickup fields, which stay 0.0 unless a password login has
                    // already run GPSTracker.
                    val intent = Intent(this, LandingScreen::class.java)
                    intent.putExtra("pickupLatitude", PickupLatitude)
                    intent.putExtra("pickupLongtude", PickupLongtude)
                    startActivity(intent)
                    finish()

                } else if (socialLoginBean.status == "failed") {
                    Log.d("SIGN_UP_URL", "SIGN_UP_URL status = " + socialLoginBean.status!!)
                    // The status string itself ("failed") is what gets passed to the error
                    // display.
                    Common.showLoginRegisterMkError(this,socialLoginBean.status!!)
                }
            } catch (e: JSONException) {
                Log.d("SIGN_UP_URL", "SIGN_UP_URL error = " + e.message)
                e.printStackTrace()
            }

        }
    }

    override fun onSocailLoginException(msg: String) {
        // Shows one generic message whatever msg holds.
        Toast.makeText(this, getString(R.string.error_somthing_went_gone), Toast.LENGTH_LONG).show()
    }

    /**
     * After the default back handling finishes the activity, every key in the default preferences
     * is wiped, including isLogin, backendToken and the stored social profile fields.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        val sharedPrference = PreferenceManager.getDefaultSharedPreferences(this)
        val editor = sharedPrference?.edit()
        editor?.clear()
        editor?.apply()
    }
}
