/*
 * A modal dialog that edits one broadcast item's custom link. The item arrives as a parcelable
 * argument, and a BroadcastCustomLinkRepository built from it both fills the input with the
 * current link and takes the accepted one. OK trims the text and checks it against Android's
 * WEB_URL pattern; a failing entry shows a toast and leaves the dialog open. A passing entry is
 * stored and applied to the item, and only then is the editor listener told. The view binding
 * exists only between onCreateView and onDestroyView.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucFragmentBroadcastCustomLinkBinding
import com.yahoo.mobile.client.android.ecauction.models.BroadcastItemContainer
import com.yahoo.mobile.client.android.ecauction.models.repositories.BroadcastCustomLinkRepository
import com.yahoo.mobile.client.android.ecauction.util.ToastUtils

/**
 * The broadcast editor's custom link page: the item's custom link (if it has one) to edit; OK
 * takes a web address as the item's CUSTOM link and tells the editor.
 */
class BroadcastCustomLinkFragment : ECModalDialogFragment() {

    /**
     * Built in onCreate, before any view exists. Both onViewCreated and onOkClicked read it, so
     * they rely on onCreate having run first.
     */
    private lateinit var repository: BroadcastCustomLinkRepository
    /**
     * When no listener is set, OK still saves the link to the item, but nothing is notified.
     */
    private var listener: BroadcastEditorFragment.BroadcastEditorListener? = null

    private var _binding: AucFragmentBroadcastCustomLinkBinding? = null
    /**
     * Throws if it is read outside the view's lifetime, when _binding is null.
     */
    private val binding get() = checkNotNull(_binding)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The argument is required, and newInstance is what puts it there. Without it, the !!
        // throws in onCreate.
        val item: BroadcastItemContainer.BroadcastItem = requireArguments().getParcelable(ARG_BROADCAST_ITEM)!!
        repository = BroadcastCustomLinkRepository(item)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = AucFragmentBroadcastCustomLinkBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tvBroadcastCustomLinkTitle.setText(R.string.auc_broadcast_editor_link_item_custom)
        binding.etBroadcastCustomLinkSubtitle.setText(R.string.auc_broadcast_custom_link_subtitle)
        binding.btnBroadcastCustomLinkOk.setText(R.string.auc_btn_ok)
        // Starts from the item's existing link, so the user edits it rather than retyping.
        binding.etBroadcastCustomLinkInput.setText(repository.link)
        binding.ibBroadcastCustomLinkClose.setOnClickListener { dismiss() }
        binding.btnBroadcastCustomLinkOk.setOnClickListener { onOkClicked() }
    }

    private fun onOkClicked() {
        // Trimming first means stray spaces, as in " example.com ", do not fail the pattern. An
        // empty field fails the pattern, so a blank link is never saved.
        val link = binding.etBroadcastCustomLinkInput.text.toString().trim()
        if (!Patterns.WEB_URL.matcher(link).matches()) {
            ToastUtils.showToast(R.string.auc_broadcast_custom_link_invalid)
            return
        }
        // The order matters: store the link, apply it to the item, then notify the listener, which
        // then reads the already updated item.
        repository.link = link
        repository.updateBroadcastItemLink()
        listener?.onLinkConfigUpdated()
        dismiss()
    }

    fun setBroadcastEditorListener(listener: BroadcastEditorFragment.BroadcastEditorListener?) {
        this.listener = listener
    }

    override fun onDestroyView() {
        // Dropping the binding lets the destroyed views be collected while the fragment itself
        // lives on.
        _binding = null
        super.onDestroyView()
    }

    companion object {
        private const val ARG_BROADCAST_ITEM = "arg_broadcast_item"

        @JvmStatic
        fun newInstance(broadcastItem: BroadcastItemContainer.BroadcastItem): BroadcastCustomLinkFragment =
            BroadcastCustomLinkFragment().apply {
                // Stored in the arguments bundle, so the item survives the fragment being
                // recreated.
                arguments = Bundle().apply { putParcelable(ARG_BROADCAST_ITEM, broadcastItem) }
            }
    }
}
