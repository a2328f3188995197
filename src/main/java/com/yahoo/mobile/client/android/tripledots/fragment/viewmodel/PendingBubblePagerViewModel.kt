/*
 * Cancels a scheduled bubble by asking the partner service to delete the scheduled entries for
 * every message that has an id. The result comes back as a cold Flow that emits a single Boolean.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.ViewModel

import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.manager.TDSCoreServiceManager
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.uimodel.ScheduledBubble

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class PendingBubblePagerViewModel : ViewModel() {

    companion object {
        private const val TAG = "PendingBubblePagerViewModel"
    }

    private val service = TDSCoreServiceManager.getInternalCoreService()
    private val partnerService = service.partnerService

    fun cancelScheduledBubble(bubble: ScheduledBubble): Flow<Boolean> {
        return flow {
            // The deletion runs only when the flow is collected. Every collection repeats the
            // request.
            val deleted = try {
                // All op messages id in the bubble
                val ids = bubble.messages().mapNotNull { it.messageId }
                partnerService.deleteScheduleMessage(ids)
                true
            } catch (error: CancellationException) {
                // Cancellation is rethrown so the collector stops. Any other error is logged and
                // emitted as false instead of being thrown.
                throw error
            } catch (error: Throwable) {
                TDSLog.e(TAG, error.getStackTraceString())
                false
            }
            emit(deleted)
        }

    }
}
