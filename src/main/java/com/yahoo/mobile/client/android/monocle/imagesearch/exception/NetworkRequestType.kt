package com.yahoo.mobile.client.android.monocle.imagesearch.exception

/**
 * Which request of the image search failed.
 */
enum class NetworkRequestType {
    GetModelInfo,
    DownloadModelFile,
    UploadImage,
    GetImageSearchResult,
    GetSimilarProductsFromImageSearch,
    GetSimilarProductsFromViewAlsoView
}
