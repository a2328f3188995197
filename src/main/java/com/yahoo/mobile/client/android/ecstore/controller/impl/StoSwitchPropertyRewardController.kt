/*
 * Fills in the store's hooks for the shared reward flow of SwitchPropertyRewardController. Login
 * state comes from ECAccountUtils, the rewarded flag and the last daily-out time from
 * PreferenceUtils, and the reward config from ControlCenter. The controller also supplies an alert
 * dialog and web pages for the flow to show.
 */
package com.yahoo.mobile.client.android.ecstore.controller.impl

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleCoroutineScope
import com.yahoo.mobile.client.android.ecstore.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecstore.ui.ECAlertDialogBuilder
import com.yahoo.mobile.client.android.ecstore.ui.fragments.ECCommonWebPageFragment
import com.yahoo.mobile.client.android.ecstore.util.ControlCenter
import com.yahoo.mobile.client.android.ecstore.util.PreferenceUtils
import com.yahoo.mobile.client.android.libs.ecmix.client.MixPropertyClient
import com.yahoo.mobile.client.android.libs.ecmix.models.SwitchPropertyRewardConfig
import com.yahoo.mobile.client.android.libs.ecmix.navigation.PropertySwitchDelegate
import com.yahoo.mobile.client.android.libs.ecmix.promotion.SwitchPropertyRewardController
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * The store's side of the reward for switching to it from another property: the store's login,
 * stored reward state, remote config, and its dialogs and pages.
 */
class StoSwitchPropertyRewardController(
    private val isHostProperty: Boolean,
    override val propertySwitchDelegate: PropertySwitchDelegate?,
    override val lifecycleScope: LifecycleCoroutineScope,
    override val mixPropertySwitchDelegate: MixPropertyClient?,
    override val activity: FragmentActivity
) : SwitchPropertyRewardController() {

    /**
     * Read from ControlCenter on each access, so the latest config applies.
     */
    override val switchPropertyRewardConfig: SwitchPropertyRewardConfig?
        get() = ControlCenter.getSwitchPropertyRewardConfig()

    /**
     * A missing or blank ok link gives no page; for example "  " becomes null before any fragment
     * is made.
     */
    override val okFragment: Fragment?
        get() = switchPropertyRewardConfig?.okLink?.ifBlank { null }?.let { ECCommonWebPageFragment.newInstance(it) }

    /**
     * Made once on first use and then reused for this controller.
     */
    override val rewardPointFragment: Fragment by lazy {
        ECCommonWebPageFragment.newInstance("https://rewards.example/my/point?isApp=1")
    }

    override val previousDailyOutDataTime: String?
        get() = PreferenceUtils.switchPropertyRewardDailyOutDataTime

    override fun isLogin(): Boolean = ECAccountUtils.isLogin()

    override fun isHostProperty(): Boolean = isHostProperty

    /**
     * Persisted flag; nothing here clears it once setRewarded sets it.
     */
    override fun isRewarded(): Boolean = PreferenceUtils.isSwitchPropertyRewardRewarded

    override fun setRewarded() {
        PreferenceUtils.isSwitchPropertyRewardRewarded = true
    }

    override fun setDailyOut() {
        // Stores the current time with its offset as ISO text, which previousDailyOutDataTime
        // reads back.
        PreferenceUtils.switchPropertyRewardDailyOutDataTime = DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(ZonedDateTime.now())
    }

    override fun showResponseDialog(
        title: String,
        subTitle: String?,
        okButton: String,
        okAction: () -> Unit,
        shareButton: String,
        shareAction: () -> Unit
    ) {
        // The ok action sits on the negative button and share on the positive; cancelling the
        // dialog runs neither.
        ECAlertDialogBuilder(activity)
            .setTitle(title)
            .setMessage(subTitle)
            .setNegativeButton(okButton) { _, _ -> okAction() }
            .setPositiveButton(shareButton) { _, _ -> shareAction() }
            .setCancelable(true)
            .show()
    }
}
