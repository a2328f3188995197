package com.yahoo.mobile.client.android.monocle.imagesearch.fragment

import androidx.lifecycle.Lifecycle

// Re-enables the capture button only while the fragment is at least started.
internal class DetectOnCreatePostRunnable(private val lambda: DetectOnCreatePost) : Runnable {
        override fun run() {
            val lifecycle: Lifecycle = lambda.fragment.lifecycle
            // The posted task runs later, possibly after the fragment stopped; the button then
            // stays disabled.
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                lambda.fragment.captureButton.isEnabled = true
            }
        }
    }
