/*
 * Search view that builds its default suggestion source as one MNCDefaultAssistDataSource
 * composite tied to the given lifecycle owner. It registers five assist sources in a fixed order:
 * matched, history, hot keyword, promo and price compare.
 */
package com.yahoo.mobile.client.android.ecauction.ui

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.LifecycleOwner
import com.yahoo.mobile.client.android.ecstore.search.MNCPromoAssistDataSourceImpl
import com.yahoo.mobile.client.android.libs.ecmix.searchview.ECSuperSearchView
import com.yahoo.mobile.client.android.monocle.assist.MNCDefaultAssistDataSource
import com.yahoo.mobile.client.android.monocle.assist.MNCHistoryAssistDataSource
import com.yahoo.mobile.client.android.monocle.assist.MNCHotKeywordAssistDataSource
import com.yahoo.mobile.client.android.monocle.assist.MNCMatchedAssistDataSource
import com.yahoo.mobile.client.android.monocle.assist.MNCPriceCompareAssistDataSource

class AucSearchView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ECSuperSearchView(context, attrs, defStyleAttr) {

    /**
     * Overrides the parent's hook, and every source receives the same lifecycle owner as the
     * composite.
     */
    override fun setupDefaultSearchSuggestionDataSource(lifecycleOwner: LifecycleOwner) {
        val defaultDataSource = MNCDefaultAssistDataSource(lifecycleOwner)
        defaultDataSource.addDataSource(MNCMatchedAssistDataSource(lifecycleOwner))
        defaultDataSource.addDataSource(MNCHistoryAssistDataSource(lifecycleOwner))
        defaultDataSource.addDataSource(MNCHotKeywordAssistDataSource(lifecycleOwner))
        defaultDataSource.addDataSource(MNCPromoAssistDataSourceImpl(lifecycleOwner))
        defaultDataSource.addDataSource(MNCPriceCompareAssistDataSource(lifecycleOwner))

        // The composite is installed only after all five sources are added, so the search view
        // never gets a partial set.
        setSearchSuggestionDataSource(defaultDataSource)
    }
}
