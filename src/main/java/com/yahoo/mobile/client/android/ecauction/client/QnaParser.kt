/*
 * Builds an ECCmsQna from one response body by reading two canned-message lists from it, one for
 * buyers and one for sellers, each at its own CMS fields node path.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.base.extension.StringUtils
import com.yahoo.mobile.client.android.ecauction.models.ECCmsCannedMessages
import com.yahoo.mobile.client.android.ecauction.models.ECCmsQna
import io.reactivex.functions.Function

object QnaParser:Function<String, ECCmsQna>{
    @Throws(Exception::class)
    override fun apply(bodyString: String): ECCmsQna {
        // The same body string is parsed twice, once for each node path: g_list1 fills the buyer
        // messages and g_list2 fills the seller messages.
        val buyerCanned = StringUtils.fromJson(bodyString, ApiClient.getCmsFieldsNodePath("g_list1"),
                ECCmsCannedMessages::class.java)
        val sellerCanned = StringUtils.fromJson(bodyString, ApiClient.getCmsFieldsNodePath("g_list2"),
                ECCmsCannedMessages::class.java)
        val result = ECCmsQna()
        result.buyerCanned = buyerCanned
        result.sellerCanned = sellerCanned
        return result
    }
}
