/*
 * Gives ViewPager2 one flash sale list page per activity UI model. Each page is created as a
 * sub-fragment wired to the main fragment's refresh, swipe and scroll listeners. Building the
 * adapter reads the fragment's viewLifecycleOwner, which throws if the fragment's view does not
 * exist yet.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.flashsale

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.yahoo.mobile.client.android.ecshopping.uimodels.FlashSaleActivityUiModel

import java.lang.ref.WeakReference

class FlashSalePagerAdapter(
    mainFlashSaleFragment: FlashSaleMainFragment,
    private val flashSaleActivityUiModelList: List<FlashSaleActivityUiModel>
) : FragmentStateAdapter(mainFlashSaleFragment.childFragmentManager, mainFlashSaleFragment.viewLifecycleOwner.lifecycle) {
    /**
     * The fragment is held weakly. If it has been collected, createFragment fails with
     * IllegalStateException from error().
     */
    private val mainFlashSaleFragmentRef = WeakReference(mainFlashSaleFragment)

    override fun createFragment(position: Int): Fragment {
        return mainFlashSaleFragmentRef.get()
            ?.let { mainFlashSaleFragment ->
                FlashSaleListFragment.newInstance(position).apply {
                    setOnFlashSaleListRefreshListener(mainFlashSaleFragment)
                    setOnUpSwipeListener(mainFlashSaleFragment)
                    setOnPageScrollListener(mainFlashSaleFragment)
                    setIsSubFragment(true)
                }
            } ?: error("main flash-sale-list fragment isn't invalid")
    }

    /**
     * The list only sets the page count. Each page receives just its position.
     */
    override fun getItemCount(): Int = flashSaleActivityUiModelList.size
}
