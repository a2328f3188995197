/*
 * Wraps a LocalDate for today's date, ISO parsing, comparison and adding years. now() follows
 * ECSuperClock's clock.
 */
package com.yahoo.mobile.client.android.libs.ecmix.time

import org.threeten.bp.LocalDate

class ECSuperLocalDate(private val localDate: LocalDate) {

  companion object {
    @JvmStatic
    fun now(): ECSuperLocalDate {
      return ECSuperClock.newLocalDate()
    }

    /**
     * Unlike the Instant parsers, this has no fallback, so text that is not an ISO local date
     * makes LocalDate.parse throw.
     */
    fun parse(date: String?): ECSuperLocalDate {
      return ECSuperLocalDate(LocalDate.parse(date))
    }
  }

  fun isAfter(other: ECSuperLocalDate): Boolean {
    return localDate.isAfter(other.localDate)
  }

  fun isBefore(other: ECSuperLocalDate): Boolean {
    return localDate.isBefore(other.localDate)
  }

  fun isEqual(other: ECSuperLocalDate): Boolean {
    return localDate.isEqual(other.localDate)
  }

  fun plusYears(yearsToAdd: Long): ECSuperLocalDate {
    return ECSuperLocalDate(localDate.plusYears(yearsToAdd))
  }
}
