/*
 * Fills screen-view tracking parameters at construction, using "na" for null context values and
 * recording the current login state.
 */
package com.yahoo.mobile.client.android.ecstore.tracking

import com.yahoo.mobile.client.android.ecstore.account.ECAccountUtils

class ECScreenParams @JvmOverloads constructor(c_name: String? = "na", c_key: String? = "na",
                                               d_mode: String? = "na", p_name: String? = "na")
    : ECFlurryParams() {

    init {
        this["c_name"] = c_name ?: "na"
        this["c_key"] = c_key ?: "na"
        this["d_mode"] = d_mode ?: "na"

        // Unlike the other keys, p_name is left out entirely when null instead of becoming "na".
        p_name?.let { this["p_name"] = it }

        this["l_state"] = if (ECAccountUtils.isLogin()) "login" else "no_login"
    }

}
