/*
 * When invoked, it posts a runnable to the fragment's handler, so that work runs later on the
 * handler's queue.
 */
package com.yahoo.mobile.client.android.monocle.imagesearch.fragment

import kotlin.jvm.internal.Lambda

internal class DetectOnCreatePost(internal val fragment: ImageSearchDetectFragment) : Lambda<Unit>(0), Function0<Unit> {
        override fun invoke() {
            fragment.handler.post(DetectOnCreatePostRunnable(this))
        }
    }
