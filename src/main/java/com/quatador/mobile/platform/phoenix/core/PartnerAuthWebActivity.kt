/*
 * Shows the partner authorization URL in the base web view activity. The URL comes from the
 * EXTRA_URL_KEY extra on first start and from saved state after recreation, and the activity
 * closes at once when that URL is null or blank.
 */
package com.quatador.mobile.platform.phoenix.core

import android.os.Bundle
import androidx.annotation.VisibleForTesting

/**
 * Partner Auth Web Activity
 */
@OpenForTesting
open class PartnerAuthWebActivity : BaseWebViewActivity() {

    // partner url to load in web view
    var mUrl: String? = ""

    @VisibleForTesting
    override fun getUrl(): String = mUrl.toString()

    override fun onCreate(savedInstanceState: Bundle?) {

        mUrl = if (savedInstanceState != null) {
            savedInstanceState.getString(SAVED_STATE_URL_KEY)
        } else {
            intent.getStringExtra(EXTRA_URL_KEY)
        }

        // prevent webview landing if url is empty or null
        if (mUrl.isNullOrBlank()) {
            super.onCreate(savedInstanceState)
            finish()
        } else {
            super.onCreate(savedInstanceState)
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    override fun onSaveInstanceState(outState: Bundle) {

        outState.putString(SAVED_STATE_URL_KEY, mUrl)
        super.onSaveInstanceState(outState)
    }

    @VisibleForTesting
    override fun getScreenName(): String = "partner_auth_webview"

    companion object {
        const val EXTRA_URL_KEY = "extra_url"
        const val SAVED_STATE_URL_KEY = "saved_url"
    }
}
