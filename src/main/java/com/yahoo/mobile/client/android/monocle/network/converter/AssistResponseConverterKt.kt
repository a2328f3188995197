/*
 * Converts each list in an AssistResultSet into app model objects, and skips any entry that lacks
 * a required field instead of failing. Each function returns null when its source list is null, so
 * the caller must supply the empty list. A missing productCount becomes 0.
 */
package com.yahoo.mobile.client.android.monocle.network.converter

import com.yahoo.mobile.client.android.monocle.model.MNCCategory
import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import com.yahoo.mobile.client.android.monocle.model.MNCSuggestionData
import com.yahoo.mobile.client.android.monocle.model.assist.AssistResultSet
import com.yahoo.mobile.client.android.monocle.util.StringUtils

/**
 * An entry needs both id and name. For example, a category with id set but name null is dropped,
 * while one with productCount null is kept with a count of 0.
 */
internal fun AssistResultSet.convertCategories(): List<MNCCategory>? {
    return categories?.mapNotNull {
        if (it.id != null && it.name != null) {
            MNCCategory.Builder()
                    .setId(it.id)
                    .setTitle(it.name)
                    .setProductCount(it.productCount ?: 0)
                    .build()
        } else {
            null
        }
    }
}

/**
 * Clusters and keywords both map to the MNCSuggestionData shape. The name comes from the cluster
 * name here and from the keyword text below.
 */
internal fun AssistResultSet.convertClusters(): List<MNCSuggestionData>? {
    return clusters?.mapNotNull {
        if (it.name != null) {
            MNCSuggestionData.buildSuggestionData {
                setName(it.name)
                setCount(it.productCount ?: 0)
            }
        } else {
            null
        }
    }
}

internal fun AssistResultSet.convertKeywords(): List<MNCSuggestionData>? {
    return keywords?.mapNotNull {
        if (it.keyword != null) {
            MNCSuggestionData.buildSuggestionData {
                setName(it.keyword)
                setCount(it.productCount ?: 0)
            }
        } else {
            null
        }
    }
}

internal fun AssistResultSet.convertSellers(): List<MNCSeller>? {
    return sellers?.mapNotNull {
        // The seller id is taken from the store url
        val mid = it.url?.let { url -> StringUtils.getMerchantIdFromUrl(url) }
        // The url must also give a merchant id, so an entry whose url yields no id is dropped. The
        // logo is not checked and may be passed through as null.
        if (it.title != null && it.name != null && it.url != null && mid != null) {
            MNCSeller.buildSeller {
                setId(mid)
                setName(it.name)
                setUrl(it.url)
                setLogoUrl(it.logo)
                setAssistText(it.title)
                setProductCount(it.productCount ?: 0)
                setProperty(it.propertyCode.toProperty())
            }
        } else {
            null
        }
    }
}
