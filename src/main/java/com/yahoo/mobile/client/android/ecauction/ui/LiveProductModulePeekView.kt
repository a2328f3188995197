/*
 * Shows a peek bar for one live-stream product. The embedded entry view holds the selected listing
 * and draws its image and price, while this view adds the name and an action button whose label
 * and enabled state follow stock and bidding status. setProduct binds a listing. updateProduct
 * refreshes only the listing matching the current one, or takes the first when none is bound. Taps
 * on the bar and on the button are throttled by FastClickUtils and passed with the current listing
 * to a weakly held EventListener. appListingId also reads from the entry view, so that view is the
 * one record of the selection.
 */
package com.yahoo.mobile.client.android.ecauction.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.yahoo.mobile.client.android.ecauction.base.utils.FastClickUtils
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.models.ECLiveListing
import com.yahoo.mobile.client.android.ecauction.util.ECLiveUtils
import com.yahoo.mobile.client.android.ecauction.util.extension.isSameListing
import com.yahoo.mobile.client.android.libs.mango.CapsuleButton
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import java.lang.ref.WeakReference

class LiveProductModulePeekView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    interface EventListener {
        fun onPeekViewClicked(liveListing: ECLiveListing, actionButtonText: String)
        fun onPeekViewActionButtonClicked(liveListing: ECLiveListing)
    }

    /**
     * Null until a listing has been bound.
     */
    val appListingId: String?
        get() = productEntryView.liveListing?.appListingId

    /**
     * Held weakly so this view does not keep the listener alive; once it is cleared, clicks are
     * dropped without notice.
     */
    private var listenerRef: WeakReference<EventListener>? = null
    private val productEntryView: LiveProductModuleEntryView
    private val titleTv: TextView
    private val actionButton: CapsuleButton

    init {
        val view = inflate(context, R.layout.auc_live_module_product_peek, this)
        productEntryView = view.findViewById(R.id.live_product_module_entry_view)
        titleTv = view.findViewById(R.id.tv_title)

        actionButton = view.findViewById(R.id.cb_action_button)
        actionButton.apply {
            // Horizontal padding of the button's size config is set to zero before updateUI is
            // called.
            config.run {
                size.run {
                    paddingStart = 0
                    paddingEnd = 0
                }
            }
            updateUI()
            setOnClickListener {
                // Rapid repeat taps are ignored, and with no listing bound the click does nothing.
                if (FastClickUtils.isFastClick()) {
                    return@setOnClickListener
                }

                productEntryView.liveListing?.let { product ->
                    listenerRef?.get()?.onPeekViewActionButtonClicked(product)
                }
            }
        }

        // Handles a click on the whole inflated bar; the button's current label is passed along so
        // the listener knows which action was offered.
        view.setOnClickListener {
            if (FastClickUtils.isFastClick()) {
                return@setOnClickListener
            }

            productEntryView.liveListing?.let { product ->
                listenerRef?.get()?.onPeekViewClicked(product, actionButton.text.toString())
            }
        }
    }

    private fun bindData(product: ECLiveListing) {
        productEntryView.bindData(product)
        titleTv.text = product.name

        // Order matters: zero stock wins over bidding, and bidding wins over the low-stock check.
        // Example: stock 0 gives sold out whatever isBidding is; stock 3 and not bidding gives
        // almost sold out and enabled; stock 6 and not bidding gives buy now.
        product.run {
            if (stock == 0) {
                actionButton.text = string(R.string.auc_live_product_module_sold_out)
                actionButton.isEnabled = false
                actionButton.setTextColor(color(R.color.auc_button_text_inactivated))
            } else if (isBidding) {
                // A bidding product that isProductReadyForBid rejects is shown like a sold-out
                // one, disabled.
                if (ECLiveUtils.isProductReadyForBid(product)) {
                    actionButton.text = string(R.string.auc_live_product_module_bid)
                    actionButton.isEnabled = true
                    actionButton.setTextColor(color(R.color.text_main))
                } else {
                    actionButton.text = string(R.string.auc_live_product_module_sold_out)
                    actionButton.isEnabled = false
                    actionButton.setTextColor(color(R.color.auc_button_text_inactivated))
                }
            } else if (stock <= 5) {
                actionButton.text = string(R.string.auc_live_product_module_almost_sold_out)
                actionButton.isEnabled = true
                actionButton.setTextColor(color(R.color.text_main))
            } else {
                actionButton.text = string(R.string.auc_live_product_module_buy_now)
                actionButton.isEnabled = true
                actionButton.setTextColor(color(R.color.text_main))
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null stops all events.
     */
    fun setEventListener(listenerRef: WeakReference<EventListener>?) {
        this.listenerRef = listenerRef
    }

    /**
     * An empty list leaves the view as it was.
     */
    fun setProduct(liveListings: List<ECLiveListing>) {
        val first = liveListings.firstOrNull()
        first?.let {
            bindData(it)
        }
    }

    /**
     * Never switches the selection to a different listing; it only refreshes the one already
     * shown, or does nothing if the list lacks it.
     */
    fun updateProduct(liveListings: List<ECLiveListing>) {
        val selectedProduct = productEntryView.liveListing
        if (selectedProduct == null) {
            setProduct(liveListings)
            return
        }
        val matchedProduct = liveListings.firstOrNull { selectedProduct.isSameListing(it) }
        matchedProduct?.let {
            bindData(it)
        }
    }

    /**
     * A null listing is ignored.
     */
    fun setProduct(liveListing: ECLiveListing?) {
        liveListing?.let {
            bindData(it)
        }
    }
}
