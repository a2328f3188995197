/*
 * Carries campaign data made of a best campaign, a campaign list and pagination, each nullable.
 * Unknown JSON keys are ignored, and null fields are left out on serialization. Parcelize
 * generates the Parcelable code from the constructor properties.
 */
package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcelable

import androidx.annotation.Keep

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
data class ECCupidCampaigns(

    @JsonProperty("bestCampaign")
    val bestCampaign: BestCampaign?,
    @JsonProperty("campaign")
    val campaign: List<Campaign>?,
    @JsonProperty("pagination")
    val pagination: Pagination?,
) : ECDataModel(), Parcelable
