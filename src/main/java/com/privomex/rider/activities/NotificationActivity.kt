/*
 * Shows the rider's notifications in a vertical list. onCreate builds a full-screen loading dialog
 * that cannot be cancelled and sets up the list, then requests the data only when a network is
 * available. The NotificationView callbacks show and hide that dialog, fill the list or show the
 * empty message, and log the rider out when the token has expired.
 */
package com.privomex.rider.activities

import android.app.Dialog
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.Toast

import com.privomex.rider.NotificationMvp.bean.NotificationData
import com.privomex.rider.NotificationMvp.presnter.NotificationPresenterImp
import com.privomex.rider.NotificationMvp.view.NotificationView
import com.privomex.rider.R
import com.privomex.rider.adapters.NotificationAdapter
import com.privomex.rider.utility.Common
import com.victor.loading.rotate.RotateLoading

import kotlinx.android.synthetic.main.activity_notification.*

/**
 * The rider's notifications, opened from the bell on the home screen.
 */
class NotificationActivity : AppCompatActivity(), NotificationView {
    private lateinit var progressDialog: Dialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification)
        progressDialog = Dialog(this, android.R.style.Theme_Translucent_NoTitleBar)
        progressDialog.setContentView(R.layout.custom_progress_dialog)
        progressDialog.setCancelable(false)
        recycleNotification.layoutManager = LinearLayoutManager(this)
        // Offline, no request is made and only a toast appears, so neither the list nor the empty
        // message is filled.
        if (Common.isNetworkAvailable(this)) {
            NotificationPresenterImp(this).getRiderNotifications()
        } else {
            Toast.makeText(this, resources.getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show()
        }
    }

    override fun showLoader() {
        progressDialog.show()
        // The spinner is looked up inside the dialog's layout, and the safe call skips it if that
        // layout lacks the id.
        progressDialog.findViewById<RotateLoading>(R.id.rotateloadingRegister)?.start()
    }

    override fun hideLoader() {
        progressDialog.cancel()
        progressDialog.findViewById<RotateLoading>(R.id.rotateloadingRegister)?.stop()
    }

    override fun notificationData(notificationData: NotificationData?) {
        // A null response, null data and an empty list all show the empty message. Reaching the
        // else branch means data is non-null, so the !! below cannot fail.
        if (notificationData?.data.isNullOrEmpty()) {
            tvNoNotification.visibility = View.VISIBLE
        } else {
            recycleNotification.adapter = NotificationAdapter(this, notificationData!!)
        }
    }

    override fun notificationDataTokenExpired(msg: String?) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        Common.callAfterLogOut(this)
    }
}
