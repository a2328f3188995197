/*
 * Implements IAccount with constant answers and no state, so every instance behaves the same and
 * nothing is read or stored. Each method that takes a callback calls its success method on the
 * calling thread before returning, never an error method, and passes an empty string where a value
 * is expected.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import java.net.HttpCookie

/**
 * The account that FakeAccountManager hands out (monkey testing): signed in, with fixed names
 * and no cookies; every call on it succeeds at once with empty values.
 */
internal class FakeAccount : IAccount {
    override fun addRecoveryChannel(context: Context, recovery: String, recoveryType: String?,
                                    onAddRecoveryChannel: OnAddRecoveryChannel) = onAddRecoveryChannel.onSuccess()

    override fun fetchIdTokenHintForClientId(context: Context, clientId: String, callback: OnFetchIdTokenHintResponse) =
        callback.onSuccess("")

    override fun fetchTpaCrumb(context: Context, callback: OnFetchTpaCrumbResponse) = callback.onSuccess("")

    override fun getAuthorizationHeaders(): Map<String, String> = emptyMap()

    override fun getBrand(): String = ""

    override fun getCookies(): List<HttpCookie> = emptyList()

    /**
     * Long.MAX_VALUE means any current time in seconds compared with it is lower, so these
     * credentials never count as expired.
     */
    override fun getCredentialsExpiryTimeInSeconds(): Long = Long.MAX_VALUE

    override fun getDisplayName(): String = NAME

    override fun getElsid(): String = ""

    override fun getEmail(): String = ""

    override fun getEsid(): String = ""

    override fun getFirstName(): String = NAME

    override fun getGUID(): String = NAME

    override fun getImageUri(): String = ""

    override fun getIssuer(): String = ""

    override fun getLastName(): String = ""

    override fun getNickname(): String = NAME

    override fun getRegistrationTimeInSeconds(): Long = 0L

    override fun getToken(): String = ""

    /**
     * Unlike getToken() above, this overload answers through the callback, and does so
     * synchronously with the same empty token.
     */
    override fun getToken(context: Context, callback: OnGetTokenResponse) = callback.onTokenReceived("")

    override fun getUserName(): String = NAME

    override fun getVerifiedEmails(): List<String> = emptyList()

    override fun getVerifiedPhoneNumbers(): List<String> = emptyList()

    override fun getYid(): String = NAME

    override fun isActive(): Boolean = true

    override fun refreshCookies(context: Context, callback: OnRefreshCookiesResponse?) {
        // IAccount allows a null callback, and then the call does nothing.
        callback?.onSuccess()
    }

    override fun refreshToken(context: Context, listener: OnRefreshTokenResponse?) {
        listener?.onSuccess()
    }

    private companion object {
        /**
         * Shared by the display name, first name, GUID, nickname, user name and yid, so these six
         * getters return the same text.
         */
        const val NAME = "monkey"
    }
}
