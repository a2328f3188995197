/*
 * A text label control that, on bind, becomes visible, takes wrap-content LinearLayout parameters
 * and shows the sync info string; null and non-null players give the same result.
 */
package com.dratemex.mobile.client.android.player.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.dratemex.mobile.client.android.player.VDMSPlayer

/**
 * Progress/load control (text)
 */
class SyncProgressTextControlView : AppCompatTextView, IPlayerControl {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun bind(player: VDMSPlayer?) {
        // any post processing for this control
        visibility = View.VISIBLE
        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        // The text is set on every bind, so any text set between binds is overwritten.
        setText(R.string.vdms_sync_view_info)
    }
}
