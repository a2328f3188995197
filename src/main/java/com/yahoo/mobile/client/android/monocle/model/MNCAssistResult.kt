/*
 * Wraps a list of suggestion items as one assist result.
 */
package com.yahoo.mobile.client.android.monocle.model

import com.yahoo.mobile.client.android.monocle.uimodel.MNCSuggestionItemData

class MNCAssistResult(val items: List<MNCSuggestionItemData>)
