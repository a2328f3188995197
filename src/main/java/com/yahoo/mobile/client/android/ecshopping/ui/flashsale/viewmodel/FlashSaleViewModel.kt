/*
 * Keeps the flash-sale activity list for the UI and refetches it when the next start or end time
 * of an activity passes. It also wraps membership action and challenge calls so that their
 * failures become NOT_FOUND results. The first fetch starts in init. Each fetch publishes to the
 * LiveData and, if the list isn't empty, schedules one delayed coroutine that fetches again. This
 * repeats for as long as viewModelScope is active.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.flashsale.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.yahoo.mobile.client.android.ecshopping.models.membership.ActionResult
import com.yahoo.mobile.client.android.ecshopping.models.membership.Challenge
import com.yahoo.mobile.client.android.ecshopping.network.ECShoppingClient
import com.yahoo.mobile.client.android.ecshopping.ui.flashsale.repository.FlashSaleActivitiesRepository
import com.yahoo.mobile.client.android.ecshopping.uimodels.FlashSaleActivityUiModel

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await

class FlashSaleViewModel : ViewModel() {
    private val flashSaleActivitiesRepository = FlashSaleActivitiesRepository()

    private val _flashSaleActivityUiModelListLiveData = MutableLiveData<List<FlashSaleActivityUiModel>>()

    // Refetches the activities when the next activity starts or ends
    private var scheduleRefreshOngoingActivityJob: Job? = null

    val flashSaleActivityUiModelListLiveData: LiveData<List<FlashSaleActivityUiModel>>
        get() = _flashSaleActivityUiModelListLiveData

    init {
        fetchFlashSaleActivities()
    }

    /**
     * Returns the first start or end time, in list order, that is after now, or 0 when nothing is
     * cached or no time is in the future. For example, with activities (100, 200) and (300, 400)
     * and now = 150, the result is 200.
     */
    private fun getNextRefreshTimeInMillis(): Long {
        val cachedFlashSaleActivities = _flashSaleActivityUiModelListLiveData.value ?: return 0
        val currentEpochTime = System.currentTimeMillis()
        val futureTimeList = mutableListOf<Long>().apply {
            for (flashSaleUiModel in cachedFlashSaleActivities) {
                addAll(arrayListOf(flashSaleUiModel.startTime, flashSaleUiModel.endTime))
            }
        }
        val nextTime = futureTimeList.find { it > currentEpochTime }

        return nextTime ?: 0
    }

    private fun scheduleRefreshOngoingActivityJob() {
        // Cancelling first keeps at most one pending refresh.
        scheduleRefreshOngoingActivityJob?.cancel()

        val nextRefreshTimeInMillis = getNextRefreshTimeInMillis()
        val isScheduleJob = nextRefreshTimeInMillis > 0

        if (isScheduleJob) {
            scheduleRefreshOngoingActivityJob = viewModelScope.launch {
                // nextRefreshTimeInMillis is an epoch time, so wait only until it is reached
                delay(nextRefreshTimeInMillis - System.currentTimeMillis())
                fetchFlashSaleActivities()
            }
        }
    }

    /**
     * Any Throwable, including network errors, is returned as ActionResult.NOT_FOUND instead of
     * being thrown.
     */
    suspend fun doAction(actionType: String): ActionResult {
        return try {
            ECShoppingClient.getInstance().doAction(actionType).await()
        } catch (e: Throwable) {
            ActionResult.NOT_FOUND
        }
    }

    suspend fun doActionDryRun(actionType: String): ActionResult {
        return try {
            ECShoppingClient.getInstance().doActionDryRun(actionType).await()
        } catch (e: Throwable) {
            ActionResult.NOT_FOUND
        }
    }

    suspend fun fetchChallengeDryRun(actionType: String): Challenge {
        // This check is outside the try, so a failure here reaches the caller; only getChallenge
        // failures become NOT_FOUND.
        val isAtosApproved = ECShoppingClient.getInstance().getATos().await().isAgreed()
        if (isAtosApproved.not()) {
            return Challenge.NOT_FOUND
        }

        return try {
            ECShoppingClient.getInstance().getChallenge(actionType).await()
        } catch (e: Throwable) {
            Challenge.NOT_FOUND
        }
    }

    fun fetchFlashSaleActivities() {
        viewModelScope.launch {
            val flashSaleActivityUiModels = try {
                flashSaleActivitiesRepository.getFlashSaleActivitiesWithComingSoon().await()
            } catch (error: Throwable) {
                // A failed fetch still publishes an empty list, and it does not schedule another
                // refresh.
                emptyList()
            }
            _flashSaleActivityUiModelListLiveData.value = flashSaleActivityUiModels
            if (flashSaleActivityUiModels.isNotEmpty()) scheduleRefreshOngoingActivityJob()
        }
    }

    /**
     * Returns null when no list has been published yet. An index outside the list throws.
     */
    fun flashSaleActivityIdArIndex(index: Int): String? {
        return flashSaleActivityUiModelListLiveData.value?.get(index)?.id
    }
}
