/*
 * Derives build flags from a fixed build-type constant, under which only isRelease of the three
 * holds, and reads a functionalTest system property.
 */
package com.yahoo.mobile.client.android.mbox

internal object MboxConfigManager {

    private const val buildType = "release"

    val isDebug: Boolean
        get() = buildType == "debug"

    val isDogfood: Boolean
        get() = buildType == "dogfood"

    val isRelease: Boolean
        get() = buildType == "release"

    val isFunctionalTest: Boolean
        get() = "true" == System.getProperty("functionalTest")
}
