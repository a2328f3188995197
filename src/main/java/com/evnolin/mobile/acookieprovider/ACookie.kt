/*
 * Creates a cookie record with version 0, flag bits, a creation time in seconds and 16 bytes from
 * a shared SecureRandom. serialize turns it into a "d=" string through ACookieSerializer, encoded
 * as URL-safe base64 with no padding or line breaks.
 */
package com.evnolin.mobile.acookieprovider

import android.util.Base64

import com.evnolin.mobile.acookieprovider.annotation.OpenForTesting

import java.security.SecureRandom

@OpenForTesting
class ACookie {

  internal val version: Int
  internal var flags: Byte
  internal val creationTime: Long
  internal val tempId: ByteArray

  constructor() {
    this.version = 0
    this.flags = 2

    // shouldSetExtraFlag returns false, so bit 16 is always set here and flags becomes 2 or 16 =
    // 18.
    if (!shouldSetExtraFlag()) {
      flags = (flags.toInt() or 16).toByte()
    }

    this.creationTime = System.currentTimeMillis() / 1000
    this.tempId = ByteArray(16).apply { secureRandom.nextBytes(this) }
  }

  private fun shouldSetExtraFlag(): Boolean {
    return false
  }

  internal fun serialize(): String {
      return "d=" + Base64.encodeToString(ACookieSerializer.serialize(this), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
  }

  companion object {
    private val secureRandom = SecureRandom()
  }
}
