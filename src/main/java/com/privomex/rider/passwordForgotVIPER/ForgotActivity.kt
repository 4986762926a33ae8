/*
 * Forgot-password screen that takes an email, checks it locally and, when a network is present,
 * passes it to the forgot-password presenter. The view callbacks it implements show or hide a
 * modal progress dialog, show an alert whose button closes the screen, or toast a failure message.
 * progressDialog is lateinit and is only built in onCreate, so showProgress and hideProgress must
 * not run before that. Validation problems are reported through Common.showMkError and end the
 * click handler early.
 */
package com.privomex.rider.passwordForgotVIPER

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.widget.ImageView
import android.widget.Toast

import com.privomex.rider.R
import com.privomex.rider.TaxiApplication
import com.privomex.rider.passwordForgotVIPER.Presenter.ForgotPasswordPresenterImp
import com.privomex.rider.passwordForgotVIPER.View.ForgotPasswordView
import com.privomex.rider.utility.Common
import com.victor.loading.rotate.RotateLoading
import kotlinx.android.synthetic.main.activity_forgot.*

class ForgotActivity : AppCompatActivity(), ForgotPasswordView
{
    internal lateinit var cusRotateLoading: RotateLoading

    internal lateinit var progressDialog: Dialog

    internal var mForgotPasswordPresenterImp: ForgotPasswordPresenterImp?=null

    internal var context: Activity?=null




    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgot)
        // Full-screen translucent dialog that the user cannot cancel, so the screen stays blocked
        // until hideProgress runs.
        progressDialog = Dialog(this, android.R.style.Theme_Translucent_NoTitleBar)
        progressDialog.setContentView(R.layout.custom_progress_dialog)
        progressDialog.setCancelable(false)

        setTypeFace()
        mForgotPasswordPresenterImp=ForgotPasswordPresenterImp(this);
        mllRetrievePassword!!.setOnClickListener {

            // A blank or whitespace-only entry stops here, before any format check.
            if (mEtUserName!!.text.toString().trim().isEmpty())
            {
                Common.showMkError(this,resources.getString(R.string.please_enter_your_email))
                return@setOnClickListener
            }

            // After the blank check the trimmed length is always above 0, so every entry that
            // reaches this point is format-checked; for example, text with no @ fails.
            if (mEtUserName!!.text.toString().trim().length.compareTo(0)>0) {
                if (!isValidEmail(mEtUserName!!.text.toString().trim())) {
                    Common.showMkError(this,resources.getString(R.string.please_enter_valid_email))
                    return@setOnClickListener
                }
            }


            // The request is only made when a network is reported; otherwise a long toast is shown
            // and nothing is sent.
            if (Common.isNetworkAvailable(this))
            {
                mForgotPasswordPresenterImp!!.getEmailId(mEtUserName!!.text.toString())
            }
            else
            {
                Toast.makeText(this,getString(R.string.network_prob_msg),Toast.LENGTH_LONG).show()
            }
        }

        // The nullable lookup with a safe call leaves the back action unset when the layout has no
        // such view.
        var mRlBackArrow=findViewById<ImageView?>(R.id.mRlBackArrow)
        mRlBackArrow?.setOnClickListener{
            finish()
        }

    }



    companion object {
        /**
         * Empty input returns false without consulting the platform email pattern.
         */
        fun isValidEmail(target:CharSequence):Boolean {
            return if (TextUtils.isEmpty(target)) {
                false
            } else {
                android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches()
            }
        }
    }

    private fun setTypeFace()
    {
        mTvForgotPassword!!.typeface= TaxiApplication.gotamRoundedMediumLight
        mTvPasswordLogo.typeface= TaxiApplication.gotamRoundedMediumLight
        mTvRetrievePassword.typeface= TaxiApplication.gotamRoundedMediumLight

    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the presenter reference when the activity is destroyed.
        mForgotPasswordPresenterImp=null

    }

    override fun showProgress() {
        progressDialog.show()
        // The spinner lives inside the dialog's own content, so it is found through the dialog
        // rather than the activity.
        progressDialog.findViewById<RotateLoading>(R.id.rotateloadingRegister).start()

    }

    override fun hideProgress() {
        // Cancel hides the dialog; the spinner inside it is then stopped.
        progressDialog.cancel()
        progressDialog.findViewById<RotateLoading>(R.id.rotateloadingRegister).stop()

    }

    override fun onSuccessMsg(msg: String) {

        val simpleAlert = android.app.AlertDialog.Builder(this).create();
        simpleAlert.setTitle("Lux");
        simpleAlert.setMessage(msg);


        // The positive button closes this screen and then dismisses the alert.
        simpleAlert.setButton(AlertDialog.BUTTON_POSITIVE, "0K", object : DialogInterface.OnClickListener{
            override fun onClick(di: DialogInterface?, i: Int) {
                finish()
                simpleAlert.dismiss();

            }

        });


        simpleAlert.show();
    }

    override fun onFailedMsg(msg: String) {
        // Failures only get a short toast, and the screen stays open.
        Toast.makeText(this,msg, Toast.LENGTH_SHORT).show()

    }
}
