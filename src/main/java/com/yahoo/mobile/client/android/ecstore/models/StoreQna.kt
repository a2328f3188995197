package com.yahoo.mobile.client.android.ecstore.models

/**
 * A store's answer to a question the user asked it, with the store that answers.
 */
class StoreQna(
    @JvmField val store: ECStore? = null
)
