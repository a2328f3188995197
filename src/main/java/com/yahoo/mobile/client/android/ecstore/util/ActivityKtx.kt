/*
 * Adds window helpers for the system bars to FragmentActivity and a relaunch helper to
 * ECStoreActivity. The translucent helper and the bar-background helpers each change window flags
 * on their own, and setEnableStatusBarBackground toggles the same flag that
 * enableSystemBarBackground adds.
 */
package com.yahoo.mobile.client.android.ecstore.util

import android.content.Intent
import android.view.WindowManager

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.ui.ECStoreActivity

fun FragmentActivity.enableTranslucentSystemBar() {
    // Translucent status bar
    @Suppress("DEPRECATION")
    window.setFlags(
        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
    )
    // Translucent navigation bar
    @Suppress("DEPRECATION")
    window.setFlags(
        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
    )
}

fun FragmentActivity.enableSystemBarBackground() {
    // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS to set status bar background color
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    // Status and navigation bars get the same color, which only shows while the
    // draws-bar-backgrounds flag is set.
    window.statusBarColor = ContextCompat.getColor(this, R.color.sto_black_12a)
    window.navigationBarColor = ContextCompat.getColor(this, R.color.sto_black_12a)
}

fun FragmentActivity.setEnableStatusBarBackground(isEnabled: Boolean) {
    if (isEnabled) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    } else {
        window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    }
}

fun ECStoreActivity.restartActivity() {
    val restartIntent = Intent(this, ECStoreActivity::class.java).apply {
        // Plain assignment drops any earlier flags; CLEAR_TOP finishes activities stacked above an
        // existing ECStoreActivity, and NEW_TASK is then added.
        flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    startActivity(restartIntent)
}
