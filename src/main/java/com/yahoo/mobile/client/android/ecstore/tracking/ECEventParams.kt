/*
 * Collects the parameters of one tracking event, each property delegated to Arg under the short
 * key beside it. The constructor fills the first eight and the login status; the other properties
 * are left for callers to set afterwards.
 */
package com.yahoo.mobile.client.android.ecstore.tracking

import com.yahoo.mobile.client.android.ecstore.account.ECAccountUtils

class ECEventParams @JvmOverloads constructor(m_name: String? = null, l_name: String? = null,
                                              t_type: String? = null, t_id: String? = null, t_name: String? = null,
                                              v_pos: Int = 0, h_pos: Int = 0, t_state: String? = null)
    : ECBaseParams() {

    var moduleName by Arg("m_name")
    var linkName by Arg("l_name")
    var targetType by Arg("t_type")
    var targetId by Arg("t_id")
    var targetName by Arg("t_name")
    var vPos by Arg("v_pos")
    var hPos by Arg("h_pos")
    var targetState by Arg("t_state")
    var currentStatus by Arg("c_status")
    var query by Arg("query")
    var adType by Arg("adType")
    var itemId by Arg("itmId")
    var sellerId by Arg("seller")
    var categoryIds by Arg("cat")
    var pos by Arg("_p")
    var itemIdList by Arg("itmLst")
    var sellerIdList by Arg("slLst")
    var categoryIdsList by Arg("catLst")
    var posList by Arg("_pLst")

    /**
     * A null string argument becomes "na", so these keys are set even when the caller passes
     * nothing, and positions default to 0. Login state is read once here, so it reflects the
     * moment of construction.
     */
    init {
        moduleName = m_name ?: "na"
        linkName = l_name ?: "na"
        targetType = t_type ?: "na"
        targetId = t_id ?: "na"
        targetName = t_name ?: "na"
        vPos = v_pos
        hPos = h_pos
        targetState = t_state ?: "na"
        currentStatus = if (ECAccountUtils.isLogin()) "login" else "no_login"
    }

}
