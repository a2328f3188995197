/*
 * Shows one image full-screen in a frameless dialog and lets the user pinch, pan, swipe sideways
 * or drag it vertically to close. A touch listener on an overlay view sorts each gesture into a
 * ScrollingState and either forwards the event to the TouchImageView or moves the image itself,
 * fading the background. While the fragment handles a drag, userHandledTouch makes the image
 * view's own listener consume forwarded events so the view ignores them. On release, a vertical
 * drag either springs back or slides off screen and dismisses the dialog. Arguments are read in
 * onCreate before onCreateView builds and wires the views.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.PointF
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.throttle
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.ui.TouchImageView
import com.yahoo.mobile.client.android.tripledots.utils.BundleArgs
import com.yahoo.mobile.client.android.tripledots.utils.getScreenHeight
import com.yahoo.mobile.client.android.tripledots.utils.loadImage
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class ImageSlideshowFragment : DialogFragment() {

    private lateinit var scaleGestureDetector: ScaleGestureDetector
    private lateinit var photoIv: TouchImageView
    private lateinit var gestureView: View
    private lateinit var backgroundView: View
    private lateinit var dismissButton: ImageView
    private lateinit var saveButton: Button
    private var showSaveImgBtn: Boolean = false
    /**
     * When true, the listener on photoIv returns true, so events forwarded to it do not reach
     * TouchImageView's own handling; set once a drag is classified as a page change or close and
     * cleared on release.
     */
    private var userHandledTouch: Boolean = false
    private var url: String = ""
    private var touchSessionEnded: Boolean = true
    /**
     * One sixth of the screen height, set in onCreate; a vertical drag must pass it to dismiss,
     * and the background fades fully at this distance (a 1920 px screen gives 320).
     */
    private var scrollingThreshold: Int = 0

    /**
     * Raw screen position of ACTION_DOWN; all later deltas in the gesture are measured from it.
     */
    private val initPoint: PointF = PointF()
    private var scrollingState: ScrollingState = ScrollingState.NONE
    private var scaleFactor: Float = 1f

    /**
     * Ends a gesture: a close drag is animated, and any other state forwards the up event so the
     * image view can finish its own gesture.
     */
    private fun handleTouchUpEvent(yOffset: Float, event: MotionEvent) {
        touchSessionEnded = true
        hideViewWhenDrag(shouldHide = false)
        if (scrollingState == ScrollingState.TO_CLOSE) {
            scrollImageViewVerticallyWithAnimation(yOffset)
        } else {
            photoIv.dispatchTouchEvent(event)
        }

        // TO_CLOSE is not reset here; the animator listeners clear it when the image settles, or
        // the dialog is dismissed.
        if (scrollingState == ScrollingState.ZOOM_IN || scrollingState == ScrollingState.TO_CHANGE_PAGE) {
            scrollingState = ScrollingState.NONE
        }
        userHandledTouch = false
    }

    private fun hideViewWhenDrag(shouldHide: Boolean) {
        dismissButton.visibility = if (shouldHide) View.GONE else View.VISIBLE
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initListener() {
        // Does nothing when the url is empty or the parent fragment does not implement
        // EventListener.
        saveButton.throttle.setOnClickListener {
            if (url.isNotEmpty()) (parentFragment as? EventListener)?.onImageDownloadClicked(
                url
            )
        }
        dismissButton.throttle.setOnClickListener { dismiss() }
        gestureView.setOnTouchListener { view, event ->
            val currentPoint = PointF(event.rawX, event.rawY)
            val deltaX = (currentPoint.x - initPoint.x)
            val deltaY = (currentPoint.y - initPoint.y)
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    touchSessionEnded = false
                    initPoint.set(currentPoint)
                    photoIv.dispatchTouchEvent(event)
                }
                MotionEvent.ACTION_POINTER_DOWN -> {
                    //Pass action down event to the image view when two fingers down
                    if (scrollingState == ScrollingState.ZOOM_IN || scrollingState == ScrollingState.NONE)
                        photoIv.dispatchTouchEvent(event)
                }
                MotionEvent.ACTION_MOVE -> {
                    // If scrolling within TouchImageView,
                    //pass event to it without updating UI
                    hideViewWhenDrag(shouldHide = true)
                    // While zoomed, moves always reach the image view so it can pan.
                    if (scrollingState == ScrollingState.ZOOM_IN) {
                        userHandledTouch = false
                    } else if (scrollingState == ScrollingState.NONE) {
                        // Only NONE is reclassified, so the first direction past 120 px holds
                        // until release; e.g. deltaX 150 and deltaY 40 gives TO_CHANGE_PAGE,
                        // deltaX 30 and deltaY 130 gives TO_CLOSE, and both under 120 stays NONE.
                        if (abs(deltaX) > abs(deltaY)
                            && abs(deltaX) > SCROLLING_THRESHOLD
                        ) {
                            scrollingState =
                                ScrollingState.TO_CHANGE_PAGE
                            userHandledTouch = true
                        } else if (abs(deltaX) <= abs(deltaY)
                            && abs(deltaY) > SCROLLING_THRESHOLD
                        ) {
                            scrollingState = ScrollingState.TO_CLOSE
                            userHandledTouch = true
                        } else {
                            scrollingState = ScrollingState.NONE
                            userHandledTouch = false
                        }
                    }

                    if (scrollingState == ScrollingState.TO_CLOSE) {
                        // With a threshold of 320, a drag of 160 px gives alpha 0.5; the image's
                        // resting y is 0, the value the spring-back animates to.
                        backgroundView.alpha =
                            1 - abs(deltaY) / scrollingThreshold.toFloat()
                        photoIv.y = deltaY
                    } else {
                        photoIv.dispatchTouchEvent(event)
                    }
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    //  Notify touch listener for ACTION_UP event
                    //  if it doesn't draw on the screen immediately.
                    //  (e.g. the user may trigger ACTION_UP
                    //  after releasing one finger after pinch/double tab)
                    handleTouchUpEvent(deltaY, event)
                }

                MotionEvent.ACTION_POINTER_UP -> {
                    //Pass action up event to the image view when two fingers down
                    if (scrollingState == ScrollingState.ZOOM_IN || scrollingState == ScrollingState.NONE) {
                        photoIv.dispatchTouchEvent(event)
                    }

                    //  Notify touch listener for ACTION_UP event
                    //  if it doesn't draw on the screen immediately.
                    //  (e.g. the user may trigger ACTION_UP
                    //  after releasing one finger after pinch/double tab)
                    if (event.action and MotionEvent.ACTION_POINTER_INDEX_MASK == 0) {
                        event.action = MotionEvent.ACTION_UP
                        handleTouchUpEvent(deltaY, event)
                    }
                }
                else -> {
                    // Other actions are left unconsumed.
                    return@setOnTouchListener false
                }
            }
            return@setOnTouchListener true
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initPhoto() {

        // Swallows events dispatched to the image while the fragment owns the drag.
        photoIv.setOnTouchListener { _, _ ->
            userHandledTouch
        }

        // Keeps the state in step with the image zoom: any zoom enters ZOOM_IN, and returning to
        // unzoomed from ZOOM_IN restores NONE and shows the dismiss button again.
        photoIv.setOnTouchImageViewListener(TouchImageView.OnTouchImageViewListener {
            if (photoIv.isZoomed) {
                scrollingState = ScrollingState.ZOOM_IN
            } else if (scrollingState == ScrollingState.ZOOM_IN) {
                scrollingState =
                    ScrollingState.NONE
                hideViewWhenDrag(shouldHide = false)
            }
        })

        photoIv.loadImage(url = url)
    }

    private fun initSaveBtn(){
        // The save button is shown only when the showSaveButton argument was true.
        saveButton.visibility = if (showSaveImgBtn) View.VISIBLE else View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NO_FRAME, android.R.style.Theme_Light_NoTitleBar_Fullscreen
        )
        val args = FragmentArgs(requireArguments())
        // Throws if the url argument is missing, before any views are created.
        url = requireNotNull(args.url)
        showSaveImgBtn = args.showSaveButton
        scaleGestureDetector = ScaleGestureDetector(context, ScaleListener())
        scrollingThreshold = getScreenHeight() / 6
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(
            R.layout.tds_fragment_image_slideshow, container, false
        )
        photoIv = view.findViewById(R.id.tds_iv_image_slideshow_photo)
        gestureView = view.findViewById(R.id.tds_vg_image_slideshow_gesture)
        backgroundView = view.findViewById(R.id.tds_vg_image_slideshow_background)
        dismissButton = view.findViewById(R.id.tds_iv_image_slideshow_dismiss_btn)
        saveButton = view.findViewById(R.id.tds_btn_image_slideshow_save_photo_btn)
        initPhoto()
        initSaveBtn()
        initListener()
        return view
    }

    /**
     * The window is styled before calling super: the status bar colour needs API 21, zero window
     * animations turn off the dialog's open and close animation, and the background is set to a
     * translucent colour.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        requireDialog().window?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                it.statusBarColor = ContextCompat.getColor(
                    it.context,
                    R.color.translucent_background
                )
            }

            it.attributes.windowAnimations = 0
            it.setBackgroundDrawableResource(R.color.tds_transparent_70)
        }
        super.onActivityCreated(savedInstanceState)
    }

    /**
     * Multiplies the running scale by each step and clamps it to 0.1–10, so 8 × 1.5 = 12 is stored
     * as 10.
     */
    private inner class ScaleListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(scaleGestureDetector: ScaleGestureDetector): Boolean {
            scaleFactor *= scaleGestureDetector.scaleFactor
            scaleFactor = max(.1f, min(scaleFactor, 10.0f))
            photoIv.scaleX = scaleFactor
            photoIv.scaleY = scaleFactor
            return true
        }
    }

    /**
     * Implemented by the parent fragment to receive save-button clicks with the image url.
     */
    interface EventListener {
        fun onImageDownloadClicked(imageUrl: String)
    }

    /**
     * Gesture classification: TO_CLOSE is a vertical drag, TO_CHANGE_PAGE a horizontal one,
     * ZOOM_IN means the image is zoomed, and NONE means nothing has been decided yet.
     */
    enum class ScrollingState {
        TO_CLOSE, TO_CHANGE_PAGE, ZOOM_IN, NONE
    }

    /**
     * Animates photoIv.y over 200 ms: under the threshold it returns to 0 and restores full
     * background opacity; at or past it, the image slides a full screen height further in the drag
     * direction and the dialog is dismissed.
     */
    private fun scrollImageViewVerticallyWithAnimation(yPosition: Float) {

        if (scrollingState == ScrollingState.TO_CLOSE) {
            val slideViewAnimator: ValueAnimator
            //  Scroll the image back to its original position
            if (abs(yPosition) < scrollingThreshold) {

                slideViewAnimator = ValueAnimator.ofFloat(yPosition, 0f)
                slideViewAnimator.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animator: Animator) {}

                    override fun onAnimationCancel(animator: Animator) {
                        scrollingState = ScrollingState.NONE
                    }

                    override fun onAnimationEnd(animator: Animator) {
                        scrollingState = ScrollingState.NONE
                    }

                    override fun onAnimationStart(animator: Animator) {
                        backgroundView.alpha = 1f
                    }
                })

                //  Dismiss the dialog once the image is scrolled out of view
            } else {
                // A positive offset was a downward drag, so the image leaves through the bottom;
                // otherwise it leaves through the top.
                if (yPosition > 0) {
                    slideViewAnimator = ValueAnimator.ofFloat(yPosition, getScreenHeight().toFloat())
                } else {
                    slideViewAnimator = ValueAnimator.ofFloat(yPosition, -getScreenHeight().toFloat())
                }

                slideViewAnimator.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animator: Animator) {}

                    override fun onAnimationCancel(animator: Animator) {
                        // A cancelled slide-out still dismisses the dialog.
                        onAnimationEnd(animator)
                    }

                    override fun onAnimationEnd(animator: Animator) {
                        // The animation can end after the fragment is detached or removed;
                        // dismissAllowingStateLoss also works after the host has saved its state.
                        if (isFragmentValid()) {
                            dismissAllowingStateLoss()
                        }
                    }

                    override fun onAnimationStart(animator: Animator) {}
                })

            }
            slideViewAnimator.addUpdateListener { animation -> photoIv.y = animation.animatedValue as Float }
            slideViewAnimator.duration =
                DIALOG_ANIMATION_DURATION
            slideViewAnimator.setTarget(photoIv)
            slideViewAnimator.start()


        }
    }

    /**
     * True only while the fragment is added, has an activity, and is neither detached nor being
     * removed.
     */
    private fun isFragmentValid(): Boolean {
        return if (isAdded &&
            activity != null &&
            !isDetached &&
            !isRemoving
        ) {
            true
        } else {
            false
        }
    }

    companion object {
        private const val DIALOG_ANIMATION_DURATION: Long = 200L
        /**
         * Pixel distance a drag must exceed on its main axis before it is classified.
         */
        private const val SCROLLING_THRESHOLD: Int = 120
    }

    /**
     * Bundle-backed arguments; onCreate requires url to be set.
     */
    class FragmentArgs(bundle: Bundle = Bundle()) : BundleArgs(bundle) {
        var url: String? by StringArg()
        var showSaveButton: Boolean by BooleanArg()
    }
}
