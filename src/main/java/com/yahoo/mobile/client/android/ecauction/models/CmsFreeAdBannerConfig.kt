/*
 * Carries an enabled flag and a list of ad banners, built by a custom Jackson deserializer and
 * passable in Parcels.
 */
package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcelable

import androidx.annotation.Keep

import com.fasterxml.jackson.databind.annotation.JsonDeserialize

import kotlinx.parcelize.Parcelize

/**
 * Defaults to disabled with no banners.
 */
@Keep
@Parcelize
@JsonDeserialize(using = CmsFreeAdBannerConfigDeserializer::class)
data class CmsFreeAdBannerConfig(
        val enabled: Boolean = false,
        val banners: List<CmsFreeAdBanner> = listOf()
) : ECDataModel(), Parcelable
