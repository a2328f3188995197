/*
 * Provides a two-state follow button built on CapsuleButton, whose look and label come from one of
 * two style resources. The styled attributes name one style for the unfollowed state and one for
 * the followed state, and a missing reference throws. Each style is read once into a ButtonStyle,
 * which turns the style's integer type and its color, angle and text attributes into a
 * CapsuleButton Style plus a label. setIsFollowed stores the state and reapplies the matching
 * ButtonStyle.
 */
package com.yahoo.mobile.client.android.libs.ecmix.ui

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.drawable.GradientDrawable.Orientation
import android.util.AttributeSet

import androidx.annotation.ColorInt
import androidx.annotation.StyleRes
import androidx.core.content.res.getResourceIdOrThrow

import com.yahoo.mobile.client.android.libs.ecmix.base.R
import com.yahoo.mobile.client.android.libs.mango.CapsuleButton
import com.yahoo.mobile.client.android.libs.mango.CapsuleButton.Style

open class ECSuperFollowCapsuleButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = R.attr.followCapsuleButtonStyle
) : CapsuleButton(context, attrs, defStyleAttr) {

    private var isFollowed = false
    private val unfollowedStyle: ButtonStyle
    private val followedStyle: ButtonStyle

    init {
        context.obtainStyledAttributes(
            attrs,
            R.styleable.ECSuperFollowCapsuleButton,
            defStyleAttr,
            R.style.Widget_ECSuper_FollowCapsuleButton
        ).also {
            unfollowedStyle = ButtonStyle(
                context,
                it.getResourceIdOrThrow(R.styleable.ECSuperFollowCapsuleButton_unfollowedButtonStyle)
            )

            followedStyle = ButtonStyle(
                context,
                it.getResourceIdOrThrow(R.styleable.ECSuperFollowCapsuleButton_followedButtonStyle)
            )
            it.recycle()
        }

        config.size.paddingStart = 0
        config.size.paddingEnd = 0

        updateStyle()
    }

    private fun updateStyle() {
        // Chooses by the current flag; the constructor calls this while isFollowed is still false,
        // so the unfollowed look is shown first.
        val style = if (isFollowed) {
            followedStyle
        } else {
            unfollowedStyle
        }

        updateConfigStyle(style.capsuleButtonStyle)
        setText(style.text)
    }

    fun isFollowed(): Boolean {
        return isFollowed
    }

    fun setIsFollowed(isFollowed: Boolean) {
        // The style and label are reapplied on every call, even when the value is unchanged.
        this.isFollowed = isFollowed
        updateStyle()
    }

    /**
     * Reads one style resource into a CapsuleButton Style and a label; all lookups happen in the
     * constructor, so both values are fixed after creation.
     */
    class ButtonStyle(context: Context, @StyleRes styleId: Int) {
        val capsuleButtonStyle: Style
        val text: CharSequence

        init {
            context.obtainStyledAttributes(
                styleId,
                R.styleable.ECSuperFollowCapsuleButtonTextViewStyle
            ).also {
                // A missing type is read as fill. A type other than 0 to 3 throws
                // IllegalStateException, so a bad style fails while the button is being
                // constructed.
                capsuleButtonStyle = when (val type =
                    it.getInteger(R.styleable.ECSuperFollowCapsuleButtonTextViewStyle_type, TYPE_FILL)) {
                    TYPE_FILL -> Style.FILL(it.getTextColor(), it.getFillColor())

                    // The angle is read only for the gradient type, so an unsupported angle fails
                    // only there.
                    TYPE_GRADIENT -> {
                        Style.GRADIENT(
                            it.getTextColor(), getGradientOrientation(it.getAngle()),
                            it.getStartColor(), it.getEndColor()
                        )
                    }

                    TYPE_BORDER -> {
                        Style.BORDER(
                            it.getTextColor(), it.getStrokeColor(), it.getFillColor()
                        )
                    }

                    TYPE_HOLLOW -> {
                        Style.HOLLOW(it.getTextColor(), it.getStrokeColor())
                    }

                    else -> error("Unsupported type: $type")
                }
                text = it.getText()
                it.recycle()
            }
        }

        private fun TypedArray.getAngle(): Int {
            return getInt(R.styleable.ECSuperFollowCapsuleButtonTextViewStyle_android_angle, 0)
        }

        /**
         * Each color helper falls back to black when its attribute is absent from the style.
         */
        @ColorInt
        private fun TypedArray.getEndColor(): Int {
            return getColor(
                R.styleable.ECSuperFollowCapsuleButtonTextViewStyle_android_endColor,
                Color.BLACK
            )
        }

        @ColorInt
        private fun TypedArray.getFillColor(): Int {
            return getColor(
                R.styleable.ECSuperFollowCapsuleButtonTextViewStyle_android_fillColor,
                Color.BLACK
            )
        }

        /**
         * Maps an angle in degrees to a direction, turning counter-clockwise from left-to-right in
         * 45-degree steps; 90 gives BOTTOM_TOP, while 360 or -45 throw IllegalStateException.
         */
        private fun getGradientOrientation(angle: Int): Orientation {
            return when (angle) {
                0 -> Orientation.LEFT_RIGHT
                45 -> Orientation.BL_TR
                90 -> Orientation.BOTTOM_TOP
                135 -> Orientation.BR_TL
                180 -> Orientation.RIGHT_LEFT
                225 -> Orientation.TR_BL
                270 -> Orientation.TOP_BOTTOM
                315 -> Orientation.TL_BR
                else -> error("Linear gradient requires 'angle' attribute to be a multiple of 45")
            }
        }

        @ColorInt
        private fun TypedArray.getStartColor(): Int {
            return getColor(
                R.styleable.ECSuperFollowCapsuleButtonTextViewStyle_android_startColor,
                Color.BLACK
            )
        }

        private fun TypedArray.getStrokeColor(): Int {
            return getColor(
                R.styleable.ECSuperFollowCapsuleButtonTextViewStyle_android_strokeColor,
                Color.BLACK
            )
        }

        @ColorInt
        private fun TypedArray.getTextColor(): Int {
            return getColor(
                R.styleable.ECSuperFollowCapsuleButtonTextViewStyle_android_textColor,
                Color.BLACK
            )
        }

        private fun TypedArray.getText(): CharSequence {
            return getText(R.styleable.ECSuperFollowCapsuleButtonTextViewStyle_android_text)
        }

        /**
         * Integer codes compared against the style's type attribute.
         */
        companion object {
            private const val TYPE_FILL = 0

            private const val TYPE_GRADIENT = 1

            private const val TYPE_BORDER = 2

            private const val TYPE_HOLLOW = 3
        }
    }
}
