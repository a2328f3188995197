/*
 * Fills one RecyclerView row of product related information: a product Q&A entry or a store
 * question button, freebie and add-on counts, and a voucher instruction button, and forwards their
 * taps to a listener. bindTo is the entry point and calls showStoreInfo, showFreebies, showAddon
 * and setupVoucherInfo in turn. Each of these sets its own views' visibility from the
 * ECProductDetails, and most log tracking events when their section is shown. The init block sets
 * fixed labels once per holder, so binding only touches views that depend on data. Click handlers
 * are set separately through setOnProductRelatedInfoClickListener.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemProductRelatedInfoBinding
import com.yahoo.mobile.client.android.ecstore.listener.OnProductRelatedInfoClickListener
import com.yahoo.mobile.client.android.ecstore.models.ECProductDetails
import com.yahoo.mobile.client.android.ecstore.models.ItemPageProduct
import com.yahoo.mobile.client.android.ecstore.tracking.ECEventParams
import com.yahoo.mobile.client.android.ecstore.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecstore.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecstore.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecstore.util.BucketUtils
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.throttle
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelOffset
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

class ProductRelatedInfoViewHolder(private val binding: StoItemProductRelatedInfoBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Runs once when the holder is created. The contact label is chosen from
     * BucketUtils.isEnableChat at that moment, so a later change in that flag only affects holders
     * created afterwards.
     */
    init {
        with(binding) {
            productitemLayoutFreebies.listitemBtnDesc.text = string(R.string.sto_product_item_freebies)
            productitemLayoutItemQna.listitemBtnDesc.text = string(R.string.sto_product_item_qna)
            if (BucketUtils.isEnableChat()) {
                productitemContactSeller.setText(R.string.sto_chat_with_seller)
            } else {
                productitemContactSeller.setText(R.string.sto_ask_store_question)
            }
        }
    }

    /**
     * Inflates with attachToRoot false because RecyclerView adds the item view to the parent
     * itself.
     */
    constructor(parent: ViewGroup) :
            this(StoItemProductRelatedInfoBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    /**
     * Shows the voucher instruction button and logs a display_link event only when
     * extraDescription is non-null. When it is null, the button's visibility is left as it was.
     */
    private fun setupVoucherInfo(productDetails: ECProductDetails?) {
        productDetails?.let { productDetails ->
            productDetails.extraDescription?.let {
                binding.voucherBtInstruction.visibility = View.VISIBLE
                YI13NTracker.logEvent("display_link", ECEventParams("item_info", "voucher_details", null, null, null, 0, 0, null))
            }
        }
    }

    /**
     * orEmpty turns a null product, null addons or null addon list into an empty list, so a gap at
     * any level hides the add-on row. For example, three add-ons show the row with a bubble of
     * "3".
     */
    private fun showAddon(productDetails: ECProductDetails?, addonIdSet: Set<String>?) {
        productDetails?.addons?.addon.orEmpty().let {
            if (it.isNotEmpty()) {
                updateAddonButtonText(productDetails, addonIdSet)
                binding.productitemLayoutAddon.root.visibility = View.VISIBLE
                YI13NTracker.logEvent("display_link", ECEventParams("item_info", "add-ons", null, null, null, 0, 0, null))
                FlurryTracker.logFlurryEvent("item_info_display", ECFlurryParams().apply { linkName = "addons" })
            } else {
                binding.productitemLayoutAddon.root.visibility = View.GONE
            }
        }
    }

    /**
     * Same pattern as the add-ons: two freebies show the row with a bubble of "2", and none or
     * null hides it.
     */
    private fun showFreebies(productDetails: ECProductDetails?) {
        productDetails?.freebies?.freebie.orEmpty().let {
            if (it.isNotEmpty()) {
                binding.productitemLayoutFreebies.listitemBubble.text = it.size.toString()
                binding.productitemLayoutFreebies.root.visibility = View.VISIBLE
                YI13NTracker.logEvent("display_link", ECEventParams("item_info", "freebies", null, null, null, 0, 0, null))
                FlurryTracker.logFlurryEvent("item_info_display", ECFlurryParams().apply { linkName = "freebies" })
            } else {
                binding.productitemLayoutFreebies.root.visibility = View.GONE
            }
        }
    }

    /**
     * Nothing changes when the details or the store are null. `== true` treats a null
     * storeDisplayInfo or a null flag as false, which selects the store question button.
     */
    private fun showStoreInfo(productDetails: ECProductDetails?) {
        productDetails ?: return
        productDetails.store?.let { store ->
            if (store.storeDisplayInfo?.showProductQandA == true) {
                // The reply-count bubble is hidden at zero. A count of 5 shows "5" while the Q&A
                // row itself stays visible.
                if (productDetails.qnaReplyCount != 0) {
                    binding.productitemLayoutItemQna.listitemBubble.text = productDetails.qnaReplyCount.toString()
                    binding.productitemLayoutItemQna.listitemBubble.visibility = View.VISIBLE
                } else {
                    binding.productitemLayoutItemQna.listitemBubble.visibility = View.GONE
                }
                binding.productitemLayoutItemQna.root.visibility = View.VISIBLE
                binding.productitemBtStoreQna.visibility = View.GONE
                FlurryTracker.logFlurryEvent("item_info_display", ECFlurryParams().apply { linkName = "qna" })
            } else {
                binding.productitemLayoutItemQna.root.visibility = View.GONE
                binding.productitemBtStoreQna.visibility = View.VISIBLE
                // The logged link name follows the same chat flag that init used to label the
                // contact button.
                FlurryTracker.logFlurryEvent("item_info_display", ECFlurryParams().apply { linkName = if (BucketUtils.isEnableChat()) "im" else "customer_care" })
            }
        }
    }

    /**
     * Builds the add-on label as the title followed by a selected-count suffix. The spans start at
     * addonsTitle.length, so they assume the formatted text begins with that title verbatim.
     * Everything after the title gets the sub color and the smaller size.
     */
    private fun updateAddonButtonText(productDetails: ECProductDetails?, addonIdSet: Set<String>?) {
        val addonsTitle = itemView.context.getString(R.string.sto_product_addons_title)

        productDetails?.addons?.addon.orEmpty().let {
            if (it.isNotEmpty()) {
                binding.productitemLayoutAddon.listitemBubble.text = it.size.toString()
            }
        }

        // Highlight the numbers of selected addons to user.
        val selectedAddonNumber = itemView.context.getString(R.string.sto_product_item_addon_added).let {
            // A null or empty set gives an empty suffix, which leaves only the title unstyled. A
            // set of 2 ids formats the added string with 2.
            if (addonIdSet.isNullOrEmpty()) "" else String.format(it, addonIdSet.size)
        }
        val innerTextColor = ContextCompat.getColor(itemView.context, R.color.sto_font_dark_sub)
        val innerFontSize = pixelOffset(R.dimen.sto_item_spec_fontsize)
        val sizeAlongTextColorAndSize = AbsoluteSizeSpan(innerFontSize)
        val text = string(R.string.sto_product_item_spanable_format, addonsTitle, selectedAddonNumber)
        val spStr = SpannableString(text)
        // Both spans run to spStr.length, so the selected-count suffix is styled up to the end of
        // the text.
        spStr.setSpan(ForegroundColorSpan(innerTextColor), addonsTitle.length, spStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spStr.setSpan(sizeAlongTextColorAndSize, addonsTitle.length, spStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.productitemLayoutAddon.listitemBtnDesc.text = spStr
    }

    /**
     * A null item returns before any view is touched, so the row keeps whatever was last bound to
     * it.
     */
    fun bindTo(itemPageProduct: ItemPageProduct?, addonIdSet: Set<String>?) {
        itemPageProduct ?: return

        val productDetails = itemPageProduct.product
        // Product related information
        showStoreInfo(productDetails)
        showFreebies(productDetails)
        showAddon(productDetails, addonIdSet)
        setupVoucherInfo(productDetails)
    }

    /**
     * Each handler passes this holder rather than any product data, so the listener has to work
     * out which item was tapped from the holder.
     */
    fun setOnProductRelatedInfoClickListener(listener: OnProductRelatedInfoClickListener) {
        binding.productitemLayoutFreebies.root.throttle.setOnClickListener {
            listener.onRelatedInfoFreebiesClicked(this)
        }
        binding.productitemLayoutAddon.root.throttle.setOnClickListener {
            listener.onRelatedInfoAddonClicked(this)
        }
        binding.productitemBtShareProduct.throttle.setOnClickListener {
            listener.onRelatedInfoShareClicked(this)
        }
        binding.productitemLayoutItemQna.root.throttle.setOnClickListener {
            listener.onRelatedInfoProductQnaClicked(this)
        }
        binding.productitemBtStoreQna.throttle.setOnClickListener {
            listener.onRelatedInfoStoreQnaClicked(this)
        }
        binding.productitemBtShoppingGuide.throttle.setOnClickListener {
            listener.onRelatedInfoShoppingGuideClicked(this)
        }
        binding.productitemBtPayType.throttle.setOnClickListener {
            listener.onRelatedInfoPayTypeClicked(this)
        }
        binding.voucherBtInstruction.throttle.setOnClickListener {
            listener.onRelatedInfoVoucherInstructionClicked(this)
        }
        binding.productitemBtDescription.throttle.setOnClickListener {
            listener.onRelatedInfoProductDetailsClicked(this)
        }
    }
}
