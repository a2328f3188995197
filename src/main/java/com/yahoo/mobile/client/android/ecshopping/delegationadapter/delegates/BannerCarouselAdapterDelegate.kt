/*
 * Shows one list row holding an auto-scrolling banner ViewPager and connects it to fragment
 * events. The delegate creates holders, keeps the event adapter of the most recently created
 * holder, and forwards hidden-state, screen-log and save calls to it. Saved pager state goes one
 * way: the holder writes it to the bundle under a fixed key, onRestoreInstanceState reads it back
 * into a delegate field, and the next bind applies it once and clears it. Hiding the fragment or
 * recycling the holder stops scrolling, and showing the fragment again moves one page and restarts
 * it.
 */
package com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.yahoo.mobile.client.android.ecshopping.adapters.BannerPromotionPagerAdapter
import com.yahoo.mobile.client.android.ecshopping.adapters.ViewHolderLifeDelegate
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseViewHolder
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.FragmentEventAdapter
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.FragmentEventAdapterDelegate
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.core.databinding.ShpListitemBannerCarouselBinding
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.AdapterDelegate
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECFragment
import com.yahoo.mobile.client.android.ecshopping.uimodels.BannersUiModel
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils

class BannerCarouselAdapterDelegate(private val onBannerClickListener: BannerPromotionPagerAdapter.OnBannerClickListener,
                                    private val fragment: ECFragment) : AdapterDelegate<BannersUiModel, BannerCarouselAdapterDelegate.BannerCarouselViewHolder>,
                                                                        FragmentEventAdapterDelegate {

    /**
     * Bundle key shared by the holder's save callback, which writes the pager state, and
     * onRestoreInstanceState, which reads it back.
     */
    private val BANNER_VIEW_PAGER_STATE = "banner_view_pager_state"

    /**
     * Pending pager state waiting for the next bind; it is null again once a bind has applied it.
     */
    private var viewPagerSavedState : ViewPager.SavedState? = null

    /**
     * Overwritten on each onCreateViewHolder, so only the most recently created holder receives
     * the forwarded fragment events.
     */
    private var fragmentEventAdapter: FragmentEventAdapter? = null

    override fun onCreateViewHolder(parent: ViewGroup): BannerCarouselViewHolder {
        return BannerCarouselViewHolder(parent).also {
            fragmentEventAdapter = it.getFragmentEventAdapter()
        }
    }

    /**
     * A null item leaves the holder showing whatever it was last bound with.
     */
    override fun onBindViewHolder(holder: BannerCarouselViewHolder, item: BannersUiModel?) {
        item?.let {
            holder.bind(it, viewPagerSavedState)
        }
    }

    override fun onFragmentHiddenChange(isHidden: Boolean) {
        fragmentEventAdapter?.onFragmentHiddenChange(isHidden)
    }

    override fun onFragmentLogScreen() {
        fragmentEventAdapter?.onFragmentLogScreen()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        // Anything stored under the key that is not a ViewPager.SavedState is ignored, and any
        // earlier pending state is kept.
        val savedState = savedInstanceState?.getParcelable<Parcelable>(BANNER_VIEW_PAGER_STATE)

        if (savedState is ViewPager.SavedState) {
            viewPagerSavedState = savedState
        }
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        fragmentEventAdapter?.onSaveInstanceState(outState)
    }

    inner class BannerCarouselViewHolder(parent: ViewGroup) : BaseViewHolder(
        LayoutInflater.from(parent.context).inflate(
            R.layout.shp_listitem_banner_carousel,
            parent,
            false
        )
    ), ViewHolderLifeDelegate {

        private val binding = ShpListitemBannerCarouselBinding.bind(itemView)

        /**
         * The pager is set up once per holder, and the 8dp indicator offset and page margin are
         * converted to pixels.
         */
        init {
            binding.bannerViewPager.apply {
                enableSelectionIndicator(true)
                enableIndicatorMask(false)
                setIndicatorYOffset(ViewUtils.dpToPx(8f))
                enableTopMask(false)
                enableCarousel(true)
                pageMargin = ViewUtils.dpToPx(8f)
            }
        }

        private fun setBannerCarouselState(active: Boolean) {
            binding.bannerViewPager.apply {

                // Before the first non-empty bind the pager has no adapter, so a hidden-state
                // change that arrives then does nothing.
                if (!isCarouselEnabled || adapter == null) {
                    return
                }
                if (active) {
                    val count = adapter?.count ?: 0
                    // With fewer than two pages there is nothing to move to. This branch changes
                    // the page and then restarts the carousel.
                    if(count < 2) {
                        return
                    }
                    // Indexes 0 and count-1 are never chosen. With count 5, currentItem 1 gives 2,
                    // currentItem 3 gives 4, which becomes 1, and currentItem 4 gives 0, which
                    // becomes 3.
                    var next = (currentItem + 1) % count
                    if (next == count - 1) {
                        next = 1
                    }
                    else if (next == 0) {
                        next = count - 2
                    }
                    // The page jumps with no animation before auto-scrolling starts again.
                    this.setCurrentItem(next, false)
                    startCarousel()
                }

                if (!active) {
                    stopCarousel()
                }
            }
        }

        /**
         * A new pager adapter is built on every bind. The saved state is applied after setting the
         * adapter so the restored page refers to the new pages. The state is cleared once applied,
         * so later binds keep the current page.
         */
        fun bind(uiModel: BannersUiModel, viewPagerSavedState: ViewPager.SavedState?) {
            val bannerUiModels = uiModel.bannerUiModels
            if (!bannerUiModels.isNullOrEmpty()) {
                binding.bannerViewPager.apply {
                    adapter = BannerPromotionPagerAdapter(
                        bannerUiModels,
                        binding.bannerViewPager,
                        onBannerClickListener,
                        fragment
                    )
                    viewPagerSavedState?.let {
                        onRestoreInstanceState(it)
                        this@BannerCarouselAdapterDelegate.viewPagerSavedState = null

                    }
                }

                // Auto-scrolling is started on every bind of a non-empty list.
                binding.bannerViewPager.startCarousel()
                binding.root.visibility = View.VISIBLE
            } else {
                // A null or empty banner list hides the whole row, and the previous pager adapter
                // is left in place.
                binding.root.visibility = View.GONE
            }
        }

        /**
         * Each call returns a new object, and its callbacks act on this holder's pager; the
         * delegate asks for one per created holder.
         */
        public override fun getFragmentEventAdapter(): FragmentEventAdapter {
            return object : FragmentEventAdapter() {
                override fun onFragmentHiddenChange(isHidden: Boolean) {
                    setBannerCarouselState(!isHidden)
                }

                override fun onFragmentLogScreen() {
                    sendBannerPromotionInstrumentation()
                }

                /**
                 * With a null bundle nothing is saved.
                 */
                override fun onSaveInstanceState(outState: Bundle?) {
                    outState?.putParcelable(
                        BANNER_VIEW_PAGER_STATE,
                        binding.bannerViewPager.onSaveInstanceState())
                }

            }
        }

        /**
         * Recycling stops auto-scrolling, and attach and detach below leave it unchanged.
         */
        override fun onViewHolderRecycled() {
            setBannerCarouselState(false)
        }

        /**
         * Passes the visible page index to the pager adapter's onPageSelected when a screen is
         * logged, but only for a BannerPromotionPagerAdapter.
         */
        fun sendBannerPromotionInstrumentation()
        {
            binding.bannerViewPager.let {
                it.adapter?.let { adapter ->
                    if (adapter is BannerPromotionPagerAdapter) {
                        adapter.onPageSelected(it.currentItem)
                    }
                }
            }
        }

        override fun onViewHolderAttachedToWindow() {}

        override fun onViewHolderDetachedFromWindow() {}
    }

}
