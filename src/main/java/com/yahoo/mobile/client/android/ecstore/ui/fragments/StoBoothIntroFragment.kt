/*
 * Shows a store's introduction and contact details from a parcelable record passed in the fragment
 * arguments. newInstance puts the record in the bundle, and onCreate reads it back into data,
 * failing if it is absent. onCreateView inflates the binding, and onViewCreated copies each field
 * into the layout, shows or hides the image and wires the contact link.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.os.Bundle
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoFragmentBoothIntroBinding
import com.yahoo.mobile.client.android.ecstore.util.UriUtils
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.getThrottle
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import kotlinx.parcelize.Parcelize

class StoBoothIntroFragment : StoFragment() {

    /**
     * Set only in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var data: BoothIntroData

    private var _binding: StoFragmentBoothIntroBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that window checkNotNull throws
     * IllegalStateException.
     */
    private val binding get() = checkNotNull(_binding)

    /**
     * Every field defaults to null, so a partial record can be built; a null text field leaves its
     * view blank.
     */
    @Parcelize
    data class BoothIntroData(
        val storeId: String? = null,
        val shortDescription: String? = null,
        val imageUrl: String? = null,
        val detailDesc: String? = null,
        val companyName: String? = null,
        val businessOwner: String? = null,
        val tel: String? = null,
        val fax: String? = null,
        val address: String? = null,
        val openDate: String? = null
    ) : Parcelable

    companion object {
        private const val ARG_DATA = "data"

        /**
         * Create the fragment through this, or onCreate finds no record under ARG_DATA and throws.
         */
        fun newInstance(data: BoothIntroData) = StoBoothIntroFragment().apply {
            arguments = bundleOf(
                Pair(ARG_DATA, data)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbarTitle(R.string.sto_store_contact.string())
        enableSearchMenu = false

        // Throws IllegalStateException with "missing data" if the bundle lacks the record.
        checkNotNull(requireArguments().getParcelable<BoothIntroData>(ARG_DATA)) { "missing data" }
            .let {
                data = it
            }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = StoFragmentBoothIntroBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        // Cleared so the fragment holds no reference to the destroyed views.
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.shortDescription.text = data.shortDescription
        binding.detailDescription.text = data.detailDesc
        binding.companyName.text = data.companyName
        binding.businessOwner.text = data.businessOwner
        binding.tel.text = data.tel
        binding.fax.text = data.fax
        binding.address.text = data.address
        binding.openDate.text = data.openDate

        val imageUrl = data.imageUrl
        // Null and empty URLs both hide the image with GONE, so it takes no layout space.
        if (!imageUrl.isNullOrEmpty()) {
            binding.profileImage.apply {
                load(imageUrl)
                visibility = View.VISIBLE
            }
        } else {
            binding.profileImage.visibility = View.GONE
        }


        binding.contactUs.also {
            it.getThrottle().setOnClickListener {
                UriUtils.pushFragmentByUri(
                    "https://m.tw.mall.yahoo.com/store/" + data.storeId + "/storeFAQ",
                    requireActivity(),
                    true
                )
            }

            // Underline the whole "contact us" label
            val content = SpannableString(it.text)
            // The span runs from 0 to the label length, so a 10-character label is underlined over
            // indices 0 to 9.
            content.setSpan(UnderlineSpan(), 0, it.text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            it.text = content
        }
    }

}
