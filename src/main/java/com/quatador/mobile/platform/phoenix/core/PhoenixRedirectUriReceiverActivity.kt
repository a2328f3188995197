package com.quatador.mobile.platform.phoenix.core

import android.content.Intent

/**
 * ensureAppLinksModule looks this class up by name to detect the module.
 */
class PhoenixRedirectUriReceiverActivity : BasicRedirectUriReceiverActivity() {
    override fun customiseIntent(intent: Intent): Intent {
        // No customisation; the intent is returned as is
        return intent
    }
}
