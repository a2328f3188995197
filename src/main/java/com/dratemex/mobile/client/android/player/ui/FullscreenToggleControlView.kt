/*
 * Shows an enter-fullscreen or exit-fullscreen icon. A tap either starts the fullscreen video
 * activity for the bound player or finishes the activity that hosts the view. Which icon shows
 * depends by default on whether that host is a FullscreenVideoActivity, and XML can override it
 * along with the two icon resources. The click handler and the accessibility description are set
 * each time the view attaches to a window. Taps do nothing until bind supplies a player, and each
 * tap logs a toggle event before it acts.
 */
package com.dratemex.mobile.client.android.player.ui

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet

import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView

import com.dratemex.mobile.client.android.analytics.events.playerui.FullScreenToggleEvent
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.ui.accessibility.UIAccessibilityUtil
import com.dratemex.mobile.client.android.player.ui.util.ActivityUtil

/**
 * UI element that enters/exits fullscreen mode.
 */
open class FullscreenToggleControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr), IPlayerControl {

    /**
     * Whether the enter-fullscreen icon is shown, so that a tap launches fullscreen
     * instead of closing the fullscreen activity.
     */
    private var showFullScreenIcon: Boolean = !isInFullscreenActivity

    /**
     * Both custom icons are read only when the fullScreen attribute is present. Setting
     * srcFullScreenEnter or srcFullScreenExit alone has no effect.
     */
    @DrawableRes
    private var enterIconRes: Int = R.drawable.ic_fullscreen

    @DrawableRes
    private var exitIconRes: Int = R.drawable.ic_fullscreen_exit

    protected var player: VDMSPlayer? = null

    private val telemetryManager = UiTelemetryManager()

    init {
        // Reads the getter declared below. It has no backing field, so it can be used during
        // construction.
        showFullScreenIcon = !isInFullscreenActivity
        val attributes: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.FullscreenToggleControlView)

        // if the fullScreen attribute is present, it and the custom icon attributes
        // override the default values.
        if (attributes.hasValue(R.styleable.FullscreenToggleControlView_fullScreen)) {
            showFullScreenIcon = attributes.getBoolean(
                R.styleable.FullscreenToggleControlView_fullScreen, true
            )
            enterIconRes = attributes.getResourceId(
                R.styleable.FullscreenToggleControlView_srcFullScreenEnter,
                R.drawable.ic_fullscreen
            )
            exitIconRes = attributes.getResourceId(
                R.styleable.FullscreenToggleControlView_srcFullScreenExit,
                R.drawable.ic_fullscreen_exit
            )
        }
        // The TypedArray is recycled only after all of its reads are done.
        attributes.recycle()
        // Sets the icon at construction, so it shows before bind or attach.
        updateIcon()
    }

    /**
     * Recomputed on every access by resolving the context's activity with ActivityUtil.
     */
    private val isInFullscreenActivity: Boolean
        get() = ActivityUtil.scanForActivity(context) is FullscreenVideoActivity

    private fun updateIcon() {
        if (showFullScreenIcon) {
            setImageResource(enterIconRes)
        } else {
            setImageResource(exitIconRes)
        }
    }

    /**
     * Open so that subclasses can change how fullscreen starts. It passes the bound player, which
     * may be null, along with true.
     */
    protected open fun launchFullScreen() {
        context.startActivity(FullscreenVideoActivity.create(context, player, true))
    }

    /**
     * Only stores the reference, with no listeners to register or remove.
     */
    override fun bind(player: VDMSPlayer?) {
        this.player = player
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // If you're already in fullscreen, clicking on this view should close the fullscreen
        // video activity. Conversely, if you're not in fullscreen, clicking on this view should
        // enter fullscreen.
        setOnClickListener {
            // Taps are ignored until a player is bound.
            if (player == null) {
                return@setOnClickListener
            }

            // Logged before acting, with the current icon state as the toggle direction.
            telemetryManager.logFullScreenToggle(
                player!!,
                showFullScreenIcon,
                FullScreenToggleEvent.FullScreenToggleAction.TAP
            )

            // In the enter state a tap starts fullscreen. Otherwise it finishes the activity found
            // from the context, if one is found.
            if (showFullScreenIcon) {
                launchFullScreen()
            } else {
                val activity = ActivityUtil.scanForActivity(context)
                activity?.finish()
            }
            updateIcon()
        }

        // The description follows the host activity at the moment of attach.
        if (isInFullscreenActivity) {
            UIAccessibilityUtil.setContentDescriptionFullscreen(this)
        } else {
            UIAccessibilityUtil.setContentDescriptionWindowed(this)
        }
    }
}
