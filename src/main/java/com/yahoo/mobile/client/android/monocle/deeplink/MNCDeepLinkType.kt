package com.yahoo.mobile.client.android.monocle.deeplink

/**
 * Identifies from which source the deep link's search data is created.
 */
enum class MNCDeepLinkType {
    /**
     * DeepLink that comes as a full URL
     */
    SearchResult,

    /**
     * DeepLink that comes from QueryString
     */
    DataSourceFromQueryString
}
