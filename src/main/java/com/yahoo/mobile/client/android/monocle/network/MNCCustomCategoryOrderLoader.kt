/*
 * Contract for loading a custom category order for given search conditions; the result goes to a
 * listener, and the returned handle cancels the load.
 */
package com.yahoo.mobile.client.android.monocle.network

import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

abstract class MNCCustomCategoryOrderLoader {
    abstract fun loadCustomCategoryOrder(conditionData: MNCSearchConditionData,
                                         listener: IMNCCustomCategoryOrderLoadedListener): MNCCancellableRequest
}
