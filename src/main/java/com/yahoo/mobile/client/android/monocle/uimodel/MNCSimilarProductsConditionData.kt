/*
 * Gathers the inputs for a similar-products request (a product, image details, model version and
 * category, plus tracking and UI settings) into one Parcelable holder.
 */
package com.yahoo.mobile.client.android.monocle.uimodel

import android.os.Parcelable
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import kotlinx.android.parcel.Parcelize
import java.io.File

/**
 * Every field is nullable and defaults to null, so callers can set only the fields they have.
 */
@Parcelize
data class MNCSimilarProductsConditionData(
    var product: MNCProduct? = null,
    var customTrackingParams: MNCTrackingParams? = null,
    var uiSpec: MNCSimilarProductsUiSpec? = null,

    var roi: String? = null,
    var imageUrl: String? = null,
    var imageFile: File? = null,
    var modelVersion: Int? = null,
    var detectedCategory: Int? = null
) : Parcelable
