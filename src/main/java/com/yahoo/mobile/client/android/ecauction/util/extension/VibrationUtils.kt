/*
 * Vibrates once with a fixed waveform. On Android O and later it uses VibrationEffect, and on
 * older versions it uses the deprecated pattern call.
 */
@file:JvmName("VibrationUtils")

package com.yahoo.mobile.client.android.ecauction.util.extension

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.core.content.ContextCompat

/**
 * Alternating off and on durations in milliseconds, starting with an off delay of 0.
 */
private val VIBE_PATTERN = longArrayOf(0, 100, 100, 100)

fun Context.vibrate() {
    val vibrator = ContextCompat.getSystemService(this, Vibrator::class.java)
    // Without a vibrator service, nothing happens.
    vibrator ?: return

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // A repeat index of -1 plays the pattern once.
        vibrator.vibrate(VibrationEffect.createWaveform(VIBE_PATTERN, -1))
    } else {
        @Suppress("DEPRECATION")
        vibrator.vibrate(VIBE_PATTERN, -1)
    }
}
