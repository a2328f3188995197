package com.yahoo.mobile.client.android.tripledots.model.pixelframe

/**
 * What the media server answers to an upload: an image or a video result.
 */
abstract class PixelFrameUploadResult
