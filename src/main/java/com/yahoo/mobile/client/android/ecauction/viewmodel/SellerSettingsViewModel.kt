/*
 * Loads and updates the seller's notification preferences through the repository and posts the
 * results to the UI wrapped in Event. fetchSellerSettings and updateSellerSetting each run one
 * repository call in viewModelScope. A successful response goes to updateSellerSettingsStatus,
 * which keeps only the two zero-quantity settings. A thrown exception goes to a separate error
 * LiveData for each call, and an update error also carries the key of the setting that failed.
 */
package com.yahoo.mobile.client.android.ecauction.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.ecauction.models.NotificationPreference
import com.yahoo.mobile.client.android.ecauction.models.NotificationPreferences
import com.yahoo.mobile.client.android.ecauction.models.repositories.NotificationPreferenceRepository
import com.yahoo.mobile.client.android.ecauction.util.NotificationUtils
import kotlinx.coroutines.launch

class SellerSettingsViewModel(
    private val notificationPreferenceRepository: NotificationPreferenceRepository = NotificationPreferenceRepository(),
) : ViewModel() {
    private val _notificationPreferenceLiveData = MutableLiveData<Event<List<NotificationPreference>>>()
    private val _fetchErrorLiveData = MutableLiveData<Event<Throwable?>>()
    private val _updateErrorLiveData = MutableLiveData<Event<Pair<String, Throwable>>>()

    val notificationPreferenceLiveData: LiveData<Event<List<NotificationPreference>>>
        get() = _notificationPreferenceLiveData

    val fetchErrorLiveData: LiveData<Event<Throwable?>>
        get() = _fetchErrorLiveData

    val updateErrorLiveData: LiveData<Event<Pair<String, Throwable>>>
        get() = _updateErrorLiveData

    private fun updateSellerSettingsStatus(data: NotificationPreferences) {
        // The list holds at most two entries, the mail setting before the off-shelf setting, and a
        // key missing from the response is skipped.
        val sellerSettingStatus = mutableListOf<NotificationPreference>().also { list ->
            data.keyPreferenceMap["zeroQtyNotifyMail"]?.let { list.add(it) }
            data.keyPreferenceMap["zeroQtyOffShelf"]?.let { list.add(it) }
        }
        // If neither key is present, an Event holding null goes to fetchErrorLiveData. An update
        // response lacking both keys is therefore also reported as a fetch error with no
        // throwable.
        if (sellerSettingStatus.isNotEmpty()) {
            _notificationPreferenceLiveData.postValue(Event(sellerSettingStatus))
        } else {
            _fetchErrorLiveData.postValue(Event(null))
        }
    }

    fun fetchSellerSettings() {
        viewModelScope.launch {
            // Only one of the two branches below acts on a given result: getOrNull is non-null
            // only on success, and exceptionOrNull is non-null only on failure.
            runCatching {
                notificationPreferenceRepository.getNotificationPreferences()
            }.also { result ->
                result.getOrNull()?.let {
                    updateSellerSettingsStatus(it)
                }
            }.exceptionOrNull().also {
                if (it != null) {
                    _fetchErrorLiveData.postValue(Event(it))
                }
            }
        }
    }

    /**
     * The pair's first value is the setting key and its second value is the requested on/off
     * state. NotificationUtils turns the pair into the single preference that is sent.
     */
    fun updateSellerSetting(setting: Pair<String, Boolean>) {
        viewModelScope.launch {
            runCatching {
                notificationPreferenceRepository.updateNotificationPreferences(
                    listOf(
                        with(NotificationUtils) { setting.toMailNotificationPreference() }
                    )
                )
            }.also { result ->
                result.onSuccess {
                    // The update response is run through the same filtering as a fetch, so the UI
                    // receives the refreshed pair of settings.
                    updateSellerSettingsStatus(it)
                }
            }.exceptionOrNull().also {
                if (it != null) {
                    // The key travels with the error so the UI can tell which toggle failed.
                    _updateErrorLiveData.postValue(
                        Event(Pair(setting.first, it))
                    )
                }
            }
        }
    }
}
