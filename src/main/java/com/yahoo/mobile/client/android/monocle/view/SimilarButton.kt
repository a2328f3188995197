/*
 * A FrameLayout that inflates its own layout and passes clicks on one inner view to the listener
 * given to setOnClickListener, reporting this button as the clicked view.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.yahoo.mobile.client.android.monocle.R

class SimilarButton @JvmOverloads constructor(context : Context,
                                              attrs: AttributeSet? = null,
                                              defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private var delegateClickListener: OnClickListener? = null

    init {
        inflate(context, R.layout.ymnc_view_similar_button, this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        findViewById<View>(R.id.ymnc_srp_item_similar_button_inner).setOnClickListener {
            delegateClickListener?.onClick(this)
        }
    }

    /**
     * Stores the listener instead of attaching it to the frame, so only taps on the inner view
     * fire it.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        this.delegateClickListener = l
    }

}
