/*
 * Configures a feature cue with the wrapper's title, description and highlight radius, plus a
 * circular highlight and fixed spacing in dp.
 */
package com.yahoo.mobile.client.android.monocle.featurecue

import com.yahoo.mobile.client.android.libs.mango.FeatureCue
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.dpInt
import com.yahoo.mobile.client.android.monocle.uimodel.featurecue.MNCFeatureCueWrapper

class CustomFeatureCueConfiguration(private val featureCueWrapper: MNCFeatureCueWrapper) : MNCFeatureCueConfiguration() {

    override fun setup(builder: FeatureCue.Builder) {
        // A null title or description becomes empty text; when run after
        // DefaultFeatureCueConfiguration, this circle shape and 10 dp gap replace its RECT shape
        // and 5 dp gap.
        builder
                .setDescText(featureCueWrapper.description.orEmpty())
                .setTitleText(featureCueWrapper.title.orEmpty())
                .setHighlightBackgroundShapeType(FeatureCue.HighlightBackgroundShapeType.CIRCLE)
                .setHighlightRadius(featureCueWrapper.highlightRadius)
                .setAnchorGap(10.dpInt)
                .setScreenBoundary(9.dpInt)
    }
}
