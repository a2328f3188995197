/*
 * Abstract order highlight card holding the order and view type, built on BasicCard and
 * implementing ActionInfoProvider.
 */
package com.yahoo.mobile.client.android.ecauction.ui.manager

import android.view.ViewGroup

import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.models.ECOrder

abstract class HighlightCard(
    val order: ECOrder,
    parent: ViewGroup,
    val viewType: ECConstants.OrderViewType
) : BasicCard(parent), ActionInfoProvider
