/*
 * Turns camera frames or picture files into object detections and publishes them to the view layer
 * through LiveData. initialize builds matrices that map camera frames to the view, to a 416x416
 * recognizer bitmap and to a 600x600 query bitmap. It must run before realtime or file prediction,
 * because both return early otherwise. Each input path draws into those two shared bitmaps and
 * then calls schedulePrediction, which runs the recognizer on a background coroutine, maps the
 * boxes into view coordinates and posts them. The busy flag drops realtime frames while a
 * prediction is pending, and saveQueryImage later writes the query bitmap out as a JPEG.
 */
package com.yahoo.mobile.client.android.monocle.imagesearch.viewmodel

import android.annotation.TargetApi
import androidx.lifecycle.MutableLiveData
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.RectF
import android.media.Image
import android.media.ImageReader
import android.os.Build
import android.os.SystemClock
import com.yahoo.mobile.client.android.monocle.imagesearch.model.DetectionMode
import com.yahoo.mobile.client.android.monocle.imagesearch.model.MNCBoundingBoxLabel
import com.yahoo.mobile.client.android.monocle.imagesearch.recognition.MNCRecognizer
import com.yahoo.mobile.client.android.monocle.imagesearch.util.DebugLogger
import com.yahoo.mobile.client.android.monocle.imagesearch.util.ImageUtils
import com.yahoo.mobile.client.android.monocle.imagesearch.util.ModelFileStore
import com.yahoo.mobile.client.android.monocle.imagesearch.util.ScaleMode
import com.yahoo.mobile.client.android.monocle.viewmodel.MNCViewModel
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class MNCDetectionViewModel(private val recognizer: MNCRecognizer) : MNCViewModel() {

    /**
     * These stay null until initialize runs, and the realtime and file paths check them to tell
     * whether it has.
     */
    private var viewWidth: Int? = null
    private var viewHeight: Int? = null
    private var frameWidth: Int? = null
    private var frameHeight: Int? = null
    private var screenOrientation: Int? = null
    private var sensorOrientation: Int? = null

    /**
     * Time taken by the last recognize call plus box mapping, measured with uptimeMillis.
     */
    private var predictionTimeMs: Long = 0
    /**
     * Kept so that a newer prediction can cancel the one still queued.
     */
    private var predictionJob: Job? = null

    val detectionMode: MutableLiveData<DetectionMode> = MutableLiveData()
    val focusTipEnabled: MutableLiveData<Boolean> = MutableLiveData()
    val focusTipVisible: MutableLiveData<Boolean> = MutableLiveData()
    val detectedObjects: MutableLiveData<List<MNCBoundingBoxLabel>> = MutableLiveData()

    /**
     * Built in initialize as the inverse of the frame-to-view Fit matrix followed by the
     * frame-to-view CenterCrop matrix, so a point placed by Fit ends up where CenterCrop would put
     * it.
     */
    val displayMatrix = Matrix()

    /**
     * Input for the recognizer. It is lazy, so it is allocated on first use, which is the width
     * read inside initialize.
     */
    private val bitmapForPrediction by lazy { Bitmap.createBitmap(416, 416, Bitmap.Config.ARGB_8888) }
    /**
     * Holds the same view content at a larger size, and saveQueryImage writes it to disk.
     */
    private val bitmapForQuery by lazy { Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888) }
    /**
     * Set when a frame or picture is accepted and cleared when schedulePrediction finishes or
     * fails; realtime frames that arrive in between are closed unused.
     */
    private val busy = AtomicBoolean()
    /**
     * It has one permit, so only one coroutine at a time runs recognize over the shared prediction
     * bitmap.
     */
    private val predictionLock = Semaphore(1)

    /**
     * initialize rebuilds each of these, and they are valid only for the frame size and
     * orientations passed there.
     */
    private val predictionMatrix = Matrix()
    private val cropMatrix = Matrix()
    private val queryMatrix = Matrix()
    private val fitPredictionMatrix = Matrix()
    /**
     * Maps points from prediction-bitmap space to query-bitmap space by undoing predictionMatrix
     * and then applying queryMatrix.
     */
    private val previewToQueryMatrix = Matrix()

    /**
     * The bitmaps are recycled and the recognizer is closed here, so no prediction or save may run
     * after the ViewModel is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        bitmapForPrediction.recycle()
        bitmapForQuery.recycle()
        recognizer.close()
    }

    /**
     * Setting value directly requires the main thread; the coroutine below uses postValue because
     * it runs on IO.
     */
    fun scheduleFocusTip() {
        focusTipEnabled.value = true

        // The tip is enabled for 3000 ms. If nothing has been detected by then, it is shown for
        // another 3000 ms and then hidden, so the whole sequence lasts at most 6 seconds.
        launch(Dispatchers.IO) {
            delay(TimeUnit.SECONDS.toMillis(3))
            focusTipEnabled.postValue(false)
            // The focus tip is only shown while nothing has been detected.
            if (detectedObjects.value.isNullOrEmpty()) {
                focusTipVisible.postValue(true)
                delay(TimeUnit.SECONDS.toMillis(3))
                focusTipVisible.postValue(false)
            }
        }
    }

    /**
     * Precomputes every transform so that per-frame work is only bitmap draws; call it again
     * whenever the frame size, view size or either orientation changes.
     */
    fun initialize(frameWidth: Int, frameHeight: Int, sensorOrientation: Int, viewWidth: Int, viewHeight: Int, screenOrientation: Int) {
        DebugLogger.log("Sensor orientation: $sensorOrientation, Screen orientation: ${this@MNCDetectionViewModel.screenOrientation}")
        DebugLogger.log("Initializing at size ${frameWidth}x$frameHeight")

        // postConcat applies its argument after the existing matrix, so each chain below reads in
        // order: first the crop into the view, then the view into the target bitmap.
        cropMatrix.set(ImageUtils.createMatrix(frameWidth, frameHeight, sensorOrientation, viewWidth, viewHeight, screenOrientation, ScaleMode.CenterCrop))

        // The frame goes into the view with CenterCrop and the view goes into the 416x416 bitmap
        // with Fit, so the recognizer sees what is visible on screen.
        predictionMatrix.set(cropMatrix)
        predictionMatrix.postConcat(ImageUtils.createMatrix(viewWidth, viewHeight, screenOrientation, bitmapForPrediction.width, bitmapForPrediction.height, 0, ScaleMode.Fit))

        displayMatrix.reset()
        ImageUtils.createMatrix(frameWidth, frameHeight, sensorOrientation, viewWidth, viewHeight, screenOrientation, ScaleMode.Fit).invert(displayMatrix)
        displayMatrix.postConcat(ImageUtils.createMatrix(frameWidth, frameHeight, sensorOrientation, viewWidth, viewHeight, screenOrientation, ScaleMode.CenterCrop))

        // Uses the same crop, but fits the view into the 600x600 query bitmap with CenterInside.
        queryMatrix.set(cropMatrix)
        queryMatrix.postConcat(ImageUtils.createMatrix(viewWidth, viewHeight, screenOrientation, bitmapForQuery.width, bitmapForQuery.height, 0, ScaleMode.CenterInside))

        // Detection boxes come back in prediction-bitmap coordinates, and this matrix moves a box
        // onto the query bitmap without going back through the camera frame.
        previewToQueryMatrix.reset()
        predictionMatrix.invert(previewToQueryMatrix)
        previewToQueryMatrix.postConcat(queryMatrix)

        // Maps recognizer boxes from the 416x416 bitmap into view coordinates, and both the
        // realtime and file paths use it.
        fitPredictionMatrix.set(ImageUtils.createMatrix(bitmapForPrediction.width, bitmapForPrediction.height, 0, viewWidth, viewHeight, screenOrientation, ScaleMode.Fit))

        this.viewWidth = viewWidth
        this.viewHeight = viewHeight
        this.frameWidth = frameWidth
        this.frameHeight = frameHeight
        this.screenOrientation = screenOrientation
        this.sensorOrientation = sensorOrientation
    }

    /**
     * Called once per frame. It returns without doing anything before initialize, when no frame is
     * ready, while busy, or when the mode is not RealtimeDetection.
     */
    fun runRealtimeDetection(reader: ImageReader, debug: Boolean) {
        if (viewWidth == null || viewHeight == null) {
            // Haven't called initialize().
            return
        }

        var image: Image? = null

        try {
            // acquireLatestImage skips older queued frames and returns null when none is ready;
            // each acquired image must be closed so the reader can reuse its buffer.
            image = reader.acquireLatestImage() ?: return

            if (busy.get() || detectionMode.value != DetectionMode.RealtimeDetection) {
                image.close()
                return
            }

            busy.set(true)

            val inputBitmap = ImageUtils.imageToBitmap(image)

            // Both shared bitmaps are overwritten from the same frame, so they stay consistent
            // with the boxes that the next prediction produces.
            ImageUtils.drawBitmap(bitmapForPrediction, inputBitmap, predictionMatrix)
            ImageUtils.drawBitmap(bitmapForQuery, inputBitmap, queryMatrix)

            if (debug) {
                DebugLogger.saveRealtimeDebugImage(inputBitmap, cropMatrix, viewWidth, viewHeight, bitmapForPrediction, bitmapForQuery)
            }

            // The full-frame bitmap is needed only for these draws, so it is freed before
            // prediction starts.
            inputBitmap.recycle()

            image.close()

            // busy stays true until the coroutine launched here clears it.
            schedulePrediction(fitPredictionMatrix, previewToQueryMatrix)
        } catch (e: Throwable) {
            e.printStackTrace()
            image?.close()
        }
    }

    /**
     * busy is set first so that realtime frames stop overwriting the shared bitmaps while the
     * capture is handled.
     */
    fun takePicture(reader: ImageReader, debug: Boolean, onPreviewReady: (Bitmap, Matrix) -> Unit) {
        busy.set(true)

        // The first plane's bytes are written unchanged to this file and then decoded by
        // predictFromFile; a write failure is only logged, and decoding still goes ahead.
        val pictureFile = ModelFileStore.fileFor("2-0-capture.jpg")
        var image: Image? = null

        try {
            image = reader.acquireNextImage()

            DebugLogger.log("Save captured picture to ${pictureFile.absolutePath}")

            try {
                val plane = image.planes[0]
                val pixelBuffer = plane.buffer
                val pixelBytes = ByteArray(pixelBuffer.remaining())
                pixelBuffer.get(pixelBytes)

                FileOutputStream(pictureFile).use { output ->
                    output.write(pixelBytes)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }

            image.close()
        } catch (e: Throwable) {
            e.printStackTrace()
            image?.close()
        }

        // On success the mode becomes PictureTakenPredicted, and realtime frames are then ignored
        // because they run only in RealtimeDetection mode.
        predictFromFile(pictureFile, debug, onPreviewReady) {
            detectionMode.postValue(DetectionMode.PictureTakenPredicted)
        }
    }

    fun processPictureFile(file: File, debug: Boolean, onPreviewReady: (Bitmap, Matrix) -> Unit) {
        busy.set(true)
        predictFromFile(file, debug, onPreviewReady) {
            detectionMode.postValue(DetectionMode.PictureTakenPredicted)
        }
    }

    /**
     * The work runs on IO, and onCompleted is called from that coroutine rather than on the main
     * thread.
     */
    fun saveQueryImage(selectedLabel: MNCBoundingBoxLabel, debug: Boolean, onCompleted: (File) -> Unit) {
        launch(Dispatchers.IO) {
            try {
                // The label's detection box is mapped through the label's own matrix, and in debug
                // mode the result is drawn onto the query bitmap before it is saved.
                val labelRect = selectedLabel.run {
                    val boundingBoxRect = RectF(
                            detectedObject.boundingBox.left,
                            detectedObject.boundingBox.top,
                            detectedObject.boundingBox.right,
                            detectedObject.boundingBox.bottom
                    )
                    matrix.mapRect(boundingBoxRect)
                    boundingBoxRect
                }

                if (debug) {
                    DebugLogger.drawRect(bitmapForQuery, labelRect)
                }

                val fileName = "query.jpg"
                val file = ModelFileStore.fileFor(fileName)

                // Writes the whole 600x600 query bitmap at JPEG quality 70, replacing any earlier
                // query.jpg.
                FileOutputStream(file).use { out ->
                    bitmapForQuery.compress(Bitmap.CompressFormat.JPEG, 70, out)
                }

                onCompleted(file)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Decodes the file, hands the bitmap to the caller for preview, fills both shared bitmaps from
     * it and schedules a prediction; it returns early if initialize has not run.
     */
    private fun predictFromFile(file: File, debug: Boolean,
                                onPreviewReady: (Bitmap, Matrix) -> Unit,
                                onDone: () -> Unit) {

        val screenOrientation = screenOrientation ?: return
        val viewWidth = viewWidth ?: return
        val viewHeight = viewHeight ?: return

        try {
            val options = BitmapFactory.Options()
            // Sample size and rotation are read from the file itself, so these matrices use the
            // file's orientation instead of the sensor's.
            options.inSampleSize = ImageUtils.readSampleSize(file)

            val fileBitmap = BitmapFactory.decodeFile(file.absolutePath, options)
            val readOrientation = ImageUtils.readRotation(file)
            val captureViewMatrix = ImageUtils.createMatrix(fileBitmap.width, fileBitmap.height, readOrientation, viewWidth, viewHeight, screenOrientation, ScaleMode.CenterCrop)

            // onPreviewReady runs on the calling thread, before any prediction work starts.
            onPreviewReady(fileBitmap, captureViewMatrix)

            // Unlike the realtime path, the whole picture is fitted into the prediction bitmap
            // rather than only the cropped visible part.
            val pictureMatrix = ImageUtils.createMatrix(fileBitmap.width, fileBitmap.height, readOrientation, bitmapForPrediction.width, bitmapForPrediction.height, 0, ScaleMode.Fit)
            ImageUtils.drawBitmap(bitmapForPrediction, fileBitmap, pictureMatrix)

            val pictureQueryMatrix = ImageUtils.createMatrix(fileBitmap.width, fileBitmap.height, readOrientation, bitmapForQuery.width, bitmapForQuery.height, 0, ScaleMode.CenterInside)
            ImageUtils.drawBitmap(bitmapForQuery, fileBitmap, pictureQueryMatrix)

            // A local matrix is used here so that the previewToQueryMatrix field keeps its value
            // for realtime frames.
            val previewToQueryMatrix = Matrix()
            pictureMatrix.invert(previewToQueryMatrix)
            previewToQueryMatrix.postConcat(pictureQueryMatrix)

            if (debug) {
                DebugLogger.saveDebugImage(fileBitmap, captureViewMatrix, viewWidth, viewHeight, bitmapForPrediction, bitmapForQuery)
            }

            schedulePrediction(fitPredictionMatrix, previewToQueryMatrix, onDone)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * onComplete runs on the IO coroutine, only after a successful recognize and after busy has
     * been cleared.
     */
    private fun schedulePrediction(viewMatrix: Matrix, labelMatrix: Matrix, onComplete: () -> Unit = {}) {
        // Cancelling stops a job only if its body has not started; a job already inside recognize
        // keeps running, which is why the semaphore is also needed.
        predictionJob?.cancel()
        predictionJob = launch(Dispatchers.IO) {
            try {
                predictionLock.acquire()

                val predictionStart = SystemClock.uptimeMillis()
                val predictionResults = recognizer.recognize(bitmapForPrediction)
                val detectedObjectList = predictionResults.map { detectedObject ->
                    val boundingBoxRect = RectF(
                            detectedObject.boundingBox.left,
                            detectedObject.boundingBox.top,
                            detectedObject.boundingBox.right,
                            detectedObject.boundingBox.bottom
                    )
                    viewMatrix.mapRect(boundingBoxRect)
                    MNCBoundingBoxLabel(detectedObject, labelMatrix, boundingBoxRect)
                }
                // For example, a start of 1000 and an end of 1250 give 250 ms.
                predictionTimeMs = SystemClock.uptimeMillis() - predictionStart

                detectedObjects.postValue(detectedObjectList)
                busy.set(false)

                onComplete()
            } catch (e: Throwable) {
                e.printStackTrace()
                busy.set(false)
            } finally {
                // The permit is released in finally so that it is returned after both success and
                // failure.
                predictionLock.release()
            }
        }
    }
}
