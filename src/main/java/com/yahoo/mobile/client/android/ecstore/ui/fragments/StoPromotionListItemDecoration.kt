package com.yahoo.mobile.client.android.ecstore.ui.fragments

import com.yahoo.mobile.client.android.ecstore.ui.itemdecoration.StoPromotionDiggerItemDecoration

/**
 * The store's promotion list spaces its cards as the promotion digger does.
 */
typealias StoPromotionListItemDecoration = StoPromotionDiggerItemDecoration
