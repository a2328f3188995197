/*
 * Shows the title and close button in its own binding and hosts an ECPromotionWebPageFragment,
 * which renders the page, in a child container. The binding exists only between onCreateView and
 * onDestroyView.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucFragmentWebPageDialogBinding

/**
 * A web page (help, policy) in a dialog with its title and a close button.
 */
class WebPageDialogFragment : ECModalDialogFragment() {

    private var _binding: AucFragmentWebPageDialogBinding? = null
    /**
     * Throws IllegalStateException if used outside the view lifetime.
     */
    private val binding: AucFragmentWebPageDialogBinding
        get() = checkNotNull(_binding)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = AucFragmentWebPageDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        // A missing title becomes an empty string, which is both shown here and passed on to the
        // page fragment.
        val title = args.getString(ARG_TITLE).orEmpty()
        binding.tvWebPageDialogTitle.text = title
        binding.ivWebPageDialogCancel.setOnClickListener { dismiss() }
        // Only on first creation. After recreation the child fragment manager restores the
        // existing page, and replacing it would swap in a new instance.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.container_web_page_dialog_content, ECPromotionWebPageFragment.newInstance(args.getString(ARG_URL), title, false))
                .commit()
        }
    }

    override fun onDestroyView() {
        // Drops the binding so the fragment holds no views after they are destroyed.
        _binding = null
        super.onDestroyView()
    }

    companion object {
        private const val ARG_TITLE = "ARG_TITLE"
        private const val ARG_URL = "ARG_URL"

        @JvmStatic
        fun newInstance(title: String, url: String): WebPageDialogFragment {
            return WebPageDialogFragment().apply { arguments = bundleOf(ARG_TITLE to title, ARG_URL to url) }
        }
    }
}
