/*
 * Models a check-in points campaign. Numeric strings are parsed lazily, and status strings are
 * mapped to state checks.
 */
package com.yahoo.mobile.client.android.ecstore.models

import android.util.SparseArray
import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

private const val RESULT_ALREADY_CHECKED_IN = "alreadyCheckedIn"
private const val RESULT_FAILED = "failed"
private const val RESULT_OPEN = "open"

data class CheckInPoints(
    @SerializedName("startTime") private val _startTime: String? = null,
    @SerializedName("endTime") private val _endTime: String? = null,
    @JvmField val status: String? = null,
    @JvmField val icon: String? = null,
    @JvmField val image: String? = null,
    @JvmField val link: String? = null,
    @JvmField val url: String? = null,
    @JvmField val detail: String? = null,
    @SerializedName("numbers") private val _numbers: String? = null,
    @JvmField val cheer1: String? = null,
    @JvmField val cheer2: String? = null,
    @JvmField val cheer3: String? = null,
    @JvmField val cheer4: String? = null,
    @JvmField val wording1: String? = null,
    @JvmField val wording2: String? = null,
    @JvmField val timestamps: MutableList<Long?>? = null
) {
    /**
     * Missing or non-numeric strings become zero, so a bad startTime reads as 0L.
     */
    val startTime by lazy { _startTime?.toLongOrNull() ?: 0L }
    val endTime by lazy { _endTime?.toLongOrNull() ?: 0L }
    val numbers by lazy { _numbers?.toIntOrNull() ?: 0 }

    fun getCheerMap(): SparseArray<String> = SparseArray<String>().apply {
        // The regex captures a number, a comma and then text with no dollar sign. For example,
        // "2,Go!" is stored under key 1. A null cheer turns into "null", which has no digits, so
        // it is skipped.
        val regex = "(\\d+),([^\$]+)".toRegex()
        listOf(cheer1, cheer2, cheer3, cheer4)
            .mapNotNull { regex.find(it.toString()) }
            .map { put(it.groupValues[1].toInt() - 1, it.groupValues[2]) }
    }

    fun isAlreadyCheckedIn() = status == RESULT_ALREADY_CHECKED_IN

    fun isOpenForCheckIn() = status == RESULT_OPEN

    fun isReadyForCollect() = timestamps?.size ?: 0 >= numbers

    fun isValid() = status != null && status != RESULT_FAILED

    /**
     * Drops null timestamps and sorts the rest in ascending order, refilling the same list in
     * place. The sorted copy must be built before clear() runs.
     */
    fun sortValidTimestamps() {
        val orderedStamp = timestamps?.filterNotNull()?.sorted()

        timestamps?.clear()

        if (orderedStamp?.isNotEmpty() == true) {
            timestamps?.addAll(orderedStamp)
        }
    }
}
