/*
 * Shows a full-screen debug stats panel for a video player inside a Dialog: a header line plus six
 * collapsible sections whose bodies callers fill by replacing or appending text. At construction
 * the view inflates its layout and makes itself the dialog's content; show and suppress toggle the
 * dialog and the dialogRequested flag, and isDialogVisible checks both. On attach it maps each
 * section root's id to its body TextView, expanded flag and toggle icon in two SparseArrays,
 * collapses every section and wires the clicks. Appended ad session text is checked against an
 * expected event queue in AdEventSequenceHelper, and out-of-order events are coloured red.
 */
package com.valsatec.mobile.client.android.opss.ui

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.valsatec.mobile.client.android.opss.R
import com.valsatec.mobile.client.android.opss.util.AdEventSequenceHelper
import com.valsatec.mobile.client.android.opss.util.DebugOverlayShowHelper

import java.util.AbstractMap.SimpleEntry

class OPSSViewOverlay @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Child views are looked up lazily on first read, which relies on init having inflated the
     * layout before any of these properties is touched.
     */
    private val closeBtn: Button by lazy { findViewById<Button>(R.id.btClose) }
    private val copyToClipboardBtn: Button by lazy { findViewById<Button>(R.id.copy_to_clipboard_button) }
    private val playerVersion: TextView by lazy { findViewById<TextView>(R.id.video_player_version) }
    private val currentMediaTextBelowChart: TextView by lazy { findViewById<TextView>(R.id.current_media_text_below_chart) }
    private val currentBitrateStats: TextView by lazy { findViewById<TextView>(R.id.current_media_bitrate_stats) }


    /**
     * Each section is an included layout that reuses the ids title, toggle and expanded_text, so
     * its children are found under the section root, where each id is unique, rather than under
     * the whole overlay.
     */
    private val playerConfig: View by lazy { findViewById<View>(R.id.player_config) }
    private val playerConfigTitle: TextView by lazy { playerConfig.findViewById<TextView>(R.id.title) }
    private val playerConfigToggle: ImageView by lazy { playerConfig.findViewById<ImageView>(R.id.toggle) }
    private val playerConfigText: TextView by lazy { playerConfig.findViewById<TextView>(R.id.expanded_text) }

    private val sessionConfig: View by lazy { findViewById<View>(R.id.session_config) }
    private val sessionConfigTitle: TextView by lazy { sessionConfig.findViewById<TextView>(R.id.title) }
    private val sessionConfigToggle: ImageView by lazy { sessionConfig.findViewById<ImageView>(R.id.toggle) }
    private val sessionConfigText: TextView by lazy { sessionConfig.findViewById<TextView>(R.id.expanded_text) }

    private val contextConfig: View by lazy { findViewById<View>(R.id.context_config) }
    private val contextConfigTitle: TextView by lazy { contextConfig.findViewById<TextView>(R.id.title) }
    private val contextConfigToggle: ImageView by lazy { contextConfig.findViewById<ImageView>(R.id.toggle) }
    private val contextConfigText: TextView by lazy { contextConfig.findViewById<TextView>(R.id.expanded_text) }

    private val adSessionConfig: View by lazy { findViewById<View>(R.id.ad_session_config) }
    private val adSessionConfigTitle: TextView by lazy { adSessionConfig.findViewById<TextView>(R.id.title) }
    private val adSessionConfigToggle: ImageView by lazy { adSessionConfig.findViewById<ImageView>(R.id.toggle) }
    private val adSessionConfigText: TextView by lazy { adSessionConfig.findViewById<TextView>(R.id.expanded_text) }

    private val omSDKAdSessionConfig: View by lazy { findViewById<View>(R.id.omsdk_ad_session_config) }
    private val omSDKAdSessionConfigTitle: TextView by lazy { omSDKAdSessionConfig.findViewById<TextView>(R.id.title) }
    private val omSDKAdSessionConfigToggle: ImageView by lazy { omSDKAdSessionConfig.findViewById<ImageView>(R.id.toggle) }
    private val omSDKAdSessionConfigText: TextView by lazy { omSDKAdSessionConfig.findViewById<TextView>(R.id.expanded_text) }

    private val contentSessionConfig: View by lazy { findViewById<View>(R.id.content_session_config) }
    private val contentSessionConfigTitle: TextView by lazy { contentSessionConfig.findViewById<TextView>(R.id.title) }
    private val contentSessionConfigToggle: ImageView by lazy { contentSessionConfig.findViewById<ImageView>(R.id.toggle) }
    private val contentSessionConfigText: TextView by lazy { contentSessionConfig.findViewById<TextView>(R.id.expanded_text) }

    /**
     * Keyed by a section root's view id. The value pairs that section's body TextView with its
     * expanded flag, and the click listener changes the flag in place.
     */
    private val configEntries = SparseArray<SimpleEntry<TextView, Boolean>>(6)
    /**
     * Uses the same keys as configEntries and gives the plus or minus icon for each section.
     */
    private val configToggles = SparseArray<ImageView>(6)

    private val clipboardManager: ClipboardManager by lazy {
        context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    }

    /**
     * Created on first use, which is the call in init. Once setupFullScreenDialog has run, this
     * overlay is the dialog's whole content.
     */
    private val fullScreenDialog: Dialog by lazy {
        Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    /**
     * Set by show and cleared by suppress and dismissAndCleanup. It lets isDialogVisible tell a
     * requested dialog apart from one that merely reports showing.
     */
    private var dialogRequested = false

    init {
        // Inflation must come first because the lazy lookups read the inflated children.
        View.inflate(context, R.layout.debug_player_stats, this)
        setupFullScreenDialog()
        // Lets saved state for this view reach onRestoreInstanceState, which reopens the dialog.
        isSaveEnabled = true
    }

    /**
     * Appends text to the given TextView
     *
     * @param toSet: String to append to the TextView
     * @param toAffix: TextView to have text appended to it
     */
    private fun appendText(toSet: String, toAffix: TextView) {
        toAffix.append(toSet)
    }

    /**
     * Copies the version, current media and config stats text to the clipboard
     */
    private fun copyStatsToClipboard() {
        // Joins the version, current media, player, session and context texts with no separators
        // between them. The bitrate text and the three history sections are not part of the copy.
        val clipData: ClipData = ClipData.newPlainText("stats", (playerVersion.text.toString()
                + currentMediaTextBelowChart.text.toString()
                + playerConfigText.text.toString() + sessionConfigText.text.toString() + contextConfigText.text.toString()))
        clipboardManager.setPrimaryClip(clipData)
        Toast.makeText(context, "Copied!", Toast.LENGTH_LONG).show()
    }

    /**
     * Replaces the text of the given TextView with the given string
     *
     * @param toSet: String to set the text of the TextView to
     * @param toPopulate: TextView to be populated
     */
    private fun replaceText(toSet: String, toPopulate: TextView) {
        toPopulate.text = toSet
    }

    /**
     * Must run before any section is clicked, because the listener reads both arrays by the
     * clicked view's id. Every entry starts collapsed (false). Running it again on a later attach
     * puts new pairs under the same keys, so all flags reset to collapsed.
     */
    private fun bindConfigEntries() {
        val playerConfigEntry = SimpleEntry(playerConfigText, false)
        val sessionConfigEntry = SimpleEntry(sessionConfigText, false)
        val contextConfigEntry = SimpleEntry(contextConfigText, false)
        val adSessionEntry = SimpleEntry(adSessionConfigText, false)
        val omSDKAdSessionEntry = SimpleEntry(omSDKAdSessionConfigText, false)
        val contentSessionEntry = SimpleEntry(contentSessionConfigText, false)
        val playerConfigViewId = playerConfig.id
        val sessionConfigViewId = sessionConfig.id
        val contextConfigId = contextConfig.id
        val adSessionConfigId = adSessionConfig.id
        val omSDKAdSessionConfigId = omSDKAdSessionConfig.id
        val contentSessionConfigId = contentSessionConfig.id
        configEntries.put(playerConfigViewId, playerConfigEntry)
        configEntries.put(sessionConfigViewId, sessionConfigEntry)
        configEntries.put(contextConfigId, contextConfigEntry)
        configEntries.put(adSessionConfigId, adSessionEntry)
        configEntries.put(omSDKAdSessionConfigId, omSDKAdSessionEntry)
        configEntries.put(contentSessionConfigId, contentSessionEntry)
        configToggles.put(playerConfigViewId, playerConfigToggle)
        configToggles.put(sessionConfigViewId, sessionConfigToggle)
        configToggles.put(contextConfigId, contextConfigToggle)
        configToggles.put(adSessionConfigId, adSessionConfigToggle)
        configToggles.put(omSDKAdSessionConfigId, omSDKAdSessionConfigToggle)
        configToggles.put(contentSessionConfigId, contentSessionConfigToggle)
    }

    /**
     * Applies the given visibility to the body and chooses the icon from expandStatus: minus when
     * expanded, plus when collapsed. Callers pair VISIBLE with true and GONE with false.
     */
    private fun setSectionExpanded(tv: View, toggleView: ImageView, visibility: Int, expandStatus: Boolean) {
        if (expandStatus) {
            tv.visibility = visibility
            toggleView.setImageDrawable(resources.getDrawable(R.drawable.ic_minus_toggle))
        } else {
            tv.visibility = visibility
            toggleView.setImageDrawable(resources.getDrawable(R.drawable.ic_plus_toggle))
        }
    }

    /**
     * One listener serves all six section roots, and the clicked view's id selects the entry and
     * its icon. It flips the stored flag. For example, a collapsed section (false) becomes true
     * and its body shows with a minus icon; a second click hides it again with a plus icon.
     */
    private val toggleClickListener = OnClickListener { view ->
        val viewId = view.id
        val entry = configEntries[viewId]
        if (!entry.value) {
            entry.setValue(true)
            entry.key?.let { setSectionExpanded(it, configToggles[viewId], VISIBLE, true) }
        } else {
            entry.setValue(false)
            entry.key?.let { setSectionExpanded(it, configToggles[viewId], GONE, false) }
        }
    }

    /**
     * Sets up click listeners for all buttons and "expandable" sections
     */
    private fun setupClickListeners() {
        // Hides the dialog without dismissing it and records through DebugOverlayShowHelper that
        // the overlay should not be shown.
        closeBtn.setOnClickListener {
            suppress()
            DebugOverlayShowHelper.setShouldShowOverlay(false)
        }

        copyToClipboardBtn.setOnClickListener {
            copyStatsToClipboard()
        }

        playerConfig.setOnClickListener(toggleClickListener)
        sessionConfig.setOnClickListener(toggleClickListener)
        contextConfig.setOnClickListener(toggleClickListener)
        adSessionConfig.setOnClickListener(toggleClickListener)
        omSDKAdSessionConfig.setOnClickListener(toggleClickListener)
        contentSessionConfig.setOnClickListener(toggleClickListener)
    }

    private fun setupFullScreenDialog() {
        // Runs on any dismissal of the dialog and does the same two steps as the close button.
        fullScreenDialog.setOnDismissListener {
            suppress()
            DebugOverlayShowHelper.setShouldShowOverlay(false)
        }
        // A transparent window background leaves the inflated layout's own drawing as the only
        // visible background.
        fullScreenDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        // The overlay lives in the dialog's window, not in the caller's view hierarchy, so attach
        // and detach follow the dialog being shown and dismissed.
        fullScreenDialog.setContentView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    private fun bindTitles() {
        // Fills the version line from a formatted string resource with three fixed arguments.
        playerVersion.text = resources.getString(R.string.version_info, "vsdk-android", "8.10.7.0", "release")
        playerConfigTitle.setText(R.string.player_config)
        sessionConfigTitle.setText(R.string.session_config)
        contextConfigTitle.setText(R.string.context_config)
        adSessionConfigTitle.setText(R.string.ad_history)
        omSDKAdSessionConfigTitle.setText(R.string.omsdkad_history)
        contentSessionConfigTitle.setText(R.string.content_evt_history)
    }

    // Colours the last occurrence of the given text in the ad session stats red.
    private fun setRedColorEventDoNotMatch(incomingText: String) {
        // toString() drops earlier spans, so only the most recent mismatch stays red. lastIndexOf
        // picks the occurrence that was just appended.
        val text = adSessionConfigText.text.toString()
        val spannable = SpannableString(text)
        val startIndex = text.lastIndexOf(incomingText)
        val endIndex = startIndex + incomingText.length
        spannable.setSpan(ForegroundColorSpan(Color.RED), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        adSessionConfigText.setText(spannable, TextView.BufferType.SPANNABLE)
    }

    /**
     * Appends to the ad session stats
     *
     * @param adSessionText: String for text to append to the ad session TextView
     */
    fun appendAdSessionText(adSessionText: String) {
        // The text is appended before the sequence check, so setRedColorEventDoNotMatch can find
        // it as the last occurrence.
        appendText(adSessionText, adSessionConfigText)

        // An expected event that is not next in the sequence gets highlighted
        if (AdEventSequenceHelper.adsEventSeq.isNotEmpty()) {
            if (AdEventSequenceHelper.expectedAdsEvent.contains(adSessionText)) {
                // A match with the head of the queue consumes it. For example, with queue [A, B],
                // appending A polls A and leaves [B]. Appending B first turns B red and leaves the
                // queue unchanged, so A is still expected next.
                if (AdEventSequenceHelper.adsEventSeq.peek() as String != adSessionText) {
                    setRedColorEventDoNotMatch(adSessionText)
                } else {
                    AdEventSequenceHelper.adsEventSeq.poll()
                }
            }
        }
    }

    fun appendOMSDKAdSessionText(adSessionText: String) {
        // Appends with no sequence check or highlighting.
        appendText(adSessionText, omSDKAdSessionConfigText)
    }

    /**
     * Dismisses the dialog, whereas suppress only hides it, and clears the requested flag.
     * invalidate then asks for a redraw of this view.
     */
    fun dismissAndCleanup() {
        fullScreenDialog.dismiss()
        dialogRequested = false
        invalidate()
    }

    /**
     * True from show until suppress or dismissAndCleanup, and only while the dialog itself also
     * reports showing.
     */
    fun isDialogVisible(): Boolean = fullScreenDialog.isShowing && dialogRequested

    /**
     * Section wiring runs on every attach rather than once in init, so each time the dialog's
     * window attaches, all sections are rebound and collapsed.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        bindConfigEntries()
        for (i in 0 until configEntries.size()) {
            // Starts every section collapsed with the plus icon, going through the array by index.
            setSectionExpanded(configEntries.valueAt(i).key, configToggles[configEntries.keyAt(i)], GONE, false)
        }
        setupClickListeners()
        bindTitles()
        // Runs after the click and title setup on each attach, before any ad text arrives through
        // appendAdSessionText for this attach.
        AdEventSequenceHelper.initializeData()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Detaching dismisses the dialog and clears the flag.
        dismissAndCleanup()
    }

    public override fun onRestoreInstanceState(state: Parcelable) {
        // Shows the dialog before handing the state to the superclass, so restoring state always
        // brings the overlay back on screen, whatever its visibility was when saved.
        show()
        super.onRestoreInstanceState(state)
    }

    /**
     * Sets screen stats for ads playing
     *
     * @param adSessionConfigText: String for text to set the ad session TextView
     */
    fun setAdSessionConfigText(adSessionConfigText: String) {
        // Replaces the whole ad history, which drops any red highlight. Unlike
        // appendAdSessionText, it does no sequence check.
        replaceText(adSessionConfigText, this.adSessionConfigText)
    }

    /**
     * Sets screen stats recording context info
     *
     * @param contextConfigText: String for text to set the context session TextView
     */
    fun setContextConfigText(contextConfigText: String) {
        replaceText(contextConfigText, this.contextConfigText)
    }

    /**
     * Sets screen stats recording current bitrate stats
     *
     * @param bitrateStats: String for text to set the current bitrate TextView
     */
    fun setCurrentBitrateText(bitrateStats: String) {
        replaceText(bitrateStats, currentBitrateStats)
    }

    /**
     * Sets screen stats recording current media stats
     *
     * @param currentMediaText: String for text to set the current media TextView
     */
    fun setCurrentMediaText(currentMediaText: String) {
        replaceText(currentMediaText, currentMediaTextBelowChart)
    }

    /**
     * Sets screen stats recording player config
     *
     * @param playerConfigText: String for text to set the player config TextView
     */
    fun setPlayerConfigText(playerConfigText: String) {
        replaceText(playerConfigText, this.playerConfigText)
    }

    /**
     * Sets screen stats recording session telemetry
     *
     * @param telemetryText: String for text to set the session config TextView
     */
    fun setSessionConfigText(telemetryText: String) {
        replaceText(telemetryText, sessionConfigText)
    }

    fun show() {
        // Showing the dialog attaches this overlay's window on first display, which triggers
        // onAttachedToWindow.
        fullScreenDialog.show()
        dialogRequested = true
    }

    /**
     * Hides the OPSS dialog
     */
    fun suppress() {
        // hide keeps the dialog and its content, so a later show can redisplay it; only the
        // visibility and the flag change.
        fullScreenDialog.hide()
        dialogRequested = false
    }
}
