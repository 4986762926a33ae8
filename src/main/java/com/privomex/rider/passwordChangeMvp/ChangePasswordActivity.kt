/*
 * Lets the user change their password by reading current, new and confirm values from three fields
 * and checking them locally in a fixed order. Only when every check passes and a network is
 * available does it hand the trimmed values to the presenter. The presenter reports back through
 * the view callbacks: showProgress and hideProgress around the request, then onSuccessMsg with a
 * status string, or tokenExpired. A "success" status shows an alert whose button logs the user
 * out, and any other status shows an error panel.
 */
package com.privomex.rider.passwordChangeMvp

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.Toast

import com.privomex.rider.R
import com.privomex.rider.TaxiApplication
import com.privomex.rider.activities.UserProfileActivity
import com.privomex.rider.passwordChangeMvp.Presenter.ChangePasswordPresenterImp
import com.privomex.rider.passwordChangeMvp.View.ChangePasswordView
import com.privomex.rider.utility.Common
import com.victor.loading.rotate.RotateLoading
import kotlinx.android.synthetic.main.activity_change_password.*

class ChangePasswordActivity : AppCompatActivity(), ChangePasswordView {
    // Built once in onCreate and reused by showProgress and hideProgress, so presenter callbacks
    // must not arrive before onCreate has run.
    private var progressDialog: Dialog? = null
    private var mUserPref: SharedPreferences? = null
    internal var activity: Activity? = null
    // Created in onCreate with this activity as its view, and stays null until then.
    internal var changePasswordPresenterImp: ChangePasswordPresenterImp? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_password)
        // The translucent, no-title theme makes the spinner cover the screen, and
        // setCancelable(false) stops back presses from dismissing it while a request is running.
        progressDialog = Dialog(this@ChangePasswordActivity, android.R.style.Theme_Translucent_NoTitleBar)
        progressDialog?.setContentView(R.layout.custom_progress_dialog)
        progressDialog?.setCancelable(false)

        changePasswordPresenterImp = ChangePasswordPresenterImp(this)
        mUserPref = PreferenceManager.getDefaultSharedPreferences(this@ChangePasswordActivity)
        setTypeFace()
        // Starts a new UserProfileActivity rather than returning to an earlier one, and finish()
        // takes this screen off the back stack.
        backIcon.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val mIntent = Intent(this@ChangePasswordActivity, UserProfileActivity::class.java)
                startActivity(mIntent)
                finish()
            }
        })

        // A tap on a password field only moves focus to that field.
        mEtConfirmPassword.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                mEtConfirmPassword.requestFocus()
            }
        })
        mEtNewPassword.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                mEtNewPassword.requestFocus()
            }
        })
        mEtConfirmPassword.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                mEtConfirmPassword.requestFocus()
            }
        })



        mRlChangePasswordButton?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The predicate trims every leading and trailing character whose code is at or
                // below a space, which covers control characters as well as blanks.
                val password = mEtCurrentPassword?.text.toString().trim { it <= ' ' };
                val newPassword = mEtNewPassword?.text.toString().trim { it <= ' ' };
                val confirmPassword = mEtConfirmPassword?.text.toString().trim { it <= ' ' };
                // Checks run in order, and the first failure shows its message, focuses the field
                // at fault and returns, so only one error shows at a time.
                if (password.isEmpty()) {
                    Common.showMKPanelError(this@ChangePasswordActivity,resources.getString(R.string.please_enter_current_password),
                            rlMainView,tvTitle,TaxiApplication.gotamRoundedMediumLight);mEtCurrentPassword?.requestFocus();
                    return
                }
                else if (!Common.passwordMatches(password, mUserPref?.getString("password","")) ) {
                        Common.showMKPanelError(this@ChangePasswordActivity,resources.getString(R.string.please_current_password),
                                rlMainView,tvTitle,TaxiApplication.gotamRoundedMediumLight);mEtCurrentPassword?.requestFocus()
                        return
                    }

                else if (newPassword.isEmpty()) {
                    Common.showMKPanelError(this@ChangePasswordActivity,resources.getString(R.string.please_enter_new_password),
                            rlMainView,tvTitle,TaxiApplication.gotamRoundedMediumLight);mEtNewPassword?.requestFocus();
                    return
                }
                else if (newPassword.length < 6 || newPassword.length > 32) {
                    Common.showMKPanelError(this@ChangePasswordActivity,resources.getString(R.string.password_new_length),
                            rlMainView,tvTitle,TaxiApplication.gotamRoundedMediumLight);mEtNewPassword?.requestFocus();
                    return
                }
                else if (confirmPassword.isEmpty()) {
                    Common.showMKPanelError(this@ChangePasswordActivity,resources.getString(R.string.please_enter_confirm_password),
                            rlMainView,tvTitle,TaxiApplication.gotamRoundedMediumLight);mEtConfirmPassword?.requestFocus();
                    return
                }
                // The match check uses the raw, untrimmed field contents
                else if (mEtNewPassword?.text.toString() != mEtConfirmPassword?.text.toString()) {
                    Common.showMKPanelError(this@ChangePasswordActivity,resources.getString(R.string.password_new_confirm),
                            rlMainView,tvTitle,TaxiApplication.gotamRoundedMediumLight);mEtConfirmPassword?.requestFocus();
                    return
                } else {
                    // The network check comes after validation, so input errors are reported even
                    // when offline.
                    if (Common.isNetworkAvailable(this@ChangePasswordActivity)) {
                        // The confirm value sent here is the trimmed one, even though the match
                        // check above compared untrimmed text.
                        changePasswordPresenterImp?.getBody(password,newPassword,confirmPassword)
                    } else {
                        Toast.makeText(this@ChangePasswordActivity,getString(R.string.network_prob_msg), Toast.LENGTH_LONG).show()
                    }
                }
            }
        })
    }

    private fun setTypeFace() {
        mTvChangePassword?.setTypeface(TaxiApplication.gotamRoundedBook);
        mEtNewPassword?.setTypeface(TaxiApplication.gotamRoundedMediumLight)
        mEtConfirmPassword?.setTypeface(TaxiApplication.gotamRoundedMediumLight)
        mEtCurrentPassword?.setTypeface(TaxiApplication.gotamRoundedMediumLight)
        mRlChangePasswordButton?.setTypeface(TaxiApplication.gotamRoundedMediumLight)
    }

    // Behaves like the back icon: opens a fresh profile screen and finishes this one instead of
    // performing the default back navigation.
    override fun onBackPressed() {
        startActivity(Intent(this,UserProfileActivity::class.java))
        finish()
    }

    // The spinner view lives in the dialog layout set in onCreate, and it is started after the
    // dialog is shown.
    override fun showProgress() {
        progressDialog?.show()
        val loadingView = progressDialog?.findViewById(R.id.rotateloadingRegister) as RotateLoading?
        loadingView?.start()
    }

    // Cancels the dialog and stops the spinner, undoing showProgress.
    override fun hideProgress() {
        progressDialog?.cancel()
        val loadingView = progressDialog?.findViewById(R.id.rotateloadingRegister) as RotateLoading?
        loadingView?.stop()
    }

    override fun onSuccessMsg(msg: String, status: String) {
        // Only the exact string "success" counts, so any other status, including one differing
        // only in case, goes to the error branch.
        if (status == "success"){
            val simpleAlert: AlertDialog = AlertDialog.Builder(this@ChangePasswordActivity).create()
            simpleAlert.setTitle("Lux")
            simpleAlert.setMessage("Password updated.Please login to continue")
            // Pressing the button closes the alert and logs out, so the user has to sign in again
            // with the new password.
            simpleAlert.setButton(AlertDialog.BUTTON_POSITIVE, "0K", { dialogInterface: DialogInterface, i: Int ->
                simpleAlert.dismiss()
                Common.callAfterLogOut(this@ChangePasswordActivity)
            })
            simpleAlert.show()
        } else {
            // An empty message from the presenter is replaced by the generic error string.
            Common.showMKPanelError(this@ChangePasswordActivity, if (msg.isEmpty()) getString(R.string.error_somthing_went_gone) else msg,
                    rlMainView, tvTitle, TaxiApplication.gotamRoundedMediumLight)
        }
    }

    override fun tokenExpired(msg: String?) {
        // Shows whatever message arrives, which may be null, then logs the user out the same way a
        // successful change does.
        Toast.makeText(this@ChangePasswordActivity,msg,Toast.LENGTH_SHORT).show()
        Common.callAfterLogOut(this@ChangePasswordActivity)

    }
}
