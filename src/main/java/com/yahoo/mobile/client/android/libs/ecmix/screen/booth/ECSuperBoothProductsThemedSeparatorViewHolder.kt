/*
 * Binds one separator row: the title text and its color, a leading icon whose first layer is
 * tinted with the same theme color, and a background color on the title. bind drives the work and
 * calls setIcon. setIcon loads the drawable, tints it through applyThemeColor, sizes it and hands
 * it to updateCompoundDrawable. Any exception in that chain is logged and the row is left without
 * the new icon.
 */
package com.yahoo.mobile.client.android.libs.ecmix.screen.booth

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.ecmix.base.R
import com.yahoo.mobile.client.android.libs.ecmix.base.databinding.EcsuperViewholderBoothThemedSeparatorBinding
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.drawable
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.share.logging.Log

/**
 * This RecyclerView.ViewHolder draws a separator (title + icon) tinted with a theme color.
 */
class ECSuperBoothProductsThemedSeparatorViewHolder(
    val binding: EcsuperViewholderBoothThemedSeparatorBinding,
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Edge length of the icon, used as both width and height of its bounds, computed from
     * getDpInt(24) on first use.
     */
    private val iconSize by lazy { getDpInt(24) }

    companion object {
        private const val TAG = "ECSuperBoothProductsThemedSeparatorViewHolder"
    }

    /**
     * Inflates without attaching to the parent, because RecyclerView attaches item views itself.
     */
    constructor(parent: ViewGroup) : this(
        EcsuperViewholderBoothThemedSeparatorBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    )

    /**
     * Tints only layer 0 with SRC_ATOP, so that layer's opaque pixels take the theme color while
     * the other layers keep their own colors. It then puts the tinted drawable into the layer
     * whose id is layer_oval. A null color leaves the icon untouched.
     */
    private fun LayerDrawable.applyThemeColor(@ColorInt themeColor: Int?) {
        if (themeColor == null) {
            return
        }
        getDrawable(0).apply {
            colorFilter = PorterDuffColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP)
            setDrawableByLayerId(R.id.layer_oval, this)
        }
    }

    private fun setIcon(@DrawableRes iconResId: Int?, @ColorInt themeColor: Int?) {
        runCatching {
            // A null iconResId clears the title's compound drawable. A drawable that is not a
            // LayerDrawable returns from setIcon and leaves the title's current compound drawable in place.
            if (iconResId == null) binding.title.setCompoundDrawables(null, null, null, null)
            val changeColorLayerDrawable: LayerDrawable =
                (iconResId?.drawable() ?: return) as? LayerDrawable ?: return
            changeColorLayerDrawable.applyThemeColor(themeColor = themeColor)
            // setCompoundDrawables draws with the drawable's existing bounds, so without this call
            // the icon would have no size.
            changeColorLayerDrawable.setBounds(0, 0, iconSize, iconSize)
            updateCompoundDrawable(changeColorLayerDrawable)
        }.onFailure {
            Log.d(TAG, "can not apply theme color to icon")
        }
    }

    private fun updateCompoundDrawable(drawable: Drawable) {
        binding.title.setCompoundDrawables(drawable, null, null, null)
    }

    fun bind(
        @StringRes titleResId: Int,
        @DrawableRes iconResId: Int?,
        @ColorInt themeColor: Int,
        @ColorInt backgroundColor: Int
    ) {
        binding.title.run {
            setText(titleResId)
            setTextColor(themeColor)
            setIcon(iconResId, themeColor)
            setBackgroundColor(backgroundColor)
        }
    }
}
