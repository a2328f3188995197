package com.yahoo.mobile.client.android.monocle.imagesearch.model

/**
 * The image search service's answer to an image upload or a region update. Nothing reads its
 * fields.
 */
class ImageUploadResult
