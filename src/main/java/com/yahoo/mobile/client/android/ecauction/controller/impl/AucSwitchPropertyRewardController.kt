/*
 * Answers the queries of a switch-property reward controller with auction-app data and UI. Login
 * state comes from the account manager. The daily-out timestamp and the rewarded flag are stored
 * in preferences, and the reward configuration comes from feature control. The class also builds
 * the web page fragments to open and a two-button result dialog whose buttons call back the
 * actions passed in.
 */
package com.yahoo.mobile.client.android.ecauction.controller.impl

import android.app.Dialog

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleCoroutineScope

import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager
import com.yahoo.mobile.client.android.ecauction.factory.DialogueFactory
import com.yahoo.mobile.client.android.ecauction.fragments.ECPromotionWebPageFragment
import com.yahoo.mobile.client.android.ecauction.util.FeatureControlUtils
import com.yahoo.mobile.client.android.ecauction.util.PreferenceUtils
import com.yahoo.mobile.client.android.libs.ecmix.client.MixPropertyClient
import com.yahoo.mobile.client.android.libs.ecmix.models.SwitchPropertyRewardConfig
import com.yahoo.mobile.client.android.libs.ecmix.navigation.PropertySwitchDelegate
import com.yahoo.mobile.client.android.libs.ecmix.promotion.SwitchPropertyRewardController
import com.yahoo.mobile.client.android.libs.mango.Dialogue
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

class AucSwitchPropertyRewardController(private val isHostProperty: Boolean,
                                        override val propertySwitchDelegate: PropertySwitchDelegate?,
                                        override val lifecycleScope: LifecycleCoroutineScope,
                                        override val mixPropertySwitchDelegate: MixPropertyClient?,
                                        override val activity: FragmentActivity) : SwitchPropertyRewardController() {

  /**
   * Lazy, so the web page fragment is created on the first read of rewardPointFragment and that
   * same instance is returned afterwards.
   */
  private val rewardPointFragmentDelegate = lazy {
    // The title bar stays shown.
    ECPromotionWebPageFragment.newInstance("https://rewards.example/my/point?isApp=1",
                                           string(R.string.auc_reward_points))
  }
  override val rewardPointFragment by rewardPointFragmentDelegate
  override fun isLogin(): Boolean = ECAccountManager.getInstance().isLogin

  override fun isHostProperty(): Boolean = isHostProperty

  /**
   * Read from preferences on each access; it holds whatever setDailyOut last stored, or null if
   * nothing was stored.
   */
  override val previousDailyOutDataTime: String? get() = PreferenceUtils.switchPropertyRewardDailyOutDataTime

  override fun setDailyOut() {
    // The ISO offset format keeps the zone offset in the string, so the stored time can be parsed
    // back with the same formatter.
    val currentTime = DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(ZonedDateTime.now())
    PreferenceUtils.setSwitchPropertyRewardDailyOutDataTime(currentTime)
  }

  override fun isRewarded(): Boolean = PreferenceUtils.isSwitchPropertyRewardRewarded()

  override fun setRewarded() {
    PreferenceUtils.setSwitchPropertyRewardRewarded(true)
  }

  /**
   * Fetched again on every access, so changes to the feature control config show up on the next
   * read.
   */
  override val switchPropertyRewardConfig: SwitchPropertyRewardConfig? get() {
    return FeatureControlUtils.getSwitchPropertyRewardConfig()
  }

  override val okFragment: Fragment? get() {
    // A missing config, a missing link, or a blank link such as "  " all turn into null through
    // ifBlank, and then no fragment is built.
    return switchPropertyRewardConfig?.okLink?.ifBlank { null }?.run {
      ECPromotionWebPageFragment.newInstance(this)
    }
  }

  override fun showResponseDialog(title: String,
                                  subTitle: String?,
                                  okButton: String,
                                  okAction: () -> Unit,
                                  shareButton: String,
                                  shareAction: () -> Unit) {
    val dialogueBuilder = DialogueFactory.newDialogueBuilderInstance(activity).apply {
      setTitle(title)
      setSubtitle(subTitle)
      // The ok label sits on the negative button and the share label on the positive one; the
      // listener below calls the matching action for each.
      setNegativeButtonText(okButton)
      setPositiveButtonText(shareButton)

      setGroupActionButtonClickListener(object : Dialogue.GroupActionButtonClickListener {
        override fun onPositiveButtonClicked(dialog: Dialog?) {
          // The action runs before the dialog is dismissed.
          shareAction()
          dialog?.dismiss()
        }

        override fun onNegativeButtonClicked(dialog: Dialog?) {
          okAction()
          dialog?.dismiss()
        }

        // No neutral text is set, so this callback is left empty.
        override fun onNeutralButtonClicked(dialog: Dialog?) {
        }
      })
      // Closing the dialog by cancelling calls neither okAction nor shareAction from this
      // listener.
      setCancellable(true)
    }

    val dialogue = dialogueBuilder.build()
    // The dialogue's own hash code is used as the fragment tag, giving each shown dialog a
    // distinct tag.
    dialogue.show(activity.supportFragmentManager, dialogue.hashCode().toString())
  }
}
