/*
 * Holds the host application's settings as mutable properties, each null until set, so a caller
 * fills one in field by field before passing it to setup.
 */
package com.yahoo.mobile.client.android.libs.ecmix.model

import com.yahoo.mobile.client.android.libs.ecmix.imageloader.ECSuperImageLoader

/**
 * What the host application hands to ECSuperEnvironment.setup.
 */
class ECSuperConfig {
    var hostProperty: ECSuperProperty? = null
    var memberProperties: Set<ECSuperProperty>? = null
    var buildType: ECSuperBuildType? = null
    var flurryApiKey: String? = null
    var youtubeApiKey: String? = null
    var imageLoader: ECSuperImageLoader? = null
}
