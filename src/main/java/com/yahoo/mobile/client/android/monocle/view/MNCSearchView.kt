/*
 * Search box view that edits a keyword against a private copy of the caller's condition, shows a
 * suggestion dropdown and routes the chosen search to a listener. setCurrentCondition clones the
 * condition and updates the labels, hint and text. Typing runs the text watcher, which calls
 * fetchSuggestions. Results come back through onSuggestionLoaded, are filtered, deduplicated,
 * grouped with a history header and footer, and handed to the adapter. Submitting, picking a
 * suggestion or voice input leads to directToPage, which calls IMNCSearchPerformListener. The
 * skipTextChange flag stops programmatic text changes from fetching, and Title or Editing status
 * drives which end buttons show.
 */
package com.yahoo.mobile.client.android.monocle.view

import com.yahoo.mobile.client.android.monocle.model.AssistActionType
import com.yahoo.mobile.client.android.monocle.model.MNCSuggestionType
import com.yahoo.mobile.client.android.monocle.model.SectionHeaderData
import com.yahoo.mobile.client.android.monocle.model.SectionHeaderHistoryData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSuggestionItemData
import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.speech.RecognizerIntent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.StyleRes
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.google.android.material.button.MaterialButton
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDp
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelSize
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.OnSuggestionItemClickListener
import com.yahoo.mobile.client.android.monocle.adapter.SearchSuggestionAdapter
import com.yahoo.mobile.client.android.monocle.adapter.holder.AssistActionViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.AssistSectionHeaderViewHolder
import com.yahoo.mobile.client.android.monocle.assist.MNCAssistDataSource
import com.yahoo.mobile.client.android.monocle.assist.MNCDefaultAssistDataSource
import com.yahoo.mobile.client.android.monocle.imagesearch.MNCImageSearch
import com.yahoo.mobile.client.android.monocle.manager.MNCSearchHistorySuggestionDataManager
import com.yahoo.mobile.client.android.monocle.manager.MNCSearchSuggestionDataManager
import com.yahoo.mobile.client.android.monocle.model.MNCAssistRequest
import com.yahoo.mobile.client.android.monocle.model.MNCAssistResult
import com.yahoo.mobile.client.android.monocle.model.MNCSearchViewStatus
import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import com.yahoo.mobile.client.android.monocle.model.MNCSmartSearchAssistPromotion
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerSearchConditionData
import com.yahoo.mobile.client.android.monocle.theme.withMonocleStyle
import com.yahoo.mobile.client.android.monocle.tracking.MNCSpaceId
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackTargetName
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.tracking.TrackEventPattern
import com.yahoo.mobile.client.android.monocle.tracking.TrackEventName
import com.yahoo.mobile.client.android.monocle.tracking.TrackEventPrefix
import com.yahoo.mobile.client.android.monocle.tracking.isInBooth
import com.yahoo.mobile.client.android.monocle.uimodel.MNCConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.shouldDisplayCategoryLabel
import com.yahoo.mobile.client.android.monocle.util.ActivityUtils
import com.yahoo.mobile.client.android.monocle.util.InputMethodUtils
import com.yahoo.mobile.client.android.monocle.util.StringUtils
import com.yahoo.mobile.client.android.monocle.util.exhaustive
import java.util.Locale
import kotlin.math.max

/**
 * The constructor keeps attrs and defStyleAttr as properties because setupUiStyle reads them
 * later, in onFinishInflate, after the inner layout exists.
 */
@SuppressLint("DefaultLocale")
open class MNCSearchView @JvmOverloads constructor(
    context: Context,
    private val attrs: AttributeSet? = null,
    private val defStyleAttr: Int = 0
) : RelativeLayout(context.withMonocleStyle(), attrs, defStyleAttr), AutoCompleteTextView.OnKeyPreImeListener {

    /**
     * Called only from setStatus, and only when the status really changes.
     */
    interface IMNCSearchViewStatusListener {
        fun onStatusChanged(status: MNCSearchViewStatus)
    }

    /**
     * Whatever string this returns becomes the input hint as is, including null.
     */
    interface IMNCSearchViewHintFormatter {
        fun formatHint(conditionData: MNCConditionData): String?
    }

    /**
     * showSearchPage receives MNCSearchConditionData actions; every other action type, including
     * price-comparison data, goes to showCustomPage.
     */
    interface IMNCSearchPerformListener {
        fun showSearchPage(condition: MNCSearchConditionData)

        fun showCustomPage(actionData: Any)
    }

    /**
     * Applied to the raw result items, before duplicate removal and before the history header and
     * footer are added.
     */
    interface IMNCSearchSuggestionFilter {
        fun filterSuggestions(suggestionItems: List<MNCSuggestionItemData>): List<MNCSuggestionItemData>
    }

    companion object {
        /**
         * 語音辨識 request code
         */
        const val YMNC_RQS_SEARCH_VOICE_RECOGNITION = 9999
    }

    /**
     * These lookups only succeed after onFinishInflate has inflated the inner layout into this
     * view; touching them earlier finds no view and the cast fails.
     */
    private val autoComplete: AutoCompleteTextView by lazy { findViewById(R.id.ymnc_search_input) as AutoCompleteTextView }
    private val clearButton: MaterialButton by lazy { findViewById(R.id.ymnc_search_clear) as MaterialButton }
    private val storeLogoView: MNCUriImageView by lazy { findViewById(R.id.ymnc_search_box_store) as MNCUriImageView }
    private val categoryView: TextView by lazy { findViewById(R.id.ymnc_search_box_category) as TextView }
    private val buttonContainer: ViewGroup by lazy { findViewById(R.id.ymnc_button_container) as ViewGroup }
    private val voiceSearch: MaterialButton by lazy { findViewById(R.id.ymnc_button_voice_search) as MaterialButton }

    private val autoCompleteAdapter = SearchSuggestionAdapter()
    /**
     * Starts as Title; setStatus is the only writer, and it notifies the listener and refreshes
     * the end buttons.
     */
    private var status = MNCSearchViewStatus.Title
    private var suggestionFilter: IMNCSearchSuggestionFilter? = null
    /**
     * Private clone made by setCurrentCondition; while it is null, fetching suggestions,
     * submitting and voice search all do nothing.
     */
    private var conditionData: MNCConditionData? = null

    private var alertDialog: AlertDialog? = null
    private var assistDataSource: MNCDefaultAssistDataSource? = null
    /**
     * Both history flags are overwritten on every fetchSuggestions call, so they describe the most
     * recent request rather than a lasting user preference.
     */
    private var isShowAllHistory = false
    private var isHistoryEditingMode = false
    private var enableVoiceSearch = true
    /**
     * While true, text changes clear the suggestions instead of fetching new ones; it is set
     * around programmatic setText calls and navigation.
     */
    private var skipTextChange = false

    private var searchViewStatusListener: IMNCSearchViewStatusListener? = null
    private var searchPerformListener: IMNCSearchPerformListener? = null
    private var delegatedOnFocusChangeListener: View.OnFocusChangeListener? = null

    private var customHintFormatter: IMNCSearchViewHintFormatter? = null

    private var trackingParams: MNCTrackingParams? = null

    /**
     * Runs on every edit, including programmatic ones, so the clear and voice buttons always match
     * the current text.
     */
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            updateClearButtonVisibility(s)

            // Text filled in by picking a dropdown row (isPerformingCompletion) is treated like
            // programmatic text: the list is emptied instead of re-queried.
            if (skipTextChange || autoComplete.isPerformingCompletion) {
                autoCompleteAdapter.setData(null, null)
                if (skipTextChange) {
                    // The adapter is detached only in the skip case; the next fetchSuggestions
                    // reattaches it when it finds no adapter.
                    autoComplete.setAdapter(null)
                }
            } else {
                fetchSuggestions()
            }
        }

        override fun afterTextChanged(s: Editable) {}
    }
    /**
     * 更新 dropdown 的高度
     */
    private val popupLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        // Reused across layout passes to avoid allocating two Rects on every global layout.
        private val searchViewRect = Rect()
        private val rootViewRect = Rect()

        override fun onGlobalLayout() {
            // Example: a visible frame bottom of 1800 px and a parent bottom of 300 px give a
            // possibleHeight of 1500 px for the dropdown.
            rootView.getWindowVisibleDisplayFrame(rootViewRect)
            (parent as? ViewGroup)?.getGlobalVisibleRect(searchViewRect)

            // 設定搜尋建議區域的大小，使其填滿搜尋框下面的空間
            val possibleHeight = rootViewRect.bottom - searchViewRect.bottom

            // 若條件符合(1) 搜尋建議的 popup 有實際顯示出來(2) 可以填滿下方空間(3) 大小跟原本大小不同(4) 輸入框有焦點
            if (autoComplete.isPopupShowing
                && possibleHeight > 0
                && possibleHeight != autoComplete.dropDownHeight
                && autoComplete.hasFocus()
            ) {
                // Setting the height alone does not resize an open popup, so showDropDown is
                // called again to apply it.
                autoComplete.dropDownHeight = possibleHeight
                // refresh the position & height of dropdown
                autoComplete.showDropDown()
            }
        }
    }

    private val categoryLabelLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Waits until this view has been measured; the listener stays registered until a pass
            // with a positive width and a condition, then removes itself so it runs once per
            // registration.
            if (width <= 0) return
            val conditionData = this@MNCSearchView.conditionData ?: return
            updateCategoryLabelMaxWidth(conditionData)
            viewTreeObserver.removeOnGlobalLayoutListener(this)
        }
    }

    /**
     * 當用戶點擊輸入框時觸發
     */
    private val onAutoCompleteClicked = object : View.OnClickListener {
        // Each click also resets show-all and history editing mode, because fetchSuggestions is
        // called with its default false arguments.
        override fun onClick(v: View) {
            // 設定狀態為編輯狀態
            setStatus(MNCSearchViewStatus.Editing)
            // 如果還未顯示搜尋建議，則顯示搜尋建議
            if (!autoComplete.isPopupShowing) {
                autoComplete.showDropDown()
                logDisplayEvent()
            }
            fetchSuggestions()
        }
    }

    /**
     * 當焦點改變時觸發
     */
    private val onAutoCompleteFocusChanged = OnFocusChangeListener { v, hasFocus ->
        if (hasFocus && !skipTextChange) {
            // 設定狀態為編輯狀態
            setStatus(MNCSearchViewStatus.Editing)
            // 如果還未顯示搜尋建議，則顯示搜尋建議
            if (!autoComplete.isPopupShowing) {
                autoComplete.showDropDown()
            }
            fetchSuggestions()
            logDisplayEvent()
        } else {
            // 設定狀態為標題狀態
            setStatus(MNCSearchViewStatus.Title)
            if (autoComplete.isPopupShowing) {
                autoComplete.dismissDropDown()
            }
        }

        // Both updates depend on the Title or Editing status just set above, so they must run
        // after setStatus.
        conditionData?.let {
            // 1. 更新 category 的寬度，split percentage 會根據 EditText 是否有輸入值和有無取得焦點狀態而有所不同
            updateCategoryLabelVisibility(it)
            // 2. 更新 clear button 的顯示與否
            updateClearButtonVisibility(autoComplete.text)
        }

        // delegate onFocusChanged event
        delegatedOnFocusChangeListener?.onFocusChange(v, hasFocus)
    }

    /**
     * 當在輸入框輸入搜尋關鍵字後，在鍵盤上按下送出
     */
    private val onAutoCompleteEditorAction = TextView.OnEditorActionListener { v, actionId, event ->
        val keyword = autoComplete.text?.toString()
        // Read once into a local so that the null check and the clone below use the same object.
        val currentConditionData = conditionData
        // If any of the three checks fails, false is returned so the editor action keeps its
        // default handling.
        if (currentConditionData != null
            && InputMethodUtils.isSubmitAction(actionId)
            && !keyword.isNullOrEmpty()) {
            // 設定狀態為標題狀態
            setStatus(MNCSearchViewStatus.Title)
            // 更改 keyword，不要觸發 text change event
            skipTextChange = true

            // 新增 keyword 到搜尋歷史
            MNCSearchHistorySuggestionDataManager.getInstance().addSearchHistory(keyword)
            // clone 一個 conditionData，設定 keyword，避免修改到原本 conditionData
            val cloneData = currentConditionData.clone()
            // Only the clone gets the keyword; the view's own condition stays unchanged for later
            // searches.
            cloneData.keyword = autoComplete.text.toString()
            // 轉跳到搜尋結果頁
            directToPage(cloneData)

            // The flag is on only while directToPage runs, so text changes caused by navigation do
            // not start a fetch.
            skipTextChange = false

            // 搜尋事件打點
            TrackEventPattern.SearchFromKeypad
                .createEvent(getTrackingParams(), getSearchConditionDataForLog())
                .withScreenName()
                .withSearchKeyword(keyword)
                .withSeller()
                .send()

            // 隱藏 dropdown menu
            autoComplete.dismissDropDown()
            // Detaching the adapter keeps the dropdown from reopening with stale rows;
            // fetchSuggestions reattaches it on the next request.
            autoComplete.setAdapter(null)
            // 隱藏鍵盤
            InputMethodUtils.hideImeImmediate(autoComplete)
            // Returning true consumes the submit so the IME does not act on it again.
            return@OnEditorActionListener true
        }
        return@OnEditorActionListener false
    }

    /**
     * 當點選動作列中的按鈕時觸發
     */
    private val onSectionHeaderClickListener = object : AssistSectionHeaderViewHolder.OnSectionHeaderClickListener {
        // Only the History header has an action; other section types are ignored.
        override fun onActionTextClicked(type: MNCSuggestionType) {
            when (type) {
                // The toggled value is passed as both arguments, so entering edit mode also shows
                // the full history, and leaving it returns to the short list.
                MNCSuggestionType.History -> {
                    // 切換歷史搜詞的編輯模式
                    isHistoryEditingMode = isHistoryEditingMode.not()
                    // 重新取得 suggestion data，顯示符合目前編輯模式的歷史搜詞
                    fetchSuggestions(isHistoryEditingMode, isHistoryEditingMode)
                    // 決定點選的按鈕顯示文字
                    val actionText = if (isHistoryEditingMode) {
                        // The label is chosen from the mode just switched to and is sent as the
                        // tracking link name.
                        string(R.string.ymnc_search_assist_history_edit)
                    } else {
                        string(R.string.ymnc_search_assist_history_edit_done)
                    }
                    // 製造 HistoryClicked event 來記錄目前的編輯模式
                    TrackEventPattern.HistoryClicked
                        .createEvent(getTrackingParams(), getSearchConditionDataForLog())
                        .withScreenName()
                        .withLinkName(actionText)
                        .send()
                }
                else -> {
                }
            }
        }
    }

    /**
     * 當點選尾端 sublist 中的按鈕觸發
     */
    private val onAssistActionClickListener = object : AssistActionViewHolder.OnAssistActionClickListener {
        override fun onActionTextClicked(type: AssistActionType) {
            when (type) {
                // Shows the whole history without entering edit mode.
                AssistActionType.More -> fetchSuggestions(true)
                // Clearing history and then fetching with default flags also leaves edit mode,
                // because fetchSuggestions resets both flags.
                AssistActionType.DeleteAll -> {
                    MonocleEnvironment.clearSearchHistory()
                    fetchSuggestions()
                    TrackEventPattern.HistoryClicked
                        .createEvent(getTrackingParams(), getSearchConditionDataForLog())
                        .withScreenName()
                        .withLinkName(
                            string(R.string.ymnc_search_assist_action_delete_all)
                        )
                        .send()
                }
            }.exhaustive
        }
    }
    /**
     * 當點選搜尋建議中的所有項目時觸發
     */
    private val onSuggestionItemClicked = object : OnSuggestionItemClickListener {
        // An empty text skips the storage delete, but the row is still removed from the adapter's
        // current list.
        override fun onSuggestionDeleteClick(suggestionText: String) {
            if (suggestionText.isNotEmpty()) {
                MNCSearchHistorySuggestionDataManager.getInstance().deleteSearchHistory(suggestionText)
            }
            autoCompleteAdapter.removeHistoryData(suggestionText)
        }

        override fun onSuggestionItemClick(view: View) {
            // 設定狀態為標題狀態
            setStatus(MNCSearchViewStatus.Title)
            // 關閉 suggestion dropdown
            autoComplete.dismissDropDown()
            // 隱藏鍵盤
            InputMethodUtils.hideImeImmediate(autoComplete)

            // 開啟 skip text change 旗標，避免由程式自動設定的 keyword 觸發 text change event
            skipTextChange = true
            // The clicked row must carry its MNCSuggestionItemData under this tag id; the cast
            // throws if it does not.
            val itemData = view.getTag(R.id.ymnc_assist_tag_suggestion_data) as MNCSuggestionItemData

            val keyword = itemData.displayPrimaryText
            if (keyword.isNotEmpty()) {
                // History, Assist, PopularKeyword and PriceCompare picks are saved as plain
                // keywords, Merchant picks are saved with the seller action data, and every other
                // type is not saved.
                when (itemData.type) {
                    MNCSuggestionType.History -> {
                        MNCSearchHistorySuggestionDataManager.getInstance().addSearchHistory(keyword)
                    }
                    MNCSuggestionType.Merchant -> {
                        MNCSearchHistorySuggestionDataManager.getInstance()
                            .addSearchHistory(keyword, MNCSuggestionType.Merchant, MNCSeller::class.java, itemData.actionData)
                    }
                    MNCSuggestionType.Assist,
                    MNCSuggestionType.PopularKeyword,
                    MNCSuggestionType.PriceCompare -> {
                        MNCSearchHistorySuggestionDataManager.getInstance().addSearchHistory(keyword)
                    }
                    else -> {
                    }
                }
            }

            // Tracking runs before navigation and both run while skipTextChange is still on.
            trackForItemClick(itemData)
            directToPage(itemData.actionData)

            // 去掉 skip text change 旗標，讓程式恢復原本的執行狀況
            skipTextChange = false
        }
    }

    /**
     * 當點選 clear button 時觸發
     */
    private val onClearButtonClicked = object : View.OnClickListener {
        // setText("") goes through the text watcher, which refetches suggestions for the empty
        // keyword unless skipping is on.
        override fun onClick(p0: View) {
            // 清空輸入框
            autoComplete.setText("")

            TrackEventPattern.SearchCancelClicked
                .createEvent(getTrackingParams(), getSearchConditionDataForLog())
                .withScreenName()
                .withLinkName("清除")
                .withSeller()
                .send()
        }
    }

    /**
     * 當點選 voice search button 時觸發
     */
    private val onVoiceSearchClicked = object : View.OnClickListener {
        override fun onClick(v: View) {
            // 關閉軟鍵盤
            InputMethodUtils.hideImeImmediate(autoComplete)

            // The recognizer is asked for free-form speech in Locale.TAIWAN, with the current hint
            // shown as its prompt.
            val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, TextUtils.concat(autoComplete.hint))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, Locale.TAIWAN.toString())
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.TAIWAN.toString())
            // If the context has no Activity nothing starts; if no app handles speech recognition,
            // the exception is printed and the tap has no visible effect.
            try {
                val activity = ActivityUtils.findActivity(context)
                activity?.startActivityForResult(intent, YMNC_RQS_SEARCH_VOICE_RECOGNITION)
            } catch (anfe: ActivityNotFoundException) {
                anfe.printStackTrace()
            }
        }
    }

    /**
     * 當搜尋建議載入完成後觸發
     */
    private val onSuggestionLoaded = object : MNCAssistDataSource.OnCompleteListener {
        // Responses without a keyword are dropped before anything else is checked.
        override fun onSuccess(request: MNCAssistRequest, result: MNCAssistResult) {
            val requestedKeyword = request.keyword ?: return
            val keyword = autoComplete.text?.toString() ?: ""
            // Stale-response check: with "shoe" typed, a response for "sho" is kept because "shoe"
            // starts with it, while one for "shop" is dropped. With an empty input every response
            // is accepted.
            if (keyword.isNotEmpty()) {
                // 若有輸入關鍵字
                if (keyword != requestedKeyword && !keyword.startsWith(requestedKeyword)) {
                    return
                }
            }

            // 依照自訂的 suggestion filter，顯示指定的搜尋建議
            val itemList = suggestionFilter?.filterSuggestions(result.items) ?: result.items
            // 整理搜尋建議的文字後，再進行底下的步驟
            val filteredItemList = itemList
                // 去除相同搜尋建議文字的項目
                .removeDuplicateKeywords()
                // 對秀出的搜尋建議加入 section header 和 footer
                .dataWithSectionHeaderAndFooter()

            // Set before setData so the rows are bound in the current editing mode.
            autoCompleteAdapter.setHistoryEditingMode(isHistoryEditingMode)
            // 設定搜尋建議資料，觸發顯示
            autoCompleteAdapter.setData(keyword, filteredItemList)
        }

        // Regroups personal rows only when the input is empty; typed queries keep the server
        // order.
        private fun List<MNCSuggestionItemData>.dataWithSectionHeaderAndFooter(): List<MNCSuggestionItemData> {
            // 如果目前輸入框已有輸入，則直接顯示在輸入框下方就好
            if ((autoComplete.text?.toString()).isNullOrEmpty().not()) {
                return this
            }
            // 若目前原本的搜尋建議列表沒有個人化的搜尋建議，也不顯示歷史搜詞
            val firstPopularKeywordIndex = indexOfFirst {
                it.type in listOf(MNCSuggestionType.SectionHeader, MNCSuggestionType.Merchant, MNCSuggestionType.History)
            }
            // With no such row there is no history block to build, so the list is returned
            // unchanged.
            if (firstPopularKeywordIndex == -1) {
                return this
            }
            // 製作歷史搜詞的列表
            val historySuggestionItemList = getHistoryWithHeaderAndFooter(this)

            val resultList = mutableListOf<MNCSuggestionItemData>()
            // 取得移除歷史搜詞後的列表
            val listWithoutHistory = filter {
                // Action and header rows are removed here too, since getHistoryWithHeaderAndFooter
                // builds its own header and footer.
                it.type !in listOf(MNCSuggestionType.Merchant, MNCSuggestionType.History, MNCSuggestionType.Action, MNCSuggestionType.SectionHeader)
            }

            resultList.addAll(listWithoutHistory)
            // Example: [Popular A, History h1, History h2, Popular B] gives index 1 and the list
            // [A, B]; inserting [Header, h1, h2] at 1 yields [A, Header, h1, h2, B].
            resultList.addAll(firstPopularKeywordIndex, historySuggestionItemList)

            return resultList
        }

        // Collects merchant and history rows in their incoming order and wraps them with a header
        // and, when needed, More and DeleteAll rows.
        private fun getHistoryWithHeaderAndFooter(suggestionItemList: List<MNCSuggestionItemData>): List<MNCSuggestionItemData> {
            val maxSize = if (isShowAllHistory) MonocleEnvironment.config.appProperty.searchHistoryMaxSize else 5
            var filterSuggestionItemList = suggestionItemList
                // 取出歷史搜詞的 suggestion data，再取前 5 ～ 10 個
                .filter { it.type in listOf(MNCSuggestionType.Merchant, MNCSuggestionType.History) }
            if (filterSuggestionItemList.isNotEmpty()) {
                // Example: 8 history rows when not showing all are cut to 5, then More is appended
                // and the header is put in front: Header, five rows, More. With show-all on, every
                // history row is kept and no More row is added.
                if (!isShowAllHistory && filterSuggestionItemList.size > 5) {
                    filterSuggestionItemList = filterSuggestionItemList.take(maxSize)
                    // 若檔改成只顯示 5 個後，底下補上「更多搜尋歷史紀錄」
                    filterSuggestionItemList = filterSuggestionItemList.appendFooter()
                }
                // 塞入 section header
                filterSuggestionItemList = filterSuggestionItemList.appendSectionHeader(isHistoryEditingMode)

                // 若在編輯模式 (編輯模式)
                if (isHistoryEditingMode) {
                    // 塞入清除所有搜詞按鈕
                    filterSuggestionItemList = filterSuggestionItemList.appendDeleteAllSection()
                }
            }

            // 若是從店家或是搜尋視窗並從店家頁面進入的店家列表頁，將「最近搜尋店家」隱藏
            if ((conditionData as? MNCSearchConditionData)?.isInStoreOrSeller() == true) {
                // Merchant rows are dropped after the header was added, so this only removes rows
                // and never the header.
                filterSuggestionItemList = filterSuggestionItemList.filter {
                    it.type != MNCSuggestionType.Merchant
                }
            }

            return filterSuggestionItemList
        }
        // Popular-keyword rows keep a map from keyword to data; entries that repeat a history
        // keyword are removed unless their value is a Custom suggestion.
        private fun List<MNCSuggestionItemData>.removeDuplicateKeywords(): List<MNCSuggestionItemData> {
            // 取出所有歷史搜詞的文字，相同搜詞的熱門搜詞，隱藏
            val hasHistoryKeywords = filter {
                it.type == MNCSuggestionType.History
            }.map {
                it.displayPrimaryText
            }
            // 如果歷史搜尋中有和熱門搜詞文字一樣時，移除熱門搜詞中重複的項目（自訂項目除外）
            val removeDupSuggestions = map { suggestionItemData ->
                if (suggestionItemData.type == MNCSuggestionType.PopularKeyword) {
                    // 檢查 suggestion data 裡的 map 資料
                    val data = suggestionItemData.actionData as? LinkedHashMap<String, Any?>
                    // Example: history "tv" and a popular map {"tv", "phone"} leave only
                    // {"phone"}; if the "tv" value were a Custom item it would stay.
                    val newData = data?.filter { entry ->
                        val isCustomSuggestion = (entry.value as? MNCSuggestionItemData)?.type == MNCSuggestionType.Custom
                        val isNotHistoryKeyword = hasHistoryKeywords.contains(entry.key).not()
                        isCustomSuggestion || isNotHistoryKeyword
                    }

                    // copy keeps the original item untouched; rows whose action data is not such a
                    // map pass through as they are.
                    newData?.let {
                        suggestionItemData.copy(actionData = it)
                    } ?: suggestionItemData
                } else {
                    suggestionItemData
                }
            }
            return removeDupSuggestions
        }

        override fun onFailed(error: Throwable) {
        }
    }

    /**
     * Only a MNCSearchConditionData gets the SearchView event prefix; the other branch builds
     * params with a space id only.
     */
    private fun createTrackingParams() =
        if (conditionData is MNCSearchConditionData) {
            MNCTrackingParams.buildTrackingParams {
                setEventPrefix(TrackEventPrefix.SearchView)
                setSpaceId(MNCSpaceId.None)
            }
        } else {
            MNCTrackingParams.buildTrackingParams {
                setSpaceId(MNCSpaceId.None)
            }
        }

    /**
     * 將使用者的意圖轉送到相關的頁面
     *
     * @param actionData 接下來要前往頁面所需要的資料
     */
    private fun directToPage(actionData: Any) {
        // Routes by the runtime type of the action data; with no perform listener set, nothing
        // happens.
        when (actionData) {
            is MNCSearchConditionData -> {
                // 移除 attribute
                val filterSet = actionData.filterSet
                // setAttributes runs on the passed object itself, so callers that pass a clone
                // keep their own filters.
                if (actionData.isInCategoryOrCluster()) {
                    // 若 actionData 已有設定分類，就把客戶設定值移除，改用 actionData 設定值
                    filterSet.setAttributes(listOf())
                }
                // 前往搜尋結果頁
                showSearchPage(actionData)
            }
            is MNCPartnerSearchConditionData -> {
                searchPerformListener?.showCustomPage(actionData)
            }
            else -> {
                // 若是其他的
                searchPerformListener?.showCustomPage(actionData)
            }
        }
    }

    /**
     * 開始取得搜尋建議
     */
    private fun fetchSuggestions(isShowAllHistory: Boolean = false, isHistoryEditingMode: Boolean = false) {
        // Both flags are stored before the null check, so they change even when there is no
        // condition to query.
        this.isShowAllHistory = isShowAllHistory
        this.isHistoryEditingMode = isHistoryEditingMode

        val conditionData = conditionData ?: return
        val keyword = autoComplete.text?.toString() ?: ""

        // Restores the adapter that a submit or a skipped text change detached.
        if (autoComplete.adapter == null) {
            autoComplete.setAdapter(autoCompleteAdapter)
        }
        val assistRequest = MNCAssistRequest(keyword, conditionData)

        // A data source set through setSearchSuggestionDataSource is preferred; otherwise the
        // shared manager's result is wrapped into MNCAssistResult so both paths end in the same
        // onSuccess.
        val dataSource = assistDataSource
        if (dataSource != null) {
            dataSource.load(assistRequest, onSuggestionLoaded)
        } else {
            MNCSearchSuggestionDataManager.fetchSuggestions(keyword, conditionData, object :
                MNCSearchSuggestionDataManager.OnDataReadyListener {
                override fun onDataReady(keyword: String?, suggestionItems: List<MNCSuggestionItemData>) {
                    val assistResult = MNCAssistResult(suggestionItems)
                    onSuggestionLoaded.onSuccess(assistRequest, assistResult)
                }
            })
        }
    }

    /**
     * 取得自訂或預設的 Search Hint Formatter
     */
    private fun getHintFormatter(): IMNCSearchViewHintFormatter {
        // Falls back to MNCDefaultSearchHintFormatter when no custom formatter has been set.
        return customHintFormatter ?: MNCDefaultSearchHintFormatter
    }

    /**
     * Events need a MNCSearchConditionData; when the current condition is some other type, a new
     * empty one is logged instead.
     */
    private fun getSearchConditionDataForLog() = conditionData as? MNCSearchConditionData ?: MNCSearchConditionData()

    private fun logDisplayEvent() {
        val trackingParams = getTrackingParams()
        val conditionData = getSearchConditionDataForLog()

        // The booth event also carries the seller; the regular event does not.
        if (trackingParams.isInBooth()) {
            TrackEventName.SearchViewDisplayedInBooth.createEvent(trackingParams, conditionData)
                .withScreenName()
                .withSeller()
                .send()
        } else {
            TrackEventName.SearchViewDisplayed.createEvent(trackingParams, conditionData)
                .withScreenName()
                .send()
        }
    }

    /**
     * 更新輸入框上使用者所輸入的搜尋字串
     *
     * @param keyword 搜尋字串
     */
    private fun setKeyword(keyword: String?) {
        // The flag keeps this programmatic text out of the fetch path, and the cursor is moved to
        // the end so further typing appends.
        skipTextChange = true
        autoComplete.setText(keyword)
        autoComplete.setSelection(autoComplete.text.length)
        skipTextChange = false
        this.isShowAllHistory = false
    }

    /**
     * 更新目前的整體狀態 (標題狀態或是編輯狀態)
     *
     * @param newStatus 新的狀態
     */
    private fun setStatus(newStatus: MNCSearchViewStatus) {
        // Repeated calls with the same status neither notify the listener nor touch the buttons.
        if (status != newStatus) {
            status = newStatus
            searchViewStatusListener?.onStatusChanged(newStatus)
            updateClearButtonVisibility(autoComplete.text)
        }
    }

    private fun setupUiStyle(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MNCSearchView, defStyleAttr, 0)
        try {
            // The voice button is on unless the attribute turns it off; when removed it stays out,
            // and clearActionButton will not re-add it.
            enableVoiceSearch = typedArray.getBoolean(R.styleable.MNCSearchView_enableVoiceSearch, true)
            if (!enableVoiceSearch) {
                buttonContainer.removeView(voiceSearch)
            }
        } finally {
            // recycle in finally returns the typed array even if a view lookup throws.
            typedArray.recycle()
        }
    }

    /**
     * 進行實際的搜尋結果頁面前往
     *
     * @param conditionData 條件
     */
    private fun showSearchPage(conditionData: MNCSearchConditionData) {
        // With no listener set, the search is silently not performed.
        searchPerformListener?.run {
            showSearchPage(conditionData)
        }
    }

    /**
     * 針對點擊的狀況進行不同狀況的打點
     */
    private fun trackForItemClick(suggestionItemData: MNCSuggestionItemData) {
        // Chooses the event first by the runtime type of the action data, then by suggestion type,
        // and for Assist rows by their tag.
        val trackingParams = getTrackingParams()
        val actionData = suggestionItemData.actionData
        if (actionData is MNCSearchConditionData) {
            when (suggestionItemData.type) {
                MNCSuggestionType.Assist -> {
                    when (suggestionItemData.tag) {
                        "suggestedKeyword" -> {
                            TrackEventPattern.SearchFromKeyword
                                .createEvent(trackingParams, getSearchConditionDataForLog())
                                .withScreenName()
                                .withSearchKeyword()
                                .withTargetType("srp")
                                .withSeller()
                                .send()
                        }
                        "suggestedCategory" -> {
                            TrackEventPattern.SearchFromCategory
                                .createEvent(trackingParams, getSearchConditionDataForLog())
                                .withScreenName()
                                .withSearchKeyword()
                                .withContentName(actionData.category)
                                .withTargetType()
                                .withSeller()
                                .send()
                        }
                        "suggestedCluster" -> {
                            TrackEventPattern.SearchFromCluster
                                .createEvent(trackingParams, getSearchConditionDataForLog())
                                .withScreenName()
                                .withSearchKeyword()
                                .withContentName()
                                .withSeller()
                                .send()
                        }
                        "searchInAllCategories" -> {
                            TrackEventPattern.SearchFromCategory
                                .createEvent(trackingParams, getSearchConditionDataForLog())
                                .withScreenName()
                                .withSearchKeyword()
                                .withContentId()
                                .withContentName("全部分類")
                                .withSeller()
                                .send()
                        }
                        else -> {
                        }
                    }
                }
                MNCSuggestionType.History -> {
                    TrackEventPattern.SearchFromHistory
                        .createEvent(trackingParams, getSearchConditionDataForLog())
                        .withScreenName()
                        .withSearchKeyword(suggestionItemData.displayPrimaryText)
                        .withSeller()
                        .send()
                }
                MNCSuggestionType.Category -> {
                    TrackEventPattern.Category
                        .createEvent(trackingParams, getSearchConditionDataForLog())
                        .withScreenName()
                        .withContentId(actionData.category)
                        .withContentName(actionData.category)
                        .send()
                }
                MNCSuggestionType.Personal -> {
                    TrackEventName.SearchFromPersonal.createEvent(trackingParams, getSearchConditionDataForLog())
                        .withSearchKeyword(suggestionItemData)
                        .send()
                }
                MNCSuggestionType.PopularKeyword -> {
                    TrackEventName.SearchFromPopular
                        .createEvent(trackingParams, getSearchConditionDataForLog())
                        .withScreenName()
                        .withSearchKeyword(suggestionItemData)
                        .withSeller()
                        .send()
                }
                MNCSuggestionType.Custom -> {
                    TrackEventPattern.SearchFromPromotionLink
                        .createEvent(trackingParams, getSearchConditionDataForLog())
                        .withScreenName()
                        .withSearchKeyword()
                        .withContentType(suggestionItemData)
                        .withContentName(suggestionItemData)
                        .withSeller()
                        .send()
                }
                else -> {
                    TrackEventPattern.SearchFromPromotionLink
                        .createEvent(trackingParams, getSearchConditionDataForLog())
                        .withScreenName()
                        .withSearchKeyword()
                        .withContentType(suggestionItemData)
                        .withContentName(suggestionItemData)
                        .withSeller()
                        .send()
                }
            }
        } else if (actionData is MNCSeller) {
            // An empty store name is logged as "na".
            val storeName = (suggestionItemData.actionData as MNCSeller).storeName
            TrackEventPattern.SearchFromMerchant
                .createEvent(trackingParams, getSearchConditionDataForLog())
                .withScreenName()
                .withSearchKeyword(suggestionItemData)
                .withContentName(if (TextUtils.isEmpty(storeName)) "na" else storeName)
                .send()
        } else {
            when (suggestionItemData.type) {
                MNCSuggestionType.PopularKeyword -> {
                    TrackEventName.SearchFromPopular
                        .createEvent(trackingParams, getSearchConditionDataForLog())
                        .withSearchKeyword(suggestionItemData)
                        .withSeller()
                        .send()
                }
                else -> {
                    // Non-promotion action data is logged with an empty link name.
                    val link = (suggestionItemData.actionData as? MNCSmartSearchAssistPromotion)?.link ?: ""
                    TrackEventPattern.SearchFromPromotionLink
                        .createEvent(trackingParams, getSearchConditionDataForLog())
                        .withScreenName()
                        .withSearchKeyword(suggestionItemData)
                        .withLinkName(link)
                        .withContentName(suggestionItemData)
                        .withSeller()
                        .send()
                }
            }
        }
    }

    /**
     * 更新輸入框的左邊界
     */
    private fun updateAutoCompleteLeftMargin(conditionData: MNCConditionData) {
        // 若 autoComplete 的 layout params 是 constraint layout params
        if (conditionData is MNCSearchConditionData &&
            autoComplete.layoutParams is ConstraintLayout.LayoutParams) {
            // A store logo or a category label occupies the start of the box, so the input then
            // gets the larger left margin.
            val hasCategoryLabel = conditionData.shouldDisplayCategoryLabel()
            val isInStore = conditionData.isInStoreOrSeller()

            val params = autoComplete.layoutParams as ConstraintLayout.LayoutParams
            // 重新設定 autocomplete 的左邊界位置
            params.leftMargin = if (isInStore || hasCategoryLabel) {
                pixelSize(R.dimen.ymnc_search_view_left_padding_with_left_icon)
            } else {
                pixelSize(R.dimen.ymnc_search_view_left_padding)
            }
            autoComplete.layoutParams = params
        }
    }

    /**
     * Caps the category label width from this view's current width and the input state; it needs a
     * measured width to work.
     */
    private fun updateCategoryLabelMaxWidth(conditionData: MNCConditionData) {
        // 依照目前是編輯 (非編輯) 狀態，更新 category 部份的寬度設定
        if (conditionData is MNCSearchConditionData &&
            categoryView.layoutParams is ConstraintLayout.LayoutParams) {
            // 如果 query view 在 layout pass 前呼叫此方法，則延遲到 layout 完成後再呼叫
            if (width <= 0) {
                // The label stays hidden until the deferred listener can size it, so it never
                // shows at an unbounded width.
                categoryView.visibility = GONE
                viewTreeObserver.addOnGlobalLayoutListener(categoryLabelLayoutListener)
                return
            }

            val isInStore = conditionData.isInStoreOrSeller()

            val inEditMode = autoComplete.isFocused
            val hasKeyword = !conditionData.keyword.isNullOrEmpty()
            // The wide mode gives the label less room because the input needs space for typing.
            val isWideMode = inEditMode || hasKeyword
            val pxMinDp = getDp(
                if (isWideMode) {
                    100 // 編輯模式或已有關鍵字時，最小為 100dp
                } else {
                    // 否則依是否在店家內決定最小寬度
                    if (!isInStore) 132 else 126
                }
            )
            // Example: a 1000 px wide view in wide mode gives max(100 dp, 350 px), which is 350 px
            // at a density of 3 where 100 dp is 300 px; outside wide mode, with no store, it is
            // max(396 px, 500 px), which is 500 px.
            val px35Percent = width * if (isWideMode) 0.35F else 0.5F
            // 決定 categoryView 的寬度上限
            val maxWidth = max(pxMinDp, px35Percent)

            val categoryLayoutParams = categoryView.layoutParams as ConstraintLayout.LayoutParams
            categoryLayoutParams.matchConstraintMaxWidth = maxWidth.toInt()
            categoryView.layoutParams = categoryLayoutParams
            // 完成以上設定，category label 才顯示出來
            categoryView.visibility = VISIBLE
        }
    }

    /**
     * 確認 category label 是否需要出現
     */
    private fun updateCategoryLabelVisibility(conditionData: MNCConditionData) {
        // Decides both the label text and whether it is wanted from the condition type;
        // price-comparison conditions always ask for the fixed label.
        val categoryText: String?
        val needCategoryLabel: Boolean

        when (conditionData) {
            is MNCSearchConditionData -> {
                categoryText = conditionData.categoryOrClusterName
                needCategoryLabel = conditionData.shouldDisplayCategoryLabel()
            }
            is MNCPartnerSearchConditionData -> {
                categoryText = string(R.string.ymnc_price_compare_label)
                needCategoryLabel = true
            }
            else -> {
                categoryText = null
                needCategoryLabel = false
            }
        }

        // 需要顯示分類標籤且有分類名稱時才顯示
        if (needCategoryLabel && !categoryText.isNullOrEmpty()) {
            // The label text is HTML-decoded before display.
            categoryView.text = StringUtils.decodeHtmlText(categoryText)
            categoryView.visibility = VISIBLE
            updateCategoryLabelMaxWidth(conditionData)
        } else {
            categoryView.text = null
            categoryView.visibility = GONE
        }
    }

    /**
     * Sets which end control shows and what the input's end edge attaches to, based on the status
     * and on whether there is text.
     */
    private fun updateClearButtonVisibility(keyword: CharSequence?) {
        val params = if (autoComplete.layoutParams is ConstraintLayout.LayoutParams) {
            autoComplete.layoutParams as ConstraintLayout.LayoutParams
        } else {
            null
        }
        if (status == MNCSearchViewStatus.Editing) {
            // In Editing status with no text, the action buttons show and the input ends at their
            // container.
            if (keyword.isNullOrEmpty()) {
                // Visibility is written only when it differs, which avoids needless layout
                // requests on every keystroke.
                if (clearButton.visibility != GONE || buttonContainer.visibility != VISIBLE) {
                    clearButton.visibility = GONE
                    buttonContainer.visibility = VISIBLE
                }
                params?.run {
                    endToStart = R.id.ymnc_button_container
                    endToEnd = ConstraintSet.UNSET
                    autoComplete.layoutParams = params
                }
            } else {
                if (clearButton.visibility != VISIBLE || buttonContainer.visibility != GONE) {
                    clearButton.visibility = VISIBLE
                    buttonContainer.visibility = GONE
                }
                params?.run {
                    endToStart = R.id.ymnc_search_clear
                    endToEnd = ConstraintSet.UNSET
                    autoComplete.layoutParams = params
                }
            }
        } else {
            // In Title status both controls are hidden and the input stretches to the parent's
            // end.
            clearButton.visibility = GONE
            buttonContainer.visibility = GONE

            params?.run {
                endToStart = ConstraintSet.UNSET
                endToEnd = ConstraintSet.PARENT_ID
                autoComplete.layoutParams = params
            }
        }
    }

    /**
     * 更新 hint
     */
    private fun updateSearchHint(conditionData: MNCConditionData) {
        autoComplete.hint = getHintFormatter().formatHint(conditionData)
    }

    /**
     * Visual state for a condition: the store logo, the input margin and the category label.
     */
    private fun updateStatusView(conditionData: MNCConditionData, isFromBackspace: Boolean) {
        // The snapshot saved here is what onAutoCompleteBackPressed restores; backspace removals
        // skip it so the state from before the removal survives.
        if (!isFromBackspace) {
            categoryView.setTag(R.id.ymnc_srp_tag_item_data, conditionData.clone())
        }
        // 更新店家 logo 的顯示與否
        updateStoreIconVisibility(conditionData)
        // 1. 更新 AutoComplete 的左邊界
        updateAutoCompleteLeftMargin(conditionData)
        // 2. 更新 category 的顯示與否
        updateCategoryLabelVisibility(conditionData)
    }

    private fun updateStoreIconVisibility(conditionData: MNCConditionData) {
        if (conditionData !is MNCSearchConditionData) return

        // The logo shows only when the seller has a non-empty logo URL.
        val icon = conditionData.seller?.logoUrl
        if (!icon.isNullOrEmpty()) {
            storeLogoView.loadImage(icon)
            storeLogoView.visibility = VISIBLE
        } else {
            storeLogoView.visibility = GONE
        }
    }

    /**
     * 將自訂的按鈕加入到現有的按鈕列表中，而且會放置最前方
     *
     * @param buttonView 自訂按鈕
     */
    fun addActionButton(buttonView: View) {
        // 新增的按鈕的大小與語音按鈕一致
        val layoutParams = LinearLayout.LayoutParams(voiceSearch.layoutParams)
        // Index 0 puts the new button before existing ones; it copies the voice button's size even
        // when that button was removed from the container.
        buttonContainer.addView(buttonView, 0, layoutParams)
    }

    /**
     * 主動將現有的按鈕列中所有按鈕一口氣清空
     */
    fun clearActionButton() {
        // Removes every button, custom ones included, and then re-adds the voice button only when
        // it is enabled.
        buttonContainer.removeAllViewsInLayout()
        if (enableVoiceSearch) buttonContainer.addView(voiceSearch)
    }

    /**
     * 取得 tracking params，若尚未設定或沒有 event prefix 則重新建立
     */
    fun getTrackingParams(): MNCTrackingParams {
        // Params are rebuilt whenever the stored prefix is null or empty, so a prefix given
        // through setTrackingParams is what keeps them.
        if (trackingParams == null || trackingParams?.eventPrefix.isNullOrEmpty()) {
            trackingParams = createTrackingParams()
        }

        return requireNotNull(trackingParams)
    }

    /**
     * 將 autoComplete 的處理交給 delegate，讓 delegate 決定要不要關閉 searchView
     */
    fun handleBackPressed(): Boolean {
        // Reports whether the popup was open before the back press was passed on to the input, so
        // the caller knows whether the press was used.
        val handled = autoComplete.isPopupShowing
        autoComplete.handleBackPressed()
        return handled
    }

    /**
     * 當 View 被 attach 到 Window 上時觸發
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The adapter is emptied and reattached on each attach so no rows from before a detach are
        // shown.
        autoCompleteAdapter.setData(null, null)
        autoComplete.setAdapter(autoCompleteAdapter)
        autoComplete.setSuggestionItemListener(onSuggestionItemClicked)
        autoComplete.setSectionHeaderListener(onSectionHeaderClickListener)
        autoComplete.setAssistActionClickListener(onAssistActionClickListener)

        // This ends the skip period that started in onFinishInflate and turns fetching on.
        skipTextChange = false
        // Both the text watcher and the layout listener are added here and removed in
        // onDetachedFromWindow, keeping them paired.
        autoComplete.addTextChangedListener(textWatcher)
        viewTreeObserver.addOnGlobalLayoutListener(popupLayoutListener)
    }

    override fun onAutoCompleteBackPressed() {
        // 如果有顯示搜尋建議，則關閉搜尋建議後，不繼續將事件往下傳
        if (isAttachedToWindow && autoComplete.isPopupShowing) {
            // 關閉 suggestion dropdown
            autoComplete.dismissDropDown()

            // Without a condition this returns before switching to Title, so the status stays
            // unchanged.
            val conditionData = conditionData ?: return
            // 還原以前的條件
            if (conditionData is MNCSearchConditionData) {
                // The tag set by updateStatusView holds the condition from before any backspace
                // removals; seller, category and cluster are copied back in place, undoing those
                // removals.
                val prevConditionData = categoryView.getTag(R.id.ymnc_srp_tag_item_data) as MNCSearchConditionData
                val newConditionData: MNCSearchConditionData = conditionData
                newConditionData.seller = prevConditionData.seller
                newConditionData.category = prevConditionData.category
                newConditionData.categoryExtra = prevConditionData.categoryExtra
                newConditionData.cluster = prevConditionData.cluster
            }
            // 還原以前的 view 狀態
            updateStatusView(conditionData = conditionData, isFromBackspace = false)
            updateSearchHint(conditionData)
        }
        // Runs whether or not the popup was open.
        setStatus(MNCSearchViewStatus.Title)
    }

    override fun onDetachedFromWindow() {
        viewTreeObserver.removeOnGlobalLayoutListener(popupLayoutListener)
        // Pending manager requests are cancelled so no result arrives after detach.
        MNCSearchSuggestionDataManager.cancel()

        autoComplete.setSuggestionItemListener(null)
        autoComplete.setSectionHeaderListener(null)
        autoComplete.setAssistActionClickListener(null)
        autoCompleteAdapter.setData(null, null)
        // setData(null, null) empties the visible rows and clearData is then called on the adapter
        // as well.
        autoCompleteAdapter.clearData()
        autoComplete.removeTextChangedListener(textWatcher)

        // dismiss is called only if a dialog is set.
        alertDialog?.dismiss()
        super.onDetachedFromWindow()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Inflates the inner layout into this view; the lazy view lookups work only after this
        // line.
        inflate(context, R.layout.ymnc_searchview_inner, this)
        // Stays true until onAttachedToWindow, so text or focus changes during setup do not fetch.
        skipTextChange = true

        autoComplete.run {
            // A threshold of 1 lets the dropdown filter start from the first typed character.
            threshold = 1
            setOnClickListener(onAutoCompleteClicked)
            onFocusChangeListener = onAutoCompleteFocusChanged
            setOnEditorActionListener(onAutoCompleteEditorAction)
        }

        // Must come after the inflate, because it removes the voice button from the inflated
        // container.
        setupUiStyle(context, attrs, defStyleAttr)

        clearButton.setOnClickListener(onClearButtonClicked)

        voiceSearch.setOnClickListener(onVoiceSearchClicked)
    }

    override fun onImeKeyPressed(event: KeyEvent) {
        // 當關鍵字為空時，刪除鍵可以繼續刪除品牌
        val currentConditionData = conditionData
        // Backspace on an empty input removes one scope per press: the category first, and the
        // seller on a later press once no category label is visible.
        if (currentConditionData is MNCSearchConditionData && event.keyCode == KeyEvent.KEYCODE_DEL) {
            val keyword = autoComplete.text?.toString()
            if (keyword.isNullOrEmpty() && (categoryView.visibility == VISIBLE || storeLogoView.visibility == VISIBLE)) {
                if (categoryView.visibility == VISIBLE) {
                    currentConditionData.category = null
                    currentConditionData.cluster = null
                    currentConditionData.categoryExtra = null
                } else if (storeLogoView.visibility == VISIBLE) {
                    currentConditionData.seller = null
                }
                // Asked after the removal, so the suggestions and the hint are for the wider scope.
                fetchSuggestions()
                updateSearchHint(currentConditionData)
                // isFromBackspace keeps the earlier snapshot so the back button can restore the
                // removed scope.
                updateStatusView(currentConditionData, isFromBackspace = true)
            }
        }
    }

    /**
     * Sizes the dropdown to the full width of the root view and offsets it so it sits in the
     * vertical middle of the box.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val parentView = this.rootView
        val parentWidth = parentView.width

        // 更新 dropdown 的 SearchView 寬度是 root view 的寬度
        autoComplete.dropDownWidth = parentWidth
        // 更新 dropdown 的 SearchView anchor 的垂直位置在 SearchView 垂直方向的中間
        autoComplete.dropDownVerticalOffset = (measuredHeight - autoComplete.measuredHeight) / 2
    }

    /**
     * 圖片搜尋
     *
     * @param themeId  theme ID of MNCImageSearchActivity
     */
    fun performImageSearch(@StyleRes themeId: Int) {
        // Opens image search in the given theme and then logs the start event with the search-box
        // target.
        MNCImageSearch.open(context, themeId)

        TrackEventName.StartImageSearch
            .createEvent(getTrackingParams(), getSearchConditionDataForLog())
            .withScreenName()
            .withTargetName(MNCTrackTargetName.SearchBox)
            .send()
    }

    /**
     * 使用者觸發語音搜尋後，更新狀態和進行轉場
     */
    fun performVoiceSearch(data: Intent) {
        // Without a condition the voice result is ignored.
        val conditionData = conditionData ?: return
        // 設定狀態為標題狀態
        setStatus(MNCSearchViewStatus.Title)
        // 從剛辨識出的結果中取第一個結果
        val keyword = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)?.firstOrNull() ?: ""
        // 更新輸入框上的搜尋字串
        setKeyword(keyword)
        // 將關鍵字加入歷史搜詞
        MNCSearchHistorySuggestionDataManager.getInstance().addSearchHistory(keyword)

        // As with a typed submit, only the clone carries the keyword, so the view's own condition
        // stays unchanged.
        val cloneData = conditionData.clone()
        cloneData.keyword = keyword
        directToPage(cloneData)

        TrackEventName.StartVoiceSearch
            .createEvent(getTrackingParams(), getSearchConditionDataForLog())
            .withScreenName()
            .withSearchKeyword(keyword)
            .send()
    }

    /**
     * 將現有的按鈕列中含有的指定按鈕進行移除
     */
    fun removeActionButton(buttonView: View) {
        // Any view in the container can be removed this way, the voice button included.
        buttonContainer.removeView(buttonView)
    }

    /**
     * 要求輸入框取得 focus，並且呼叫鍵盤顯示出來
     */
    fun requestInputBoxFocusAndShowKeyboard() {
        autoComplete.run {
            requestFocus()
            InputMethodUtils.showIme(this)
        }
    }

    fun resetInputBox() {
        // setKeyword("") clears the text without a fetch and resets show-all history.
        setKeyword("")
        autoComplete.dismissDropDown()
        InputMethodUtils.hideImeImmediate(autoComplete)
        autoComplete.clearFocus()

        setStatus(MNCSearchViewStatus.Title)
    }

    /**
     * 設定目前的條件資料，避免直接指向內部 condition data 物件，呼叫端資料更改時會影響到 searchview 的內容
     *
     * @param conditionData 要設定的條件
     */
    fun setCurrentCondition(conditionData: MNCConditionData) {
        // Holds a clone so later edits by the caller cannot change this view.
        this.conditionData = conditionData.clone()
        if (this.conditionData is MNCSearchConditionData) {
            // 清除傳送資料時不需要的參數
            val data = this.conditionData as MNCSearchConditionData
            // Fields not needed for the next search are cleared, and a barcode becomes the
            // keyword.
            data.run {
                nddGroupId = null
                if (!barCode.isNullOrEmpty()) {
                    keyword = barCode!!
                    barCode = null
                }
                uiSpec.featureCueWrapper = null
                customDefaultFilterSet = null
            }
        }

        // 呼叫方法進行狀態的更新
        updateStatusView(this.conditionData!!, isFromBackspace = false)
        // The hint is formatted from the caller's object, while the labels and the keyword come
        // from the cleaned clone.
        updateSearchHint(conditionData)
        setKeyword(this.conditionData!!.keyword)
    }

    /**
     * 設定自訂的 hint formatter
     */
    fun setHintFormatter(formatter: IMNCSearchViewHintFormatter?) {
        customHintFormatter = formatter
    }

    /**
     * Override the delegated focus change listener. The listener will only delegate [OnFocusChangeListener.onFocusChange] method.
     */
    override fun setOnFocusChangeListener(focusChangeListener: OnFocusChangeListener?) {
        // Only focus changes of the inner input reach this listener, relayed from
        // onAutoCompleteFocusChanged; focus changes of this layout itself are not reported.
        delegatedOnFocusChangeListener = focusChangeListener
    }

    fun setSearchPerformListener(listener: IMNCSearchPerformListener?) {
        searchPerformListener = listener
    }

    /**
     * 搜尋建議的 data source
     */
    fun setSearchSuggestionDataSource(dataSource: MNCDefaultAssistDataSource?) {
        // When set, this source replaces MNCSearchSuggestionDataManager for every fetch.
        assistDataSource = dataSource
    }

    /**
     * 設定搜尋建議的 anchor view
     */
    fun setSearchSuggestionDropDownAnchor(@IdRes id: Int) {
        // The dropdown is positioned under the view with this id instead of under the input.
        autoComplete.setDropDownAnchor(id)
    }

    fun setSearchSuggestionFilter(filter: IMNCSearchSuggestionFilter?) {
        suggestionFilter = filter
    }

    fun setStatusListener(listener: IMNCSearchViewStatusListener?) {
        searchViewStatusListener = listener
    }

    /**
     * 設定 tracking params
     */
    fun setTrackingParams(trackingParams: MNCTrackingParams) {
        // The condition type is checked when this is called, so setCurrentCondition must run first
        // for the SearchView prefix to be applied.
        this.trackingParams = if (conditionData is MNCSearchConditionData) {
            trackingParams.copy(eventPrefix = TrackEventPrefix.SearchView.value)
        } else {
            trackingParams
        }
    }
}

/**
 * Returns a new list with a DeleteAll action row at the end; the receiver is not modified.
 */
internal fun List<MNCSuggestionItemData>.appendDeleteAllSection(): List<MNCSuggestionItemData> {
    val newList = mutableListOf<MNCSuggestionItemData>()
    newList.addAll(this)
    newList.add(MNCSuggestionItemData(MNCSuggestionType.Action, "", null, actionData = AssistActionType.DeleteAll, tag = null))
    return newList
}

/**
 * Returns a new list with the history section header at index 0, carrying the editing mode so the
 * header can show the matching state.
 */
internal fun List<MNCSuggestionItemData>.appendSectionHeader(isHistoryEditingMode: Boolean = false): List<MNCSuggestionItemData> {
    val newList = mutableListOf<MNCSuggestionItemData>()
    newList.addAll(this)
    newList.add(
        0,
        MNCSuggestionItemData(
            MNCSuggestionType.SectionHeader,
            "",
            null,
            actionData = SectionHeaderData(MNCSuggestionType.History, data = SectionHeaderHistoryData(isHistoryEditingMode)),
            tag = null
        )
    )
    return newList
}

/**
 * Returns a new list with a More action row at the end; tapping it reaches AssistActionType.More,
 * which shows the full history.
 */
internal fun List<MNCSuggestionItemData>.appendFooter(): List<MNCSuggestionItemData> {
    val newList = mutableListOf<MNCSuggestionItemData>()
    newList.addAll(this)
    newList.add(MNCSuggestionItemData(MNCSuggestionType.Action, "", null, actionData = AssistActionType.More, tag = null))
    return newList
}
