/*
 * FrameLayout that acts as a flat button by wrapping one TextView. Its ripple foreground is
 * resolved from the theme's selectableItemBackground. The constructor's attrs and defStyleAttr
 * also style the inner TextView, so XML text attributes reach it. The ripple shows only while the
 * button is enabled: setEnabled copies the state to the TextView and recomputes the foreground.
 * The text and colour setters only forward to the TextView.
 */
package com.yahoo.mobile.client.android.ecauction.ui

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.yahoo.mobile.client.android.ecauction.core.R

class FlatRippleButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, @AttrRes defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    private var textView: TextView
    /**
     * Stays null if the theme attribute does not resolve to a resource, and then the button has no
     * ripple at all.
     */
    private var foregroundDrawable: Drawable? = null

    val text: CharSequence?
        get() = textView.text

    init {
        // text
        textView = TextView(context, attrs, defStyleAttr).apply {
            id = R.id.auc_ui_flat_ripple_button_tv
            visibility = View.VISIBLE
            setBackgroundColor(Color.TRANSPARENT)
            setPadding(0, 0, 0, 0)
            layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                setMargins(0, 0, 0, 0)
            }
        }
        // Copies the enabled state that the TextView read from attrs. Because this runs the
        // overridden setEnabled while foregroundDrawable is still null, it sets the foreground to
        // null.
        isEnabled = textView.isEnabled

        // setup foreground
        if (foregroundDrawable == null) {
            val outValue = TypedValue()
            context.theme.resolveAttribute(R.attr.selectableItemBackground, outValue, true)
            val resourceId = outValue.resourceId
            // A resourceId of 0 means the attribute did not resolve to a drawable resource, so the
            // lookup is skipped.
            if (resourceId > 0) {
                foregroundDrawable = ContextCompat.getDrawable(context, resourceId)
            }
        }
        // Must come after the drawable lookup, because the earlier setEnabled call cleared the
        // foreground.
        setupForeground()

        addView(textView)
    }

    // region Foreground
    private fun setupForeground() {
        // Disabled buttons drop the foreground, so no ripple is shown on touch.
        foreground = if (isEnabled) foregroundDrawable else null
    }
    // endregion

    // region Views
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)

        textView.isEnabled = enabled
        setupForeground()
    }

    fun setText(@StringRes resId: Int) {
        textView.setText(resId)
    }

    fun setTextColor(@ColorInt color: Int) {
        textView.setTextColor(color)
    }

    fun setText(text: CharSequence?) {
        textView.text = text
    }

    fun setTextColor(colors: ColorStateList?) {
        textView.setTextColor(colors)
    }
    // endregion
}
