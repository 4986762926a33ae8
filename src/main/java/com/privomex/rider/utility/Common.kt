/*
 * Holds app-wide static helpers in a companion object, plus empty logout callbacks for the class
 * itself. Most helpers show short-lived messages: a full-screen translucent dialog built from the
 * mkinfopanel layout slides in and a main-thread Handler closes it after a fixed delay.
 * ShowHttpErrorMessage turns exception text into one of these panels, and showMKPanelError,
 * ValidationGone and methodGoneVisiblity show and hide an error banner that already sits in the
 * caller's layout. The helpers share the default SharedPreferences, which showMkError and
 * callAfterLogOut wipe, and the mutable fields CabDetail and device_token. Also provides date
 * reformatting, PBKDF2 password hashing and great-circle distance.
 */
package com.privomex.rider.utility

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.os.Handler
import android.preference.PreferenceManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.TranslateAnimation
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.privomex.rider.LogoutMvp.bean.LogoutApiModel
import com.privomex.rider.R
import com.privomex.rider.interfaces.NetworkInterfaces
import com.privomex.rider.ratingMVP.AfterRideActivity
import com.privomex.rider.userLoginMvp.LoginActivity

import java.text.SimpleDateFormat
import java.util.TimeZone
import java.util.UUID
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec

import org.json.JSONArray

class Common : NetworkInterfaces.LogoutUserInterfaces {
    override fun onSuccess(logoutModel: LogoutApiModel) {

    }

    override fun logoutFailureOnTokenError(msg: String?) {
        TODO("not implemented")
    }

    override fun onFailure() {

    }

    companion object {

        /**
         * lateinit with no initial value, so any read before some caller assigns it throws
         * UninitializedPropertyAccessException.
         */
        lateinit var CabDetail: JSONArray

        /**
         * Global mutable value that starts empty and changes only when some caller assigns it.
         */
        public var device_token: String = ""

        /**
         * Shows message in the info panel with the layout's default size and position and closes
         * it after 2000 ms. Unlike showMkError it does no code lookup and clears no preferences.
         */
        fun showLoginRegisterMkError(act: Activity, message: String) {
            if (act != null && !act.isFinishing()) {
                val dialog = Dialog(act, android.R.style.Theme_Translucent_NoTitleBar)
                dialog.setContentView(R.layout.mkinfopanel)
                dialog.show()

                val topDown = AnimationUtils.loadAnimation(act.getApplicationContext(), R.anim.slide_up_map)
                dialog.findViewById<RelativeLayout>(R.id.layout_info_panel).startAnimation(topDown)

                val tvSubTitle = dialog.findViewById<TextView>(R.id.subtitle)
                tvSubTitle.setText(message)

                // Handler() with no argument binds to the calling thread's Looper, so this must be
                // called from a Looper thread such as the UI thread. The check guards against the
                // activity finishing during the 2 s wait.
                Handler().postDelayed(Runnable {
                    try {
                        if (dialog.isShowing() && !act.isFinishing()) {
                            dialog.dismiss()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }, 2000)

            }
        }

        /**
         * Maps a numeric string code to a localized message and shows it in the info panel for
         * 2000 ms. Any code not listed is shown verbatim as text, which is how
         * ShowHttpErrorMessage can pass "Internal Server Error" straight through.
         */
        fun showMkError(act: Activity, error_code: String) {
            if (act != null && !act.isFinishing()) {
                Log.d("error_code", "error_code = $error_code")


                var error_msg: String
                // Codes "15" and "16" share one message. "1" and "5" have no mapping, so they
                // display as the bare code and also trigger the preference wipe below.
                if (error_code == "2") {
                    error_msg = act.resources.getString(R.string.enter_correct_login_detail)
                } else if (error_code == "7") {
                    error_msg = act.resources.getString(R.string.email_username_mobile_exit)
                } else if (error_code == "8") {
                    error_msg = act.resources.getString(R.string.email_username_exit)
                } else if (error_code == "9") {
                    error_msg = act.resources.getString(R.string.email_mobile_exit)
                } else if (error_code == "10") {
                    error_msg = act.resources.getString(R.string.mobile_username_exit)
                } else if (error_code == "11") {
                    error_msg = act.resources.getString(R.string.email_exit)
                } else if (error_code == "12") {
                    error_msg = act.resources.getString(R.string.user_exit)
                } else if (error_code == "13") {
                    error_msg = act.resources.getString(R.string.mobile_exit)
                } else if (error_code == "14") {
                    error_msg = act.resources.getString(R.string.somthing_worng)
                } else if (error_code == "15" || error_code == "16") {
                    error_msg = act.resources.getString(R.string.data_not_found)
                } else if (error_code == "19") {
                    error_msg = act.resources.getString(R.string.vehicle_numbet_exits)
                } else if (error_code == "20") {
                    error_msg = act.resources.getString(R.string.license_numbet_exits)
                } else if (error_code == "22") {
                    error_msg = act.resources.getString(R.string.dublicate_booking)
                } else {
                    error_msg = error_code
                }

                val sharedpreferences = PreferenceManager.getDefaultSharedPreferences(act)
                val dialog = Dialog(act, android.R.style.Theme_Translucent_NoTitleBar)
                dialog.setContentView(R.layout.mkinfopanel)
                dialog.show()

                val topDown = AnimationUtils.loadAnimation(act.getApplicationContext(), R.anim.slide_up_map)
                dialog.findViewById<RelativeLayout>(R.id.layout_info_panel).startAnimation(topDown)
                // Narrows the panel to the height_40 dimension and pushes it down by height_50,
                // overriding the layout's own size and position.
                val sizeInPixel = act.resources.getDimension(R.dimen.height_40).toInt()
                val rlParl = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, sizeInPixel
                )
                val topMargin = act.resources.getDimension(R.dimen.height_50).toInt()
                rlParl.setMargins(0, topMargin, 0, 0)
                val relativeLayout = dialog.findViewById<RelativeLayout>(R.id.layout_info_panel)
                relativeLayout.layoutParams = rlParl

                val tvSubTitle = dialog.findViewById<TextView>(R.id.subtitle)
                tvSubTitle.setText(error_msg)

                Handler().postDelayed(Runnable {
                    try {
                        if (dialog.isShowing() && !act.isFinishing()) {
                            dialog.cancel()
                        }
                        // The wipe runs inside the delayed Runnable, so it happens 2 s after the
                        // call and regardless of whether the dialog was still showing.
                        if (error_code == "1" || error_code == "5") {
                            val editor = sharedpreferences.edit()
                            editor.clear()
                            editor.apply()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }, 2000)
            }
        }

        /**
         * Same panel as showMkError but with the accent background, a 3000 ms slide whose end
         * state is kept (fillAfter), and a 3000 ms auto-close so the two timings line up. The
         * header offset applies only when isHeader is exactly "yes". Any other string, including
         * "Yes", keeps the layout's default placement.
         */
        fun showMkSucess(act: Activity, message: String, isHeader: String) {
            if (act != null && !act.isFinishing()) {
                val dialog = Dialog(act, android.R.style.Theme_Translucent_NoTitleBar)
                dialog.setContentView(R.layout.mkinfopanel)
                dialog.show()

                val topDown = AnimationUtils.loadAnimation(act.getApplicationContext(), R.anim.slide_up_map)
                topDown.fillAfter = true
                topDown.duration = 3000
                dialog.findViewById<RelativeLayout>(R.id.layout_info_panel)
                    .setBackgroundResource(R.color.colorAccent)
                dialog.findViewById<RelativeLayout>(R.id.layout_info_panel).startAnimation(topDown)
                if (isHeader == "yes") {
                    val sizeInPixel = act.resources.getDimension(R.dimen.height_50).toInt()
                    val rlParl = RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, sizeInPixel
                    )
                    val topMargin = act.resources.getDimension(R.dimen.height_50).toInt()
                    rlParl.setMargins(0, topMargin, 0, 0)
                    val relativeLayout = dialog.findViewById<RelativeLayout>(R.id.layout_info_panel)
                    relativeLayout.layoutParams = rlParl
                }

                val tvSubTitle = dialog.findViewById<TextView>(R.id.subtitle)
                tvSubTitle.setText(message)

                Handler().postDelayed(Runnable {
                    try {
                        if (dialog.isShowing() && !act.isFinishing()) {
                            dialog.cancel()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }, 3000)
            }
        }

        /**
         * Returns false when there is no active network (activeNetworkInfo is null), and otherwise
         * reports whether that network is connected.
         */
        fun isNetworkAvailable(act: Activity): Boolean {
            var connectivityManager = act.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            var activeNetworkInfo = connectivityManager.activeNetworkInfo
            return activeNetworkInfo != null && activeNetworkInfo.isConnected
        }

        /**
         * Since str is non-null here, this is true exactly when str has at least one character.
         */
        fun isNotEmpty(str: CharSequence): Boolean {
            return !TextUtils.isEmpty(str)
        }

        /**
         * Unlike the other panels, no timer closes it in this code; it is cancelled when the user
         * taps iv_ok. It always passes the title "SUCCESS!", even for failure text.
         */
        fun showInternetInfo(act: Activity, message: String) {
            if (act != null && !act.isFinishing()) {
                val dialog = InternetInfoPanel(
                    act, InternetInfoPanel.InternetInfoPanelType.MKInfoPanelTypeInfo,
                    "SUCCESS!", message, 2000
                )
                dialog.show()

                dialog.iv_ok.setOnClickListener(View.OnClickListener {
                    try {
                        if (dialog.isShowing() && !act.isFinishing()) {
                            dialog.cancel()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                })
            }
        }

        @SuppressLint("SimpleDateFormat")
        fun getFormattedDate(dateStr: String?): String {
            var outputDate: String
            try {
                val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                formatter.timeZone = TimeZone.getTimeZone("UTC")
                val value = formatter.parse(dateStr)
                val dateFormatter = SimpleDateFormat("MM-dd-yyyy HH:mm:ss")
                dateFormatter.timeZone = TimeZone.getDefault()
                outputDate = dateFormatter.format(value)
                Log.d("OurDate", dateStr)
            } catch (e: Exception) {
                outputDate = "00-00-0000 00:00"
            }
            return outputDate
        }

        @SuppressLint("SimpleDateFormat")
        fun getHistoryFormate(dateStr: String?): String {
            var outputDate: String
            try {
                val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                formatter.timeZone = TimeZone.getTimeZone("UTC")
                val value = formatter.parse(dateStr)
                val dateFormatter = SimpleDateFormat("EEEE, MMM dd yyyy hh:mm a")
                dateFormatter.timeZone = TimeZone.getDefault()
                outputDate = dateFormatter.format(value)
                Log.d("OurDate", dateStr)
            } catch (e: Exception) {
                outputDate = "00-00-0000 00:00"
            }
            return outputDate
        }

        /**
         * Acts only while the banner is GONE, so calls made while a banner is already up are
         * ignored until methodGoneVisiblity hides it again. Sets the error color and text, slides
         * the banner in, and schedules its removal after 2000 ms.
         */
        fun showMKPanelError(
            act: Activity, message: String,
            rlMainView: RelativeLayout, tvTitle: TextView, typeface: Typeface
        ) {
            if (act != null && !act.isFinishing() && rlMainView.getVisibility() == View.GONE) {
                Log.d("rlMainView", "rlMainView = " + rlMainView.getVisibility() + "==" + View.GONE)
                if (rlMainView.getVisibility() == View.GONE) {
                    rlMainView.setVisibility(View.VISIBLE)
                }
                rlMainView.setBackgroundResource(R.color.dialog_error_color)
                tvTitle.setText(message)
                tvTitle.setTypeface(typeface);
                val topDown =
                    AnimationUtils.loadAnimation(act.getApplicationContext(), R.anim.slide_up_map)
                rlMainView.startAnimation(topDown)

                if (rlMainView.getVisibility() == View.VISIBLE) {
                    Handler().postDelayed(Runnable {
                        methodGoneVisiblity(act, rlMainView)
                    }, 2000)
                }
            }
        }

        /**
         * Moves the banner up by 100 times its own height in 10 ms, keeps that end position, and
         * sets it to GONE when the animation ends. The GONE state is what lets showMKPanelError
         * show the banner again.
         */
        internal fun methodGoneVisiblity(act: Activity, rlMainView: RelativeLayout) {
            if (act != null && !act.isFinishing()) {
                val animate = TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -100f
                )
                animate.setDuration(10)
                animate.setFillAfter(true)
                rlMainView.startAnimation(animate)

                animate.setAnimationListener(object : Animation.AnimationListener {

                    override fun onAnimationStart(animation: Animation) {

                    }

                    override fun onAnimationRepeat(animation: Animation) {

                    }

                    override fun onAnimationEnd(animation: Animation) {
                        rlMainView.setVisibility(View.GONE)
                    }
                })
            }
        }

        /**
         * Shows an OK-only alert. When status is exactly "5", pressing OK opens AfterRideActivity
         * with bookingId under the "bookingId" extra and finishes the current activity. For any
         * other status, OK just closes the alert.
         */
        fun showDialog(
            activity: Activity,
            title: String,
            msg: String,
            status: String,
            bookingId: String
        ) {
            val alertDialog = AlertDialog
                .Builder(activity).create()

            alertDialog.setTitle(title)

            alertDialog.setMessage(msg)

            alertDialog.setButton(
                AlertDialog.BUTTON_POSITIVE, "OK"
            ) { dialog, which ->

                if (status == "5") {

                    val intent = Intent(activity, AfterRideActivity::class.java)
                    intent.putExtra("bookingId", bookingId)
                    activity.startActivity(intent)
                    activity.finish()

                }
                alertDialog.cancel()

            }
            alertDialog.show()

        }

        fun ShowHttpErrorMessage(activity: Activity, message: String?): Boolean {
            var returnRes = false
            // A null message is taken as an empty one. Returns true only for a non-empty
            // message that matches none of the known substrings; every handled case returns false.
            if (message == null) return ShowHttpErrorMessage(activity, "")
            Log.d("ErrorMessage", "ErrorMessage = " + message!!)
            if (message != "") {
                if (message.contains("Connect to")) {
                    Common.showInternetInfo(activity, "")
                    returnRes = false
                } else if (message.contains("failed to connect to")) {
                    Common.showInternetInfo(activity, "network not available")
                    returnRes = false
                } else if (message.contains("Internal Server Error")) {
                    Common.showMkError(activity, "Internal Server Error")
                    returnRes = false
                } else if (message.contains("Request Timeout")) {
                    Common.showMkError(activity, "Request Timeout")
                    returnRes = false
                } else {
                    returnRes = true
                }
            } else {
                returnRes = false
                Toast.makeText(activity, "Server Time Out", Toast.LENGTH_LONG).show()
            }
            return returnRes
        }

        /** The form a password is kept in on the phone: a random salt and the PBKDF2 hash of the password with it. */
        fun passwordHash(password: String, salt: String = UUID.randomUUID().toString()): String {
            // Uses 10000 iterations and a 256-bit (32-byte) key, which Base64 with NO_WRAP encodes
            // as 44 characters. With the default UUID salt of 36 characters, the stored value is
            // 36 + 1 + 44 = 81 characters.
            val key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(PBEKeySpec(password.toCharArray(), salt.toByteArray(), 10000, 256))
            return salt + ":" + Base64.encodeToString(key.encoded, Base64.NO_WRAP)
        }

        /**
         * Reuses everything before the first ':' as the salt, rehashes, and compares whole
         * strings. For a kept value "s:H", password is hashed with salt "s" and must give exactly
         * "s:H". A null or empty kept value returns false without hashing.
         */
        fun passwordMatches(password: String, kept: String?): Boolean =
                !kept.isNullOrEmpty() && passwordHash(password, kept.substringBefore(":")) == kept

        /**
         * Clears every key in the default SharedPreferences, then starts LoginActivity with
         * CLEAR_TASK and NEW_TASK, so it becomes the root of a fresh task and earlier screens are
         * no longer in the back stack.
         */
        fun callAfterLogOut(act: Activity) {
            val sharedpreferences = PreferenceManager.getDefaultSharedPreferences(act)
            val editor = sharedpreferences.edit()
            editor.clear()
            editor.apply()
            val intent = Intent(act, LoginActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            act.startActivity(intent)
            act.finish()
        }

        /**
         * Attaches a listener so that once the field holds text while the banner is VISIBLE, the
         * banner is hidden. After it becomes GONE, further typing does nothing until the banner is
         * shown again. Each call adds another listener to the same field.
         */
        fun ValidationGone(activity: Activity, rlMainView: RelativeLayout, editText: EditText) {

            editText.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

                    Log.d(
                        "charSequence",
                        "charSequence = " + charSequence.length + "==" + rlMainView.visibility + "==" + View.VISIBLE
                    )
                    // Also fires when text is replaced with other non-empty text. Clearing the
                    // field to empty leaves the banner as it is.
                    if (charSequence.length > 0 && rlMainView.visibility == View.VISIBLE) {
                        methodGoneVisiblity(activity, rlMainView)
                    }
                }

                override fun beforeTextChanged(
                    charSequence: CharSequence,
                    i: Int,
                    i1: Int,
                    i2: Int
                ) {

                }


                override fun afterTextChanged(editable: Editable) {

                }
            }
            )

        }

        /**
         * @param lat1
         * @param lng1
         * @param lat2
         * @param lng2
         * @return
         * @DistBetweenTwoLatLong return distance between two pin
         */
        fun distBetweenTwoLatLong(lat1: Float, lng1: Float, lat2: Float, lng2: Float): Float {
            var Radius: Double = 6371000.0 // radius of earth in meter
            var dLat: Double = Math.toRadians((lat2 - lat1).toDouble())
            var dLng: Double = Math.toRadians((lng2 - lng1).toDouble())
            var a: Double = Math.sin(dLat / 2) * Math.sin(dLat / 2) +
                    Math.cos(Math.toRadians(lat1.toDouble())) * Math.cos(Math.toRadians(lat2.toDouble())) *
                    Math.sin(dLng / 2) * Math.sin(dLng / 2)
            // atan2 of sqrt(a) and sqrt(1 - a) gives the central angle, which stays accurate for
            // very short distances as well.
            var c: Double = 2.0 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
            var dist: Float = (Radius * c).toFloat()
            return dist
        }


    }
}
