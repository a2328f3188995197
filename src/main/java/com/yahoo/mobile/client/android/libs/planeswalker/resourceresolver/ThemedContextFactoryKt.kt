/*
 * Returns the context of the fragment's LayoutInflater, which views inflated through it use.
 */
@file:JvmName("ThemedContextFactoryKt")

package com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver

import android.content.Context

import androidx.fragment.app.Fragment

fun Fragment.requireThemedContext(): Context = layoutInflater.context
