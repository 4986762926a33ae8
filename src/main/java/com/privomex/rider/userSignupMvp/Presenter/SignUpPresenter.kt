/*
 * Defines the sign-up presenter contract: the view passes the form fields to getSignUpCredentials,
 * and the other two methods receive the outcome, either a RegisterDetailModel or a failure
 * message.
 */
package com.privomex.rider.userSignupMvp.Presenter

import com.privomex.rider.userSignupMvp.Model.RegisterDetailModel
import okhttp3.RequestBody

interface SignUpPresenter {

    fun getSignUpCredentials(name: RequestBody, email: RequestBody, username: RequestBody, mobile: RequestBody, password: RequestBody, isdevice: RequestBody,
                             token: RequestBody, facebook_id: RequestBody, twitter_id: RequestBody, dob: RequestBody, gender: RequestBody, fileBody: RequestBody, gmailId: RequestBody, socail_Type: RequestBody, social_url: RequestBody
    ,address: RequestBody,country: RequestBody,state: RequestBody,city: RequestBody,zipcode: RequestBody)
    fun getResponceMsg(registerDetailModel: RegisterDetailModel)
    /**
     * The message may be null, so an implementation cannot count on having text to show.
     */
    fun failureSignUp(msg : String?)
}
