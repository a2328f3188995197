/*
 * Base contract for loading search results; each implementation returns a handle that cancels its
 * load.
 */
package com.yahoo.mobile.client.android.monocle.network

import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

abstract class MNCSrpDataSource {
    abstract fun load(
        conditionData: MNCSearchConditionData,
        listener: IMNCSrpDataLoadedListener
    ): MNCCancellableRequest
}
