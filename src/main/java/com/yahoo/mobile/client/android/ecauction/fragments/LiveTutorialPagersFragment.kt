/*
 * Shows a swipeable live-streaming tutorial that can be dismissed. The pager is fed by an adapter
 * created once in onCreate, and that adapter reports taps on page elements back to this fragment
 * through OnPageElementClickListener. Starting a live session or tapping the close icon dismisses
 * the fragment, while the add-to-listing action jumps to the second page. The Lottie progress
 * indicator and the pager's scroll behaviour are handed to the base class.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.airbnb.lottie.LottieAnimationView
import com.yahoo.mobile.client.android.ecauction.adapters.LiveTutorialPageAdapter
import com.yahoo.mobile.client.android.ecauction.base.utils.FastClickUtils
import com.yahoo.mobile.client.android.ecauction.core.R

class LiveTutorialPagersFragment : PagerTutorialBaseFragment(), LiveTutorialPageAdapter.OnPageElementClickListener {

    override var indicatorAnimationView: LottieAnimationView? = null

    /**
     * Built in onCreate rather than onViewCreated, so the same adapter instance is reused if the
     * view is recreated; this fragment is passed for both constructor arguments.
     */
    private lateinit var pagerAdapter: LiveTutorialPageAdapter

    private var viewPager: ViewPager2? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pagerAdapter = LiveTutorialPageAdapter(this, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.auc_fragment_tutorial_pagers, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<TextView>(R.id.tv_tutorial_pagers_title).apply {
            setText(R.string.auc_live_video_empty_content_know_how_to_live)
        }

        view.findViewById<ImageView>(R.id.iv_cancel).setOnClickListener {
            // Taps that land inside the FastClickUtils window are ignored, so a double tap cannot
            // call dismiss twice.
            if (FastClickUtils.isFastClick()) return@setOnClickListener
            dismiss()
        }

        indicatorAnimationView = view.findViewById(R.id.progress_indicator_animation)

        view.findViewById<ViewPager2>(R.id.view_pager).apply {
            // Keeps two pages on each side of the current one laid out, so swiping to a neighbour
            // does not wait for it to be built.
            offscreenPageLimit = 2
            adapter = pagerAdapter
            setupPagerScrollBehavior(this)
            // Kept so that onAddToListingClicked can switch pages; until the view exists it is
            // null, and that click then does nothing.
            viewPager = this
        }
    }

    override fun onStartLiveClicked() {
        dismiss()
    }

    override fun onAddToListingClicked() {
        // Index 1 is the second page, and true makes the switch scroll smoothly instead of
        // jumping.
        viewPager?.setCurrentItem(1, true)
    }

    companion object {

        const val TAG = "LiveTutorialPagersFragment"

        @JvmStatic
        fun newInstance(): LiveTutorialPagersFragment {
            return LiveTutorialPagersFragment()
        }
    }


}
