package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.parcelize.Parcelize

/**
 * @property bannerImageUrl image url of the banner
 * @property bannerTargetUrl target url of the banner
 */
@Keep
@Parcelize
data class CmsFreeAdBanner(
        val bannerImageUrl: String? = null,

        val bannerTargetUrl: String? = null
) : ECDataModel(), Parcelable
