package com.yahoo.mobile.client.android.ecstore.models

import com.google.gson.annotations.SerializedName

/**
 * trophy levels
 */
data class ECTrophyLevels(
        @SerializedName(value = "levels", alternate = ["Result"]) val levels: List<ECTrophyLevel>? = null
) {
    /**
     * trophy level Object
     */
    data class ECTrophyLevel(
            val level: Int = 0,
            val name: String? = null,
            val threshold: Long = 0L,
            val images: ECTrophyImages? = null
    )
}
