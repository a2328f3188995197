/*
 * Gives the base service an Authenticator that uses the service itself as its Context.
 */
package com.quatador.mobile.platform.phoenix.core

import android.app.Service

open class AuthenticatorService : BaseAuthenticatorService<Authenticator>() {
    override fun getAuthenticator(service: Service): Authenticator {
        return Authenticator(service)
    }
}
