/*
 * True only for one or more '0' characters, such as "000".
 */
package com.yahoo.mobile.client.android.ecauction.util.extension

import kotlin.text.Regex

fun String.isAllZeroText(): Boolean = ALL_ZERO_REGEX.matches(this)

private val ALL_ZERO_REGEX = Regex("""^0+$""")
