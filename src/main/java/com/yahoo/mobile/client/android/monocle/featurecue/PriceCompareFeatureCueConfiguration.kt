/*
 * Sets only the price compare title text on a feature cue, leaving every other builder setting to
 * whatever configuration runs before it.
 */
package com.yahoo.mobile.client.android.monocle.featurecue

import com.yahoo.mobile.client.android.libs.mango.FeatureCue
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R

class PriceCompareFeatureCueConfiguration : MNCFeatureCueConfiguration() {
    override fun setup(builder: FeatureCue.Builder) {
        builder.setTitleText(R.string.ymnc_featurecue_price_compare_title.string())
    }
}
