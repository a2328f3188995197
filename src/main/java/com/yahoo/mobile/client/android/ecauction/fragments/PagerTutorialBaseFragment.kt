package com.yahoo.mobile.client.android.ecauction.fragments

import androidx.fragment.app.DialogFragment
import androidx.viewpager2.widget.ViewPager2
import com.airbnb.lottie.LottieAnimationView

/**
 * A tutorial shown as pages in a dialog. Its progress indicator animation follows the pager: the
 * first page shows the start of the animation and the last page its end.
 */
abstract class PagerTutorialBaseFragment : DialogFragment() {

    abstract var indicatorAnimationView: LottieAnimationView?

    protected fun setupPagerScrollBehavior(viewPager: ViewPager2) {
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                val lastPage = (viewPager.adapter?.itemCount ?: 0) - 1
                if (lastPage > 0) {
                    indicatorAnimationView?.progress = (position + positionOffset) / lastPage
                }
            }
        })
    }
}
