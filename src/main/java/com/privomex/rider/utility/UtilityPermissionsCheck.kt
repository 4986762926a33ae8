package com.privomex.rider.utility

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat

/**
 * Each check answers true when the permission is already granted. Otherwise it asks for it and
 * answers false; the answer comes to the activity's onRequestPermissionsResult with the request
 * code.
 */
object UtilityPermissionsCheck {
    const val MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 123
    const val MY_PERMISSIONS_REQUEST_CAMERA = 124
    const val MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 125

    fun checkPermission(activity: Activity): Boolean {
        return check(activity, Manifest.permission.READ_EXTERNAL_STORAGE, MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE)
    }

    fun checkPermissionWriteExternal(activity: Activity): Boolean {
        return check(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE)
    }

    fun checkPermissionCamera(activity: Activity): Boolean {
        return check(activity, Manifest.permission.CAMERA, MY_PERMISSIONS_REQUEST_CAMERA)
    }

    fun checkPermissionCall(activity: Activity, permission: String, requestCode: Int): Boolean {
        return check(activity, permission, requestCode)
    }

    fun checkPermissionSms(activity: Activity, permission: String, requestCode: Int): Boolean {
        return check(activity, permission, requestCode)
    }

    // Below API 23 permissions are granted at install.
    private fun check(activity: Activity, permission: String, requestCode: Int): Boolean {
        if (Build.VERSION.SDK_INT < 23 || ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true
        }
        ActivityCompat.requestPermissions(activity, arrayOf(permission), requestCode)
        return false
    }
}
