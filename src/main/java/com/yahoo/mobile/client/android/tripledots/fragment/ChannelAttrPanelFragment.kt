/*
 * Shows a panel where the user picks colored tags and writes a memo for one channel, saves them
 * through ChannelAttrPanelViewModel and leaves through the navigation controller. The working tag
 * selection lives in selectedTags: it is seeded from the view model's original tags in onCreate,
 * toggled by tag clicks, and read by submit, dismissal and showTagOptions. showTagOptions rebuilds
 * every tag view from that list and from tagNames, whose entries are overwritten by the view
 * model's user-attribute fetch and by results from the tag edit page. Submit and remove both call
 * viewModel.saveChanges, and the submitResult observer toasts the outcome and pops back on
 * success. Close and back both go through dismissWithSubmitCheck.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.app.Dialog
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.TouchDelegate
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.annotation.StyleRes
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope

import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.imageview.ShapeableImageView
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.throttle
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.drawable
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.requireThemedContext
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.libs.planeswalker.viewfinder.view
import com.yahoo.mobile.client.android.tripledots.Constants
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSChannelTag
import com.yahoo.mobile.client.android.tripledots.TDSToastType
import com.yahoo.mobile.client.android.tripledots.factory.DialogueFactory
import com.yahoo.mobile.client.android.tripledots.fragment.navigation.findNavController
import com.yahoo.mobile.client.android.tripledots.fragment.result.FragmentResultListener
import com.yahoo.mobile.client.android.tripledots.fragment.result.FragmentResultManager
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.ChannelAttrPanelViewModel
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.ChannelAttrPanelViewModelProvider
import com.yahoo.mobile.client.android.tripledots.listener.KeyboardStateChangeListener
import com.yahoo.mobile.client.android.tripledots.listener.OnKeyboardStateChangeListener
import com.yahoo.mobile.client.android.tripledots.listener.TDSToastPresenter
import com.yahoo.mobile.client.android.tripledots.listener.TDSToastPresenterFactory
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSUserAttributes
import com.yahoo.mobile.client.android.tripledots.model.updateChannelFilter
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.tracking.ChannelListTracker
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.utils.KeyboardUtils
import com.yahoo.mobile.client.android.tripledots.utils.PreferenceUtils
import com.yahoo.mobile.client.android.tripledots.utils.applyDefaultAnimation
import com.yahoo.mobile.client.android.tripledots.utils.loadImage

import kotlinx.coroutines.delay

internal class ChannelAttrPanelFragment : Fragment() {

    companion object {
        /**
         * Used as the tag of the telemetry UI event logged when saving fails.
         */
        internal val TAG = ChannelAttrPanelFragment::class.java.simpleName
    }

    /**
     * Created and added to the view tree in onViewCreated and removed in onDestroyView, so it must
     * be assigned before onDestroyView reads it.
     */
    private lateinit var keywordStateChangeListener: KeyboardStateChangeListener
    /**
     * Applied to the layout inflater in onGetLayoutInflater and forwarded to the tag edit page
     * under "arg_theme_id".
     */
    internal var forceThemeId: Int? = null

    private val closeButton: ImageView by view(R.id.tds_channel_attr_panel_close_button)
    private val tagOptionsLayout: FlexboxLayout by view(R.id.tds_channel_attr_panel_tag_options)
    private val avatarView: ShapeableImageView by view(R.id.tds_channel_attr_panel_avatar)
    private val nameView: TextView by view(R.id.tds_channel_attr_panel_name)
    private val submitButton: Button by view(R.id.tds_channel_attr_panel_submit_button)
    private val removeAttrButton: Button by view(R.id.tds_channel_attr_panel_secondary_button)
    internal val contentScrollView: ScrollView by view(R.id.tds_channel_attr_panel_content_scroll_view)
    internal val memoEditText: EditText by view(R.id.tds_channel_attr_panel_memo_edit_text)
    private val memoTextCountView: TextView by view(R.id.tds_channel_attr_panel_memo_text_count)
    private val memeUnderlineView: View by view(R.id.tds_channel_attr_panel_memo_underline)
    private val editTagGroup: Group by view(R.id.tds_channel_attr_panel_edit_tag_group)

    /**
     * Created lazily on first access, which happens in onCreate, from the fragment arguments
     * filled by Builder and from telemetryTracker, so the tracker has to be set before then, as
     * Builder.build does.
     */
    internal val viewModel by viewModels<ChannelAttrPanelViewModel> {
        ChannelAttrPanelViewModelProvider(arguments, telemetryTracker)
    }
    private val tracker = ChannelListTracker(lifecycle)
    /**
     * Read once on first access, so a preference change made later is not seen by this fragment
     * instance.
     */
    private val enableCustomChannelAttribute by lazy {
        PreferenceUtils.enableCustomChannelAttribute
    }
    private lateinit var dialogFactory: DialogueFactory

    /**
     * Mutable working copy of the chosen tags; it is passed to saveChanges, hasChanged and
     * showTagOptions.
     */
    private lateinit var selectedTags: MutableList<TDSChannelTag>

    internal var telemetryTracker: TelemetryTracker? = null
    internal lateinit var toastPresenter: TDSToastPresenter
    internal lateinit var toastPresenterFactory: TDSToastPresenterFactory

    /**
     * Default display names per tag; entries are replaced by each attribute's subject when the
     * fetch or the tag edit page returns.
     */
    internal val tagNames: MutableMap<TDSChannelTag, String> = mutableMapOf(
        TDSChannelTag.RED to string(R.string.tds_channel_attr_panel_tag_red),
        TDSChannelTag.YELLOW to string(R.string.tds_channel_attr_panel_tag_yellow),
        TDSChannelTag.BLUE to string(R.string.tds_channel_attr_panel_tag_blue),
        TDSChannelTag.GREEN to string(R.string.tds_channel_attr_panel_tag_green)
    )

    /**
     * Toggles the clicked view's tag in selectedTags, then re-syncs the activated state of every
     * option from that list; for example with [RED] selected, clicking RED removes it and leaves
     * the RED view deactivated.
     */
    private val onTagClicked = OnClickListener { view ->
        view.isActivated = true
        val tag = view.tag as TDSChannelTag
        if (selectedTags.contains(tag)) selectedTags.remove(tag) else selectedTags.add(tag)

        val optionsCount = tagOptionsLayout.childCount
        repeat(optionsCount) {
            val optionView = tagOptionsLayout.getChildAt(it)
            val optionTag = optionView.tag
            optionView.isActivated = selectedTags.contains(optionTag)
        }
    }

    /**
     * On OK, saves an empty tag list and an empty memo, clearing both attributes; the outcome
     * arrives through submitResult like a normal submit.
     */
    private val onRemoveAttrButtonClicked = OnClickListener {
        MaterialAlertDialogBuilder(requireThemedContext())
            .setPositiveButton(string(R.string.tds_btn_ok)) { _, _ ->
                viewModel.saveChanges(emptyList(), "")
            }
            .setTitle(R.string.tds_channel_attr_panel_remove_attr)
            .setNegativeButton(string(R.string.tds_btn_cancel), null)
            .setMessage(string(R.string.tds_channel_attr_panel_remove_dialog_message))
            .create()
            .show()
    }

    /**
     * A memo longer than 200 characters is rejected with an error toast and neither saved nor
     * logged; 200 is the same limit the counter in setupMemoEditor shows.
     */
    private val onSubmitButtonClicked = OnClickListener { view ->
        val memo = memoEditText.text?.toString().orEmpty()
        with(memo) {
            if (length > 0 && memo.length > 200) {
                toastPresenter.showToast(
                    TDSToastType.ERROR,
                    string(R.string.tds_channel_attr_panel_memo_length_exceed)
                )
                return@OnClickListener
            }
        }
        viewModel.saveChanges(selectedTags, memo)
        tracker.logMoreMarkClick(
            hasTag = selectedTags.isNotEmpty(),
            hasMemo = memo.isNotEmpty()
        )
    }

    /**
     * A non-null Throwable means the save failed; null means success.
     */
    private val onSubmitResultReady = Observer<Throwable?> {
        if (it != null) {
            toastPresenter.showToast(
                TDSToastType.ERROR,
                string(R.string.tds_channel_attr_panel_set_failed)
            )
            telemetryTracker?.logUiEvent(
                message = "Attr panel set Failed",
                tag = TAG
            )
            return@Observer
        }
        toastPresenter.showToast(
            TDSToastType.SUCCESS,
            string(R.string.tds_channel_attr_panel_set_success)
        )
        // launchWhenStarted suspends while the fragment is below STARTED, so the pop only runs
        // while started, and the 500 ms delay keeps the success toast on screen before the panel
        // closes.
        lifecycleScope.launchWhenStarted {
            delay(500)
            findNavController().popBackStack()
        }
    }

    private val onKeyboardStateChanged = object : OnKeyboardStateChangeListener {

        override fun onKeyboardVisibilityChange(isKeyboardShown: Boolean) {
            if (isKeyboardShown) {
                // Posted so the scroll runs after the layout pass that resizes the content for the
                // keyboard.
                contentScrollView.post {
                    contentScrollView.fullScroll(View.FOCUS_DOWN)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Done in onCreate rather than onViewCreated so the selection survives the view being
        // destroyed and recreated, such as when returning from the tag edit page.
        selectedTags = viewModel.getOriginalTags().toMutableList()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.tds_fragment_channel_attr_panel, container, false)
    }

    override fun onDestroyView() {
        // Removes the global layout listener added in onViewCreated so it does not outlive this
        // view.
        view?.viewTreeObserver?.removeOnGlobalLayoutListener(keywordStateChangeListener)
        super.onDestroyView()
    }

    /**
     * Cloning the inflater into the themed context makes the layout, and every tag option inflated
     * by showTagOptions through layoutInflater, use the TDS style.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val baseInflater = super.onGetLayoutInflater(savedInstanceState)
        val newContext = requireContext().withTdsStyle(forceThemeId)
        return baseInflater.cloneInContext(newContext)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The root of the inflated layout must be a ViewGroup, and toastPresenterFactory must
        // already be set, as Builder.build requires.
        toastPresenter = toastPresenterFactory.create(view as ViewGroup)
        dialogFactory = DialogueFactory()
        keywordStateChangeListener = KeyboardStateChangeListener(
            view,
            onKeyboardStateChanged
        )
        view.viewTreeObserver.addOnGlobalLayoutListener(keywordStateChangeListener)

        showHeaderInfo(viewModel.name, viewModel.avatarUrl)
        submitButton.setOnClickListener(onSubmitButtonClicked)
        removeAttrButton.setOnClickListener(onRemoveAttrButtonClicked)
        showTagOptions(selectedTags)
        setupMemoEditor(viewModel.getOriginalMemo())
        closeButton.setOnClickListener {
            dismissWithSubmitCheck()
        }
        // Only visibility depends on the preference; the click listeners below are still attached
        // to every view the group references.
        editTagGroup.visibility = if (enableCustomChannelAttribute) View.VISIBLE else View.GONE
        // Each view referenced by the group opens the tag edit page and registers a one-shot
        // listener for its result.
        for (id in editTagGroup.referencedIds) {
            view.findViewById<View>(id).throttle.setOnClickListener {
                KeyboardUtils.hideSoftInput(it)
                // Memo focus is turned off while tags are edited and turned back on in the result
                // listener.
                memoEditText.isFocusable = false
                ChannelAttrTagEditFragment().apply {
                    this.arguments = Bundle().apply {
                        forceThemeId?.let { putInt("arg_theme_id", it) }
                    }
                    setTelemetryTracker(telemetryTracker)
                    setToastPresenterFactory(toastPresenterFactory)
                }.let {
                    findNavController().push(it) {
                        addToBackStack(null)
                        applyDefaultAnimation()
                    }
                }
                // Refresh tag names once the tag edit page returns its result
                FragmentResultManager.setFragmentResultListener(
                    "ChannelAttrTagEditFragment",
                    viewLifecycleOwner,
                    object : FragmentResultListener {
                        // Each returned attribute updates its tag's display name and the channel
                        // filter before the options are rebuilt; a null list leaves names
                        // unchanged, but focus is still restored and the listener cleared, so a
                        // later click registers a fresh one.
                        override fun onFragmentResult(requestKey: String, result: Bundle) {
                            val tags =
                                result.getParcelableArrayList<TDSUserAttributes>("arg_result")
                            if (tags != null) {
                                tags.onEach {
                                    tagNames.put(it.tag, it.subject)
                                    it.updateChannelFilter()
                                }
                                showTagOptions(selectedTags)
                            }
                            memoEditText.isFocusable = true
                            memoEditText.isFocusableInTouchMode = true
                            FragmentResultManager.clearFragmentResultListener("ChannelAttrTagEditFragment")
                        }
                    }
                )
            }
        }
        // Each emitted attribute list overwrites tag names by tag; a null list keeps the current
        // names, and the options are rebuilt either way.
        viewModel.fetchUserAttribute()
            .observe(viewLifecycleOwner) {
                it?.onEach { tag -> tagNames.put(tag.tag, tag.subject) }
                showTagOptions(selectedTags)
            }
        // Bound to the view lifecycle, so results are only delivered while this view exists.
        viewModel.submitResult.observe(viewLifecycleOwner, onSubmitResultReady)

        // Tied to viewLifecycleOwner, so the callback is removed with the view and back presses go
        // through dismissWithSubmitCheck only while it exists.
        findNavController().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {

                override fun handleOnBackPressed() {
                    dismissWithSubmitCheck()
                }
            }
        )
    }

    /**
     * When viewModel.hasChanged returns true for the current tags and memo the panel pops at once;
     * otherwise a confirmation dialog is shown, where OK pops and Cancel only dismisses the
     * dialog.
     */
    private fun dismissWithSubmitCheck() {
        val memo = memoEditText.text?.toString().orEmpty()
        if (viewModel.hasChanged(selectedTags, memo)) {
            findNavController().popBackStack()
        } else {
            dialogFactory
                .createDialogueBuilder(requireThemedContext())
                .setTitle(string(R.string.tds_channel_attr_panel_submit_hint))
                .setPositiveButtonText(string(R.string.tds_btn_ok))
                .setNegativeButtonText(string(R.string.tds_btn_cancel))
                .setGroupActionButtonClickListener(object : DialogueFactory.SimpleDialogueGroupActionButtonClickListener() {
                    override fun onNegativeButtonClicked(dialog: Dialog?) {
                        dialog?.dismiss()
                    }

                    override fun onPositiveButtonClicked(dialog: Dialog?) {
                        dialog?.dismiss()
                        findNavController().popBackStack()
                    }
                })
                .build()
                .show(childFragmentManager, null)
        }
    }

    private fun setupMemoEditor(memo: String) {
        // The memo's parent must be a View; the post waits for layout so getHitRect reads real
        // bounds before the hit area is extended 32 dp below the field.
        val memoEditorContainer = (memoEditText.parent as View)
        memoEditorContainer.post {
            val memoEditTouchRect = Rect()
                .also(memoEditText::getHitRect)
                .apply { bottom += 32.getDpInt() }
            memoEditorContainer.touchDelegate = TouchDelegate(memoEditTouchRect, memoEditText)
        }
        // Updates the counter as "current/200" and marks the counter and underline selected only
        // above the limit; for example 201 characters selects both, 200 does not.
        memoEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s == null) return
                val currentLength = s.length
                memoTextCountView.text =
                    string(R.string.tds_channel_attr_panel_memo_count, currentLength, 200)

                if (currentLength <= 200) {
                    memoTextCountView.isSelected = false
                    memeUnderlineView.isSelected = false
                } else {
                    memoTextCountView.isSelected = true
                    memeUnderlineView.isSelected = true
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })
        // Set after the watcher is added so the counter reflects the initial memo, with the cursor
        // placed at its end.
        memoEditText.setText(memo)
        memoEditText.setSelection(memo.length)
        // Scrolls to the bottom when the field grows taller; oldBottom of 0 marks the first
        // layout, which is skipped.
        memoEditText.addOnLayoutChangeListener { _, _, _, _, bottom, _, _, _, oldBottom ->
            if (bottom > oldBottom && oldBottom != 0) {
                contentScrollView.fullScroll(View.FOCUS_DOWN)
            }
        }
    }

    private fun showHeaderInfo(name: String, avatarUrl: String) {
        nameView.text = name
        avatarView.loadImage(avatarUrl)
    }

    /**
     * Rebuilds one option view per TDSChannelTag value, storing the tag on the view so
     * onTagClicked can read it; the parameter shadows the field, and callers in this class pass
     * selectedTags.
     */
    internal fun showTagOptions(selectedTags: List<TDSChannelTag>) {
        val drawables = mapOf(
            TDSChannelTag.RED to drawable(R.drawable.tds_vt_ic_tag_red),
            TDSChannelTag.YELLOW to drawable(R.drawable.tds_vt_ic_tag_yellow),
            TDSChannelTag.BLUE to drawable(R.drawable.tds_vt_ic_tag_blue),
            TDSChannelTag.GREEN to drawable(R.drawable.tds_vt_ic_tag_green)
        )
        // Clearing first keeps repeated calls from stacking duplicate options.
        tagOptionsLayout.removeAllViews()
        TDSChannelTag.values().onEach { tag ->
            val tagView = layoutInflater.inflate(
                R.layout.tds_listitem_attr_panel_tag_option, tagOptionsLayout, false
            )
            tagView.findViewById<ImageView>(R.id.tds_tag_icon).setImageDrawable(drawables[tag])
            tagView.findViewById<TextView>(R.id.tds_tag_name).text = tagNames[tag]
            tagView.tag = tag
            tagView.setOnClickListener(onTagClicked)
            tagView.isActivated = selectedTags.contains(tag)
            // In functional tests the tag is also stored under a dedicated view tag key.
            if (Constants.isFunctionalTest()) tagView.setTag(
                R.id.tds_functional_test_channel_tag,
                tag
            )
            tagOptionsLayout.addView(tagView)
        }
    }

    /**
     * Collects channel, avatar URL and name into the argument Bundle read through the view model
     * provider, plus the collaborators that build injects directly.
     */
    internal class Builder {
        private val args = Bundle()
        private var forceThemeId: Int? = null
        private var toastPresenterFactory: TDSToastPresenterFactory? = null
        private var telemetryTracker: TelemetryTracker? = null

        fun setToastPresenterFactory(factory: TDSToastPresenterFactory?) =
            apply { toastPresenterFactory = factory }

        fun setTelemetryTracker(telemetryTracker: TelemetryTracker) =
            apply { this.telemetryTracker = telemetryTracker }

        fun setChannel(channel: TDSChannel) =
            apply { args.putParcelable("arg_channel", channel) }

        fun setAvatarUrl(imageUrl: String) =
            apply { args.putString("arg_image_url", imageUrl) }

        fun setName(name: String) =
            apply { args.putString("arg_name", name) }

        fun setForceThemeId(@StyleRes themeId: Int?) = apply { forceThemeId = themeId }

        /**
         * requireNotNull throws IllegalArgumentException when no toast presenter factory was set;
         * the tracker and theme id may stay null.
         */
        fun build(): ChannelAttrPanelFragment {
            return ChannelAttrPanelFragment().also {
                it.arguments = args
                it.toastPresenterFactory = requireNotNull(toastPresenterFactory)
                it.telemetryTracker = telemetryTracker
                it.forceThemeId = forceThemeId
            }
        }
    }
}
