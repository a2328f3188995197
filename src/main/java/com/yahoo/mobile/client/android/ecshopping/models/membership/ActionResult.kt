/*
 * Holds the outcome of an executed action: action and challenge names, plus reward and experience
 * points, which default to -1.
 */
package com.yahoo.mobile.client.android.ecshopping.models.membership

import kotlin.jvm.JvmField

/**
 * The result of executing action.
 */
data class ActionResult(
        val actionName: String? = "",
        val challengeName: String? = "",
        val defaultRewardPoint: Int = -1,
        val experiencePoint: Int = -1
) {
    companion object {
        @JvmField val NOT_FOUND = ActionResult()
        /**
         * Zero points here, unlike -1 in NOT_FOUND.
         */
        @JvmField val REACH_MAX_EXECUTIONS = ActionResult("", "", 0, 0)
    }
}
