/*
 * A singleton that sets a passed MNCUiFilter.Builder to the biddable option of the Type filter
 * group.
 */
package com.yahoo.mobile.client.android.monocle.deeplink

import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter

internal object BiddableTypeFilter : (MNCUiFilter.Builder) -> Unit {

    /**
     * Type and id together select the option; nothing else on the builder changes.
     */
    override fun invoke(builder: MNCUiFilter.Builder) {
        builder.setType(MNCUiFilter.Type.Type)
        builder.setId(R.id.ymnc_filter_type_biddable)
    }
}
