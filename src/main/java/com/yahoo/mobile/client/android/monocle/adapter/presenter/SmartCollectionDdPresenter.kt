/*
 * Binds a smart collection's theme sets into holders with one to four slots. Each bindTo overload
 * takes as many leading theme sets as its holder has slots. For every slot it runs the same three
 * steps: product images, hint text color, then a randomly chosen title and background. The 1x
 * layout shows up to four landscape images, 2x up to two portrait ones, and 3x and 4x one
 * landscape image each. If the style, its theme-set list or any needed set is missing, the
 * overload returns without writing any view, so the holder keeps what it showed before.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import android.graphics.Color
import android.widget.TextView
import com.yahoo.mobile.client.android.monocle.adapter.holder.SmartCollectionDd1xViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.SmartCollectionDd2xViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.SmartCollectionDd3xViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.SmartCollectionDd4xViewHolder
import com.yahoo.mobile.client.android.monocle.model.MNCSmartCollectionTheme
import com.yahoo.mobile.client.android.monocle.model.MNCSmartCollectionThemeSet
import com.yahoo.mobile.client.android.monocle.view.MNCScaleType
import com.yahoo.mobile.client.android.monocle.view.MNCUriImageView
import com.yahoo.mobile.client.android.monocle.view.PhotoBlock

internal class SmartCollectionDdPresenter(
    private val spec: SmartCollectionDdPresentSpec
) {

    /**
     * Colors the hint text with [MNCSmartCollectionTheme.colorText] of the first theme in the set.
     */
    private fun applyHint(theme: MNCSmartCollectionThemeSet, view: TextView) {
        // Color.parseColor throws IllegalArgumentException when colorText is not a color string it
        // recognises, such as "#RRGGBB".
        theme.themes.firstOrNull()?.let { view.setTextColor(Color.parseColor(it.colorText)) }
    }

    /**
     * Shows at most [limit] product images of the theme set.
     */
    private fun applyProductImage(
        theme: MNCSmartCollectionThemeSet,
        view: PhotoBlock,
        limit: Int = 4,
        isLandscape: Boolean = true
    ) {
        // take returns fewer items when the set has fewer images; for example, one image with
        // limit 4 shows one.
        view.setPhotoUrls(theme.productImages.take(limit), isLandscape)
    }

    /**
     * Picks a random theme of the set for the title text and
     * shows its [MNCSmartCollectionTheme.imgCell] url as the background.
     */
    private fun applyTitleBackground(
        theme: MNCSmartCollectionThemeSet, titleView: TextView, backgroundView: MNCUriImageView
    ) {
        // The title and the background come from the same selected theme, so they match each
        // other. Binding the same holder again may pick a different theme.
        val selectedTheme = theme.selectRandomTheme()
        // The set's tag is joined directly to the theme's title with no separator.
        titleView.text = theme.tag + selectedTheme.tagTitle
        backgroundView.setScaleType(MNCScaleType.FocusCrop(0.5f, 1.0f))
        backgroundView.loadImage(selectedTheme.imgCell)

    }

    fun bindTo(holder: SmartCollectionDd1xViewHolder) {
        // Only the first theme set is used; any further sets are ignored by this layout.
        spec.style?.themeSets?.firstOrNull()?.let { theme ->
            applyProductImage(theme, holder.photoBlockView)
            applyHint(theme, holder.hintTextView)
            applyTitleBackground(theme, holder.titleTextView, holder.background)
        }
    }

    fun bindTo(holder: SmartCollectionDd2xViewHolder) {
        spec.style?.themeSets?.let {
            // Every needed set is looked up before any view is written, so a list with fewer than
            // two sets leaves both slots untouched instead of half-bound.
            val firstTheme = it.getOrNull(0) ?: return
            val secondTheme = it.getOrNull(1) ?: return

            // Both slots here show up to two images in portrait, unlike the other layouts, which
            // use landscape.
            applyProductImage(firstTheme, holder.photoBlockView1, limit = 2, isLandscape = false)
            applyHint(firstTheme, holder.hintTextView1)
            applyTitleBackground(firstTheme, holder.titleTextView1, holder.background1)

            applyProductImage(secondTheme, holder.photoBlockView2, limit = 2, isLandscape = false)
            applyHint(secondTheme, holder.hintTextView2)
            applyTitleBackground(secondTheme, holder.titleTextView2, holder.background2)
        }
    }

    fun bindTo(holder: SmartCollectionDd3xViewHolder) {
        spec.style?.themeSets?.let {
            val firstTheme = it.getOrNull(0) ?: return
            val secondTheme = it.getOrNull(1) ?: return
            // All three sets must exist; with only two, nothing is bound.
            val thirdTheme = it.getOrNull(2) ?: return

            // One image per slot, in landscape by default.
            applyProductImage(firstTheme, holder.photoBlockView1, limit = 1)
            applyHint(firstTheme, holder.hintTextView1)
            applyTitleBackground(firstTheme, holder.titleTextView1, holder.background1)

            applyProductImage(secondTheme, holder.photoBlockView2, limit = 1)
            applyHint(secondTheme, holder.hintTextView2)
            applyTitleBackground(secondTheme, holder.titleTextView2, holder.background2)

            applyProductImage(thirdTheme, holder.photoBlockView3, limit = 1)
            applyHint(thirdTheme, holder.hintTextView3)
            applyTitleBackground(thirdTheme, holder.titleTextView3, holder.background3)
        }
    }

    fun bindTo(holder: SmartCollectionDd4xViewHolder) {
        spec.style?.themeSets?.let {
            val firstTheme = it.getOrNull(0) ?: return
            val secondTheme = it.getOrNull(1) ?: return
            val thirdTheme = it.getOrNull(2) ?: return
            // The same all-or-nothing rule applies here: all four sets must exist.
            val fourthTheme = it.getOrNull(3) ?: return

            applyProductImage(firstTheme, holder.photoBlockView1, limit = 1)
            applyHint(firstTheme, holder.hintTextView1)
            applyTitleBackground(firstTheme, holder.titleTextView1, holder.background1)

            applyProductImage(secondTheme, holder.photoBlockView2, limit = 1)
            applyHint(secondTheme, holder.hintTextView2)
            applyTitleBackground(secondTheme, holder.titleTextView2, holder.background2)

            applyProductImage(thirdTheme, holder.photoBlockView3, limit = 1)
            applyHint(thirdTheme, holder.hintTextView3)
            applyTitleBackground(thirdTheme, holder.titleTextView3, holder.background3)

            applyProductImage(fourthTheme, holder.photoBlockView4, limit = 1)
            applyHint(fourthTheme, holder.hintTextView4)
            applyTitleBackground(fourthTheme, holder.titleTextView4, holder.background4)
        }
    }

}
