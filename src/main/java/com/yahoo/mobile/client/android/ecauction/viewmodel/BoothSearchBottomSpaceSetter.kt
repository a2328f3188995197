/*
 * Stateless singleton function that points a search UI spec's bottom space at the next-tab button
 * layout.
 */
package com.yahoo.mobile.client.android.ecauction.viewmodel

import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchUiSpec

internal object BoothSearchBottomSpaceSetter :
    (MNCSearchUiSpec) -> Unit {
    override fun invoke(spec: MNCSearchUiSpec) {
        spec.bottomSpaceResId = R.layout.ecsuper_item_next_tab_button
    }

}
