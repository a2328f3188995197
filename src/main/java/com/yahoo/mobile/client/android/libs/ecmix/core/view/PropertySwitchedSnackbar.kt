/*
 * Defines a custom bottom bar on top of BaseTransientBottomBar that shows an app icon and a
 * description. make wraps a new PropertySwitchedSnackbarView, which serves as both the content and
 * the animation callback. The setters return the bar itself, so they can be chained before it is
 * shown.
 */
package com.yahoo.mobile.client.android.libs.ecmix.core.view

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.ViewGroup

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.snackbar.BaseTransientBottomBar
import com.yahoo.mobile.client.android.libs.ecmix.core.databinding.ViewPropertySwitchedSnackbarBinding

@SuppressLint("ClickableViewAccessibility")
class PropertySwitchedSnackbar(
    parent: ViewGroup,
    content: PropertySwitchedSnackbarView
) : BaseTransientBottomBar<PropertySwitchedSnackbar>(
    parent, content, content
) {
    companion object {

        fun make(
            viewGroup: ViewGroup
        ): PropertySwitchedSnackbar =
            PropertySwitchedSnackbar(
                viewGroup,
                PropertySwitchedSnackbarView(viewGroup.context)
            )
    }

    /**
     * Binds to the content view, which already inflated its layout in its own init, so the bound
     * children exist at this point.
     */
    private val binding = ViewPropertySwitchedSnackbarBinding.bind(content)

    init {
        // The base bar's own view is made transparent, so only the inflated layout is visible. Its
        // touch listener returns false, so it never consumes touch events.
        view.setBackgroundColor(Color.TRANSPARENT)
        view.setOnTouchListener { _, _ -> false }
    }

    /**
     * Set the App icon.
     */
    fun setAppIcon(@DrawableRes drawableResId: Int): PropertySwitchedSnackbar {
        binding.appIcon.setImageResource(drawableResId)
        return this
    }

    /**
     * Set the bottom margin to offset the Snackbar.
     */
    fun setBottomMargin(margin: Int): PropertySwitchedSnackbar {
        // The bottom margin changes only when the container uses ConstraintLayout params, and the
        // other three margins are kept. With any other params type, the call has no effect.
        with(binding.container) {
            (layoutParams as? ConstraintLayout.LayoutParams)?.let { params ->
                params.setMargins(
                    params.leftMargin,
                    params.topMargin,
                    params.rightMargin,
                    margin
                )
            }
        }

        return this
    }

    /**
     * Set the description.
     */
    fun setDescription(charSequence: CharSequence): PropertySwitchedSnackbar {
        with(binding.description) {
            text = charSequence
        }
        return this
    }

    /**
     * Set the text color.
     */
    fun setTextColor(@ColorInt color: Int): PropertySwitchedSnackbar {
        with(binding.description) {
            setTextColor(color)
        }
        return this
    }
}
