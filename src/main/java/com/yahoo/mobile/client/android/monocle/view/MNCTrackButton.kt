/*
 * A Material button that toggles between a liked and an unliked state, kept in the view's selected
 * flag, and swaps its label and stroke width to match. The constructor installs the only real
 * click listener on the superclass. That listener flips the state and then forwards the click to
 * every listener collected through the overridden setOnClickListener. Where the platform cannot
 * resolve theme attributes in color selectors, the text color, background tint and stroke color
 * are read from the XML attributes and applied by hand.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import com.google.android.material.button.MaterialButton
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.dpInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.util.colorStateList
import com.yahoo.mobile.client.android.monocle.util.isSupportThemeAttrInColorSelector

class MNCTrackButton : MaterialButton {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        if (attrs != null) {
            applyThemeAttributesUnderApi23(attrs)
        }
        updateAppearance()
        // Uses super because this class's own setOnClickListener only collects listeners and never
        // installs them.
        super.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View?) {
                // button will be re-enabled when setting its selected state
                isEnabled = false
                // The state is flipped before listeners run, so isLiked already holds the new
                // value inside their callbacks.
                setIsLiked(!isLiked)
                dispatchClickEvent()
            }
        })
    }

    /**
     * Being a set, adding the same listener twice registers it once, and dispatch order is
     * unspecified.
     */
    private val onClickListeners: HashSet<OnClickListener> = HashSet()

    private fun applyBackgroundTint(style: TypedArray) {
        // getResourceId returns the -1 default when the attribute is absent or is not a resource
        // reference; in either case the superclass's value is left alone.
        val tint = style.getResourceId(R.styleable.MNCTrackButton_backgroundTint, -1)
        if (tint != -1) {
            backgroundTintList = tint.colorStateList(context)
        }
    }

    private fun applyStrokeColor(style: TypedArray) {
        val color = style.getResourceId(R.styleable.MNCTrackButton_strokeColor, -1)
        if (color != -1) {
            strokeColor = color.colorStateList(context)
        }
    }

    private fun applyTextColor(style: TypedArray) {
        val textColor = style.getResourceId(R.styleable.MNCTrackButton_android_textColor, -1)
        if (textColor != -1) {
            setTextColor(textColor.colorStateList(context))
        }
    }

    /**
     * material button does not use attributes wrapped with theme under api 23 level. Manually update
     * it here
     */
    private fun applyThemeAttributesUnderApi23(attrs: AttributeSet) {
        if (!isSupportThemeAttrInColorSelector()) {
            // recycle sits in finally so the TypedArray is released even if applying a color
            // throws.
            context.obtainStyledAttributes(attrs, R.styleable.MNCTrackButton).apply {
                try {
                    applyTextColor(this)
                    applyBackgroundTint(this)
                    applyStrokeColor(this)
                } finally {
                    recycle()
                }
            }
        }
    }

    private fun dispatchClickEvent() {
        onClickListeners.forEach { it.onClick(this) }
    }

    private fun updateAppearance() {
        // The liked state shows a 2dp stroke; the unliked state sets the width to 0, which removes
        // the border.
        if (isLiked) {
            text = string(R.string.ymnc_track_button_liked)
            strokeWidth = 2.dpInt
        } else {
            text = string(R.string.ymnc_track_button_unlike)
            strokeWidth = 0
        }
    }

    /**
     * Stored as isSelected, so drawables and color selectors keyed on the selected state follow
     * it.
     */
    val isLiked: Boolean
        get() = isSelected

    /**
     * Re-enabling here undoes the disable done in the internal click handler.
     */
    fun setIsLiked(isLiked: Boolean) {
        isEnabled = true
        isSelected = isLiked
        updateAppearance()
    }

    override fun setOnClickListener(l: OnClickListener?) {
        // Listeners are added and never replaced, and a null argument is ignored, so registered
        // listeners cannot be cleared this way.
        if (l != null) {
            onClickListeners.add(l)
        }
    }
}
