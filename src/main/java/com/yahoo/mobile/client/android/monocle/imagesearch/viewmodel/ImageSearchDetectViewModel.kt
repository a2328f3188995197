/*
 * Runs object detection on live preview frames, captured pictures and picked image files, and
 * publishes the boxes found, in preview-view coordinates, through LiveData. Each source is drawn
 * through a chain of matrices into one shared prediction bitmap read by the recognizer and one
 * shared query bitmap that is later encoded as a JPEG. A one-permit semaphore guards the
 * recognizer run, drawing in the file path, and recycling. setPreviewSize must run first: until it
 * stores the view size, file predictions end at once and preview frames are ignored. An atomic
 * busy flag drops live frames while a prediction is pending, and each new prediction cancels the
 * previous job.
 */
package com.yahoo.mobile.client.android.monocle.imagesearch.viewmodel

import android.annotation.TargetApi
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.RectF
import android.media.Image
import android.media.ImageReader
import android.os.SystemClock
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.monocle.imagesearch.model.BoundingBoxLabel
import com.yahoo.mobile.client.android.monocle.imagesearch.model.DetectionState
import com.yahoo.mobile.client.android.monocle.imagesearch.operation.Yolo3Recognizer
import com.yahoo.mobile.client.android.monocle.imagesearch.utils.ImageSearchDebugUtils
import com.yahoo.mobile.client.android.monocle.imagesearch.utils.MNCTransformScaleType
import com.yahoo.mobile.client.android.monocle.imagesearch.utils.TransformUtils
import com.yahoo.mobile.client.android.monocle.util.FileUtils
import java.io.File
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Owns the recognizer passed in, because onCleared closes it.
 */
@TargetApi(21)
class ImageSearchDetectViewModel(private val recognizer: Yolo3Recognizer) : ViewModel() {

    companion object {

        // Size of the bitmap fed to the recognizer.
        private const val PREDICTION_INPUT_WIDTH = 416
        private const val PREDICTION_INPUT_HEIGHT = 416

        /**
         * Size of the bitmap that prepareQueryArgs encodes, and the space of the rect it passes to
         * its callback.
         */
        private const val QUERY_WIDTH = 600
        private const val QUERY_HEIGHT = 600

    }

    /**
     * Preview frames reach the recognizer only in RealtimeDetection, and scheduleFocusTip shows
     * the popover tip only in that state.
     */
    val viewState = MutableLiveData<DetectionState>()

    val focusTipVisible = MutableLiveData<Boolean>()
    val popoverTipVisible = MutableLiveData<Boolean>()

    /**
     * Each prediction posts its whole list here and replaces the previous one; an empty list is
     * posted when the recognizer finds nothing.
     */
    val inferenceResults = MutableLiveData<List<BoundingBoxLabel>>()

    /**
     * Inverse of a Fit placement of the frame followed by its CenterCrop placement, so content
     * laid out with Fit lands where the cropped preview shows it.
     */
    val textureToPreviewMatrix = Matrix()
    /**
     * Maps view coordinates into the 600x600 query bitmap using CenterInside.
     */
    val previewToQueryMatrix = Matrix()
    private var lastProcessingTimeMs = 0L

    private val bitmapForPrediction by lazy {
        Bitmap.createBitmap(PREDICTION_INPUT_WIDTH, PREDICTION_INPUT_HEIGHT, Bitmap.Config.ARGB_8888)
    }
    private val bitmapForQuery by lazy {
        Bitmap.createBitmap(QUERY_WIDTH, QUERY_HEIGHT, Bitmap.Config.ARGB_8888)
    }

    /**
     * Set when a prediction starts and cleared when it finishes or fails; the picker and capture
     * paths set it too, so live frames pause during them.
     */
    private val isComputing = AtomicBoolean()

    /**
     * One permit: serializes the recognizer run, the file path's drawing into the shared bitmaps,
     * and recycling them in onCleared.
     */
    private val predictionLock = Semaphore(1)

    /**
     * Kept so the next schedulePrediction can cancel a run that is still waiting.
     */
    private var predictionJob: Job? = null

    /**
     * Null until setPreviewSize; the predict methods return early while the ones they need are
     * null.
     */
    private var viewWidth: Int? = null
    private var viewHeight: Int? = null
    private var bufferWidth: Int? = null
    private var bufferHeight: Int? = null
    private var displayRotation: Int? = null
    private var sensorOrientation: Int? = null

    private val frameToPredictionMatrix = Matrix()
    private val frameToPreviewMatrix = Matrix()
    private val frameToQueryMatrix = Matrix()
    /**
     * Inverse of previewToPredictionMatrix; both the live and file paths use it because both reach
     * the prediction bitmap through the preview layout.
     */
    private val inferenceToPreviewMatrix = Matrix()
    private val realtimeInferenceToQueryMatrix = Matrix()
    private val previewToPredictionMatrix = Matrix()

    private val fileToPredictionMatrix = Matrix()
    private val fileToPreviewMatrix = Matrix()
    private val fileToQueryMatrix = Matrix()

    private fun predictFromFile(
        file: File,
        debugMode: Boolean = false,
        onPreviewReadyInBackground: (Bitmap, Matrix) -> Unit,
        onPredictCompleted: () -> Unit
    ) {
        // Without a prior setPreviewSize there is no target layout, but the flag is still cleared
        // and the caller still gets onPredictCompleted on the main thread.
        val displayRotation = displayRotation ?: return finishWithoutPrediction(onPredictCompleted)
        val viewWidth = viewWidth ?: return finishWithoutPrediction(onPredictCompleted)
        val viewHeight = viewHeight ?: return finishWithoutPrediction(onPredictCompleted)

        try {
            // The matrices below use the decoded, subsampled size, not the file's pixel size.
            val sampleSize = TransformUtils.calculateBitmapSampleSize(file)
            val options = BitmapFactory.Options().apply {
                inSampleSize = sampleSize
            }

            val bitmap = BitmapFactory.decodeFile(file.absolutePath, options)
            val exifRotation = TransformUtils.getExifRotation(file)

            // If decodeFile returns null, this line throws and the catch below ends the run.
            val w = bitmap.width
            val h = bitmap.height
            val t = MNCTransformScaleType.CenterCrop
            fileToPreviewMatrix.set(
                TransformUtils.createMatrix(w, h, exifRotation, viewWidth, viewHeight, displayRotation, t)
            )

            // Called synchronously on the caller's thread before the lock is taken, so the picture
            // can be shown while prediction is still pending.
            onPreviewReadyInBackground(bitmap, fileToPreviewMatrix)

            fileToPredictionMatrix.apply {
                set(fileToPreviewMatrix)
                postConcat(previewToPredictionMatrix)
            }

            // Blocks until no recognizer run holds the shared bitmaps.
            predictionLock.acquire()
            try {
                TransformUtils.applyTransformToBitmap(bitmapForPrediction, bitmap, fileToPredictionMatrix)
                fileToQueryMatrix.apply {
                    set(fileToPreviewMatrix)
                    postConcat(previewToQueryMatrix)
                }

                TransformUtils.applyTransformToBitmap(bitmapForQuery, bitmap, fileToQueryMatrix)
            } finally {
                predictionLock.release()
            }
            // Takes a recognizer box back into image space, then into query space; a new matrix is
            // built on every call. Example: if fileToPrediction scales by 0.5 and fileToQuery by
            // 0.75, a box edge at x 100 maps to image x 200, then query x 150.
            val filePredictToQueryMatrix = Matrix()
            fileToPredictionMatrix.invert(filePredictToQueryMatrix)
            filePredictToQueryMatrix.postConcat(fileToQueryMatrix)

            if (debugMode) {
                ImageSearchDebugUtils.saveFilePictures(
                    bitmap, fileToPreviewMatrix,
                    viewWidth, viewHeight,
                    bitmapForPrediction, bitmapForQuery
                )
            }

            schedulePrediction(
                inferenceToPreviewMatrix,
                filePredictToQueryMatrix,
                onPredictCompleted
            )
        } catch (t: Throwable) {
            // Any failure, including decoding or drawing, still clears the flag and reports
            // completion.
            t.printStackTrace()
            finishWithoutPrediction(onPredictCompleted)
        }
    }

    /**
     * The flag clears at once, but the callback runs later on the main thread.
     */
    private fun finishWithoutPrediction(onPredictCompleted: () -> Unit) {
        isComputing.set(false)
        viewModelScope.launch(Dispatchers.Main) { onPredictCompleted() }
    }

    private fun schedulePrediction(inferenceToPreviewMatrix: Matrix, inferenceToQueryMatrix: Matrix, onCompleted: () -> Unit = {}) {
        // Cancel can't interrupt a job blocked in acquire, but the check after acquire stops it
        // before the recognizer runs.
        predictionJob?.cancel()

        predictionJob = viewModelScope.launch(Dispatchers.IO) {
            predictionLock.runCatching {
                acquire()
                ensureActive()

                val start = SystemClock.uptimeMillis()
                // Each box comes back in prediction-bitmap space. Example: if previewToPrediction
                // scaled by 0.25, the inverse scales by 4, so an edge at 100 lands at view x 400.
                val predicts = recognizer.predict(bitmapForPrediction).map {
                    val resultInPreviewCoords = it.rect.run { RectF(minX, minY, maxX, maxY) }.also { rect ->
                        inferenceToPreviewMatrix.mapRect(rect)
                    }

                    // The raw recognition rect is kept, so prepareQueryArgs can map it through
                    // boxToQueryMatrix later.
                    BoundingBoxLabel(
                        recognition = it,
                        boxToQueryMatrix = inferenceToQueryMatrix,
                        viewRect = resultInPreviewCoords
                    )
                }
                lastProcessingTimeMs = SystemClock.uptimeMillis() - start

                // postValue because this runs on an IO thread.
                inferenceResults.postValue(predicts)

                // Cleared before the callback, so the next preview frame can start a run.
                isComputing.set(false)

                withContext(Dispatchers.Main) { onCompleted() }
            }.onFailure {
                it.printStackTrace()
                // A cancelled job was replaced by a newer one, which owns the flag and the callback
                if (it !is CancellationException) finishWithoutPrediction(onCompleted)
            }
            // Runs after both success and failure, so the permit is returned even if the
            // recognizer throws.
            predictionLock.release()
        }
    }

    /**
     * Decoding and drawing run on the calling thread; only the recognizer runs on IO.
     */
    fun predictFromPhotoPicker(file: File, debugMode: Boolean = false, onPreviewReadyInBackground: (Bitmap, Matrix) -> Unit, onPredictCompleted: () -> Unit) {
        isComputing.set(true)
        predictFromFile(file, debugMode, onPreviewReadyInBackground, onPredictCompleted)
    }

    fun predictFromPictureTaken(
        reader: ImageReader,
        debugMode: Boolean = false,
        onPreviewReadyInBackground: (Bitmap, Matrix) -> Unit,
        onPredictCompleted: () -> Unit
    ) {
        isComputing.set(true)

        // The first plane's bytes are written as they are and decoded later with BitmapFactory, so
        // the reader has to deliver an encoded image.
        val captureFile = FileUtils.createCacheFile(fileName = "2-0-capture.jpg")

        var image: Image? = null
        try {
            val capturedImage = reader.acquireNextImage()
            image = capturedImage
            // Store image on disk.
            ImageSearchDebugUtils.log("Save captured picture to ${captureFile.absolutePath}")
            // A failed write is only logged; if the file then can't be decoded, predictFromFile
            // ends without a prediction.
            runCatching {
                capturedImage.planes[0].buffer.run {
                    val bytes = ByteArray(remaining())
                    get(bytes)
                    captureFile.outputStream().use { it.write(bytes) }
                }
            }.onFailure {
                it.printStackTrace()
            }
            capturedImage.close()
        } catch (t: Throwable) {
            t.printStackTrace()
            image?.close()
        }

        // Reached even when acquiring the image failed, so the completion callback still fires.
        predictFromFile(captureFile, debugMode, onPreviewReadyInBackground, onPredictCompleted)
    }

    fun predictFromPreviewFrame(reader: ImageReader, debugMode: Boolean = false) {
        val viewWidth = viewWidth ?: return
        val viewHeight = viewHeight ?: return
        var image: Image? = null
        try {
            // Skips older queued images and returns null when none is ready.
            image = reader.acquireLatestImage()
            if (image != null) {
                // Each exit path closes the image; otherwise the reader runs out of buffers.
                if (isComputing.get() || viewState.value != DetectionState.RealtimeDetection) {
                    image.close()
                    return
                }
                isComputing.set(true)

                val rawBitmap = TransformUtils.createBitmapFromYuvFrame(image)
                TransformUtils.applyTransformToBitmap(bitmapForPrediction, rawBitmap, frameToPredictionMatrix)
                TransformUtils.applyTransformToBitmap(bitmapForQuery, rawBitmap, frameToQueryMatrix)

                if (debugMode) {
                    ImageSearchDebugUtils.saveRealtimePictures(
                        rawBitmap,
                        frameToPreviewMatrix,
                        viewWidth,
                        viewHeight,
                        bitmapForPrediction,
                        bitmapForQuery
                    )
                }

                // The recognizer reads only the prediction bitmap, so both sources are released
                // first. Live runs pass no callback; results arrive only through inferenceResults.
                rawBitmap.recycle()
                image.close()

                // predict
                schedulePrediction(inferenceToPreviewMatrix, realtimeInferenceToQueryMatrix)
            }
        } catch (t: Throwable) {
            t.printStackTrace()
            image?.close()
        }
    }

    /**
     * The callback runs on the main thread and is skipped if anything throws. The JPEG is encoded
     * from whatever the shared query bitmap holds when this runs.
     */
    fun prepareQueryArgs(selectedLabel: BoundingBoxLabel, debugMode: Boolean = false, onCompleted: (File, RectF) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                val cropRect = selectedLabel.recognition.rect.run { RectF(minX, minY, maxX, maxY) }.apply {
                    selectedLabel.boxToQueryMatrix.mapRect(this)
                }

                if (debugMode) {
                    ImageSearchDebugUtils.saveQueryPicture(bitmapForQuery, cropRect)
                }

                val file = FileUtils.createCacheFile("query.jpg")
                file.outputStream().use {
                    bitmapForQuery.compress(Bitmap.CompressFormat.JPEG, 70, it)
                }.also {
                    withContext(Dispatchers.Main) {
                        onCompleted(file, cropRect)
                    }
                }
            }.onFailure {
                it.printStackTrace()
            }
        }
    }

    /**
     * Sets LiveData directly, so this must be called on the main thread. The popover appears only
     * if no boxes have been found and real-time detection is still on.
     */
    fun scheduleFocusTip() {
        focusTipVisible.value = true

        viewModelScope.launch(Dispatchers.IO) {
            delay(TimeUnit.SECONDS.toMillis(3))

            focusTipVisible.postValue(false)

            if (inferenceResults.value.isNullOrEmpty() && viewState.value == DetectionState.RealtimeDetection) {
                popoverTipVisible.postValue(true)
                delay(TimeUnit.SECONDS.toMillis(3))
                popoverTipVisible.postValue(false)
            }
        }
    }

    /**
     * Builds every matrix from the frame size, sensor orientation, view size and display rotation.
     * A later call replaces them all.
     */
    fun setPreviewSize(bufferWidth: Int, bufferHeight: Int, sensorOrientation: Int, viewWidth: Int, viewHeight: Int, displayRotation: Int) {
        ImageSearchDebugUtils.log("Sensor orientation: $sensorOrientation, Screen orientation: $displayRotation")

        ImageSearchDebugUtils.log("Initializing at size ${bufferWidth}x$bufferHeight")
        frameToPreviewMatrix.apply {
            val t = MNCTransformScaleType.CenterCrop
            set(TransformUtils.createMatrix(bufferWidth, bufferHeight, sensorOrientation, viewWidth, viewHeight, displayRotation, t))
        }

        // Frame to view, then view to the 416 bitmap with Fit; postConcat applies its argument
        // after the current matrix.
        frameToPredictionMatrix.apply {
            val w = bitmapForPrediction.width
            val h = bitmapForPrediction.height
            val t = MNCTransformScaleType.Fit
            previewToPredictionMatrix.set(TransformUtils.createMatrix(viewWidth, viewHeight, displayRotation, w, h, 0, t))
            set(frameToPreviewMatrix)
            postConcat(previewToPredictionMatrix)
        }

        frameToPreviewMatrix.run {
            textureToPreviewMatrix.reset()
            val t = MNCTransformScaleType.Fit
            val textureToFrameMatrix = TransformUtils.createMatrix(bufferWidth, bufferHeight, sensorOrientation, viewWidth, viewHeight, displayRotation, t)
            textureToFrameMatrix.invert(textureToPreviewMatrix)
            textureToPreviewMatrix.postConcat(frameToPreviewMatrix)
        }

        frameToQueryMatrix.apply {
            val w = bitmapForQuery.width
            val h = bitmapForQuery.height
            val t = MNCTransformScaleType.CenterInside
            previewToQueryMatrix.set(TransformUtils.createMatrix(viewWidth, viewHeight, displayRotation, w, h, 0, t))
            set(frameToPreviewMatrix)
            postConcat(previewToQueryMatrix)
        }

        // Takes a recognizer box back to frame space, then places it in the query bitmap.
        realtimeInferenceToQueryMatrix.apply {
            reset()
            frameToPredictionMatrix.invert(this)
            postConcat(frameToQueryMatrix)
        }

        previewToPredictionMatrix.invert(inferenceToPreviewMatrix)

        // Assigned only after every matrix is built, because the predict methods treat these
        // fields as the readiness check.
        this.viewWidth = viewWidth
        this.viewHeight = viewHeight
        this.bufferWidth = bufferWidth
        this.bufferHeight = bufferHeight
        this.displayRotation = displayRotation
        this.sensorOrientation = sensorOrientation
    }

    override fun onCleared() {
        super.onCleared()

        // tryAcquire doesn't wait: if a run holds the lock, the bitmaps aren't recycled under it.
        // The recognizer is closed in either case.
        if (predictionLock.tryAcquire()) {
            bitmapForPrediction.recycle()
            bitmapForQuery.recycle()
            predictionLock.release()
        }

        recognizer.close()
    }

}
