/*
 * Creates IMNCTensorflowRuntime instances by loading the named model from the given assets into a
 * TensorFlowInferenceInterface. @Keep stops code shrinking from removing or renaming this class.
 */
package com.yahoo.mobile.client.android.monocle.imagesearch

import android.content.res.AssetManager
import androidx.annotation.Keep
import com.yahoo.mobile.client.android.monocle.plugin.IMNCTensorflowRuntime
import com.yahoo.mobile.client.android.monocle.plugin.IMNCTensorflowRuntimeFactory
import org.tensorflow.contrib.android.TensorFlowInferenceInterface

@Keep
class MNCTensorflowRuntimeFactory : IMNCTensorflowRuntimeFactory {
    override fun createTensorflow(assets: AssetManager, model: String): IMNCTensorflowRuntime {
        return MNCTensorflowRuntime(TensorFlowInferenceInterface(assets, model))
    }
}
