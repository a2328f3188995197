/*
 * Turns three raw output grids from a detection model into a pruned list of recognitions.
 * computeBoundingBoxes walks every cell and anchor box of each grid, decodes its position and
 * size, softmaxes its class scores into the shared classWeights buffer, and keeps boxes whose best
 * class probability times objectness beats that class's threshold. nonMaxSuppression then keeps
 * the most confident boxes and drops overlapping or same-class ones. predictions,
 * selectedPredictions and classWeights are reused on every call, so the returned list is
 * overwritten by the next call and one instance should not serve two threads at once.
 */
package com.yahoo.mobile.client.android.monocle.imagesearch.operation

import com.yahoo.mobile.client.android.monocle.imagesearch.model.BoxRect
import com.yahoo.mobile.client.android.monocle.imagesearch.model.Recognition
import com.yahoo.mobile.client.android.monocle.imagesearch.model.Yolo3IouTable
import kotlin.math.exp
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow

internal class Yolo3Classifier(
    private val numClasses: Int,
    private val maxBoundingBoxes: Int,
    private val confidenceThresholds: Map<Int, Float>,
    private val defaultConfidenceThreshold: Float = .5f,
    private val iouTable: Yolo3IouTable
) {
    /**
     * Anchor width/height pairs in pixels, three pairs per row; row i goes with output grid i, so
     * the coarsest 13x13 grid gets the largest anchors, and box b reads anchors[i][2b] and
     * anchors[i][2b+1].
     */
    private val anchors = arrayOf(
        floatArrayOf(116f, 90f, 156f, 198f, 373f, 326f),
        floatArrayOf(30f, 61f, 62f, 45f, 59f, 119f),
        floatArrayOf(10f, 13f, 16f, 30f, 33f, 23f)
    )

    private val blockSize = 32f
    private val boxesPerCell = 3 // number of boxes per grid
    /**
     * 13, 26 and 52 are 416 divided by 32, 16 and 8; tfOutputs[i] must hold gridHeight[i] *
     * gridWidth[i] * boxesPerCell * (numClasses + 5) floats.
     */
    private val gridWidth = arrayOf(13, 26, 52)
    private val gridHeight = arrayOf(13, 26, 52)

    private val predictions = mutableListOf<Recognition>()
    private val selectedPredictions = mutableListOf<Recognition>()
    private val classWeights = FloatArray(numClasses)

    // This is the input size of the model
    private val imageSize = 416

    /**
     * Returns the first index holding the largest value, plus that value; an empty array
     * (numClasses 0) throws from first().
     */
    private fun argmax(values: FloatArray): Pair<Int, Float> {
        var max = values.first()
        var maxIdx = 0
        values.forEachIndexed { idx, i ->
            if (i > max) {
                max = i
                maxIdx = idx
            }
        }
        return Pair(maxIdx, max)
    }

    /**
     * Intersection over union, with zero-area boxes returning 0 instead of dividing by zero; two
     * 10x10 boxes offset by 5 in x give 50 / (100 + 100 - 50) = 0.33.
     */
    private fun iou(source: BoxRect, target: BoxRect): Float {
        if (source.width * source.height <= 0) return 0f
        val targetArea = target.width * target.height
        if (targetArea <= 0) return 0f
        val l = max(source.minX, target.minX)
        val r = min(source.maxX, target.maxX)

        val t = max(source.minY, target.minY)
        val b = min(source.maxY, target.maxY)

        val intersection = max(r - l, 0f) * max(b - t, 0f)

        return intersection / (source.width * source.height + targetArea - intersection)
    }

    /**
     * Greedy: sorts the caller's list in place by confidence, then takes each still-selected box
     * best-first and unselects every other box that either overlaps it beyond the pair's table
     * threshold or has the same class id at any overlap, so at most one box per class survives.
     * Returns the selectedPredictions field itself.
     */
    private fun nonMaxSuppression(boxes: MutableList<Recognition>): List<Recognition> {
        if (boxes.size > 1) {
            boxes.sortByDescending { it.confidence }
        }

        var removedCount = 0
        val len = boxes.size
        val selected = BooleanArray(len)

        repeat(len) { selected[it] = true }

        selectedPredictions.clear()
        repeat(len) {
            if (selected[it]) {
                val boxA = boxes[it]
                selectedPredictions.add(boxA)
                // Caps the output at maxBoundingBoxes; the check runs after adding, so a value of
                // 0 still returns one box.
                if (selectedPredictions.size >= maxBoundingBoxes) {
                    return selectedPredictions
                }
                for (i in 0 until len) {
                    if (boxA != boxes[i] && selected[i]) {
                        val intersectionRect = boxA.rect
                        val rect = boxes[i].rect
                        val cls1 = boxA.id
                        val cls2 = boxes[i].id

                        if (iou(intersectionRect, rect) > iouTable.getIouThreshold(cls1, cls2)
                            || cls1 == cls2
                        ) {
                            selected[i] = false
                            removedCount++
                            if (removedCount >= len) {
                                return selectedPredictions
                            }
                        }
                    }
                }
            }
        }

        return selectedPredictions
    }

    private fun sigmoid(value: Float): Float {
        return 1f / (1f + exp(-value))
    }

    ///////////////////////////////
    // calculate the exponential //
    ///////////////////////////////
    // softmax is e^x / sum of e^x
    private fun softmax(floatArray: FloatArray) {
        // If any exp overflows, the sum becomes infinite, and a NaN input makes it NaN; both cases
        // take the uniform fallback. Example: [0, ln 3] becomes [1, 3], then [0.25, 0.75].
        var count = 0f

        floatArray.forEachIndexed { i, fl ->
            floatArray[i] = exp(fl)
            count += floatArray[i]
        }

        if (!count.isFinite() || count < 0) {
            // fall back to a uniform distribution
            repeat(floatArray.size) { floatArray[it] = 1f / floatArray.size }
        } else {
            repeat(floatArray.size) { floatArray[it] /= count }
        }

    }

    /**
     * labels must have an entry for every class index below numClasses, because labels[argmax] is
     * read directly.
     */
    fun computeBoundingBoxes(tfOutputs: Array<FloatArray>, labels: List<String>): List<Recognition> {
        predictions.clear()

        for (i in 0 until 3) {
            val fl = tfOutputs[i]
            var offset = 0
            for (gridH in 0 until gridHeight[i]) {
                for (gridW in 0 until gridWidth[i]) {
                    for (box in 0 until boxesPerCell) {
                        val xPos = fl[offset]
                        val yPos = fl[offset + 1]
                        val w = fl[offset + 2]
                        val h = fl[offset + 3]
                        val objectness = fl[offset + 4]
                        // Grid i has cells 32 / 2^i pixels wide; on grid 0 at gridW 6 with xPos 0,
                        // x = (6 + 0.5) * 32 = 208, the centre of the 416-pixel input.
                        val scale = 2f.pow(i)
                        val x = (gridW + sigmoid(xPos)) * blockSize / scale
                        val y = (gridH + sigmoid(yPos)) * blockSize / scale
                        // Size scales the anchor by e^w, so w = 0 for box 0 on grid 0 gives a
                        // width of 116 pixels.
                        val width = exp(w) * anchors[i][box * 2]
                        val height = exp(h) * anchors[i][box * 2 + 1]
                        val objectnessDetection = sigmoid(objectness)

                        repeat(numClasses) { classWeights[it] = fl[offset + 5 + it] }

                        softmax(classWeights)

                        val (argmax, allClassDetection) = argmax(classWeights)

                        // E.g. class probability 0.8 times objectness 0.9 gives 0.72, which passes
                        // the default 0.5 when the class has no entry in confidenceThresholds.
                        val predictionConfidence = allClassDetection * objectnessDetection
                        val confidenceThreshold = confidenceThresholds[argmax] ?: defaultConfidenceThreshold

                        if (predictionConfidence > confidenceThreshold) {
                            // Converts the centre to a top-left corner clamped at 0, then trims
                            // the size at the right/bottom edge: x 400 with width 60 gives xMin
                            // 370 and width min(46, 60) = 46.
                            val xMin = max(0f, x - width / 2f)
                            val yMin = max(0f, y - height / 2f)

                            val recognition = Recognition(
                                argmax,
                                labels[argmax],
                                predictionConfidence,
                                BoxRect(xMin, yMin, min(imageSize - xMin, width), min(imageSize - yMin, height))
                            )

                            predictions.add(recognition)
                        }

                        // Each box is a flat record of 4 box values, objectness and numClasses
                        // scores, packed back to back with nothing between cells.
                        offset += numClasses + 5
                    }
                }
            }
        }

        return nonMaxSuppression(predictions)
    }
}
