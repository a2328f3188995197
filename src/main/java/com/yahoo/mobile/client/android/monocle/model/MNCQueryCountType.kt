/*
 * Names six query count states: none, three listing kinds, error, no result.
 */
package com.yahoo.mobile.client.android.monocle.model

enum class MNCQueryCountType {
    None,
    SearchListing,
    CategoryListing,
    HashtagListing,
    Error,
    NoResult
}
