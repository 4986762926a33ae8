/*
 * Connects a SignUpView to the sign-up request. getSignUpCredentials shows progress and forwards
 * every field unchanged, in the same order, to the interactor. On success the model goes to the
 * view's onSignUp; on failure the presenter only hides progress.
 */
package com.privomex.rider.userSignupMvp.Presenter

import com.privomex.rider.userSignupMvp.Model.RegisterDetailModel
import com.privomex.rider.userSignupMvp.View.SignUpView
import okhttp3.RequestBody

class SignUpPresenterImp(mSignUpView: SignUpView) : SignUpPresenter {

    internal var mSignUpView: SignUpView
   internal var mSignUpInteractor: SignUpInteractor

    init {
        this.mSignUpView = mSignUpView
        // The interactor is built with this presenter, which gives it a reference back to
        // getResponceMsg and failureSignUp.
        this.mSignUpInteractor = SignUpInteractorImp(this)
    }

    override fun getSignUpCredentials(name: RequestBody, email: RequestBody, username: RequestBody, mobile: RequestBody, password: RequestBody, isdevice: RequestBody,
                                      token: RequestBody, facebook_id: RequestBody, twitter_id: RequestBody, dob: RequestBody, gender: RequestBody, fileBody: RequestBody, gmailId: RequestBody, socail_Type: RequestBody, social_url: RequestBody
    ,address: RequestBody,country: RequestBody,state: RequestBody,city: RequestBody,zipcode: RequestBody) {

        // Progress is shown before the request is handed off, so each path that ends the request
        // must hide it again.
        mSignUpView.showProgress()
       mSignUpInteractor.setSignUpCredentials(name,email,username,mobile,password,isdevice,token,facebook_id,twitter_id,dob,gender,fileBody,gmailId,socail_Type,social_url,address,country,state,city,zipcode)
    }

    override fun getResponceMsg(registerDetailModel: RegisterDetailModel) {
        mSignUpView.hideProgress()
        mSignUpView.onSignUp(registerDetailModel)
    }

    override fun failureSignUp(msg: String?) {
        mSignUpView.hideProgress()
    }

}
