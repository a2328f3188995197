package com.yahoo.mobile.client.android.libs.ecmix.glide

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/**
 * The entry point that Glide's annotation processor generates from AppGlideModuleImpl; the build
 * runs no annotation processor, so it is written here and hands over to Glide's own.
 */
object GlideApp {
    @JvmStatic
    fun with(context: Context): RequestManager = Glide.with(context)

    @JvmStatic
    fun with(view: View): RequestManager = Glide.with(view)

    @JvmStatic
    fun with(fragment: Fragment): RequestManager = Glide.with(fragment)

    @JvmStatic
    fun with(activity: FragmentActivity): RequestManager = Glide.with(activity)
}
