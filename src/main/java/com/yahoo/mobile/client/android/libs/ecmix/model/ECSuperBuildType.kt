package com.yahoo.mobile.client.android.libs.ecmix.model

import android.os.Build

/**
 * The build type of the app, as the host application names it.
 */
enum class ECSuperBuildType {
    Debug, Qa, Beta, Dogfood, Release;

    val isDebug: Boolean get() = this == Debug
    val isQa: Boolean get() = this == Qa
    val isBeta: Boolean get() = this == Beta
    val isDogfood: Boolean get() = this == Dogfood
    val isRelease: Boolean get() = this == Release
    val isNotDebug: Boolean get() = !isDebug
    val isNotRelease: Boolean get() = !isRelease
    val isNotQa: Boolean get() = !isQa
    val isNotDogfood: Boolean get() = !isDogfood
    /** False on an emulator's system image (a generic build or an sdk product). */
    val isNotEmulator: Boolean get() = !(Build.FINGERPRINT.startsWith("generic") || Build.PRODUCT.contains("sdk"))
    val isDebugOrDogfood: Boolean get() = isDebug || isDogfood
    val isReleaseOrDogfood: Boolean get() = isRelease || isDogfood

    /** Functional test runs set the system property functionalTest to "true". */
    val isFunctionalTest: Boolean get() = "true" == System.getProperty("functionalTest")

    /* The same checks called as functions, as some callers do. */
    @JvmName("checkDebug") fun isDebug() = isDebug
    @JvmName("checkQa") fun isQa() = isQa
    @JvmName("checkBeta") fun isBeta() = isBeta
    @JvmName("checkDogfood") fun isDogfood() = isDogfood
    @JvmName("checkRelease") fun isRelease() = isRelease
    @JvmName("checkNotRelease") fun isNotRelease() = isNotRelease
    @JvmName("checkNotDogfood") fun isNotDogfood() = isNotDogfood
    @JvmName("checkDebugOrDogfood") fun isDebugOrDogfood() = isDebugOrDogfood
    @JvmName("checkFunctionalTest") fun isFunctionalTest() = isFunctionalTest
}
