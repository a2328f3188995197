package com.yahoo.mobile.client.android.monocle.viewmodel

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * View Model class. It supports coroutine for ease of use for requesting asynchronous services.
 */
open class MNCViewModel : ViewModel(), CoroutineScope {
    private val job = Job()
    /**
     * Each coroutine started here is a child of job, runs on the main thread unless given another
     * dispatcher, and sends uncaught exceptions to ExceptionHandler.
     */
    override val coroutineContext: CoroutineContext
	        get() = job + Dispatchers.Main + ExceptionHandler()


    override fun onCleared() {
        super.onCleared()
        // Cancels coroutines launched from this scope once the view model is cleared.
        job.cancel()
    }

	// Contains handler for unhandled exception
    class ExceptionHandler: AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        /**
         * Uncaught exceptions are only printed, so they do not crash the app.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // This can be expanded for more sophisticated handling.
            exception.printStackTrace()
        }
    }
}
