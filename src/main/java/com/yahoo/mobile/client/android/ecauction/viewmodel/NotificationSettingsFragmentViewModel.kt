/*
 * Keeps the user's notification preferences for a settings screen as LiveData. The first load
 * starts when the view model is created, and each toggle sends only the changed key to the
 * repository. On success either path replaces the whole preferences object with what the
 * repository returns; on failure the call is silently dropped.
 */
package com.yahoo.mobile.client.android.ecauction.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.ecauction.models.NotificationPreferences
import com.yahoo.mobile.client.android.ecauction.models.repositories.NotificationPreferenceRepository
import com.yahoo.mobile.client.android.ecauction.util.NotificationUtils
import kotlinx.coroutines.launch

class NotificationSettingsFragmentViewModel(
	private val notificationPreferenceRepository: NotificationPreferenceRepository = NotificationPreferenceRepository()
) : ViewModel() {
	private val _userNotificationPreferences = MutableLiveData<NotificationPreferences>()
	val userNotificationPreferences: LiveData<NotificationPreferences> = _userNotificationPreferences

	init {
		viewModelScope.launch {
			// A failed first load is swallowed here, so observers get no value at all rather than
			// an error.
			runCatching {
				notificationPreferenceRepository.getNotificationPreferences()
			}.getOrNull()?.also {
				_userNotificationPreferences.postValue(it)
			}
		}
	}

	fun updatePreference(key: String, enabled: Boolean) {
		viewModelScope.launch {
			// The repository takes a list, so the single key/enabled pair is wrapped in a
			// one-element list before conversion.
			val pushPreference = listOf(key to enabled)
				.map {
					with(NotificationUtils) { it.toPushNotificationPreference() }
				}

			runCatching {
				notificationPreferenceRepository.updateNotificationPreferences(preferences = pushPreference)
			}.getOrNull()?.also {
				// Set directly rather than posted because viewModelScope resumes on the main
				// thread.
				_userNotificationPreferences.value = it
			}
		}
	}
}
