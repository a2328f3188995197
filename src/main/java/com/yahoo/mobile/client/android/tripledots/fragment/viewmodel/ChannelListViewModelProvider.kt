/*
 * Factory for ChannelListViewModel that passes the list config, a required tracker and an optional
 * user data source, which is null by default, to its constructor.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.yahoo.mobile.client.android.tripledots.config.ChannelListFragmentConfig
import com.yahoo.mobile.client.android.tripledots.datasource.TDSUserDataSource
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker

/**
 * Create [ChannelListViewModel] instance
 */
internal class ChannelListViewModelProvider(
    private val config: ChannelListFragmentConfig,
    private val tracker: TelemetryTracker,
    private val userDataSource: TDSUserDataSource? = null
) : ViewModelProvider.Factory {
    /**
     * Any class that is not ChannelListViewModel or one of its supertypes falls through to error,
     * which throws IllegalStateException naming the class.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(ChannelListViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return ChannelListViewModel(config, tracker, userDataSource) as T
        }
        error("Unsupported view model class: $modelClass")
    }
}
