/*
 * Treats a packed color as light when its computed luminance exceeds half.
 */
package com.yahoo.mobile.client.android.libs.ecmix.utils.extension

import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils

fun @receiver:ColorInt Int.isLightColor(): Boolean = ColorUtils.calculateLuminance(this) > 0.5f
