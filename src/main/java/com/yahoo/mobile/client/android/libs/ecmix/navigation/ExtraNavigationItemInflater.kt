package com.yahoo.mobile.client.android.libs.ecmix.navigation

import android.content.Context
import android.view.View

/**
 * Makes the view of the extra item that a property adds to the navigation bar.
 */
interface ExtraNavigationItemInflater {
    fun inflate(context: Context): View
}
