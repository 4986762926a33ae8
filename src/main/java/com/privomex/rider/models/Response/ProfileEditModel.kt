package com.privomex.rider.models.Response

/**
 * profile_edit answers with the same shape as getuserdetails.
 */
typealias ProfileEditModel = DataUser
