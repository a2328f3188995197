/*
 * Declares three launch operations, each taking the ActivityRequest type nested in its target
 * activity class, plus a voice search call whose default body does nothing.
 */
package com.yahoo.mobile.client.android.ecstore.controller

import com.yahoo.mobile.client.android.ecstore.search.VoiceSearchRequest
import com.yahoo.mobile.client.android.ecstore.ui.ECProductItemActivity
import com.yahoo.mobile.client.android.ecstore.ui.ECProductQnaActivity
import com.yahoo.mobile.client.android.ecstore.ui.ECPromotionDetailActivity

interface StoActivityResultController {
    /**
     * @param request any further arguments necessary for the operation.
     */
    fun launchProductItem(request: ECProductItemActivity.ActivityRequest)
    fun launchProductQna(request: ECProductQnaActivity.ActivityRequest)
    fun launchPromotionDetail(request: ECPromotionDetailActivity.ActivityRequest)

    /**
     * Implementers that do not override this quietly ignore every voice search request.
     */
    fun performVoiceSearch(request: VoiceSearchRequest) {
        /* no-op */
    }
}
