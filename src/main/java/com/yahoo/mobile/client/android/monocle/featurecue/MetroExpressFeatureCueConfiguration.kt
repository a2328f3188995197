package com.yahoo.mobile.client.android.monocle.featurecue

import com.yahoo.mobile.client.android.libs.mango.FeatureCue
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R

/**
 * The cue that introduces the metro express filter: its name as the title and what it offers as
 * the text.
 */
class MetroExpressFeatureCueConfiguration : MNCFeatureCueConfiguration() {
    override fun setup(builder: FeatureCue.Builder) {
        builder
            .setTitleText(string(R.string.ymnc_metro_express))
            .setDescText(string(R.string.ymnc_metro_express_feature_cue_desc))
    }
}
