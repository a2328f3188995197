/*
 * Returns the AuthConfig registered for an account type, or a new one built from the context when
 * none is registered.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Context

object AccountConnectors {

    @JvmField
    var mAccountProviders: HashMap<String, AuthConfig>? = HashMap()

    fun obtainAccountProvider(context: Context, type: String?): AuthConfig {
        return mAccountProviders!![type ?: ""] ?: AuthConfig(context)
    }
}
