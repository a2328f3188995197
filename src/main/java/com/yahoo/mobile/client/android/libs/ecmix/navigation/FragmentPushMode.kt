/*
 * Push mode handed through to ECSuperTabFragment.pushFragment; pushChildFragment defaults to
 * Replace.
 */
package com.yahoo.mobile.client.android.libs.ecmix.navigation

enum class FragmentPushMode {
    Replace,
    Add
}
