/*
 * Wraps trending hot keywords as a UIModule that also carries a weight cutoff and a creation time,
 * keyed by view type id.
 */
package com.yahoo.mobile.client.android.ecauction.models.internal

import com.yahoo.mobile.client.android.ecauction.models.ECTrendingHotKeyword
import com.yahoo.mobile.client.android.ecauction.models.UIModule
import org.threeten.bp.Instant

class TrendingHotKeywordsUIModule(
    viewTypeId: Int,
    dataModel: List<ECTrendingHotKeyword>,
    val weightCutoff: Float
) : UIModule<List<ECTrendingHotKeyword>>(
    viewTypeId,
    dataModel
) {
    private val id = viewTypeId

    /**
     * Returns the view type id, so the id does not depend on the keywords or the cutoff.
     */
    override fun getId(): Int {
        return id
    }
    /**
     * Read from the system clock once, when the module is constructed; it does not change
     * afterwards.
     */
    val timestamp: Long = Instant.now().toEpochMilli()
}
