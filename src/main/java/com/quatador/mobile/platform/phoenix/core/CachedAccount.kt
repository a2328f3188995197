package com.quatador.mobile.platform.phoenix.core

// holds one account's data for the cached account list
internal data class CachedAccount(
        var guid: String,
        var idToken: String,
        var deviceSecret: String,
        var deviceSessionValidState: Boolean = true,
        var autoLoggedIn: Boolean = true
)
