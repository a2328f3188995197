package com.yahoo.mobile.client.android.monocle.adapter.presenter

/**
 * This class is as a presentation object of a product's location to display
 *
 * @property tagSpec A tag spec to display
 */
data class ProductLocationPresentSpec(val tagSpec: TagSpec? = null)
