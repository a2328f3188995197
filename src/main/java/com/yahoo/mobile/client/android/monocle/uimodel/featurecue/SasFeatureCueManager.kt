/*
 * Offers the advanced action cue only when the caller passes showAdvancedAction, then always tries
 * the compare bar cue, each guarded by its own flag.
 */
package com.yahoo.mobile.client.android.monocle.uimodel.featurecue

import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

class SasFeatureCueManager : FeatureCueManager() {
    override fun showSRPFeatureCue(searchConditionData: MNCSearchConditionData, showAdvancedAction: Boolean) {
        if (showAdvancedAction) {
            handleAdvancedActionFeatureCue()
        }
        handleCompareBarFeatureCue()
    }
}
