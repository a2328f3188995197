package com.yahoo.mobile.client.android.libs.planeswalker.listing

/**
 * The plain item list that adapters delegate their MutableList to.
 */
class DefaultDataSet<T> : MutableList<T> by ArrayList()
