/*
 * Lets a ViewModelProvider create SearchResultViewModel with a tab, an optional channel id, a
 * telemetry tracker and an optional user data source, which defaults to null.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.yahoo.mobile.client.android.tripledots.datasource.TDSUserDataSource
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.uimodel.SearchResultTab

internal class SearchResultViewModelFactory(
    private val tab: SearchResultTab,
    private val channelId: String?,
    private val telemetryTracker: TelemetryTracker,
    private val userDataSource: TDSUserDataSource? = null
) :
    ViewModelProvider.NewInstanceFactory() {
    /**
     * Whatever class is requested, a SearchResultViewModel is built and cast unchecked to T, so
     * callers must ask for that type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        SearchResultViewModel(
            tab = tab,
            channelId = channelId,
            userDataSource = userDataSource,
            telemetryTracker = telemetryTracker
        ) as T
}
