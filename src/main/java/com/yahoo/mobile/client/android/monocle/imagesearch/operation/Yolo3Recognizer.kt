/*
 * Runs a TensorFlow graph on a bitmap and passes its three output grids to Yolo3Classifier.
 * predict normalizes the pixels into a reused buffer, feeds and runs the graph, fetches the
 * outputs into three fixed arrays, and then decodes them into recognitions. All buffers are reused
 * across calls, so calls should not overlap; close releases the runtime.
 */
package com.yahoo.mobile.client.android.monocle.imagesearch.operation

import android.graphics.Bitmap
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.monocle.imagesearch.model.Recognition
import com.yahoo.mobile.client.android.monocle.imagesearch.model.Yolo3ModelConfig
import com.yahoo.mobile.client.android.monocle.plugin.MNCTensorflowRuntimeLoader

class Yolo3Recognizer internal constructor(
    private val config: Yolo3ModelConfig,
    private val classifier: Yolo3Classifier
) {
    /**
     * The bitmap must be 416x416: pixels holds exactly that many ints, and normalize copies
     * bitmap.width * bitmap.height pixels into it.
     */
    private val imageWidth = 416
    private val imageHeight = 416
    /**
     * Maps each 0..255 channel to about -1..1; 255 becomes 127 / 128 = 0.992 and 0 becomes -1.
     */
    private val imageMean = 128
    private val imageStd = 128.0f
    private val labels = config.labels
    private val tensorflow = MNCTensorflowRuntimeLoader.createTensorflow(
        ContextRegistry.applicationContext.assets,
        config.modelPath
    )

    private val pixels = IntArray(imageWidth * imageHeight)
    private val normalizedPixels = FloatArray(pixels.size * 3)

    private val tfInputNodes = arrayOf(config.outputNode1, config.outputNode2, config.outputNode3)

    /**
     * 30 floats per cell is 3 boxes of 10 values, which matches the classifier's stride only when
     * numClasses is 5.
     */
    private val tfOutput1 = FloatArray(13 * 13 * 30)
    private val tfOutput2 = FloatArray(26 * 26 * 30)
    private val tfOutput3 = FloatArray(52 * 52 * 30)

    private val tfResult = arrayOf(tfOutput1, tfOutput2, tfOutput3)

    private fun normalize(bitmap: Bitmap): FloatArray {
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)

        for (i in pixels.indices) {
            val p = pixels[i]
            // Reads red, green and blue from the packed ARGB int and drops alpha; the output is
            // interleaved RGB per pixel.
            val r = ((p shr 16 and 0xFF) - imageMean) / imageStd
            val g = ((p shr 8 and 0xFF) - imageMean) / imageStd
            val b = ((p and 0xFF) - imageMean) / imageStd

            normalizedPixels[i * 3] = r
            normalizedPixels[i * 3 + 1] = g
            normalizedPixels[i * 3 + 2] = b
        }

        return normalizedPixels
    }

    private fun runTensorflow(bitmap: Bitmap): Array<FloatArray> {
        val pixels = normalize(bitmap)

        // feed in all the input data
        tensorflow.feed(config.inputNode, pixels, 1, imageWidth.toLong(), imageHeight.toLong(), 3)

        // Computes the three output nodes, which must run before any fetch.
        tensorflow.run(tfInputNodes)

        // copy the outputs into the result arrays
        tensorflow.fetch(config.outputNode1, tfOutput1)
        tensorflow.fetch(config.outputNode2, tfOutput2)
        tensorflow.fetch(config.outputNode3, tfOutput3)

        // Returns the shared arrays, which the next call overwrites.
        return tfResult
    }

    fun close() {
        tensorflow.close()
    }

    fun predict(bitmap: Bitmap): List<Recognition> {
        val output = runTensorflow(bitmap)
        return classifier.computeBoundingBoxes(output, labels)
    }
}
