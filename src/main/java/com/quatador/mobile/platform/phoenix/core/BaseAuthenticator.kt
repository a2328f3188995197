/*
 * Supplies the system account manager with an authenticator whose only working operation is adding
 * an account. addAccount gets a sign-in builder from the subclass through getSignInBuilder, marks
 * it as started from settings, builds an Intent with the application context and returns it under
 * KEY_INTENT so that the caller launches the sign-in screen. Token requests return null, and every
 * other operation throws UnsupportedOperationException, so a subclass only has to supply the
 * builder.
 */
package com.quatador.mobile.platform.phoenix.core

import android.accounts.Account
import android.accounts.AbstractAccountAuthenticator
import android.accounts.AccountAuthenticatorResponse
import android.accounts.AccountManager
import android.accounts.NetworkErrorException
import android.content.Context
import android.os.Bundle

abstract class BaseAuthenticator(
    context: Context
) :
        AbstractAccountAuthenticator(context) {

    /**
     * The context that each addAccount call builds its sign-in Intent with.
     */
    private val appContext: Context = context

    // This method is called when the user attempts to add an account from the system settings screen
    @Throws(NetworkErrorException::class)
    override fun addAccount(
            response: AccountAuthenticatorResponse?,
            accountType: String?, authTokenType: String?,
            requiredFeatures: Array<String>?,
            options: Bundle?
    ): Bundle {
        val signInFlow = getSignInBuilder()
        signInFlow.setSignInFromSettings()

        val intent = signInFlow.build(appContext)

        val result = Bundle()
        // Only KEY_INTENT is returned, with no account name or type, so adding the account is left
        // to the launched activity.
        result.putParcelable(AccountManager.KEY_INTENT, intent)

        return result
    }

    @Throws(NetworkErrorException::class)
    override fun confirmCredentials(
        response: AccountAuthenticatorResponse?,
        account: Account?,
        options: Bundle?
    ): Bundle {
        throw UnsupportedOperationException()
    }

    override fun editProperties(
        response: AccountAuthenticatorResponse?,
        accountType: String?
    ): Bundle {
        throw UnsupportedOperationException()
    }

    @Throws(NetworkErrorException::class)
    override fun getAuthToken(
        response: AccountAuthenticatorResponse?,
        account: Account?,
        authTokenType: String?,
        options: Bundle?
    ): Bundle? {
        // No token is produced or looked up here, and the response object is not used.
        return null
    }

    override fun getAuthTokenLabel(authTokenType: String?): String {
        throw UnsupportedOperationException()
    }

    @Throws(NetworkErrorException::class)
    override fun hasFeatures(
        response: AccountAuthenticatorResponse?,
        account: Account?,
        features: Array<String>?
    ): Bundle {
        throw UnsupportedOperationException()
    }

    @Throws(NetworkErrorException::class)
    override fun updateCredentials(
        response: AccountAuthenticatorResponse?,
        account: Account?,
        authTokenType: String?,
        options: Bundle?
    ): Bundle {
        throw UnsupportedOperationException()
    }

    abstract fun getSignInBuilder(): Auth.SignIn
}
