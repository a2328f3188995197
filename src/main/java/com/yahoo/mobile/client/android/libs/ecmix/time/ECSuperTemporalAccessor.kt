/*
 * Parses ISO date-time text into a raw TemporalAccessor and formats it with a pattern. Unlike
 * ECSuperInstant's parsers, parse throws on malformed input.
 */
package com.yahoo.mobile.client.android.libs.ecmix.time

import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.temporal.TemporalAccessor

class ECSuperTemporalAccessor(private val accessor: TemporalAccessor) {

  companion object {
    fun parse(isoDateTime: CharSequence): ECSuperTemporalAccessor {
      return ECSuperTemporalAccessor(DateTimeFormatter.ISO_DATE_TIME.parse(isoDateTime))
    }
  }

  fun format(pattern: ECSuperDateFormatPattern): String {
    return format(pattern.value)
  }

  /**
   * A parsed value that carries an offset can be shifted into the device's default zone, so the
   * printed time may differ from the text. A pattern field the parsed text lacks makes format
   * throw.
   */
  fun format(pattern: String): String {
    val formatter = DateTimeFormatter.ofPattern(pattern)
      .withZone(ZoneId.systemDefault())
    return formatter.format(accessor)
  }
}
