/*
 * Handles the confirm button of a trip-action dialog. It clears the fragment's map and schedules
 * markers to be added back after one second. If the network is up, it sends the action and booking
 * id through the fragment's presenter; otherwise it shows a no-connection toast. Either way, it
 * then dismisses the alert.
 */
package com.privomex.rider.fragment

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Handler
import android.widget.Toast

import com.privomex.rider.R
import com.privomex.rider.utility.Common

internal class ConfirmDialogClickListener(
    val fragment: NewTripFragment, private val actionType: String,
    private val bookingId: String, private val simpleAlert: AlertDialog
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        if (fragment.googleMap != null) {
            fragment.googleMap!!.clear()
        }

        // Handler() is bound to the calling thread's looper, so markerAdd runs on that thread
        // after the delay.
        Handler().postDelayed(MarkerAddRunnable(this), 1000)

        if (Common.isNetworkAvailable(fragment.activity!!)) {
            fragment.dialogVisibleOnCancel = "no"
            fragment.mTripActionPresenterImp.getTripActionPresenter(actionType, bookingId, "")
        } else {
            Toast.makeText(fragment.activity, fragment.resources.getString(R.string.no_internet_connection),
                Toast.LENGTH_LONG
            ).show()
        }
        simpleAlert.dismiss()
    }
}
