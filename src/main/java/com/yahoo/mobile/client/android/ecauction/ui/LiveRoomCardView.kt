/*
 * A CardView that inflates a live-room card layout and fills it from an ECLiveRoom. At
 * construction it resolves a nested style into LiveRoomStyle and applies the cover aspect ratio,
 * the description guideline position and host-name visibility once. bindTo then sets the cover,
 * texts and counts, switches the live, replay and like view groups by status, starts or cancels
 * the on-air indicator animation and, if the style enables it, fills listing thumbnails. The
 * indicator animator is created lazily on first use and shared by later bindTo calls on the same
 * card.
 */
package com.yahoo.mobile.client.android.ecauction.ui

import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StyleRes
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.res.getResourceIdOrThrow
import androidx.core.view.children
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import com.airbnb.lottie.LottieAnimationView
import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucLiveRoomCardViewBinding
import com.yahoo.mobile.client.android.ecauction.factory.LiveTagAnimatorFactory
import com.yahoo.mobile.client.android.ecauction.models.ECLiveListing
import com.yahoo.mobile.client.android.ecauction.models.ECLiveRoom
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

class LiveRoomCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.liveRoomCardViewStyle
) : CardView(context, attrs, defStyleAttr) {

    /**
     * Values read once from the style resource named by the card's liveRoomStyle attribute; unset
     * attributes give an empty ratio, weight 1.0, host name shown and listing images disabled.
     */
    private class LiveRoomStyle(context: Context, @StyleRes styleResId: Int) {
        val coverImageDimensionRatio: String
        val roomDescriptionTextViewWeight: Float
        val isHostNameVisible: Boolean
        val isListingImagesEnabled: Boolean

        init {
            with(
                context.obtainStyledAttributes(
                    styleResId,
                    R.styleable.LiveRoomStyle
                )
            ) {
                coverImageDimensionRatio = getCoverImageDimensionRatio(this)
                roomDescriptionTextViewWeight = getDescriptionTextViewWeight(this)
                isHostNameVisible = isHostNameVisible(this)
                isListingImagesEnabled = isListingImagesEnabled(this)
                // Recycling comes after all four reads because a recycled TypedArray must not be
                // read again.
                recycle()
            }
        }

        private fun getDescriptionTextViewWeight(a: TypedArray): Float =
            a.getFloat(R.styleable.LiveRoomStyle_roomDescriptionWeight, 1.0f)

        private fun getCoverImageDimensionRatio(a: TypedArray): String =
            a.getString(R.styleable.LiveRoomStyle_coverImageDimensionRatio).orEmpty()

        private fun isHostNameVisible(a: TypedArray): Boolean =
            a.getBoolean(R.styleable.LiveRoomStyle_hostName, true)

        private fun isListingImagesEnabled(a: TypedArray): Boolean =
            a.getBoolean(R.styleable.LiveRoomStyle_showListingImages, false)
    }

    private val binding: AucLiveRoomCardViewBinding =
        AucLiveRoomCardViewBinding.inflate(LayoutInflater.from(context), this, true)
    val cover: UriImageView = binding.ivCover
    val hostName: TextView = binding.tvHost
    val roomDesc: TextView = binding.tvDescription
    val onAirIndicator: ImageView = binding.ivOnAirIndicator
    val viewCount: TextView = binding.tvViewCount
    val replay: TextView = binding.tvReplay
    val replayWithViewCount: TextView = binding.tvReplayCount
    val likeCount: TextView = binding.tvLikeCount
    val likeLottieAnimationView: LottieAnimationView = binding.avLike
    val listingImageContainer: LinearLayout = binding.listingImageContainer
    val groupLikeViews: Group = binding.groupLikeViews
    val groupLiveViews: Group = binding.groupLiveViews
    val groupReplayViews: Group = binding.groupReplayViews

    private val objectAnimator: ObjectAnimator by lazy {
        LiveTagAnimatorFactory.createLiveTagAnimator(binding.ivOnAirIndicator)
    }

    private val liveRoomStyle: LiveRoomStyle

    init {
        with(
            context.obtainStyledAttributes(
                attrs,
                R.styleable.LiveRoomCardView,
                defStyleAttr,
                R.style.Widget_ECAuction_LiveRoomCardView
            )
        ) {
            // getResourceIdOrThrow throws when none of attrs, defStyleAttr or the default widget
            // style sets liveRoomStyle, so the attribute is required for construction to succeed.
            liveRoomStyle = LiveRoomStyle((context), getResourceIdOrThrow(R.styleable.LiveRoomCardView_liveRoomStyle))
            recycle()
        }

        binding.ivCover.updateLayoutParams<ConstraintLayout.LayoutParams> {
            dimensionRatio = liveRoomStyle.coverImageDimensionRatio
        }
        binding.guidelineTextDescWidthRatio.updateLayoutParams<ConstraintLayout.LayoutParams> {
            // guidePercent treats the weight as a fraction of the parent, so the default 1.0 puts
            // the guideline at the full extent and 0.6 would put it at 60%.
            guidePercent = liveRoomStyle.roomDescriptionTextViewWeight
        }
        // Host visibility is fixed here; bindTo only changes the host text, never its visibility.
        binding.tvHost.isVisible = liveRoomStyle.isHostNameVisible
    }

    fun bindTo(liveRoom: ECLiveRoom) {
        // The cover uses the image matching rule "crop00"; with no images a null URI is passed on.
        binding.ivCover.loadUri(liveRoom.images?.getImageUrlByRule("crop00"))
        binding.tvHost.text = liveRoom.host?.name
        binding.tvDescription.text = liveRoom.name
        // Likes are shown as the raw number, without formatting.
        binding.tvLikeCount.text = liveRoom.likes.toString()
        // A status other than "live" or "finished", including null, leaves group visibilities and
        // the animation as a previous bind left them.
        when (liveRoom.status) {
            "live" -> {
                startOnAirIndicatorAnimation()
                binding.groupLiveViews.isVisible = true
                binding.groupReplayViews.isVisible = false
                binding.groupLikeViews.isVisible = true
                binding.tvViewCount.text = string(
                    R.string.auc_live_host_info_module_seen,
                    liveRoom.totalPageViews
                )
            }
            "finished" -> {
                cancelOnAirIndicatorAnimation()
                // Live views become invisible rather than gone, so they keep their layout space,
                // while the like views are removed from layout.
                binding.groupLiveViews.isInvisible = true
                binding.groupReplayViews.isVisible = true
                binding.groupLikeViews.isGone = true
                binding.tvReplayCount.text = string(
                    R.string.auc_live_host_info_module_seen,
                    liveRoom.totalPageViews
                )
            }
        }
        // When disabled, the container's children are never touched and keep the visibility the
        // layout gives them.
        when (liveRoomStyle.isListingImagesEnabled) {
            true -> bindListingImage(liveRoom = liveRoom)
            false -> Unit
        }
    }

    private fun bindListingImage(liveRoom: ECLiveRoom) {
        // mapNotNull drops listings without an image URL, so later URLs shift to earlier slots: if
        // the second of three listings has none, the third's image fills slot two.
        val listingImageUrls: List<String> = liveRoom.listings
            ?.mapNotNull { getListingImageUrl(listing = it) }
            .orEmpty()
        // Children are paired with URLs by index: with three children and two URLs, the first two
        // load and the third is hidden; extra URLs are ignored.
        binding.listingImageContainer.children.forEachIndexed { index, view ->
            val imageUrl = listingImageUrls.getOrNull(index)
            // The cast requires every child of the container to be an ECSuperImageView, otherwise
            // binding throws.
            with(view as ECSuperImageView) {
                if (imageUrl.isNullOrEmpty()) {
                    isVisible = false
                } else {
                    isVisible = true
                    load(imageUrl)
                }
            }
        }
    }

    /**
     * Reading isRunning still creates the lazy animator on first access, even for a card that has
     * never been live.
     */
    private fun cancelOnAirIndicatorAnimation() {
        when (objectAnimator.isRunning) {
            true -> objectAnimator.cancel()
            false -> Unit
        }
    }

    private fun getListingImageUrl(listing: ECLiveListing): String? {
        return listing
            .images
            ?.images
            ?.run {
                // Prefers the image tagged "crop02", falling back to the first image; an empty or
                // missing list yields null.
                this.firstOrNull { it.rule == "crop02" } ?: this.firstOrNull()
            }
            ?.url
    }

    private fun startOnAirIndicatorAnimation() {
        // Runs on each bind of a live room; the first call creates the animator for the on-air
        // indicator.
        objectAnimator.start()
    }
}
