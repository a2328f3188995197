/*
 * Runs the image-search screen. On creation it applies the theme passed in the intent, then asks
 * the view model whether a detection model is present, and shows either the update fragment
 * (welcome and download steps) or the camera-preview fragment. Both fragments use one container,
 * so showing one replaces the other. Update failures come back through onError, which maps
 * exception types to dialogs and numeric codes, and every retry button restarts the download
 * through onStartUpdate. Each dialog button click also sends a tracking event tagged with a space
 * id, content type and target name.
 */
package com.yahoo.mobile.client.android.monocle.imagesearch.activity

import android.os.Bundle
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.annotation.StyleRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.imagesearch.exception.CorruptedFileException
import com.yahoo.mobile.client.android.monocle.imagesearch.exception.ModelInfoParseError
import com.yahoo.mobile.client.android.monocle.imagesearch.exception.NetworkException
import com.yahoo.mobile.client.android.monocle.imagesearch.exception.NetworkRequestType
import com.yahoo.mobile.client.android.monocle.imagesearch.exception.NoDiskSpaceException
import com.yahoo.mobile.client.android.monocle.imagesearch.exception.UnsupportedDeviceException
import com.yahoo.mobile.client.android.monocle.imagesearch.exception.UserCancelException
import com.yahoo.mobile.client.android.monocle.imagesearch.exception.WrongFileChecksumException
import com.yahoo.mobile.client.android.monocle.imagesearch.fragment.ImageSearchDetectFragment
import com.yahoo.mobile.client.android.monocle.imagesearch.fragment.ImageSearchUpdateFragment
import com.yahoo.mobile.client.android.monocle.imagesearch.model.UpdateStep
import com.yahoo.mobile.client.android.monocle.imagesearch.viewmodel.ImageSearchUpdateViewModel
import com.yahoo.mobile.client.android.monocle.tracking.MNCSpaceId
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.tracking.TrackEventName
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

class ImageSearchActivity : AppCompatActivity() {

    /**
     * Set once in onCreate before super.onCreate and null until then; read from outside through
     * themeIdOrNull.
     */
    private var themeId: Int? = null

    /**
     * Activity-scoped through viewModels(), created lazily on first access and used by every flow
     * method below.
     */
    val updateFlowViewModel: ImageSearchUpdateViewModel by viewModels()

    /**
     * -1 is the default for a missing extra, so both an absent extra and an explicit -1 throw,
     * which crashes onCreate.
     */
    private fun determineThemeResource(): Int {
        val id = intent.getIntExtra("arg_theme_id", -1)
            .takeIf { it != -1 }
            ?: throw IllegalStateException("Not found themeId from intent")
        return id
    }

    /**
     * Low disk space gets a retry dialog, an unsupported device gets a dialog that only closes the
     * screen, a user cancel is ignored silently, and every other error falls through to the
     * generic dialog with a numeric code.
     */
    private fun onError(err: Throwable) {
        when (err) {
            is NoDiskSpaceException -> showRecoverableErrorDialog(
                    title = string(R.string.ymnc_imagesearch_error_insufficient_space),
                    message = string(R.string.ymnc_imagesearch_error_insufficient_space_description)
            )

            is UnsupportedDeviceException -> showDeviceNotSupportedDialog()

            is UserCancelException -> {}

            else -> {
                // For example, a NetworkException with status 404 while fetching model info gives
                // 11404, and one with status 503 while downloading the file gives 12503. Other
                // request types pass the status through unchanged. Parse, corrupt-file and
                // checksum errors have fixed codes, and anything else gets 12101.
                val errMessageCode: Int = when (err) {
                    is NetworkException -> {
                        when (err.type) {
                            NetworkRequestType.GetModelInfo -> 11000 + err.statusCode
                            NetworkRequestType.DownloadModelFile -> 12000 + err.statusCode
                            else -> err.statusCode
                        }
                    }
                    is ModelInfoParseError -> 11103
                    is CorruptedFileException -> 12201
                    is WrongFileChecksumException -> 12202
                    else -> 12101
                }
                showRecoverableErrorDialog(
                        title = string(R.string.ymnc_imagesearch_error_timeout),
                        message = string(R.string.ymnc_imagesearch_error_timeout_description, errMessageCode)
                )
            }
        }
    }

    /**
     * Moves the view model to Downloading before the request starts and to DownloadCompleted on
     * success, and routes failures to onError. The retry and upgrade buttons also call this.
     */
    fun onStartUpdate() {
        showUpdateStep(UpdateStep.Downloading)
        updateFlowViewModel.startUpdateModel(
            onCompleted = {
                showUpdateStep(UpdateStep.DownloadCompleted)
            },
            onError = ::onError
        )
    }

    /**
     * Committing a transaction after the state is saved throws IllegalStateException, so in that
     * case the preview is simply not shown.
     */
    fun showCameraPreview() {
        if (this.supportFragmentManager.isStateSaved) {
            return
        }

        this.supportFragmentManager.beginTransaction()
            .replace(R.id.ymnc_imagesearch_container, ImageSearchDetectFragment())
            .commit()
    }

    /**
     * The dialog cannot be cancelled, so its single button is the only way out, and that button
     * finishes the activity.
     */
    private fun showDeviceNotSupportedDialog() {
        val trackingParams = MNCTrackingParams.buildTrackingParams {
            setSpaceId(MNCSpaceId.ImageSearchStart)
        }
        val conditionData: MNCSearchConditionData = MNCSearchConditionData()
        AlertDialog.Builder(this)
            .setTitle(R.string.ymnc_imagesearch_error_unsupported)
            .setMessage(R.string.ymnc_imagesearch_error_unsupported_description)
            .setNegativeButton(R.string.ymnc_featurecue_action) { _, _ ->
                finish()
                // finish() only schedules the activity to close, so the tracking event below is
                // still sent.
                TrackEventName.ImageSearchDialogOptionClicked
                    .createEvent(trackingParams, conditionData)
                    .withSpaceId()
                    .withScreenName()
                    .withContentType("unavailable_version")
                    .withTargetName("got_it")
                    .send()
            }
            .setCancelable(false)
            .show()
    }

    /**
     * Retry restarts the whole download and cancel ends the activity. Both clicks are tracked as
     * system_error with different target names.
     */
    private fun showRecoverableErrorDialog(title: String, message: String) {
        val trackingParams = MNCTrackingParams.buildTrackingParams {
            setSpaceId(MNCSpaceId.ImageSearchStart)
        }
        val conditionData: MNCSearchConditionData = MNCSearchConditionData()
        AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.ymnc_imagesearch_retry_download) { _, _ ->
                onStartUpdate()
                TrackEventName.ImageSearchDialogOptionClicked
                    .createEvent(trackingParams, conditionData)
                    .withSpaceId()
                    .withScreenName()
                    .withContentType("system_error")
                    .withTargetName("retry")
                    .send()
            }
            .setNegativeButton(R.string.ymnc_imagesearch_action_cancel_download) { _, _ ->
                finish()
                TrackEventName.ImageSearchDialogOptionClicked
                    .createEvent(trackingParams, conditionData)
                    .withSpaceId()
                    .withScreenName()
                    .withContentType("system_error")
                    .withTargetName("cancel")
                    .send()
            }
            .setCancelable(false)
            .show()
    }

    fun showUpdateStep(step: UpdateStep) {
        // Only add the update fragment once, and never after the state has been saved
        val imageSearchUpdateFragmentTag = ImageSearchUpdateFragment::class.java.simpleName
        // The tag looked up here is the same simple class name the fragment is added under below,
        // so a second call finds the fragment and does not add it again.
        if (this.supportFragmentManager.findFragmentByTag(imageSearchUpdateFragmentTag) == null) {
            if (!this.supportFragmentManager.isStateSaved) {
                this.supportFragmentManager.beginTransaction()
                    .replace(R.id.ymnc_imagesearch_container, ImageSearchUpdateFragment().apply {
                        // These callbacks link the fragment back to the activity. A finished
                        // update switches the container to the camera preview, and failures use
                        // the same error routing as onStartUpdate.
                        onStartUpdate = {
                            this@ImageSearchActivity.onStartUpdate()
                        }
                        onCompleted = {
                            showCameraPreview()
                        }
                        onError = this@ImageSearchActivity::onError
                    }, imageSearchUpdateFragmentTag)
                    .commit()
            }
        }
        // Runs whether or not a fragment was added, so the view model's step advances even when
        // the fragment already exists or the state is saved.
        this.updateFlowViewModel.moveToState(step)
    }

    /**
     * With forceUpgrade true there is no negative button, so upgrading is the only way to dismiss
     * the dialog. With false, the next button just dismisses and tracks the click. The content
     * type sent with each event is derived from this flag.
     */
    fun showUpgradeDialogOnCameraPreview(forceUpgrade: Boolean = false) {
        val trackingParams = MNCTrackingParams.buildTrackingParams {
            setSpaceId(MNCSpaceId.ImageSearchDetect)
        }
        val conditionData: MNCSearchConditionData = MNCSearchConditionData()
        val contentType = if (forceUpgrade) "force_upgrade" else "recommend_upgrade"
        val builder = AlertDialog.Builder(this)
            .setTitle(R.string.ymnc_imagesearch_upgrade_dialog_title)
            .setMessage(R.string.ymnc_imagesearch_upgrade_dialog_description)
            .setPositiveButton(R.string.ymnc_imagesearch_upgrade_dialog_ok) { _, _ ->
                onStartUpdate()
                TrackEventName.ImageSearchDialogOptionClicked
                    .createEvent(trackingParams, conditionData)
                    .withSpaceId()
                    .withScreenName()
                    .withContentType(contentType)
                    .withTargetName("upgrade_now")
                    .send()
            }
        if (!forceUpgrade) {
            builder.setNegativeButton(R.string.ymnc_imagesearch_upgrade_dialog_cancel) { _, _ ->
                TrackEventName.ImageSearchDialogOptionClicked
                    .createEvent(trackingParams, conditionData)
                    .withSpaceId()
                    .withScreenName()
                    .withContentType(contentType)
                    .withTargetName("next")
                    .send()
            }
        }
        builder.setCancelable(false)
            .show()
    }

    /**
     * Returns null if read before onCreate has resolved the theme.
     */
    @get:StyleRes
    val themeIdOrNull: Int? get() {
        return themeId
    }

    /**
     * The theme and the ymncStyle overlay must be applied before super.onCreate and setContentView
     * so that inflated views pick them up. Passing false to applyStyle keeps values the base theme
     * already defines.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        this.themeId = determineThemeResource()
        this.setTheme(themeId!!)
        this.getTheme().applyStyle(this.getStyledAttrs().getResourceId(
            R.attr.ymncStyle), false)

        super.onCreate(savedInstanceState)

        // Keeps the display awake for as long as this screen is shown.
        this.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.ymnc_activity_imagesearch)
        // With no model, the welcome step starts the update flow. With a model, the preview is
        // shown at once. The cached version check runs before syncLatestModelInfo, so any upgrade
        // prompt here is based on the stored info.
        this.updateFlowViewModel.checkModelAvailable { modelAvailable ->
            if (!modelAvailable) {
                showUpdateStep(UpdateStep.Welcome)
            } else {
                showCameraPreview()
                this.updateFlowViewModel.checkModelVersionByCachedInfo(
                    onUpgradeRequired = {
                        showUpgradeDialogOnCameraPreview()
                    },
                    onForceUpgradeRequired = {
                        showUpgradeDialogOnCameraPreview(forceUpgrade = true)
                    }
                )
                this.updateFlowViewModel.syncLatestModelInfo()
            }
        }
    }


}
