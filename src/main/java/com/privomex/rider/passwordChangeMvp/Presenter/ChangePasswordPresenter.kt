package com.privomex.rider.passwordChangeMvp.Presenter

interface ChangePasswordPresenter 
{
    // The view shows progress before the request is sent.
    fun getBody(oldpassword:String,newpassword:String,confirmpassword:String)
    fun setSuccessMsg(status:String,msg:String)
    // msg may be null.
    fun tokenExpired(msg: String?)
}
