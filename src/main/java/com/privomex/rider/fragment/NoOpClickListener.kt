/*
 * Click listener that does nothing when a view is clicked.
 */
package com.privomex.rider.fragment

import android.view.View

internal object NoOpClickListener : View.OnClickListener {
    override fun onClick(view: View) {}
}
