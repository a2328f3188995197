/*
 * Holds the state of a lottery being created: its end time, an editable prize list, whether that
 * list is valid, and whether the user has changed anything. Prize edits from the UI update the
 * list and recompute the validity flag. postLottery checks the end time against the allowed
 * window, turns the prizes into rules and sends them to the server on a coroutine. Local check
 * errors and the server's lottery arrive through the returned LiveData, while submit failures go
 * to onSubmitErrorOccurred.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.Constants
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.model.TDSLottery
import com.yahoo.mobile.client.android.tripledots.model.TDSTimeThreshold
import com.yahoo.mobile.client.android.tripledots.network.client.ApiClient
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.ui.LotteryPrizeGroupView
import kotlinx.coroutines.launch
import java.util.Calendar

/**
 * ViewModel for lottery create page
 */
class LotteryEditViewModel(
    private val tracker: TelemetryTracker
) : ViewModel() {

    companion object {
        private val TAG = LotteryEditViewModel::class.java.simpleName!!

        //Default lottery end time will be 7 days from now
        private const val DEFAULT_END_DAY_INTERVAL = 7
        private const val MAX_PRIZE_COUNT = 5
    }

    private val _endTime = MutableLiveData<Calendar>()
    val endTime: LiveData<Calendar> = _endTime

    /**
     * Set by name, quantity and end-time edits only; adding or removing a prize leaves it
     * unchanged.
     */
    private var changed = false

    private val _lotteryPrizeList = MutableLiveData<List<LotteryPrize>>()
    val lotteryPrizeList: LiveData<List<LotteryPrize>> = _lotteryPrizeList

    private val _isPrizeListValid = MutableLiveData<Boolean>()
    val isPrizeListValid: LiveData<Boolean> = _isPrizeListValid

    /**
     * Optional UI callbacks; each call is skipped while the callback is null.
     */
    var notifyMoreThanPrizeLimitation: (() -> Unit)? = null
    var onPrizeItemDeleteError: (() -> Unit)? = null
    var onSubmitErrorOccurred: ((Throwable?) -> Unit)? = null

    init {
        _endTime.value = getDefaultEndTime()
        // Starts with one blank prize, so the list is invalid until a name is entered.
        _lotteryPrizeList.value = mutableListOf(LotteryPrize())
        _isPrizeListValid.value = false
    }

    fun hasChanged(): Boolean {
        return changed
    }

    fun onLotteryItemAdded() {
        lotteryPrizeList.value?.let { list ->
            if (list.size < MAX_PRIZE_COUNT) {
                // A new list is posted, but it holds the same LotteryPrize objects as the old one.
                list.toMutableList().apply { add(LotteryPrize()) }.also {
                    _lotteryPrizeList.postValue(it)
                    _isPrizeListValid.postValue(isPrizeDataValid(it))
                }
            } else notifyMoreThanPrizeLimitation?.invoke()
        }
    }

    fun onLotteryItemRemoved(index: Int) {
        lotteryPrizeList.value?.let { list ->
            if (list.size == 1) {
                onPrizeItemDeleteError?.invoke()
            } else {
                list.toMutableList().also {
                    it.removeAt(index)
                    _lotteryPrizeList.postValue(it)
                    _isPrizeListValid.postValue(isPrizeDataValid(it))
                }
            }
        }
    }

    fun onValueChanged(
        index: Int,
        type: LotteryPrizeGroupView.Field,
        value: String
    ) {
        // Edits the LotteryPrize in the current list in place without reposting the list; only the
        // validity flag is posted again.
        lotteryPrizeList.value?.also { list ->
            when (type) {
                LotteryPrizeGroupView.Field.NAME -> {
                    list[index].name = value
                    changed = true
                }
                LotteryPrizeGroupView.Field.QUANTITY -> {
                    // "12" gives 12, while "" or "3a" gives -1, which isPrizeDataValid rejects;
                    // the empty check is needed because isDigitsOnly accepts "", and a digit
                    // string beyond Int range makes toInt throw.
                    list[index].quantity =
                        if (TextUtils.isDigitsOnly(value) && value.isNotEmpty()) {
                            value.toInt()
                        } else -1
                    changed = true
                }
                else -> {}
            }
            _isPrizeListValid.postValue(isPrizeDataValid(list))
        }
    }

    fun postLottery(
        title: String = "",
        description: String = "",
        deadlineUts: Long,
        endMinTimeThreshold: TDSTimeThreshold,
        endMaxTimeThreshold: TDSTimeThreshold
    ): LiveData<LotteryResult> = MutableLiveData<LotteryResult>().apply {
        // The chosen end time must fall between now plus the minimum threshold and now plus the
        // maximum; e.g. with a one-hour minimum, an end time 30 minutes away fails the first
        // check.
        val endMinTimeLimit = Calendar.getInstance().apply {
            add(endMinTimeThreshold.timeUnit, endMinTimeThreshold.duration)
        }
        val maxMinTimeLimit = Calendar.getInstance().apply {
            add(endMaxTimeThreshold.timeUnit, endMaxTimeThreshold.duration)
        }
        // Functional-test builds skip both window checks.
        if (!Constants.isFunctionalTest()) {
            if (endMinTimeLimit.after(endTime.value)) {
                postValue(
                    LotteryResult.Error(
                        string(R.string.tds_lottery_invalid_time_value)
                    )
                )
                // Returns the result with the error posted and makes no network call.
                return this
            }
            if (maxMinTimeLimit.before(endTime.value)) {
                postValue(
                    LotteryResult.Error(
                        string(R.string.tds_lottery_invalid_time_value_within)
                    )
                )
                return this
            }
        }
        // Nothing is posted to the result until the request finishes, and failures never reach it.
        createLotteryEvent(title, description, deadlineUts, getRuleList() , this)
    }

    fun saveEndTime(calendar: Calendar) {
        changed = true
        _endTime.postValue(calendar)
    }

    private fun createLotteryEvent(
        title: String,
        description: String,
        deadlineUts: Long,
        rule: List<TDSLottery.Rule>,
        result: MutableLiveData<LotteryResult>
    ) {
        with(
            TDSLottery(
                deadlineUts = deadlineUts,
                createIfAbsent = true,
                immutable = true,
                rule = rule,
                type = "im",
                title = title,
                description = description
            )
        ) {
            // viewModelScope cancels the request if the ViewModel is cleared.
            viewModelScope.launch {
                try {
                    val lotteryResult = ApiClient.postLottery(this@with)
                    // A FAIL status triggers the callback with a null throwable, while a thrown
                    // error passes the exception.
                    if (TDSLottery.Status.FAIL == lotteryResult.status) {
                        onSubmitErrorOccurred?.invoke(null)
                        tracker.logUiEvent(
                            message = "create lottery event error",
                            tag = TAG
                        )
                    } else {
                        result.postValue(LotteryResult.Success(lotteryResult))
                    }
                } catch (e: Throwable) {
                    onSubmitErrorOccurred?.invoke(e)
                    tracker.logEvent(e)
                }
            }
        }
    }

    /**
     * Seven days from now at 12:00:00.000 in the device's default time zone.
     */
    private fun getDefaultEndTime() = Calendar.getInstance().apply {
        add(Calendar.DAY_OF_MONTH, DEFAULT_END_DAY_INTERVAL)
        set(Calendar.HOUR_OF_DAY, 12)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }

    /**
     * Order is the 1-based position in the list: prizes [A, B] become rules with order 1 and 2.
     */
    private fun getRuleList(): List<TDSLottery.Rule> = mutableListOf<TDSLottery.Rule>().apply {
        lotteryPrizeList.value?.forEachIndexed { index, item ->
            add(
                TDSLottery.Rule(
                    order = index + 1,
                    quantity = item.quantity,
                    rewardName = item.name
                )
            )
        }
    }

    /**
     * Valid only if the list is non-empty and each prize has a name and a quantity of at least 1;
     * e.g. [("Cup", 2), ("", 1)] is invalid.
     */
    private fun isPrizeDataValid(list: List<LotteryPrize>) = list.any {
        it.name.isEmpty() || it.quantity <= 0
    }.not() && list.isNotEmpty()
}
