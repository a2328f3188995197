/*
 * Models sign-in status; the logged-in case may carry a null account.
 */
package com.yahoo.mobile.client.android.ecauction.viewmodel

import com.quatador.mobile.platform.phoenix.core.IAccount

sealed class LoginState {

    data class LoggedIn(val account: IAccount?) : LoginState()

    object LoggedOut : LoginState()
}
