package com.yahoo.mobile.client.android.ecshopping.models.sas

import android.util.SparseArray

import kotlin.jvm.JvmField

/**
 * Expected values of status; the three flags below compare against these exactly.
 */
private const val RESULT_ALREADY_CHECKED_IN = "alreadyCheckedIn"
private const val RESULT_OPEN = "open"
private const val RESULT_COMPLETE = "complete"

/**
 * data class for the check-in event and points
 */
data class CheckInPoints(
    @JvmField
    val startTime: Long = 0L,
    @JvmField
    val endTime: Long = 0L,
    /**
     * Reference of strings in [RESULT_ALREADY_CHECKED_IN], [RESULT_OPEN] and [RESULT_COMPLETE]
     */
    @JvmField
    val status: String? = null,
    @JvmField
    val icon: String? = null,
    @JvmField
    val image: String? = null,
    @JvmField
    val link: String? = null,
    @JvmField
    val url: String? = null,
    @JvmField
    val detail: String? = null,
    @JvmField
    val numbers: Int = 0,
    @JvmField
    val cheer1: String? = null,
    @JvmField
    val cheer2: String? = null,
    @JvmField
    val cheer3: String? = null,
    @JvmField
    val cheer4: String? = null,
    @JvmField
    val wording1: String? = null,
    @JvmField
    val wording2: String? = null,
    @JvmField
    val timestamps: MutableList<Long>? = null
) {
    /**
     * All defaults, so status is null and every status flag is false.
     */
    companion object {
        @JvmField
        val NOT_FOUND = CheckInPoints()
    }

    /**
     * maps each cheer's leading number, minus one, to the text after the comma
     */
    fun getCheerMap(): SparseArray<String> {
        val cheers = SparseArray<String>()

        // Digits, a comma, then text without '$'; the match need not start the string, e.g.
        // "2,Great" gives key 1, "Great".
        val regex = Regex("(\\d+),([^$]+)")
        // A null cheer becomes the text "null", which has no match and is dropped.
        listOf(cheer1, cheer2, cheer3, cheer4).mapNotNull { regex.find(it.toString()) }
            .forEach {
                // A later cheer with the same number replaces an earlier one.
                cheers.put(it.groupValues[1].toInt() - 1, it.groupValues[2])
            }

        return cheers
    }

    /**
     * is the current check-in event already checked-in ?
     */
    val isAlreadyCheckedIn: Boolean
        get() = status == RESULT_ALREADY_CHECKED_IN

    /**
     * is check-in event open, has not checked in ?
     */
    val isOpenForCheckIn: Boolean
        get() = status == RESULT_OPEN

    /**
     * is the check-in event complete ?
     */
    val isReadyForCollect: Boolean
        get() = status == RESULT_COMPLETE

    fun sortValidTimestamps() {
        // Sorting makes a copy, so clearing the list below keeps the values; a null list is left
        // untouched.
        timestamps?.filterNotNull()?.sorted()?.let { sortedTimestamps ->
            timestamps.clear()
            if (sortedTimestamps.isNotEmpty()) {
                timestamps.addAll(sortedTimestamps)
            }
        }
    }
}
