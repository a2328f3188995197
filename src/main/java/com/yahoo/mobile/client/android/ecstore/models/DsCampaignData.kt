package com.yahoo.mobile.client.android.ecstore.models

import com.google.gson.annotations.SerializedName

/**
 * Represents a 'DsCampaignData' object.
 */
data class DsCampaignData(
        @SerializedName("campaign") val campaign: DsCampaign? = null
)
