/*
 * Debug helpers for image search that build a recognizer from bundled assets with fixed
 * thresholds, return fixed model metadata, and dump intermediate bitmaps as full-quality JPEG
 * files into the public Downloads directory. Each save method goes through saveBitmap, which takes
 * its path from createTempFile and its folder from getTempFolder. So every image lands in
 * Downloads under a fixed name and replaces any earlier file of that name. Realtime frames use the
 * 1- prefix, picked pictures use 2-, and the boxed query image uses 3-. The second digit follows
 * the order in which the images are saved.
 */
package com.yahoo.mobile.client.android.monocle.imagesearch.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.os.Environment

import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDp
import com.yahoo.mobile.client.android.monocle.imagesearch.model.ModelCategory
import com.yahoo.mobile.client.android.monocle.imagesearch.model.ModelInfo
import com.yahoo.mobile.client.android.monocle.imagesearch.model.Yolo3IouTable
import com.yahoo.mobile.client.android.monocle.imagesearch.model.Yolo3ModelConfig
import com.yahoo.mobile.client.android.monocle.imagesearch.operation.Yolo3Classifier
import com.yahoo.mobile.client.android.monocle.imagesearch.operation.Yolo3Recognizer

import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader

object ImageSearchDebugUtils {

    // Create & Clean temp File
    private fun createTempFile(title: String): File {
        // Removing an old file of this name makes each dump replace the previous one.
        val tempFile = File(getTempFolder(), title)
        if (tempFile.exists()) {
            tempFile.delete()
        }
        return tempFile
    }

    // Create folder for saving screenshots
    private fun getTempFolder(): File {
        // The mkdirs result is ignored. If the folder cannot be made, the failure shows up as an
        // IOException when the output stream opens.
        val downloadFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        if (!downloadFolder.exists()) {
            downloadFolder.mkdirs()
        }
        return downloadFolder
    }

    // Save Screenshots to File
    @Throws(IOException::class)
    private fun saveBitmap(bitmap: Bitmap, title: String) {
        val outputFile = createTempFile(title)
        // use closes the stream even if compress throws. A false return from compress only skips
        // the log line.
        FileOutputStream(outputFile).use { out ->
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                println("bitmap has been saved.")
            }
            out.flush()
        }
    }

    // Create a yolo3 model with our latest model and iou config
    fun createRecognizer(): Yolo3Recognizer {
        // Reads one label per line. The list order fixes each label's index in the probability map
        // below.
        val labels = ContextRegistry.getApplicationContext().assets.open("labels.txt")
            .use { BufferedReader(InputStreamReader(it)).readLines() }

        val yolo3ModelData = Yolo3ModelConfig(
            modelPath = "file:///android_asset/1121-yolo.pb",
            labels = labels,
            inputNode = "input_1",
            outputNode1 = "k2tfout_0",
            outputNode2 = "k2tfout_1",
            outputNode3 = "k2tfout_2"
        )

        // Every label index gets the same 0.5 threshold, so three labels give {0=0.5, 1=0.5,
        // 2=0.5}.
        val labelProbConfig = labels.mapIndexed { index, _ -> index to 0.5f }.toMap()
        val ioUConfig = Yolo3IouTable.Builder().setIouThreshold(0.3f).build()

        val classifier = Yolo3Classifier(5, 10, labelProbConfig, iouTable = ioUConfig)
        return Yolo3Recognizer(yolo3ModelData, classifier)
    }

    // The latest modelInfo
    fun loadLatestModelInfo(): ModelInfo {
        // Fixed metadata with version and minimum version 1, and five categories numbered 1 to 5,
        // each with threshold 0.5.
        return ModelInfo(
            modelVersion = 1,
            modelMinVersion = 1,
            categories = listOf(
                ModelCategory(1, "上衣", threshold = 0.5f),
                ModelCategory(2, "下著", threshold = 0.5f),
                ModelCategory(3, "洋裝", threshold = 0.5f),
                ModelCategory(4, "外套", threshold = 0.5f),
                ModelCategory(5, "西裝", threshold = 0.5f)
            ),
            modelDownloadUrl = "https://cdn.example/zr/mlmodel/1121-yolo.pb",
            modelChecksum = "e691f067f5668bbfb7a8289bc4a37fa2"
        )
    }

    /*
     * Saves the intermediate images of a picked picture for debugging
     */
    @Throws(IOException::class)
    fun saveFilePictures(
        fileBitmap: Bitmap,
        fileToPreviewMatrix: Matrix,
        viewWidth: Int?,
        viewHeight: Int?,
        bitmapForPrediction: Bitmap,
        bitmapForQuery: Bitmap
    ) {
        // @see 原圖 fileBitmap
        saveBitmap(fileBitmap, "2-1-file.jpg")

        // @see 長寬比解析度 (影像進行縮放)
        val transformedBitmap = Bitmap.createBitmap(
            viewWidth ?: 0,
            viewHeight ?: 0,
            Bitmap.Config.ARGB_8888
        )
        // Draws fileBitmap into a view-sized bitmap through fileToPreviewMatrix, so the dump shows
        // the picture as it is mapped onto the preview.
        TransformUtils.applyTransformToBitmap(
            dstBitmap = transformedBitmap,
            srcBitmap = fileBitmap,
            transform = fileToPreviewMatrix
        )
        saveBitmap(transformedBitmap, "2-2-preview.jpg")
        // Only this locally created bitmap is recycled; the caller's bitmaps stay usable.
        transformedBitmap.recycle()

        // @see bitmapForPrediction
        saveBitmap(bitmapForPrediction, "2-3-predict.jpg")

        // @see bitmapForQuery
        saveBitmap(bitmapForQuery, "2-4-query.jpg")
    }

    /*
     * Draws the query box onto the query image and saves it for debugging
     */
    @Throws(IOException::class)
    fun saveQueryPicture(bitmapForQuery: Bitmap, box: RectF) {
        // Draws straight onto the caller's bitmap. That bitmap must be mutable for Canvas, and it
        // keeps the blue box after this method returns.
        val debugCanvas = Canvas(bitmapForQuery)
        val debugPaint = Paint().apply {
            color = Color.BLUE
            style = Paint.Style.STROKE
            strokeWidth = getDp(2).toFloat()
            isAntiAlias = true
        }
        debugCanvas.drawRect(box, debugPaint)
        saveBitmap(bitmapForQuery, "3-query.jpg")
    }

    /*
     * Saves the intermediate images of a realtime camera frame for debugging
     */
    @Throws(IOException::class)
    fun saveRealtimePictures(
        rgbBitmap: Bitmap,
        frameToPreviewMatrix: Matrix?,
        viewWidth: Int?,
        viewHeight: Int?,
        bitmapForPrediction: Bitmap,
        bitmapForQuery: Bitmap
    ) {
        // @see 原始影像
        saveBitmap(rgbBitmap, "1-1-frame.jpg")

        // @see 長寬比解析度 (影像進行縮放)
        if (frameToPreviewMatrix != null) {
            // With no matrix, this step is skipped and no 1-2-preview.jpg is written, so an older
            // dump of that name can remain.
            val transformedBitmap = Bitmap.createBitmap(
                viewWidth ?: 0,
                viewHeight ?: 0,
                Bitmap.Config.ARGB_8888
            )
            TransformUtils.applyTransformToBitmap(
                dstBitmap = transformedBitmap,
                srcBitmap = rgbBitmap,
                transform = frameToPreviewMatrix
            )
            saveBitmap(transformedBitmap, "1-2-preview.jpg")
            // Recycled as in saveFilePictures, since nothing else holds this bitmap.
            transformedBitmap.recycle()
        }

        // @see bitmapForPrediction
        saveBitmap(bitmapForPrediction, "1-3-predict.jpg")

        // @see bitmapForQuery
        saveBitmap(bitmapForQuery, "1-4-query.jpg")
    }

    // Logging is a no-op
    fun log(message: String) {
    }
}
