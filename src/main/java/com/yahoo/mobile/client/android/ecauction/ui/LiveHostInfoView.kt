/*
 * Fills the live room's host bar with the host or assistant name, a circular profile image, view
 * and online counts, and a follow button. initialize builds a BoothFollowEventDelegate around the
 * follow button, using whatever listener is set at that moment. updateFollowStatus then decides
 * whether the button is shown. Window attach and detach track the activity window that the timed
 * follow hint needs. The hint runnable is cancelled on detach. After a shown hint is removed, it
 * is scheduled again if the host is still not followed.
 */
package com.yahoo.mobile.client.android.ecauction.ui

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.postDelayed
import androidx.fragment.app.FragmentActivity
import com.yahoo.mobile.client.android.ecauction.AucEnvironment
import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView
import com.yahoo.mobile.client.android.ecauction.base.utils.FastClickUtils
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.delegate.AbstractFollowEventDelegate
import com.yahoo.mobile.client.android.ecauction.delegate.BoothFollowEventDelegate
import com.yahoo.mobile.client.android.ecauction.models.ECLiveHost
import com.yahoo.mobile.client.android.libs.mango.FeatureHint
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.drawable
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.stringArray

/**
 * 直播房間裡房主資訊欄.
 */
class LiveHostInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * These are bound in onFinishInflate, so any method that touches them must not run before
     * inflation has finished.
     */
    private lateinit var followCapsuleButton: FollowCapsuleButton
    private lateinit var hostProfileIv: ImageView
    private lateinit var hostNameTv: TextView
    private lateinit var viewCountTv: TextView
    private lateinit var onlineCountTv: TextView
    private var liveHostInfoEventListener: LiveHostInfoEventListener? = null

    /**
     * This is read by updateFollowStatus, so it has to be assigned before that call in initialize.
     */
    private var isShowLikeButton = false

    /**
     * This is the hosting activity's window while the view is attached and null otherwise; a hint
     * is only built while it is non-null.
     */
    private var attachedWindow: Window? = null

    init {
        inflate(context, R.layout.auc_layout_host_info_module, this)
    }

    /**
     * This drops the follow delegate. A later follow action needs initialize to be called again
     * before it works.
     */
    fun clearLikeTask() {
        boothFollowEventDelegate?.clear()
        boothFollowEventDelegate = null
    }

    /**
     * 初始化.
     *
     * @param liveHost 房主資訊.
     * @param activity 建立追蹤事件 delegate 用的 activity.
     * @param isLike 喜歡狀態.
     * @param isHelper 是否是助理.
     * @param isShowLikeButton 是否顯示追蹤按鈕.
     */
    @JvmOverloads
    fun initialize(
        liveHost: ECLiveHost?,
        activity: FragmentActivity,
        isLike: Boolean,
        isHelper: Boolean = false,
        isShowLikeButton: Boolean = false
    ) {

        this.isShowLikeButton = isShowLikeButton
        // For a null host, only the background and the stored isShowLikeButton change; the name,
        // image, follow state and delegate are left as they were.
        liveHost?.let {
            // 更新房主或助理名稱
            hostNameTv.text =
                if (isHelper) string(R.string.auc_live_host_info_module_helper_name, it.name)
                else it.name

            // 更新圖片
            val config = UriImageView.Config().apply {
                isEnableCircleCrop = true
            }
            AucEnvironment.config.imageLoader
                .loadImage(liveHost.introImage?.getImageUrlByRule("resize00"),
                    hostProfileIv,
                    config,
                    null
                )

            // For example, with isShowLikeButton true and isLike false the button becomes VISIBLE,
            // while with isLike true it becomes GONE.
            updateFollowStatus(isLike)

            // The listener is handed over at build time, so setLiveHostInfoEventListener must be
            // called before initialize for follow events to reach it.
            boothFollowEventDelegate = BoothFollowEventDelegate.Builder(activity, followCapsuleButton, it, it.id)
                .apply { setOnFollowEventListener(liveHostInfoEventListener) }
                .build()
            boothFollowEventDelegate?.setSuccessToastMsg(R.string.auc_live_follow_successful)
            followCapsuleButton.eventListener = boothFollowEventDelegate
            followCapsuleButton.tag = TAG
        }

        // An assistant gets a powder blue background and a host gets the dark transparent one,
        // whether or not liveHost is null.
        background = if (isHelper) {
            drawable(
                R.drawable.auc_rectangle_powder_blue_alpha_70_round,
                context
            )
        } else {
            drawable(R.drawable.auc_rectangle_transparent_dark_round, context)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // If the context is not an Activity, for example a wrapping context, the window stays null
        // and no follow hint can be shown.
        attachedWindow = context.let { it as? Activity }?.window
    }

    override fun onDetachedFromWindow() {
        // A pending hint callback is removed before detaching so that it cannot fire for a view
        // that is no longer on screen.
        followHintFeatureCueRunnable?.let(handler::removeCallbacks)
        attachedWindow = null
        super.onDetachedFromWindow()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        followCapsuleButton = findViewById(R.id.fcb_follow)
        hostProfileIv = findViewById(R.id.iv_host_profile)
        hostNameTv = findViewById(R.id.tv_host_name)
        viewCountTv = findViewById(R.id.tv_view_count)
        onlineCountTv = findViewById(R.id.tv_online_count)

        // Tapping anywhere on the bar notifies the listener, except when the tap counts as a fast
        // click.
        setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                if (FastClickUtils.isFastClick()) {
                    return
                }
                liveHostInfoEventListener?.onHostInfoModuleClicked()
            }
        })
    }

    /**
     * 追蹤事件處理delegate
     */
    private var boothFollowEventDelegate: BoothFollowEventDelegate<ECLiveHost>? = null

    /**
     * 設置 Listener.
     * @param listener LiveHostInfoEventListener
     */
    fun setLiveHostInfoEventListener(listener: LiveHostInfoEventListener?) {
        liveHostInfoEventListener = listener
    }

    /**
     * This holds the most recently scheduled hint callback so that it can be cancelled on a
     * reschedule or on detach.
     */
    private var followHintFeatureCueRunnable: Runnable? = null

    /**
     * Shows the promotion that asks user to follow the current host of the live room if not yet following with a
     * delay.
     *
     * @param delayInMillis the delay in milliseconds to be put into the callback of handler to show the hint.
     */
    fun showFollowingHintFeatureCueIfNotFollowingWithDelay(delayInMillis: Long) {
        // Any earlier pending hint is cancelled first, so repeated calls leave at most one
        // callback waiting.
        followHintFeatureCueRunnable?.let { handler?.removeCallbacks(it) }
        // If the host is already followed, nothing is scheduled and the hint loop ends.
        if (followCapsuleButton.followed) {
            return
        }

        postDelayed(delayInMillis) {
            // The follow state is checked again because the user may have followed during the
            // delay.
            if (followCapsuleButton.followed) return@postDelayed
            attachedWindow?.let {
                FeatureHint.Builder(context, it, followCapsuleButton)
                    .text(stringArray(R.array.auc_live_follow_host_hint_description).random())
                    .textColorRes(R.color.text_main)
                    .iconDrawableRes(R.drawable.auc_icon_live_host_follow_feature_cue)
                    .countDown(FOLLOW_HINT_DISMISS_DELAY_MILLIS)
                    .shouldMoveWithAnchor(true)
                    .backgroundColorRes(R.color.auc_white)
                    .listener(object : FeatureHint.FeatureHintClickListener {
                        override fun onFeatureHintClick(featureHint: FeatureHint) {
                            // Tapping the hint removes it, and the removal triggers
                            // onFeatureHintRemoved.
                            featureHint.remove()
                        }

                        override fun onFeatureHintRemoved(featureHint: FeatureHint) {
                            if (followCapsuleButton.followed) return
                            // While the host is still unfollowed, the hint comes back after
                            // FOLLOW_HINT_NEXT_DELAY_MILLIS, so it repeats until the user follows
                            // or the view detaches.
                            showFollowingHintFeatureCueIfNotFollowingWithDelay(FOLLOW_HINT_NEXT_DELAY_MILLIS)
                        }
                    })
                    .build()
                    .show()
            }
        }
            .let { followHintFeatureCueRunnable = it }
    }

    /**
     * 更新喜歡狀態.
     *
     * @param isFollowed 是否喜歡.
     */
    fun updateFollowStatus(isFollowed: Boolean) {
        followCapsuleButton.followed = isFollowed
        // The button is hidden when the host is already followed or when the follow button was not
        // requested, and it is visible only when both conditions are false.
        followCapsuleButton.visibility = if (isFollowed || !isShowLikeButton) View.GONE else View.VISIBLE
    }

    /**
     * 更新上線人數.
     *
     * @param count 上線人數.
     */
    fun updateOnLineCount(count: Int) {
        // The online count starts out possibly hidden, and this first update makes it visible.
        onlineCountTv.visibility = VISIBLE
        onlineCountTv.text = string(R.string.auc_live_host_info_module_online, count)
    }

    /**
     * 更新觀看人數.
     *
     * @param count 觀看人數.
     */
    fun updateViewCount(count: Int) {
        viewCountTv.text = string(R.string.auc_live_host_info_module_seen, count)
    }

    /**
     * 直播房間裡房主資訊欄事件handler.
     */
    interface LiveHostInfoEventListener : AbstractFollowEventDelegate.OnFollowEventListener<ECLiveHost> {
        /**
         * 資訊欄觸發事件handler.
         */
        fun onHostInfoModuleClicked()
    }

    companion object {
        private const val TAG = "LiveHostInfoView"
        /**
         * This is passed to the hint's countDown, so a hint counts down from 7000 ms, which is 7
         * seconds.
         */
        private const val FOLLOW_HINT_DISMISS_DELAY_MILLIS = 7000L
        /**
         * This is the gap of 300000 ms, which is 5 minutes, before the hint is shown again after
         * it was removed while the host was still unfollowed.
         */
        private const val FOLLOW_HINT_NEXT_DELAY_MILLIS = 300000L
    }
}
