package com.quatador.mobile.platform.phoenix.core

/**
 * Interface containing tokens generated from account info
 * idToken, refreshToken, etc.
 */
interface IAuthHelperInfo {
    /**
     * All three are nullable, so an implementation may carry any subset of tokens.
     */
    val idToken: String?
    val refreshToken: String?
    val pwToken: String?
}
