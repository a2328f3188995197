package com.yahoo.mobile.client.android.libs.ecmix.update

import android.app.Activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.tasks.OnSuccessListener
import com.google.android.play.core.tasks.Task
import com.yahoo.mobile.client.share.logging.Log

class InAppUpdateManager constructor(
    delegate: InAppUpdateManager.InAppUpdateDelegate,
    updateReady: (onClick: () -> Unit) -> Unit
) : LifecycleObserver {

    private var delegate: InAppUpdateDelegate? = null
    private var updateReady: ((onClick: () -> Unit) -> Unit)? = updateReady
    /**
     * Set only in onCreate; calling performFlexibleUpdate, performImmediateUpdate or onDestroy
     * before ON_CREATE throws UninitializedPropertyAccessException.
     */
    private lateinit var appUpdateManager: AppUpdateManager
    private lateinit var installStateUpdatedListener: InstallStateUpdatedListener

    init {
        this.delegate = delegate
        // Adding the observer brings it up to the owner's current state, so onCreate still runs if
        // the delegate is already past CREATED.
        this.delegate!!.lifecycle.addObserver(this)
    }

    /**
     * Interface that needs to be implemented by the consumer app
     */
    interface InAppUpdateDelegate : LifecycleOwner {
        /**
         * Mandatory activity that will be used by InAppUpdate API as a reference
         */
        val activity: Activity

        /**
         * @return [InAppUpdateConfig] that determines the behaviour of the In-app update
         */
        val inAppUpdateConfig: InAppUpdateConfig
        /**
         * Show a non-cancellable force upgrade dialog
         *
         * @param title the title of the dialog
         * @param message the content of the dialog
         * @param buttonText the button text of the dialog
         * @param onButtonClicked to be invoked when button is clicked
         */
        fun showForceUpgradeDialog(
            title: String?,
            message: String?,
            buttonText: String?,
            onButtonClicked: () -> Unit
        )

        /**
         * Provide a custom action when there is an update available.
         *
         * Note: If this method provides an action, it must invoke [com.yahoo.mobile.client.android.libs.ecmix.update.InAppUpdateManager.performFlexibleUpdate]
         * or [com.yahoo.mobile.client.android.libs.ecmix.update.InAppUpdateManager.performImmediateUpdate] by themselves. Otherwise,
         * the In-app update won't happen. See the force upgrade example below.
         *
         * Example:
         * ```
         * override fun customActionWhenUpdateAvailable(): ((InAppUpdateDelegate, InAppUpdateConfig, AppUpdateInfo) -> Unit)? {
         *      return { delegate, config, updateInfo ->
         *          delegate.showForceUpgradeDialog(
         *             null,
         *             null,
         *             null
         *          ) {
         *              // this is a force upgrade
         *              inAppUpdateManager.performImmediateUpdate(false, delegate, config, updateInfo)
         *              delegate.activity.finish()
         *          }
         *      }
         * }
         * ```
         *
         * @return [kotlin.jvm.functions.Function3] that requires [InAppUpdateDelegate], [InAppUpdateConfig], [AppUpdateInfo]
         */
        fun customActionWhenUpdateAvailable(): ((InAppUpdateDelegate, InAppUpdateConfig, AppUpdateInfo) -> Unit)? =
            null
    }

    private fun checkIfUpdateAvailable(delegate: InAppUpdateDelegate) {
        Log.d(TAG, "checkIfUpdateAvailable() called")

        appUpdateManager.appUpdateInfo.addOnSuccessListener(OnSuccessListener<AppUpdateInfo> { appUpdateInfo: AppUpdateInfo ->
            Log.d(TAG, "appUpdateInfo.onSuccess(): $appUpdateInfo")

            if (this@InAppUpdateManager.delegate == null) {
                return@OnSuccessListener
            }

            // Checked before availability so that an update already downloaded is offered for
            // install rather than skipped. After onDestroy updateReady is null and nothing is
            // shown.
            if (appUpdateInfo!!.installStatus() == InstallStatus.DOWNLOADED) {
                updateReady?.let { showCompleteUpdateMessage(it) }
                return@OnSuccessListener
            }

            // If there is no app update available, we don't need to proceed.
            if (hasNoUpdateAvailable(appUpdateInfo)) {
                return@OnSuccessListener
            }

            val config = delegate.inAppUpdateConfig

            // Check whether the configured update type is allowed for this update
            if (!appUpdateInfo.isUpdateTypeAllowed(config.updateType)) {
                return@OnSuccessListener
            }

            // If [customActionWhenUpdateAvailable] is set by the consumer app, fulfill the customer action
            delegate.customActionWhenUpdateAvailable()?.let { customAction ->
                customAction(delegate, config, appUpdateInfo)
                // A custom action replaces the default flow entirely. It must call
                // performFlexibleUpdate or performImmediateUpdate itself.
                return@OnSuccessListener
            }

            // Any update type other than FLEXIBLE or IMMEDIATE falls through this when and does
            // nothing.
            when (config.updateType) {
                AppUpdateType.FLEXIBLE ->
                    performFlexibleUpdate(
                        delegate,
                        config,
                        appUpdateInfo
                    )
                // The default immediate path always goes through the force upgrade dialog.
                AppUpdateType.IMMEDIATE -> performImmediateUpdate(
                    true,
                    delegate,
                    config,
                    appUpdateInfo
                )
            }
        })
        appUpdateManager.appUpdateInfo.addOnCompleteListener { appUpdateInfo: Task<AppUpdateInfo> ->
            Log.d(
                TAG,
                "appUpdateInfo.onComplete(): $appUpdateInfo"
            )
        }
        appUpdateManager.appUpdateInfo.addOnFailureListener { e: Exception ->
            Log.d(
                TAG,
                "appUpdateInfo.onFailure(): $e"
            )
        }
    }

    /**
     * True for every state other than UPDATE_AVAILABLE, including an update already in progress.
     */
    private fun hasNoUpdateAvailable(updateAvailability: AppUpdateInfo): Boolean {
        return updateAvailability.updateAvailability() != UpdateAvailability.UPDATE_AVAILABLE
    }

    private fun showCompleteUpdateMessage(updateReady: (onClick: () -> Unit) -> Unit) {
        // Stops further install-state callbacks so the ready message is not shown again for the
        // same download.
        appUpdateManager.unregisterListener(installStateUpdatedListener)
        // completeUpdate installs the downloaded update and restarts the app, so it runs only when
        // the user acts on the message.
        updateReady {
            // After the update is downloaded, we need to complete the update to perform the installation
            appUpdateManager.completeUpdate()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        Log.d(TAG, "onCreate() called")

        delegate?.let { delegate ->
            appUpdateManager = AppUpdateManagerFactory.create(delegate.activity)
            // Only DOWNLOADED triggers an action; every other status is just logged.
            installStateUpdatedListener = InstallStateUpdatedListener { state ->
                when (state.installStatus()) {
                    InstallStatus.PENDING -> {
                        Log.d(TAG, "state.installStatus(): PENDING")
                    }
                    InstallStatus.DOWNLOADING -> {
                        Log.d(TAG, "state.installStatus(): DOWNLOADING")
                    }
                    InstallStatus.DOWNLOADED -> {
                        Log.d(TAG, "state.FeainstallStatus(): DOWNLOADED")
                        updateReady?.let { showCompleteUpdateMessage(it) }
                    }
                    InstallStatus.FAILED -> {
                        Log.d(TAG, "state.installStatus(): FAILED, error: ${state.installErrorCode()}")
                    }
                    else -> {
                        Log.d(TAG, "state.installStatus(): ${state.installStatus()}")
                    }
                }
            }
            appUpdateManager.registerListener(installStateUpdatedListener)


            checkIfUpdateAvailable(delegate)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        Log.d(TAG, "onDestroy() called")
        // Relies on onCreate having run, which the lifecycle order guarantees for ON_DESTROY.
        appUpdateManager.unregisterListener(installStateUpdatedListener)
        // Drops the references to the delegate and the callback so the manager no longer holds the
        // activity after it is destroyed.
        delegate?.lifecycle?.removeObserver(this)
        delegate = null
        updateReady = null
    }

    /* ---------- PERFORM UPDATE ---------- */

    /**
     * Perform the flexible update. If the consumer app opts-in for version stale due days, this method will
     * check whether the client version's staleness days have reached the configured days to kick off the update.
     *
     * @param delegate helper
     * @param config developer-defined config
     * @param appUpdateInfo information provided by Play store
     */
    fun performFlexibleUpdate(
        delegate: InAppUpdateDelegate,
        config: InAppUpdateConfig,
        appUpdateInfo: AppUpdateInfo
    ) {
        val clientVersionStalenessDays = appUpdateInfo.clientVersionStalenessDays()
        // A null staleness means the flow starts at once. Example: 2 stale days against 5
        // configured logs a 3-day wait and returns. At 5 or more days the flow starts.
        if (clientVersionStalenessDays != null && clientVersionStalenessDays < config.daysForFlexibleUpdate) {
            Log.d(
                TAG,
                "client's staleness days is $clientVersionStalenessDays, let's wait ${
                    config.daysForFlexibleUpdate - clientVersionStalenessDays
                } days to update"
            )
            return
        }
        appUpdateManager.startUpdateFlowForResult(
            appUpdateInfo,
            AppUpdateType.FLEXIBLE,
            delegate.activity,
            IN_APP_UPDATE_REQUEST_CODE
        )
    }

    /**
     * Perform the immediate update. This is in general used for force upgrade and is always blocking the UX until the user finishes the update.
     *
     * @param showForceUpgradeDialog developer-defined config that determine the non-cancellable compulsory dialog that blocks the UX and shows.
     * @param delegate helper
     * @param config developer-defined config
     * @param appUpdateInfo information provided by Play store
     */
    fun performImmediateUpdate(
        showForceUpgradeDialog: Boolean = true,
        delegate: InAppUpdateDelegate,
        config: InAppUpdateConfig,
        appUpdateInfo: AppUpdateInfo
    ) {
        Log.d(TAG, "update immediately")

        // For IMMEDIATE updates, we want to show a non-cancelable dialog. Once the user accepts the dialog, we can redirect and kick off the update immediately.
        if (showForceUpgradeDialog) {
            // forceUpdateUiConfig may be null; its fields are then passed to the dialog as null.
            config.forceUpdateUiConfig.let { forceUpdateUiConfig ->
                delegate.showForceUpgradeDialog(
                    forceUpdateUiConfig?.title,
                    forceUpdateUiConfig?.message,
                    forceUpdateUiConfig?.buttonText,
                    onButtonClicked = {
                        // The user is redirected to Google Play, so the current activity is finished.
                        appUpdateManager.startUpdateFlowForResult(
                            appUpdateInfo,
                            AppUpdateType.IMMEDIATE,
                            delegate.activity,
                            IN_APP_UPDATE_REQUEST_CODE
                        )
                        delegate.activity.finish()
                    }
                )
            }
        } else {
            // No dialog and no finish here; the caller handles the activity, as in the
            // customActionWhenUpdateAvailable example.
            appUpdateManager.startUpdateFlowForResult(
                appUpdateInfo,
                AppUpdateType.IMMEDIATE,
                delegate.activity,
                IN_APP_UPDATE_REQUEST_CODE
            )
        }
    }

    companion object {
        private const val TAG = "InAppUpdateManager"
        /**
         * The same code is used for both update types, so the activity's result handler cannot
         * tell them apart by request code.
         */
        const val IN_APP_UPDATE_REQUEST_CODE = 0
    }
}
