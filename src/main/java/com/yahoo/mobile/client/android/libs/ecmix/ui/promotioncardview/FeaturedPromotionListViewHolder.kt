/*
 * Hosts a FeaturedPromotionListLayout as a RecyclerView row and keeps its inner horizontal list
 * usable inside the outer list. init registers promotionList as a nested list and gives it a state
 * callback. That callback saves and restores the list's layout-manager state in a Bundle under one
 * key, so the horizontal scroll position can be carried across. It also marks the see-more button
 * clickable and applies parent swipe handling to the inner list. bindTo and
 * setPromotionItemSpecFactory only pass their values on to the layout. Setting the factory before
 * bindTo lets the first cards get their content.
 */
package com.yahoo.mobile.client.android.libs.ecmix.ui.promotioncardview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.ecmix.base.databinding.EcsuperItemFeaturedPromotionListBinding
import com.yahoo.mobile.client.android.libs.ecmix.utils.extension.applyParentSwipeGesture
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderStateCallback
import com.yahoo.mobile.client.android.libs.planeswalker.listing.config
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub

class FeaturedPromotionListViewHolder(
    private val binding: EcsuperItemFeaturedPromotionListBinding
) : RecyclerView.ViewHolder(binding.root) {

    init {
        config {
            nestedRecyclerViews = listOf(binding.featuredPromotionLayout.binding.promotionList)
            stateCallback = object : ViewHolderStateCallback {
                override fun onSaveStates(states: Bundle) {
                    // With no layout manager, nothing is saved, and a later restore finds no
                    // entry.
                    val layoutManager = binding.featuredPromotionLayout.binding.promotionList.layoutManager ?: return
                    states.putParcelable(
                        KEY_LAYOUT_MANAGER_STATE,
                        layoutManager.onSaveInstanceState()
                    )
                }

                override fun onRestoreStates(states: Bundle) {
                    // Passes the stored parcelable, or null if nothing was saved under the key, to
                    // the layout manager's restore.
                    binding.featuredPromotionLayout.binding.promotionList.layoutManager?.onRestoreInstanceState(
                        states.getParcelable(
                            KEY_LAYOUT_MANAGER_STATE
                        )
                    )
                }
            }
        }

        eventHub {
            // Only the see-more button is registered as clickable here; each card registers its
            // own click in PromotionCardViewHolder.
            clickableViews = arrayOf(binding.featuredPromotionLayout.binding.seeMoreButton)
        }

        binding.featuredPromotionLayout.binding.promotionList.applyParentSwipeGesture()
    }

    fun bindTo(data: FeaturedPromotionListLayout.Data) {
        with(binding) {
            featuredPromotionLayout.setData(data)
        }
    }

    fun setPromotionItemSpecFactory(factory: FeaturedPromotionListLayout.PromotionItemSpecFactory?) {
        with(binding) {
            featuredPromotionLayout.setPromotionItemSpecFactory(factory)
        }
    }

    constructor(parent: ViewGroup) : this(EcsuperItemFeaturedPromotionListBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    companion object {
        // Key used by both onSaveStates and onRestoreStates, so the two must stay the same.
        private const val KEY_LAYOUT_MANAGER_STATE = "layoutManagerState"
    }
}
