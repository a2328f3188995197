package com.yahoo.mobile.client.android.monocle.imagesearch.model

/**
 * The screens of the detection model's download.
 */
enum class UpdateStep {
    Welcome,
    Downloading,
    DownloadCompleted
}
