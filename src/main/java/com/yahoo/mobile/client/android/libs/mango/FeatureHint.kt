/*
 * Builds and shows a bubble hint inside an activity window's decor view, placed above or below an
 * anchor view with an arrow pointing at the anchor's centre. The Builder collects text, colours,
 * icon, countdown and listener, then configures a new hint. show() measures and positions the
 * hint, adds it to the decor view and fades it in. It can also start a countdown that removes it
 * and observe the anchor so the bubble follows it. remove() fades it out and removes it; clear()
 * runs on removal and detach to drop the anchor, listener and pending countdown.
 */
package com.yahoo.mobile.client.android.libs.mango

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.VisibleForTesting
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.yahoo.mobile.client.android.libs.mango.featurehint.R
import com.yahoo.mobile.client.android.libs.mango.utils.DeviceUtils
import com.yahoo.mobile.client.android.libs.mango.utils.ViewUtils

import java.lang.ref.WeakReference

/**
 * A bubble hint shown next to an anchor view, with an arrow pointing at the anchor.
 */

@SuppressLint("ViewConstructor")
class FeatureHint private constructor(context: Context, private val window: Window, private val anchorWeakReference: WeakReference<View>) : RelativeLayout(context), View.OnClickListener{
    /**
     * Builder is the only way to create a hint, because the constructor is private. Each setter
     * stores a value and returns the builder for chaining; nothing touches views until build().
     */
    class Builder
    /**
     * Create a FeatureHint builder
     *
     * @param context  activity context
     * @param window   the window of current activity
     * @param anchor hint's anchor view
     */
        (private val context: Context, private val window: Window, private val anchor: View) {
        // Used only when backgroundColorRes is 0. Otherwise the resource colour wins in
        // getColorInt.
        @ColorInt
        private var backgroundColor = Color.GRAY
        @ColorRes
        private var backgroundColorRes: Int = 0
        // Defaults to 6000 ms. A value of 0 or less disables automatic removal.
        private var countDown = DEFAULT_COUNT_DOWN_MILLISECOND
        private var iconDrawable: Drawable? = null
        @DrawableRes
        private var iconDrawableRes: Int = 0
        private var listener: FeatureHintClickListener? = null
        private var moveWithAnchor: Boolean = false
        private var text: CharSequence? = null
        @ColorRes
        private var textColorRes: Int = 0
        @ColorInt
        private var textColor = Color.BLACK
        // 0 means "not set": setTextSize ignores sizes of 0 or less, so the layout's own text size
        // stays.
        private var textSize: Float = 0.toFloat()
        private var textUnit = TypedValue.COMPLEX_UNIT_SP

        // Resource ids take priority over raw values. For example, backgroundColorRes(R.color.x)
        // combined with backgroundColor(RED) yields the resource colour, because only a resource
        // id of 0 falls back to the raw int.
        @ColorInt
        private fun getColorInt(@ColorRes colorRes: Int, @ColorInt colorInt: Int): Int {
            return if (colorRes != 0) {
                ContextCompat.getColor(context, colorRes)
            } else colorInt
        }

        // Same priority rule as getColorInt: a non-zero drawable resource id overrides a Drawable
        // passed with iconDrawable().
        private fun getDrawable(@DrawableRes drawableRes: Int, drawable: Drawable?): Drawable? {
            return if (drawableRes != 0) {
                ContextCompat.getDrawable(context, drawableRes)
            } else drawable
        }

        /**
         * Change the background color of the bubble hint
         */
        fun backgroundColor(@ColorInt color: Int): Builder {
            this.backgroundColor = color
            return this
        }

        /**
         * Change the background color of the bubble hint
         */
        fun backgroundColorRes(@ColorRes colorRes: Int): Builder {
            this.backgroundColorRes = colorRes
            return this
        }

        /**
         * Create a FeatureHint instance
         */
        fun build(): FeatureHint {
            // The anchor is wrapped in a WeakReference so the hint does not keep the anchor alive
            // through its fields.
            val featureHint = FeatureHint(context, window, WeakReference(anchor))

            featureHint.setText(text)
            featureHint.setTextSize(textUnit, textSize)
            featureHint.setTextColor(getColorInt(textColorRes, textColor))

            featureHint.setIconDrawable(getDrawable(iconDrawableRes, iconDrawable))

            // One colour is resolved and applied to both arrows and the card body, so the arrow
            // and bubble read as one shape.
            val backgroundColorInt = getColorInt(backgroundColorRes, backgroundColor)
            featureHint.setArrowColor(backgroundColorInt)
            featureHint.setBodyBackgroundColor(backgroundColorInt)

            featureHint.featureHintListener = listener

            featureHint.shouldMoveWithAnchor = moveWithAnchor

            featureHint.countDown = countDown

            return featureHint
        }

        /**
         * Set the countdown time of this feature hint
         *
         * @param value the countdown time in millisecond
         */
        fun countDown(value: Long): Builder {
            this.countDown = value
            return this
        }

        /**
         * Set the icon drawable
         */
        fun iconDrawable(drawable: Drawable?): Builder {
            this.iconDrawable = drawable
            return this
        }

        /**
         * Set the icon drawable
         */
        fun iconDrawableRes(@DrawableRes drawableRes: Int): Builder {
            this.iconDrawableRes = drawableRes
            return this
        }

        /**
         * Register a listener which will be called when user interacts with the bubble hint
         */
        fun listener(listener: FeatureHintClickListener): Builder {
            this.listener = listener
            return this
        }

        /**
         * Set whether this feature hint should move with the anchor view or not
         *
         * @param value
         * @return FeatureHint.Builder
         */
        fun shouldMoveWithAnchor(value: Boolean): Builder {
            this.moveWithAnchor = value
            return this
        }

        /**
         * Change the text of the bubble hint
         */
        fun text(text: CharSequence?): Builder {
            this.text = text
            return this
        }

        /**
         * Change the text color of the bubble hint
         */
        fun textColor(@ColorInt color: Int): Builder {
            this.textColor = color
            return this
        }

        /**
         * Change the text color of the bubble hint
         */
        fun textColorRes(@ColorRes colorRes: Int): Builder {
            this.textColorRes = colorRes
            return this
        }

        /**
         * Change the text size of the bubble hint
         */
        fun textSize(size: Float): Builder {
            // Sizes given without a unit are treated as scale-independent pixels.
            return textSize(TypedValue.COMPLEX_UNIT_SP, size)
        }

        /**
         * Change the text size of the bubble hint
         */
        fun textSize(unit: Int, size: Float): Builder {
            this.textSize = size
            this.textUnit = unit
            return this
        }
    }

    /**
     * Holds the anchor's last global visible rect. Both isAnchorValid and isAnchorMove overwrite
     * it, and isAnchorMove compares against the previous contents.
     */
    private val anchorRect = Rect()
    @VisibleForTesting
    val arrowBottomAv: MangoArrowView
    @VisibleForTesting
    val arrowTopAv: MangoArrowView
    @VisibleForTesting
    val bodyView: CardView
    private var anchorGap: Int = 0
    /**
     * Anchor centre from the most recent calculateFeatureHintPosition. The animation pivot reuses
     * it.
     */
    private var anchorPointF = PointF()
    /**
     * The anchor's quadrant from the last position calculation. It decides whether the hint sits
     * below the anchor (TOP) or above it (CENTER/BOTTOM).
     */
    private var anchorPosition = AnchorPosition.LEFT_TOP
    private var arrowWidth: Int = 0
    @VisibleForTesting
    var countDown: Long = 0
    /**
     * Kept so clear() can cancel the pending countdown callback.
     */
    private var countDownRunnable: Runnable? = null
    /**
     * Display size is read once in init from DeviceUtils and is not refreshed afterwards.
     */
    private var displayHeight = 0
    private var displayWidth = 0
    @VisibleForTesting
    var featureHintListener: FeatureHintClickListener? = null
    /**
     * Minimum arrow margin, so the arrow never starts inside the card's rounded corner.
     */
    private var featureHintRadius: Int = 0
    @VisibleForTesting
    val iconIv: ImageView
    /**
     * Minimum gap between the bubble and the left/right screen edges. It is also subtracted twice
     * from the width limit when measuring.
     */
    private var screenBoundary: Int = 0

    /**
     * Use for detecting anchor move status, the default value is "false"
     */
    @VisibleForTesting
    var shouldMoveWithAnchor = false
    private var statusBarHeight = 0
    @VisibleForTesting
    val textTv: TextView

    /**
     * @return Anchor BottomY
     */
    private val anchorBottomY: Int
        get() {
            // Screen Y of the anchor's bottom edge: top from getLocationOnScreen plus measured
            // height. Returns 0 once the anchor has been collected.
            val locationArray = IntArray(2)
            val anchor = anchorWeakReference.get()
            var getY = 0
            if (anchor != null) {
                anchor.getLocationOnScreen(locationArray)
                getY = locationArray[1]
                getY += anchor.measuredHeight
            }
            return getY
        }

    /**
     * @return PointF(AnchorX + AnchorWidth / 2, AnchorY - StatusBarHeight + AnchorHeight / 2)
     */
    private val anchorCenterPointF: PointF
        get() {
            // Location relative to the screen, minus the status bar height.
            val locationArray = IntArray(2)
            // For example, an anchor at screen (100, 400) sized 200×80 with a 60 px status bar
            // gives (100+100, 400−60+40) = (200, 380). If the anchor is gone, the result is (0,
            // 0).
            val anchor = anchorWeakReference.get()
            var locationX = 0f
            var locationY = 0f
            if (anchor != null) {
                anchor.getLocationOnScreen(locationArray)
                locationX = locationArray[0].toFloat()
                locationX += anchor.measuredWidth / 2f
                locationY = locationArray[1] - ViewUtils.getStatusBarHeight(context).toFloat()
                locationY += anchor.measuredHeight / 2f
            }
            return PointF(locationX, locationY)
        }

    /**
     * @return Anchor TopY
     */
    private val anchorTopY: Int
        get() {
            // Screen Y of the anchor's top edge. When the anchor is gone, the array keeps its
            // default and 0 is returned.
            val locationArray = IntArray(2)
            val anchor = anchorWeakReference.get()
            if (anchor != null) {
                anchor.getLocationOnScreen(locationArray)
            }
            return locationArray[1]
        }

    /**
     * calculate the pivot for the scale animations of this bubble
     *
     * @return pivot x,y
     */
    private val animationPivotXY: FloatArray
        get() {
            // Pivot X is the arrow's left margin, so scaling grows out from near the arrow. Pivot
            // Y is the top edge when the hint sits below the anchor, and the bottom edge when it
            // sits above.
            val pivotX = getArrowMarginLeft(anchorPointF).toFloat()
            val pivotY: Float = if (anchorPosition.vPos == VerticalPosition.TOP) {
                0f
            } else {
                measuredHeight.toFloat()
            }
            return floatArrayOf(pivotX, pivotY)
        }

    /**
     * @return TextView contains text or not
     */
    private val isContentInvalid: Boolean
        get() = textTv.text.isEmpty()

    /**
     * Only the arrow made VISIBLE by changeArrowVisibility is moved, so that must run first. If
     * neither arrow is visible, nothing changes.
     */
    private fun calculateArrowPosition(anchorCenterPoint: PointF) {
        val arrowView: View
        if (arrowTopAv.visibility == View.VISIBLE) {
            arrowView = arrowTopAv
        } else if (arrowBottomAv.visibility == View.VISIBLE) {
            arrowView = arrowBottomAv
        } else {
            return
        }
        val layoutParams = arrowView.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.setMargins(
            getArrowMarginLeft(anchorCenterPoint),
            layoutParams.topMargin,
            getArrowMarginRight(anchorCenterPoint),
            layoutParams.bottomMargin
        )
        arrowView.layoutParams = layoutParams
    }

    /**
     * The order matters. The anchor point and position pick the arrow, and measuring must happen
     * before the arrow margins and marginTop, because they read bodyView.measuredWidth and
     * measuredHeight.
     */
    private fun calculateFeatureHintPosition() {
        anchorPointF = anchorCenterPointF
        anchorPosition = getAnchorPosition(anchorPointF)
        changeArrowVisibility(anchorPosition)

        // Only measures when no size exists yet, i.e. before the first layout. Width is capped at
        // display width minus both screen boundaries, and height is unconstrained, so the text can
        // wrap.
        if (measuredWidth == 0 || measuredHeight == 0) {
            bodyView.measure(
                View.MeasureSpec.makeMeasureSpec(
                    displayWidth - screenBoundary * 2,
                    View.MeasureSpec.AT_MOST
                ), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            measure(
                View.MeasureSpec.makeMeasureSpec(
                    displayWidth - screenBoundary * 2,
                    View.MeasureSpec.AT_MOST
                ), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )

        }

        calculateArrowPosition(anchorPointF)
        val marginLeft = getMarginLeft(anchorPointF)
        val marginRight = screenBoundary
        val marginTop = when (anchorPosition.vPos) {
            // The hint sits above the anchor: its top is the anchor top minus the hint's own
            // height and the gap. Both Y values come from screen coordinates.
            VerticalPosition.CENTER, VerticalPosition.BOTTOM -> anchorTopY - measuredHeight - anchorGap
            VerticalPosition.TOP -> anchorBottomY + anchorGap
        }
        val marginBottom = 0

        // These FrameLayout params are the ones show() passes to decorView.addView, so margins set
        // here are the hint's position in the decor view.
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.setMargins(marginLeft, marginTop, marginRight, marginBottom)
        this.layoutParams = layoutParams
    }

    /**
     * TOP means the anchor is in the upper half, so the hint goes below it and points up with the
     * top arrow. Otherwise the bottom arrow points down at the anchor.
     */
    private fun changeArrowVisibility(anchorPosition: AnchorPosition) {
        val vPos = anchorPosition.vPos
        when (vPos) {
            VerticalPosition.TOP -> {
                arrowTopAv.visibility = View.VISIBLE
                arrowBottomAv.visibility = View.GONE
            }
            VerticalPosition.CENTER, VerticalPosition.BOTTOM -> {
                arrowTopAv.visibility = View.GONE
                arrowBottomAv.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Drops the anchor reference and listener and cancels the countdown. Because of the null
     * check, a second call from onDetachedFromWindow after remove() finds nothing to cancel.
     */
    private fun clear() {
        anchorWeakReference.clear()
        featureHintListener = null
        if (countDownRunnable != null) {
            handler.removeCallbacks(countDownRunnable!!)
            countDownRunnable = null
        }
    }

    /**
     * @return the anchor's position relative to the screen center
     */
    private fun getAnchorPosition(anchorCenterPoint: PointF): AnchorPosition {
        // Horizontal offset is the screen centre minus the anchor X. A positive value means the
        // anchor is left of centre.
        val screenCenterOffsetX = (DeviceUtils.getDeviceSize(context).x / 2f - anchorCenterPoint.x).toInt()
        // Vertical offset compares the anchor Y (minus the action bar) with the middle of the area
        // below the status and action bars. For example, height 1920, status 63 and action bar 147
        // give a midpoint of 855. An anchor at Y 300 maps to 153, so the offset is 702 > 0, which
        // means TOP.
        val screenCenterOffsetY =
            ((DeviceUtils.getDeviceSize(context).y - statusBarHeight - ViewUtils.getActionbarHeight(context)) / 2f - (anchorCenterPoint.y - ViewUtils.getActionbarHeight(
                context
            ))).toInt()

        // Offsets within ±ALLOWANCE px count as horizontally centred. For example, an anchor 340
        // px left of centre gives LEFT_TOP or LEFT_BOTTOM.
        if (screenCenterOffsetX > ALLOWANCE) {
            return if (screenCenterOffsetY > 0) {
                AnchorPosition.LEFT_TOP
            } else AnchorPosition.LEFT_BOTTOM
        } else if (screenCenterOffsetX < -ALLOWANCE) {
            return if (screenCenterOffsetY > 0) {
                AnchorPosition.RIGHT_TOP
            } else AnchorPosition.RIGHT_BOTTOM
        } else {
            if (screenCenterOffsetY > 0) {
                return AnchorPosition.CENTER_TOP
            } else if (screenCenterOffsetY < 0) {
                return AnchorPosition.CENTER_BOTTOM
            }
        }

        // Reached only when the anchor is within ±ALLOWANCE horizontally and exactly at the
        // vertical midpoint (offset 0).
        return AnchorPosition.CENTER
    }

    private fun getArrowMarginLeft(anchorCenterPoint: PointF): Int {
        // Puts the arrow's centre under the anchor's X, measured from the bubble's left edge. For
        // example, anchor X 100, bubble left 36 and arrow width 36 give 100−36−18 = 46. Values at
        // or below featureHintRadius are raised to it.
        return ((anchorCenterPoint.x - getMarginLeft(anchorCenterPoint) - arrowWidth / 2).toInt()).let {
            if (it > featureHintRadius) {
                it
            } else {
                featureHintRadius
            }
        }
    }

    private fun getArrowMarginRight(anchorCenterPoint: PointF): Int {
        // The right margin is measured from the display's right boundary to the anchor's X, less
        // half the arrow. It has the same lower bound of featureHintRadius.
        return ((displayWidth - anchorCenterPoint.x - screenBoundary - arrowWidth / 2).toInt()).let {
            if (it > featureHintRadius) {
                it
            } else {
                featureHintRadius
            }
        }
    }

    /**
     * Centres the body on the anchor X, then clamps it inside the screen boundaries. For example,
     * with width 1080, boundary 36 and body 600: anchor X 100 gives 36, anchor X 1000 gives
     * 1080−600−36 = 444, and anchor X 540 gives 240.
     */
    private fun getMarginLeft(anchorCenterPoint: PointF): Int {
        return when {
            anchorCenterPoint.x - bodyView.measuredWidth / 2 < screenBoundary -> // Left out of boundary
                screenBoundary
            anchorCenterPoint.x + bodyView.measuredWidth / 2 > displayWidth - screenBoundary -> // Right out of boundary
                displayWidth - bodyView.measuredWidth - screenBoundary
            else ->
                (anchorCenterPoint.x - bodyView.measuredWidth / 2).toInt()
        }.let {
            // A final clamp, so the left margin is never below screenBoundary, even if the
            // right-edge branch produced a smaller value.
            if (it >= screenBoundary) {
                it
            } else {
                screenBoundary
            }
        }

    }

    /**
     * Returns true only if the anchor is still visible on screen and its visible rect differs from
     * the one last stored. The call also stores the new rect for the next comparison.
     */
    private fun isAnchorMove(anchorView: View?): Boolean {
        if (anchorView == null)
            return false
        val temp = Rect(anchorRect)
        return anchorView.getGlobalVisibleRect(anchorRect) && temp != anchorRect
    }

    /**
     * @return whether the anchor view is attached, visible and fully shown
     */
    private fun isAnchorValid(anchor: View?): Boolean {
        // The anchor must be attached, VISIBLE and fully on screen: a visible rect smaller than
        // the measured size (clipped or scrolled partly off) fails. As a side effect, anchorRect
        // is updated.
        return !(anchor == null
                || !anchor.isAttachedToWindow
                || anchor.visibility != View.VISIBLE
                || !anchor.getGlobalVisibleRect(anchorRect)
                || anchorRect.width() < anchor.measuredWidth
                || anchorRect.height() < anchor.measuredHeight)
    }

    /**
     * Posted so the listeners are added after the hint has been added to the decor view. On each
     * draw, a moved anchor triggers updatePosition. On each global layout, the listeners detach
     * once the hint is hidden, and the hint is removed if the anchor becomes invalid.
     */
    private fun observeAnchorLayoutChange() {
        val anchor: View? = anchorWeakReference.get()
        if(anchor != null) {
            // The anchor is captured here as a strong local reference by the listeners, not read
            // through the weak reference.
            post {
                val onDrawListener = object : ViewTreeObserver.OnDrawListener {
                    override fun onDraw() {
                        if (isAttachedToWindow && isShown) {
                            if (isAnchorMove(anchor)) updatePosition()
                        }
                    }
                }
                val observer = viewTreeObserver
                observer.addOnDrawListener(onDrawListener)
                observer
                    .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            if (!isAttachedToWindow || !isShown) {
                                observer.removeOnGlobalLayoutListener(this)
                                observer.removeOnDrawListener(onDrawListener)
                            }
                            if (!isAnchorValid(anchor)) {
                                observer.removeOnGlobalLayoutListener(this)
                                observer.removeOnDrawListener(onDrawListener)
                                remove()
                            }
                        }
                    })
            }
        } else {
            // The anchor has already been collected, so there is nothing to follow and the hint is
            // removed.
            remove()
        }
    }

    /**
     * Set the bubble hint arrow color
     */
    private fun setArrowColor(@ColorInt arrowColor: Int) {
        // A colour of 0 (fully transparent) leaves the arrows at their layout colour, while the
        // body still receives it.
        if (arrowColor != 0) {
            arrowTopAv.setColor(arrowColor)
            arrowBottomAv.setColor(arrowColor)
        }
    }

    private fun setIconDrawable(iconDrawable: Drawable?) {
        if (iconDrawable != null) {
            this.iconIv.setImageDrawable(iconDrawable)
            this.iconIv.visibility = View.VISIBLE
        } else {
            // Without an icon, the ImageView is GONE, so it takes no space in the layout.
            this.iconIv.visibility = View.GONE
        }
    }

    /**
     * Set the bubble hint text
     */
    private fun setText(text: CharSequence?) {
        // A null text leaves the TextView empty, which makes isContentInvalid true and makes
        // show() refuse to display.
        this.textTv.text = text
    }

    /**
     * Set the text color for bubble hint
     */
    private fun setTextColor(@ColorInt textColorInt: Int) {
        // A resolved colour of 0 keeps the layout's text colour.
        if (textColorInt != 0) {
            this.textTv.setTextColor(textColorInt)
        }
    }

    /**
     * Set the text size for the bubble hint
     */
    private fun setTextSize(typedValueUnit: Int, textSize: Float) {
        if (textSize > 0) {
            this.textTv.setTextSize(typedValueUnit, textSize)
        }
    }

    /**
     * Start counting down for bubble hint view.
     * Call remove() when the counter reaches zero.
     */
    private fun startCountDownTimer(countdownMs: Long) {
        // A countdown of 0 or less starts no timer.
        if (countdownMs <= 0) {
            return
        }
        val runnable = object : Runnable {
            private var leftToCountDown = countdownMs

            override fun run() {
                // Ticks once per second, subtracting before each delay, so removal happens after
                // countdownMs rounded up to whole seconds. For example, 6000 gives six 1000 ms
                // delays, and 2500 goes 1500 → 500 → −500, which is three delays, or 3000 ms.
                if (leftToCountDown > 0) {
                    leftToCountDown -= DEFAULT_COUNT_DOWN_INTERVAL
                    handler.postDelayed(this, DEFAULT_COUNT_DOWN_INTERVAL)
                } else {
                    // If the hint is still displayed it fades out through remove(). Otherwise only
                    // the references are released.
                    if (isShownOnWindow()) {
                        remove()
                    } else {
                        clear()
                    }
                }
            }
        }
        // The timer runs on this view's handler, so it needs the hint to be attached. show()
        // starts it only after addView.
        handler.post(runnable)
        countDownRunnable = runnable
    }

    /**
     * Fade in and scale up animation for bubble hint view
     *
     * @param decorView the parent View of the bubble hint
     */
    private fun startFadeInScaleAnimation(decorView: ViewGroup) {
        // Alpha: 0 ~ 1, Scale: 0 ~ 1 for Animation
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.duration = ANIMATION_TRANSITION_DURATION
        // Overshoot tension 0.6 lets alpha and scale pass 1 briefly before settling.
        animator.interpolator = OvershootInterpolator(0.6f)
        val xyFloatArray = animationPivotXY
        pivotX = xyFloatArray[0]
        pivotY = xyFloatArray[1]

        animator.addUpdateListener { animation ->
            val value = animation.animatedValue
            if (value is Float) {
                alpha = value
                scaleX = value
                scaleY = value
                // The parent is invalidated each frame so the changing alpha and scale are
                // redrawn.
                decorView.postInvalidateOnAnimation()
            }
        }
        animator.start()
    }

    /**
     * Fade out and scale down animation for bubble hint view
     *
     * @param decorView the parent View of the bubble hint
     */
    private fun startFadeOutScaleAnimation(decorView: ViewGroup) {
        // Alpha: 1 ~ 0, Scale: 1 ~ 0 for Animation
        val animator = ValueAnimator.ofFloat(1f, 0f)
        animator.duration = ANIMATION_TRANSITION_DURATION
        animator.interpolator = AccelerateDecelerateInterpolator()
        val xyFloatArray = animationPivotXY
        pivotX = xyFloatArray[0]
        pivotY = xyFloatArray[1]

        animator.addUpdateListener { animation ->
            val value = animation.animatedValue
            if (value is Float) {
                alpha = value
                scaleX = value
                scaleY = value

                decorView.postInvalidateOnAnimation()
            }
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            // Removing the view from the decor view detaches it, which triggers
            // onDetachedFromWindow and clear().
            override fun onAnimationEnd(animation: Animator?) {
                setVisibility(View.GONE)
                decorView.removeView(this@FeatureHint)
            }
        })
        animator.start()
    }

    /**
     * Called from the draw listener when the anchor moves. Once the hint has been measured, the
     * existing size is reused.
     */
    private fun updatePosition() {
        calculateFeatureHintPosition()
        this.invalidate()
    }

    fun isShownOnWindow(): Boolean {
        // Counts as shown only when the hint has a parent, is attached, and is VISIBLE. The
        // fade-out end sets GONE before removal.
        return parent != null && isAttachedToWindow && visibility == View.VISIBLE
    }

    /**
     * Only bodyView registers this listener, so taps on the card body report clicks.
     */
    override fun onClick(view: View) {
        if (featureHintListener != null) {
            featureHintListener!!.onFeatureHintClick(this)
        }
    }

    override fun onDetachedFromWindow() {
        clear()
        super.onDetachedFromWindow()
    }

    fun remove() {
        // Without an attached ViewGroup parent, there is nothing to animate or remove, so the call
        // does nothing.
        if (!isAttachedToWindow || parent !is ViewGroup) {
            return
        }
        val decorView = parent as ViewGroup
        startFadeOutScaleAnimation(decorView)
        // The listener is notified when the fade-out starts, not when the view is actually removed
        // 200 ms later.
        if (featureHintListener != null) {
            featureHintListener!!.onFeatureHintRemoved(this)
        } else {
            Log.d(
                TAG,
                "Try to call onFeatureHintRemoved(), but forget to set FeatureHintClickListener or the reference is null."
            )
        }
        // clear() runs right away, so the countdown and listener are dropped even while the
        // fade-out is still playing.
        clear()
    }

    fun setBodyBackgroundColor(@ColorInt backgroundColor: Int) {
        bodyView.setCardBackgroundColor(backgroundColor)
    }

    fun show() {
        // An already displayed hint is not added twice.
        if (isShownOnWindow()) {
            return
        }
        // Prefers the anchor's handler and falls back to this view's. If neither view is attached,
        // both are null and nothing is posted.
        val handler = anchorWeakReference.get()?.handler ?: this.handler
        handler?.post {
            // Re-checked inside the post because two show() calls made before the first post runs
            // would otherwise add the view twice.
            if (parent != null) {
                return@post
            }
            // The hint is added only when the anchor is fully visible, the text is non-empty, and
            // the decor view can hold children.
            if (isAnchorValid(anchorWeakReference.get()) && !isContentInvalid && window.decorView is ViewGroup) {
                // Must run before addView, because it sets the layoutParams that addView uses.
                calculateFeatureHintPosition()
                val decorView = window.decorView as ViewGroup
                decorView.addView(this@FeatureHint, layoutParams)
                startFadeInScaleAnimation(decorView)

                if (countDown > 0) {
                    startCountDownTimer(countDown)
                }
                if (shouldMoveWithAnchor) {
                    observeAnchorLayoutChange()
                }
            } else {
                Log.e(
                    TAG,
                    "The anchor view is invalid or the content of feature cue is not set."
                )
            }
        }
    }

    interface FeatureHintClickListener {
        /**
         * @param featureHint The FeatureHint that clicked.
         */
        fun onFeatureHintClick(featureHint: FeatureHint)

        /**
         * @param featureHint The FeatureHint that dismissed.
         */
        fun onFeatureHintRemoved(featureHint: FeatureHint)
    }

    enum class VerticalPosition {
        TOP,
        CENTER,
        BOTTOM
    }

    enum class HorizontalPosition {
        LEFT,
        CENTER,
        RIGHT
    }

    /**
     * Pairs a horizontal and vertical region of the screen for the anchor centre. Placement in
     * this class reads vPos.
     */
    enum class AnchorPosition private constructor(
        val hPos: HorizontalPosition, val vPos: VerticalPosition
    ) {
        LEFT_TOP(HorizontalPosition.LEFT, VerticalPosition.TOP),
        RIGHT_TOP(HorizontalPosition.RIGHT, VerticalPosition.TOP),
        CENTER(HorizontalPosition.CENTER, VerticalPosition.CENTER),
        CENTER_TOP(HorizontalPosition.CENTER, VerticalPosition.TOP),
        CENTER_BOTTOM(HorizontalPosition.CENTER, VerticalPosition.BOTTOM),
        LEFT_BOTTOM(HorizontalPosition.LEFT, VerticalPosition.BOTTOM),
        RIGHT_BOTTOM(HorizontalPosition.RIGHT, VerticalPosition.BOTTOM)
    }

    /**
     * Inflates the bubble layout into this view and caches its children. It then reads display
     * size, status bar height and pixel dimensions used by the positioning maths.
     */
    init {
        inflate(context, R.layout.feature_hint, this)
        bodyView = findViewById(R.id.body)
        arrowTopAv = findViewById(R.id.arrowTop)
        arrowBottomAv = findViewById(R.id.arrowBottom)
        iconIv = findViewById(R.id.icon)
        textTv = findViewById(R.id.text)
        bodyView.setOnClickListener(this)

        val size = DeviceUtils.getDeviceSize(context)
        displayWidth = size.x
        displayHeight = size.y
        statusBarHeight = ViewUtils.getStatusBarHeight(context)

        // Arrow width and screenBoundary come from the same dimension resource.
        arrowWidth = getResources().getDimensionPixelSize(R.dimen.common_space_12)

        // used as the minimum arrow margin when calculating the arrow position.
        featureHintRadius = context.resources.getDimensionPixelSize(R.dimen.feature_hint_radius)

        // the gap between anchor view and FeatureHint
        anchorGap = context.resources.getDimensionPixelSize(R.dimen.feature_hint_anchor_gap)

        screenBoundary = context.resources.getDimensionPixelSize(R.dimen.common_space_12)
    }

    companion object {
        private const val TAG = "FeatureHint"
        private const val DEFAULT_COUNT_DOWN_MILLISECOND = 6000L
        /**
         * Step of the countdown loop. Each tick subtracts this amount and reposts with this delay.
         */
        private const val DEFAULT_COUNT_DOWN_INTERVAL = 1000L
        /**
         * The transition time for the bubble hint view
         */
        private const val ANIMATION_TRANSITION_DURATION = 200L

        /**
         * Handle the minor differences between two pixel values
         */
        private const val ALLOWANCE = 10
    }
}
