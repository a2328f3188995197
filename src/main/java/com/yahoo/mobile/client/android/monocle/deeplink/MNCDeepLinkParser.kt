/*
 * Turns a deep link string into an MNCDeepLink. A string containing "://" is read as a full URL
 * under the given property. Any other string is treated as a bare query string, whose own property
 * parameter picks the app property. Both paths pass a URL to SearchUrlParser to build the
 * condition data.
 */
package com.yahoo.mobile.client.android.monocle.deeplink

import android.net.Uri
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment

class MNCDeepLinkParser {

    fun hasSearchCriteriaKeys(
        url: String,
        property: MNCAppProperty = MonocleEnvironment.appProperty
    ): Boolean {
        val uri = Uri.parse(url)
        val queryParameterNames = uri.queryParameterNames
        // Only the parameter names go to the parser; their values are not read here.
        return SearchUrlParser(property).hasSearchCriteriaKeys(queryParameterNames)
    }

    fun parse(
        url: String,
        property: MNCAppProperty = MonocleEnvironment.appProperty
    ): MNCDeepLink {
        if (url.contains("://")) {
            val conditionData = SearchUrlParser(property).parseConditionData(url)
            return MNCDeepLink(
                type = MNCDeepLinkType.SearchResult,
                property = property,
                conditionData = conditionData
            )
        }
        return parseWithoutHost(url)
    }

    private fun parseWithoutHost(queryString: String): MNCDeepLink {
        // A bare query string is turned into a search URL so its parameters can be read
        val srpUri = Uri.parse("monocle://search?$queryString")
        val property = srpUri.getQueryParameter("property")
        // The property argument passed to parse is not used on this path. A missing or
        // unrecognised value, such as "property=shop", throws IllegalStateException.
        val appProperty = when (property) {
            "auction" -> {
                MNCAppProperty.Auction
            }

            "sas" -> {
                MNCAppProperty.Sas
            }

            "mall" -> {
                MNCAppProperty.Store
            }

            else -> {
                null
            }
        } ?: error("Unsupported property $property")

        val conditionData = SearchUrlParser(appProperty).parseConditionData(srpUri.toString())
        return MNCDeepLink(
            type = MNCDeepLinkType.DataSourceFromQueryString,
            property = appProperty,
            conditionData = conditionData
        )
    }
}
