/*
 * A chat input panel that inflates its own layout and switches between a set of modes through one
 * routine, updateLayoutByStatus. That routine records the new status, shows or hides the child
 * views, and shows or hides the soft keyboard; for the input-bar modes it hands the toggle details
 * to a replaceable UiControllerStatusStrategy. Clicks on toggles, the send button, shortcuts,
 * stickers, menu items and search arrows become calls on a single EventListener. That listener is
 * set only by setUp, so until then the panel stays in PREPARE and clicks reach no one. When a
 * symbol is configured, CursorInfo classifies the cursor against that symbol and against existing
 * SymbolForegroundColorSpan ranges, so shortcuts can turn a typed symbol into a coloured token and
 * Send can report each token's range.
 */
package com.yahoo.mobile.client.android.tripledots.ui.inputpanel

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.google.android.material.button.MaterialButton
import com.yahoo.mobile.client.android.libs.planeswalker.busyresource.BusyResourceConfig
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.throttle
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.getConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.drawable
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.Constants
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.config.TDSInputSymbolConfig
import com.yahoo.mobile.client.android.tripledots.config.TDSPermanentMenuConfig
import com.yahoo.mobile.client.android.tripledots.config.TDSPermanentMenuItem
import com.yahoo.mobile.client.android.tripledots.holder.PermanentMenuContentViewHolder
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.model.StickerSet
import com.yahoo.mobile.client.android.tripledots.model.TDSLoadSuggestionResult
import com.yahoo.mobile.client.android.tripledots.model.TDSShortcut
import com.yahoo.mobile.client.android.tripledots.ui.ClipBoardAwareEditText
import com.yahoo.mobile.client.android.tripledots.ui.LinearItemDecoration
import com.yahoo.mobile.client.android.tripledots.ui.MiddleDividerItemDecoration
import com.yahoo.mobile.client.android.tripledots.ui.ReplyMessageView
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.adapter.InputPanelShortcutsAdapter
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.adapter.InputPanelStickersMenuAdapter
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.adapter.InputPanelStickersPagerAdapter
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.adapter.PermanentMenuListAdapter
import com.yahoo.mobile.client.android.tripledots.ui.span.SymbolForegroundColorSpan
import com.yahoo.mobile.client.android.tripledots.ui.spec.ReplyMessageViewUiSpec
import com.yahoo.mobile.client.android.tripledots.utils.KeyboardUtils
import com.yahoo.mobile.client.android.tripledots.utils.TDSFeatureCueManager
import com.yahoo.mobile.client.android.tripledots.utils.tint

/**
 * Every child view is looked up in property initializers that run before the init block. The
 * listener stays null until setUp, so events raised earlier are dropped.
 */
class KeyboardPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * PREPARE is the value until setConfig moves the panel to INITIAL. BLOCKED and MUTED replace
     * the main area with the blocked layout. SEARCH shows the result navigator.
     */
    enum class Status {
        PREPARE,
        INITIAL,
        FUNCTIONS,
        STICKERS,
        TYPING,
        PERMANENT_MENU,
        BLOCKED,
        MUTED,
        SEARCH
    }

    /**
     * Each subtype reaches the host through EventListener.onKeyboardPanelClicked.
     */
    sealed class Event {

        /**
         * Click event for shortcut item.
         * [shortcut] is the name of the clicked item.
         */
        class Shortcut(val shortcut: String) : Event()

        /**
         * Click event for function in function panel.
         * [function] is [TDSInputPanelFunction] that being clicked.
         * [position] is the position of that being clicked, if available.
         */
        class Function(val function: TDSInputPanelFunction, val position: Int? = null) : Event()

        /**
         * Sent before the panel falls back to INITIAL.
         */
        class Sticker(val sticker: com.yahoo.mobile.client.android.tripledots.model.Sticker) : Event()

        /**
         * The ranges come from every SymbolForegroundColorSpan in the text, each refreshed from
         * the current text just before sending.
         */
        class Send(val text: String, val symbolSpanRangeList: List<@JvmSuppressWildcards IntRange>) : Event()

        /**
         * Raised by the reply view's close callback, which showReplyMessageView installs.
         */
        object ReplyMessageViewClosed : Event()

        /**
         * Raised only from the unblock text in the blocked layout, which is visible in BLOCKED but
         * not in MUTED.
         */
        object Unblock : Event()
    }

    interface EventListener {

        /**
         * Receives the Event subtypes; the panel has usually already changed its layout when this
         * is called.
         */
        fun onKeyboardPanelClicked(event: Event)

        /**
         * Called on ACTION_UP in onInterceptTouchEvent, and its return value becomes the intercept
         * result, so returning true takes the gesture away from the child views.
         */
        fun onKeyboardPanelInterceptTouchEvent(): Boolean

        fun onSymbolDetected(keywords: List<String>, callback: TDSCallback<TDSLoadSuggestionResult>)

        /**
         * Called from the status setter before the field changes, so status still holds the old
         * value during this call. It also fires when the new status equals the old one.
         */
        fun onStatusChanged(oldStatus: Status, newStatus: Status)

        fun onPermanentMenuToggleClicked()

        fun onFunctionToggleClicked()

        fun onStickerToggleClicked()

        fun onMenuItemClicked(menuItem: TDSPermanentMenuItem, position: Int)

        /**
         * Receives the position after notifySearchPositionChanged has already stored it.
         */
        fun onSearchResultNavigationClicked(position: Int)
    }

    /**
     * Inflating with this panel as root attaches the layout here, so every findViewById below
     * searches this panel's own subtree.
     */
    private val view = inflate(context, R.layout.tds_view_input_panel_keyboard, this)
    private var mainVg: ViewGroup = view.findViewById(R.id.tds_vg_input_panel_main)
    /**
     * Shown in place of mainVg for BLOCKED and MUTED, and never together with it.
     */
    private val blockedVg: ViewGroup = view.findViewById(R.id.tds_vg_input_panel_blocked)
    private val unblockTv: TextView = view.findViewById(R.id.tds_tv_input_panel_blocked_unblock)
    private val blockedDescriptionTv: TextView = view.findViewById(R.id.tds_tv_input_panel_blocked_description)

    /**
     * Its adapter is set in initShortcut during init; updateShortcuts casts to that adapter type.
     */
    internal val shortcutRv: RecyclerView = view.findViewById(R.id.tds_rv_input_panel_shortcut)

    private val inputBarVg: ViewGroup = view.findViewById(R.id.tds_vg_input_panel_input_bar)
    private val functionToggleIv: ImageView = view.findViewById(R.id.tds_iv_input_panel_function_toggle)
    private val stickerToggleIv: ImageView = view.findViewById(R.id.tds_iv_input_panel_sticker_toggle)
    private val textModeToggleIv: ImageView = view.findViewById(R.id.tds_iv_input_panel_text_mode_toggle)
    private val permanentMenuToggleIv: ImageView = view.findViewById(R.id.tds_iv_input_panel_permanent_menu_toggle)
    private val permanentMenuRecyclerView: RecyclerView = view.findViewById(R.id.tds_rv_keyboard_panel_permanent_menu)

    /**
     * The symbol logic reads its selection and spans, and the shortcut and symbol handlers replace
     * its text.
     */
    internal val inputEt: ClipBoardAwareEditText = view.findViewById(R.id.tds_et_input_panel)
    /**
     * Visible and activated only while the text has non-blank content. The click handler checks
     * the activated state before sending.
     */
    private val sendIv: ImageView = view.findViewById(R.id.tds_iv_input_panel_send)
    private val keyActionBtn: MaterialButton = view.findViewById(R.id.tds_btn_input_panel_key_action)

    private val stickersPager: ViewPager = view.findViewById(R.id.tds_pager_input_panel_stickers)
    private val stickersMenuRv: RecyclerView = view.findViewById(R.id.tds_rv_input_panel_stickers_menu)
    private val stickerContainerVg: ViewGroup = view.findViewById(R.id.tds_vg_input_panel_sticker_container)

    /**
     * Its listener is attached in initFunctions, which runs only from setUp.
     */
    val functionPanel: FunctionPanel = view.findViewById(R.id.tds_function_panel_input_panel)

    private val mainDivider: View = view.findViewById(R.id.tds_divider_input_panel_main)
    private val replyMessageView: ReplyMessageView = view.findViewById(R.id.tds_vg_reply_message_view)

    private val symbolTextView: TextView = view.findViewById(R.id.tds_tv_keyboard_panel_symbol)
    private val hintTextView: TextView = view.findViewById(R.id.tds_tv_keyboard_panel_hint)

    private val searchResultContainer: ViewGroup = view.findViewById(R.id.tds_search_result_container)
    private val searchResultTextView: TextView = view.findViewById(R.id.tds_tv_keyboard_panel_search_result)
    private val navigateUpImageView: ImageView = view.findViewById(R.id.tds_iv_keyboard_panel_navigate_up)
    private val navigateDownImageView: ImageView = view.findViewById(R.id.tds_iv_keyboard_panel_navigate_down)
    private val closeSearchResultImageView: TextView = view.findViewById(R.id.tds_tv_keyboard_panel_search_result_close)
    /**
     * Positions run from 1 to totalSearchResultSize, judging by the bounds in
     * notifySearchPositionChanged.
     */
    private var currentSearchPosition: Int = 0
    private var totalSearchResultSize: Int = 0

    /**
     * Supplies the key button's title in KeyActionUiController and the function sent when that
     * button is clicked; while null, a click does nothing.
     */
    var keyAction: TDSInputPanelFunction? = null
    /**
     * Read by DefaultUiController.initial to decide whether the sticker toggle appears.
     */
    private var showSticker = true
    /**
     * Assigned in initSymbolView. While null, replaceInputWithToken returns without change and the
     * symbol hint is never updated.
     */
    internal var symbolConfig: TDSInputSymbolConfig? = null
    /**
     * Stays null until initPermanentMenu. Until then, showPermanentMenu leaves the toggle icon
     * alone and DefaultUiController hides the toggle.
     */
    private var permanentMenuConfig: TDSPermanentMenuConfig? = null
    internal var shortcutList: List<TDSShortcut> = emptyList()
    internal var listener: EventListener? = null
    /**
     * Called by updateLayoutByStatus for INITIAL, FUNCTIONS, STICKERS, TYPING and PERMANENT_MENU
     * only. A replacement takes effect at the next status change.
     */
    var uiControllerStatusStrategy: UiControllerStatusStrategy = DefaultUiController()

    /**
     * The setter is private, so outside code changes the mode through updateStatus or
     * setInitStatus, which both also update the views.
     */
    var status: Status = Status.PREPARE
        private set(value) {
            listener?.onStatusChanged(status, value)
            field = value
        }

    /**
     * Setting the text runs the TextWatcher, so the send button and symbol hint follow the new
     * value.
     */
    var text: String
        get() = inputEt.text.toString()
        set(value) {
            inputEt.setText(value)
        }

    /**
     * Observed as a busy signal when running under functional tests.
     */
    internal val isSymbolReplacedLoading = MutableLiveData<Boolean>()

    /**
     * This block runs after the view properties above are initialized, so every view it touches
     * exists. initFunctions and initSymbolView wait for setUp.
     */
    init {
        initInputBar()
        initShortcut()
        initStickers()
        initBlockLayout()
        initSearchResultNavigator()
        // Under functional tests, the panel counts as busy while isSymbolReplacedLoading is true.
        if (Constants.isFunctionalTest()) {
            BusyResourceConfig.configBusyResource(TAG) {
                register("isSymbolReplacedLoading").busyOn(isSymbolReplacedLoading, true)
            }
        }
    }

    private fun initBlockLayout() {
        unblockTv.throttle.setOnClickListener {
            listener?.onKeyboardPanelClicked(Event.Unblock)
        }
    }

    /**
     * A function click first returns the panel to INITIAL, which hides the function panel and the
     * keyboard. The listener then gets the function and its position.
     */
    private fun initFunctions() {
        functionPanel.setUp(object : FunctionPanel.EventListener {
            override fun onFunctionPanelClicked(function: TDSInputPanelFunction, position: Int) {
                updateLayoutByStatus(Status.INITIAL, "onFunctionPanelClicked")
                listener?.onKeyboardPanelClicked(Event.Function(function, position))
            }
        })
        functionPanel.setDividerVisibility(false)
    }

    /**
     * Each toggle goes through toggleStatus, so clicking the same toggle twice returns to INITIAL.
     * The listener hears about the click after the layout has changed.
     */
    private fun initInputBar() {
        permanentMenuToggleIv.throttle.setOnClickListener {
            toggleStatus(Status.PERMANENT_MENU)
            listener?.onPermanentMenuToggleClicked()
        }

        functionToggleIv.throttle.setOnClickListener {
            toggleStatus(Status.FUNCTIONS)
            listener?.onFunctionToggleClicked()
        }

        stickerToggleIv.throttle.setOnClickListener {
            toggleStatus(Status.STICKERS)
            listener?.onStickerToggleClicked()
        }

        inputEt.run {

            accessibilityDelegate = KeyboardPanelAccessibilityDelegate(this@KeyboardPanel)

            addTextChangedListener(object : TextWatcher {

                override fun afterTextChanged(s: Editable?) {
                }

                // Runs before every edit. If the character just before the cursor lies inside the
                // nearest symbol span, that span is removed. The edited token then loses its
                // colour and is no longer reported by Send.
                override fun beforeTextChanged(
                    text: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    val symbol = symbolConfig?.symbol
                    val info = CursorInfo(inputEt, symbol)
                    TDSLog.d(
                        TAG,
                        "beforeTextChanged(): ($text, $start, $count, $after), (${info.cursorIndex})"
                    )
                    // If cursor is in a symbol span range, remove the span.
                    if (info.state == CursorState.InSymbolSpanRange) {
                        inputEt.text?.removeSpan(info.nearestSymbolSpan)
                    }
                }

                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                    // Blank text, such as spaces only, keeps the send button hidden and inactive.
                    sendIv.isActivated = !text.isNullOrBlank()
                    sendIv.isVisible = !text.isNullOrBlank()

                    symbolConfig?.run {
                        // The hint appears only when the whole text is exactly the symbol. For
                        // example, with symbol "@" it appears for "@" but not for "@a".
                        val isSymbolOnly = text.toString() == symbol
                        hintTextView.text = hintOnInputField
                        hintTextView.isVisible = isSymbolOnly
                    }
                }
            })
            clipBoardAwareListener = KeyboardPanelClipBoardListener(this@KeyboardPanel)

            // For EditText focus state changed. Need to update Status & UI.
            // For keyboard hidden, KeyboardPanel will handle by onInterceptTouchEvent
            onFocusChangeListener = OnFocusChangeListener { _, hasFocus ->
                if (hasFocus && status != Status.TYPING) {
                    updateLayoutByStatus(Status.TYPING, "inputEt.hasFocus")
                }
            }
        }

        // The ranges are collected from the whole text before it is cleared. Clearing it runs
        // onTextChanged, which hides the send button again.
        sendIv.throttle.setOnClickListener {
            if (sendIv.isActivated) {
                val text = inputEt.text.toString()
                val symbolSpanRangeList = inputEt.text?.getSpans(
                    0,
                    inputEt.text?.length ?: 0,
                    SymbolForegroundColorSpan::class.java
                )?.map { it.updateRangeFrom(inputEt.text);it.range } ?: emptyList()
                listener?.onKeyboardPanelClicked(Event.Send(text, symbolSpanRangeList))
                inputEt.setText("")
            }
        }

        // Toggles between TYPING and INITIAL without notifying the listener.
        textModeToggleIv.throttle.setOnClickListener {
            toggleStatus(Status.TYPING)
        }

        keyActionBtn.throttle.setOnClickListener {
            keyAction?.let {
                listener?.onKeyboardPanelClicked(Event.Function(it))
            }
        }
    }

    /**
     * The arrows do no bounds checks of their own. They rely on the enabled states that
     * notifySearchPositionChanged sets, and each arrow keeps the stored total while moving the
     * position by one.
     */
    private fun initSearchResultNavigator() {
        navigateUpImageView.setOnClickListener {
            notifySearchPositionChanged(currentSearchPosition + 1)
            listener?.onSearchResultNavigationClicked(currentSearchPosition)
        }

        navigateDownImageView.setOnClickListener {
            notifySearchPositionChanged(currentSearchPosition - 1)
            listener?.onSearchResultNavigationClicked(currentSearchPosition)
        }

        // INITIAL hides the search container and returns the input bar to its initial layout.
        closeSearchResultImageView.setOnClickListener {
            updateLayoutByStatus(Status.INITIAL, "closeSearchResultImageView")
        }
    }

    private fun initShortcut() {
        shortcutRv.run {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            addItemDecoration(
                LinearItemDecoration(
                    context,
                    R.dimen.tds_common_space_4,
                    R.dimen.tds_common_space_16,
                    2,
                    0
                )
            )
            // A shortcut click first notifies the listener. It then rewrites the input when the
            // cursor sits in or after a symbol, as the comment below explains.
            adapter = InputPanelShortcutsAdapter(object : InputPanelShortcutsAdapter.EventListener {
                override fun onShortcutClicked(shortcut: TDSShortcut) {
                    listener?.onKeyboardPanelClicked(Event.Shortcut(shortcut.name))
                    // The listener is notified before the input is changed. Inside a symbol span,
                    // the text from the symbol to the cursor is replaced by the token. While a
                    // symbol is being typed, the same range is replaced by the token. Plain text is
                    // left unchanged.
                    CursorInfo(inputEt, symbolConfig?.symbol).run {
                        // The cursor is read once here, so both replacement branches use the same
                        // end index.
                        val selection = cursorIndex
                        when (state) {
                            CursorState.InSymbolSpanRange -> {
                                replaceInputWithToken(
                                    shortcut.name,
                                    nearestSymbolIndex, selection
                                )
                            }
                            // Example: symbol "@", text "hi @bo" with the cursor at 6. Here
                            // nearestSymbolIndex is 3, so [3, 6) is replaced by "@bob " for
                            // shortcut "bob".
                            CursorState.IsMakingSymbol -> {
                                replaceInputWithToken(
                                    shortcut.name,
                                    nearestSymbolIndex, selection
                                )
                            }
                            else -> {}
                        }
                    }
                }
            })
        }
    }

    /**
     * The sticker menu and the pager keep each other in step: a menu click selects a page, and a
     * page change marks and scrolls to the matching menu entry.
     */
    private fun initStickers() {
        stickersMenuRv.run {
            adapter = InputPanelStickersMenuAdapter(object : InputPanelStickersMenuAdapter.EventListener {
                override fun onStickerMenuClicked(position: Int, stickerSet: StickerSet.StickerSuites) {
                    stickersPager.currentItem = position
                }
            })
        }

        // The listener gets the sticker before the panel goes back to INITIAL.
        stickersPager.adapter = InputPanelStickersPagerAdapter(object : InputPanelStickersPagerAdapter.EventListener {
            override fun onStickerClicked(sticker: com.yahoo.mobile.client.android.tripledots.model.Sticker) {
                listener?.onKeyboardPanelClicked(Event.Sticker(sticker))
                updateLayoutByStatus(Status.INITIAL, "onStickerClicked")
            }
        })
        stickersPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Update sticker menu selected status
                (stickersMenuRv.adapter as? InputPanelStickersMenuAdapter)?.run {
                    this.setCurrentStickerSetPosition(position)
                }
                stickersMenuRv.smoothScrollToPosition(position)
            }
        })
    }

    /**
     * With a null or blank symbol, the symbol button is hidden and has no click handler.
     */
    private fun initSymbolView(customConfig: TDSInputPanelConfig) {
        symbolConfig = customConfig.symbolConfig
        val symbol = symbolConfig?.symbol
        if (symbol.isNullOrBlank()) {
            symbolTextView.isGone = true
        } else {
            symbolTextView.isVisible = true
            symbolTextView.text = symbol
            symbolTextView.setOnClickListener {
                inputEt.text?.run {
                    // The check looks at the end of the text, not at the cursor. If the text
                    // already ends with the symbol, nothing is inserted, but the panel still
                    // switches to TYPING.
                    if (!endsWith(symbol)) {
                        insert(inputEt.selectionStart, symbol)
                    }
                }
                updateLayoutByStatus(Status.TYPING, "SymbolView")
            }
        }
    }

    /**
     * Entry point of KeyboardPanel.
     * Sets up the whole input panel from [customConfig] and [eventListener].
     */
    fun setUp(customConfig: TDSInputPanelConfig, eventListener: EventListener) {
        // The listener is set first, so the PREPARE to INITIAL change made in setConfig reaches
        // onStatusChanged. initSymbolView runs before setConfig so the symbol config is in place
        // first.
        setEventListener(eventListener)
        initFunctions()
        initSymbolView(customConfig)
        setConfig(customConfig)
        shortcutList = customConfig.shortcuts
    }

    private fun setEventListener(listener: EventListener) {
        this.listener = listener
    }

    private fun setConfig(customConfig: TDSInputPanelConfig) {

        // This submits the shortcut list, but the INITIAL switch at the end of this method sets
        // the list's visibility to hidden.
        updateShortcuts(customConfig.shortcuts)

        // Handle StickerSet
        showSticker = customConfig.stickerSets.isNotEmpty()

        // Handle InputPanelFunction
        setFunctions(customConfig.functions)

        // Handle Input Field
        inputEt.hint = customConfig.inputHint
        // The length filter is added only for a finite limit. Assigning filters replaces any
        // filters already on the field.
        if (customConfig.inputTextLengthLimit.toInt() != Int.MAX_VALUE) {
            inputEt.filters = arrayOf(
                InputFilter.LengthFilter(
                    customConfig.inputTextLengthLimit.toInt()
                )
            )
        }
        updateLayoutByStatus(Status.INITIAL, "setConfig")
    }

    private fun setFunctions(functions: List<TDSInputPanelFunction>) {
        // With no functions, the toggle is hidden, so the functions mode cannot be opened from the
        // input bar.
        functionToggleIv.isVisible = functions.isNotEmpty()
        functionPanel.replaceFunctions(functions)
    }

    ////////////////////////////////////////////////////////////////
    // Functions
    ////////////////////////////////////////////////////////////////

    val functions: List<TDSInputPanelFunction>
        get() {
            return functionPanel.functions
        }

    /**
     * Unlike setFunctions, this leaves the toggle's visibility unchanged.
     */
    fun replaceFunctions(functions: List<TDSInputPanelFunction>) {
        functionPanel.replaceFunctions(functions)
    }

    fun updateFunctions(functions: Set<TDSInputPanelFunction>) {
        functionPanel.updateFunctions(functions)
    }

    fun setHint(hint: String) {
        inputEt.hint = hint
    }

    /**
     * If the toggle is already laid out with no layout pending, the cue shows now. Otherwise it
     * shows after the next layout change, and the one-shot listener removes itself so the cue
     * shows only once.
     */
    fun displayLotteryFeatureCue() {
        if (ViewCompat.isLaidOut(functionToggleIv) && !functionToggleIv.isLayoutRequested) {
            TDSFeatureCueManager.display(context, functionToggleIv, TDSFeatureCueManager.FeatureCueType.LOTTERY)
        } else {
            functionToggleIv.addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    v.removeOnLayoutChangeListener(this)
                    TDSFeatureCueManager.display(context, functionToggleIv, TDSFeatureCueManager.FeatureCueType.LOTTERY)
                }
            })
        }
    }

    ////////////////////////////////////////////////////////////////
    // Update layout
    ////////////////////////////////////////////////////////////////
    fun updateShortcuts(shortcuts: List<TDSShortcut>) {
        (shortcutRv.adapter as InputPanelShortcutsAdapter).submitList(shortcuts)
        // An empty list hides the shortcut row.
        shortcutRv.isVisible = shortcuts.isNotEmpty()
    }

    /**
     * The toggle appears with at least one sticker set, and the menu row only with more than one.
     * showSticker keeps the flag for the next INITIAL layout.
     */
    fun setStickers(stickers: List<StickerSet.StickerSuites>) {
        showSticker = stickers.isNotEmpty()
        stickerToggleIv.isVisible = stickers.isNotEmpty()
        stickersMenuRv.isVisible = stickers.size > 1
        (stickersMenuRv.adapter as InputPanelStickersMenuAdapter).submitList(stickers)
        (stickersPager.adapter as InputPanelStickersPagerAdapter).setStickerSets(stickers)
    }

    /**
     * Accepts every status, including BLOCKED, MUTED and SEARCH, which no click handler in this
     * panel enters.
     */
    fun updateStatus(status: Status) {
        updateLayoutByStatus(status, "updateStatus")
    }

    /**
     * Only FUNCTIONS, STICKERS, TYPING and PERMANENT_MENU are collapsed to INITIAL. The result
     * tells the caller whether the panel changed.
     */
    fun setInitStatus(): Boolean {
        return if (status != Status.PREPARE && status != Status.INITIAL && status != Status.SEARCH && status != Status.BLOCKED && status != Status.MUTED) {
            updateLayoutByStatus(Status.INITIAL, "setInitStatus")
            true
        } else false
    }

    /**
     * Only ACTION_UP is delegated, and only when a listener is set. Other actions, and the
     * no-listener case, use the default behaviour.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.action == MotionEvent.ACTION_UP) {
            listener?.run {
                return onKeyboardPanelInterceptTouchEvent()
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * Example: from STICKERS, toggling STICKERS gives INITIAL; from TYPING, toggling STICKERS
     * gives STICKERS.
     */
    private fun toggleStatus(targetStatus: Status) {
        updateLayoutByStatus(if (status == targetStatus) Status.INITIAL else targetStatus, "toggleStatus")
    }

    /**
     * The status is stored, and the listener notified, before any view changes, so onStatusChanged
     * runs while the old layout is still shown.
     */
    private fun updateLayoutByStatus(targetStatus: Status, caller: String) {
        TDSLog.i(TAG, "$targetStatus (called by $caller)")
        status = targetStatus
        when (targetStatus) {
            // PREPARE only hides the input bar and shortcuts and leaves the keyboard alone.
            Status.PREPARE -> {
                inputBarVg.isVisible = false
                shortcutRv.isVisible = false
            }
            // Apart from PREPARE, this is the only branch that sets the input bar visible.
            Status.INITIAL -> {
                showBlockedLayout(false)
                inputBarVg.isVisible = true
                showFunctionPanel(false)
                shortcutRv.isVisible = false
                sendIv.isVisible = false
                uiControllerStatusStrategy.initial()
                searchResultContainer.isVisible = false

                // Clear current Input focus & Hide Soft keyboard
                inputEt.clearFocus()
                KeyboardUtils.hideSoftInput(inputEt)
            }
            Status.FUNCTIONS -> {
                showBlockedLayout(false)
                showFunctionPanel(true)
                shortcutRv.isVisible = false
                uiControllerStatusStrategy.functions()
                searchResultContainer.isVisible = false

                // Clear current Input focus & Hide Soft keyboard
                inputEt.clearFocus()
                KeyboardUtils.hideSoftInput(inputEt)
            }
            Status.STICKERS -> {
                showBlockedLayout(false)
                showFunctionPanel(false)
                shortcutRv.isVisible = false
                uiControllerStatusStrategy.stickers()
                searchResultContainer.isVisible = false

                // Clear current Input focus & Hide Soft keyboard
                inputEt.clearFocus()
                KeyboardUtils.hideSoftInput(inputEt)
            }
            // TYPING leaves the shortcut row's visibility unchanged. It is the only branch that
            // shows the keyboard.
            Status.TYPING -> {
                showBlockedLayout(false)
                showFunctionPanel(false)
                uiControllerStatusStrategy.typing()
                searchResultContainer.isVisible = false

                // Show Soft keyboard
                KeyboardUtils.showSoftInput(inputEt)
            }
            Status.PERMANENT_MENU -> {
                showBlockedLayout(false)
                showFunctionPanel(false)
                shortcutRv.isVisible = false
                uiControllerStatusStrategy.permanentMenu()
                searchResultContainer.isVisible = false

                // Clear current Input focus & Hide Soft keyboard
                inputEt.clearFocus()
                KeyboardUtils.hideSoftInput(inputEt)
            }
            // BLOCKED and MUTED call no strategy method and leave focus and the keyboard as they
            // are.
            Status.BLOCKED -> {
                showBlockedLayout(true)
                unblockTv.isVisible = true
                blockedDescriptionTv.setText(R.string.tds_input_panel_blocked)
            }
            Status.MUTED -> {
                showBlockedLayout(true)
                unblockTv.isVisible = false
                blockedDescriptionTv.setText(R.string.tds_input_panel_muted)
            }
            // SEARCH does not call showBlockedLayout or the strategy, so the blocked layout and
            // input bar keep whatever state the previous mode left.
            Status.SEARCH -> {
                showFunctionPanel(false)
                showStickerView(false)
                showPermanentMenu(false)
                shortcutRv.isVisible = false
                searchResultContainer.isVisible = true

                inputEt.clearFocus()
                KeyboardUtils.hideSoftInput(inputEt)
            }
        }
    }

    /**
     * The toggle icon switches to its filled form while the stickers are shown.
     */
    private fun showStickerView(show: Boolean) {
        stickerContainerVg.isVisible = show
        stickerToggleIv.setImageResource(if (show) R.drawable.tds_vt_ic_sticker_fill else R.drawable.tds_vt_ic_sticker)
    }

    /**
     * The tag is set to the same drawable id as the icon, so the current icon can be read back
     * from the view.
     */
    private fun showFunctionPanel(show: Boolean) {
        functionPanel.isVisible = show
        functionToggleIv.run {
            if (show) {
                setImageResource(R.drawable.tds_vt_ic_addattachment_fill)
                tag = R.drawable.tds_vt_ic_addattachment_fill
            } else {
                setImageResource(R.drawable.tds_vt_ic_addattachment)
                tag = R.drawable.tds_vt_ic_addattachment
            }
        }
    }

    /**
     * The main area and the blocked layout are always shown one at a time.
     */
    private fun showBlockedLayout(show: Boolean) {
        mainVg.isVisible = !show
        blockedVg.isVisible = show
    }

    /**
     * The list's visibility always follows show. The toggle icon changes only once a config with a
     * menu style exists.
     */
    private fun showPermanentMenu(show: Boolean) {
        permanentMenuRecyclerView.isVisible = show
        permanentMenuConfig?.menuStyle?.let { style ->
            val icon = if (show) style.selectedToggleIconId else style.unSelectedToggleIconId
            permanentMenuToggleIv.setImageResource(icon)
        }
    }

    /**
     * Used unless uiControllerStatusStrategy is replaced. Every method besides initial only sets
     * which of the sticker view and permanent menu is open.
     */
    inner class DefaultUiController : UiControllerStatusStrategy {
        override fun initial() {
            textModeToggleIv.isVisible = false
            keyActionBtn.isVisible = false
            stickerToggleIv.isVisible = showSticker
            inputEt.isVisible = true
            showStickerView(false)
            // This is true only when a config exists and its item list is non-empty.
            permanentMenuToggleIv.isVisible = permanentMenuConfig?.menuItemList?.isNullOrEmpty() == false
            showPermanentMenu(false)
        }

        override fun functions() {
            showStickerView(false)
            showPermanentMenu(false)
        }

        override fun stickers() {
            showStickerView(true)
            showPermanentMenu(false)
        }

        override fun permanentMenu() {
            showStickerView(false)
            showPermanentMenu(true)
        }

        override fun typing() {
            showStickerView(false)
            showPermanentMenu(false)
        }
    }

    /**
     * PREPARE, BLOCKED, MUTED and SEARCH do not call this strategy.
     */
    interface UiControllerStatusStrategy {
        fun initial()
        fun functions()
        fun stickers()
        fun permanentMenu()
        fun typing()
    }

    /**
     * In INITIAL, the text field is replaced by a button titled from keyAction. The text-mode
     * toggle leads to TYPING, where the field comes back.
     */
    inner class KeyActionUiController : UiControllerStatusStrategy {

        override fun initial() {
            textModeToggleIv.setImageResource(R.drawable.tds_vt_ic_texting)
            textModeToggleIv.isVisible = true
            keyActionBtn.isVisible = true
            keyActionBtn.isActivated = true
            keyActionBtn.text = keyAction?.title
            stickerToggleIv.isVisible = false
            inputEt.isVisible = false
            permanentMenuToggleIv.isVisible = false
            permanentMenuRecyclerView.isVisible = false
        }

        override fun functions() {
            textModeToggleIv.setImageResource(R.drawable.tds_vt_ic_texting)
        }

        override fun stickers() {
            // Do nothing
        }

        override fun typing() {
            textModeToggleIv.setImageResource(R.drawable.tds_vt_ic_texting_fill)
            keyActionBtn.isVisible = false
            inputEt.isVisible = true
            // Any non-empty text counts here, including whitespace only, while the TextWatcher
            // requires non-blank text.
            sendIv.isVisible = inputEt.text != null && inputEt.text!!.isNotEmpty()
        }

        override fun permanentMenu() {
            // Do nothing
        }
    }

    ////////////////////////////////////////////////////////////////
    // Symbol
    ////////////////////////////////////////////////////////////////

    // To emphasize cursor states, let's designate the character to the right
    // of the cursor as the index of the boundary.
    // For example, in the text "Hello", the cursor position is represented as:
    // H e l l o
    // ^ ^ ^ ^ ^ ^
    // 0 1 2 3 4 5
    internal class CursorInfo(editText: EditText, symbol: String?) {
        /**
         * Values are captured when the object is built, so a CursorInfo describes one moment and
         * is rebuilt for each edit or click.
         */
        val cursorIndex = editText.selectionStart
        var nearestSymbolSpan: SymbolForegroundColorSpan? = findNearestSymbolSpan(editText.text)
        var nearestSymbolIndex: Int = findNearestSymbolIndex(editText.text, symbol)

        private fun findNearestSymbolIndex(text: Editable, symbol: String?): Int {
            // This finds the last symbol that starts before the cursor. Example: in "a @b @c" with
            // the cursor at 7, it searches from 6 and finds 5. It gives -1 when no symbol is found
            // or the symbol is null.
            return symbol?.let { text.lastIndexOf(symbol, cursorIndex - 1) } ?: -1
        }

        private fun findNearestSymbolSpan(inputText: Editable): SymbolForegroundColorSpan? {
            // This takes the last span that getSpans returns from [0, cursorIndex). Its range is
            // refreshed from the current text before state reads it.
            return inputText.getSpans(
                0, cursorIndex, SymbolForegroundColorSpan::class.java
            ).lastOrNull()?.apply { updateRangeFrom(inputText) }
        }

        val state: CursorState
            get() {
                val symbolSpanRange = nearestSymbolSpan?.range
                return when {
                    // Editing in the range of an existing content range
                    symbolSpanRange != null && symbolSpanRange.contains(cursorIndex - 1) ->
                        CursorState.InSymbolSpanRange
                    // Still creating a span: a symbol was found before the cursor.
                    // Ensure the symbol is not the start of an existing SpanRange.
                    nearestSymbolIndex != -1 && (symbolSpanRange == null || nearestSymbolIndex != symbolSpanRange.first) -> CursorState.IsMakingSymbol
                    else -> CursorState.IsNormalText
                }
            }
    }

    internal enum class CursorState {
        InSymbolSpanRange,
        IsMakingSymbol,
        IsNormalText
    }

    // [startIndex, endIndex)
    internal fun replaceInputWithToken(
        token: String,
        startIndex: Int,
        endIndex: Int,
        appendSymbol: Boolean = true
    ) {
        // With no symbol config, the method returns without change. With appendSymbol, "symbol +
        // token + space" replaces [start, end). Otherwise the bare token replaces [start, end +
        // 1), one character further; for example, start 3 and end 6 replace [3, 7).
        val tmpToken = symbolConfig?.run {
            if (appendSymbol) endIndex to "$symbol$token " else endIndex + 1 to token
        } ?: return
        val endIndex = tmpToken.first
        val token = tmpToken.second
        // The span takes its colour from a theme attribute and covers every inserted character but
        // the last. That last character is the trailing space when the symbol is appended. The
        // exclusive flags keep text typed at either edge out of the span.
        val symbolSpan = SymbolForegroundColorSpan(
            getStyledAttrs(context)
                .getColor(R.attr.tdsInputBoxSymbolSpanColor), token
        ).run {
            SpannableString(token).also { spannable ->
                spannable.setSpan(
                    this,
                    0,
                    spannable.length - 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        // The replace runs the TextWatcher first. When the cursor is inside an old span,
        // beforeTextChanged removes it before the new span is inserted.
        inputEt.text?.replace(startIndex, endIndex, symbolSpan)
        shortcutRv.isVisible = false
    }

    /**
     * The close listener is reinstalled on every call. Switching to TYPING shows the keyboard.
     */
    fun showReplyMessageView(replyMessageViewUiSpec: ReplyMessageViewUiSpec) {
        replyMessageView.onCloseListener = {
            listener?.onKeyboardPanelClicked(Event.ReplyMessageViewClosed)
        }
        replyMessageView.setUiSpec(replyMessageViewUiSpec)
        replyMessageView.isVisible = true
        updateLayoutByStatus(Status.TYPING, "showReplyMessageView")
    }

    fun hideReplyMessageView() {
        // Only hides the view; the status and keyboard are unchanged.
        replyMessageView.isVisible = false
    }

    /**
     * The total defaults to the last known one, so the arrows can move the position without
     * passing it. Example with a total of 3: at 1 only up is enabled; at 3 only down is enabled.
     */
    fun notifySearchPositionChanged(searchPosition: Int, totalResultSize: Int = totalSearchResultSize) {
        TDSLog.i(TAG, "notifySearchPositionChanged: ($searchPosition, $totalResultSize)")
        currentSearchPosition = searchPosition
        totalSearchResultSize = totalResultSize
        navigateUpImageView.isEnabled = searchPosition < totalResultSize
        navigateDownImageView.isEnabled = searchPosition > 1

        searchResultTextView.text = string(
            R.string.tds_search_result_found_related_messages,
            totalSearchResultSize,
            currentSearchPosition,
            totalSearchResultSize
        )
    }

    /**
     * Each call builds a new adapter for the given items and adds another divider decoration. The
     * toggle is shown only when there are items.
     */
    fun initPermanentMenu(config: TDSPermanentMenuConfig) {
        permanentMenuConfig = config
        permanentMenuToggleIv.setImageResource(config.menuStyle.unSelectedToggleIconId)
        permanentMenuToggleIv.isVisible = config.menuItemList.isNotEmpty()
        PermanentMenuListAdapter().apply {
            eventHub {
                setOnClickListener(PermanentMenuContentViewHolder::class.java, onMenuItemClicked)
            }
            submitList(config.menuItemList)
            permanentMenuRecyclerView.adapter = this
        }
        setUpPermanentMenuDivider()
        // The menu auto-expands only when the panel is in INITIAL or PREPARE.
        if (config.autoExpand && status in listOf(Status.INITIAL, Status.PREPARE)) {
            updateStatus(Status.PERMANENT_MENU)
        }
    }

    /**
     * Clicks whose holder data is not a TDSPermanentMenuItem are ignored. A matching click
     * collapses the panel to INITIAL before the listener gets the item and its adapter position.
     */
    private val onMenuItemClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            (event.holder.getConfiguration().data as? TDSPermanentMenuItem)?.let { permanentMenuItem ->
                updateLayoutByStatus(Status.INITIAL, "onMenuItemClicked")
                listener?.onMenuItemClicked(permanentMenuItem, event.holder.adapterPosition)
            }
        }
    }

    /**
     * The divider drawable is tinted with a theme colour before it is added to the menu list.
     */
    private fun setUpPermanentMenuDivider() {
        val dividerDrawable = drawable(R.drawable.tds_divider).tint(
            getStyledAttrs(context).getColor(R.attr.tdsPermanentMenuDividerColor)
        )
        val dividerItemDecoration = MiddleDividerItemDecoration(
            context,
            DividerItemDecoration.VERTICAL,
            dividerDrawable
        ) { true }
        permanentMenuRecyclerView.addItemDecoration(dividerItemDecoration)
    }

    companion object {
        /**
         * Used as the log tag and as the busy-resource name under functional tests.
         */
        private const val TAG = "KeyboardPanel"
    }
}
