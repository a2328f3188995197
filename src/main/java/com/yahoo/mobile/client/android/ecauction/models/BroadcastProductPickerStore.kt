/*
 * Holds the currently selected product, which is null until one is set.
 */
package com.yahoo.mobile.client.android.ecauction.models

import com.yahoo.mobile.client.android.monocle.model.MNCProduct

class BroadcastProductPickerStore {
    var selectedProduct: MNCProduct?=null
}
