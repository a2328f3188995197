/*
 * Shows a booth's purchasing notes. newInstance packs a PurchasingNoteData into the fragment
 * arguments, and onViewCreated unpacks it. From that data it shows a hint when product exchange is
 * not allowed and adds one expandable item per note. A separate purchasing-note text comes from
 * the view model and gets link handling. The view binding exists only between onCreateView and
 * onDestroyView, so nothing may read binding outside that window.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.Keep
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels

import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoFragmentBoothPurchasingNoteBinding
import com.yahoo.mobile.client.android.ecstore.ui.adapters.StoLinkMovementMethod
import com.yahoo.mobile.client.android.ecstore.viewmodel.StoBoothPurchasingViewModel
import com.yahoo.mobile.client.android.libs.ecmix.ui.ExpandableItemView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

import kotlinx.parcelize.Parcelize

class StoBoothPurchasingNoteFragment : StoFragment() {

    @Keep
    @Parcelize
    data class PurchasingNoteData(
        val allowProductExchange: Boolean,
        val notes: List<Note>,
    ) : Parcelable {

        @Keep
        @Parcelize
        data class Note(
            val title: String,
            val description: String,
        ) : Parcelable
    }

    private val viewModel: StoBoothPurchasingViewModel by viewModels()

    private var _binding: StoFragmentBoothPurchasingNoteBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null there.
     */
    private val binding get() = _binding!!
    
    /**
     * Set in onViewCreated from the arguments; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var data: PurchasingNoteData

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbarTitle(string(R.string.sto_purchasing_note))
        setEnableSearchMenu(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return StoFragmentBoothPurchasingNoteBinding.inflate(inflater, container, false)
            .also { _binding = it }.root
    }

    override fun onDestroyView() {
        // Clearing the binding lets the old view hierarchy go while the fragment itself may stay
        // alive, for example on the back stack.
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A fragment built without newInstance has no such argument and fails here with
        // IllegalStateException.
        data = requireArguments().getParcelable<PurchasingNoteData>(ARG_DATA)
            ?: throw IllegalStateException("data is missing")

        // The hint is shown only when exchange is not allowed, so allowProductExchange = false
        // makes it visible.
        binding.productExchangeUnsupportedHint.isVisible = !data.allowProductExchange

        // Observing with viewLifecycleOwner stops updates once the view is destroyed, when binding
        // would throw.
        viewModel.purchasingNote.observe(viewLifecycleOwner) {
            with(binding.purchasingNote) {
                text = it
                // The movement method makes links inside the note text respond to taps.
                movementMethod = StoLinkMovementMethod(requireActivity())
            }
        }

        // Items are appended in list order to a freshly inflated container; an empty list adds
        // nothing.
        data.notes.forEach { note ->
            ExpandableItemView(requireContext()).apply {
                setTitle(note.title)
                setDescription(note.description)
                binding.layoutNotesContainer.addView(this)
            }
        }
    }
    
    companion object {
        private const val ARG_DATA = "data"

        /**
         * Passing data through arguments lets it survive fragment recreation, where a constructor
         * parameter would be lost.
         */
        fun newInstance(data: PurchasingNoteData): StoBoothPurchasingNoteFragment {
            return StoBoothPurchasingNoteFragment().apply {
                arguments = bundleOf(ARG_DATA to data)
            }
        }
    }
}
