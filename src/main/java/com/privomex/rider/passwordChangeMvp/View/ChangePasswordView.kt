/*
 * View callbacks for progress, the change result and token expiry.
 */
package com.privomex.rider.passwordChangeMvp.View

interface ChangePasswordView 
{
    fun showProgress()
    fun hideProgress()
    fun onSuccessMsg(msg:String,status:String)
    fun tokenExpired(msg: String?)
}
