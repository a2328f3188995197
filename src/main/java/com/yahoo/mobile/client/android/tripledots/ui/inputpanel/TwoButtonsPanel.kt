/*
 * A fixed-height panel that inflates a two-button layout and forwards each button's clicks to a
 * single EventListener. The listener starts as null, so clicks before setEventListener are
 * ignored. Button labels come only from the two text setters.
 */
package com.yahoo.mobile.client.android.tripledots.ui.inputpanel

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.tripledots.R

class TwoButtonsPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    interface EventListener {
        fun onPrimaryButtonClicked()
        fun onSecondaryButtonClicked()
    }

    private val primaryButton: Button
    private val secondaryButton: Button

    /**
     * Only one listener is kept, and each setEventListener call replaces the previous one.
     */
    private var listener: EventListener? = null

    init {
        // Because inflate attaches the layout's children to this panel, the findViewById calls
        // below can locate the buttons.
        inflate(context, R.layout.tds_view_two_buttons_panel, this)
        setBackgroundColor(getStyledAttrs(context).getColor(R.attr.tdsInputPanelMainColor))
        primaryButton = findViewById(R.id.tds_primary_button)
        secondaryButton = findViewById(R.id.tds_secondary_button)

        primaryButton.setOnClickListener {
            listener?.onPrimaryButtonClicked()
        }

        secondaryButton.setOnClickListener {
            listener?.onSecondaryButtonClicked()
        }
    }

    /**
     * The width spec passes through unchanged. The height spec is replaced regardless of what the
     * parent requests, including wrap_content or match_parent, so children are measured within
     * that height.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The panel always has a fixed height of 72dp
        super.onMeasure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(72.getDpInt(), MeasureSpec.EXACTLY)
        )
    }

    fun setEventListener(eventListener: EventListener) {
        listener = eventListener
    }

    fun setPrimaryButtonText(text: String) {
        primaryButton.text = text
    }

    fun setSecondaryButtonText(text: String) {
        secondaryButton.text = text
    }
}
