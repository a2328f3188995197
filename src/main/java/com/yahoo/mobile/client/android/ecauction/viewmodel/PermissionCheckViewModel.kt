package com.yahoo.mobile.client.android.ecauction.viewmodel

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.ecauction.exception.ApiRequestException
import com.yahoo.mobile.client.android.ecauction.models.DataModelWrapper
import com.yahoo.mobile.client.android.ecauction.models.ECPermissionCheckResult
import com.yahoo.mobile.client.android.ecauction.models.SecondLoginChallengeResult
import com.yahoo.mobile.client.android.ecauction.models.repositories.PermissionRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Runs the account's permission check and its second login challenge check for the auction
 * activity. Each result comes once as an event; the bundle of the action that waits for the check
 * travels with it. Both checks belong to the signed-in user, so signing out cancels them.
 */
class PermissionCheckViewModel(private val permissionRepository: PermissionRepository) : ViewModel() {

    private val _permissionCheckEventLiveData = MutableLiveData<Event<DataModelWrapper<ECPermissionCheckResult>>>()
    val permissionCheckEventLiveData: LiveData<Event<DataModelWrapper<ECPermissionCheckResult>>> = _permissionCheckEventLiveData

    private val _secondLoginChallengeCheckEventLiveData = MutableLiveData<Event<SecondLoginChallengeCheckEvent>>()
    val secondLoginChallengeCheckEventLiveData: LiveData<Event<SecondLoginChallengeCheckEvent>> =
        _secondLoginChallengeCheckEventLiveData

    private val loginRelatedJobs = mutableListOf<Job>()

    /**
     * A failed request reports the errors it carries as the check's errors, so the activity handles
     * them as it handles the errors of the result.
     */
    fun performPermissionCheck(bundle: Bundle?) {
        loginRelatedJobs += viewModelScope.launch {
            val result = runCatching { permissionRepository.performPermissionCheck() }
                .getOrElse { throwable ->
                    if (throwable is CancellationException) throw throwable
                    ECPermissionCheckResult().apply { error = (throwable as? ApiRequestException)?.errors }
                }
            val wrapper = DataModelWrapper(result).apply { addParameter(KEY_POST_ARGS, bundle) }
            _permissionCheckEventLiveData.value = Event(wrapper)
        }
    }

    fun perform2ndLoginChallengeCheck(bundle: Bundle?, isDoubleCheck: Boolean) {
        loginRelatedJobs += viewModelScope.launch {
            val event = runCatching { permissionRepository.performSecondLoginChallengeCheck() }
                .onFailure { if (it is CancellationException) throw it }
                .map<SecondLoginChallengeCheckEvent, SecondLoginChallengeResult> {
                    SecondLoginChallengeCheckEvent.SecondLoginChallengeCheckSucceed(it, bundle, isDoubleCheck)
                }
                .getOrDefault(SecondLoginChallengeCheckEvent.SecondLoginChallengeCheckFailed)
            _secondLoginChallengeCheckEventLiveData.value = Event(event)
        }
    }

    fun clearLoginRelatedJobs() {
        loginRelatedJobs.forEach { it.cancel() }
        loginRelatedJobs.clear()
    }

    companion object {
        /** The key under which the waiting action's bundle comes back with the permission check. */
        const val KEY_POST_ARGS = "key_permission_check_post_args"
    }
}
