/*
 * Builds an order-detail card for an order's ad traces, showing one tag per trace (skipping
 * UNKNOWN types) and a description that ends in a link. getView returns null when the order has no
 * ad traces, and the card adds no layout rows. Tapping the link emits a GO_TO_AD_TRACE_INFO_PAGE
 * event with a null payload on eventSubject from BasicCard. What happens after the tap is up to
 * whoever subscribes to that subject.
 */
package com.yahoo.mobile.client.android.ecauction.ui.manager

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import androidx.core.util.Pair
import com.yahoo.mobile.client.android.ecauction.base.utils.FastClickUtils
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucListitemMyOrderDetailAdTraceInfoCardBinding
import com.yahoo.mobile.client.android.ecauction.models.ECOrder
import com.yahoo.mobile.client.android.ecauction.util.getAdTraceTypeTagSpec
import com.yahoo.mobile.client.android.libs.mango.Tag
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelOffset
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

open class AdTraceInfoCard(
    val order: ECOrder,
    parent: ViewGroup
) : BasicCard(parent), ShippingInfoProvider {

    override fun getCardLayoutRows(): List<View> = emptyList()

    override fun getView(): View? {
        if (order.adTraces.isNullOrEmpty()) return null
        val binding = AucListitemMyOrderDetailAdTraceInfoCardBinding.inflate(layoutInflater, parent, false)
        //--------------------------------------------------------------------------------------------------
        // Set ad trace type tags
        //--------------------------------------------------------------------------------------------------
        order.adTraces
            ?.asSequence()
            ?.filter { it.type != ECOrder.AdTraceType.UNKNOWN } // Filter out unknown type, just ignore them.
            ?.map { adTrace ->
                Tag(context).apply {
                    spec = context.getAdTraceTypeTagSpec(adTrace)
                    // Each tag gets a margin of common_space_8 on its left and bottom only, which
                    // separates the tags from each other and from any wrapped line.
                    layoutParams = ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        setMargins(pixelOffset(R.dimen.common_space_8), 0, 0, pixelOffset(R.dimen.common_space_8))
                    }
                }
            }
            ?.forEach { tag -> binding.flAdTraceType.addView(tag) }
        //--------------------------------------------------------------------------------------------------
        // Set ad trace info description
        //--------------------------------------------------------------------------------------------------
        val spanned = SpannableStringBuilder(string(R.string.auc_order_detail_ad_trace_desc))
        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Taps that FastClickUtils reports as too quick are dropped, so a fast double tap
                // emits the event only once.
                if (FastClickUtils.isFastClick()) return
                eventSubject.onNext(Pair("GO_TO_AD_TRACE_INFO_PAGE", null))
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = colorLinkActive
                ds.isUnderlineText = false
            }
        }
        // The link covers the two characters before the last one of the description
        val start = spanned.length - 3
        // For a 20-character description, start is 17 and end is 19 (exclusive), so characters 17
        // and 18 are linked and character 19 is not.
        val end = spanned.length - 1
        spanned.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.tvAdTraceDesc.apply {
            setText(spanned)
            // Without LinkMovementMethod the TextView does not send taps to the ClickableSpan, so
            // the link would show its color but onClick would never run.
            movementMethod = LinkMovementMethod.getInstance()
        }
        return binding.root
    }
}
