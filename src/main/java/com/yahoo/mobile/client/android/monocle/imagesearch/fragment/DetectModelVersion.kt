/*
 * Supplies the saved image search model version, or 0 when no model info has been saved.
 */
package com.yahoo.mobile.client.android.monocle.imagesearch.fragment

import com.yahoo.mobile.client.android.monocle.util.PreferenceUtils
import kotlin.jvm.internal.Lambda

internal object DetectModelVersion : Lambda<Int>(0), Function0<Int> {
    override fun invoke(): Int {
        return PreferenceUtils.imageSearchModelInfo?.modelVersion ?: 0
    }
}
