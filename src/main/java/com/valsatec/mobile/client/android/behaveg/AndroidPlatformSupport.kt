package com.valsatec.mobile.client.android.behaveg

import android.os.SystemClock
import com.valsatec.behaviorgraph.platform.PlatformSupport

/** The graph's clock on Android: time since boot, which no clock change moves. */
class AndroidPlatformSupport : PlatformSupport {
    override fun getCurrentTimeMillis(): Long = SystemClock.elapsedRealtime()
}
