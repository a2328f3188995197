package com.yahoo.mobile.client.android.libs.ecmix.permission

import android.Manifest
import android.os.Build

/**
 * The permissions that a job needs on the running Android version.
 */
object PermissionCompat {
    /**
     * The camera; below Android 10 also the shared storage that a capture is written to.
     */
    @JvmStatic
    fun getCameraPermissions(): Array<String> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            arrayOf(Manifest.permission.CAMERA)
        } else {
            arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
}
