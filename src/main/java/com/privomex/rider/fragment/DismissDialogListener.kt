/*
 * Button listener that only closes the given alert and does nothing else.
 */
package com.privomex.rider.fragment

import android.app.AlertDialog
import android.content.DialogInterface

internal class DismissDialogListener(simpleAlert: AlertDialog) : DialogInterface.OnClickListener {
    private val simpleAlert: AlertDialog = simpleAlert
    override fun onClick(dialog: DialogInterface, which: Int) {
        simpleAlert.dismiss()
    }
}
