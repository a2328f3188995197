/*
 * Drives LotteryEditViewModel step by step and checks its LiveData after each step. The prize list
 * is edited through onValueChanged, onLotteryItemAdded and onLotteryItemRemoved, and idle runs the
 * main looper so posted values are readable. postLottery then checks the saved end time against
 * the given minimum and maximum thresholds before submitting; here one call fails the check and
 * one passes it but fails on submission.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.tripledots.ConfigProvider
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.manager.PropertyRegistry
import com.yahoo.mobile.client.android.tripledots.model.TDSTimeThreshold
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.ui.LotteryPrizeGroupView.Field
import java.lang.ref.WeakReference
import java.time.Duration
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Creating a lottery in a channel: its prizes (one to five, each named and counted) and its end time. */
@RunWith(RobolectricTestRunner::class)
class LotteryEditTest {

    /**
     * Runs every task queued on the main looper so values the view model posted are visible to the
     * next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun prizesMustBeNamedAndCountedWithinFiveAndTheEndTimeWithinItsLimits() {
        ContextRegistry.setApplicationContextRef(WeakReference(RuntimeEnvironment.getApplication()))
        PropertyRegistry.updateConfigProvider(ConfigProvider.get(TDSEnvironment.Country.TW, TDSEnvironment.Property.AUCTION))
        val viewModel = ViewModelProvider(ViewModelStore(), LotteryEditViewModelProvider(TelemetryTracker()))
            .get(LotteryEditViewModel::class.java)
        // Counters for the two refusal callbacks, so the test can check each fired exactly once.
        var limitHit = 0
        var lastDeleteRefused = 0
        viewModel.notifyMoreThanPrizeLimitation = { limitHit++ }
        viewModel.onPrizeItemDeleteError = { lastDeleteRefused++ }

        // The list starts invalid, before any prize has a name or quantity.
        assertEquals(false, viewModel.isPrizeListValid.value)
        viewModel.onValueChanged(0, Field.NAME, "Mug")
        // "2x" is not a whole number, so the list stays invalid even with a name set.
        viewModel.onValueChanged(0, Field.QUANTITY, "2x")
        idle()
        assertEquals(false, viewModel.isPrizeListValid.value)
        viewModel.onValueChanged(0, Field.QUANTITY, "2")
        idle()
        assertEquals(true, viewModel.isPrizeListValid.value)

        // Starting from one prize, four adds succeed and the fifth is refused through
        // notifyMoreThanPrizeLimitation, leaving five prizes and a limitHit of one.
        repeat(5) {
            viewModel.onLotteryItemAdded()
            idle()
        }
        assertEquals(5, viewModel.lotteryPrizeList.value!!.size)
        assertEquals(1, limitHit)
        // The added prizes are blank, so the list is invalid again.
        assertEquals(false, viewModel.isPrizeListValid.value)
        // Removing index 1 four times drops each added prize and keeps the first one, which is
        // still Mug with quantity 2.
        repeat(4) {
            viewModel.onLotteryItemRemoved(1)
            idle()
        }
        // Removing the only remaining prize is refused through onPrizeItemDeleteError, and the
        // list is valid again.
        viewModel.onLotteryItemRemoved(0)
        assertEquals(1, lastDeleteRefused)
        assertEquals(true, viewModel.isPrizeListValid.value)

        val inOneHour = Calendar.getInstance().apply { add(Calendar.HOUR, 1) }
        viewModel.saveEndTime(inOneHour)
        idle()
        // The end time is one hour away but the minimum is two hours, so the result is an Error.
        val tooSoon = viewModel.postLottery(
            deadlineUts = 0, endMinTimeThreshold = TDSTimeThreshold(Calendar.HOUR, 2),
            endMaxTimeThreshold = TDSTimeThreshold(Calendar.DAY_OF_MONTH, 7)
        )
        idle()
        assertTrue(tooSoon.value is LotteryResult.Error)

        val submitErrors = mutableListOf<Throwable?>()
        viewModel.onSubmitErrorOccurred = { submitErrors += it }
        // deadlineUts converts milliseconds to seconds. A ten-minute minimum accepts the one-hour
        // end time, so this call goes on to submit.
        val inTime = viewModel.postLottery(
            deadlineUts = inOneHour.timeInMillis / 1000, endMinTimeThreshold = TDSTimeThreshold(Calendar.MINUTE, 10),
            endMaxTimeThreshold = TDSTimeThreshold(Calendar.DAY_OF_MONTH, 7)
        )
        val end = System.currentTimeMillis() + 30_000
        // Polls until the submission reports an error or sets a result, advancing the main looper
        // each pass.
        while (submitErrors.isEmpty() && inTime.value == null) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
        // The submission fails here, so the returned LiveData stays unset and the error arrives
        // through onSubmitErrorOccurred exactly once.
        assertEquals(null, inTime.value)
        assertEquals(1, submitErrors.size)
    }
}
