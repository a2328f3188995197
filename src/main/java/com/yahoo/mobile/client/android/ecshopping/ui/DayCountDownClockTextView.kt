/*
 * Renders a remaining duration as one styled line of days, hours, minutes and seconds, each number
 * drawn on a rounded colored background and followed by its own unit label. Styling is read once
 * in init from XML attributes; text defaults to white, and the background color and corner radius
 * default to resource values. setTime splits milliseconds into the four fields, and setClockText
 * builds a SpannableStringBuilder by alternating number and unit segments before replacing the
 * view's text with it. All four number segments share one lazily created background drawable.
 */
package com.yahoo.mobile.client.android.ecshopping.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import androidx.core.content.ContextCompat
import com.google.android.material.textview.MaterialTextView
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.sp
import java.util.concurrent.TimeUnit

@SuppressLint("AppCompatCustomView")
class DayCountDownClockTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MaterialTextView(context, attrs, defStyleAttr) {
    /**
     * Built on first access, which happens during init's setTime call; that call must stay after
     * timeBackgroundRadius and timeBackgroundColorInt are assigned, because building the drawable
     * reads both.
     */
    private val timeBackgroundDrawable by lazy { getBackgroundDrawable() }
    private val timeTextSize: Float
    private val timeTextColorInt: Int
    private val timeUnitTextSize: Float
    private val timeUnitTextColorInt: Int
    private val timeBackgroundRadius: Float
    private val timeBackgroundColorInt: Int
    private val timeVerticalPadding: Int
    private val timeHorizontalPadding: Int
    private val timeUnitPadding: Int

    /**
     * Label appended after each number; setClockText uses all four in declaration order.
     */
    enum class CountDownTimeUnit(val unit: String) {
        DAY("日"),
        HOUR("時"),
        MINUTE("分"),
        SECOND("秒")
    }

    init {
        // Default for both the number and the unit text size when those attributes are missing.
        val defaultTextSizePixelValue = 12.sp
        val defaultBackgroundRadiusValue = resources.getDimensionPixelSize(R.dimen.shp_fuji_corner_radius_small).toFloat()
        val defaultBackgroundColorValue = ContextCompat.getColor(context, R.color.shp_count_down_background)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.DayCountDownClockTextView, defStyleAttr, 0)
        timeTextSize = typedArray.getDimension(
            R.styleable.DayCountDownClockTextView_timeTextSize,
            defaultTextSizePixelValue
        )
        timeTextColorInt =
            typedArray.getColor(R.styleable.DayCountDownClockTextView_timeTextColor, Color.WHITE)
        timeUnitTextSize = typedArray.getDimension(
            R.styleable.DayCountDownClockTextView_timeUnitTextSize,
            defaultTextSizePixelValue
        )
        timeUnitTextColorInt =
            typedArray.getColor(R.styleable.DayCountDownClockTextView_timeUnitTextColor, Color.WHITE)
        timeBackgroundRadius = typedArray.getDimension(
            R.styleable.DayCountDownClockTextView_timeBackgroundRadius,
            defaultBackgroundRadiusValue
        )
        timeBackgroundColorInt = typedArray.getColor(
            R.styleable.DayCountDownClockTextView_timeBackgroundColor,
            defaultBackgroundColorValue
        )
        // Optional starting duration in milliseconds, read as a string; when it is absent the
        // clock shows zero, and a value that is not a whole number makes toLong throw.
        val timeString = typedArray.getString(R.styleable.DayCountDownClockTextView_time)
        typedArray.recycle()
        // Fixed dp paddings converted to pixels and truncated to Int: 1dp vertical and 6dp
        // horizontal around each number, and 2dp around each unit label.
        timeVerticalPadding =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, context.resources.displayMetrics).toInt()
        timeHorizontalPadding =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, context.resources.displayMetrics).toInt()
        timeUnitPadding =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, context.resources.displayMetrics).toInt()
        gravity = Gravity.CENTER_VERTICAL
        includeFontPadding = false
        // Top and bottom view padding match the vertical padding given to each number span.
        setPadding(0, timeVerticalPadding, 0, timeVerticalPadding)
        setTime(timeString?.toLong() ?: 0)
    }

    @SuppressLint("DefaultLocale")
    private fun appendStyledTimeString(
        ssb: SpannableStringBuilder,
        time: Long,
        clockBackgroundDrawable: Drawable
    ) {
        // Pads to at least two digits, so 5 becomes 05; days are not capped, so 120 days keeps all
        // three digits.
        var string = String.format("%02d", time)
        val start = ssb.length
        val end = start + string.length
        ssb.append(string)
        // Both spans cover only the digits just appended; their exclusive end keeps the unit label
        // appended next from taking this background or size.
        ssb.setSpan(
            DrawableSpan(
                clockBackgroundDrawable,
                timeHorizontalPadding,
                timeVerticalPadding,
                timeHorizontalPadding,
                timeVerticalPadding,
                timeTextColorInt
            ),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        ssb.setSpan(
            AbsoluteSizeSpan(timeTextSize.toInt()),
            start,
            end,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
    }

    private fun appendStyledTimeUnitString(
        ssb: SpannableStringBuilder,
        timeUnit: CountDownTimeUnit,
        isLastChar: Boolean=false
    ) {
        var unitString = timeUnit.unit
        val start = ssb.length
        val end = start + unitString.length
        ssb.append(unitString)
        // Unit labels get no background; isLastChar drops the trailing horizontal padding so the
        // final seconds label ends flush.
        ssb.setSpan(
            DrawableSpan(
                null,
                timeUnitPadding,
                0,
                if (isLastChar) 0 else timeUnitPadding,
                0,
                timeUnitTextColorInt
            ),
            start,
            end,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        ssb.setSpan(
            AbsoluteSizeSpan(timeUnitTextSize.toInt()),
            start,
            end,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
    }

    private fun getBackgroundDrawable(): Drawable {
        // Eight radii give each of the four corners the same x and y radius; null inset and inner
        // radii make a solid filled rounded rectangle.
        var radiusArray = FloatArray(8) { timeBackgroundRadius }
        val shapeDrawable =
            ShapeDrawable(RoundRectShape(radiusArray, null, null)).apply {
                paint.color = timeBackgroundColorInt
            }
        return shapeDrawable
    }

    /**
     * Rebuilds the whole text on every call instead of editing the previous spans.
     */
    private fun setClockText(day: Long, hour: Long, minute: Long, second: Long) {
        val backgroundDrawable = timeBackgroundDrawable
        val ssb = SpannableStringBuilder()
        appendStyledTimeString(ssb, day, backgroundDrawable)
        appendStyledTimeUnitString(ssb, CountDownTimeUnit.DAY)
        appendStyledTimeString(ssb, hour, backgroundDrawable)
        appendStyledTimeUnitString(ssb, CountDownTimeUnit.HOUR)
        appendStyledTimeString(ssb, minute, backgroundDrawable)
        appendStyledTimeUnitString(ssb, CountDownTimeUnit.MINUTE)
        appendStyledTimeString(ssb, second, backgroundDrawable)
        appendStyledTimeUnitString(ssb, CountDownTimeUnit.SECOND,true)
        text = ssb
    }

    /**
     * Days are the full count, while hours, minutes and seconds are remainders: 90,061,000 ms
     * gives 1 day, 25 % 24 = 1 hour, 1501 % 60 = 1 minute and 90061 % 60 = 1 second, shown as 01,
     * 01, 01 and 01, each followed by its unit.
     */
    fun setTime(milliSecond: Long) {
        val day = TimeUnit.MILLISECONDS.toDays(milliSecond)
        val hour = TimeUnit.MILLISECONDS.toHours(milliSecond) % 24
        val minute = TimeUnit.MILLISECONDS.toMinutes(milliSecond) % 60
        val second = TimeUnit.MILLISECONDS.toSeconds(milliSecond) % 60
        setClockText(day, hour, minute, second)
    }
}
