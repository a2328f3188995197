package com.yahoo.mobile.client.android.ecshopping.uimodels

/**
 * In the implementations shown, viewType is a layout resource id.
 */
interface UIModel {
    /**
     * Item view type
     */
    val viewType: Int
}
