/*
 * Loads the stored user preference for one ecid as soon as the view model is built and publishes
 * it through LiveData. It also saves new descriptions on request. Both repository calls run on the
 * IO dispatcher inside a private scope, which is cancelled when the view model is cleared.
 */
package com.yahoo.mobile.client.android.ecauction.viewmodel

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.yahoo.mobile.client.android.ecauction.models.ECUserPreference
import com.yahoo.mobile.client.android.ecauction.models.repositories.UserPreferencesRepository
import com.yahoo.mobile.client.android.ecauction.util.ErrorHandleUtils
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class PostActionFragmentViewModel(
    ecid: String,
    private val userPreferencesRepository: UserPreferencesRepository
) : ViewModel() {

    companion object {
        private val TAG = PostActionFragmentViewModel::class.java.simpleName
    }

    /**
     * Logs any exception thrown by a coroutine launched from scope, so a failing repository call
     * is only reported in the log.
     */
    private val coroutineExceptionHandler: CoroutineExceptionHandler =
        object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {

            override fun handleException(context: CoroutineContext, exception: Throwable) {
                Log.e(TAG, "caught coroutine exception: $exception")
            }

        }

    /**
     * SupervisorJob keeps one failing child, such as a failed insert, from cancelling the scope's
     * other coroutines.
     */
    private val scope = CoroutineScope(Dispatchers.Main + coroutineExceptionHandler + SupervisorJob())

    private val _userPreferenceLiveData = MutableLiveData<ECUserPreference?>()
    val userPreferenceLiveData: LiveData<ECUserPreference?>
        get() = _userPreferenceLiveData

    init {
        getUserPreference(ecid)
    }

    private fun getUserPreference(ecid: String) {
        scope.launch(Dispatchers.IO) {
            val userPreference = userPreferencesRepository.getUserPreference(ecid)
            // postValue is used because this runs off the main thread, and observers may receive
            // null.
            _userPreferenceLiveData.postValue(userPreference)
        }
    }

    fun insertUserPreference(ecid: String, description: String) {
        scope.launch(Dispatchers.IO) {
            val result = userPreferencesRepository.insertUserPreference(ecid, description)
            // A null or empty error list counts as success. Otherwise only the first message is
            // logged, and observers are told nothing.
            result.error?.let {
                if (it.isNotEmpty()) {
                    val firstErrorMsg = ErrorHandleUtils.getFirstErrorMsg(it)
                    Log.w(TAG, "insert user preference failed: $firstErrorMsg")
                }
            }
        }
    }

    override fun onCleared() {
        // Once the scope is cancelled, coroutines launched later never run their bodies.
        scope.cancel()
    }

}
