/*
 * Builds the default parameters for warning events: a builder preset with a fixed event tag and
 * the site id given when the provider was created.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui

import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager

internal class WarningParamProvider(private val affectedSiteId: String) : SnoopyManager.DefaultVideoParamProvider {

    override fun getDefaultParams(): SnoopyManager.ParamBuilder {
        return SnoopyManager.ParamBuilder.newInstance()
                .withParam(SnoopyManager.Params.EVENT_TAG_KEY, "V")
                .withParam(SnoopyManager.Params.SITE, affectedSiteId)
    }
}
