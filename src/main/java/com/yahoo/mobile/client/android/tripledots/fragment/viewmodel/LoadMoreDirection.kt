/*
 * Which way a load goes: previous page, next page, or both.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

enum class LoadMoreDirection {
    PrevPage,
    NextPage,
    BiDirection
}
