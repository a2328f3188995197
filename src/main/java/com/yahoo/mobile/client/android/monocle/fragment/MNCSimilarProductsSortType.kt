package com.yahoo.mobile.client.android.monocle.fragment

/**
 * Defines the various ways similar products can be sorted by.
 */
enum class MNCSimilarProductsSortType {

    /**
     * Sorts by relevance.
     */
    Relevant,

    /**
     * Sorts by price, lowest first.
     */
    PriceAsc,

    /**
     * Sorts by price, highest first.
     */
    PriceDesc

}
