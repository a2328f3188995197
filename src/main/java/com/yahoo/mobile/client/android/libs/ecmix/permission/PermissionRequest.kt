package com.yahoo.mobile.client.android.libs.ecmix.permission

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

import androidx.core.content.ContextCompat

/**
 * A class holding the permissions to request.
 *
 * @property permissions The permissions that will be requested.
 */
class PermissionRequest(val permissions: Array<String>) {
    /**
     * A convenience method to check if the app has all permissions for this permission request.
     *
     * @param context Any context.
     * @return True if the app has all permissions for this permission request.
     */
    fun hasPermission(context: Context): Boolean {
        // Below M, permissions are granted at install, so this returns true. An empty permissions
        // array also returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissions.forEach {
                if (ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED) {
                    return false
                }
            }
        }

        return true
    }
}
