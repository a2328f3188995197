/*
 * Wraps an OffsetDateTime for getting the current time, stepping back whole months and converting
 * to ECSuperInstant. now() reads ECSuperClock, not ECSuperInstant's own mock clock.
 */
package com.yahoo.mobile.client.android.libs.ecmix.time

import org.threeten.bp.OffsetDateTime

class ECSuperOffsetDateTime(private val dateTime: OffsetDateTime) {

  companion object {
    @JvmStatic
    fun now(): ECSuperOffsetDateTime {
      return ECSuperClock.newOffsetDateTime()
    }
  }

  fun minusMonth(months: Long): ECSuperOffsetDateTime {
    return ECSuperOffsetDateTime(dateTime.minusMonths(months))
  }

  fun toInstant(): ECSuperInstant {
    return ECSuperInstant(dateTime.toInstant())
  }
}
