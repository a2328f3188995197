/*
 * Reports whether a Fragment's activity is neither finishing nor destroyed, and whether the
 * fragment is added, not detached and not being removed.
 */
package com.yahoo.mobile.client.android.monocle.util

import androidx.fragment.app.Fragment

@JvmName("isValid")
fun Fragment.isValid(): Boolean {
    val activity = this.activity ?: return false
    return !(activity.isFinishing
            || activity.isDestroyed
            || !this.isAdded
            || this.isDetached
            || this.isRemoving)
}
