package com.privomex.rider.models.Response

import com.privomex.rider.R

/**
 * The title of each banner page, by position.
 */
enum class ModelObject(val titleResId: Int) {
    BANNER(R.string.app_name)
}
