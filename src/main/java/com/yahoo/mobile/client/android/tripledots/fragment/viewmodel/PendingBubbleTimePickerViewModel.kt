/*
 * Backs a screen that posts a drafted set of bubbles to one channel, either now or at a picked
 * time. The picked time lives in sendTime: init seeds it, saveSendingTime replaces it, and
 * postScheduleBubble reads it when sending. Both post methods raise showLoading and hand the
 * draft's messages to the delegate's component provider. Their success and failure callbacks lower
 * the flag and then pass the result on to the caller. loadAllPendingBubbles fills
 * scheduledMessages from the partner service, and checkedState only holds what setCheckedState
 * last set.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.yahoo.mobile.client.android.libs.planeswalker.busyresource.BusyResourceConfig
import com.yahoo.mobile.client.android.tripledots.Constants
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.delegation.channel.TDSChannelDelegate
import com.yahoo.mobile.client.android.tripledots.listener.ProgressCallback
import com.yahoo.mobile.client.android.tripledots.listener.TDSValidationCallback
import com.yahoo.mobile.client.android.tripledots.manager.TDSCoreServiceManager
import com.yahoo.mobile.client.android.tripledots.model.ScheduledMessage
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.uimodel.DraftBubble
import com.yahoo.mobile.client.android.tripledots.utils.now

import java.util.Calendar

import kotlinx.coroutines.launch

internal class PendingBubbleTimePickerViewModel constructor(
    private val channelId: String,
    private val channelDelegate: TDSChannelDelegate,
    private val telemetryTracker: TelemetryTracker
) : ViewModel() {

    private val _sendTime = MutableLiveData<Calendar>()
    val sendTime: LiveData<Calendar> = _sendTime

    private val _checkedState = MutableLiveData<Boolean>()
    val checkedState: LiveData<Boolean> = _checkedState

    private val _scheduledMessages = MutableLiveData<List<ScheduledMessage>>()
    val scheduledMessages: LiveData<List<ScheduledMessage>> = _scheduledMessages

    private val _showLoading = MutableLiveData<Boolean>()
    val showLoading: LiveData<Boolean> = _showLoading

    private val service = TDSCoreServiceManager.getInternalCoreService()
    private val partnerService = service.partnerService

    init {
        // Seeding here gives sendTime a value from construction, which postScheduleBubble's
        // requireNotNull relies on.
        _sendTime.value = getDefaultSendTime()

        if (Constants.isFunctionalTest()) {
            // Functional tests treat the loading indicator as a busy resource
            BusyResourceConfig.configBusyResource(TAG) {
                register("_showLoading").busyOn(mutableLiveData = _showLoading, targetValue = true)
            }
        }
    }

    fun getDefaultSendTime(): Calendar {
        // The result is rounded down to the whole minute. Outside functional tests, a call at
        // 10:03:27.450 returns 10:08:00.000; in functional tests it returns 10:13:00.000.
        val timeGap = if (Constants.isFunctionalTest()) 10 else 5
        return Calendar.getInstance().apply {
                add(Calendar.MINUTE, timeGap)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }
    }

    fun loadAllPendingBubbles() {
        // Functional tests get an empty list at once, with no service call.
        if (Constants.isFunctionalTest()) {
            _scheduledMessages.value = emptyList()
        } else {
            viewModelScope.launch {
                val scheduledMessages =
                    partnerService.getScheduleMessages(channelId, now(), 10, false)

                // viewModelScope runs on the main dispatcher, so setting value directly is allowed
                // here.
                _scheduledMessages.value = scheduledMessages
            }
        }
    }

    fun postBubble(draftBubble: DraftBubble, callback: ProgressCallback<Unit>) {
        viewModelScope.launch {
            _showLoading.value = true
            // With no component provider, nothing is sent and neither of the caller's callbacks
            // runs.
            channelDelegate.componentProvider?.apply {
                // mapNotNull drops bubbles that carry no message.
                sendMessages(draftBubble.bubbles.mapNotNull { it.message }, object : ProgressCallback<Unit> {
                    override fun onFailure(throwable: Throwable) {
                        _showLoading.value = false
                        callback.onFailure(throwable)
                    }

                    override fun onProgressUpdated(percentage: Int) {
                        callback.onProgressUpdated(percentage)
                    }

                    override fun onSuccess(response: Unit) {
                        _showLoading.value = false
                        callback.onSuccess(response)
                    }
                })
            }
        }
    }

    fun postScheduleBubble(draftBubble: DraftBubble, callback: ProgressCallback<Unit>) {
        viewModelScope.launch {
            try {
                _showLoading.value = true
                // This throws IllegalArgumentException if sendTime holds no value, and the catch
                // below reports that as a failure.
                val pickedTime = requireNotNull(sendTime.value?.timeInMillis)
                channelDelegate.componentProvider?.apply {
                    sendScheduleMessages(
                        draftBubble.bubbles.mapNotNull { it.message },
                        pickedTime,
                        object : TDSValidationCallback {
                            override fun onVerified(isValid: Boolean) {
                                if (!isValid) {
                                    TDSLog.e(TAG, "isValid: $isValid")
                                    // error throws IllegalStateException out of this callback,
                                    // into whatever code invoked onVerified.
                                    error("onVerified: $isValid")
                                }
                            }
                        },
                        object : ProgressCallback<Unit> {
                            override fun onFailure(throwable: Throwable) {
                                _showLoading.value = false
                                callback.onFailure(throwable)
                            }

                            override fun onProgressUpdated(percentage: Int) {
                                callback.onProgressUpdated(percentage)
                            }

                            override fun onSuccess(response: Unit) {
                                _showLoading.value = false
                                callback.onSuccess(response)
                            }
                        }
                    )
                }
            } catch (t: Throwable) {
                // Any throw that reaches this block, such as the missing time above, is logged to
                // telemetry, clears loading and goes to the caller's onFailure.
                telemetryTracker.logEvent(t)
                _showLoading.value = false
                callback.onFailure(t)
            }
        }
    }

    fun saveSendingTime(calendar: Calendar) {
        // apply mutates the passed calendar in place, so the caller's own instance also loses its
        // seconds and milliseconds.
        val timeToSave = calendar.apply {
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND,0)
        }
        // postValue can be called from any thread but delivers later on the main thread. Right
        // after this returns, sendTime.value may still hold the previous time.
        _sendTime.postValue(timeToSave)
    }

    fun setCheckedState(state: Boolean) {
        _checkedState.value = state
    }

    companion object {
        const val TAG = "PendingBubbleTimePickerViewModel"
    }
}
