/*
 * Shows a text editor screen and turns the entered text into a text message for the inherited
 * listener when submit is tapped. onCreate reads the editor config from the argument bundle and
 * takes its length limit. onViewCreated then sets up the length filter, the counter, the text
 * watcher and the throttled submit click, and fills the field with the config's default content.
 * The watcher keeps submit enabled only while the field holds text. Views are looked up lazily,
 * and the edit text's reference is tracked by viewRefMgr and released in onDestroyView.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText

import androidx.appcompat.widget.Toolbar

import com.google.android.material.textfield.TextInputLayout
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.getThrottle
import com.yahoo.mobile.client.android.libs.planeswalker.viewfinder.DefaultViewReferenceFactory
import com.yahoo.mobile.client.android.libs.planeswalker.viewfinder.FragmentLifecycleViewReferenceFactory
import com.yahoo.mobile.client.android.libs.planeswalker.viewfinder.FragmentViewReferenceManager
import com.yahoo.mobile.client.android.libs.planeswalker.viewfinder.TrackedViewReferenceFactory
import com.yahoo.mobile.client.android.libs.planeswalker.viewfinder.ViewFinder
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.config.TextBubbleEditorConfig
import com.yahoo.mobile.client.android.tripledots.fragment.navigation.findNavController
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentText
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.utils.BundleArgs
import com.yahoo.mobile.client.android.tripledots.utils.KeyboardUtils

class TextBubbleEditorFragment : TDSBubbleEditorFragment() {
    /**
     * Set in onCreate, which throws when the arguments carry no config, so it is safe to read from
     * onViewCreated onward.
     */
    private lateinit var config: TextBubbleEditorConfig
    /**
     * Collects tracked view references so that clearAll in onDestroyView drops them and a
     * recreated view is looked up again.
     */
    private val viewRefMgr = FragmentViewReferenceManager(this)

    private val contentTextInputLayout: TextInputLayout by ViewFinder(
        FragmentLifecycleViewReferenceFactory(this)
    ) {
        requireView().findViewById<TextInputLayout>(R.id.tds_text_bubble_edit_memo_text_layout)
    }

    /**
     * Unlike the other two views, this reference is registered with viewRefMgr's tracked
     * references, so onDestroyView's clearAll releases it.
     */
    private val contentEditText: EditText by ViewFinder(
        TrackedViewReferenceFactory(DefaultViewReferenceFactory<EditText>(), viewRefMgr.trackedReferences)
    ) {
        viewRefMgr.fragment.requireView().findViewById<EditText>(R.id.tds_text_bubble_edit_memo_text)
    }

    private val submitButton: Button by ViewFinder(
        FragmentLifecycleViewReferenceFactory(this)
    ) {
        requireView().findViewById<Button>(R.id.tds_submit)
    }

    /**
     * Starts at 1000 but is replaced by the config value in onCreate, before onViewCreated applies
     * it to the filter and counter.
     */
    private var maxTextLength = 1_000

    /**
     * Hides the keyboard first, then wraps the field's current text into a text message and hands
     * it to the listener.
     */
    private val onSubmitButtonClicked = View.OnClickListener {
        KeyboardUtils.hideSoftInput(contentEditText)

        listener.onMessageCreated(
            TDSMessageContentText(
                contentEditText.text.toString()
            ).createMessage()
        )
    }

    private val contentChangedWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            // not needed
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            updateSubmitButtonState(s?.toString())
        }

        override fun afterTextChanged(s: Editable?) {
            // not needed
        }
    }

    /**
     * Keeps isActivated in step with isEnabled: null or "" turns both off, while any text such as
     * "a" turns both on.
     */
    private fun updateSubmitButtonState(contentText: String?) {
        if (contentText.isNullOrEmpty()) {
            submitButton.isEnabled = false
            submitButton.isActivated = false
        } else {
            submitButton.isEnabled = true
            submitButton.isActivated = true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        config = FragmentArgs(requireArguments()).editorConfig
            ?: throw IllegalStateException("missing config for TextBubbleEditFragment")

        maxTextLength = config.maxTextLength
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.tds_fragment_text_message_editor, container, false)
    }

    override fun onDestroyView() {
        viewRefMgr.clearAll()
        super.onDestroyView()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        // Inflates with a clone of the inflater bound to the TDS-styled context, so the layout
        // picks up that theme.
        return super.onGetLayoutInflater(savedInstanceState).cloneInContext(requireContext().withTdsStyle())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<Toolbar>(R.id.tds_toolbar).setNavigationOnClickListener {
            KeyboardUtils.hideSoftInput(contentEditText)
            findNavController().popBackStack()
        }

        contentEditText.addTextChangedListener(contentChangedWatcher)
        // The filter blocks input past the limit, and the counter is given the same maximum so
        // both show one limit.
        contentEditText.filters = arrayOf(InputFilter.LengthFilter(maxTextLength))
        contentTextInputLayout.setCounterMaxLength(maxTextLength)

        // Registers the click through the throttle wrapper to hold back rapid repeated submits.
        submitButton.getThrottle().setOnClickListener(onSubmitButtonClicked)

        // Falls back to "" when there is no default message or its content is null, so the field
        // never gets null.
        val defaultContent = if (config.defaultMessage?.content != null) {
            config.defaultMessage?.content
        } else {
            ""
        }

        // setText fires the watcher, which sets the submit button's starting state, and the caret
        // is then placed at the end of the text.
        contentEditText.setText(defaultContent)
        contentEditText.setSelection(defaultContent!!.length)
    }

    /**
     * Typed view of the fragment's argument bundle, in which editorConfig is stored as a
     * Parcelable.
     */
    class FragmentArgs(bundle: Bundle = Bundle()) : BundleArgs(bundle) {
        var editorConfig: TextBubbleEditorConfig? by ParcelableArg()
    }
}
