/*
 * Wraps a LocalDateTime built from epoch milliseconds, for comparing wall-clock times and
 * extracting their date.
 */
package com.yahoo.mobile.client.android.libs.ecmix.time

import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId

class ECSuperLocalDateTime(private val dateTime: LocalDateTime) {

  companion object {
    /**
     * The conversion uses the default zone. Timestamp 0 gives 00:00 in UTC but 08:00 in a UTC+8
     * zone, so values only compare meaningfully when made in the same zone.
     */
    fun of(timestamp: Long): ECSuperLocalDateTime {
      val dateTime =
        LocalDateTime.ofInstant(Instant.ofEpochMilli(timestamp), ZoneId.systemDefault())
      return ECSuperLocalDateTime(dateTime)
    }
  }

  fun isAfter(other: ECSuperLocalDateTime): Boolean {
    return dateTime.isAfter(other.dateTime)
  }

  fun isBefore(other: ECSuperLocalDateTime): Boolean {
    return dateTime.isBefore(other.dateTime)
  }

  fun isEqual(other: ECSuperLocalDateTime): Boolean {
    return dateTime.isEqual(other.dateTime)
  }

  /**
   * This is the default-zone date, which near midnight can differ from the UTC date.
   */
  fun toLocalDate(): ECSuperLocalDate {
    return ECSuperLocalDate(dateTime.toLocalDate())
  }
}
