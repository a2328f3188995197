// Stand-in for the behavior graph library (com.valsatec.behaviorgraph), which no registry serves: the clock the
// graph stamps its events with, set once by the platform.
package com.valsatec.behaviorgraph.platform

interface PlatformSupport {
    fun getCurrentTimeMillis(): Long

    companion object {
        var platformSupport: PlatformSupport = object : PlatformSupport {
            override fun getCurrentTimeMillis(): Long = System.currentTimeMillis()
        }
            private set

        @JvmStatic
        fun setPlatformSupport(support: PlatformSupport) {
            platformSupport = support
        }
    }
}
