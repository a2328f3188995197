package com.yahoo.mobile.client.android.monocle.theme

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.StyledAttrs
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.R

/**
 * The property whose search a themed screen shows: the theme's ymncAppProperty (the name of an
 * MNCAppProperty), or the environment's property when the theme names none or an unknown one.
 */
@get:JvmName("appPropertyOf")
val StyledAttrs.appProperty: MNCAppProperty
    get() {
        val name = try {
            getString(R.attr.ymncAppProperty).toString()
        } catch (e: IllegalStateException) {
            null
        }
        return MNCAppProperty.values().firstOrNull { it.name == name } ?: MonocleEnvironment.appProperty
    }

fun getAppProperty(styledAttrs: StyledAttrs): MNCAppProperty = styledAttrs.appProperty
