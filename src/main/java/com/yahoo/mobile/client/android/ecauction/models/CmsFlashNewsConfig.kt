/*
 * Wraps the flash news list, read from JSON by CmsFlashNewsConfigDeserializer and parcelable; with
 * no news it defaults to an empty list rather than null.
 */
package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcelable

import androidx.annotation.Keep

import com.fasterxml.jackson.databind.annotation.JsonDeserialize

import kotlinx.parcelize.Parcelize

@JsonDeserialize(using = CmsFlashNewsConfigDeserializer::class)
@Keep
@Parcelize
data class CmsFlashNewsConfig(
        val newsList: List<FlashNews> = emptyList()
) : ECDataModel(), Parcelable
