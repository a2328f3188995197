package com.yahoo.mobile.client.android.ecshopping.ui.activity

import java.util.Random

/**
 * Implementation of [Random] Provider
 */
internal object RandomProvider : () -> Random {
  /**
   * @return A new instance of [Random]
   */
  override fun invoke(): Random {
    // Unseeded, so each call gives an independent generator.
    return Random()
  }
}
