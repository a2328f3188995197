/*
 * Describes an image by optional width, height, link and rule, and can be passed as a Parcel.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TDSImage(
  val width: Int?,
  val height: Int?,
  val url: String?,
  val rule: String?
): Parcelable {
  companion object {
    /**
     * Shared all-null value used where there is no image.
     */
    val noImage = TDSImage(null, null, null, null)
  }
}
