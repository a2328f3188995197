package com.yahoo.mobile.client.android.ecstore.search

/**
 * How a product listing is searched: a keyword, store or topic search ranks by relevance, the
 * product stream (none of those) has nothing to be relevant to.
 */
class ECSearchProductStrategy(val isRelevanceRanked: Boolean)
