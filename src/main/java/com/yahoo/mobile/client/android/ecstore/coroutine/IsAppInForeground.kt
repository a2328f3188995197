package com.yahoo.mobile.client.android.ecstore.coroutine

import android.app.ActivityManager
import android.content.Context
import android.os.Process

/**
 * Whether this app's process is the one the user sees (foreground importance).
 */
fun isAppInForeground(context: Context): Boolean {
    val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return false
    return activityManager.runningAppProcesses.orEmpty().any {
        it.pid == Process.myPid() && it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
    }
}
