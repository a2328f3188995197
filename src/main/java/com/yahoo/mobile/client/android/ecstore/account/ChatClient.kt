package com.yahoo.mobile.client.android.ecstore.account

import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.model.TDSUserProfile

/**
 * The store's side of the chat SDK (TripleDots): hands it the signed-in user's profile, and takes
 * it back on sign-out. The SDK finds the user from the cookie.
 */
class ChatClient private constructor() {

    /**
     * Without a guid there is no signed-in user, so the profile is cleared.
     */
    suspend fun updateUserProfileSuspend(guid: String?, name: String, cookie: String, email: String) {
        TDSEnvironment.setCurrentUserProfile(guid?.let { TDSUserProfile(cookie) })
    }

    suspend fun cleanUserProfileSuspend() {
        TDSEnvironment.setCurrentUserProfile(null)
    }

    companion object {
        private val instance = ChatClient()

        @JvmStatic
        fun getInstance(): ChatClient = instance
    }
}
