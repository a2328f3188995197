/*
 * Shows an AlertDialog with a single-choice list and the starting index, both taken from the
 * arguments. A local variable tracks the tapped item, and the confirm button reports it to the
 * listener set through setEventListener. Cancel does nothing. The listener is cleared in
 * onDestroyView and is not stored in the arguments, so it must be set again whenever the dialog is
 * recreated.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.fragments

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.yahoo.mobile.client.android.ecshopping.core.R

class SingleChoiceDialogFragment : DialogFragment() {

    interface EventListener {

        fun onConfirmButtonClick(selectedIndex: Int)
    }

    private var listener: EventListener? = null

    companion object {

        private const val ARG_CHOICE_ITEMS = "ARG_CHOICE_ITEMS"
        private const val ARG_SELECTED_ITEM_INDEX = "ARG_SELECTED_ITEM_INDEX"

        @JvmStatic
        fun newInstance(choiceItems: Array<String?>, selectedItemIndex: Int): SingleChoiceDialogFragment {
            return SingleChoiceDialogFragment().apply {
                arguments = Bundle().apply {
                    putStringArray(ARG_CHOICE_ITEMS, choiceItems)
                    putInt(ARG_SELECTED_ITEM_INDEX, selectedItemIndex)
                }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A missing array gives an empty list instead of a crash.
        val items = requireArguments().getStringArray(ARG_CHOICE_ITEMS) ?: emptyArray()
        // getInt returns 0 when the key is absent. With no tap, confirm reports this starting
        // value; for example, start 1, tap 3, confirm reports 3.
        var whichSelect = requireArguments().getInt(ARG_SELECTED_ITEM_INDEX)

        return AlertDialog.Builder(requireContext(), R.style.Widget_ECShopping_Dialog_SingleChoice)
            .setSingleChoiceItems(items, whichSelect) { _, which -> whichSelect = which }
            .setNegativeButton(R.string.shp_cancel) { _, _ -> }
            .setPositiveButton(R.string.shp_confirm) { _, _ ->
                listener?.onConfirmButtonClick(whichSelect)
            }
            .create()
            .also { it.window?.setBackgroundDrawableResource(R.drawable.shp_bg_dialog_round) }
    }

    override fun onDestroyView() {
        // Cleared before super so that a dismissed dialog no longer holds a reference to its
        // listener.
        listener = null
        super.onDestroyView()
    }

    fun setEventListener(listener: EventListener) {
        this.listener = listener
    }

}
