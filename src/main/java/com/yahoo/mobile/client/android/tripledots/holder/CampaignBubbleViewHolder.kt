/*
 * Binds a campaign message bubble. It first sizes the card and sets up the key action, then looks
 * up the campaign extra in the channel cache. If the extra is missing, it asks the listener to
 * fetch it and shows a loader; otherwise it renders the status, one or two coupon code views and a
 * redeem countdown. bindCampaignData is the entry point. setStatus is shared between it and the
 * countdown's finish callback, which re-renders the same extra as expired. The countdown is
 * cancelled early in each bind, so a recycled holder stops ticking for the bubble it showed
 * before.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.getThrottle
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelOffset
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.adapter.TDSMessageAdapterViewType
import com.yahoo.mobile.client.android.tripledots.adapter.listener.CampaignBubbleEventListener
import com.yahoo.mobile.client.android.tripledots.manager.ChannelCache
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCampaign
import com.yahoo.mobile.client.android.tripledots.ui.CampaignCodeView
import com.yahoo.mobile.client.android.tripledots.ui.CountDownTimerTextView
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import com.yahoo.mobile.client.android.tripledots.uimodel.TDSCampaignMessageExtra
import com.yahoo.mobile.client.android.tripledots.utils.isInTheFuture
import com.yahoo.mobile.client.android.tripledots.utils.prettyPrintingJsonFormat

class CampaignBubbleViewHolder constructor(
    itemView: View,
    listener: CampaignBubbleEventListener?,
    presentType: TDSMessageAdapterViewType.PresentType,
    senderType: TDSMessageAdapterViewType.SenderType
) : WrapperBubbleViewHolder(itemView, listener, presentType, senderType) {

    companion object {
        private const val TAG = "CampaignBubbleViewHolder"

        /**
         * Dimension ratios for the left code view: 2:1 when it is the only coupon shown, 1:1 when
         * it sits beside the right view.
         */
        const val RATIO_ONE_CAMPAIGN_CODE = "2:1"
        const val RATIO_TWO_CAMPAIGN_CODES = "1:1"
    }

    private val contentVg: ViewGroup =
        itemView.findViewById(R.id.tds_vg_message_bubble_campaign_content)
    private val pendingViewStub: ViewStub = itemView.findViewById(R.id.tds_bubble_pending_view_stub)
    private val noStatusVg: ViewGroup =
        itemView.findViewById(R.id.tds_vg_message_bubble_campaign_no_status)
    private val statusTv: TextView = itemView.findViewById(R.id.tds_tv_message_bubble_campaign_status)
    val countDownIv: ImageView =
        itemView.findViewById(R.id.tds_iv_message_bubble_campaign_countdown)
    val countDownTv: CountDownTimerTextView =
        itemView.findViewById(R.id.tds_tv_message_bubble_campaign_countdown)
    private val leftCampaignCodeView: CampaignCodeView =
        itemView.findViewById(R.id.tds_vg_message_bubble_campaign_left)
    private val rightCampaignCodeView: CampaignCodeView =
        itemView.findViewById(R.id.tds_vg_message_bubble_campaign_right)
    val titleTv: TextView = itemView.findViewById(R.id.tds_tv_message_bubble_campaign_title)
    private val keyActionDivider: View =
        itemView.findViewById(R.id.tds_divider_message_bubble_campaign_key_action)
    private val keyActionTv: TextView =
        itemView.findViewById(R.id.tds_tv_message_bubble_campaign_key_action)
    /**
     * The pending stub is inflated at construction, so the loader exists before requestExtra or a
     * bind toggles its visibility.
     */
    val loader: View = pendingViewStub.inflate()

    init {
        // The bubble is read when the click happens, so both listeners report the bubble bound
        // most recently.
        contentVg.getThrottle().setOnClickListener {
            listener?.onBubbleCampaignClicked(bubble)
        }
        keyActionTv.getThrottle().setOnClickListener {
            listener?.onBubbleCampaignKeyActionClicked(bubble)
        }
    }

    /**
     * Cancelling the timer as well as hiding it stops further tick and finish callbacks from
     * changing the views.
     */
    private fun hideCountdownView() {
        countDownIv.visibility = View.GONE
        countDownTv.visibility = View.GONE
        countDownTv.cancelTimer()
    }

    /**
     * INVISIBLE rather than GONE keeps the card's space in the layout while the loader shows, so
     * the row keeps its size.
     */
    private fun requestExtra(bubble: MessageBubble) {
        listener?.requestExtra(bubble)
        contentVg.visibility = View.INVISIBLE
        loader.visibility = View.VISIBLE
    }

    private fun setStatus(status: CampaignCodeView.Status, campaignExtra: TDSCampaignMessageExtra) {
        val redeemEndTsMillis = campaignExtra.redeemEndTs
        // The countdown shows only for a PROCESSING campaign whose redeem end is still ahead;
        // status EXPIRE or a past or null end hides it.
        countDownTv.visibility =
            if (status == CampaignCodeView.Status.PROCESSING && redeemEndTsMillis != null &&
                redeemEndTsMillis.isInTheFuture()
            ) {
                View.VISIBLE
            } else {
                View.GONE
            }
        // The icon mirrors the countdown text's visibility.
        countDownIv.visibility = if (countDownTv.visibility == View.VISIBLE) {
            View.VISIBLE
        } else {
            View.GONE
        }

        statusTv.text = status.statusText

        val coupons = campaignExtra.couponList

        // A null coupon list skips every code-view update.
        if (coupons != null) {
            val couponTotal = coupons.size
            leftCampaignCodeView.visibility = View.VISIBLE
            leftCampaignCodeView.setStatus(status, coupons[0])

            val params =
                leftCampaignCodeView.layoutParams as ConstraintLayout.LayoutParams
            // For example, 1 coupon gives the left view 2:1 and hides the right; 2 coupons give
            // 1:1 and show both; 3 or more also mask the right view.
            params.dimensionRatio = if (couponTotal > 1) RATIO_TWO_CAMPAIGN_CODES else
                RATIO_ONE_CAMPAIGN_CODE
            leftCampaignCodeView.layoutParams = params

            rightCampaignCodeView.visibility = if (couponTotal > 1)
                View.VISIBLE
            else
                View.GONE
            if (rightCampaignCodeView.visibility == View.VISIBLE) {
                rightCampaignCodeView.setStatus(status, coupons[1])
                if (couponTotal > 2) {
                    // With more than two coupons the mask gets couponTotal - 1, e.g. 5 coupons
                    // pass 4; exactly two coupons clear the mask.
                    rightCampaignCodeView.enableMaskView(couponTotal - 1)
                } else {
                    rightCampaignCodeView.disableMaskView()
                }
            }
        }
    }

    fun bindCampaignData(
        bubble: MessageBubble,
        channelCache: ChannelCache
    ) {
        val showAsFullWidth = bubble.config.showAsFullWidth

        // Shown only in full-width layout for messages not sent by me. With a null message,
        // isSentByMe == false evaluates to false, so the key action stays hidden.
        val showKeyAction = showAsFullWidth && bubble.message?.isSentByMe == false
        keyActionTv.visibility = if (showKeyAction) {
            View.VISIBLE
        } else {
            View.GONE
        }
        keyActionDivider.visibility = if (showKeyAction) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // Full-width cards get 8dp of bottom padding; narrow cards take it from the common_space_4
        // dimen.
        val centerPaddingBottom = if (showAsFullWidth) getDpInt(8) else pixelOffset(R.dimen.common_space_4)
        leftCampaignCodeView.setCenterPaddingBottom(centerPaddingBottom)
        rightCampaignCodeView.setCenterPaddingBottom(centerPaddingBottom)

        // Assigning the params back makes the view pick up the new width: match parent when
        // full-width, otherwise the fixed card width.
        contentVg.layoutParams = contentVg.layoutParams.apply {
            width = if (showAsFullWidth) {
                ViewGroup.LayoutParams.MATCH_PARENT
            } else {
                pixelOffset(R.dimen.tds_message_bubble_card_width)
            }
        }

        // Placed before every early return, so a bubble that shows no countdown never leaves the
        // previous timer running.
        countDownTv.cancelTimer()

        // A null message or non-campaign content ends the bind here, after the sizing above.
        val campaign = bubble.message?.content as? TDSMessageContentCampaign ?: return
        val campaignExtra = channelCache.getCampaignExtraOrNull(campaign)
        // On a cache miss, the listener is asked for the extra and the rest of the bind is
        // skipped.
        if (campaignExtra == null) {
            requestExtra(bubble)
            return
        }

        // Reverses the content/loader swap made by requestExtra.
        contentVg.visibility = View.VISIBLE
        loader.visibility = View.GONE

        if (campaignExtra.isValid()) {
            // Maps the extra's raw status to a CampaignCodeView.Status.
            val status = CampaignCodeView.Status.findType(campaignExtra.status)
            setStatus(status, campaignExtra)
            noStatusVg.visibility = View.GONE
            titleTv.text = campaignExtra.title

            // A null end becomes 0L, which lies in the past, so no countdown starts for it.
            val redeemEndTsMillis = campaignExtra.redeemEndTs ?: 0L
            if (status == CampaignCodeView.Status.PROCESSING && redeemEndTsMillis.isInTheFuture()) {
                // onFinish re-renders the bubble as EXPIRE. Since that status is not PROCESSING,
                // setStatus also hides the countdown and its icon. onTick keeps the icon in step
                // with the text's visibility.
                countDownTv.countDownListener = object : CountDownTimerTextView.CountDownListener {
                    override fun onFinish() {
                        setStatus(CampaignCodeView.Status.EXPIRE, campaignExtra)
                    }

                    override fun onTick(millisUntilFinished: Long) {
                        countDownIv.visibility = if (countDownTv.visibility == View.VISIBLE) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    }
                }
                // Shows the remaining time as hh:mm:ss
                countDownTv.textConverter = { millisUntilFinished ->
                    val totalSeconds = millisUntilFinished / 1000
                    String.format(
                        "%02d:%02d:%02d",
                        totalSeconds / 3600,
                        totalSeconds / 60 % 60,
                        totalSeconds % 60
                    )
                }
                // The end timestamp, not a duration, is passed here. With 3,725,000 ms left, the
                // converter shows 01:02:05 (3725 s = 1 h, 2 min, 5 s). Hours are not wrapped, so
                // 100 hours show as 100:00:00.
                countDownTv.startCountDown(redeemEndTsMillis)
            } else {
                // A campaign that is valid but not running with a future end shows no countdown.
                hideCountdownView()
            }
        } else {
            // An invalid extra is shown as NOTFOUND, with the no-status group visible and no
            // countdown.
            setStatus(CampaignCodeView.Status.NOTFOUND, campaignExtra)
            noStatusVg.visibility = View.VISIBLE
            hideCountdownView()
        }

        // Logs the rendered extra as pretty-printed JSON.
        TDSLog.d(TAG, "campaignExtra: + ${campaignExtra.prettyPrintingJsonFormat()}")
    }

}
