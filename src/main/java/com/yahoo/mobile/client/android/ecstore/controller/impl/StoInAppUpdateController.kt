/*
 * Decides whether to offer an app upgrade and runs the chosen update flow. attach() builds an
 * InAppUpdateDelegate and an InAppUpdateManager, but only when ControlCenter enables in-app
 * updates. The delegate hands the manager a callback that runs checkAppUpdate with the delegate,
 * config and update info it receives. checkAppUpdate compares the fixed app version "5.3.0"
 * against the remote minimum and latest versions, then shows ECAppUpgradeDialogFragment. The
 * dialog's listener starts an immediate or flexible update, or records a skipped version. The
 * manager's second lambda shows a restart snackbar that calls the supplied start function.
 */
package com.yahoo.mobile.client.android.ecstore.controller.impl

import android.view.View
import android.view.accessibility.AccessibilityEvent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.models.AppVersions
import com.yahoo.mobile.client.android.ecstore.ui.fragments.ECAppUpgradeDialogFragment
import com.yahoo.mobile.client.android.ecstore.util.ControlCenter
import com.yahoo.mobile.client.android.ecstore.util.PreferenceUtils
import com.yahoo.mobile.client.android.libs.ecmix.lifecycle.isValid
import com.yahoo.mobile.client.android.libs.ecmix.update.InAppUpdateConfig
import com.yahoo.mobile.client.android.libs.ecmix.update.InAppUpdateDelegate
import com.yahoo.mobile.client.android.libs.ecmix.update.InAppUpdateManager
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StoInAppUpdateController(
    private val activity: FragmentActivity,
    private val getSnackBarAnchor: () -> View,
) {

    /**
     * Stays null until attach() runs with the feature flag on; the dialog callbacks use ?. so they
     * do nothing while it is null.
     */
    private var inAppUpdateManager: InAppUpdateManager? = null

    fun attach() {
        // With the flag off, attach() creates nothing; calling it again replaces any earlier
        // manager.
        if (ControlCenter.isEnableInAppUpdate) {
            val inAppUpdateDelegate = object : InAppUpdateDelegate(activity) {

                override fun customActionWhenUpdateAvailable(): (InAppUpdateManager.InAppUpdateDelegate, InAppUpdateConfig, AppUpdateInfo) -> Unit = { delegate, config, updateInfo ->
                    checkAppUpdate(delegate, config, updateInfo)
                }

                override val inAppUpdateConfig: InAppUpdateConfig
                    get() = ControlCenter.inAppUpdateConfig
            }

            // The anchor view is fetched each time this lambda runs, not captured at attach time.
            inAppUpdateManager = InAppUpdateManager(inAppUpdateDelegate) { start ->
                val updateDownloadedSnackbar = Snackbar.make(getSnackBarAnchor(), R.string.ecmix_update_available_to_install, Snackbar.LENGTH_INDEFINITE)
                (updateDownloadedSnackbar.view).sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT)

                updateDownloadedSnackbar.setActionTextColor(color(R.color.sto_store_text))
                    .setAction(R.string.ecmix_restart_app) {
                        start()
                    }.show()
            }
        }
    }

    private fun checkAppUpdate(
        controller: InAppUpdateManager.InAppUpdateDelegate,
        config: InAppUpdateConfig,
        updateInfo: AppUpdateInfo,
    ) {
        activity.lifecycleScope.launch {
            // The versions are read on the IO dispatcher; a null result ends the coroutine with no
            // dialog.
            val appVersions = withContext(Dispatchers.IO) {
                ControlCenter.appVersions
            } ?: return@launch

            if (!activity.isValid()) return@launch

            var isForceUpgrade = false
            val isUpgradeAvailable = try {
                val latestVersion = appVersions.androidMinVersion
                // A set minimum above "5.3.0" forces the upgrade; for example, a minimum of
                // "5.4.0" compares below zero, which sets isForceUpgrade.
                if (latestVersion != null && AppVersions.compare("5.3.0", latestVersion) < 0) {
                    isForceUpgrade = true
                    // the min version is greater than App version
                    true
                } else {
                    val publishedVersion = appVersions.androidLatestVersion
                    // Otherwise the offer is optional. A latest version of "5.3.0" or older, or
                    // one equal to the stored skipped version, gives no dialog.
                    if (publishedVersion == null
                        || AppVersions.compare("5.3.0", publishedVersion) >= 0 // app version is not older than the published version
                        || PreferenceUtils.versionSkipUpgrade == appVersions.androidLatestVersion
                    ) { // nothing is new to upgrade, or the user skipped this version
                        false
                    } else {
                        true
                    }
                }
            } catch (t: Throwable) {
                // Any failure while comparing versions is logged and treated as no upgrade
                // available.
                t.printStackTrace()
                YCrashManager.logHandledException(t)
                false
            }

            if (isUpgradeAvailable) {
                val callback = object : ECAppUpgradeDialogFragment.OnAppUpgradeDialogListener {
                    // This parameter shadows the outer isForceUpgrade, so the branch follows the
                    // value the dialog passes back.
                    override fun onAskForUpgrade(isForceUpgrade: Boolean) {
                        if (!activity.isValid()) return
                        if (isForceUpgrade) {
                            // force upgrade mode
                            val useMySonLabel = false
                            // The immediate update is requested, then the activity is finished, so
                            // the user cannot go on without upgrading.
                            inAppUpdateManager?.performImmediateUpdate(useMySonLabel, controller, config, updateInfo)
                            // block end user
                            activity.finish()
                        } else {
                            // The flexible update lets the user keep working; the restart snackbar
                            // from attach() offers to finish it.
                            inAppUpdateManager?.performFlexibleUpdate(controller, config, updateInfo)
                        }
                    }

                    override fun onSkippingUpgrade(isForceUpgrade: Boolean) {
                        if (!activity.isValid()) return

                        if (isForceUpgrade) {
                            // block end user
                            activity.finish()
                        } else {
                            // store the skipping version
                            PreferenceUtils.versionSkipUpgrade = appVersions.androidLatestVersion
                        }
                    }
                }
                if (!activity.isValid()) return@launch

                val versionNamesSort = "5.3.0"
                val upgradeDialog =
                    ECAppUpgradeDialogFragment.newInstance(isForceUpgrade, versionNamesSort, appVersions).setOnAppUpgradeDialogListener(callback)
                // The fragment tag comes from this controller's hashCode.
                upgradeDialog.show(activity.supportFragmentManager, this.hashCode().toString())
            }
        }
    }
}
