/*
 * Looks up this constant in the configured space ID map, returning 0 when absent.
 */
package com.yahoo.mobile.client.android.monocle.tracking

import com.yahoo.mobile.client.android.monocle.MonocleEnvironment

fun MNCSpaceId.getAppDefinedValue(): Long {
    return MonocleEnvironment.config.spaceIdMap[this] ?: 0L
}
