package com.yahoo.mobile.client.android.ecauction.util

/**
 * Key made of a [userId] and a [groupKey].
 */
internal data class SortedKey(val userId: String?, val groupKey: Int?)
