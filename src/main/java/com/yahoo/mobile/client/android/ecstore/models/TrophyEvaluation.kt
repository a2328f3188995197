/*
 * Holds a trophy evaluation's level-up count, experience points and completed challenges, and
 * decides whether any of it is worth showing.
 */
package com.yahoo.mobile.client.android.ecstore.models

data class TrophyEvaluation(
    @JvmField val experienceLevelUp: Int = 0,
    @JvmField val experiencePoint: Int = 0,
    @JvmField val completeChallenges: List<ECTrophyChallengeMeta>? = null
) {
    fun shouldShowTrophy(): Boolean {
        // The defaults 0, 0 and null give false, while one completed challenge alone gives true.
        return (completeChallenges != null && completeChallenges.isNotEmpty())
                || experienceLevelUp > 0 || experiencePoint > 0
    }
}
