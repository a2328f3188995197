package com.yahoo.mobile.client.android.ecauction.adapters

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucFragmentLiveTutorialPage01Binding
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucFragmentLiveTutorialPage02Binding
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucFragmentLiveTutorialPage03Binding

/**
 * The three pages of the live tutorial. The first page's add-to-listing button and the last
 * page's start-live button are reported to the listener.
 */
class LiveTutorialPageAdapter(
    private val fragment: Fragment,
    private val listener: OnPageElementClickListener
) : RecyclerView.Adapter<LiveTutorialPageAdapter.PageViewHolder>() {

    interface OnPageElementClickListener {
        fun onStartLiveClicked()
        fun onAddToListingClicked()
    }

    class PageViewHolder(binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = PAGE_COUNT

    // Each page has a layout of its own, so the position is the view type.
    override fun getItemViewType(position: Int): Int = position

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {
        val inflater = fragment.layoutInflater
        val binding = when (viewType) {
            0 -> AucFragmentLiveTutorialPage01Binding.inflate(inflater, parent, false).also {
                it.liveTutorialAddToListingButton.setOnClickListener { listener.onAddToListingClicked() }
            }
            1 -> AucFragmentLiveTutorialPage02Binding.inflate(inflater, parent, false)
            else -> AucFragmentLiveTutorialPage03Binding.inflate(inflater, parent, false).also {
                it.liveTutorialStartLiveButton.setOnClickListener { listener.onStartLiveClicked() }
            }
        }
        // ViewPager2 takes only pages that fill it.
        binding.root.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        return PageViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PageViewHolder, position: Int) = Unit

    private companion object {
        const val PAGE_COUNT = 3
    }
}
