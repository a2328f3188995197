/*
 * Configures a monocle filter builder by setting its id to the biddable filter resource, usable
 * wherever builder lambdas are accepted.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter

internal object EditorPickedBiddableFilter : (MNCUiFilter.Builder) -> Unit {
    override fun invoke(builder: MNCUiFilter.Builder) {
        builder.id = R.id.ymnc_filter_type_biddable
    }
}
