package com.yahoo.mobile.client.android.libs.ecmix.r18

/**
 * The account questions that the restricted content policy asks of its property.
 */
interface RestrictedContentPolicyDelegate {
    /** The signed-in account, or null when nobody is signed in. */
    val activeAccountGuid: String?

    /** Whether the member is 18 or over; a failed query throws. */
    suspend fun isMemberComeOfAge(guid: String): Boolean

    /** Asks the user to sign in, then hands over the new account's guid, or reports failure. */
    fun requestLogin(onLoginSuccess: (String) -> Unit, onLoginFailed: () -> Unit)
}
