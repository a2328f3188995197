/*
 * Decides whether a property-switch launch earns a reward and shows the matching dialog.
 * checkSwitchPropertyReward runs cheap local gates in a fixed order: a switch intent, a logged-in
 * user, a non-host property, no earlier reward, no active daily-out window and a usable config.
 * Only then does it ask the client for a status, off the main thread. The status picks what is
 * recorded through setRewarded or setDailyOut and which dialog appears. Subclasses supply the
 * config, clients, UI hosts and stored flags, including the time string that isDailyOut reads.
 */
package com.yahoo.mobile.client.android.libs.ecmix.promotion

import android.content.Intent

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleCoroutineScope

import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.android.libs.ecmix.base.R
import com.yahoo.mobile.client.android.libs.ecmix.client.MixPropertyClient
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperBuildType
import com.yahoo.mobile.client.android.libs.ecmix.models.SwitchPropertyRewardConfig
import com.yahoo.mobile.client.android.libs.ecmix.models.SwitchPropertyRewardStatus
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController
import com.yahoo.mobile.client.android.libs.ecmix.navigation.PropertySwitchDelegate
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

abstract class SwitchPropertyRewardController {

    // api related
    protected abstract val switchPropertyRewardConfig: SwitchPropertyRewardConfig?
    protected abstract val propertySwitchDelegate: PropertySwitchDelegate?
    protected abstract val mixPropertySwitchDelegate: MixPropertyClient?

    // ui use
    protected abstract val activity: FragmentActivity
    /**
     * launchWhenStarted holds the reward request until the host is at least started, so the dialog
     * is never shown to a stopped screen.
     */
    protected abstract val lifecycleScope: LifecycleCoroutineScope
    protected abstract val okFragment: Fragment?
    protected abstract val rewardPointFragment: Fragment

    // rewarded check
    protected abstract val previousDailyOutDataTime: String?

    protected abstract fun isLogin(): Boolean

    protected abstract fun isHostProperty(): Boolean

    protected abstract fun isRewarded(): Boolean

    protected abstract fun setRewarded()

    protected abstract fun setDailyOut()

    // The daily quota resets at noon Taipei time following the last "daily out" response.
    private fun isDailyOut(): Boolean {
        // With no stored time, no daily-out was recorded, so the quota counts as available.
        val lastResetTime = previousDailyOutDataTime ?: return false
        val lastDataTime = ZonedDateTime.ofInstant(
            Instant.from(DateTimeFormatter.ISO_OFFSET_DATE_TIME.parse(lastResetTime)),
            ZoneId.of("Asia/Taipei")
        )
        val hour = 12
        // The reset is noon, Taipei time, after the stored time. A time of 09:30 gives 12:00 the
        // same day, while 15:00 (hour 15 >= 12) adds a day and gives 12:00 the next day.
        val nextDailyResetTime = lastDataTime.toLocalDate().atStartOfDay().withHour(hour).plusDays(
            if (lastDataTime.hour >= hour) 1 else 0
        )
        // Both sides are zoned date-times compared as instants, so the device's own time zone does
        // not change the outcome.
        return ZonedDateTime.now()
            .isBefore(ZonedDateTime.of(nextDailyResetTime, ZoneId.of("Asia/Taipei")))
    }

    /**
     * The defaults are evaluated at each call. OK pushes okFragment when one exists. Share sends
     * the configured link as plain text through a chooser and does nothing if the link is null or
     * blank.
     */
    protected abstract fun showResponseDialog(
        title: String,
        subTitle: String? = null,
        okButton: String = activity.getString(R.string.switch_property_reward_default_ok),
        okAction: () -> Unit = {
            okFragment?.let { activity.findNavigationController()?.pushChildFragment(it) }
        },
        shareButton: String = activity.getString(R.string.switch_property_reward_share),
        shareAction: () -> Unit = {
            val shareLink = switchPropertyRewardConfig?.shareLink
            if (!shareLink.isNullOrBlank()) {
                val intent = Intent()
                intent.action = Intent.ACTION_SEND
                intent.putExtra(Intent.EXTRA_TEXT, shareLink)
                intent.type = "text/plain"
                activity.startActivity(Intent.createChooser(intent, null))
            }
        }
    )

    fun onPointsClick() {
        activity.findNavigationController()?.pushChildFragment(rewardPointFragment)
    }

    fun checkSwitchPropertyReward(intent: Intent?) {
        // A missing delegate or an intent that is not a property switch ends the check before any
        // other gate.
        propertySwitchDelegate?.let {
            if (!it.isPropertySwitchIntent(intent)) {
                return
            }
        } ?: return

        if (!isLogin()) {
            return
        }
        if (isHostProperty()) {
            return
        }
        if (isRewarded()) {
            return
        }
        if (isDailyOut()) {
            return
        }

        // Outside release builds the enable and processing flags are ignored, but a null config
        // still stops the check.
        val config = switchPropertyRewardConfig?.takeIf {
            if (ECSuperEnvironment.buildType == ECSuperBuildType.Release) {
                it.enable && it.isProcessing()
            } else {
                true
            }
        } ?: return

        // If mixPropertySwitchDelegate is null, the result is null and nothing is recorded or
        // shown.
        lifecycleScope.launchWhenStarted {
            withContext(Dispatchers.IO) {
                mixPropertySwitchDelegate?.checkSwitchPropertyReward()
            }?.let { result ->
                when (result) {
                    // Both Success and Rewarded mark the user as rewarded, so later launches stop
                    // at the isRewarded gate without calling the client.
                    SwitchPropertyRewardStatus.Success -> {
                        setRewarded()
                        showResponseDialog(
                            title = config.successTitle,
                            subTitle = config.successSubTitle
                        )
                    }
                    SwitchPropertyRewardStatus.Rewarded -> {
                        setRewarded()
                        showResponseDialog(
                            title = string(R.string.switch_property_reward_rewarded_title),
                            subTitle = string(R.string.switch_property_reward_rewarded_subtitle),
                            okButton = string(R.string.switch_property_reward_rewarded_ok),
                            okAction = {
                                onPointsClick()
                            }
                        )
                    }
                    SwitchPropertyRewardStatus.DailyOut -> {
                        // Recording daily-out lets isDailyOut block further requests until the
                        // next noon reset.
                        setDailyOut()
                        showResponseDialog(
                            title = string(R.string.switch_property_reward_daily_out_title),
                            subTitle = string(R.string.switch_property_reward_daily_out_subtitle),
                        )
                    }
                    // Any other error shows no dialog and changes no state.
                    else -> Unit
                }
            }
        }
    }
}
