/*
 * Contract: getBody starts a password change, while setSuccessMsg and tokenExpired deliver its
 * outcome.
 */
package com.privomex.rider.passwordChangeMvp.Presenter

interface ChangePasswordPresenter 
{
    fun getBody(oldpassword:String,newpassword:String,confirmpassword:String)
    fun setSuccessMsg(msg:String,status:String)
    fun tokenExpired(msg: String?)
}
