package com.yahoo.mobile.client.android.monocle.plugin

import android.content.res.AssetManager

/**
 * Creates TensorFlow runtimes through the image search plug-in's factory
 * (imagesearch.MNCTensorflowRuntimeFactory, kept for this lookup), which is found by name so that
 * the search works without the plug-in; without it creating a runtime fails with
 * IllegalStateException.
 */
object MNCTensorflowRuntimeLoader {
    private const val FACTORY_CLASS = "com.yahoo.mobile.client.android.monocle.imagesearch.MNCTensorflowRuntimeFactory"

    private val factory: IMNCTensorflowRuntimeFactory? by lazy {
        try {
            Class.forName(FACTORY_CLASS).getDeclaredConstructor().newInstance() as? IMNCTensorflowRuntimeFactory
        } catch (e: ReflectiveOperationException) {
            null
        }
    }

    fun createTensorflow(assets: AssetManager, model: String): IMNCTensorflowRuntime =
        (factory ?: throw IllegalStateException("The image search TensorFlow plug-in is missing"))
            .createTensorflow(assets, model)
}
