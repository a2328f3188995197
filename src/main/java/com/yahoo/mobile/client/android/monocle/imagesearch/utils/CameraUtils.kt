package com.yahoo.mobile.client.android.monocle.imagesearch.utils

import android.annotation.TargetApi
import android.os.Build
import android.util.Size

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
object CameraUtils {

    // Picks the smallest size that is at least minSize, else the largest smaller one, with the given aspect ratio.
    fun choosePreviewSize(
        choices: Array<Size>,
        minSize: Size,
        maxSize: Size,
        aspectRatio: Size
    ): Size {
        val bigEnough = ArrayList<Size>()
        val notBigEnough = ArrayList<Size>()

        // Collect the supported resolutions that with the specified aspect ratio and maximum size
        for (size in choices) {
            // The ratio check uses integer division, so a size passes only on an exact match after
            // truncation. For 4:3, 1440x1080 passes because 1080*4/3 = 1440.
            if (size.width <= maxSize.width && size.height <= maxSize.height &&
                size.width == size.height * aspectRatio.width / aspectRatio.height
            ) {
                if (size.width >= minSize.width && size.height >= minSize.height) {
                    bigEnough.add(size)
                } else {
                    notBigEnough.add(size)
                }
            }
        }

        // Sort the supported resolutions by their area in ascending order.
        if (bigEnough.size > 1) bigEnough.sortBy { it.width * it.height }

        // Pick the size closest to the expected minimum size
        return when {
            bigEnough.isNotEmpty() -> bigEnough.minByOrNull { it.width * it.height }
            // When nothing big enough matches, the largest smaller match is the closest below
            // minSize.
            notBigEnough.isNotEmpty() -> notBigEnough.maxByOrNull { it.width * it.height }
            else -> choices.first()
        }!!
    }
}
