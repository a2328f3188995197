/*
 * Hands out the current instant, date and offset date-time as ECSuper wrappers. A clock set
 * through setMockClock is kept in shared object state and read by every later new* call. Passing
 * null returns them to the system clock and default zone.
 */
package com.yahoo.mobile.client.android.libs.ecmix.time

import org.threeten.bp.Clock
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.OffsetDateTime

object ECSuperClock {
  private var mockClock: Clock? = null

  @JvmStatic
  fun setMockClock(clock: Clock?) {
    mockClock = clock
  }

  fun newInstant(): ECSuperInstant {
    return mockClock?.let {
      ECSuperInstant(Instant.now(it))
    } ?: ECSuperInstant(Instant.now())
  }

  fun newLocalDate(): ECSuperLocalDate {
    return mockClock?.let {
      ECSuperLocalDate(LocalDate.now(it))
    } ?: ECSuperLocalDate(LocalDate.now())
  }

  fun newOffsetDateTime(): ECSuperOffsetDateTime {
    return mockClock?.let {
      ECSuperOffsetDateTime(OffsetDateTime.now(it))
    } ?: ECSuperOffsetDateTime(OffsetDateTime.now())
  }
}
