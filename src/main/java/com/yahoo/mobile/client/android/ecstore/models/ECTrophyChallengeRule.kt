package com.yahoo.mobile.client.android.ecstore.models

/**
 * challenge rule
 */
data class ECTrophyChallengeRule(
        val type: String? = null,
        val desc: String? = null,
        val unit: String? = null,
        val name: String? = null,
        val id: Int = 0,
        val threshold: Int = 0,
        val currentStat: Int = 0
)
