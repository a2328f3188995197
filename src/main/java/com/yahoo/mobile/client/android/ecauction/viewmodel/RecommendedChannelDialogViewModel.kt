/*
 * Builds a plain placeholder bitmap for a recommended-channel dialog and exposes it as LiveData.
 * The bitmap is sized for a grid of IMAGE_ROWS by IMAGE_COLUMNS square tiles with dividers between
 * them. It is produced on the IO dispatcher the first time the LiveData becomes active.
 */
package com.yahoo.mobile.client.android.ecauction.viewmodel

import android.graphics.Bitmap
import android.graphics.Canvas

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData

import com.bumptech.glide.RequestManager
import com.yahoo.mobile.client.android.ecauction.R
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.ecauction.models.repositories.SellerRepository
import com.yahoo.mobile.client.android.ecauction.tracking.TripleDotsCarouselViewTracker

import kotlinx.coroutines.Dispatchers

import kotlin.math.max

class RecommendedChannelDialogViewModel(
    internal val sellerId: String?,
    private val position: Int,
    internal val requestManager: RequestManager,
    internal val sellerRepository: SellerRepository,
    private val tracker: TripleDotsCarouselViewTracker = TripleDotsCarouselViewTracker.DiscoveryStream
) : ViewModel() {

    /**
     * Read on first use, which is the first getBackgroundBitmap call; the pixel value is truncated
     * to an Int.
     */
    internal val dividerDimen by lazy {
        ContextRegistry.getApplicationContext().resources.getDimension(
            R.dimen.list_spacing_large
        ).toInt()
    }

    internal fun getBackgroundBitmap(): Bitmap {
        // With a divider of 16 px, this gives 220*3 + 16*2 = 692 wide and 220*2 + 16*1 = 456 high;
        // max stops a negative divider count.
        val bmp = Bitmap.createBitmap(
            IMAGE_DIMEN * IMAGE_COLUMNS + dividerDimen * max(IMAGE_COLUMNS - 1, 0),
            IMAGE_DIMEN * IMAGE_ROWS + dividerDimen * max(IMAGE_ROWS - 1, 0),
            Bitmap.Config.RGB_565
        )
        // Fills the whole bitmap with one solid colour; RGB_565 stores no alpha channel.
        Canvas(bmp).apply { this.drawRGB(240, 243, 245) }
        return bmp
    }

    /**
     * The builder emits once; a new bitmap is made only if the block runs again.
     */
    val backgroundImage: LiveData<Bitmap> = liveData(Dispatchers.IO) { emit(getBackgroundBitmap()) }

    companion object {
        private const val IMAGE_ROWS = 2
        private const val IMAGE_COLUMNS = 3
        private const val IMAGE_DIMEN = 220
        private const val IMAGE_COUNT = 6
    }
}
