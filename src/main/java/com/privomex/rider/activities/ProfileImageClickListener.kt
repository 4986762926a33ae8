/*
 * Opens a translucent chooser dialog when the profile image is tapped, but only while the profile
 * is in edit mode. The dialog has three rows. The camera row needs three permission checks to
 * pass, the gallery row needs two, and the cancel row just closes the dialog. The camera and
 * gallery rows record the choice in userChoosenTask and then call back into the activity to start
 * the matching intent. The dialog lives on the activity's openCameraDialog field, which every
 * nested listener reads when it is clicked.
 */
package com.privomex.rider.activities

import android.app.Dialog
import android.view.View
import android.widget.RelativeLayout

import com.privomex.rider.R
import com.privomex.rider.utility.UtilityPermissionsCheck

internal class ProfileImageClickListener(private val activity: UserProfileActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        // isEditable must be set before the first tap, since a null value throws here.
        if (activity.isEditable!!) {
            // Each tap builds a fresh dialog and replaces the activity's reference, so the row
            // listeners always cancel the newest one.
            activity.openCameraDialog = Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar)
            activity.openCameraDialog.setContentView(R.layout.camera_dialog_layout)
            activity.openCameraDialog.show()

            activity.openCameraDialog.findViewById<RelativeLayout>(R.id.layout_open_camera).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // All three checks run before they are combined, so each is called even when
                    // an earlier one fails; if any fails, the dialog stays open and nothing
                    // starts.
                    val result = UtilityPermissionsCheck.checkPermission(activity)
                    val resultWriteExternalStorage = UtilityPermissionsCheck.checkPermissionWriteExternal(activity)
                    val resultCamera = UtilityPermissionsCheck.checkPermissionCamera(activity)
                    if (result && resultCamera && resultWriteExternalStorage) {
                        activity.openCameraDialog.cancel()
                        // The choice is stored on the activity before the intent starts.
                        activity.userChoosenTask = "Take Photo"
                        activity.cameraImageIntent()
                    }
                }
            })
            activity.openCameraDialog.findViewById<RelativeLayout>(R.id.layout_open_gallery).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // The && chain stops at the first failed check.
                    if (UtilityPermissionsCheck.checkPermission(activity) && UtilityPermissionsCheck.checkPermissionWriteExternal(activity)) {
                        activity.openCameraDialog.cancel()
                        activity.userChoosenTask = "Choose from Library"
                        activity.galleryImageIntent()
                    }
                }
            })
            activity.openCameraDialog.findViewById<RelativeLayout>(R.id.layout_open_cancel).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    activity.openCameraDialog.cancel()
                }
            })
        }
    }
}
