/*
 * Shows a bottom sheet listing the input panel functions of one channel and reports the one the
 * user taps as a fragment result. The companion's show() stores the channel id in the arguments,
 * and onCreate reads it back. When the view is created, the panel is filled from
 * InputPanelFunctionRepository, and an observer is registered so later repository changes replace
 * the list. onDestroyView unregisters that observer. A tap publishes the function through
 * FragmentResultManager under TAG and then dismisses the sheet.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.yahoo.mobile.client.android.libs.planeswalker.viewfinder.FragmentLifecycleViewReferenceFactory
import com.yahoo.mobile.client.android.libs.planeswalker.viewfinder.ViewFinder
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.fragment.repository.InputPanelFunctionRepository
import com.yahoo.mobile.client.android.tripledots.fragment.result.FragmentResultManager
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.FunctionPanel
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.TDSInputPanelFunction
import com.yahoo.mobile.client.android.tripledots.utils.BundleArgs

/**
 * Shows a panel contains types of bubbles that can be picked.
 */
internal class BubbleEditorPickerFragment : BottomSheetDialogFragment() {
    /**
     * Argument bundle wrapper; channelId is read from and written to the wrapped bundle.
     */
    class FragmentArgs(bundle: Bundle = Bundle()) : BundleArgs(bundle) {
        var channelId: String? by StringArg()
    }

    /**
     * Result bundle wrapper that carries the picked function back to whoever listens under TAG.
     */
    class ResultArgs(bundle: Bundle = Bundle()) : BundleArgs(bundle) {
        var selectedFunction: TDSInputPanelFunction? by ParcelableArg<TDSInputPanelFunction>()
    }

    companion object {
        /**
         * Serves both as the fragment tag in show() and as the result key in
         * notifySelectedFunction, so a result listener must use this same key.
         */
        const val TAG = "BubbleEditorPickerFragment"

        /**
         * @param childFragmentManager The [FragmentManager] used to show this fragment.
         * @param channelId The channel ID.
         */
        fun show(childFragmentManager: FragmentManager, channelId: String) {
            val bubbleTypePickerFragment = BubbleEditorPickerFragment()
            bubbleTypePickerFragment.arguments = FragmentArgs().also {
                it.channelId = channelId
            }.bundle
            bubbleTypePickerFragment.show(childFragmentManager, TAG)
        }
    }

    /**
     * Found lazily through requireView(), with the reference tied to the fragment's view
     * lifecycle, so it is only usable between onViewCreated and onDestroyView.
     */
    private val functionPanel: FunctionPanel by ViewFinder(
        FragmentLifecycleViewReferenceFactory(this),
        { requireView().findViewById(R.id.tds_function_panel_bubble_type_picker) }
    )

    /**
     * While registered, keeps the panel in sync with the repository's functions for channelId.
     */
    private val functionsObserver = object : InputPanelFunctionRepository.DataObserver {
        override fun onDataChanged(functions: List<TDSInputPanelFunction>) {
            functionPanel.replaceFunctions(functions)
        }
    }

    private lateinit var channelId: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws IllegalArgumentException if the fragment was created without a channel id in its
        // arguments, as happens when it is not created through show().
        channelId = requireNotNull(FragmentArgs(requireArguments()).channelId)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(
            requireContext().withTdsStyle(),
            R.style.Widget_TripleDots_BottomSheetDialog
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.tds_fragment_bubble_type_picker, container, false)
    }

    override fun onDestroyView() {
        // Removes the same observer instance under the same channelId used in onViewCreated, so no
        // update reaches the panel after its view is gone.
        InputPanelFunctionRepository.unregisterObserver(channelId, functionsObserver)
        super.onDestroyView()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        // The cloned inflater carries the TDS style, so the layout inflated in onCreateView is
        // themed like the dialog.
        return super.onGetLayoutInflater(savedInstanceState)
            .cloneInContext(requireContext().withTdsStyle())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        functionPanel.setDividerVisibility(false)
        functionPanel.setUp(
            object : FunctionPanel.EventListener {
                override fun onFunctionPanelClicked(function: TDSInputPanelFunction, position: Int) {
                    notifySelectedFunction(function)
                    // The result is set before dismissing, so it is delivered even though the
                    // sheet closes right away.
                    dismiss()
                }
            }
        )

        // Fills the panel with the current list first, because the observer only reports later
        // changes.
        functionPanel.replaceFunctions(InputPanelFunctionRepository.getFunctions(channelId))
        InputPanelFunctionRepository.registerObserver(channelId, functionsObserver)
    }

    private fun notifySelectedFunction(function: TDSInputPanelFunction) {
        FragmentResultManager.setFragmentResult(
            TAG,
            ResultArgs().also {
                it.selectedFunction = function
            }.bundle
        )
    }
}
