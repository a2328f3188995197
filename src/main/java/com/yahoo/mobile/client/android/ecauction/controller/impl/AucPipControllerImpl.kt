/*
 * Shows a floating, draggable live-video picture-in-picture view over the activity's content and
 * takes it down again. It also shows an in-app live promotion card through that same view.
 * showPipView builds a PipDragContainerView at once but attaches it only after an 800 ms timer,
 * through the pendingPipAdd closure. A lifecycle observer cancels that timer on stop and schedules
 * it again on start. pipDragContainerView is the state the other methods share: detachPipView
 * clears it, and isPipShowing and the promotion listener read it.
 */
package com.yahoo.mobile.client.android.ecauction.controller.impl

import android.annotation.SuppressLint
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.yahoo.mobile.client.android.ecauction.base.utils.FastClickUtils
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucLiveInAppPromoBinding
import com.yahoo.mobile.client.android.ecauction.datamanager.LivePromoManager
import com.yahoo.mobile.client.android.ecauction.factory.DialogueFactory
import com.yahoo.mobile.client.android.ecauction.factory.LiveTagAnimatorFactory
import com.yahoo.mobile.client.android.ecauction.fragments.AucFragment
import com.yahoo.mobile.client.android.ecauction.fragments.LivePlayerForHelperFragment
import com.yahoo.mobile.client.android.ecauction.models.ECLiveRoom
import com.yahoo.mobile.client.android.ecauction.ui.PipDragContainerView
import com.yahoo.mobile.client.android.ecauction.util.DeviceUtils
import com.yahoo.mobile.client.android.ecauction.util.PreferenceUtils
import com.yahoo.mobile.client.android.libs.ecmix.live.PipController
import com.yahoo.mobile.client.android.libs.ecmix.navigation.NavigationController
import com.yahoo.mobile.client.android.libs.live.LiveMediaBrowserManager
import com.yahoo.mobile.client.android.libs.mango.Dialogue
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelOffset
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import java.util.Timer
import java.util.TimerTask
import kotlin.concurrent.schedule

class AucPipControllerImpl(
    private val activity: FragmentActivity,
    private val navigationController: NavigationController
) : PipController {

    /**
     * Read once, on first use; the width and height each call DeviceUtils.getDeviceSize
     * separately.
     */
    private val deviceWidth: Int by lazy {
        DeviceUtils.getDeviceSize().x
    }

    private val deviceHeight: Int by lazy {
        DeviceUtils.getDeviceSize().y
    }

    /**
     * Minimum pip width in pixels; showPipView raises it to at least a quarter of the device
     * width.
     */
    private val pipTargetWidth: Int by lazy {
        pixelOffset(R.dimen.auc_live_pip_view_target_width)
    }

    private val pipMarginBottom: Int by lazy {
        pixelOffset(R.dimen.auc_live_pip_view_margin_bottom)
    }

    /**
     * Set as soon as showPipView runs, before the delayed add, so isPipShowing is already true
     * during the 800 ms wait; set back to null only by detachPipView.
     */
    private var pipDragContainerView: PipDragContainerView? = null

    /**
     * Handle of the delayed add; it is cancelled on ON_STOP and before each new showPipView, so at
     * most one add is pending.
     */
    private var pipDragViewTask: TimerTask? = null

    /** The add of the pip view that is still to run, kept until its task runs. */
    private var pendingPipAdd: (() -> Unit)? = null

    init {
        this.activity.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
                LiveMediaBrowserManager.getInstance().release()
                LivePromoManager.destroy()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            fun onStop() {
                // Cancelling stops the add while the activity is not visible; pendingPipAdd stays
                // set, because only the task body clears it.
                pipDragViewTask?.cancel()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            fun onStart() {
                // An add that the stop cancelled is scheduled again.
                if (pendingPipAdd != null) {
                    schedulePipAdd()
                }
            }
        })
    }

    override fun changePipVisibility(isVisible: Boolean) {
        pipDragContainerView?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Removes the container from its parent and hands back its video container so the caller can
     * reuse it; returns null when no pip exists.
     */
    override fun detachPipView(): View? {
        pipDragContainerView?.let { dragContainer ->

            // remove pipDragContainerView from decorView
            val parent = dragContainer.parent
            (parent as? ViewGroup)?.run {
                removeView(dragContainer)
            }
            dragContainer.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.auc_fade_out))

            // Taken before clearPipView runs, so the caller gets the video container back.
            val videoContainerView = dragContainer.getVideoContainerView()

            dragContainer.clearPipView()
            pipDragContainerView = null

            return videoContainerView
        }
        return null
    }

    override fun isPipShowing() = pipDragContainerView != null

    /**
     * Releases the media browser, then installs the listener that decides whether a live promotion
     * may appear.
     */
    fun registerLivePromotionListener() {
        LiveMediaBrowserManager.getInstance().release()

        LivePromoManager.setLivePromotionListener(object : LivePromoManager.LivePromotionListener {

            override fun canShowPromotion() = !isPipShowing()

            // Returning false tells the promo manager the promotion was not shown, either because
            // a pip is up or because the top fragment is not an AucFragment that allows live
            // promotion.
            override fun showPromotion(liveRoom: ECLiveRoom): Boolean {
                if (isPipShowing()) {
                    return false
                }

                val currentFragment = navigationController.getTopFragment()
                if (currentFragment !is AucFragment || !currentFragment.isAllowLivePromotion) {
                    return false
                }

                showLiveInAppNotification(liveRoom)
                return true
            }
        })
    }

    /**
     * Positive turns live in-app promos off; negative keeps them on but stops this dialog from
     * being offered again; both choices are saved at once.
     */
    private fun showTurnOffLiveInAppNotificationDialog() {
        DialogueFactory.newDialogueBuilderInstance(activity)
            .setTitle(string(R.string.auc_live_pip_close_dialog_title))
            .setPositiveButtonText(string(R.string.auc_live_pip_close_dialog_positive_btn))
            .setNegativeButtonText(string(R.string.auc_live_pip_close_dialog_negative_btn))
            .setGroupActionButtonClickListener(object : Dialogue.GroupActionButtonClickListener {
                override fun onPositiveButtonClicked(dialog: Dialog) {
                    PreferenceUtils.setEnableLiveInAppPromo(false)
                    PreferenceUtils.saveUserPreferenceSetting()
                    dialog.dismiss()
                }

                override fun onNeutralButtonClicked(dialog: Dialog) {
                    //NoOp
                }

                override fun onNegativeButtonClicked(dialog: Dialog) {
                    PreferenceUtils.setTurnOffLiveInAppNotificationDialog(false)
                    PreferenceUtils.saveUserPreferenceSetting()
                    dialog.dismiss()
                }
            }).build().show(activity.supportFragmentManager, "ECAuctionActivity")
    }

    @SuppressLint("CheckResult")
    fun showLiveInAppNotification(room: ECLiveRoom) {
        val binding = AucLiveInAppPromoBinding.inflate(LayoutInflater.from(activity))
        binding.liveCoverImage.loadUri(room.images?.getImageUrlByRule("crop00"))
        binding.liveTitle.text = room.name
        // Measuring with unspecified specs fills measuredWidth and measuredHeight with the
        // content's own size, which the delayed add uses for the aspect ratio.
        binding.root.measure(0, 0)

        // Setup close btn
        binding.closeIcon.setOnClickListener {
            // Ignores repeated taps that come too quickly.
            if (FastClickUtils.isFastClick()) {
                return@setOnClickListener
            }
            detachPipView()

            // stop media when close pip
            LiveMediaBrowserManager.getInstance().stop()

            if (PreferenceUtils.shouldShowTurnOffLiveInAppNotificationDialog()) {
                showTurnOffLiveInAppNotificationDialog()
            }
        }
        // No separate video container is passed for the promo card; the card itself is the pip
        // content.
        showPipView(binding.root, null, room)

        // start live animation
        LiveTagAnimatorFactory.createLiveTagAnimator(binding.liveIndicatorIcon).start()
    }

    override fun showPipView(
        pipView: ViewGroup,
        containerView: ViewGroup?,
        liveRoom: Any
    ) {
        // Any room type other than ECLiveRoom is ignored, and nothing is shown.
        if (liveRoom !is ECLiveRoom) {
            return
        }

        // Clears any existing pip and any pending add first, so only one container exists at a
        // time.
        detachPipView()
        pipDragViewTask?.cancel()
        pipDragContainerView = PipDragContainerView(activity).apply {

            setLiveRoom(liveRoom)

            // click view listener
            setOnClickListener {
                navigationController.pushChildFragment(
                    childFragment = LivePlayerForHelperFragment.newInstance(liveRoom),
                    enterAnimId = R.anim.auc_fade_in,
                    exitAnimId = R.anim.auc_fade_out,
                    popEnterAnimId = R.anim.auc_fade_in,
                    popExitAnimId = R.anim.auc_fade_out
                )
            }
        }

        // The closure reads pipDragContainerView when it runs, so if detachPipView ran during the
        // delay, nothing is added.
        pendingPipAdd = {
            activity.runOnUiThread {
                pipDragContainerView?.run {
                    (activity.window.decorView.findViewById<ViewGroup>(android.R.id.content))
                        .addView(this)

                    // Example: with deviceWidth 1080 the floor is 270, so targetWidth is the
                    // larger of 270 and pipTargetWidth.
                    val targetWidth =
                        pipTargetWidth.coerceAtLeast((deviceWidth * 0.25f).toInt())

                    // size the pip view, keeping the aspect ratio of its content
                    layoutParams.width = targetWidth

                    // A 300×200 content view at width 270 gives a height of 270*200/300 = 180;
                    // with a zero width, the device's 1080×1920 ratio is used instead, giving 480,
                    // which also avoids dividing by zero.
                    if (pipView.measuredWidth != 0) {
                        layoutParams.height = targetWidth * pipView.measuredHeight / pipView.measuredWidth
                    } else {
                        layoutParams.height = targetWidth * deviceHeight / deviceWidth
                    }

                    setPipView(pipView, containerView)
                    // Places the pip against the right edge, pipMarginBottom above the bottom;
                    // with 1080 and 270, x = 810.
                    x = deviceWidth.toFloat() - layoutParams.width
                    y = (deviceHeight - pipMarginBottom -layoutParams.height).toFloat()
                    // Starts fully transparent and fades in.
                    alpha = 0f
                    animate().alpha(1f).start()
                }
            }
        }
        schedulePipAdd()
    }

    /**
     * Each call makes a new Timer that runs the pending add after 800 ms and then clears it, so
     * onStart reschedules only an add that has not yet run.
     */
    private fun schedulePipAdd() {
        pipDragViewTask = Timer().schedule(800) {
            pendingPipAdd?.invoke()
            pendingPipAdd = null
        }
    }
}
