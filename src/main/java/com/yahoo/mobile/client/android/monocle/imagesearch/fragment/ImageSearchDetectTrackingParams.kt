/*
 * Sets the detect screen's space id on a tracking-params builder, which is applied as a builder
 * block.
 */
package com.yahoo.mobile.client.android.monocle.imagesearch.fragment

import com.yahoo.mobile.client.android.monocle.tracking.MNCSpaceId
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams

internal object ImageSearchDetectTrackingParams : Function1<MNCTrackingParams.Builder, Unit> {

    override fun invoke(params: MNCTrackingParams.Builder) {
        params.setSpaceId(MNCSpaceId.ImageSearchDetect)
    }
}
