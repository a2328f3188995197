package com.dratemex.mobile.client.android.player.ui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DimenRes
import androidx.annotation.StyleRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.widget.TextViewCompat

/**
 * A view that plays a ripple effect and then animates in 2 steps forward or backward seconds at a
 * time depending on the side in which double tap has occurred
 */
class DoubleTapToSeekAnimationOverlay : ConstraintLayout {

    companion object {
        const val DEFAULT_SEEK_SECONDS = 10
        val defaultBgColor: Int
            get() = ColorWithAlphaUtil.getColorWithAlpha(Color.WHITE, 0.30f)
        const val DEFAULT_RIPPLE_ANIMATION_DURATION = 1250L
        const val DEFAULT_ICON_ANIMATION_DURATION = 1000L
    }

    /**
     * Listener which is notified when the processing of a tapped area on screen starts and ends.
     */
    interface AnimationListener {
        /**
         * Gets called when animation has started
         */
        fun onAnimationStart()

        /**
         * Gets called when the animation has ended
         */
        fun onAnimationEnd()
    }

    /**
     * The seek seconds added when a ripple gesture is detected
     */
    var seekSeconds: Int = DEFAULT_SEEK_SECONDS
        internal set
    private var animationListener: AnimationListener? = null

    private val circleRippleEffectView: CircleRippleEffectView by lazy {
        findViewById<CircleRippleEffectView>(R.id.circle_ripple_animation)
    }

    private val secondsView: SecondsView by lazy {
        findViewById<SecondsView>(R.id.seconds_view)
    }

    private val rootLayout: ConstraintLayout by lazy {
        findViewById<ConstraintLayout>(R.id.root_animation_layout)
    }

    private val attrs: AttributeSet?

    /**
     * The icon to be used for the seek action
     */
    var icon: Int
        get() = secondsView.icon
        set(value) {
            secondsView.stop()
            secondsView.icon = value
        }

    /**
     * The circle background color for the ripple effect.
     */
    var circleForegroundColor: Int
        get() = circleRippleEffectView.circleColor
        set(value) {
            circleRippleEffectView.circleColor = value
        }

    /**
     * The duration for the ripple effect animation in milliseconds.
     */
    var rippleAnimationDuration: Long
        get() = circleRippleEffectView.animationDuration
        private set(value) {
            circleRippleEffectView.animationDuration = value
        }

    /**
     * The duration for the transition animation of the icon. The default duration is 1000
     * milliseconds.
     */
    var iconAnimationDuration: Long
        get() = secondsView.cycleDuration
        set(value) {
            secondsView.cycleDuration = value
        }

    /**
     * The size of the animated arc that will be seen around the edge of the circle
     */
    var arcSize: Float
        get() = circleRippleEffectView.arcSize
        set(value) {
            circleRippleEffectView.arcSize = value
        }

    /**
     * The textAppearance style for the seconds that appear on the icon
     */
    @StyleRes
    var textAppearance: Int = 0
        private set(value) {
            TextViewCompat.setTextAppearance(secondsView.getSecondsTextView(), value)
            field = value
        }

    /**
     * Only this constructor starts the overlay hidden; it runs after the two-argument body, so the
     * layout is already inflated. Inflation from XML uses the other constructor and keeps the
     * visibility given there.
     */
    constructor(context: Context) : this(context, null) {
        this.visibility = View.INVISIBLE
    }

    constructor(
            context: Context,
            attrs: AttributeSet? = null
    ) : super(context, attrs) {
        this.attrs = attrs

        // Inflation must come before applyAttributes, because the property setters reach child
        // views through the lazy findViewById lookups, and those need the inflated views.
        ViewGroup.inflate(context, R.layout.double_tap_overlay_layout, this)
        applyAttributes()

        secondsView.isForward = true
        // Starts with the seconds view pinned to the end edge, matching the forward direction set
        // just above.
        animateSeconds(true)
        // When the ripple finishes, the count is reset to 0 and the view is hidden. The next tap
        // sequence then starts from zero instead of adding to the previous total.
        circleRippleEffectView.setPerformAtEnd {
            secondsView.visibility = View.INVISIBLE
            secondsView.seconds = 0
            secondsView.stop()
            animationListener?.onAnimationEnd()
        }
    }

    private fun applyAttributes() {
        // With XML attributes, each value falls back to the same default used when there are no
        // attributes. The typed array must be recycled after the last read.
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.DoubleTapToSeekAnimationOverlay)

            arcSize = typedArray.getDimensionPixelSize(
                    R.styleable.DoubleTapToSeekAnimationOverlay_arcSize,
                    context.resources
                            .getDimensionPixelSize(R.dimen.vdms_player_double_tap_to_seek_arc_size)
            ).toFloat()
            circleForegroundColor = typedArray.getColor(
                    R.styleable.DoubleTapToSeekAnimationOverlay_circleForegroundColor,
                    defaultBgColor
            )
            // The duration is read as an Int, so the Long default is narrowed here; 1250 fits
            // easily.
            rippleAnimationDuration = typedArray.getInt(
                    R.styleable.DoubleTapToSeekAnimationOverlay_rippleAnimationDuration,
                    DEFAULT_RIPPLE_ANIMATION_DURATION.toInt()
            ).toLong()
            iconAnimationDuration = typedArray.getInt(
                    R.styleable.DoubleTapToSeekAnimationOverlay_iconAnimationDuration,
                    DEFAULT_ICON_ANIMATION_DURATION.toInt()
            ).toLong()
            icon = typedArray.getResourceId(
                    R.styleable.DoubleTapToSeekAnimationOverlay_icon,
                    R.drawable.ic_10_sec_forward
            )
            textAppearance = typedArray.getResourceId(
                    R.styleable.DoubleTapToSeekAnimationOverlay_textAppearance,
                    R.style.DoubleTapToSeekTextAppearance
            )

            typedArray.recycle()
        } ?: run {
            arcSize = context.resources
                    .getDimensionPixelSize(R.dimen.vdms_player_double_tap_to_seek_arc_size)
                    .toFloat()
            circleForegroundColor = defaultBgColor
            rippleAnimationDuration = DEFAULT_RIPPLE_ANIMATION_DURATION
            iconAnimationDuration = DEFAULT_ICON_ANIMATION_DURATION
            textAppearance = R.style.DoubleTapToSeekTextAppearance
        }
    }

    /**
     * Switching direction moves the view to the other edge and drops the seconds gathered on the
     * old side.
     */
    private fun prepareSeconds(forward: Boolean) {
        if (forward) {
            animateSeconds(true)
            secondsView.isForward = true
            secondsView.seconds = 0
        } else {
            animateSeconds(false)
            secondsView.isForward = false
            secondsView.seconds = 0
        }
    }

    /**
     * The opposite horizontal anchor is cleared first. A view tied to both parent edges would sit
     * centred instead of against one side.
     */
    private fun animateSeconds(forward: Boolean) {
        val constraintSet = ConstraintSet()
        constraintSet.clone(rootLayout)

        if (forward) {
            constraintSet.clear(secondsView.id, ConstraintSet.START)
            constraintSet.connect(
                    secondsView.id,
                    ConstraintSet.END,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.END
            )
        } else {
            constraintSet.clear(secondsView.id, ConstraintSet.END)
            constraintSet.connect(
                    secondsView.id,
                    ConstraintSet.START,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.START
            )
        }

        secondsView.start()

        constraintSet.applyTo(rootLayout)
    }

    /**
     * Allows the user to specify a AnimationListener to get notified when the circle ripple
     * animation has started and ended
     * @param listener A class implementing AnimationListener that gets notified when animation starts and ends
     */
    fun animationListener(listener: AnimationListener): DoubleTapToSeekAnimationOverlay {
        animationListener = listener
        return this
    }

    /**
     * Allows the setting the arc of the ripple to a dimension resource
     * @param resId The dimension resource of the arc size
     */
    fun arcSize(@DimenRes resId: Int): DoubleTapToSeekAnimationOverlay {
        arcSize = context.resources.getDimension(resId)
        return this
    }

    /**
     * Allows to adjust the arc of the ripple to a given size in pixels
     * @param px The arc size in pixels
     */
    fun arcSize(px: Float): DoubleTapToSeekAnimationOverlay {
        arcSize = px
        return this
    }

    /**
     * Processes a tapped area of the screen and performs the animation of the circle and the seek seconds
     * indicating either forward or backward seek seconds have happened.
     * @param viewTapArea A tapped area can be either left half of the screen or right half of the screen
     */
    fun processTappedArea(viewTapArea: ViewTapArea) {
        // This fires on every processed tap, not only on the first tap of a sequence.
        animationListener?.onAnimationStart()

        secondsView.visibility = View.VISIBLE
        secondsView.start()

        when (viewTapArea) {
            is ViewTapArea.LeftHalf -> {
                // A left tap while counting forward restarts the count. After three right taps (30
                // s), one left tap shows 10 s backward, not 20.
                if (secondsView.isForward) {
                    prepareSeconds(false)
                }

                // Taps on the same side add up. With the default of 10, they give 10, 20, 30.
                secondsView.seconds += seekSeconds
            }

            is ViewTapArea.RightHalf -> {
                if (!secondsView.isForward) {
                    prepareSeconds(true)
                }

                secondsView.seconds += seekSeconds
            }

            is ViewTapArea.Center -> Unit
        }

        // The ripple restarts at each tap position. Its end triggers the reset registered in the
        // constructor.
        circleRippleEffectView.resetAnimation {
            circleRippleEffectView.updatePosition(
                    viewTapArea.coordinates.posX,
                    viewTapArea.coordinates.posY
            )
        }
    }
}
