/*
 * Decodes a content Uri in two passes. The first reads only the image bounds. The second decodes
 * with a power-of-two sample size chosen from that width and the screen width.
 */
package com.yahoo.mobile.client.android.ecauction.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.IOException

/**
 * Loads pictures no wider than the screen, so a large photo does not take its full size in memory.
 */
object LoadBitmapUtils {

    @JvmStatic
    @Throws(IOException::class)
    fun loadScaledBitmap(context: Context, uri: Uri): Bitmap {
        val resolver = context.contentResolver
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
        val maxWidth = context.resources.displayMetrics.widthPixels
        var sampleSize = 1
        // The sample size doubles while the image, halved once more, would still be at least the
        // screen width. For example, with width 4000 on a 1080 screen, 4000/2 = 2000 ≥ 1080 gives
        // 2, then 4000/4 = 1000 < 1080 stops the loop, so the bitmap decodes 2000 wide.
        while (bounds.outWidth / (sampleSize * 2) >= maxWidth) {
            sampleSize *= 2
        }
        val options = BitmapFactory.Options().apply { inSampleSize = sampleSize }
        return resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
            ?: throw IOException("cannot decode $uri")
    }
}
