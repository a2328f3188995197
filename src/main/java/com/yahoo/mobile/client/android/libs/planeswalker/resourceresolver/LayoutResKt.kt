@file:JvmName("LayoutResKt")

package com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes

/**
 * Small helpers around inflating layouts to reduce visual noise in kotlin code.
 */

/**
 * Inflates this layout ID with [applicationContext].
 * @param context Optional context to use instead of `applicationContext`.
 */
fun @receiver:LayoutRes Int.inflate(
    context: Context = applicationContext()
): View =
    LayoutInflater.from(context).inflate(this, null)

/**
 * Inflates this layout ID with [ViewGroup].
 * @param parent The [ViewGroup] to attach the inflated layout to.
 */
fun @receiver:LayoutRes Int.inflateTo(parent: ViewGroup): View =
    LayoutInflater.from(parent.context).inflate(this, parent)

/**
 * Inflates this layout ID with [ViewGroup] without attaching it.
 * @param parent The [ViewGroup] used to instantiate a [LayoutInflater].
 */
fun @receiver:LayoutRes Int.inflate(parent: ViewGroup): View =
    LayoutInflater.from(parent.context).inflate(this, parent, false)

/**
 * The same as [Int.inflate] with [ViewGroup], called as inflate(R.layout.item, parent).
 */
@JvmName("inflateIn")
fun inflate(@LayoutRes layoutId: Int, parent: ViewGroup): View = layoutId.inflate(parent)

@JvmName("inflateWith")
fun inflate(@LayoutRes layoutId: Int, context: Context = applicationContext()): View = layoutId.inflate(context)

@JvmName("inflateToParent")
fun inflateTo(@LayoutRes layoutId: Int, parent: ViewGroup): View = layoutId.inflateTo(parent)
