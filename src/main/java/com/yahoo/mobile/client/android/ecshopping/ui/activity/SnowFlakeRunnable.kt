package com.yahoo.mobile.client.android.ecshopping.ui.activity

import com.yahoo.mobile.client.android.ecshopping.ui.FlakeView

/**
 * Runnable that adds 40 flakes to the snow animation unless it is already snowing
 */
internal class SnowFlakeRunnable(
  private val flake: FlakeView
) : Runnable {

  override fun run() {
    // Skip while snow is running, so flakes do not pile up.
    if (!flake.checkIsSnowing()) {
      flake.addFlakes(40)
    }
  }
}
