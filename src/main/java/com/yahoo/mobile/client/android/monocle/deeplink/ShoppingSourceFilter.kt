/*
 * A singleton that marks a passed MNCUiFilter.Builder as the shopping option of the Source filter.
 */
package com.yahoo.mobile.client.android.monocle.deeplink

import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter

internal object ShoppingSourceFilter : (MNCUiFilter.Builder) -> Unit {

    /**
     * Sets type and id only, leaving the builder's name and value as the caller left them.
     */
    override fun invoke(builder: MNCUiFilter.Builder) {
        builder.setType(MNCUiFilter.Type.Source)
        builder.setId(R.id.ymnc_filter_source_shopping)
    }
}
