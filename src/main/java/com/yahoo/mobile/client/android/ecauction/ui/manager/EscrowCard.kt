/*
 * Builds an escrow card view for an order: getView inflates a layout, fills the alert text from
 * the order's escrow highlight text, and shows an action button when a subclass overrides
 * actionEvent. Each range in the text gets a clickable span and a theme link colour, except on
 * SimpleEscrowCard instances. The link and the button both report taps as named events on
 * eventSubject, so a caller should subscribe before the view is shown.
 */
package com.yahoo.mobile.client.android.ecauction.ui.manager

import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.util.Pair

import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.base.utils.FastClickUtils
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.models.ECOrder
import com.yahoo.mobile.client.android.ecauction.ui.NoUnderlineClickableSpan
import com.yahoo.mobile.client.android.ecauction.util.getEscrowHighlightText
import com.yahoo.mobile.client.android.libs.mango.CapsuleButton
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs

import io.reactivex.subjects.PublishSubject

import kotlin.ranges.IntRange

abstract class EscrowCard(
    val order: ECOrder,
    val viewType: ECConstants.OrderViewType,
    val parent: ViewGroup
) {
    /**
     * Subclasses supply a pair of button text and event name; when it is null, the action button
     * is left untouched. Both elements must be non-null, or getView throws.
     */
    protected open val actionEvent: Pair<Int, String>? = null

    /**
     * PublishSubject only delivers to current subscribers, so events emitted before anyone
     * subscribes are lost; each tap emits Pair(eventName, null).
     */
    var eventSubject: PublishSubject<Pair<String, *>> = PublishSubject.create()

    data class HighlightTextData(
        val description: String,
        val boundaries: List<IntRange>
    )

    /**
     * A new span is made for each range; taps that FastClickUtils.isFastClick() flags are dropped.
     */
    private fun getClickableSpan() = object : NoUnderlineClickableSpan() {
        override fun onClick(widget: View) {
            if (FastClickUtils.isFastClick()) return
            eventSubject.onNext(Pair("EVENT_GO_TO_ESCROW_PAGE", null))
        }
    }

    private fun getColorSpan(): ForegroundColorSpan {
        val context = parent.context
        // The colour comes from the theme's aucLinkActive attribute through the parent's context,
        // so it follows the active theme.
        val color = context.getStyledAttrs()
            .getColor(R.attr.aucLinkActive)
        return ForegroundColorSpan(color)
    }

    fun getView(): View? {
        // Each call inflates a new view, not attached to parent because attachToRoot is false.
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.auc_listitem_my_order_detail_escrow_card, parent, false)
        val viewHolder = EscrowCardViewHolder(itemView)

        // Main highlight text
        val highlightTextData = order.getEscrowHighlightText(viewType)
        // When there is no highlight data or the description is empty, the alert text view is left
        // untouched.
        highlightTextData?.run {
            if (description.isNotEmpty()) {
                with(viewHolder.alertBoxTv) {

                    val spannableString = SpannableString(description).apply {
                        for (range in boundaries) {
                            val startIndex = range.first
                            val endIndex = range.last
                            // Ranges with a negative start or end are skipped.
                            if (this@EscrowCard !is SimpleEscrowCard && startIndex >= 0 && endIndex >= 0) {
                                setSpan(getClickableSpan(), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                setSpan(getColorSpan(), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            }
                        }
                    }
                    text = spannableString

                    // Without LinkMovementMethod, the clickable spans would not receive taps.
                    movementMethod = LinkMovementMethod.getInstance()
                    visibility = View.VISIBLE
                }
            }
        }

        // Action button
        actionEvent?.run {
            // The !! operator throws NullPointerException if either element of the pair is null.
            val buttonText = first!!
            val eventName = second!!
            with(viewHolder.actionButton) {
                setText(buttonText)
                setOnClickListener {
                    if (FastClickUtils.isFastClick()) return@setOnClickListener
                    eventSubject.onNext(Pair(eventName, null))
                }
                visibility = View.VISIBLE
            }
        }

        return itemView
    }

    private class EscrowCardViewHolder(itemView: View) {
        val alertBoxTv: TextView = itemView.findViewById(R.id.my_oder_detail_escrow_alert_box_tv)
        val actionButton: CapsuleButton = itemView.findViewById(R.id.my_order_detail_escrow_action_cb)
    }
}
