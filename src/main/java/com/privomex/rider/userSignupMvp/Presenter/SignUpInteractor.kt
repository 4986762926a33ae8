/*
 * Declares the step that receives the twenty multipart RequestBody fields of a sign-up form and
 * sends them on; it returns nothing, so any outcome must come back by another route.
 */
package com.privomex.rider.userSignupMvp.Presenter

import okhttp3.RequestBody

interface SignUpInteractor {

    fun setSignUpCredentials(name: RequestBody, email: RequestBody, username: RequestBody, mobile: RequestBody, password: RequestBody, isdevice: RequestBody,
                    token: RequestBody, facebook_id: RequestBody, twitter_id: RequestBody, dob: RequestBody, gender: RequestBody, fileBody: RequestBody, gmailId: RequestBody, socail_Type: RequestBody, social_url: RequestBody
            ,address: RequestBody,country: RequestBody,state: RequestBody,city: RequestBody,zipcode: RequestBody)
}
