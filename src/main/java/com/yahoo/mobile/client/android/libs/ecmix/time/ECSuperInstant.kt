/*
 * Wraps a threeten Instant so callers can create, parse, compare, shift and format points in time
 * without touching the library directly. The current time comes from this class's own mock clock
 * when one is set, and otherwise from ECSuperClock, which uses its own mock or the system clock.
 * Both parsers return the epoch instead of throwing, and formatting renders in the device's
 * default zone.
 */
package com.yahoo.mobile.client.android.libs.ecmix.time

import org.threeten.bp.Clock
import org.threeten.bp.Duration
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

class ECSuperInstant(private val instant: Instant) {

  companion object {
    /**
     * Takes priority over ECSuperClock's clock in now(). It is separate state, so setting one does
     * not set the other.
     */
    private var mockClock: Clock? = null

    fun setMockClock(clock: Clock?) {
      mockClock = clock
    }

    @JvmStatic
    fun now(): ECSuperInstant {
      val clock = mockClock
      return if (clock != null) ECSuperInstant(Instant.now(clock)) else ECSuperClock.newInstant()
    }

    @JvmStatic
    fun ofEpochMilli(epochMilli: Long): ECSuperInstant {
      return ECSuperInstant(Instant.ofEpochMilli(epochMilli))
    }

    @JvmStatic
    fun ofEpochSecond(epochSecond: Long): ECSuperInstant {
      return ECSuperInstant(Instant.ofEpochSecond(epochSecond))
    }

    // Falls back to the epoch when the text can't be parsed.
    @JvmStatic
    fun parseDateTimeString(text: CharSequence): ECSuperInstant {
      // Text that has no offset or zone id cannot become a ZonedDateTime, so it also falls back to
      // the epoch.
      val instant = runCatching {
        val dateTime = ZonedDateTime.parse(text, DateTimeFormatter.ISO_DATE_TIME)
        dateTime.toInstant()
      }.getOrNull() ?: Instant.ofEpochSecond(0L)
      return ECSuperInstant(instant)
    }

    // Falls back to the epoch when the text can't be parsed.
    @JvmStatic
    fun parseInstantString(text: CharSequence): ECSuperInstant {
      val instant = runCatching {
        Instant.parse(text)
      }.getOrNull() ?: Instant.ofEpochSecond(0L)
      return ECSuperInstant(instant)
    }
  }

  fun format(pattern: ECSuperDateFormatPattern): String {
    return format(pattern.value)
  }

  fun isAfter(other: ECSuperInstant): Boolean {
    return instant.isAfter(other.instant)
  }

  fun isBefore(other: ECSuperInstant): Boolean {
    return instant.isBefore(other.instant)
  }

  fun minus(duration: Duration): ECSuperInstant {
    return ECSuperInstant(instant.minus(duration))
  }

  fun toEpochMilli(): Long {
    return instant.toEpochMilli()
  }

  fun toEpochSecond(): Long {
    return instant.epochSecond
  }

  override fun toString(): String {
    return instant.toString()
  }

  /**
   * The zone is required because an Instant has no date or time fields. As a result, the same
   * instant prints differently on devices in different zones. An invalid pattern throws from
   * ofPattern.
   */
  fun format(pattern: String): String {
    val formatter = DateTimeFormatter.ofPattern(pattern)
      .withZone(ZoneId.systemDefault())
    return formatter.format(instant)
  }
}
