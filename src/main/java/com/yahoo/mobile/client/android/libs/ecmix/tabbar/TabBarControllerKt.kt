@file:JvmName("TabBarControllerKt")

package com.yahoo.mobile.client.android.libs.ecmix.tabbar

import androidx.fragment.app.FragmentActivity

import com.yahoo.mobile.client.android.libs.ecmix.controller.ECSuperController

/**
 * Return a [TabBarController] associated with this activity, or `null`
 * if it doesn't exist
 */
fun FragmentActivity.findTabBarController(): TabBarController? {
    // Returns null both for activities that are not an ECSuperController and for controllers
    // without a tab bar controller.
    return (this as? ECSuperController)?.tabBarController
}

@JvmName("findTabBarControllerOf")
fun findTabBarController(activity: FragmentActivity?): TabBarController? = activity?.findTabBarController()
