/*
 * Groups a title and its images with an optional payload of any type.
 */
package com.yahoo.mobile.client.android.tripledots.model

class TDSRecommendedChannel(val title: String, val images: List<TDSImage>, val data: Any? = null)
