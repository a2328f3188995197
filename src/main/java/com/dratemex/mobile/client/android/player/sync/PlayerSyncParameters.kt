/*
 * Holds player sync settings: a sync rate of 0.2, with pausing to pull back and seeking to catch
 * up both on by default.
 */
package com.dratemex.mobile.client.android.player.sync

data class PlayerSyncParameters @JvmOverloads constructor(
        val syncRate: Float = 0.2f,
        val pauseToPullBack: Boolean = true,
        val seekToCatchUp: Boolean = true
)
