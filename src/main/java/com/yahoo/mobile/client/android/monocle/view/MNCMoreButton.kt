/*
 * Text button that, when clicked, passes the product and action stored in its view tags to a
 * single listener. It registers itself as its own click listener in onFinishInflate, which runs
 * only when the view is inflated from XML. Detaching from the window drops the listener, so it
 * must be set again after the view is reattached.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCMoreButtonAction
import com.yahoo.mobile.client.android.monocle.model.MNCProduct

import kotlin.jvm.JvmOverloads

class MNCMoreButton @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr), View.OnClickListener {

    interface OnMoreButtonClickListener {

        fun onMoreButtonClicked(product: MNCProduct, action: MNCMoreButtonAction)
    }

    private var onMoreButtonClickListener: OnMoreButtonClickListener? = null

    override fun onClick(clickedButton: View) {
        // With no listener set, the click is ignored and the tags are never read.
        val effectiveClickListener = onMoreButtonClickListener
        if (effectiveClickListener != null) {
            // Both tags must be set to non-null values of these types before a click, or the casts
            // throw.
            val product = getTag(R.id.ymnc_srp_tag_more_button_product) as MNCProduct
            val buttonAction = getTag(R.id.ymnc_srp_tag_more_button_action) as MNCMoreButtonAction
            effectiveClickListener.onMoreButtonClicked(product, buttonAction)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        onMoreButtonClickListener = null
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        setOnClickListener(this)
    }

    fun setOnMoreButtonClickListener(clickListener: OnMoreButtonClickListener?) {
        onMoreButtonClickListener = clickListener
    }
}
