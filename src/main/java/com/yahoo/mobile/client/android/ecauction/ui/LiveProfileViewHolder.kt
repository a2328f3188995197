/*
 * Holds the RecyclerView view holders for a live host's profile screen: a header with host stats,
 * on-air indicator and follow button, rows for past live rooms, a setup reminder, an expandable
 * profile card and an empty-state message. Most holders register their clickable views with the
 * event hub in `init`. Their `bind` methods pass the item to `setData` along with
 * `absoluteAdapterPosition`. `Header` keeps the on-air room from its last full bind and starts or
 * cancels its indicator animator to match it. The `bindPartialChange` variants refresh only part
 * of what a full `bind` sets.
 */
package com.yahoo.mobile.client.android.ecauction.ui

import android.animation.ObjectAnimator
import android.view.View
import android.widget.ImageView
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecauction.base.extension.StringUtils
import com.yahoo.mobile.client.android.ecauction.base.utils.TimesUtils
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucEmptyLiveHostProfileContentBinding
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucListitemHistoricalLiveItemBinding
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucListitemMyLiveProfileHeaderBinding
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucListitemMyLiveProfileReminderBinding
import com.yahoo.mobile.client.android.ecauction.delegate.AbstractFollowEventDelegate
import com.yahoo.mobile.client.android.ecauction.delegate.BoothFollowEventDelegate
import com.yahoo.mobile.client.android.ecauction.factory.LiveTagAnimatorFactory
import com.yahoo.mobile.client.android.ecauction.models.ECLiveHost
import com.yahoo.mobile.client.android.ecauction.models.ECLiveProfileDesc
import com.yahoo.mobile.client.android.ecauction.models.ECLiveRoom
import com.yahoo.mobile.client.android.libs.planeswalker.listing.config
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData

/**
 * The sealed type with a private constructor limits subclasses to the nested holders, so a `when`
 * over a holder can cover every case.
 */
sealed class LiveProfileViewHolder private constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

    class Header(
        private val binding: AucListitemMyLiveProfileHeaderBinding,
        fragmentActivity: FragmentActivity,
        followEventListener: AbstractFollowEventDelegate.OnFollowEventListener<ECLiveHost>
    ) : LiveProfileViewHolder(binding.root) {

        /**
         * Set only by `bind`. Null means nothing is on air, which hides the indicator and the
         * Lottie view and cancels the animator.
         */
        var nowOnAirLiveRom: ECLiveRoom? = null
            private set

        private val followDelegate: BoothFollowEventDelegate<ECLiveHost>

        /**
         * Created on first access, which is the first `bind` because both branches touch it, then
         * reused by every later bind.
         */
        private val objectAnimator: ObjectAnimator by lazy {
            LiveTagAnimatorFactory.createLiveTagAnimator(binding.ivOnAirIndicator)
        }

        init {
            config {
                // These three views are told apart after a click by `isBackground`,
                // `isBoothButton` and `isOnAirIndicator`.
                eventHub.setClickableViews(binding.tvHostBoothPage, binding.ivOnAirIndicator, binding.ivHostProfileBackground)
            }
            binding.ivHostProfileBackground.run {
                scaleType = ImageView.ScaleType.CENTER_CROP
                setImageResource(R.drawable.auc_booth_image)
            }
            // Built once per holder. `bind` retargets it through `setFollowTargetInfo`, so a
            // recycled holder follows the host it currently shows.
            followDelegate = BoothFollowEventDelegate.Builder<ECLiveHost>(fragmentActivity, binding.fcbHostProfileFollow)
                .setOnFollowEventListener(followEventListener)
                .build()
                .apply {
                    setSuccessToastMsg(R.string.auc_live_follow_successful)
                }
            binding.fcbHostProfileFollow.eventListener = followDelegate
        }

        private fun isNowOnAir() = nowOnAirLiveRom != null

        private fun loadIntroImage(liveHost: ECLiveHost) {
            // A null `introImage` or a null or empty URL falls back to the default drawable, so a
            // recycled holder never keeps the previous host's image.
            val introImageUrl = liveHost.introImage?.getImageUrlByRule("resize00")
            if (!introImageUrl.isNullOrEmpty()) {
                binding.ivHostProfileBackground.loadUri(introImageUrl)
            } else {
                binding.ivHostProfileBackground.setImageResource(R.drawable.auc_booth_image)
            }
        }

        fun bind(liveHost: ECLiveHost, onAirLiveRoom: ECLiveRoom?) {
            // Records the host under the holder's current adapter position before the views are
            // filled.
            setData(absoluteAdapterPosition, liveHost)
            nowOnAirLiveRom = onAirLiveRoom
            loadIntroImage(liveHost)
            binding.run {
                tvLiveHostName.text = liveHost.name
                tvLiveHostId.text = liveHost.id
                tvFansCounts.text = liveHost.appFollowerCount.toString()
                tvLikesCounts.text = liveHost.likeCount.toString()
                ivOnAirIndicator.visibility = if (isNowOnAir()) View.VISIBLE else View.GONE
                lottieAnimationView.visibility = if (isNowOnAir()) View.VISIBLE else View.GONE
                // Cancelling in the else branch stops an animation left running by an earlier
                // on-air bind of this recycled holder.
                if (isNowOnAir()) {
                    objectAnimator.start()
                } else {
                    objectAnimator.cancel()
                }
                followDelegate.setFollowTargetInfo(liveHost, liveHost.id)
            }
        }

        /**
         * Refreshes only the stored data, the image and the name. Counts, on-air state and the
         * follow target keep the values from the last full `bind`.
         */
        fun bindPartialChange(liveHost: ECLiveHost) {
            setData(absoluteAdapterPosition, liveHost)
            loadIntroImage(liveHost)
            binding.tvLiveHostName.text = liveHost.name
        }

        fun isBackground(view: View) = view == binding.ivHostProfileBackground

        fun isBoothButton(view: View) = view == binding.tvHostBoothPage

        fun isOnAirIndicator(view: View) = view == binding.ivOnAirIndicator

        /**
         * Changes only the button's displayed state; the delegate's target stays as `bind` set it.
         */
        fun updateFollowState(isFollowed: Boolean) {
            binding.fcbHostProfileFollow.followed = isFollowed
        }
    }

    class Room(private val binding: AucListitemHistoricalLiveItemBinding) : LiveProfileViewHolder(binding.root) {

        init {
            config {
                eventHub.setClickableViews(binding.root)
            }
        }

        fun bind(item: ECLiveRoom) {
            setData(absoluteAdapterPosition, item)
            binding.run {
                ivLiveImage.loadUri(item.images?.getImageUrlByRule("crop00"))
                tvLiveEventTitle.text = item.name
                // `beginTs` is parsed as an ISO instant and shown as year/month/day, then
                // hour:minute.
                tvLiveEventDatetime.text = TimesUtils.getFormatDateTimeStringFromIsoInstant(item.beginTs, "yyyy/MM/dd HH:mm")
                tvLiveEventLikeCounts.text = StringUtils.getThousandCountString(item.likes)
                tvLiveEventViewCounts.text = StringUtils.getThousandCountString(item.totalPageViews)
                // The two indicators are mutually exclusive: an on-air room shows the live icon,
                // and any other room shows the video indicator.
                ivVideoIndicator.visibility = if (item.isOnAir) View.GONE else View.VISIBLE
                ivLiveIcon.visibility = if (item.isOnAir) View.VISIBLE else View.GONE
            }
        }
    }

    class ProfileSetupReminder(binding: AucListitemMyLiveProfileReminderBinding) : LiveProfileViewHolder(binding.root) {
        init {
            config {
                eventHub.setClickableViews(binding.root)
            }
        }
    }

    /**
     * `itemView` must actually be a `LiveHostProfileCard`; otherwise the cast below throws
     * `ClassCastException` when the holder is constructed.
     */
    class Profile(itemView: View, listener: LiveHostProfileCard.LiveHostProfileCardEventListener) : LiveProfileViewHolder(itemView) {
        private val profileCard: LiveHostProfileCard = itemView as LiveHostProfileCard

        init {
            profileCard.setListener(listener)
        }

        fun bind(profileDesc: ECLiveProfileDesc) {
            profileCard.updateProfileDesc(profileDesc)
        }

        fun bindPartialChange(payloads: List<Any>) {
            // Only the first payload counts, and only when it is an Int. For example, `[1, "x"]`
            // sets status 1, while `["x", 1]` or an empty list returns with no change.
            val expandedStatus = payloads.firstOrNull() as? Int ?: return
            profileCard.setExpandedStatus(expandedStatus)
        }

        /**
         * Read from the card on every access, so it reflects the card's current state rather than
         * a cached value.
         */
        val toggleExpandStatus: Int
            get() = profileCard.getToggleExpandedStatus()
    }

    class EmptyContent(binding: AucEmptyLiveHostProfileContentBinding, @StringRes descriptionResId: Int) : LiveProfileViewHolder(binding.root) {

        init {
            // The text is set once at construction; this holder has no `bind`, so it never changes
            // after creation.
            binding.tvDescription.setText(descriptionResId)
        }
    }
}
