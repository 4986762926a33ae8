/*
 * Contract for handing the three password fields on to be sent.
 */
package com.privomex.rider.passwordChangeMvp.Presenter

interface ChangePasswordInterector 
{
    fun setBody(oldpassword:String,newpassword:String,confirmpassword:String)
}
