package com.yahoo.mobile.client.android.ecstore.util

import java.io.File

/**
 * The device build that the app came preinstalled on, told by a marker file under /system/etc/;
 * the markers are the ones of the host app's own preinstalls. Its affiliate goes into the YDHT
 * device log.
 */
enum class BuildInType(private val fileName: String?, private val affiliate: String?) {
    NONE(null, null),
    ASUS_PHONE("shopping_builtin.asus_phone", "asus_phone"),
    ASUS_TABLET("shopping_builtin.asus_tablet", "asus_tablet");

    fun affiliate(): String? = affiliate

    companion object {
        /**
         * The first type whose marker file exists, in declaration order; NONE when none does.
         */
        fun builtinType(): BuildInType =
            values().firstOrNull { it.fileName != null && File("/system/etc/", it.fileName).exists() } ?: NONE
    }
}
