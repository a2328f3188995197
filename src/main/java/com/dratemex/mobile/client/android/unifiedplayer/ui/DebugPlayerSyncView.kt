/*
 * A debug overlay that sits inside a PlayerView, shows live sync telemetry and lets the user edit
 * the sync settings of the current media item. When attached, it walks up its ancestors to find
 * the enclosing PlayerView and registers a listener there. That listener fills the metadata text
 * views from each SyncDebugInfoEvent. The seek bar, the three switches that affect sync and the
 * Update button all call applySyncConfig, which checks the text fields and then replaces the media
 * item's syncConfig with an edited copy. playerView is lateinit and is only assigned in
 * onAttachedToWindow, so applying a config or detaching requires a prior attach.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ScrollView
import android.widget.SeekBar
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.annotation.UiThread

import com.dratemex.mobile.client.android.analytics.events.player.SyncDebugInfoEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.player.PlayerConfig
import com.dratemex.mobile.client.android.player.ui.PlayerView
import com.dratemex.mobile.client.android.player.ui.PlayerViewEventListener

import kotlinx.android.synthetic.main.debug_player_sync.view.*

class DebugPlayerSyncView : FrameLayout {

    private lateinit var playerView: com.dratemex.mobile.client.android.player.ui.PlayerView

    // Offset from normal speed used for both directions: 0.2 gives a fast rate of 1.2, a slow rate
    // of 0.8, and seek bar progress 20.
    private var syncRate = 0.2f

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : this(context, attrs, 0)

    // Every constructor path ends in initView; the @JvmOverloads constructor delegates here with
    // defStyleAttr 0.
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    @RequiresApi(21)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        initView(context)
    }

    @UiThread
    private fun validateInput(): Boolean {
        // Each field must parse as a Long, since the three fields are parsed as Long when the
        // config is applied.
        return if (etGlobal.text.toString().toLongOrNull() != null &&
            etSeek.text.toString().toLongOrNull() != null &&
            etPause.text.toString().toLongOrNull() != null) {
            true
        } else {
            // Returning false makes applySyncConfig leave the current config untouched.
            Toast.makeText(context, "Please enter valid input", Toast.LENGTH_LONG).show()
            false
        }
    }

    // Added to the PlayerView on attach and removed on detach. Only SyncDebugInfoEvent updates the
    // views; any other event goes only to the interface's default onEvent.
    private val playerViewListener = object : PlayerViewEventListener {
        override fun onEvent(event: TelemetryEvent?) {
            super.onEvent(event)
            if (event is SyncDebugInfoEvent) {
                val debugSyncInfo = event.playerSyncDebugInfo

                // Latency is the current clock time minus the frame's program date time, for
                // example 10000 - 7500 = 2500 ms. The clock is read again on the next line, so the
                // displayed system time can differ slightly from the value used here.
                val liveLatency = getCurrentTimeMs() - debugSyncInfo.framePDTMs

                tvSystemTimeValue!!.text = getCurrentTimeMs().toString()
                tvSyncRateValue!!.text = debugSyncInfo.syncRate.toString()
                // Divided by 1000, so this value appears in seconds while the other fields appear
                // in milliseconds.
                tvFramePDTValue!!.text = (debugSyncInfo.framePDTMs / 1000).toString()
                tvFirstFrameValue!!.text = debugSyncInfo.firstFrameMs.toString()
                tvLiveLatencyValue!!.text = liveLatency.toString()
                tvSyncOffsetValue!!.text = debugSyncInfo.syncOffsetMs.toString()
                tvLatestManifestLoadValue!!.text = debugSyncInfo.latestManifestMs.toString()
                tvSyncStrategyValue!!.text = debugSyncInfo.syncStrategy.toString()
                tvUuidValue!!.text = debugSyncInfo.uuid
                tvVideoSessionValue!!.text = debugSyncInfo.videoSession
            }
        }
    }

    private fun initView(context: Context) {
        // The layout must be inflated into this view before the setup calls, because they reach
        // child views through the synthetic accessors.
        inflate(context, R.layout.debug_player_sync, this)

        setupSeekBar()
        setupSwitches()
        setupButtons()
        // Starts with the controls panel visible and the metadata panel hidden.
        setControlMode(true)
    }

    private fun setupButtons() {
        btnUpdate.setOnClickListener {
            applySyncConfig()
        }

        // Closing detaches this view from its parent, then hides the scroll view found by id.
        btnClose.setOnClickListener {
            (parent as? ViewGroup)?.removeView(this)

            findViewById<ScrollView>(R.id.player_sync_debug_view).visibility = GONE
        }
    }

    private fun setupSeekBar() {
        // Initial label and progress come from syncRate: 0.2 gives the label "1.2" and progress
        // 20.
        tvPlaybackSpeedValue.text = (1.0f + syncRate).toString()
        playbackSeekBar.progress = (syncRate * 100).toInt()

        playbackSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            // The rate is applied only when the thumb is released. For example, progress 35 gives
            // syncRate 0.35, the label 1.35, and rates of 1.35 fast and 0.65 slow.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                tvPlaybackSpeedValue.text = (1.0f + (seekBar!!.progress / 100f)).toString()
                syncRate = (seekBar!!.progress / 100f)
                playbackSeekBar.progress = seekBar!!.progress

                applySyncConfig()
            }
        })
    }

    private fun setupSwitches() {
        switchPauseToPull.setOnCheckedChangeListener { buttonView, isChecked ->
            applySyncConfig()
        }

        switchSeekToCatch.setOnCheckedChangeListener { buttonView, isChecked ->
            applySyncConfig()
        }

        switchSkipSilence.setOnCheckedChangeListener { buttonView, isChecked ->
            applySyncConfig()
        }

        // This switch only swaps the visible panel; it does not change the sync config.
        switchView.setOnCheckedChangeListener { buttonView, isChecked ->
            setControlMode(isChecked)
        }
    }

    private fun setControlMode(isControlModeOn: Boolean) {
        if (isControlModeOn) {
            debug_view_controls.visibility = VISIBLE
            debug_view_meta_data.visibility = GONE
        } else {
            debug_view_controls.visibility = GONE
            debug_view_meta_data.visibility = VISIBLE
        }
    }

    private fun applySyncConfig() {
        if (validateInput()) {
            // An existing config is only edited, never created. If the player, the media item or
            // its config is null, nothing changes. copy keeps every field not listed.
            val config = playerView.player?.currentMediaItem?.syncConfig
            if (config != null) playerView.player?.currentMediaItem?.let {
                it.syncConfig = (if (config != null) {
                    config.copy(
                        globalOffsetMs = etGlobal.text.toString().toLong(),
                        pauseToPull = switchPauseToPull.isChecked,
                        pauseMs = etPause.text.toString().toLong(),
                        seekToCatch = switchSeekToCatch.isChecked,
                        seekMs = etSeek.text.toString().toLong(),
                        fastRate = 1.0f + syncRate,
                        slowRate = 1.0f - syncRate
                    )
                } else {
                    null
                })!!
            }
        }
    }

    internal fun getCurrentTimeMs(): Long {
        // Uses the NTP clock from the default player config when one is set, otherwise the system
        // wall clock.
        return PlayerConfig.DEFAULT.ntpClock?.getCurrentTimeMs() ?: System.currentTimeMillis()
    }

    // Returns the nearest PlayerView ancestor, or null when none exists.
    private fun getPlayerView(): PlayerView? {
        var parent = this.parent
        while (parent != null) {
            if (parent is PlayerView) {
                return parent
            }
            parent = parent.parent
        }
        return null
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // This view must be attached somewhere under a PlayerView, because the lookup result is
        // force-unwrapped.
        playerView = getPlayerView()!!
        playerView.addPlayerViewEventListener(playerViewListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Depends on playerView having been set in onAttachedToWindow.
        playerView.removePlayerViewEventListener(playerViewListener)
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        super.onRestoreInstanceState(state)
    }

}
