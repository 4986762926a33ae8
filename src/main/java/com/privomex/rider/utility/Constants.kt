package com.privomex.rider.utility

object Constants {
    /**
     * Request code of the camera intent (MediaStore.ACTION_IMAGE_CAPTURE); the gallery one,
     * SELECT_FILE, is 200.
     */
    const val REQUEST_CAMERA = 100
}
