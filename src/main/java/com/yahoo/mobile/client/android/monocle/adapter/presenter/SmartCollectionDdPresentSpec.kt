/*
 * Carries the optional smart collection whose theme sets SmartCollectionDdPresenter reads.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import com.yahoo.mobile.client.android.monocle.model.MNCSmartCollection

internal data class SmartCollectionDdPresentSpec(
    val style: MNCSmartCollection? = null,
)
