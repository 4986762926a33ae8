/*
 * Runnable that calls markerAdd on the fragment reached through the given confirmation listener.
 */
package com.privomex.rider.fragment

internal class MarkerAddRunnable(listener: ConfirmDialogClickListener) : Runnable {
    private val listener: ConfirmDialogClickListener = listener
    override fun run() {
        listener.fragment.markerAdd()
    }
}
