package com.yahoo.mobile.client.android.ecauction.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * The arrow beside a rating message bubble, shown or hidden by the rating history rows.
 */
class MessageArrowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr)
