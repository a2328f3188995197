/*
 * Web view activity locked to portrait that loads the URL passed in its intent and picks a full or
 * partial layout by OS level.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle

import kotlin.jvm.JvmField

/**
 * The activity to display webviews used for QRAuth clients.
 */

open class QRWebviewActivity : BaseWebViewActivity() {

    companion object {
        @JvmField
        var KEY_QRAR_URL = "com.quatador.mobile.platform.phoenix.core.QRWebviewActivity.qrarurl"
        @JvmField
        var SCREEN_NAME = "QRWebviewActivity"
    }

    internal override fun getScreenName() = SCREEN_NAME

    /**
     * Null when the intent lacks the extra.
     */
    internal override fun getUrl(): String? = getIntent().getStringExtra(KEY_QRAR_URL)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Orientation is requested before the base onCreate runs.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        super.onCreate(savedInstanceState)
    }

    override fun setContentView() {
        if (shouldShowFullScreen()) {
            setContentViewOverridden(R.layout.activity_qr_full_webview)
        } else {
            setContentViewOverridden(R.layout.activity_qr_partial_webview)
        }
    }

    /**
     * Full-screen layout only on API 26 and 27; every other level gets the partial layout.
     */
    open fun shouldShowFullScreen() = when (Build.VERSION.SDK_INT) {
        Build.VERSION_CODES.O,
        Build.VERSION_CODES.O_MR1 -> true
        else -> false
    }
}
