package com.privomex.rider.fragment

import android.support.v4.app.Fragment
import android.view.View

/**
 * The fragment's view for the fragments here that call requireView(), which Support Library 28's
 * Fragment lacks; it throws IllegalStateException while the fragment has no view.
 */
internal fun Fragment.requireView(): View = view ?: throw IllegalStateException("Fragment $this has no view.")
