/*
 * Binds one chat message's content into preview views, with one subclass for each kind of content.
 * Each subclass checks the runtime type of `message.content` in `bindTo` and leaves the views
 * unchanged when the type does not match. `Campaign` suspends while it fetches extra data through
 * a callback-based data source, bridged into a coroutine, and ignores any failure. `Campaign` and
 * `Collection` share `showTimerView`, which installs the formatting and visibility handling before
 * it starts the countdown.
 */
package com.yahoo.mobile.client.android.tripledots.presenter

import android.graphics.Bitmap
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.dpInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.drawable
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSImageLoader
import com.yahoo.mobile.client.android.tripledots.datasource.TDSCampaignDataSource
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.model.TDSLottery
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCampaign
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCollection
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentEvent
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentImage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentListing
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentSticker
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentVideo
import com.yahoo.mobile.client.android.tripledots.ui.CampaignCodeView
import com.yahoo.mobile.client.android.tripledots.ui.CountDownTimerTextView
import com.yahoo.mobile.client.android.tripledots.uimodel.TDSCampaignMessageExtra
import com.yahoo.mobile.client.android.tripledots.utils.loadImage

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

internal sealed class MessagePreview(protected val message: TDSMessage) {

    /**
     * Null display text becomes empty, then is cut to `maxTextLength` characters; with a limit of
     * 5, "Hello world" shows "Hello".
     */
    class Text(message: TDSMessage, private val maxTextLength: Int) : MessagePreview(message) {

        fun bindTo(view: TextView) {
            view.text = message.getDisplayText().orEmpty().take(maxTextLength)
        }
    }

    class Image(message: TDSMessage) : MessagePreview(message) {

        fun bindTo(view: ImageView) {
            // The `when` has no else branch, so any other content type leaves the view as it was;
            // a listing shows the thumbnail of its first image only.
            when (val content = message.content) {
                is TDSMessageContentImage -> view.loadImage(content.thumbnail?.url)
                is TDSMessageContentListing -> view.loadImage(content.images?.firstOrNull()?.thumbnail?.url)
            }
        }
    }

    class Sticker(message: TDSMessage) : MessagePreview(message) {

        fun bindTo(view: ImageView) {
            val content = message.content
            if (content is TDSMessageContentSticker) {
                view.loadImage(content.url)
            }
        }
    }

    class Campaign(message: TDSMessage, private val campaignDataSource: TDSCampaignDataSource) : MessagePreview(message) {

        suspend fun bindTo(view: CampaignCodeView, timerView: CountDownTimerTextView?) {
            val content = message.content
            if (content is TDSMessageContentCampaign) {
                // `runCatching` absorbs any exception from the fetch, including one passed to
                // `onFailure`, and any exception from binding, so the views keep their previous
                // state on failure.
                runCatching {
                    val response = loadCampaignMessageExtra(content)
                    val status = CampaignCodeView.Status.findType(response.status)
                    val coupon = response.couponList?.firstOrNull()
                    // The status and carousel are applied only when the response has at least one
                    // coupon; a null or empty coupon list binds nothing. The timer also needs a
                    // non-null `redeemEndTs` and a non-null `timerView`.
                    if (coupon != null) {
                        view.setStatus(status, coupon)
                        view.showAsCarouselView()

                        if (response.redeemEndTs != null) {
                            timerView?.run { showTimerView(this, response.redeemEndTs) }
                        }
                    }
                }
            }
        }

        /**
         * The coroutine stays suspended until the data source invokes one of the two callbacks.
         * Resuming the same continuation a second time would throw `IllegalStateException`.
         */
        private suspend fun loadCampaignMessageExtra(
            content: TDSMessageContentCampaign
        ): TDSCampaignMessageExtra = suspendCoroutine { continuation ->
            campaignDataSource.loadCampaignMessageExtra(
                content, object : TDSCallback<TDSCampaignMessageExtra> {
                    override fun onFailure(throwable: Throwable) {
                        continuation.resumeWithException(throwable)
                    }

                    override fun onSuccess(response: TDSCampaignMessageExtra) {
                        continuation.resume(response)
                    }
                }
            )
        }
    }

    class Video(message: TDSMessage) : MessagePreview(message) {

        fun bindTo(view: ImageView) {
            val content = message.content
            if (content is TDSMessageContentVideo) {
                view.loadImage(content.thumbnail?.url)
            }
        }
    }

    class Event(message: TDSMessage) : MessagePreview(message) {

        fun bindTo(view: TextView) {
            val content = message.content
            if (content is TDSMessageContentEvent) {
                view.text = content.content
            }
        }
    }

    class Collection(message: TDSMessage) : MessagePreview(message) {

        fun bindTo(imageViews: List<ImageView>, timerView: CountDownTimerTextView?, lottery: TDSLottery?) {
            val content = message.content
            if (content is TDSMessageContentCollection) {
                // Views are paired with blocks by index. A view with no block at that index, or
                // whose block has no thumbnail URL, is not loaded. Blocks beyond the number of
                // views are ignored.
                imageViews.forEachIndexed { index, imageView ->
                    content.blocks.getOrNull(index)?.image?.thumbnail?.url?.let { url ->
                        imageView.loadImage(url, listener = object : TDSImageLoader.SimpleStatusListener() {
                            // A successful load clears the background, and a failed load leaves a
                            // grey placeholder background.
                            override fun onLoadComplete(imageView: ImageView, bitmap: Bitmap) {
                                imageView.setBackgroundColor(Color.TRANSPARENT)
                            }

                            override fun onLoadFailed(e: Throwable?) {
                                imageView.setBackgroundColor(color(R.color.tds_bg_grey))
                            }
                        })
                    }
                }

                // The countdown starts only when both the timer view and the lottery deadline are
                // present.
                val endTs = lottery?.deadlineUts
                if (timerView != null && endTs != null) {
                    showTimerView(timerView, endTs)
                }
            }
        }
    }

    class Unknown(message: TDSMessage) : MessagePreview(message) {

        fun bindTo(view: TextView) {
            // The `!!` throws `NullPointerException` if the drawable resolves to null. Explicit
            // bounds of 16 dp square are set because `ImageSpan` draws the drawable at its bounds.
            val icon = drawable(R.drawable.tds_vt_ic_attention)!!
            icon.setBounds(0, 0, 16.dpInt, 16.dpInt)
            // The two leading spaces serve different roles: the span over index 0 to 1 replaces
            // the first space with the icon, and the second space keeps a gap before the text.
            view.text = SpannableString("  " + string(R.string.tds_channel_list_display_unsupported)).apply {
                setSpan(ImageSpan(icon, ImageSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        }
    }

    /**
     * The converter and listener are assigned before `startCountDown`, so the first tick already
     * uses them. For example, 3,725,000 ms gives 3725 s, which formats as 01:02:05. Hours are not
     * wrapped, so 100 hours or more prints three digits.
     */
    protected fun showTimerView(timerView: CountDownTimerTextView, endTimestamp: Long) {
        // Shows the remaining time as hh:mm:ss
        timerView.textConverter = { millisUntilFinished ->
            val totalSeconds = millisUntilFinished / 1000
            "%02d:%02d:%02d".format(totalSeconds / 3600, totalSeconds / 60 % 60, totalSeconds % 60)
        }
        timerView.countDownListener = object : CountDownTimerTextView.CountDownListener {
            override fun onTick(millisUntilFinished: Long) {
                // The view is revealed only while time remains, only once, and only after the
                // converter has produced text; `onFinish` then removes it from layout with `GONE`.
                if (millisUntilFinished > 0L && timerView.visibility != View.VISIBLE && timerView.text.isNotEmpty()) {
                    timerView.visibility = View.VISIBLE
                }
            }

            override fun onFinish() {
                timerView.visibility = View.GONE
            }
        }
        timerView.startCountDown(endTimestamp)
    }
}
