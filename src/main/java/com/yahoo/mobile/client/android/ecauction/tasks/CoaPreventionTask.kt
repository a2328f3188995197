/*
 * Emits one list at once: a single notice module when feature control supplies a COA prevention
 * image URL, otherwise an empty list.
 */
package com.yahoo.mobile.client.android.ecauction.tasks

import com.yahoo.mobile.client.android.ecauction.models.internal.CoaPreventionUIModule
import com.yahoo.mobile.client.android.ecauction.util.FeatureControlUtils
import io.reactivex.Observable

class CoaPreventionTask : Task<List<CoaPreventionUIModule>> {

    override fun execute(): Observable<List<CoaPreventionUIModule>> {
        val list = FeatureControlUtils.getCOAPreventionNoticeMessageImageUrl()?.let { imageUrl ->
            listOf(CoaPreventionUIModule(999, imageUrl))
        } ?: emptyList<CoaPreventionUIModule>()
        return Observable.just(list)
    }
}
