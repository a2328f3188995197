/*
 * Shows a row of category promotions in a swipeable ViewPager and keeps the pager's state across
 * an instance-state save and restore. On save, the delegate forwards to the FragmentEventAdapter
 * taken from the most recently created holder, which writes the pager's saved state into the
 * bundle under a fixed key. On restore, that state is read back and kept in viewPagerSavedState.
 * Each later bind hands it to the holder, which applies it after attaching a fresh pager adapter.
 * A row with no promotions is hidden.
 */
package com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.yahoo.mobile.client.android.ecshopping.adapters.CategoryL2PromotionPagerAdapter
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseViewHolder
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.FragmentEventAdapter
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.FragmentEventAdapterDelegate
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.core.databinding.ShpListitemCategoryL2PromotionsBinding
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.AdapterDelegate
import com.yahoo.mobile.client.android.ecshopping.uimodels.CategoryL2PromotionsUiModel
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils

internal class CategoryL2PromotionAdapterDelegate(private val onPromotionClickListener: CategoryL2PromotionPagerAdapter.OnPromotionClickListener) : AdapterDelegate<CategoryL2PromotionsUiModel, CategoryL2PromotionAdapterDelegate.L2PromotionViewHolder>, FragmentEventAdapterDelegate {

    override fun onBindViewHolder(holder: L2PromotionViewHolder, item: CategoryL2PromotionsUiModel?) {
        item?.let {
            // This passes the state from the last restore, or null if none was restored, in which
            // case the pager starts fresh.
            holder.bind(it, viewPagerSavedState)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): L2PromotionViewHolder {
        // Each created holder overwrites the stored adapter, so only the most recently created
        // holder's pager is written on save.
        return L2PromotionViewHolder(parent).also { holder ->
            fragmentEventAdapter = holder.getFragmentEventAdapter()
        }
    }

    /**
     * The class is declared inner so it can reach the outer click listener and the bundle key.
     */
    inner class L2PromotionViewHolder(parent: ViewGroup) :
            BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.shp_listitem_category_l2_promotions, parent, false)) {

        /**
         * Pager styling is applied once, when the holder is built, not on every bind.
         */
        internal val binding = ShpListitemCategoryL2PromotionsBinding.bind(itemView).apply {
            viewPager.run {
                enableSelectionIndicator(true)
                enableIndicatorMask(false)
                setIndicatorYOffset(ViewUtils.dpToPx(8f))
                // This puts an 8 dp gap between adjacent pages.
                pageMargin = ViewUtils.dpToPx(8f)
            }
        }

        // A new adapter is created on every access
        public override fun getFragmentEventAdapter(): FragmentEventAdapter =
            object : FragmentEventAdapter() {

                override fun onSaveInstanceState(outState: Bundle?) {
                    // With a null bundle, nothing is written.
                    outState?.putParcelable(L2_PROMOTION_VIEW_PAGER_STATE, binding.viewPager.onSaveInstanceState())
                }
            }

        fun bind(promotionsUiModel: CategoryL2PromotionsUiModel, savedState: ViewPager.SavedState?) {
            val promotions = promotionsUiModel.promotions
            if (!promotions.isNullOrEmpty()) {
                binding.viewPager.run {
                    // A new pager adapter is built on every bind from the current list of
                    // promotions.
                    adapter = CategoryL2PromotionPagerAdapter(promotionsUiModel.promotions, onPromotionClickListener)

                    // The state is restored after the adapter is set, so the saved page position
                    // refers to the pages just attached.
                    savedState?.run {
                        onRestoreInstanceState(savedState)
                    }
                }
                binding.root.visibility = View.VISIBLE
            } else {
                // Null or empty promotions hide the whole row and leave the previous pager adapter
                // in place.
                binding.root.visibility = View.GONE
            }
        }
    }

    /**
     * Only onRestoreInstanceState sets this, and it is never cleared here, so each later bind
     * applies the same state again.
     */
    private var viewPagerSavedState: ViewPager.SavedState? = null
    private val L2_PROMOTION_VIEW_PAGER_STATE = "l2_promotion_view_pager_state"

    /**
     * This stays null until the first holder is created, so saving before then writes nothing.
     */
    private var fragmentEventAdapter: FragmentEventAdapter? = null

    /**
     * A missing key or a value of another type leaves the earlier saved state unchanged.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        (savedInstanceState?.getParcelable<Parcelable>(L2_PROMOTION_VIEW_PAGER_STATE) as? ViewPager.SavedState)?.run {
            viewPagerSavedState = this
        }
    }

    /**
     * Save adapter state to outState. In this case, save view pager state
     */
    override fun onSaveInstanceState(outState: Bundle?) {
        fragmentEventAdapter?.onSaveInstanceState(outState)
    }
}
