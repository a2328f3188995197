package com.yahoo.mobile.client.android.monocle.plugin

import android.content.res.AssetManager

/**
 * A loaded TensorFlow model: feed inputs, run to named outputs, fetch them, close to release it.
 */
interface IMNCTensorflowRuntime {
    fun close()

    fun feed(inputName: String, buffer: FloatArray, vararg dims: Long)

    fun fetch(outputName: String, dst: FloatArray)

    fun run(outputNames: Array<String>)
}

/**
 * Loads a model file of the app's assets into a runtime.
 */
interface IMNCTensorflowRuntimeFactory {
    fun createTensorflow(assets: AssetManager, model: String): IMNCTensorflowRuntime
}
