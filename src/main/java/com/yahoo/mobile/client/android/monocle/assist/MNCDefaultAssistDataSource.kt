/*
 * Fans one assist request out to each registered child source whose isEnabled accepts it, runs
 * them concurrently in the owner's lifecycle scope, and merges their results through a replaceable
 * aggregator before reporting to the caller's listener. load launches a coroutine that suspends on
 * each child's callback-based load and collects the results into a map keyed by source. The
 * isLoading flag and ongoingJob are shared between load and the completion handler, so a newer
 * load cancels an older one without the older one reporting.
 */
package com.yahoo.mobile.client.android.monocle.assist

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.libs.planeswalker.busyresource.BusyResourceConfig
import com.yahoo.mobile.client.android.monocle.exception.CancellationWithNewKeywordException
import com.yahoo.mobile.client.android.monocle.manager.MNCConfigManager
import com.yahoo.mobile.client.android.monocle.model.MNCAssistRequest
import com.yahoo.mobile.client.android.monocle.model.MNCAssistResult
import com.yahoo.mobile.client.android.monocle.network.MNCCancellableRequest
import com.yahoo.mobile.client.android.monocle.network.MNCCoroutineCancellableRequest
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.supervisorScope

class MNCDefaultAssistDataSource(
    private val lifecycleOwner: LifecycleOwner
) : MNCAssistDataSource() {
    private var ongoingJob: Job? = null
    private val isLoading = MutableLiveData<Boolean>()
    internal val dataSources: MutableList<MNCAssistDataSource> = mutableListOf()
    private var resultAggregator: IMNCAssistResultAggregator = DefaultAssistResultAggregator()

    init {
        // Only in functional tests, isLoading being true marks this source as busy under the TAG
        // resource.
        if (MNCConfigManager.isFunctionalTest) {
            BusyResourceConfig.configBusyResource(TAG) {
                register("isLoading").busyOn(isLoading, true)
            }
        }
    }

    override fun isEnabled(request: MNCAssistRequest): Boolean {
        return true
    }

    fun addDataSource(source: MNCAssistDataSource) {
        dataSources.add(source)
    }

    fun removeDataSource(source: MNCAssistDataSource) {
        dataSources.remove(source)
    }

    fun setResultAggregator(aggregator: IMNCAssistResultAggregator) {
        this.resultAggregator = aggregator
    }

    override fun load(
        request: MNCAssistRequest, listener: OnCompleteListener
    ): MNCCancellableRequest {
        // A running load is cancelled with the new-keyword exception, so its catch block stays
        // silent and only the newer job reports.
        if (isLoading.value == true) {
            ongoingJob?.cancel(CancellationWithNewKeywordException())
        }

        isLoading.value = true
        // The body waits until the owner is at least started; the returned job is what callers
        // cancel.
        val coroutineJob = lifecycleOwner.lifecycleScope.launchWhenStarted {
            try {
                val result = loadSuggestionItemsInParallel(request)
                listener.onSuccess(request, result)
                isLoading.value = false
            } catch (err: Throwable) {
                // A newer keyword replaced this load; the new job reports the result instead
                if (err !is CancellationWithNewKeywordException) {
                    listener.onFailed(err)
                    isLoading.value = false
                }
            }
        }

        // A cancelled job clears isLoading only while it is still the current job, so a superseded
        // job cannot reset the flag that a newer load has set.
        coroutineJob.invokeOnCompletion { throwable ->
            if (throwable is CancellationException && ongoingJob === coroutineJob) {
                isLoading.value = false
            }
        }

        ongoingJob = coroutineJob

        return MNCCoroutineCancellableRequest(job = coroutineJob)
    }

    /**
     * Bridges a child's callback load into a suspend call; cancelling the coroutine also cancels
     * the child's request.
     */
    private suspend fun loadDataSource(
        dataSource: MNCAssistDataSource, request: MNCAssistRequest
    ) = suspendCancellableCoroutine<MNCAssistResult> { continuation ->
        val apiRequest = dataSource.load(
            request,
            object : OnCompleteListener {
                override fun onFailed(error: Throwable) {
                    continuation.resumeWithException(error)
                }

                override fun onSuccess(request: MNCAssistRequest, result: MNCAssistResult) {
                    continuation.resume(result)
                }
            })
        continuation.invokeOnCancellation { apiRequest.cancel() }
    }

    private suspend fun loadSuggestionItemsInParallel(
        request: MNCAssistRequest
    ) = supervisorScope {
        val enabledDataSources = dataSources.filter {
            it.isEnabled(request)
        }

        enabledDataSources.map { dataSource ->
            async {
                Pair(dataSource, loadDataSource(dataSource, request))
            }
        }.map { it.await() }.toMap().let {
            resultAggregator.buildResult(request, it)
        }
    }

    companion object {
        private const val TAG = "MNCDefaultAssistDataSource"
    }
}
