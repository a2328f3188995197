/*
 * Shows one live-stream listing as a card with its cropped image and formatted price, and
 * remembers which listing is shown. initialize binds the first listing of a list. updateProduct
 * and updateSelectedProduct rebind only a listing that matches the remembered one by
 * isSameListing, so a refreshed list updates the shown product without switching to another. A
 * null listing leaves the view and the stored listing unchanged.
 */
package com.yahoo.mobile.client.android.ecauction.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.yahoo.mobile.client.android.ecauction.base.extension.StringUtils
import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.models.ECLiveListing
import com.yahoo.mobile.client.android.ecauction.util.extension.isSameListing

class LiveProductModuleEntryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {

    private val productImgIv: UriImageView
    private val priceTv: TextView

    /**
     * Set only in bindData, so it holds the last non-null listing bound; other views read it to
     * learn which product is shown.
     */
    var liveListing: ECLiveListing? = null
        private set

    init {
        val view = FrameLayout.inflate(context, R.layout.auc_live_module_product_entry, this)
        productImgIv = view.findViewById(R.id.iv_product_img)
        priceTv = view.findViewById(R.id.tv_price)
    }

    /**
     * A null listing returns early and keeps the previous image, price and stored listing.
     */
    fun bindData(liveListing: ECLiveListing?) {
        if (liveListing == null) {
            return
        }

        this.liveListing = liveListing

        productImgIv.loadUri(liveListing.firstImageCrop01Url)
        priceTv.text = StringUtils.getPrice(liveListing.price)
    }

    fun initialize(liveListings: List<ECLiveListing>) {
        val first = liveListings.firstOrNull()
        bindData(first)
    }

    fun updateProduct(liveListing: ECLiveListing?) {
        if (this.liveListing.isSameListing(liveListing)) {
            bindData(liveListing)
        }
    }

    fun updateSelectedProduct(liveListings: List<ECLiveListing>) {
        // With nothing bound yet, fall back to the first listing; an empty list binds nothing.
        if (liveListing == null) {
            initialize(liveListings)
        } else {
            // Otherwise only the entry matching the current listing is rebound; if the list no
            // longer has it, the old data stays on screen.
            val selectedProduct = liveListings.firstOrNull { liveListing.isSameListing(it) }
            selectedProduct?.let {
                bindData(it)
            }
        }
    }
}
