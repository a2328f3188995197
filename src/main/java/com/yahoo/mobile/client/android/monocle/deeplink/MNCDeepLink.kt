/*
 * Bundles a parsed deep link's origin, app property and search conditions.
 */
package com.yahoo.mobile.client.android.monocle.deeplink

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.network.MNCDefaultSrpDataSource
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

data class MNCDeepLink(
    val type: MNCDeepLinkType,
    val property: MNCAppProperty,
    val conditionData: MNCSearchConditionData
) {

    fun createDataSource(): MNCDefaultSrpDataSource {
        // A new source is built on every call, from the property alone.
        return MNCDefaultSrpDataSource(property)
    }
}
