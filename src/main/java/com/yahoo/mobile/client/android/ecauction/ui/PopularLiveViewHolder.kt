/*
 * Binds a live-room card for either an on-air stream or a replay, using one of two layouts whose
 * views the two constructors map onto the same fields. Each constructor then calls init, which
 * registers the whole item view as clickable with the listing event hub. bindLive and bindReply
 * both store the room through setData and fill the shared cover, host, title and listing
 * thumbnails via bind. They differ only in which indicator and like groups are shown and which
 * count text is filled, so each call sets all three groups to undo a recycled holder's previous
 * state.
 */
package com.yahoo.mobile.client.android.ecauction.ui

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucLiveHallPopularLiveBinding
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucLiveHallPowerPackPopularLiveBinding
import com.yahoo.mobile.client.android.ecauction.factory.LiveTagAnimatorFactory
import com.yahoo.mobile.client.android.ecauction.models.ECLiveListing
import com.yahoo.mobile.client.android.ecauction.models.ECLiveRoom
import com.yahoo.mobile.client.android.ecauction.util.DeviceUtils
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.config
import com.yahoo.mobile.client.android.libs.planeswalker.listing.configuration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

class PopularLiveViewHolder : RecyclerView.ViewHolder {

    private val ivBg: UriImageView
    private val tvLiveViewCount: TextView
    private val ivLiveTag: ImageView
    private val tvReplyCount: TextView
    private val tvReplyTag: TextView
    private val tvHostName: TextView
    private val tvLiveTitle: TextView
    private val listingImageContainer: ViewGroup
    private val tvLikeCount: TextView
    private val avLike: LottieAnimationView
    private val groupLikeViews: Group
    private val groupLiveIndicator: Group
    private val groupReplayIndicator: Group

    /**
     * Used for the power-pack layout, whose views sit inside the nested liveRoomCardView binding.
     */
    constructor(binding: AucLiveHallPowerPackPopularLiveBinding) : super(binding.root) {
        ivBg = binding.liveRoomCardView.cover
        tvLiveViewCount = binding.liveRoomCardView.viewCount
        ivLiveTag = binding.liveRoomCardView.onAirIndicator
        tvReplyCount = binding.liveRoomCardView.replayWithViewCount
        tvReplyTag = binding.liveRoomCardView.replay
        tvHostName = binding.liveRoomCardView.hostName
        tvLiveTitle = binding.liveRoomCardView.roomDesc
        listingImageContainer = binding.liveRoomCardView.listingImageContainer
        tvLikeCount = binding.liveRoomCardView.likeCount
        avLike = binding.liveRoomCardView.likeLottieAnimationView
        groupLikeViews = binding.liveRoomCardView.groupLikeViews
        groupLiveIndicator = binding.liveRoomCardView.groupLiveViews
        groupReplayIndicator = binding.liveRoomCardView.groupReplayViews
        init()
    }

    /**
     * Used for the plain layout, whose views are top-level in the binding.
     */
    constructor(binding: AucLiveHallPopularLiveBinding) : super(binding.root) {
        ivBg = binding.ivPopularLiveBackground
        tvLiveViewCount = binding.tvLiveViewCount
        ivLiveTag = binding.ivLiveTag
        tvReplyCount = binding.tvReplayCount
        tvReplyTag = binding.tvReplayTag
        tvHostName = binding.tvHostName
        tvLiveTitle = binding.tvLiveTitle
        listingImageContainer = binding.listingImageContainer
        tvLikeCount = binding.tvLikeCount
        avLike = binding.avLike
        groupLikeViews = binding.groupLikeViews
        groupLiveIndicator = binding.liveGroup
        groupReplayIndicator = binding.replayGroup
        init()
    }

    private fun bind(liveRoom: ECLiveRoom) {
        // The cover URL is chosen by the crop rule from imageCrop; a room without images passes
        // null to loadUri.
        ivBg.loadUri(liveRoom.images?.getImageUrlByRule(imageCrop))
        tvHostName.text = liveRoom.host?.name.orEmpty()
        tvLiveTitle.text = liveRoom.name
        bindListingImage(liveRoom)
    }

    /**
     * Thumbnails are matched to the container's children by index, so every child must be an
     * ECSuperImageView or the cast fails. Listings with no usable URL are dropped before matching,
     * so later listings move up into earlier slots. Children beyond the URL count, or with an
     * empty URL, are hidden: with three children and two URLs, the first two show and the third is
     * hidden.
     */
    private fun bindListingImage(liveRoom: ECLiveRoom) {
        val imageUrls = liveRoom.listings?.mapNotNull { getListingImageUrl(it) } ?: emptyList()

        listingImageContainer.children.forEachIndexed { index, view ->
            val url = imageUrls.getOrNull(index)
            (view as ECSuperImageView).apply {
                if (url.isNullOrEmpty()) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    load(url)
                }
            }
        }
    }

    /**
     * Picks the crop rule for the cover image from whether the device reports low RAM; it is
     * evaluated again on every bind rather than cached.
     */
    private val imageCrop: String
        get() = if (DeviceUtils.isLowRamDevice()) {
            "crop02"
        } else {
            "crop00"
        }

    // Prefers the "crop02" image, otherwise falls back to the first one
    private fun getListingImageUrl(listing: ECLiveListing): String? {
        // A listing with no image list yields null and is skipped by mapNotNull in
        // bindListingImage; an empty list also yields null through firstOrNull.
        val images = listing.images?.images ?: return null
        return (images.firstOrNull {
            it.rule == "crop02"
        } ?: images.firstOrNull())?.url
    }

    private val liveRoom: ECLiveRoom?
        get() = configuration.data as? ECLiveRoom

    private fun init() {
        config {
            eventHub.setClickableViews(itemView)
        }
    }

    fun bindLive(liveRoom: ECLiveRoom) {
        setData(absoluteAdapterPosition, liveRoom)

        bind(liveRoom)

        // All three groups are set on every bind because the holder may last have shown a replay.
        groupLikeViews.visibility = View.VISIBLE
        groupLiveIndicator.visibility = View.VISIBLE
        groupReplayIndicator.visibility = View.GONE
        tvLikeCount.text = liveRoom.likes.toString()
        tvLiveViewCount.text =
            string(R.string.auc_live_host_info_module_seen, liveRoom.totalPageViews)
        // Clears any animation left on the tag view before a new animator from
        // LiveTagAnimatorFactory is started, so a rebound holder starts from a clean state.
        ivLiveTag.clearAnimation()
        LiveTagAnimatorFactory.createLiveTagAnimator(ivLiveTag).start()
    }

    fun bindReply(liveRoom: ECLiveRoom) {
        setData(absoluteAdapterPosition, liveRoom)

        bind(liveRoom)

        // The live group is made INVISIBLE rather than GONE, so it keeps its layout space while
        // hidden; the like group is removed entirely with GONE.
        groupLikeViews.visibility = View.GONE
        groupLiveIndicator.visibility = View.INVISIBLE
        groupReplayIndicator.visibility = View.VISIBLE
        // The replay count uses the same string resource and page-view total as the live view
        // count in bindLive.
        tvReplyCount.text =
            string(R.string.auc_live_host_info_module_seen, liveRoom.totalPageViews)
    }
}
