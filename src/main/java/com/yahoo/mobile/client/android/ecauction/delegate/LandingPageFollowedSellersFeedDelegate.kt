package com.yahoo.mobile.client.android.ecauction.delegate

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.util.Pair
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecauction.adapters.LandingPageAdapter
import com.yahoo.mobile.client.android.ecauction.adapters.LandingPageAdapter.LandingPageAdapterDelegate
import com.yahoo.mobile.client.android.ecauction.adapters.LandingPageAdapter.LandingPageViewHolder
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.models.internal.FollowedSellersFeedsUIModule
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.dpInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.inflate
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.TDSChannelListFilter
import com.yahoo.mobile.client.android.tripledots.config.TDSChatroomCarouselConfig
import com.yahoo.mobile.client.android.tripledots.datasource.TDSCampaignDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.TDSChatroomCarouselRecommendDataSource
import com.yahoo.mobile.client.android.tripledots.listener.TDSErrorHandler
import com.yahoo.mobile.client.android.tripledots.ui.TDSChatroomCarouselView
import com.yahoo.mobile.client.android.tripledots.ui.TDSChatroomCarouselViewListener

/**
 * Delegate for followed sellers' feeds section in landing page
 */
class LandingPageFollowedSellersFeedDelegate(
    private val viewLifecycleOwnerLiveData: LiveData<LifecycleOwner>,
    private val listener: FollowedSellersFeedsEventListener
) : LandingPageAdapterDelegate<FollowedSellersFeedsUIModule> {

    /**
     * The only holder this delegate updates. It is null while detached, so channel-visibility
     * updates arriving then are dropped.
     */
    private var viewHolder: ViewHolder? = null
    private var scrollPosition = Pair(0, 0)
    /**
     * Cached so that a holder bound later still shows the latest unread total.
     */
    private var unreadBroadcastChannelCount = 0

    override fun onCreateViewHolder(parent: ViewGroup): LandingPageViewHolder {
        return inflate(R.layout.auc_landing_page_followed_sellers_feeds, parent).let {
            ViewHolder(it, viewLifecycleOwnerLiveData, listener)
        }.also {
            viewHolder = it
        }
    }

    override fun onViewAttachedToWindow(holder: LandingPageViewHolder) {
        val vh = holder as? ViewHolder ?: return
        viewHolder = vh
    }

    override fun onViewDetachedFromWindow(holder: LandingPageViewHolder) {
        viewHolder = null
    }

    /**
     * Re-applies the cached count, because updates may have arrived while no holder was attached.
     */
    override fun onBindViewHolder(uiModule: FollowedSellersFeedsUIModule, holder: RecyclerView.ViewHolder) {
        (holder as? ViewHolder)?.updateUnreadCount(unreadBroadcastChannelCount)
    }

    override fun onDataRefreshing() {
        scrollPosition = Pair(0, 0)
        viewHolder?.refresh()
    }

    /**
     * Any positive size shows the unread badge and divider. Zero hides both.
     */
    fun onNotifyBroadcastChannelLoaded(size: Int) {
        val hasBroadcastChannel = size > 0
        viewHolder?.updateVisibilityOfWidgets(hasBroadcastChannel)
    }

    fun onUnreadCountUpdated(totalUnreadCount: Int) {
        unreadBroadcastChannelCount = totalUnreadCount
        viewHolder?.updateUnreadCount(totalUnreadCount)
    }

    /**
     * One object serves as campaign source, recommend source, carousel listener and error handler,
     * matching how it is passed to the carousel setup.
     */
    interface FollowedSellersFeedsEventListener :
        TDSCampaignDataSource,
        TDSChatroomCarouselRecommendDataSource,
        TDSChatroomCarouselViewListener,
        TDSErrorHandler

    class ViewHolder(
        view: View,
        private val viewLifecycleOwnerLiveData: LiveData<LifecycleOwner>,
        val listener: FollowedSellersFeedsEventListener
    ) : LandingPageAdapter.FullSpanLandingPageViewHolder(view) {

        private val carouselView = view.findViewById<TDSChatroomCarouselView>(R.id.carousel_view)
        private val carouselTitleTv = view.findViewById<TextView>(R.id.tds_tv_chatroom_carousel_view_title)
        /**
         * The badge is built in code, so it needs a generated id before the ConstraintSet can
         * reference it. Its height is 20dp, its text size is 12sp, and it is hidden until a
         * broadcast channel is reported.
         */
        private val carouselUnreadCountTv = TextView(view.context).apply {
            id = View.generateViewId()
            layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                20.dpInt
            )
            gravity = Gravity.CENTER
            setBackgroundResource(R.drawable.auc_background_total_unread_count_carousel_view)
            setTextColor(color(R.color.text_main))
            textSize = 12.toFloat()
            visibility = View.GONE
        }
        private val divider = view.findViewById<View>(R.id.divider)

        init {
            // The badge must be a child of the carousel before the ConstraintSet is applied, or
            // applyTo has no view to constrain.
            carouselView.addView(carouselUnreadCountTv)

            ConstraintSet().apply {
                clone(carouselView)
                // Places the badge 8dp after the title's end. Pinning its top and bottom to the
                // title's top and bottom centres it vertically on the title.
                connect(
                    carouselUnreadCountTv.id,
                    ConstraintSet.START,
                    carouselTitleTv.id,
                    ConstraintSet.END,
                    8.dpInt
                )
                connect(
                    carouselUnreadCountTv.id,
                    ConstraintSet.TOP,
                    carouselTitleTv.id,
                    ConstraintSet.TOP
                )
                connect(
                    carouselUnreadCountTv.id,
                    ConstraintSet.BOTTOM,
                    carouselTitleTv.id,
                    ConstraintSet.BOTTOM
                )
                applyTo(carouselView)
            }

            setupCarouselView(view.context)
            // A new holder starts with the badge and divider hidden until
            // onNotifyBroadcastChannelLoaded reports channels.
            updateVisibilityOfWidgets(hasBroadcastChannel = false)
        }

        fun refresh() {
            carouselView.refreshData(TDSChannelListFilter.DEFAULT)
        }

        private fun setupCarouselView(context: Context) {
            // With no view lifecycle owner yet, the title style, carousel setup and initial load
            // are all skipped, and nothing in this class retries them.
            val lifecycleOwner = viewLifecycleOwnerLiveData.value ?: return
            TextViewCompat.setTextAppearance(carouselTitleTv, R.style.AucLandingPageComponentTitle)
            carouselView.setup(
                lifecycleOwner,
                TDSChatroomCarouselConfig(
                    context.getString(R.string.auc_broadcast_carousel_view_title),
                    campaignDataSource = listener,
                    recommendDataSource = listener,
                    listener = listener
                ),
                listener
            )
            refresh()
        }

        fun updateUnreadCount(totalCount: Int) {
            // Only the text changes here. Visibility is controlled solely by
            // updateVisibilityOfWidgets.
            carouselUnreadCountTv.text = string(R.string.auc_broadcast_carousel_view_total_unread_count, totalCount)
        }

        fun updateVisibilityOfWidgets(hasBroadcastChannel: Boolean) {
            carouselUnreadCountTv.isVisible = hasBroadcastChannel
            divider.isVisible = hasBroadcastChannel
        }
    }
}
