/*
 * Applies the base feature cue styling: a themed title color, resource colors for the description
 * and button, a rectangular highlight background and a 5 dp anchor gap.
 */
package com.yahoo.mobile.client.android.monocle.featurecue

import android.content.Context
import com.yahoo.mobile.client.android.libs.mango.FeatureCue
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.dpInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.monocle.R

/**
 * Default Monocle FeatureCue configuration; the custom configurations are applied
 * on top of these defaults, in order.
 */
class DefaultFeatureCueConfiguration(private val context: Context, private val customConfigs: List<MNCFeatureCueConfiguration>) : MNCFeatureCueConfiguration() {

    override fun setup(builder: FeatureCue.Builder) {
        builder.apply {
            // The title color is read from the ymncLinkActive theme attribute, so it follows the
            // context's theme; the other colors come from fixed color resources.
            setTitleColor(context.getStyledAttrs().getColor(R.attr.ymncLinkActive))
            setDescColorResource(R.color.ymnc_grey)
            setBtnColorResource(R.color.ymnc_srp_grey_dark)
            showHighlightBackground()
            setHighlightBackgroundShapeType(FeatureCue.HighlightBackgroundShapeType.RECT)
            setHighlightBackgroundResource(R.color.ymnc_featurecue_bg)
            setAnchorGap(5.dpInt)
        }
        // If two custom configs set the same property, the later one in the list wins; an empty
        // list leaves only the defaults.
        customConfigs.forEach {
            it.setup(builder)
        }
    }
}
