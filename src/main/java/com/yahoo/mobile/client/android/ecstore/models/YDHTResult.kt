/*
 * Reports success from the nested sign-in log status and treats a null at any level as failure.
 */
package com.yahoo.mobile.client.android.ecstore.models

data class YDHTResult(val userSignInLog: UserSignInLog?) {
    fun isSuccess() = userSignInLog?.sherpaMobileLog?.status?.isSuccess() ?: false
}
