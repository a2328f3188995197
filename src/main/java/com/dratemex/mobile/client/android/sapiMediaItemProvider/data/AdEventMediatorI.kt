package com.dratemex.mobile.client.android.sapiMediaItemProvider.data

import java.io.Serializable

/**
 * The mediator that follows the ad playback phases of a break item.
 */
interface AdEventMediatorI : Serializable
