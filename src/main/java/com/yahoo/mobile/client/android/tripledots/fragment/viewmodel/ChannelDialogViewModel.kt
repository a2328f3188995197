/*
 * Loads one page of channel-tab data from a caller-supplied data source and hands back the outcome
 * on a LiveData made for each call. Any error from the load is logged, tracked and turned into
 * LoadChannelTabResult.Failed, so a failure still reaches the observer as a value rather than as
 * an exception.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.tripledots.datasource.ChannelTabDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.PageToken
import com.yahoo.mobile.client.android.tripledots.model.LoadChannelTabResult
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import kotlinx.coroutines.launch

internal class ChannelDialogViewModel(
    private val telemetryTracker: TelemetryTracker?
): ViewModel() {

    /**
     * nextPageToken is passed unchanged to dataSource.load, and it defaults to null.
     */
    fun loadTabNextPage(
        dataSource: ChannelTabDataSource,
        nextPageToken: PageToken? = null
    ): LiveData<LoadChannelTabResult> {
        val result = MutableLiveData<LoadChannelTabResult>()
        viewModelScope.launch {
            result.value = try {
                dataSource.load(nextPageToken)
            } catch (error: Throwable) {
                error.printStackTrace()
                telemetryTracker?.logEvent(error)
                LoadChannelTabResult.Failed(error)
            }
        }
        return result
    }
}
