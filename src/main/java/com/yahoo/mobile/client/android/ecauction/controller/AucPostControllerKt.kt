/*
 * Gets the post controller from an activity, or null if the activity is not an AucController or
 * does not provide one.
 */
@file:JvmName("AucPostControllerKt")

package com.yahoo.mobile.client.android.ecauction.controller

import androidx.fragment.app.FragmentActivity

fun FragmentActivity.findPostController(): AucPostController? = (this as? AucController)?.postController
