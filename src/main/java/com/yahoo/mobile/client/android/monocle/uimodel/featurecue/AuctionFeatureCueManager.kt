/*
 * Offers only the motor express cue on the results page; the showAdvancedAction flag is ignored
 * here.
 */
package com.yahoo.mobile.client.android.monocle.uimodel.featurecue

import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

class AuctionFeatureCueManager : FeatureCueManager() {
    override fun showSRPFeatureCue(searchConditionData: MNCSearchConditionData, showAdvancedAction: Boolean) {
        handleMotorExpressFeatureCue(searchConditionData)
    }
}
