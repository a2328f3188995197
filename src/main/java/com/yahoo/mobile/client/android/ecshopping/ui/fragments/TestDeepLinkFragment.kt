/*
 * A test screen that takes a typed link and two switch states and passes them to the hosting
 * activity's handleExternalLink when the submit button is pressed. onCreateView creates the view
 * binding, and onViewCreated reads it through a non-null accessor, so the click listener depends
 * on that order.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.core.databinding.ShpFragmentTestDeepLinkBinding
import com.yahoo.mobile.client.android.ecshopping.ui.activity.ECShoppingActivity

class TestDeepLinkFragment : BaseTabContainerFragment(R.id.shp_test_deep_link_container) {

    private var _binding: ShpFragmentTestDeepLinkBinding? = null
    /**
     * Throws if read before onCreateView has set the binding.
     */
    private val binding get() = _binding!!

    override val title: String? get() = getString(R.string.shp_engineer_test_deep_link)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        _binding = ShpFragmentTestDeepLinkBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The text and both switch states are read when the button is clicked, not when the
        // listener is set, so later edits are picked up. The host activity is cast to
        // ECShoppingActivity, so a click throws ClassCastException if this fragment sits in any
        // other activity.
        binding.shpSubmitButton.setOnClickListener {
            (requireActivity() as ECShoppingActivity)
                    .handleExternalLink(binding.shpEditText.text.toString(),
                        binding.shpSwitchFromDeepLink.isChecked, binding.shpSwitchFromWebView.isChecked)
        }
    }


}
