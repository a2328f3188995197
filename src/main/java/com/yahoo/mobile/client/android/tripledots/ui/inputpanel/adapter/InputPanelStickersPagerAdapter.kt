/*
 * Pages through sticker suites, one page per suite, with each page a four-column grid of stickers.
 * Each page is a RecyclerView built in instantiateItem and backed by a private ListAdapter that is
 * filled once with that suite's stickers. The RecyclerView serves as both the page view and the
 * key object that ViewPager tracks. setStickerSets replaces the suites and notifies; because
 * getItemPosition returns POSITION_NONE, every existing page is destroyed and rebuilt from the new
 * data. A tap on a sticker goes from the grid cell straight to the outer listener.
 */
package com.yahoo.mobile.client.android.tripledots.ui.inputpanel.adapter

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.getThrottle
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.model.Sticker
import com.yahoo.mobile.client.android.tripledots.model.StickerSet
import com.yahoo.mobile.client.android.tripledots.utils.loadImage

internal class InputPanelStickersPagerAdapter(
    val listener: EventListener?
) : PagerAdapter() {

    interface EventListener {
        fun onStickerClicked(sticker: Sticker)
    }

    companion object {
        /**
         * The number of stickers per grid row.
         */
        private const val GRID_SPAN_COUNT = 4
    }

    private var stickerSets: List<StickerSet.StickerSuites> = emptyList()

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // obj is the RecyclerView that instantiateItem returned for this position.
        container.removeView(obj as View)
    }

    override fun getCount(): Int {
        return stickerSets.size
    }

    override fun getItemPosition(obj: Any): Int {
        // Reporting every page as gone makes ViewPager rebuild all pages on notifyDataSetChanged,
        // since the page contents are never updated in place.
        return PagerAdapter.POSITION_NONE
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val recyclerView = RecyclerView(container.context).apply {
            // Tags the page with its index. For example, the third suite's grid gets
            // "sticker_rv_2".
            contentDescription = "sticker_rv_$position"
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // Horizontal padding uses the 16 dimension and top padding uses the 12 dimension.
            // Bottom padding is zero so the last row can scroll to the edge.
            setPadding(
                container.context.resources.getDimensionPixelOffset(R.dimen.tds_common_space_16),
                container.context.resources.getDimensionPixelOffset(R.dimen.tds_common_space_12),
                container.context.resources.getDimensionPixelOffset(R.dimen.tds_common_space_16),
                0
            )
            layoutManager = GridLayoutManager(
                container.context,
                GRID_SPAN_COUNT
            )
            adapter = StickerAdapter(listener).apply {
                // The stickers are submitted only once, when the page is created; later changes
                // reach the page only when it is rebuilt.
                submitList(stickerSets[position].stickers)
            }
        }
        container.addView(recyclerView)
        return recyclerView
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // The page key is the view itself, so a plain equality check against the view is enough.
        return view == obj
    }

    fun setStickerSets(stickerSets: List<StickerSet.StickerSuites>) {
        this.stickerSets = stickerSets
        // Together with POSITION_NONE, this rebuilds every page.
        notifyDataSetChanged()
    }

    private class StickerAdapter(
        val listener: EventListener?
    ) : ListAdapter<Sticker, StickerAdapter.ViewHolder>(diffCallBack) {

        companion object {
            private val diffCallBack = object : DiffUtil.ItemCallback<Sticker>() {
                // Stickers are compared by equality both for identity and for contents, so any
                // field change counts as a different item.
                override fun areContentsTheSame(oldItem: Sticker, newItem: Sticker): Boolean {
                    return oldItem == newItem
                }

                override fun areItemsTheSame(oldItem: Sticker, newItem: Sticker): Boolean {
                    return oldItem == newItem
                }
            }
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.setSticker(getItem(position))
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                ImageView(parent.context).apply {
                    // Each cell fills its column's width. With a wrap-content height and
                    // adjustViewBounds, the image keeps its aspect ratio.
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    adjustViewBounds = true
                },
                listener
            )
        }

        @SuppressLint("CheckResult")
        class ViewHolder(
            val imageIv: ImageView,
            val listener: EventListener?
        ) : RecyclerView.ViewHolder(imageIv) {

            /**
             * The sticker is null until the first setSticker call, so a tap before binding is
             * ignored.
             */
            private var sticker: Sticker? = null

            init {
                // The click handler is set through the throttle helper on the view rather than
                // directly on the view.
                imageIv.getThrottle().setOnClickListener {
                    sticker?.let { listener?.onStickerClicked(it) }
                }
            }

            fun setSticker(sticker: Sticker) {
                // Storing the sticker here lets the click handler report whichever sticker is
                // bound after the holder is recycled.
                this.sticker = sticker
                imageIv.loadImage(sticker.src.url)
            }
        }
    }
}
