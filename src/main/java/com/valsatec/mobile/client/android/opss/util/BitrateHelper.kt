package com.valsatec.mobile.client.android.opss.util

import java.util.Locale
import kotlin.math.ln
import kotlin.math.pow

object BitrateHelper {
  /**
   * Formats a count with a unit prefix. Values below the base are returned as "<bytes> B" or "<bytes> b".
   * @param si true to use base 1000 with plain prefixes, false to use base 1024 with an "i" after the prefix
   * @param isBits true to end the unit with "b", false to end it with "B"
   */
  fun humanReadableByteCount(bytes: Long, si: Boolean, isBits: Boolean): String {
    val unit = if (si) 1000 else 1024
    if (bytes < unit) {
      return if (isBits) "$bytes b" else "$bytes B"
    }
    // This is the floor of log base unit. For example, 1536000 with si gives exp 2, prefix "M" and
    // "1.5 MB".
    val exp = (ln(bytes.toDouble()) / ln(unit.toDouble())).toInt()
    // bytes >= unit here, so exp is at least 1 and exp - 1 starts at the first prefix.
    val pre = (if (si) "kMGTPE" else "KMGTPE")[exp - 1].toString() + if (si) "" else "i"
    return if (isBits) {
      String.format(Locale.US, "%.1f %sb", bytes / unit.toDouble().pow(exp.toDouble()), pre)
    } else {
      String.format(Locale.US, "%.1f %sB", bytes / unit.toDouble().pow(exp.toDouble()), pre)
    }
  }
}
