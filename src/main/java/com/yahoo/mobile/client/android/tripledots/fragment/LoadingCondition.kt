/*
 * Two singleton cases, Carousel and ChannelList, make up a closed set of loading conditions.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

sealed class LoadingCondition {
    object Carousel : LoadingCondition()
    object ChannelList : LoadingCondition()
}
