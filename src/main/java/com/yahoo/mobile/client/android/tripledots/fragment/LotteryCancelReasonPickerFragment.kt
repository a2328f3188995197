/*
 * Shows a bottom-sheet dialog where the user picks a cancel reason from a list of strings passed
 * in through the arguments, and treats the last entry as an "other" option filled in with free
 * text. Each reason becomes a radio button whose view id is its array index, so the checked id
 * maps straight back to the array. The radio group, the text field and its focus and text
 * listeners all toggle the confirm button's activated state, and a click only counts while it is
 * activated. Confirming passes the chosen or typed reason to doOnConfirm, and any dismissal then
 * calls doOnDismiss.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.requireThemedContext
import com.yahoo.mobile.client.android.libs.planeswalker.viewfinder.FragmentLifecycleViewReferenceFactory
import com.yahoo.mobile.client.android.libs.planeswalker.viewfinder.ViewFinder
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.utils.KeyboardUtils

class LotteryCancelReasonPickerFragment : BottomSheetDialogFragment() {

    companion object {
        private val TAG = LotteryCancelReasonPickerFragment::class.java.simpleName
        private const val MAX_INPUT_SIZE = 20 // 輸入長度上限
        private const val ARG_CANCEL_REASONS = "arg_cancel_reasons"

        @JvmStatic
        fun newInstance(cancelReasons: Array<String>) = LotteryCancelReasonPickerFragment().apply {
            arguments = Bundle().apply {
                putStringArray(ARG_CANCEL_REASONS, cancelReasons)
            }
        }
    }

    // *****************************************************************************************
    // MARK: - Lifecycle methods
    // *****************************************************************************************

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies the bottom-sheet style in onCreate, before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.tds_fragment_lottery_cancel_reason_picker, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Missing arguments fall back to an empty array, so no radio buttons are added.
        val cancelReasons = arguments?.getStringArray(ARG_CANCEL_REASONS) ?: emptyArray()

        // Order matters: the radio buttons must exist before the input field's focus listener
        // checks the last index, and all three handlers index into the same array.
        setupCloseIcon()
        setupRadioGroup(cancelReasons)
        setupInputField(cancelReasons)
        setupButtonConfirm(cancelReasons)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after every dismissal, including those from the close icon and from a successful
        // confirm.
        doOnDismiss?.invoke()
    }

    /**
     * Every inflation in this fragment, including the radio buttons in setupRadioGroup, goes
     * through this themed inflater, so layouts resolve the TDS style attributes.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater =
        super.onGetLayoutInflater(savedInstanceState).cloneInContext(requireContext().withTdsStyle())

    // *****************************************************************************************
    // MARK: - View reference (refresh when lifecycle changes)
    // *****************************************************************************************

    private val imageClose: ImageView by ViewFinder(FragmentLifecycleViewReferenceFactory(this)) {
        // Looked up from requireView, so these references only resolve while the fragment has a
        // view.
        requireView().findViewById(R.id.tds_iv_fragment_lottery_cancel_reason_picker_close)
    }
    private val radioGroup: RadioGroup by ViewFinder(FragmentLifecycleViewReferenceFactory(this)) {
        requireView().findViewById(R.id.tds_radioGroup_fragment_lottery_cancel_reason_picker)
    }
    private val buttonConfirm: Button by ViewFinder(FragmentLifecycleViewReferenceFactory(this)) {
        requireView().findViewById(R.id.tds_btn_fragment_lottery_cancel_reason_picker)
    }
    private val editText: EditText by ViewFinder(FragmentLifecycleViewReferenceFactory(this)) {
        requireView().findViewById(R.id.tds_et_fragment_lottery_cancel_reason_picker)
    }
    private val textCount: TextView by ViewFinder(FragmentLifecycleViewReferenceFactory(this)) {
        requireView().findViewById(R.id.tds_tv_fragment_lottery_cancel_reason_picker_count)
    }
    private val tabBackgroundColor: Int by lazy {
        // Resolved once from the theme on first use, in tintEditTextUnderLine.
        requireThemedContext().getStyledAttrs().getColor(R.attr.tdsTabBackgroundColor)
    }

    // *****************************************************************************************
    // MARK: - Variables
    // *****************************************************************************************

    var doOnConfirm: ((cancelReason: String) -> Unit)? = null
    var doOnDismiss: (() -> Unit)? = null

    // *****************************************************************************************
    // MARK: - Setup views
    // *****************************************************************************************

    private fun setTextCount(count: Int) {
        // Formats the current character count into the counter label, such as 5 typed characters
        // giving the string resource filled with 5.
        textCount.text = string(R.string.tds_lottery_cancel_input_field_count, count)
    }

    private fun setupButtonConfirm(cancelReasons: Array<String>) {
        buttonConfirm.setOnClickListener {
            // The activated flag acts as the enable gate: a preset choice sets it to true, while
            // "other" sets it only for valid input.
            if (buttonConfirm.isActivated) {
                // With no callback set, the click neither reports a reason nor dismisses the
                // sheet.
                doOnConfirm?.let { doOnConfirm ->
                    // 選取取消原因（checkedRadioButtonId=index of cancelReasons）
                    val checkedRadioButtonId = radioGroup.checkedRadioButtonId
                    doOnConfirm(
                        if (checkedRadioButtonId == cancelReasons.lastIndex) {
                            editText.text.toString()
                        } else {
                            cancelReasons[checkedRadioButtonId]
                        }
                    )
                    dismiss()
                }
            }
        }
    }

    private fun setupCloseIcon() {
        imageClose.setOnClickListener {
            dismiss()
        }
    }

    private fun setupInputField(cancelReasons: Array<String>) {
        // Text is valid when it holds a non-space character and is at most 20 characters long; "
        // " fails, and a 21-character entry fails.
        val isValidInput: (Editable) -> Boolean = { editable ->
            editable.isNotBlank() && editable.length in 1..MAX_INPUT_SIZE
        }
        // Starts the counter at 0 and in grey before any typing.
        setTextCount(0)
        tintTextCount()
        editText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // Focusing the field selects "other", which also fires the radio listener and
                // brings up the keyboard.
                radioGroup.check(cancelReasons.lastIndex) // 手動選取 other
                // Re-checks validity here because switching back to "other" may leave earlier
                // invalid text in the field.
                buttonConfirm.isActivated = isValidInput(editText.text)
            }
            tintEditTextUnderLine()
            tintTextCount()
        }
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Each edit recomputes validity, the underline tint, the count and the count colour,
            // so all four stay in step with the text.
            override fun afterTextChanged(source: Editable?) {
                source?.let {
                    buttonConfirm.isActivated = isValidInput(it)
                    tintEditTextUnderLine()
                    setTextCount(it.length)
                    tintTextCount()
                }
            }
        })
    }

    private fun setupRadioGroup(cancelReasons: Array<String>) {
        for ((index, value) in cancelReasons.withIndex()) {
            val radioButton = layoutInflater.inflate(
                R.layout.tds_item_lottery_cancel_reason,
                radioGroup,
                false
            ) as RadioButton
            // The id is the array index, which setupButtonConfirm relies on to map the checked
            // button back to a reason.
            radioButton.id = index
            radioButton.text = value
            radioGroup.addView(radioButton)
        }
        radioGroup.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == cancelReasons.lastIndex) { // other
                KeyboardUtils.showSoftInput(editText)
            } else {
                // A preset reason drops focus from the field and hides the keyboard, so the text
                // no longer takes part in confirming.
                editText.clearFocus()
                KeyboardUtils.hideSoftInput(editText)
                buttonConfirm.isActivated = true // 可點擊
            }
        }
    }

    private fun tintEditTextUnderLine() {
        // While focused, the underline uses the theme tab colour for lengths 0 to 20 and turns red
        // from 21, so typing 21 characters shows red; without focus it stays grey.
        val color = if (editText.isFocused) {
            when (editText.text.length) {
                in 0..MAX_INPUT_SIZE -> tabBackgroundColor
                in (MAX_INPUT_SIZE + 1)..Int.MAX_VALUE -> color(R.color.tds_palette_price_red)
                else -> color(R.color.tds_palette_grey_light)
            }
        } else {
            color(R.color.tds_palette_grey_light)
        }
        editText.background.setTint(color)
    }

    private fun tintTextCount() {
        val color = if (editText.isFocused) {
            // Mirrors the underline rules except that the in-range colour is grey rather than the
            // theme colour, so only an over-long entry turns the counter red.
            when (editText.text.length) {
                in 0..MAX_INPUT_SIZE -> color(R.color.tds_palette_grey_light)
                in (MAX_INPUT_SIZE + 1)..Int.MAX_VALUE -> color(R.color.tds_palette_price_red)
                else -> color(R.color.tds_palette_grey_light)
            }
        } else {
            color(R.color.tds_palette_grey_light)
        }
        textCount.setTextColor(color)
    }
}
