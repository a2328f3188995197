/*
 * Top-level version properties, exposed to Java as static members of PackageInfoUtils; versionName
 * is a fixed string while versionCode queries PackageManager on every read.
 */
@file:JvmName("PackageInfoUtils")

package com.yahoo.mobile.client.android.ecauction.util

import android.content.pm.PackageManager
import android.os.Build
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment

val versionName: String
    get() {
        return "8.4.1"
    }

val versionCode: Long
    get() {
        val context = ECSuperEnvironment.getContext()
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_META_DATA)
        // On API 28+ the long version code is used; older releases widen the int versionCode.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            packageInfo.longVersionCode
        } else {
            packageInfo.versionCode.toLong()
        }
    }
