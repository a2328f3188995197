/*
 * Runs a live camera detection screen: a DetectionCamera streams preview frames into a
 * TextureView, the view model predicts labels from those frames, and the labels are drawn as
 * bounding boxes that the user can tap to search for similar products. The current DetectionState
 * is held in viewModel.viewState, and onViewStateChanged maps each state to which controls are
 * visible. Camera callbacks are attached in onCreate and click listeners and observers in
 * onActivityCreated. The camera is opened in onResume, or once the preview surface becomes
 * available, and it is closed in onPause. Opening the tips, crop or photo picker dialogs pauses
 * the preview and clears labels first, and dismissing them restarts the preview through
 * startCameraPreviewIfRequired.
 */
package com.yahoo.mobile.client.android.monocle.imagesearch.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.SurfaceTexture
import android.graphics.drawable.BitmapDrawable
import android.media.ImageReader
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.PermissionChecker
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.google.android.material.button.MaterialButton
import com.yahoo.mobile.client.android.libs.mango.FeatureCue
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.drawable
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.integer
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.withAlpha
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.requireThemedContext
import com.yahoo.mobile.client.android.libs.planeswalker.viewfinder.FragmentLifecycleViewReferenceFactory
import com.yahoo.mobile.client.android.libs.planeswalker.viewfinder.ViewFinder
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.fragment.MNCSimilarProductsFragment
import com.yahoo.mobile.client.android.monocle.imagesearch.MNCImageSearch
import com.yahoo.mobile.client.android.monocle.imagesearch.activity.ImageSearchActivity
import com.yahoo.mobile.client.android.monocle.imagesearch.exception.MissingCameraPermissionException
import com.yahoo.mobile.client.android.monocle.imagesearch.model.AlbumPhoto
import com.yahoo.mobile.client.android.monocle.imagesearch.model.BoundingBoxLabel
import com.yahoo.mobile.client.android.monocle.imagesearch.model.DetectionState
import com.yahoo.mobile.client.android.monocle.imagesearch.tracker.DetectionTracker
import com.yahoo.mobile.client.android.monocle.imagesearch.utils.DetectionCamera
import com.yahoo.mobile.client.android.monocle.imagesearch.utils.MNCCameraState
import com.yahoo.mobile.client.android.monocle.imagesearch.view.BoundingBoxOverlayView
import com.yahoo.mobile.client.android.monocle.imagesearch.view.FocusFrameView
import com.yahoo.mobile.client.android.monocle.imagesearch.viewmodel.ImageSearchDetectViewModel
import com.yahoo.mobile.client.android.monocle.imagesearch.viewmodel.MNCCameraPreviewViewModelFactory
import com.yahoo.mobile.client.android.monocle.imagesearch.viewmodel.ImageSearchPhotoPickerViewModel
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.network.ImageSearchDataSource
import com.yahoo.mobile.client.android.monocle.theme.withMonocleStyle
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.tracking.SimilarProductsImageSearchTracker
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSimilarProductsConditionData
import com.yahoo.mobile.client.android.monocle.util.PreferenceUtils
import com.yahoo.mobile.client.android.monocle.view.MNCScaleType
import com.yahoo.mobile.client.android.monocle.view.MNCUriImageView
import java.io.File

/**
 * Owns one DetectionCamera for its whole lifetime, while view references are only valid between
 * onViewCreated and onDestroyView.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
internal class ImageSearchDetectFragment : Fragment() {

    /**
     * Each view is looked up through viewFinder, so reading one before the view exists or after it
     * is destroyed fails in requireView. The internal views are read by helper callbacks that are
     * built with this fragment.
     */
    internal val overlayView: BoundingBoxOverlayView by viewFinder(R.id.ymnc_imagesearch_camera_overlay)
    internal val captureButton: View by viewFinder(R.id.ymnc_imagesearch_camera_capture)
    private val switchCameraButton: View by viewFinder(R.id.ymnc_imagesearch_camera_switch)
    private val helpButton: View by viewFinder(R.id.ymnc_imagesearch_camera_help)
    private val albumButton: View by viewFinder(R.id.ymnc_imagesearch_open_album)
    private val albumButtonImage: MNCUriImageView by viewFinder(R.id.ymnc_imagesearch_open_album_image)
    private val processingIndicator: View by viewFinder(R.id.ymnc_imagesearch_processing_indicator)
    private val detectingIndicator: TextView by viewFinder(R.id.ymnc_imagesearch_realtime_detection_indicator)
    private val cameraControlsGroup: Group by viewFinder(R.id.ymnc_imagesearch_camera_controls)
    internal val stillImageView: ImageView by viewFinder(R.id.ymnc_imagesearch_still_image)
    private val redetectButton: Button by viewFinder(R.id.ymnc_imagesearch_redetect)
    private val backButton: ImageButton by viewFinder(R.id.ymnc_imagesearch_back)
    private val cropButton: MaterialButton by viewFinder(R.id.ymnc_imagesearch_manual_crop)
    private val focusImageView: FocusFrameView by viewFinder(R.id.ymnc_imagesearch_default_focus)
    /**
     * A ViewStub can be inflated only once, so showCameraPermissionRationale keeps the inflated
     * result in permissionRationaleContainer and reuses it on later calls.
     */
    private val permissionRationaleViewStub: ViewStub by viewFinder(R.id.ymnc_imagesearch_camera_permission_reminder_viewstub)

    /**
     * Opened from onResume, from onSurfaceTextureAvailable or after a permission grant, and closed
     * in onPause.
     */
    private val camera = DetectionCamera()
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment.
     */
    internal val handler = Handler()
    private val trackingParams = MNCTrackingParams.buildTrackingParams(ImageSearchDetectTrackingParams)
    private val conditionData: MNCSearchConditionData = MNCSearchConditionData()
    /**
     * The tracker is given the same conditionData instance that this fragment holds, so both see
     * one object.
     */
    internal val tracker: DetectionTracker = DetectionTracker(trackingParams, conditionData)
    /**
     * The factory builds the view model with the recognizer of the stored model.
     */
    internal val viewModel: ImageSearchDetectViewModel by viewModels { MNCCameraPreviewViewModelFactory() }
    /**
     * Computed by DetectModelVersion on first read, which happens in showImageSearchResult, where
     * it is sent along with the query.
     */
    private val modelVersion: Int by lazy(DetectModelVersion)
    /**
     * Its photos list drives the album button thumbnail through onAlbumPhotoLoaded.
     */
    private val albumPhotoViewModel: ImageSearchPhotoPickerViewModel by viewModels()
    /**
     * One data source is reused by every similar-products sheet this fragment opens.
     */
    private val imagesearchDataSource = ImageSearchDataSource()

    /**
     * Created once with this fragment and handed to child fragments, so the callbacks can reach
     * its views and view model.
     */
    private val onCropCompleted = CropCompletedCallback(this)
    private val onDetectedLabelClicked = DetectedLabelClickListener(this)
    private val onSearchResultProductClicked = object : MNCSimilarProductsFragment.IMNCSearchPerformListener {
        // Ignores the conditionData it receives and opens a fresh image search with the host
        // activity's theme. Nothing happens if the host is not an ImageSearchActivity or has no
        // theme id.
        override fun showImageSearchPage(conditionData: MNCSimilarProductsConditionData) {
            (requireActivity() as? ImageSearchActivity)?.themeIdOrNull?.let { themeId ->
                MNCImageSearch.open(requireContext(), themeId)
            }
        }

        override fun showProductItemPage(product: MNCProduct) {
            // If no imageSearchDelegate is configured, the tap does nothing.
            MonocleEnvironment.config.imageSearchDelegate?.showProductItemPage(this@ImageSearchDetectFragment, product)
        }
    }

    /**
     * A null state returns early. States that have no branch here, such as PickedPicturePredicted,
     * PictureTakenPredicted and PickedPictureScreenshot, leave every view as it is.
     */
    private val onViewStateChanged = Observer<DetectionState> { state ->
        when (state ?: return@Observer) {
            // Everything is hidden and capture is disabled until the camera permission is granted.
            DetectionState.WaitingPermission -> {
                updateDetectingIndicatorVisible()
                cameraControlsGroup.visibility = View.GONE
                processingIndicator.visibility = View.GONE
                redetectButton.visibility = View.GONE
                stillImageView.visibility = View.GONE
                cropButton.visibility = View.GONE
                captureButton.isEnabled = false
            }
            DetectionState.RealtimeDetection -> {
                // The focus tip is scheduled only the first time this fragment instance enters
                // realtime detection. The flag is never reset, so returning through redetect skips
                // it.
                if (!isFocusTipDisplayed) {
                    viewModel.scheduleFocusTip()
                    isFocusTipDisplayed = true
                }

                updateDetectingIndicatorVisible()
                cameraControlsGroup.visibility = View.VISIBLE
                processingIndicator.visibility = View.GONE
                redetectButton.visibility = View.GONE
                stillImageView.visibility = View.GONE
                cropButton.visibility = View.GONE
                captureButton.isEnabled = true
            }
            // The preview is stopped, so the camera controls give way to redetect and crop.
            DetectionState.RealtimeDetectionPaused -> {
                updateDetectingIndicatorVisible()
                cameraControlsGroup.visibility = View.GONE
                processingIndicator.visibility = View.GONE
                redetectButton.visibility = View.VISIBLE
                stillImageView.visibility = View.GONE
                cropButton.visibility = View.VISIBLE
                captureButton.isEnabled = true
            }
            // Capture is disabled while a picture is being taken, so a second tap cannot start
            // another takePicture.
            DetectionState.PrepareTakingPicture -> {
                updateDetectingIndicatorVisible()
                cameraControlsGroup.visibility = View.GONE
                processingIndicator.visibility = View.VISIBLE
                redetectButton.visibility = View.GONE
                stillImageView.visibility = View.GONE
                cropButton.visibility = View.GONE
                captureButton.isEnabled = false
            }
            // The still image stays on screen behind the spinner while prediction runs on it.
            DetectionState.PictureTakenReadyForPredict,
            DetectionState.PickedPictureReadyForPredict -> {
                updateDetectingIndicatorVisible()
                cameraControlsGroup.visibility = View.GONE
                processingIndicator.visibility = View.VISIBLE
                redetectButton.visibility = View.GONE
                stillImageView.visibility = View.VISIBLE
                cropButton.visibility = View.GONE
                captureButton.isEnabled = true
            }
            DetectionState.PictureTakenReadyForPreview,
            DetectionState.PickedPictureReadyForPreview -> {
                updateDetectingIndicatorVisible()
                cameraControlsGroup.visibility = View.GONE
                processingIndicator.visibility = View.GONE
                redetectButton.visibility = View.VISIBLE
                stillImageView.visibility = View.VISIBLE
                captureButton.isEnabled = true
                // This reads inferenceResults at the moment the state is observed, so the labels
                // for this picture must already be set. A null or empty value opens the crop
                // editor with the no-detection notice, and cropButton's visibility is then left as
                // it was.
                if (emptyInferenceResult) {
                    openCropEditor(true)
                } else {
                    cropButton.visibility = View.VISIBLE
                }
            }
            // Screenshot states keep the frozen image and offer redetect and crop.
            DetectionState.RealtimeDetectionScreenshot,
            DetectionState.PictureTakenScreenshot -> {
                updateDetectingIndicatorVisible()
                cameraControlsGroup.visibility = View.GONE
                processingIndicator.visibility = View.GONE
                redetectButton.visibility = View.VISIBLE
                stillImageView.visibility = View.VISIBLE
                cropButton.visibility = View.VISIBLE
                captureButton.isEnabled = true
            }
            else -> {}
        }
    }

    /**
     * Set once in the RealtimeDetection branch and never cleared.
     */
    private var isFocusTipDisplayed = false
    /**
     * Hiding fades the frame to zero alpha over the platform's medium animation time instead of
     * setting its visibility.
     */
    private val onFocusTipVisibleChanged = Observer<Boolean> { visible ->
        if (visible == true) {
            focusImageView.visibility = View.VISIBLE
        } else {
            focusImageView.animate().alpha(0f).setDuration(
                integer(android.R.integer.config_mediumAnimTime).toLong()
            ).start()
        }
    }

    /**
     * Built in onViewCreated. The popover observer is registered in onActivityCreated, which runs
     * later, so it never reads this field before it is set.
     */
    private lateinit var popoverTipFeatureCue: FeatureCue
    private val onPopoverTipVisibleChanged = Observer<Boolean> { visible ->
        if (visible == true) {
            popoverTipFeatureCue.show()
        } else {
            popoverTipFeatureCue.dismiss()
        }
    }

    /**
     * Labels are drawn only during realtime detection when query args are not being prepared, or
     * once a still picture is ready for preview. In other states they are kept in the view model
     * but not drawn.
     */
    private val onInferenceResultReady = Observer<List<BoundingBoxLabel>?> { labels ->
        val state = currentState
        if ((state == DetectionState.RealtimeDetection && !isRealtimeDetectionPrepareQueryArgs) ||
            state == DetectionState.PickedPictureReadyForPreview ||
            state == DetectionState.PictureTakenReadyForPreview
        ) {
            overlayView.setInferenceResult(labels)
            updateDetectingIndicatorVisible()
        }
        // The first-tag time is logged for any non-empty result during realtime detection, even
        // when isRealtimeDetectionPrepareQueryArgs suppressed the drawing above. The tracker's
        // isFirstTagDisplayTimeTracked flag is reset each time the preview starts.
        if(state == DetectionState.RealtimeDetection &&
            labels.isNullOrEmpty()!!.not()) {
            tracker.logFirstTagDisplayTime()
        }
    }

    /**
     * Installed in onResume only when the texture is not yet available. The camera then opens as
     * soon as the surface arrives, and size changes recompute the preview transform.
     */
    private val onCameraPreviewCallback = object : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {
            setupPreviewTransformation()
        }

        override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {}

        // Returning true tells TextureView to release the SurfaceTexture itself.
        override fun onSurfaceTextureDestroyed(texture: SurfaceTexture) = true

        override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
            openCamera()
        }
    }

    /**
     * In debug mode a preview frame reaches prediction only when this flag is true, and that frame
     * clears it, so each setting lets exactly one frame through.
     */
    private var enableRealtimeDetectionInDebugMode = false
    /**
     * Outside debug mode, every available preview frame is passed to predictFromPreviewFrame
     * together with its reader.
     */
    private val onPreviewImageAvailable = ImageReader.OnImageAvailableListener { reader ->
        if (isDebugMode) {
            if (enableRealtimeDetectionInDebugMode) {
                enableRealtimeDetectionInDebugMode = false
            } else {
                // Debug mode, but no permission to do realtime detection
                return@OnImageAvailableListener
            }
        }
        viewModel.predictFromPreviewFrame(reader, isDebugMode)
    }

    private val onStillCaptureImageAvailable = StillCaptureImageListener(this)

    /**
     * Setting startPreviewFromRedetectButton makes the next PreviewStarted go to realtime
     * detection even from a screenshot state. The preview restarts only from a paused, predicted
     * or screenshot state.
     */
    private val onRedetectButtonClicked = View.OnClickListener {
        startPreviewFromRedetectButton = true
        // Clear last prediction result
        clearPredictionResults()

        startCameraPreviewIfRequired()
    }

    /**
     * Null until the permission rationale is first shown. onResume reads its visibility to decide
     * whether opening the camera should wait.
     */
    private var permissionRationaleContainer: View? = null

    /**
     * When true, preview frames are predicted only one at a time through
     * enableRealtimeDetectionInDebugMode.
     */
    internal var isDebugMode = false
        set(value) {
            field = value
        }

    /**
     * While true, realtime inference results are not drawn on the overlay.
     */
    internal var isRealtimeDetectionPrepareQueryArgs = false

    private val onBackButtonClicked = View.OnClickListener {
        val activity = requireActivity()
        activity.finish()
    }
    private val onCropButtonClicked = View.OnClickListener {
        openCropEditor(false)
    }
    /**
     * Consumed, meaning reset to false, by the next PreviewStarted that enters realtime detection.
     */
    private var startPreviewFromRedetectButton = false
    private val onSwitchCameraButtonClicked = View.OnClickListener {
        switchCamera()
    }
    private val onTipsButtonClicked = View.OnClickListener {
        openCaptureTips()
    }
    private val onAlbumButtonClicked = View.OnClickListener {
        openPhotoPicker()
    }
    private val onPhotoPicked = PhotoPickedCallback(this)
    /**
     * The button is disabled before anything else, so repeated taps cannot queue more captures.
     * The camera's TakingPicture state then moves the view to PrepareTakingPicture.
     */
    private val onCaptureButtonClicked = View.OnClickListener {
        captureButton.isEnabled = false
        clearPredictionResults()
        camera.takePicture()
    }

    /**
     * Shows the first album photo center-cropped, or the generic gallery icon when the list is
     * null or empty.
     */
    private val onAlbumPhotoLoaded = Observer<List<AlbumPhoto>> { photos ->
        if (photos.isNullOrEmpty()) {
            albumButtonImage.setImageDrawable(drawable(R.drawable.ymnc_icon_imagesearch_gallery))
        } else {
            albumButtonImage.setScaleType(MNCScaleType.CenterCrop)
            albumButtonImage.loadImage(photos[0].localFilePath)
        }
    }

    // Looks up the view with the given id in this fragment's view, bound to the view lifecycle
    private fun <T : View> viewFinder(id: Int) =
        ViewFinder(FragmentLifecycleViewReferenceFactory(this)) { requireView().findViewById<T>(id) }

    /**
     * postValue is used so this can be called from any thread. The value is applied later on the
     * main thread, so currentState read right after still returns the old state, and when several
     * posts happen before dispatch only the last one is delivered.
     */
    internal fun changeViewState(state: DetectionState) {
        viewModel.viewState.postValue(state)
    }

    /**
     * Writing inferenceResults.value directly means this must run on the main thread. It clears
     * the stored labels and the drawn boxes together, so the indicator text falls back to its
     * no-label prompts.
     */
    private fun clearPredictionResults() {
        viewModel.inferenceResults.value = null
        overlayView.setInferenceResult(null)
        updateDetectingIndicatorVisible()
    }

    /**
     * Before any state is posted, this falls back to the first declared DetectionState.
     */
    internal val currentState: DetectionState
        get() = viewModel.viewState.value ?: DetectionState.values()[0]

    private val emptyInferenceResult: Boolean
        get() = viewModel.inferenceResults.value.isNullOrEmpty()

    internal val isInScreenshot: Boolean
        get() = currentState == DetectionState.PickedPictureScreenshot ||
                currentState == DetectionState.PictureTakenScreenshot ||
                currentState == DetectionState.RealtimeDetectionScreenshot

    /**
     * Cleared in onDestroyView. After that, previewTextureView throws if a late camera or surface
     * callback reads it.
     */
    private var _previewTextureView: TextureView? = null
    internal val previewTextureView: TextureView
        get() = _previewTextureView!!

    /**
     * The inflater passed in comes from onGetLayoutInflater, so the layout is inflated with the
     * Monocle-styled context.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.ymnc_fragment_imagesearch_camera_preview, container, false)

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        return super.onGetLayoutInflater(savedInstanceState).cloneInContext(
            requireContext().withMonocleStyle()
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Kept in a nullable field rather than behind viewFinder, so onDestroyView can drop it
        // explicitly.
        _previewTextureView = view.findViewById(R.id.ymnc_imagesearch_camera_preview_texture)

        // Anchored to the help button. It is shown and dismissed by the popoverTipVisible
        // observer.
        popoverTipFeatureCue = FeatureCue.Builder(requireContext(), helpButton)
            .setDescText(string(R.string.ymnc_imagesearch_help_feature_cue))
            .setDescColorResource(R.color.ymnc_text_white)
            .setBackgroundResource(R.color.ymnc_sas_primary_color)
            .build()

        val linkActiveColor = requireThemedContext().getStyledAttrs().getColor(R.attr.ymncLinkActive)
        // The crop button is tinted with the theme's link-active color at alpha 153 out of 255.
        cropButton.backgroundTintList = ColorStateList.valueOf(withAlpha(linkActiveColor, 153))

        // Bound to viewLifecycleOwner, so a recreated view registers the observer again and no
        // stale view receives updates.
        camera.state.observe(viewLifecycleOwner, Observer<MNCCameraState> { state ->
            when (state ?: return@Observer) {
                MNCCameraState.PreviewStarted -> {
                    // If the preview restarts while a screenshot is showing and redetect did not
                    // ask for it, the preview is stopped at once so the frozen image stays.
                    if (isInScreenshot && !startPreviewFromRedetectButton) {
                        camera.stopCameraPreview()
                        if (currentState == DetectionState.RealtimeDetection) {
                            changeViewState(DetectionState.RealtimeDetectionPaused)
                        }
                    } else {
                        // Otherwise the redetect flag is consumed, realtime detection begins, and
                        // the first-tag timer restarts from this preview start.
                        startPreviewFromRedetectButton = false
                        changeViewState(DetectionState.RealtimeDetection)
                        tracker.startRealtimeDetectionAt = System.currentTimeMillis()
                        tracker.isFirstTagDisplayTimeTracked = false
                    }
                }
                MNCCameraState.TakingPicture -> {
                    changeViewState(DetectionState.PrepareTakingPicture)
                }
                else -> {}
            }
        })
    }

    /**
     * Callbacks are attached before any view exists because the camera is opened only later. The
     * chain is openCamera, then onCameraOpened, then createCaptureSession on the texture, then
     * onCameraSessionConfigured; any camera error finishes the activity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A profile change, such as after switching cameras, changes the preview size or sensor
        // orientation, so the texture transform is recomputed.
        camera.onCameraProfileChanged = {
            setupPreviewTransformation()
        }
        camera.onCameraOpened = {
            camera.createCaptureSession(previewTextureView)
        }
        camera.onCameraError = {
            requireActivity().finish()
        }
        camera.onCameraSessionConfigured = DetectOnCreatePost(this)
        camera.onPreviewImageAvailable = onPreviewImageAvailable
        camera.onStillCaptureImageAvailable = onStillCaptureImageAvailable
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Request code 1 is the code used both in openCamera and by the rationale button. The
        // permission is checked again instead of reading grantResults.
        if (requestCode == 1) {
            // Check again
            if (PermissionChecker.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) ==
                PermissionChecker.PERMISSION_GRANTED
            ) {
                // Permission granted, close rationale
                permissionRationaleContainer?.visibility = View.GONE
                // Permission granted, resume camera stage
                openCamera()
            } else {
                // If the permission is still denied, the rationale is shown instead of the camera.
                showCameraPermissionRationale()
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Capture stays disabled until a view state such as RealtimeDetection enables it.
        captureButton.let {
            it.setOnClickListener(onCaptureButtonClicked)
            it.isEnabled = false
        }

        overlayView.setOnClickListener(onDetectedLabelClicked)
        albumButton.setOnClickListener(onAlbumButtonClicked)
        switchCameraButton.setOnClickListener(onSwitchCameraButtonClicked)
        helpButton.setOnClickListener(onTipsButtonClicked)
        redetectButton.setOnClickListener(onRedetectButtonClicked)
        backButton.setOnClickListener(onBackButtonClicked)
        cropButton.setOnClickListener(onCropButtonClicked)

        // Every observer is tied to the view lifecycle, so it stops receiving values once the view
        // is destroyed.
        viewModel.apply {
            inferenceResults.observe(viewLifecycleOwner, onInferenceResultReady)
            viewState.observe(viewLifecycleOwner, onViewStateChanged)
            focusTipVisible.observe(viewLifecycleOwner, onFocusTipVisibleChanged)
            popoverTipVisible.observe(viewLifecycleOwner, onPopoverTipVisibleChanged)
        }

        albumPhotoViewModel.photos.observe(viewLifecycleOwner, onAlbumPhotoLoaded)

        // Loading photo thumbnails
        loadPhotoThumbnail()
        // Logged each time onActivityCreated runs for this fragment.
        tracker.logScreenView(this)
    }

    /**
     * Album thumbnails are loaded only when WRITE_EXTERNAL_STORAGE is granted, and the generic
     * gallery icon is shown otherwise. The photo picker calls this again when the album permission
     * changes.
     */
    private fun loadPhotoThumbnail() {
        if (PermissionChecker.checkSelfPermission(
                requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PermissionChecker.PERMISSION_GRANTED
        ) {
            albumPhotoViewModel.loadMorePhotos()
        } else {
            albumButtonImage.setImageDrawable(drawable(R.drawable.ymnc_icon_imagesearch_gallery))
        }
    }

    override fun onResume() {
        super.onResume()

        // True when the screen is still waiting for permission but the camera permission is now
        // granted, for example after returning from the app settings screen.
        val needCameraPermission = currentState == DetectionState.WaitingPermission
        val needRequestPermission = needCameraPermission && PermissionChecker.checkSelfPermission(
            requireContext(), Manifest.permission.CAMERA
        ) == PermissionChecker.PERMISSION_GRANTED

        if (needRequestPermission) {
            permissionRationaleContainer?.visibility = View.GONE
            openCamera()
        }
        // A surface that is ready opens the camera now unless the rationale is on screen.
        // Otherwise the listener opens it once the surface arrives.
        if (previewTextureView.isAvailable) {
            val rationaleIsShown = permissionRationaleContainer?.visibility == View.VISIBLE
            if (!rationaleIsShown) {
                openCamera()
            }
        } else {
            previewTextureView.surfaceTextureListener = onCameraPreviewCallback
        }
    }

    /**
     * Lint is suppressed because the permission is checked at runtime just before the camera is
     * opened.
     */
    @SuppressLint("MissingPermission")
    private fun openCamera() {
        val activity = requireActivity()
        try {
            val hasCameraPermission = PermissionChecker.checkSelfPermission(
                activity, Manifest.permission.CAMERA
            ) == PermissionChecker.PERMISSION_GRANTED

            if (hasCameraPermission) {
                camera.openCamera(requireActivity())
            } else {
                // A missing permission is thrown so it shares the catch path with real open
                // failures.
                throw MissingCameraPermissionException("Missing camera permission")
            }
        } catch (t: Throwable) {
            t.printStackTrace()

            // The permission is requested with code 1 and the request is recorded, so the
            // rationale button can later tell a first denial apart from a permanent one. Every
            // other failure finishes the activity.
            if (t is MissingCameraPermissionException) {
                requestPermissions(
                    arrayOf(Manifest.permission.CAMERA),
                    1
                )

                PreferenceUtils.everRequestCameraPermission = true
            } else {
                // Like other camera errors, a failed open closes the whole screen.
                activity.finish()
            }
        }
    }

    override fun onPause() {
        // The camera is released whenever the fragment leaves the foreground and is reopened from
        // onResume.
        camera.closeCamera()
        super.onPause()
    }

    override fun onDestroyView() {
        _previewTextureView = null
        super.onDestroyView()
    }

    /**
     * Only a running realtime preview is stopped. The paused state is posted, so currentState
     * still reads RealtimeDetection until it is dispatched.
     */
    internal fun stopCameraPreviewIfRequired() {
        if (currentState == DetectionState.RealtimeDetection) {
            camera.stopCameraPreview()
            changeViewState(DetectionState.RealtimeDetectionPaused)
        }
    }

    private fun startCameraPreviewIfRequired() {
        val state = currentState
        if (state == DetectionState.RealtimeDetectionPaused
            || state == DetectionState.PickedPicturePredicted
            || state == DetectionState.PictureTakenPredicted
            || isInScreenshot
        ) {
            // The camera then emits PreviewStarted, and the state observer decides between
            // realtime detection and keeping the screenshot.
            camera.startCameraPreview()
        }
    }

    private fun openCaptureTips() {
        // Stop preview/predicting
        stopCameraPreviewIfRequired()
        clearPredictionResults()

        // The preview restarts when the dialog is dismissed. The restart takes effect only if the
        // posted paused state, or another listed state, is current by then.
        ImageSearchCaptureTipsFragment().apply {
            onDismissed = {
                startCameraPreviewIfRequired()
            }
            show(childFragmentManager, null)
        }
    }

    private fun openCropEditor(isEmptyInferenceResult: Boolean) {
        // Stop preview/predicting
        stopCameraPreviewIfRequired()
        clearPredictionResults()

        // The matrix is copied, so later layout changes to stillImageView do not alter the crop
        // fragment's mapping.
        val imageMatrix = Matrix(stillImageView.imageMatrix)

        ImageSearchCropPhotoFragment().apply {
            cropImageMatrix.set(imageMatrix)
            // The bitmap is null when the still image's drawable is not a BitmapDrawable.
            cropBitmap = (stillImageView.drawable as? BitmapDrawable)?.bitmap
            setShowNoDetectInfo(isEmptyInferenceResult)
            onCropCompleted = this@ImageSearchDetectFragment.onCropCompleted
            // Cancelling replays a redetect click, so it clears the results and restarts the
            // preview the same way the button does.
            onCropCancel = {
                redetectButton.performClick()
            }
        }.run {
            show(childFragmentManager, null)
        }
    }

    private fun openPhotoPicker() {
        // Stop preview/predicting
        stopCameraPreviewIfRequired()
        clearPredictionResults()

        ImageSearchPhotoPickerFragment().apply {
            onAlbumPhotoSelected = onPhotoPicked
            // When the picker reports an album permission change, the album button thumbnail is
            // reloaded.
            onAlbumPermissionChanged = {
                loadPhotoThumbnail()
            }
            onDismissed = {
                startCameraPreviewIfRequired()
            }
        }.run {
            show(childFragmentManager, null)
        }
    }

    private fun switchCamera() {
        // Stop preview/predicting
        stopCameraPreviewIfRequired()
        clearPredictionResults()

        // The camera reports its new profile through onCameraProfileChanged, which recomputes the
        // texture transform.
        camera.switchCamera(requireActivity())
    }

    private fun setupPreviewTransformation() {
        // Does nothing until the camera has a profile. The view model combines the preview size,
        // sensor orientation, view size and display rotation into textureToPreviewMatrix, which is
        // then applied to the texture.
        camera.cameraProfile?.let { profile ->
            viewModel.setPreviewSize(
                profile.previewSize.width,
                profile.previewSize.height,
                profile.sensorOrientation,
                previewTextureView.width,
                previewTextureView.height,
                requireActivity().windowManager.defaultDisplay.rotation
            )
            previewTextureView.setTransform(viewModel.textureToPreviewMatrix)
        }
    }

    private fun showCameraPermissionRationale() {
        permissionRationaleContainer = (permissionRationaleContainer ?: permissionRationaleViewStub.inflate()).apply {
            findViewById<Button>(R.id.ymnc_imagesearch_camera_permission_allow).setOnClickListener {
                // shouldShowRequestPermissionRationale is false both before the first request and
                // after the user has blocked further prompts. The stored flag separates these
                // cases: only the second case opens the app's system settings page.
                if (PreferenceUtils.everRequestCameraPermission &&
                    !shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)
                ) {
                    // Permission revoked, jump to application settings
                    startActivity(
                        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(
                            Uri.fromParts("package", requireContext().packageName, null)
                        )
                    )
                } else {
                    // Request again
                    requestPermissions(
                        arrayOf(Manifest.permission.CAMERA),
                        1
                    )

                    // Recording the request here makes a later false rationale answer lead to the
                    // settings page.
                    PreferenceUtils.everRequestCameraPermission = true
                }
            }
        }
    }

    /**
     * The query box is sent as truncated integers in left,top,right,bottom order. For example,
     * RectF(10.7, 20.2, 110.9, 220.5) becomes "10,20,110,220", together with the model version and
     * the label's recognition id.
     */
    internal fun showImageSearchResult(imageFile: File, label: BoundingBoxLabel, queryBox: RectF) {
        MNCSimilarProductsFragment.Builder()
            .setImageSearchParameters(
                imageFile,
                "${queryBox.left.toInt()},${queryBox.top.toInt()},${queryBox.right.toInt()},${queryBox.bottom.toInt()}",
                modelVersion,
                label.recognition.id
            )
            .setEnableSortBar(false)
            .setEnableProductInfo(false)
            .setEnableProductComparison(false)
            .build()
            .apply {
                // Product taps in the sheet are routed back through onSearchResultProductClicked.
                setDataSource(imagesearchDataSource)
                setTracker(SimilarProductsImageSearchTracker(label))
                setSearchPerformListener(onSearchResultProductClicked)
                show(childFragmentManager, null)
            }
    }

    /**
     * The indicator shows only during realtime detection. With no labels, it shows the focus
     * prompt while the focus tip is visible and the detecting text otherwise; with labels, it
     * shows the pick-label prompt. It reads currentState, which lags behind states that were
     * posted but not yet dispatched.
     */
    private fun updateDetectingIndicatorVisible() {
        if (currentState == DetectionState.RealtimeDetection) {
            detectingIndicator.visibility = View.VISIBLE
            detectingIndicator.text = if (emptyInferenceResult) {
                if (viewModel.focusTipVisible.value == true) {
                    string(R.string.ymnc_imagesearch_indicator_focus_item)
                } else {
                    string(R.string.ymnc_imagesearch_indicator_detecting)
                }
            } else {
                string(R.string.ymnc_imagesearch_indicator_pick_label)
            }
        } else {
            detectingIndicator.visibility = View.GONE
        }
    }
}
