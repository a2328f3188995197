/*
 * Builds video ads from products in list order, at most one VideoDd per product. A product
 * qualifies when it has a video-highlight event, a "video_gateway" video whose URL starts with the
 * fixed prefix, Online status and at least two images from getImages(2). Polling a VideoDd records
 * its product id in the shared session.
 */
package com.yahoo.mobile.client.android.monocle.ads

import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.VideoDd
import com.yahoo.mobile.client.android.monocle.model.MNCProductStatus
import com.yahoo.mobile.client.android.monocle.model.productStatus

class AdsQueueForVideoDd(session: Session, products: List<MNCProduct>) : DistinctAdsQueue(session) {

    init {

        products.forEach { product ->

            createVideoDdOrNull(product)?.also { videoDd -> plusAssign(videoDd) }
        }
    }

    private fun createVideoDdOrNull(product: MNCProduct): VideoDd? {

        // The returns inside these inline lambdas leave createVideoDdOrNull directly, so reaching
        // the final return means there was no highlight event or no matching video.
        product.events.firstOrNull { event ->

            event.isVideoHighlight
        }?.also {

            // Only the first video passing both filters is used.
            product.videos.orEmpty().asSequence()
                .filter {

                    it.type == "video_gateway"
                }
                .filter {

                    it.url.startsWith("https://edgecast-vod.yahoo.net/")
                }
                .take(1)
                .toList()
                .firstOrNull()?.also { video ->

                    if (MNCProductStatus.Online != product.productStatus) {

                        return null
                    }

                    if (product.getImages(2).size < 2) {

                        return null
                    }

                    return VideoDd(
                        product = product,
                        selectedVideos = video
                    )
                }
        }

        return null
    }

    override fun onAppendExcludeIds(excludeIds: MutableSet<String>, adsHolder: Any) {

        excludeIds.add((adsHolder as VideoDd).product.id)
    }
}
