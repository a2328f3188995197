/*
 * Redirect receiver that passes each incoming intent on unchanged.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Intent

class RedirectUriReceiverActivity : BasicRedirectUriReceiverActivity() {
    override fun customiseIntent(intent:Intent) = intent
}
