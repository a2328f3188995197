/*
 * Shows a modal dialog with order action instructions for one of three store page types.
 * newInstance() stores the type in the argument Bundle. onCreateView() reads it back, sets the
 * title from the type's string resource and shows only that type's instruction container. The
 * cancel icon dismisses the dialog.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.yahoo.mobile.client.android.ecauction.core.R

class OrderActionInstructionDialogFragment : ECModalDialogFragment() {

    /**
     * The base class's onCreateView() is called, but its return value is discarded in favour of
     * this layout.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.auc_fragment_order_action_instruction, container, false)
        // The safe cast yields null when the argument is missing or of another type. The title
        // then becomes empty, and no branch below runs, so the containers keep their layout
        // visibility.
        val pageType = arguments?.getSerializable(ARGUMENT_PAGE_TYPE) as? OrderActionInstructionPageType

        val cancelView: ImageView = view.findViewById(R.id.iv_order_action_instruction_cancel)
        val titleTextView: TextView = view.findViewById(R.id.tv_order_action_instruction_title)
        val famiItemsContainer: View = view.findViewById(R.id.layout_order_action_instruction_fami_scroll)
        val hilifeItemsContainer: View = view.findViewById(R.id.layout_order_action_instruction_hilife_scroll)
        val sevenItemsContainer: View = view.findViewById(R.id.layout_order_action_instruction_seven_scroll)

        val titleText: String = pageType?.let { getString(it.titleTextRes) } ?: ""
        titleTextView.text = titleText

        cancelView.setOnClickListener {
            dismiss()
        }

        // Each branch makes exactly one container visible; the == checks rely on readResolve()
        // returning the singleton after the Bundle is restored.
        if (pageType == OrderActionInstructionPageType.Fami) {
            famiItemsContainer.visibility = View.VISIBLE
            hilifeItemsContainer.visibility = View.GONE
            sevenItemsContainer.visibility = View.GONE
        } else if (pageType == OrderActionInstructionPageType.Hilife) {
            famiItemsContainer.visibility = View.GONE
            hilifeItemsContainer.visibility = View.VISIBLE
            sevenItemsContainer.visibility = View.GONE
        } else if (pageType == OrderActionInstructionPageType.Seven) {
            famiItemsContainer.visibility = View.GONE
            hilifeItemsContainer.visibility = View.GONE
            sevenItemsContainer.visibility = View.VISIBLE
        }

        return view
    }

    companion object {
        private const val ARGUMENT_PAGE_TYPE: String = "pageType"

        /**
         * The sealed type is Serializable, so it goes into the Bundle through putSerializable().
         */
        @JvmStatic
        fun newInstance(
            orderActionInstructionPageType: OrderActionInstructionPageType
        ): OrderActionInstructionDialogFragment {
            return OrderActionInstructionDialogFragment().apply {
                arguments = Bundle().apply {
                    this.putSerializable(ARGUMENT_PAGE_TYPE, orderActionInstructionPageType)
                }
            }
        }
    }
}
