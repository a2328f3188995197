/*
 * Builds feature-cue popups that share one look, with colors and background taken from theme
 * attributes, and shows the image-search cue. createDefaultFeatureCueStyleBuilder returns a
 * builder that has not been built yet, so callers add text and placement before calling build and
 * show. showImageSearchFeatureCue does this itself after it records the cue as shown.
 */
package com.yahoo.mobile.client.android.ecshopping.util

import android.content.Context
import android.view.View
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.libs.mango.FeatureCue
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import kotlin.jvm.JvmStatic

/**
 * The Utility class for the [FeatureCue] default settings.
 */
object FeatureCueUtils {

    @JvmStatic
    fun createDefaultFeatureCueStyleBuilder(context: Context, target: View): FeatureCue.Builder {
        // One color resource id serves both title and description. It is resolved from the
        // context's theme, so the context must carry the shop theme attributes.
        val textColorRes = context.getStyledAttrs().getColorRes(R.attr.shpTextFourth)
        return FeatureCue.Builder(context, target)
                .setTitleColorResource(textColorRes)
                .setDescColorResource(textColorRes)
                .setBackgroundResource(R.drawable.shp_bg_feature_cue)
                .setArrowColor(context.getStyledAttrs().getColor(R.attr.shpIconHighlight))
                .setHighlightBackgroundResource(context.getStyledAttrs().getColorRes(R.attr.shpFeatureCueHighlightBackground))
    }

    /**
     * Show the FeatureCue for the Image Search.
     */
    @JvmStatic
    fun showImageSearchFeatureCue(context: Context, target: View) {
        // The shown flag is saved before the cue is built and displayed, so it stays set even if
        // building or showing throws.
        PreferenceUtils.setHaveImageSearchCueShown(true)
        createDefaultFeatureCueStyleBuilder(context, target)
                .setTitleText(context.getString(R.string.shp_image_search_cue_title))
                .setDescText(context.getString(R.string.shp_image_search_cue_description))
                .setAnchorGap(context.resources.getDimensionPixelOffset(R.dimen.shp_material_design_key_line_8dp))
                .setHighlightBackgroundShapeType(FeatureCue.HighlightBackgroundShapeType.CIRCLE)
                .build()
                .show()
    }
}
