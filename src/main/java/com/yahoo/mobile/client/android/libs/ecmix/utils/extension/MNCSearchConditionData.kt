/*
 * Builds a clone of the search condition data whose UI spec has no bottom space resource, leaving
 * the receiver's own spec alone.
 */
package com.yahoo.mobile.client.android.libs.ecmix.utils.extension

import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchUiSpec

fun MNCSearchConditionData.removeNextTabButton() =
    clone()
        .also { it.updateUiSpec { spec -> spec.bottomSpaceResId = null } }

fun MNCSearchConditionData.updateUiSpec(
    block: (MNCSearchUiSpec) -> Unit
) {
    block(this.uiSpec)
}
