/*
 * Decides whether the running app must or may update, by comparing its version code with the
 * bounds from AppVersionsRepository, and passes that decision to an InAppUpdateManager. attach
 * runs the whole check in a coroutine on the activity's lifecycle scope. Any failure along the
 * way, including the case where no update is needed, is caught and reported to the listener as a
 * skip. When the manager asks for it, showUpgradeDialog shows ECAppUpgradeDialogFragment and turns
 * the user's choice into a flexible update, an immediate update, a stored skip, or closing the
 * activity.
 */
package com.yahoo.mobile.client.android.ecshopping.inappupdate

import android.view.View
import android.view.accessibility.AccessibilityEvent
import androidx.core.content.pm.PackageInfoCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.install.model.AppUpdateType
import com.yahoo.mobile.client.android.ecshopping.base.ShpEnvironment
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.models.shopping.AppVersions
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECAppUpgradeDialogFragment
import com.yahoo.mobile.client.android.ecshopping.util.PreferenceUtils
import com.yahoo.mobile.client.android.libs.ecmix.lifecycle.isValid
import com.yahoo.mobile.client.android.libs.ecmix.update.InAppUpdateConfig
import com.yahoo.mobile.client.android.libs.ecmix.update.InAppUpdateDelegate
import com.yahoo.mobile.client.android.libs.ecmix.update.InAppUpdateManager
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.share.apps.ApplicationCore
import com.yahoo.mobile.client.share.logging.Log
import kotlinx.coroutines.launch

/**
 * SHP Implementation for InAppUpdate using EC Mix library.
 *
 * For calling the checking of in-app-update flow, the [attach] must be called.
 *
 */
class ShpInAppUpdateController(
    private val activity: FragmentActivity,
    private val expectedUpdateType: Int? = null,
    private val fetchAppVersionsTimeoutMillis: Long? = null
) {

    /**
     * Assigned in attach only after an update config has been decided, so it stays null whenever
     * the check is skipped; the dialog callbacks reach it through safe calls.
     */
    internal var inAppUpdateManager: InAppUpdateManager? = null

    // Callbacks executed by the in-app update flow.
    interface Listener {
        // Because in-app update can't be skipped when force update, skipping the update flow only
        // can be possible on flexible update.
        fun onSkipCheckingUpdateFlow()
        /**
         * Anchor for the indefinite snackbar that attach builds, whose action runs the manager's
         * start callback.
         */
        fun getSnackBarAnchorView(): View
    }

    companion object {
        private const val TAG = "ShpInAppUpdateController"
    }

    /**
     * This is an entry point when starting to check the flow of update.
     */
    fun attach(listener: Listener) {
        // Launched in the activity's lifecycle scope, so the work is tied to the activity's
        // lifecycle rather than to this controller.
        activity.lifecycleScope.launch {
            try {
                // Failures of check and requireNotNull throw, and the catch block below turns each
                // of them into onSkipCheckingUpdateFlow.
                check(ShpEnvironment.isHostProperty) {
                    "ec-mix module doesn't support in-app update"
                }

                // Force and flexible update are all based on [AppVersions].
                val appVersions = requireNotNull(
                    AppVersionsRepository.getAppVersions(fetchAppVersionsTimeoutMillis)
                )

                // Check for in-app-update config based on app versions API.
                val currentVersionCode = PackageInfoCompat.getLongVersionCode(
                    activity.packageManager.getPackageInfo(activity.packageName, 0)
                )
                // Worked cases: with version code 100, minLatestVersion 105 and latestVersion 110,
                // the update is forced. With code 106 and latestVersion 110, the update is
                // flexible unless 110 was already stored as skipped. In that case, or when the
                // code is 110 or higher, the result is null, requireNotNull throws and the flow is
                // skipped.
                val inAppUpdateConfig = requireNotNull(
                    when {
                        // Force update if currentVersionCode smaller than minLatestVersion. User can't
                        // skip this upgrade flow.
                        currentVersionCode < appVersions.minLatestVersion -> InAppUpdateConfig(true)

                        // Non-force update if currentVersionCode smaller than latestVersion, unless
                        // the user has already skipped that latestVersion.
                        currentVersionCode < appVersions.latestVersion &&
                            PreferenceUtils.getVersionSkipUpgrade() != appVersions.latestVersion ->
                            InAppUpdateConfig(false)

                        else -> null
                    }
                )

                // A caller that fixed the update type gets a skip when the versions call for the
                // other type, for example a controller that expects a flexible update on an app
                // below minLatestVersion.
                if (expectedUpdateType != null) {
                    check(expectedUpdateType == inAppUpdateConfig.updateType) {
                        "expectedUpdateType should be inAppUpdateConfig.updateType"
                    }
                }

                // The trailing lambda receives a start function and wires it to the snackbar's
                // restart action, so nothing is installed until the user taps it.
                inAppUpdateManager = InAppUpdateManager(
                    object : InAppUpdateDelegate(activity) {
                        // Returns a callback that the manager invokes with its own delegate,
                        // config and update info. It replaces the default prompt with the app's
                        // upgrade dialog.
                        override fun customActionWhenUpdateAvailable():
                            (
                            InAppUpdateManager.InAppUpdateDelegate
                            , InAppUpdateConfig
                            , AppUpdateInfo
                        ) -> Unit {
                            // Show custom [DialogFragment] by app
                            return { appDelegate, appConfig, appInfo ->
                                showUpgradeDialog(
                                    currentVersion = ApplicationCore.makeVersionString(activity),
                                    delegate = appDelegate,
                                    config = appConfig,
                                    appUpdateInfo = appInfo,
                                    appVersions = appVersions,
                                    listener = listener
                                )
                            }
                        }

                        override val inAppUpdateConfig: InAppUpdateConfig
                            get() = inAppUpdateConfig
                    }
                ) { start ->
                    Snackbar.make(
                        listener.getSnackBarAnchorView(),
                        R.string.ecmix_update_available_to_install,
                        Snackbar.LENGTH_INDEFINITE
                    ).apply {
                        // Request a11y services to read the SnackBar.
                        view.sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT)

                        setActionTextColor(color(R.color.shp_fuji_thanos))
                            .setAction(R.string.ecmix_restart_app) { start() }
                    }.show()
                }
            } catch (e: Throwable) {
                // Logged at info level, since reaching this point is the normal outcome when no
                // update applies.
                Log.i(TAG, e.message, e)
                listener.onSkipCheckingUpdateFlow()
            }
        }
    }

    /**
     * Builds a dialog listener that captures the manager's delegate, config and update info. The
     * user's choice can then be forwarded to the same manager created in attach.
     */
    private fun showUpgradeDialog(
        currentVersion: String,
        delegate: InAppUpdateManager.InAppUpdateDelegate,
        config: InAppUpdateConfig,
        appUpdateInfo: AppUpdateInfo,
        appVersions: AppVersions,
        listener: Listener
    ) {
        val upgradeDialogListener = object : ECAppUpgradeDialogFragment.OnAppUpgradeDialogListener {
            override fun onAskForUpgrade() {
                // Does nothing when activity.isValid() is false, so no update flow starts or
                // finishes for such an activity.
                if (!activity.isValid()) return

                when (config.updateType) {
                    AppUpdateType.FLEXIBLE -> {
                        // Start the flexible update flow.
                        inAppUpdateManager?.performFlexibleUpdate(
                            delegate, config, appUpdateInfo
                        )
                    }
                    AppUpdateType.IMMEDIATE -> {
                        inAppUpdateManager?.performImmediateUpdate(
                            false, delegate, config, appUpdateInfo
                        )
                        // Finishes the activity right after requesting the immediate update, so
                        // the current screen does not stay in use on the old version.
                        activity.finish()
                    }
                }
            }

            override fun onSkippingUpgrade(isForceUpgrade: Boolean) {
                // The dialog gets this flag from the first newInstance argument below, which is
                // true only for IMMEDIATE configs.
                if (isForceUpgrade) {
                    // For force update, we don't allow user to skip the flow.
                    activity.finish()
                } else {
                    // Storing latestVersion makes the next attach see it as skipped and yield no
                    // config. The flexible prompt then stays hidden until a newer latestVersion
                    // appears, though a force update still applies.
                    PreferenceUtils.setVersionSkipUpgrade(appVersions.latestVersion)
                    listener.onSkipCheckingUpdateFlow()
                }
            }
        }
        // Passes whether the update is immediate, the running version string and the release
        // description. The listener is set before show, so the dialog always has it when the user
        // responds.
        ECAppUpgradeDialogFragment
            .newInstance(
                config.updateType == AppUpdateType.IMMEDIATE,
                currentVersion,
                appVersions.latestVersionDescription
            )
            .apply {
                this.setOnAppUpgradeDialogListener(upgradeDialogListener)
            }
            .show(activity.supportFragmentManager, "ECAppUpgradeDialogFragment")
    }
}
