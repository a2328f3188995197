/*
 * Shows a horizontally scrolling row of products over a background tinted with a theme color. The
 * init block sets up the inner RecyclerView once per holder with a decoration, a horizontal
 * LinearLayoutManager and a MonocleProductListAdapter, and keeps that adapter in a field. Later
 * bind and bindV3 calls only swap the background drawable and submit a new list to that adapter.
 * bindV3 also turns on V3 prices in the adapter, and bind leaves that flag as it is.
 */
package com.yahoo.mobile.client.android.libs.ecmix.screen.booth

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.annotation.FloatRange
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.ecmix.base.R
import com.yahoo.mobile.client.android.libs.ecmix.base.databinding.EcsuperViewholderBoothThemedModuleBinding
import com.yahoo.mobile.client.android.libs.ecmix.utils.extension.applyParentSwipeGesture
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.drawable
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.adapter.MNCItemInflater
import com.yahoo.mobile.client.android.monocle.model.MNCProduct

/**
 * This RecyclerView.ViewHolder draws a horizontal list of products on a background tinted with a theme color.
 */
class ECSuperBoothProductsThemedViewHolder(
    private val binding: EcsuperViewholderBoothThemedModuleBinding,
    private val property: MNCAppProperty,
    private val mncItemInflater: MNCItemInflater
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Public, so code outside the holder can reach the inner list.
     */
    val recyclerView = binding.recyclerView
    private val adapter: MonocleProductListAdapter

    constructor(parent: ViewGroup, property: MNCAppProperty, mncItemInflater: MNCItemInflater) : this(
        EcsuperViewholderBoothThemedModuleBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        ),
        property,
        mncItemInflater
    )

    init {
        binding.root.context.apply context@{
            recyclerView.apply {
                addItemDecoration(MonocleProductItemDecoration())
                // Declares that the list's own size does not follow its contents, so item changes
                // need not relayout the RecyclerView itself.
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(
                    this@context,
                    LinearLayoutManager.HORIZONTAL,
                    false // regular [ margin1 | item1 | margin2 ]
                )
                // The same instance becomes both the RecyclerView's adapter and this holder's
                // adapter field, so bind can submit lists without casting recyclerView.adapter.
                adapter = MonocleProductListAdapter(property, mncItemInflater).also {
                    this@ECSuperBoothProductsThemedViewHolder.adapter = it
                }

                applyParentSwipeGesture() // handles cases that a parent view also supports swipe
            }
        }

    }

    /**
     * SRC_ATOP paints the theme color only over the drawable's opaque pixels, which keeps its
     * shape. Alpha is scaled from 0..1 to 0..255 and truncated, so 0.5 gives 127.
     */
    private fun createThemedBackgroundDrawable(@ColorInt themeColor: Int, @FloatRange(0.0, 1.0) alpha: Float): Drawable =
        R.drawable.ecsuper_booth_themed_module_background.drawable(itemView.context).apply {
            colorFilter = PorterDuffColorFilter(
                themeColor,
                PorterDuff.Mode.SRC_ATOP
            )
            setAlpha((alpha * 255).toInt())
        }

    fun bind(products: List<MNCProduct>, @ColorInt themeColor: Int, @FloatRange(0.0, 1.0) alpha: Float) {
        binding.themeBackground.background = createThemedBackgroundDrawable(themeColor = themeColor, alpha = alpha)
        adapter.submitList(products)
    }

    fun bindV3(products: List<MNCProduct>, @ColorInt themeColor: Int, @FloatRange(0.0, 1.0) alpha: Float) {
        binding.themeBackground.background = createThemedBackgroundDrawable(themeColor = themeColor, alpha = alpha)
        // Set before submitList so the rows bound from this list use the V3 price layout.
        adapter.isUtherV3 = true
        adapter.submitList(products)
    }
}
