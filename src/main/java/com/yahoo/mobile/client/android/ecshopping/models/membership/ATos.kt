package com.yahoo.mobile.client.android.ecshopping.models.membership

import kotlin.jvm.JvmField

/**
 * The terms of service for membership program.
 */
data class ATos(
        val tos: ATosStatus? = null,
        val agreeRegion: String? = null,
        val btnCloseText: String? = null,
        val btnMoreText: String? = null,
        val title: String? = null,
        val text: String? = null,
        @JvmField val url: String? = null
) {
    companion object {
        /**
         * All fields are null, so every status check below returns false and isUrlAvailable() is
         * false.
         */
        @JvmField val NOT_FOUND = ATos()
    }

    /**
     * Is the user agree the terms of service.
     */
    fun isAgreed(): Boolean {
        return tos == ATosStatus.AGREED
    }

    /**
     * Is the user disagree the terms of service.
     */
    fun isDisagreed(): Boolean {
        return tos == ATosStatus.DISAGREED
    }

    /**
     * Is the user in membership program.
     */
    fun isInMembershipProgram(): Boolean {
        // A user who still has to upgrade the terms already counts as a member.
        return tos == ATosStatus.AGREED || tos == ATosStatus.UPGRADE
    }

    /**
     * Does user need to agree/upgrade latest term of services?
     */
    fun isUpgradeRequired(): Boolean {
        return tos == ATosStatus.UPGRADE
    }

    /**
     * Has URL available to view agreement.
     */
    fun isUrlAvailable(): Boolean {
        return !url.isNullOrEmpty()
    }

    /**
     * Should alert user to do something, because the region is mismatched.
     */
    fun shouldAlertRegionMismatched(): Boolean {
        // A mismatch needs an EMPTY status that still carries a non-empty agree region.
        return tos == ATosStatus.EMPTY && !agreeRegion.isNullOrEmpty()
    }
}
