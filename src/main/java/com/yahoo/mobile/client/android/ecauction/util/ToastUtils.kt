package com.yahoo.mobile.client.android.ecauction.util

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.annotation.StringRes
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry

/**
 * Shows the auction's toasts on the application context, from any thread. A null or empty message
 * shows nothing.
 */
object ToastUtils {

    @JvmStatic
    @JvmOverloads
    fun showToast(message: CharSequence?, duration: Int = Toast.LENGTH_SHORT) {
        if (message.isNullOrEmpty()) return
        val show = { Toast.makeText(ContextRegistry.applicationContext, message, duration).show() }
        if (Looper.myLooper() == Looper.getMainLooper()) show() else Handler(Looper.getMainLooper()).post(show)
    }

    @JvmStatic
    @JvmOverloads
    fun showToast(@StringRes messageResId: Int, duration: Int = Toast.LENGTH_SHORT) {
        showToast(ContextRegistry.applicationContext.getString(messageResId), duration)
    }
}
