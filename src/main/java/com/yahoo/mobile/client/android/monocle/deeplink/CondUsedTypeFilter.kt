/*
 * A stateless singleton that configures a passed MNCUiFilter.Builder as the used-condition option
 * in the Type group.
 */
package com.yahoo.mobile.client.android.monocle.deeplink

import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter

internal object CondUsedTypeFilter : (MNCUiFilter.Builder) -> Unit {

    /**
     * Only type and id are written, leaving any other builder fields as the caller set them.
     */
    override fun invoke(builder: MNCUiFilter.Builder) {
        builder.setType(MNCUiFilter.Type.Type)
        builder.setId(R.id.ymnc_filter_type_cond_used)
    }
}
