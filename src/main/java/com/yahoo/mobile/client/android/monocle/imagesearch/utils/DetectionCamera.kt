/*
 * Wraps a camera2 device for a preview-and-still-capture flow. openCamera picks the first camera
 * facing the requested way, builds a CameraProfile and a JPEG ImageReader, and opens the device on
 * a private background thread. createCaptureSession then puts the TextureView and a YUV preview
 * reader into one session, and when that session is configured it starts a repeating preview.
 * takePicture runs a small state machine, published through state, that triggers autofocus, may
 * run the auto-exposure precapture sequence, and then captures a still into the JPEG reader. A
 * one-permit semaphore pairs each open with a close, and closeCamera frees the session, device,
 * surfaces and readers before stopping the thread.
 */
package com.yahoo.mobile.client.android.monocle.imagesearch.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.ImageFormat
import android.graphics.Point
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCaptureSession.CaptureCallback
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureFailure
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import android.hardware.camera2.params.StreamConfigurationMap
import android.media.ImageReader
import android.media.ImageReader.OnImageAvailableListener
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.util.Size
import android.view.Display
import android.view.Surface
import android.view.TextureView
import android.view.WindowManager
import androidx.annotation.RequiresApi
import androidx.lifecycle.MutableLiveData
import com.yahoo.mobile.client.android.monocle.imagesearch.model.CameraProfile
import java.lang.ref.WeakReference
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit

/**
 * Expected call order is openCamera, wait for onCameraOpened, createCaptureSession with a ready
 * TextureView, then takePicture, and finally closeCamera.
 */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class DetectionCamera {

    /**
     * Set only after the open request is made, and not cleared by closeCamera, so switchCamera can
     * still read the lens of the camera just closed.
     */
    var cameraProfile: CameraProfile? = null
        private set

    /**
     * Receives the camera2 error code passed to CameraDevice.StateCallback.onError, after the
     * device has already been closed.
     */
    var onCameraError: ((Int) -> Unit)? = null
    var onCameraOpened: (() -> Unit)? = null
    var onCameraProfileChanged: ((CameraProfile) -> Unit)? = null
    var onCameraSessionConfigured: (() -> Unit)? = null

    /**
     * Both listeners are read when their ImageReader is built (still reader in openCamera, preview
     * reader in createCaptureSession), so they must be assigned before those calls to take effect.
     */
    var onPreviewImageAvailable: OnImageAvailableListener? = null
    var onStillCaptureImageAvailable: OnImageAvailableListener? = null

    /**
     * Drives the takePicture state machine; capture callbacks read it while updates are posted, so
     * a new state is seen here only after the main thread applies it.
     */
    val state: MutableLiveData<MNCCameraState> = MutableLiveData()

    /**
     * Held weakly; window rotation and display size lookups throw IllegalStateException once the
     * activity is gone.
     */
    private var activityRef: WeakReference<Activity>? = null
    /**
     * One permit: taken by openCamera and returned by whichever device callback fires, so
     * closeCamera blocks until a pending open has finished.
     */
    private val cameraOpenCloseLock: Semaphore = Semaphore(1)

    private var previewSurface: Surface? = null
    /**
     * Copied from the chosen profile; when false, takePicture skips the focus trigger and captures
     * straight away.
     */
    private var isAfModeSupported: Boolean = false

    private var cameraDevice: CameraDevice? = null
    private var cameraSession: CameraCaptureSession? = null
    private var cameraRequestBuilder: CaptureRequest.Builder? = null
    private var previewRequest: CaptureRequest? = null

    private var previewReader: ImageReader? = null
    private var stillCaptureReader: ImageReader? = null
    private var backgroundThread: HandlerThread? = null
    private var backgroundHandler: Handler? = null

    /**
     * Maps display rotation to a base angle used in the JPEG_ORIENTATION formula in
     * captureStillPicture. All four rotation constants are present, so the fallback of 0 there
     * covers only unexpected values.
     */
    private val jpegOrientations: Map<Int, Int> = mapOf(
        Surface.ROTATION_0 to 90,
        Surface.ROTATION_90 to 0,
        Surface.ROTATION_180 to 270,
        Surface.ROTATION_270 to 180
    )


    /**
     * Completes createCaptureSession: stores the session, finishes the preview request and starts
     * it repeating.
     */
    private val onCaptureSessionStateCallback: CameraCaptureSession.StateCallback = object : CameraCaptureSession.StateCallback() {

        override fun onConfigured(session: CameraCaptureSession) {
            // The device may have been closed while the session was being configured; the session
            // is then ignored.
            if (cameraDevice == null) return

            this@DetectionCamera.cameraSession = session

            // The builder already targets the preview surface and preview reader; only focus and
            // exposure modes are added here. If build() throws, apply still returns the builder,
            // so preview start is still attempted with whatever previewRequest holds.
            cameraRequestBuilder?.apply {
                try {
                    set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE)
                    set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH)

                    previewRequest = build()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }?.also {
                // startCameraPreview needs both cameraSession and previewRequest, which is why
                // both are set above first.
                startCameraPreview()
                onCameraSessionConfigured?.invoke()
            }
        }

        override fun onConfigureFailed(cameraCaptureSession: CameraCaptureSession) {
        }

    }

    /**
     * Shared by the focus trigger, the precapture trigger and the focus cancel, so every result is
     * routed through checkStillCaptureState according to the current state.
     */
    private val onPrepareStillCaptureCallback: CaptureCallback = object : CaptureCallback() {

        override fun onCaptureCompleted(
            session: CameraCaptureSession,
            request: CaptureRequest,
            result: TotalCaptureResult
        ) {
            checkStillCaptureState(result)
        }

        override fun onCaptureProgressed(
            session: CameraCaptureSession,
            request: CaptureRequest,
            partialResult: CaptureResult
        ) {
            checkStillCaptureState(partialResult)
        }

        override fun onCaptureFailed(
            session: CameraCaptureSession,
            request: CaptureRequest,
            failure: CaptureFailure
        ) {
        }

        // Advances WaitingFocusLocked, WaitingPrecapture and WaitingPrecaptureCompleted; every
        // other state, including Preview and PictureTaken, leaves results unused.
        private fun checkStillCaptureState(result: CaptureResult) {
            when(state.value) {
                MNCCameraState.WaitingFocusLocked -> {
                    val afState: Int? = result.get(CaptureResult.CONTROL_AF_STATE)

                    when {
                        // A missing or inactive AF state is treated as nothing to wait for, and
                        // the still is captured at once.
                        afState == null ||
                                afState == CaptureRequest.CONTROL_AF_STATE_INACTIVE -> {
                            captureStillPicture()
                            return
                        }
                        // Any other AF state, such as ACTIVE_SCAN, leaves the state unchanged, so
                        // a later partial or full result is checked again.
                        afState == CaptureRequest.CONTROL_AF_STATE_PASSIVE_SCAN ||
                                afState == CaptureRequest.CONTROL_AF_STATE_FOCUSED_LOCKED ||
                                afState == CaptureRequest.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED -> {

                            val aeState: Int? = result.get(CaptureResult.CONTROL_AE_STATE)

                            when {
                                // The test reduces to any non-null AE state other than CONVERGED,
                                // which starts precapture. A null or converged state captures
                                // straight away.
                                aeState != null &&
                                        (aeState == CaptureRequest.CONTROL_AE_STATE_SEARCHING ||
                                        aeState != CaptureRequest.CONTROL_AE_STATE_CONVERGED) -> {
                                    runPrecaptureSequence()
                                }
                                else -> {
                                    captureStillPicture()
                                }
                            }
                        }
                    }
                }
                // Waits for AE to report that precapture has begun or that flash is needed, then
                // waits for it to finish; other AE states keep waiting.
                MNCCameraState.WaitingPrecapture -> {
                    val aeState: Int? = result.get(CaptureResult.CONTROL_AE_STATE)
                    if (aeState == null ||
                        aeState == CaptureRequest.CONTROL_AE_STATE_PRECAPTURE ||
                        aeState == CaptureRequest.CONTROL_AE_STATE_FLASH_REQUIRED
                    ) {
                        state.postValue(MNCCameraState.WaitingPrecaptureCompleted)
                    }
                }
                MNCCameraState.WaitingPrecaptureCompleted -> {
                    val aeState: Int? = result.get(CaptureResult.CONTROL_AE_STATE)
                    // Captures once AE has left PRECAPTURE, or if the device reports no AE state.
                    if (aeState == null || aeState != CaptureRequest.CONTROL_AE_STATE_PRECAPTURE) {
                        captureStillPicture()
                    }
                }
                else -> {}
            }
        }

    }

    /**
     * Returns silently, with no session requested, if the device is not open, the TextureView has
     * no surface texture yet, no profile exists, or the still reader is missing.
     */
    fun createCaptureSession(output: TextureView) {
        var previewWidth: Int = 0
        var previewHeight: Int = 0

        val camera: CameraDevice = cameraDevice ?: return
        val previewSurfaceTexture: SurfaceTexture = output.surfaceTexture ?: return
        cameraProfile?.also {
            previewWidth = it.previewSize.width
            previewHeight = it.previewSize.height
        } ?: return

        val captureReader: ImageReader = stillCaptureReader ?: return

        try {
            // Makes the texture's buffers match the chosen preview size; without it the surface
            // keeps the TextureView's own default size.
            previewSurfaceTexture.setDefaultBufferSize(previewWidth, previewHeight)
            val previewSurface = Surface(previewSurfaceTexture).also { this.previewSurface = it }

            val requestBuilder: CaptureRequest.Builder = camera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
            // Holds at most 2 frames, so the preview listener must close each image it acquires or
            // the reader stalls.
            val previewReader: ImageReader = ImageReader.newInstance(previewWidth, previewHeight, ImageFormat.YUV_420_888, /*max images*/ 2).also {
                it.setOnImageAvailableListener(onPreviewImageAvailable, backgroundHandler)
            }

            // Only preview surfaces are request targets; the still reader is in the session
            // outputs but is targeted just by captureStillPicture's own request.
            requestBuilder.addTarget(previewSurface)
            requestBuilder.addTarget(previewReader.surface)

            val outputSurfaces = listOf(
                previewSurface,
                previewReader.surface,
                captureReader.surface
            )
            // A null handler delivers session callbacks on the calling thread's looper, not on the
            // background thread.
            camera.createCaptureSession(outputSurfaces, onCaptureSessionStateCallback, null)

            // Stored after the request is made; onConfigured reads cameraRequestBuilder, so the
            // session becomes usable only if the builder is set by then.
            this.previewReader = previewReader
            this.cameraRequestBuilder = requestBuilder
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * The permission lint is suppressed, so the caller must hold camera permission. Does nothing
     * when no camera faces lensFacing. Throws IllegalStateException if a previous open or close
     * has not returned the lock within 2.5 seconds.
     */
    @SuppressLint("MissingPermission")
    fun openCamera(activity: Activity, lensFacing: Int = CameraCharacteristics.LENS_FACING_BACK) {
        activityRef = WeakReference(activity)

        // Started before chooseCamera because the still reader created there registers its
        // listener on backgroundHandler.
        startBackgroundThread()

        val cameraManager: CameraManager = activity.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        val cameraProfile: CameraProfile? = chooseCamera(cameraManager, lensFacing)

        if (cameraProfile != null) {
            // Called before the device is opened, so listeners can size views from the profile
            // early.
            onCameraProfileChanged?.invoke(cameraProfile)

            if (!cameraOpenCloseLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
                throw IllegalStateException("Waiting for the camera lock is timeout.")
            }

            try {
                cameraManager.openCamera(cameraProfile.cameraId, object : CameraDevice.StateCallback() {
                    override fun onOpened(camera: CameraDevice) {
                        this@DetectionCamera.cameraDevice = camera

                        // Returns the permit taken above; this and the other two callbacks each
                        // release it once.
                        cameraOpenCloseLock.release()
                        onCameraOpened?.invoke()
                    }

                    // A disconnect fires no callback here, so owners learn of it only through
                    // later calls that find cameraDevice null.
                    override fun onDisconnected(camera: CameraDevice) {
                        camera.close()
                        this@DetectionCamera.cameraDevice = null
                        cameraOpenCloseLock.release()
                    }

                    override fun onError(camera: CameraDevice, error: Int) {
                        camera.close()
                        this@DetectionCamera.cameraDevice = null
                        cameraOpenCloseLock.release()
                        onCameraError?.invoke(error)
                    }
                }, backgroundHandler)
            } catch (e: Throwable) {
                // A synchronous failure from openCamera gets no device callback, so the permit is
                // returned here before rethrowing.
                cameraOpenCloseLock.release()
                throw e
            }

            this.cameraProfile = cameraProfile
        }
    }

    /**
     * closeCamera leaves cameraProfile in place, so its lens picks the opposite one. With no
     * profile, or a lens that is neither front nor back, the camera just stays closed.
     */
    fun switchCamera(activity: Activity) {
        closeCamera()

        val targetLens: Int = when {
            cameraProfile?.lensFacing == CameraCharacteristics.LENS_FACING_BACK -> CameraCharacteristics.LENS_FACING_FRONT
            cameraProfile?.lensFacing == CameraCharacteristics.LENS_FACING_FRONT -> CameraCharacteristics.LENS_FACING_BACK
            else -> return
        }

        openCamera(activity, targetLens)
    }

    /**
     * Reissues the stored preview request as a repeating request and posts Preview. Does nothing
     * until onConfigured has set both fields.
     */
    fun startCameraPreview() {
        previewRequest ?: return
        cameraSession ?: return

        try {
            cameraSession?.setRepeatingRequest(previewRequest!!, null, backgroundHandler)
            state.postValue(MNCCameraState.Preview)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Stops the repeating request and drops in-flight captures, then posts PreviewPaused.
     * captureStillPicture calls this so the still request runs alone.
     */
    fun stopCameraPreview() {
        cameraSession ?: return

        try {
            cameraSession?.stopRepeating()
            cameraSession?.abortCaptures()
            state.postValue(MNCCameraState.PreviewPaused)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Teardown order is session, device, preview surface, then readers. The state is then cleared
     * with setValue, which LiveData allows only on the main thread; an exception there is printed
     * and the thread is still stopped.
     */
    fun closeCamera() {
        try {
            // Blocks with no timeout until any pending open callback has returned the permit.
            cameraOpenCloseLock.acquire()

            cameraSession?.also {
                it.close()
                cameraSession = null
            }
            cameraDevice?.also {
                it.close()
                cameraDevice = null
            }
            previewSurface?.also {
                it.release()
                previewSurface = null
            }
            previewReader?.also {
                it.close()
                previewReader = null
            }
            stillCaptureReader?.also {
                it.close()
                stillCaptureReader = null
            }

            state.value = null
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            cameraOpenCloseLock.release()
        }
        // Runs after the lock is released so queued callbacks on the background thread can still
        // finish before the join.
        stopBackgroundThread()
    }

    /**
     * Needs an active session and builder, otherwise it returns with no state change. Without
     * autofocus it captures at once; otherwise it sends one AF trigger request and lets the
     * callback step through focus and exposure.
     */
    fun takePicture() {
        cameraSession ?: return
        cameraRequestBuilder ?: return

        state.postValue(MNCCameraState.PrepareTakingPicture)

        if (!isAfModeSupported) {
            captureStillPicture()
            return
        } else {
            state.postValue(MNCCameraState.WaitingFocusLocked)
        }

        try {
            // The trigger is written into the shared builder, so it stays set until unlockFocus
            // replaces it with CANCEL.
            cameraRequestBuilder!!.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START)

            cameraSession!!.capture(cameraRequestBuilder!!.build(), onPrepareStillCaptureCallback, backgroundHandler)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Bails out quietly if the device, session, profile or still reader is gone, and throws if the
     * activity has been collected.
     */
    private fun captureStillPicture() {
        val device: CameraDevice = cameraDevice ?: return
        val session: CameraCaptureSession = cameraSession ?: return
        val cameraProfile: CameraProfile = this.cameraProfile ?: return
        val cameraOrientation: Int = cameraProfile.sensorOrientation

        val captureReader: ImageReader = this.stillCaptureReader ?: return
        val windowManager: WindowManager = getActivity().windowManager
        val display: Display = windowManager.defaultDisplay
        val deviceRotation: Int = display.rotation

        // Posted before stopCameraPreview, which then posts PreviewPaused, so observers see both
        // before PictureTaken.
        state.postValue(MNCCameraState.WaitingPictureTaken)

        try {
            stopCameraPreview()

            // JPEG_ORIENTATION is (base + sensor + 270) mod 360. Example: display at ROTATION_0
            // gives base 90; with a 90-degree sensor, (90 + 90 + 270) % 360 = 90. At ROTATION_90
            // with the same sensor, (0 + 90 + 270) % 360 = 0.
            val builder: CaptureRequest.Builder = device.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE).apply {
                addTarget(captureReader.surface)

                set(CaptureRequest.JPEG_ORIENTATION, ((jpegOrientations[deviceRotation] ?: 0) + cameraOrientation + 270) % 360)
                set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE)
            }

            // The null handler delivers this completion on the calling thread's looper. Focus is
            // unlocked before PictureTaken is posted; the JPEG itself arrives through
            // onStillCaptureImageAvailable.
            session.capture(builder.build(), object : CaptureCallback() {
                override fun onCaptureCompleted(
                    session: CameraCaptureSession,
                    request: CaptureRequest,
                    result: TotalCaptureResult
                ) {
                    unlockFocus()

                    state.postValue(MNCCameraState.PictureTaken)
                }
            }, null)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Posts WaitingPrecapture and sends one request with the AE precapture trigger, whose results
     * feed back into checkStillCaptureState.
     */
    private fun runPrecaptureSequence() {
        cameraSession ?: return
        cameraRequestBuilder ?: return

        state.postValue(MNCCameraState.WaitingPrecapture)

        try {
            cameraRequestBuilder!!.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START)

            cameraSession!!.capture(cameraRequestBuilder!!.build(), onPrepareStillCaptureCallback, backgroundHandler)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Every window and display lookup goes through here, so none of them work after the activity
     * has been collected.
     */
    private fun getActivity(): Activity  {
        return activityRef?.get() ?: throw IllegalStateException("activity is null")
    }

    /**
     * Picks the first camera that faces targetLensFacing and has a stream configuration map, then
     * stops. As side effects it replaces stillCaptureReader and isAfModeSupported. Any exception
     * is printed and the profile built so far, possibly null, is returned.
     */
    private fun chooseCamera(cameraManager: CameraManager, targetLensFacing: Int): CameraProfile? {
        var cameraProfile: CameraProfile? = null

        try {
            val cameraIds: Array<String> = cameraManager.cameraIdList

            for (i: Int in cameraIds.indices) {
                val id: String = cameraIds[i]
                val characteristics: CameraCharacteristics = cameraManager.getCameraCharacteristics(id)

                // Skip cameras that don't face the requested direction.
                if (characteristics.get(CameraCharacteristics.LENS_FACING) != targetLensFacing) continue

                val streamConfigMap: StreamConfigurationMap? = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)

                // Skip if stream map can't be found.
                streamConfigMap ?: continue

                // Starts as true and turns false only for a device that lists CONTROL_AF_MODE_OFF
                // as its single mode; a missing list counts as supported.
                var afModeSupported: Boolean = true
                val afAvailableModes: IntArray? = characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES)
                // AF is unsupported when OFF is the only available mode.
                if (afAvailableModes != null &&
                    afAvailableModes.size == 1 &&
                    afAvailableModes[0] == CaptureRequest.CONTROL_AF_MODE_OFF) {
                    afModeSupported = false
                }

                // Choose the largest JPEG size for still captures.
                val jpegSizes: Array<Size> = streamConfigMap.getOutputSizes(ImageFormat.JPEG)
                // Throws if the camera lists no JPEG sizes; the catch below then returns null.
                val maxSize: Size = chooseCaptureSize(jpegSizes)

                // Holds at most 2 JPEGs; this reader is the still target for the life of the
                // opened camera and is closed by closeCamera.
                val imageReader: ImageReader = ImageReader.newInstance(maxSize.width,
                    maxSize.height,
                    ImageFormat.JPEG,
                    /*maxImages*/ 2).apply {
                    this.setOnImageAvailableListener(onStillCaptureImageAvailable, backgroundHandler)
                }
                this.stillCaptureReader = imageReader

                // Check whether the display and sensor orientations require swapped dimensions.
                val windowManager: WindowManager = getActivity().windowManager
                val defaultDisplay: Display = windowManager.defaultDisplay
                val displayRotation: Int = defaultDisplay.rotation

                // A missing sensor orientation counts as 0, which matters for the swap check and
                // for the JPEG rotation later.
                val cameraOrientation: Int = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION) ?: 0
                var swappedDimensions: Boolean = false

                // The swap is needed when the display and sensor disagree on landscape versus
                // portrait, for example a portrait display at ROTATION_0 with a 90-degree sensor.
                when (displayRotation) {
                    Surface.ROTATION_0,
                    Surface.ROTATION_180 -> {
                        if (cameraOrientation == 90 || cameraOrientation == 270) {
                            swappedDimensions = true
                        }
                    }
                    Surface.ROTATION_90,
                    Surface.ROTATION_270 -> {
                        if (cameraOrientation == 0 || cameraOrientation == 180) {
                            swappedDimensions = true
                        }
                    }
                }

                val displaySize: Point = Point()
                getActivity().windowManager.defaultDisplay.getSize(displaySize)

                val tempRotatedPreviewWidth: Int = displaySize.x
                val tempRotatedPreviewHeight: Int = displaySize.y

                // Example: a 1080x2340 display with swapped dimensions becomes 2340x1080, in the
                // sensor's landscape frame.
                displaySize.x = if (swappedDimensions) tempRotatedPreviewHeight else tempRotatedPreviewWidth
                displaySize.y = if (swappedDimensions) tempRotatedPreviewWidth else tempRotatedPreviewHeight

                // Caps the target at 1920x1080, so the 2340x1080 example becomes 1920x1080, then
                // asks CameraUtils.choosePreviewSize to pick among the texture sizes, with 640x480
                // and the JPEG size passed as the other two arguments.
                val defaultSize: Size = Size(displaySize.x, displaySize.y).let {
                    val maxWidth: Int = if (it.width > 1920) 1920 else it.width
                    val maxHeight = if (it.height > 1080) 1080 else it.height

                    val allSizes = streamConfigMap.getOutputSizes(SurfaceTexture::class.java)
                    CameraUtils.choosePreviewSize(allSizes, Size(640, 480), Size(maxWidth, maxHeight), maxSize)
                }

                cameraProfile = CameraProfile(id, cameraOrientation, defaultSize, maxSize, afModeSupported, targetLensFacing)
                this.isAfModeSupported = afModeSupported

                // Only the first suitable camera is used, even if others face the same way.
                break
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        return cameraProfile
    }

    /**
     * Sends an AF cancel through the shared builder so focus is no longer held by the earlier
     * trigger. Skipped without autofocus, because no trigger was sent then.
     */
    private fun unlockFocus() {
        cameraRequestBuilder ?: return
        cameraSession ?: return

        try {
            if (isAfModeSupported) {
                cameraRequestBuilder!!.set(CaptureRequest.CONTROL_AF_TRIGGER,
                    CaptureRequest.CONTROL_AF_TRIGGER_CANCEL)

                cameraSession!!.capture(cameraRequestBuilder!!.build(), onPrepareStillCaptureCallback, backgroundHandler)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Returns the entry with the largest width times height; ties keep the earlier one.
     */
    private fun chooseCaptureSize(choices: Array<Size>): Size {
        if (choices.isNotEmpty()) {
            var max: Size? = null
            // Seeded from the first entry, so max stays null if nothing larger follows and the
            // fallback below returns that first entry.
            var maxAreaSize: Int = choices[0].let { it.width * it.height }

            for (i: Int in 1 until choices.size) {
                val choice: Size = choices[i]
                val choiceSize = choice.let { it.width * it.height }

                if (maxAreaSize < choiceSize) {
                    max = choice
                    maxAreaSize = choiceSize
                }
            }

            return max ?: choices[0]
        }

        // Reached only for an empty array, where first() throws NoSuchElementException.
        return choices.first()
    }

    /**
     * Each call makes a new thread and handler and overwrites the old references, so it must be
     * paired with stopBackgroundThread.
     */
    private fun startBackgroundThread() {
        val thread: HandlerThread = HandlerThread("cameraBackgroundThread").apply {
            this.start()
        }

        backgroundHandler = Handler(thread.looper)
        backgroundThread = thread
    }

    /**
     * quitSafely lets messages already queued run, and join waits for the thread to exit. An
     * interrupt leaves the handler and thread fields as they were.
     */
    private fun stopBackgroundThread() {
        backgroundThread?.quitSafely()
        try {
            backgroundThread?.also {
                it.join()
                backgroundThread = null
            }

            backgroundHandler = null
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
    }

}
