/*
 * Records a container layout change: display size, view size, and the view's bounds before and
 * after. isSurfaceSizeCloseToDisplaySize checks width and then height. It returns false as soon as
 * the view falls short of the display on an axis by more than the allowed fraction of the display
 * size. A view larger than the display on an axis always passes that axis. Processing hands the
 * event itself to the collector.
 */
package com.dratemex.mobile.client.android.analytics.events.player

import android.graphics.Rect
import android.util.Log
import kotlin.jvm.JvmOverloads

/**
 * ContainerLayoutChangedEvent contains [displayMetricsWidthPixels] and
 * [displayMetricsHeightPixels], the view size in [viewWidthPixels] and [viewHeightPixels],
 * and the view's [oldViewDimensions] and [newViewDimensions].
 */
class ContainerLayoutChangedEvent(
    val displayMetricsWidthPixels: Int,
    val displayMetricsHeightPixels: Int,
    val viewWidthPixels: Int,
    val viewHeightPixels: Int,
    val oldViewDimensions: Rect,
    val newViewDimensions: Rect
) : TelemetryEvent() {
    @JvmOverloads
    fun isSurfaceSizeCloseToDisplaySize(acceptableDifferenceFractionDenominator:Int = ACCEPTABLE_DIFFERENCE_FRACTION_DENOMINATOR):
            Boolean {
        // Integer division truncates, and the denominator must be nonzero or the division throws;
        // a 1080x1920 display with the default 6 gives limits of 180 and 320 pixels.
        val widthDeltaLimit = displayMetricsWidthPixels/acceptableDifferenceFractionDenominator
        val heightDeltaLimit = displayMetricsHeightPixels/acceptableDifferenceFractionDenominator

        var widthDifference = displayMetricsWidthPixels - viewWidthPixels
        val widthDiffIsNegative = (widthDifference < 0)
        // if set to true, view is wider than display metrics.
        val viewSizeBiggerThanDisplayMetricWidth = widthDiffIsNegative
        // A negative difference means a wider view, so the check is skipped; width 900 on 1080
        // gives 180, not over the limit, so it passes, while width 880 gives 200 and returns
        // false.
        if(!viewSizeBiggerThanDisplayMetricWidth) {
            if(widthDifference > 0 &&  widthDifference > widthDeltaLimit) {
                Log.d(TAG, "widthDeltaLimit exceeded." +
                        " widthDifference =$widthDifference" +
                        " widthDeltaLimit=$widthDeltaLimit"
                )
                return false
            }
        }

        var heightDifference = displayMetricsHeightPixels - viewHeightPixels
        val heightDiffIsNegative = (heightDifference < 0)
        // if set to true, view is Taller than display metrics.
        val viewSizeBiggerThanDisplayMetricHeight = heightDiffIsNegative
        // The same rule as width: a taller view skips the check, and a difference exactly equal to
        // the limit still passes.
        if(!viewSizeBiggerThanDisplayMetricHeight) {
            if(heightDifference > heightDeltaLimit) {
                Log.d(TAG, "heightDeltaLimit exceeded." +
                        " heightDifference =$heightDifference" +
                        " heightDeltaLimit=$heightDeltaLimit"
                )
                return false
            }

        }
        return true
    }

    override fun type() = TelemetryEventType.CONTAINER_LAYOUT_CHANGED.toString()

    override fun toString(): String {
        return "ContainerLayoutChangedEvent(displayMetricsWidthPixels=$displayMetricsWidthPixels, " +
                "displayMetricsHeightPixels=$displayMetricsHeightPixels, " +
                "viewWidthPixels=$viewWidthPixels, " +
                "viewHeightPixels=$viewHeightPixels, " +
                "oldViewDimensions=$oldViewDimensions, " +
                "newViewDimensions=$newViewDimensions)"
    }


    companion object {
        private const val TAG = "ContainerLayoutChanged"
        const val ACCEPTABLE_DIFFERENCE_FRACTION_DENOMINATOR = 6 // 1/6th
    }

    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector) {
        // Passes this event to the collector's own processTelemetryEvent, so the collector
        // receives the full layout data.
        analyticsCollector.processTelemetryEvent(this)
    }

}
