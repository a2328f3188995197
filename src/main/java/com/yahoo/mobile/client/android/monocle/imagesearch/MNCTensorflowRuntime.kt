/*
 * Adapts a TensorFlowInferenceInterface to IMNCTensorflowRuntime by forwarding each call
 * unchanged. Callers feed inputs, run the named outputs and then fetch results into arrays. close
 * closes the wrapped interface.
 */
package com.yahoo.mobile.client.android.monocle.imagesearch

import com.yahoo.mobile.client.android.monocle.plugin.IMNCTensorflowRuntime
import org.tensorflow.contrib.android.TensorFlowInferenceInterface

class MNCTensorflowRuntime(private val tensorflow: TensorFlowInferenceInterface) : IMNCTensorflowRuntime {

    override fun close() {
        tensorflow.close()
    }

    override fun feed(inputName: String, buffer: FloatArray, vararg dims: Long) {
        tensorflow.feed(inputName, buffer, *dims)
    }

    override fun fetch(outputName: String, dst: FloatArray) {
        tensorflow.fetch(outputName, dst)
    }

    override fun run(outputNames: Array<String>) {
        tensorflow.run(outputNames)
    }
}
