/*
 * Supplies a Handler bound to the constructing thread's Looper and, when the given lifecycle owner
 * reaches ON_DESTROY, removes all its pending callbacks and messages so none run after
 * destruction.
 */
package com.yahoo.mobile.client.android.libs.ecmix.handler

import android.os.Handler
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

class DefaultHandlerController(lifecycleOwner: LifecycleOwner) : HandlerController {
    override val handler = Handler()

    init {
        lifecycleOwner.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
                handler.removeCallbacksAndMessages(null)
            }
        })
    }
}
