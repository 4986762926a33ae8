package com.privomex.rider.interfaces

/**
 * Interface to perform some action on back pressed
 */
interface OnBackPressedListener {
    /**
     * Implementers put their back-press action here; it takes and returns nothing.
     */
    fun doBack()
}
