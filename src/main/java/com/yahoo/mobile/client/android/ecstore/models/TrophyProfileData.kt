/*
 * Holds a required, non-null list of trophy profiles in a field named Result.
 */
package com.yahoo.mobile.client.android.ecstore.models

data class TrophyProfileData(
    @JvmField val Result: List<ECTrophyProfile>
)
