/*
 * Runs the image search screen. On creation it asks MNCUpdateViewModel whether a model is
 * available. If none is, it shows UpdateFragment in the Welcome state. If one is, it opens the
 * camera detect fragment, checks for an optional or required upgrade and syncs the latest model
 * info. The fragment's callbacks and the upgrade and retry dialogs all lead to onStartUpdate,
 * which moves the shared modelInfo value through the download states. Every failure goes through
 * onError, which turns the exception into a dialog and a numeric code.
 */
package com.yahoo.mobile.client.android.monocle.imagesearch.activity

import androidx.lifecycle.ViewModelProviders
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import android.view.WindowManager
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.util.ResourceUtils
import com.yahoo.mobile.client.android.monocle.imagesearch.exception.ChecksumMismatchException
import com.yahoo.mobile.client.android.monocle.imagesearch.exception.DownloadException
import com.yahoo.mobile.client.android.monocle.imagesearch.exception.MissingModelInfoException
import com.yahoo.mobile.client.android.monocle.imagesearch.exception.ModelException
import com.yahoo.mobile.client.android.monocle.imagesearch.exception.ModelOperation
import com.yahoo.mobile.client.android.monocle.imagesearch.exception.NetworkException
import com.yahoo.mobile.client.android.monocle.imagesearch.exception.StorageException
import com.yahoo.mobile.client.android.monocle.imagesearch.exception.UnsupportedVersionException
import com.yahoo.mobile.client.android.monocle.imagesearch.fragment.ImageSearchDetectFragment
import com.yahoo.mobile.client.android.monocle.imagesearch.fragment.UpdateFragment
import com.yahoo.mobile.client.android.monocle.imagesearch.model.ModelInfoResult
import com.yahoo.mobile.client.android.monocle.imagesearch.viewmodel.MNCUpdateViewModel
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.tracking.TrackingLogger
import com.yahoo.mobile.client.android.monocle.tracking.TrackingScreen
import com.yahoo.mobile.client.android.monocle.tracking.TrackingUtils
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

class MNCImageSearchActivity : AppCompatActivity() {
    /**
     * Created lazily on first access and scoped to this activity through ViewModelProviders, so
     * the same instance is returned across configuration changes.
     */
    private val updateFlowViewModel by lazy {
        ViewModelProviders.of(this).get(MNCUpdateViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate so that views inflated afterwards use it.
        // This throws if the delegate is not configured.
        this.setTheme(getImageSearchDelegate().theme)
        super.onCreate(savedInstanceState)

        // The flag holds only while this window is visible, so the screen stays on during camera
        // preview and download.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(R.layout.ymnc_activity_imagesearch)

        // The result arrives through a callback. A missing model shows the welcome update screen.
        // An existing model shows the camera preview at once, and the upgrade check and info sync
        // then run alongside it.
        updateFlowViewModel.checkModelAvailable { isAvailable ->
            if (!isAvailable) {
                showUpdateState(ModelInfoResult.Welcome)
            } else {
                showCameraPreview()
                // The first lambda handles an optional upgrade and the second a required one. The
                // required case passes true, which removes the dismiss button.
                updateFlowViewModel.checkForUpgrade({
                    showUpgradeDialog()
                }, {
                    showUpgradeDialog(true)
                })
                updateFlowViewModel.syncLatestModelInfo()
            }
        }
    }

    private fun getImageSearchDelegate(): MonocleEnvironment.ImageSearchDelegate {
        // Fails fast with IllegalStateException when no delegate is set. Because onCreate calls
        // this first, the activity cannot start without one.
        return MonocleEnvironment.getInstance().params.imageSearchDelegate ?: throw IllegalStateException("imageSearchDelegate is null")
    }

    private fun showUpdateState(state: ModelInfoResult) {
        val tag = UpdateFragment::class.java.simpleName
        // A fragment already attached under this tag is reused, and only the state below is
        // updated. Listeners are attached only when the fragment is newly created here.
        var fragment = supportFragmentManager.findFragmentByTag(tag)
        if (fragment == null) {
            fragment = UpdateFragment().apply {
                setOnStartUpdate(this@MNCImageSearchActivity::onStartUpdate)
                setOnShowCameraPreview(this@MNCImageSearchActivity::showCameraPreview)
                setOnError(this@MNCImageSearchActivity::onError)
            }

            supportFragmentManager.beginTransaction()
                    .replace(R.id.ymnc_imagesearch_container, fragment, tag)
                    .commit()
        }

        // Assigned after the fragment is in place, so each call, including repeated ones from
        // onStartUpdate, publishes the new state through the view model.
        updateFlowViewModel.modelInfo.value = state
    }

    private fun showCameraPreview() {
        // Replacing the container removes any UpdateFragment, for example after the fragment
        // itself requests the preview.
        supportFragmentManager.beginTransaction()
                .replace(R.id.ymnc_imagesearch_container, ImageSearchDetectFragment())
                .commit()
    }

    /**
     * With required set to true, no negative button is added and the dialog cannot be cancelled,
     * so the only way out is to start the update. The tracking action is force_upgrade or
     * recommend_upgrade accordingly.
     */
    private fun showUpgradeDialog(required: Boolean = false) {
        val screen = TrackingScreen.ImageSearchDetect

        val trackingParams = MNCTrackingParams()
                .screen(screen)
                .name(screen.screenName)
                .extras(TrackingUtils.getParams(screen))

        val data = MNCSearchConditionData()
        val action = if (required) "force_upgrade" else "recommend_upgrade"

        val builder = AlertDialog.Builder(this)
                .setTitle(R.string.ymnc_imagesearch_upgrade_dialog_title)
                .setMessage(R.string.ymnc_imagesearch_upgrade_dialog_description)
        // Starts the download flow before logging the upgrade_now click.
        builder.setPositiveButton(R.string.ymnc_imagesearch_upgrade_dialog_ok) { _, _ ->
            onStartUpdate()
            TrackingLogger.ImageSearchDialogOptionClicked.log(trackingParams, data)
                    .event().view().action(action).label("upgrade_now").send()
        }
        if (!required) {
            builder.setNegativeButton(R.string.ymnc_imagesearch_upgrade_dialog_cancel) { _, _ ->
                TrackingLogger.ImageSearchDialogOptionClicked.log(trackingParams, data)
                        .event().view().action(action).label("next").send()
            }
        }
        // Not cancelable, so back presses and outside taps do not dismiss it. Only the buttons
        // added above close the dialog.
        builder.setCancelable(false).show()
    }

    /**
     * Shown for UnsupportedVersionException. Its single button finishes the activity, so the user
     * cannot continue.
     */
    private fun showUnsupportedDialog() {
        val screen = TrackingScreen.ImageSearchStart

        val trackingParams = MNCTrackingParams()
                .screen(screen)
                .name(screen.screenName)
                .extras(TrackingUtils.getParams(screen))

        val data = MNCSearchConditionData()

        AlertDialog.Builder(this)
                .setTitle(R.string.ymnc_imagesearch_error_unsupported)
                .setMessage(R.string.ymnc_imagesearch_error_unsupported_description)
                .setNegativeButton(R.string.ymnc_featurecue_action) { _, _ ->
                    finish()
                    TrackingLogger.ImageSearchDialogOptionClicked.log(trackingParams, data)
                            .event().view().action("unavailable_version").label("got_it").send()
                }
                .setCancelable(false)
                .show()
    }

    /**
     * Title and message come from onError. Retry reruns the whole onStartUpdate flow, while cancel
     * finishes the activity.
     */
    private fun showRetryDialog(title: String, message: String) {
        val screen = TrackingScreen.ImageSearchStart

        val trackingParams = MNCTrackingParams()
                .screen(screen)
                .name(screen.screenName)
                .extras(TrackingUtils.getParams(screen))

        val data = MNCSearchConditionData()

        AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ymnc_imagesearch_retry_download) { _, _ ->
                    onStartUpdate()
                    TrackingLogger.ImageSearchDialogOptionClicked.log(trackingParams, data)
                            .event().view().action("system_error").label("retry").send()
                }
                .setNegativeButton(R.string.ymnc_imagesearch_action_cancel_download) { _, _ ->
                    finish()
                    TrackingLogger.ImageSearchDialogOptionClicked.log(trackingParams, data)
                            .event().view().action("system_error").label("cancel").send()
                }
                .setCancelable(false)
                .show()
    }

    /**
     * The Downloading state is shown before the download starts. Success switches to
     * DownloadCompleted, and any failure is passed to onError.
     */
    private fun onStartUpdate() {
        showUpdateState(ModelInfoResult.Downloading)
        updateFlowViewModel.startUpdateModel({
            showUpdateState(ModelInfoResult.DownloadCompleted)
        }, this::onError)
    }

    /**
     * Maps a failure to a dialog. Download and version errors get dedicated texts, and every other
     * error gets the timeout retry dialog with a code.
     */
    private fun onError(throwable: Throwable) {
        when (throwable) {
            is DownloadException -> {
                // DownloadException is reported with the insufficient-space texts rather than a
                // code.
                showRetryDialog(
                        ResourceUtils.getString(R.string.ymnc_imagesearch_error_insufficient_space),
                        ResourceUtils.getString(R.string.ymnc_imagesearch_error_insufficient_space_description)
                )
            }
            is UnsupportedVersionException -> {
                showUnsupportedDialog()
            }
            is NetworkException -> {
                // Network errors use the same retry dialog as the unmatched fallback.
                showRetryDialog(
                        ResourceUtils.getString(R.string.ymnc_imagesearch_error_timeout),
                        ResourceUtils.getString(R.string.ymnc_imagesearch_error_timeout_description, 12101)
                )
            }
            else -> {
                // ModelException codes are offset by operation. For example, GetModelInfo with
                // errorCode 404 gives 11404, and DownloadModelFile with errorCode 3 gives 12003.
                // Other operations keep the raw errorCode. Fixed codes cover the specific
                // exceptions, and any unmatched throwable gets 12101, the same code shown for
                // NetworkException.
                val code = when (throwable) {
                    is ModelException -> when (throwable.operation) {
                        ModelOperation.GetModelInfo -> throwable.errorCode + 11000
                        ModelOperation.DownloadModelFile -> throwable.errorCode + 12000
                        else -> throwable.errorCode
                    }
                    is MissingModelInfoException -> 11103
                    is StorageException -> 12201
                    is ChecksumMismatchException -> 12202
                    else -> 12101
                }
                // The code is formatted into the description string, so the user sees it in the
                // message.
                showRetryDialog(
                        ResourceUtils.getString(R.string.ymnc_imagesearch_error_timeout),
                        ResourceUtils.getString(R.string.ymnc_imagesearch_error_timeout_description, code)
                )
            }
        }
    }
}
