/*
 * Named formatter patterns. YMD_HM_WITH_NEW_LINE breaks the line before the time and, despite its
 * name, includes seconds.
 */
package com.yahoo.mobile.client.android.libs.ecmix.time

enum class ECSuperDateFormatPattern(val value: String) {
  YMD("yyyy/MM/dd"),
  YMD_HM("yyyy/MM/dd HH:mm"),
  YMD_HMS("yyyy/MM/dd HH:mm:ss"),
  YMD_HM_WITH_NEW_LINE("yyyy/MM/dd\nHH:mm:ss"),
  MD("MM/dd"),
  HM("HH:mm")
}
