package com.yahoo.mobile.client.android.ecstore.models

/**
 * Wraps a response that nests the member info under a "memberInfo" key.
 */
data class MemberInfoData(
    val memberInfo: MemberInfo? = null
)
