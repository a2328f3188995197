/*
 * Wraps the base player view so that, while attached to a window, it reacts to content changes and
 * playback ends by turning Nielsen telemetry on or off for the bound player. On binding a
 * VDMSPlayerImpl, it also copies the live break ad schemes from the provider config. Feature flags
 * and the Nielsen instance are read from the SDK singleton on every access.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui

import android.content.Context
import android.util.AttributeSet
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.nielsen.NielsenAnalytics
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl
import com.dratemex.mobile.client.android.player.ui.PlayerView
import com.dratemex.mobile.client.android.player.ui.PlayerViewEventListener
import com.dratemex.mobile.client.android.player.ui.accessibility.UIAccessibilityUtil
import com.dratemex.mobile.client.android.sapiMediaItemProvider.config.SapiMediaItemProviderConfig
import com.dratemex.mobile.client.android.videoconfig.config.FeatureManager

open class UnifiedPlayerView : PlayerView {

    /**
     * One instance, so the same object is added on attach and removed on detach.
     */
    private val playerViewEventListener = PlayerViewEventListenerLocal()

    /**
     * A getter, not a cached value, so flag changes apply on the next setupNielsen call.
     */
    private val featureManager: FeatureManager
        get() = UnifiedPlayerSdk.getInstance().featureManager

    private val nielsenAnalytics: NielsenAnalytics?
        get() = UnifiedPlayerSdk.getInstance().nielsenAnalytics

    /**
     * Any non-null consent value counts as consent, whatever it contains.
     */
    private fun hasGdprConsent() : Boolean = featureManager.gdprConsent != null

    private fun isGdpr() : Boolean = featureManager.isGDPR

    private fun isNielsenAllowed() = featureManager.isNielsenEnabled

    /**
     * Each constructor sets the accessibility content description after the base view is built.
     */
    constructor(context: Context) : super(context) {
        UIAccessibilityUtil.setContentDescriptionPlayerView(this)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        UIAccessibilityUtil.setContentDescriptionPlayerView(this)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        UIAccessibilityUtil.setContentDescriptionPlayerView(this)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        UIAccessibilityUtil.setContentDescriptionPlayerView(this)
    }

    // Nielsen tracking runs only when GDPR does not apply or consent has been given.
    private fun setupNielsen(mediaItem: MediaItem<*, *, *, *, *, *>?) {
        // With no Nielsen instance, or with Nielsen disabled in the feature manager, nothing
        // changes and the tracker keeps its earlier state.
        nielsenAnalytics?.let {
            if (isNielsenAllowed()) {
                // Equal to !isGdpr() || hasGdprConsent(); for example, GDPR true and consent null
                // takes the disabling branch.
                if ((isGdpr() && hasGdprConsent()) || !isGdpr()) {
                    it.disable(false)
                    it.setMediaItem(mediaItem)
                    // If no player is bound yet, the tracker is enabled but not attached as a
                    // listener.
                    player?.addTelemetryListener(it)
                } else {
                    it.disable(true)
                    it.setMediaItem(null)
                    player?.removeTelemetryListener(it)
                }
            }
        }
    }

    inner class PlayerViewEventListenerLocal : PlayerViewEventListener {
        override fun onContentChanged(
            contentType: Int,
            mediaItem: MediaItem<*, *, *, *, *, *>?,
            breakItem: BreakItem?,
        ) {
            super.onContentChanged(contentType, mediaItem, breakItem)
            setupNielsen(mediaItem)
        }

        override fun onPlayComplete() {
            super.onPlayComplete()
            // A null item ends tracking of the finished content but leaves the tracker enabled
            // when allowed.
            setupNielsen(null)
        }

        override fun onPlayIncomplete() {
            super.onPlayIncomplete()
            setupNielsen(null)
        }
    }

    override fun bind(
        player: VDMSPlayer?
    ) {
        super.bind(player)
        // Only a VDMSPlayerImpl gets the scheme setup; other players get just the base binding.
        if (player != null && player is VDMSPlayerImpl) {

            player.liveInStreamBreakManager.apply {
                this.uplynkOmsdkAdScheme = SapiMediaItemProviderConfig.getInstance().newUplynkLiveBreakScheme
                this.uplynkPreplayAdScheme =  SapiMediaItemProviderConfig.getInstance().oldUplynkLiveBreakScheme
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Events are received only while attached, so Nielsen is not updated for changes made
        // while the view is detached.
        addPlayerViewEventListener(playerViewEventListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removePlayerViewEventListener(playerViewEventListener)
    }

}
