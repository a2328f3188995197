package com.dratemex.mobile.ad.client.model

/**
 * A break of a media item that ads are resolved for, as the ad resolver hands it back.
 */
class AdBreak
