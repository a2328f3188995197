/*
 * Lets Kotlin and Java callers reach an activity's SearchViewController, returning null when the
 * activity is not an ECSuperController.
 */
@file:JvmName("SearchViewControllerKt")

package com.yahoo.mobile.client.android.libs.ecmix.searchview

import androidx.fragment.app.FragmentActivity

import com.yahoo.mobile.client.android.libs.ecmix.controller.ECSuperController

fun FragmentActivity.findSearchViewController() : SearchViewController? {
    return (this as? ECSuperController)?.searchViewController
}

/**
 * Java-facing form that also accepts a null activity and returns null for it.
 */
@JvmName("findSearchViewControllerOf")
fun findSearchViewController(activity: FragmentActivity?): SearchViewController? = activity?.findSearchViewController()
