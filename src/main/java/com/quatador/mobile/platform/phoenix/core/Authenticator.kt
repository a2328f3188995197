package com.quatador.mobile.platform.phoenix.core

import android.content.Context

/**
 * This class simply wraps the Auth.SignIn class
 *
 * Contains:
 *      getSignInBuilder()
 */
class Authenticator(context: Context) : BaseAuthenticator(context) {
    /**
     * Each access builds a new SignIn rather than reusing one.
     */
    override fun getSignInBuilder(): Auth.SignIn = Auth.SignIn()
}
