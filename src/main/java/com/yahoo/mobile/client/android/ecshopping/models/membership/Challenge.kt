package com.yahoo.mobile.client.android.ecshopping.models.membership

import kotlin.jvm.JvmField

private const val STATE_ACTIVATED = "ACTIVATED"
private const val STATE_DRAFT = "DRAFT"
private const val STATE_TERMINATED = "TERMINATED"
private const val STATE_ENDED = "ENDED"
private const val STATE_NOT_STARTED = "NOT_STARTED"
private const val STATE_DELETED = "DELETED"
private const val STATE_ONGOING = "ONGOING"

/**
 * The challenge for retrieving specific amount of rewards points.
 */
data class Challenge(
        val name: String? = "",
        val description: String? = "",
        val defaultRewardPoint: Int = -1,
        val currentExecutionTimes: Int = -1,
        val maxExecutionTimes: Int = -1,
        val startedAt: Long = 0L,
        val endedAt: Long = 0L,
        val defaultActionType: String? = "",
        val state: String? = "",
        val destination: String? = ""
) {
    /**
     * Defaults mark absence: -1 for points and counts, 0L for times, empty strings elsewhere.
     */
    companion object {
        @JvmField val NOT_FOUND = Challenge()
    }

    /**
     * true if the challenge is not started, otherwise, false.
     */
    fun isNotStarted(): Boolean {
        // Case-sensitive match, so a null, empty or lowercase state gives false.
        return STATE_NOT_STARTED.equals(state, ignoreCase = false)
    }

    /**
     * true if the challenge is ongoing, otherwise, false.
     */
    fun isOngoing(): Boolean {
        return STATE_ONGOING.equals(state, ignoreCase = false)
    }

    /**
     * Only exact equality counts, and NOT_FOUND has both counts at -1, so it returns true.
     */
    fun isReachMaxExecutionTimes(): Boolean =
        currentExecutionTimes == maxExecutionTimes
}
