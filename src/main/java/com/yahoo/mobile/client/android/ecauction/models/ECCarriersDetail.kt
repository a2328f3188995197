/*
 * One carrier entry: a numeric id, 0 by default, and a name.
 */
package com.yahoo.mobile.client.android.ecauction.models

import androidx.annotation.Keep

@Keep
data class ECCarriersDetail(
        var id: Int = 0, var name: String? = null) : ECDataModel() {
}
