package com.dratemex.mobile.client.android.player.ui.behaviors

import android.app.Activity
import android.util.AttributeSet
import androidx.fragment.app.Fragment
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.ui.PlayerView
import java.lang.ref.WeakReference

/**
 * An [AutoManagedPlayerViewBehavior] with the rules every managed view has: autoplay by network
 * (always, until updated) and, unless the spec is Never, keeping the activity's screen on while the
 * player plays ([KeepScreenOnSpec.default] when no override is given). It keeps the user's
 * background audio preference for the bound player.
 */
open class BaseAutoManagedPlayerViewBehavior(
    playerView: PlayerView,
    attrs: AttributeSet?,
    fragmentRef: WeakReference<Fragment>?,
    keepScreenOnSpecAttrOverride: KeepScreenOnSpec?,
    activity: Activity?
) : AutoManagedPlayerViewBehavior(playerView, attrs, fragmentRef) {

    protected val backgroundAudioPreferenceManager = BackgroundAudioPreferenceManager(playerView.context)

    protected val networkAutoPlayConnectionRule =
        NetworkAutoPlayConnectionRule(autoPlayControls, NetworkAutoPlayConnectionRule.Type.AUTO_PLAY_ALWAYS)

    init {
        registerRule(networkAutoPlayConnectionRule)
        val keepScreenOnSpec = keepScreenOnSpecAttrOverride ?: KeepScreenOnSpec.default
        if (activity != null && keepScreenOnSpec != KeepScreenOnSpec.Never) {
            registerRule(KeepScreenOnRule(activity, keepScreenOnSpec))
        }
    }

    override fun bind(player: VDMSPlayer?) {
        super.bind(player)
        backgroundAudioPreferenceManager.bind(player)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        backgroundAudioPreferenceManager.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        backgroundAudioPreferenceManager.onDetachedFromWindow()
    }
}
