/*
 * Holds the ChannelFragment that adapter event callbacks use to reach the fragment's state.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

internal class ChannelFragmentAdapterEventHandler(val fragment: ChannelFragment)
