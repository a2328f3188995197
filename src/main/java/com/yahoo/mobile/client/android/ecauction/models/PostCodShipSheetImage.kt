/*
 * Pairs an image request with the IDs of the image and text views that show it.
 */
package com.yahoo.mobile.client.android.ecauction.models

import android.graphics.drawable.Drawable
import android.net.Uri

import androidx.annotation.IdRes

import com.yahoo.mobile.client.android.ecauction.base.imageloader.ImageRequest

class PostCodShipSheetImage(
  val imageRequest: ImageRequest,
  @IdRes val imageViewId: Int,
  @IdRes val textViewId: Int
) {
  /**
   * Both stay null until a caller assigns them.
   */
  var imageDrawable: Drawable? = null
  var imageUri: Uri? = null
}
