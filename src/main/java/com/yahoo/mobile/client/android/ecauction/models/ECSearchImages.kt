/*
 * Wraps a nullable list of search images; @JvmOverloads also gives Java a no-argument constructor,
 * and @JvmField exposes image as a plain public field without a getter and setter.
 */
package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcelable

import androidx.annotation.Keep

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

import kotlin.jvm.JvmField

import kotlinx.parcelize.Parcelize

@Keep
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@Parcelize
data class ECSearchImages @JvmOverloads constructor(
    @JvmField var image: List<ECSearchImage>? = null
) : ECDataModel(), Parcelable
