/*
 * Shows the voucher statuses as ViewPager2 pages, one ECMyVoucherListFragment per VoucherStatus
 * value, and a TabLayoutMediator names each tab from its status. Page positions follow
 * VoucherStatus declaration order. bringTo, however, selects a page by ECMyVoucherTab ordinal, so
 * both enums must list their states in matching order.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.yahoo.mobile.client.android.ecstore.ECConstants
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoFragmentMyVoucherBinding

/**
 * The user's vouchers in three tabs (unused, used, invalid), one ECMyVoucherListFragment each.
 */
class ECMyVoucherFragment : StoFragment() {

    private var _binding: StoFragmentMyVoucherBinding? = null
    private val binding get() = _binding!!

    private val statuses = ECMyVoucherListFragment.VoucherStatus.values()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = StoFragmentMyVoucherBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // FragmentStateAdapter(this) keeps the pages in this fragment's child fragment manager. It
        // may destroy off-screen pages and restore their saved state later.
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = statuses.size

            override fun createFragment(position: Int): Fragment = ECMyVoucherListFragment.newInstance(statuses[position])
        }
        // attach() needs the pager's adapter to be set already, which is why this call comes after
        // the adapter assignment.
        TabLayoutMediator(binding.tabs, binding.viewPager) { tab, position ->
            tab.text = getString(
                when (statuses[position]) {
                    ECMyVoucherListFragment.VoucherStatus.UNUSED -> R.string.sto_voucher_unused
                    ECMyVoucherListFragment.VoucherStatus.REDEEMED -> R.string.sto_voucher_used
                    // INVALID is titled with the expired string.
                    ECMyVoucherListFragment.VoucherStatus.INVALID -> R.string.sto_voucher_expired
                }
            )
        }.attach()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun getToolbarTitle(): String = getString(R.string.sto_my_voucher_title)

    /**
     * Shows the tab of the given kind (the tabs follow ECMyVoucherTab's order).
     */
    fun bringTo(tab: ECConstants.ECMyVoucherTab) {
        // Does nothing when the view is gone. The ordinal must be a valid position in statuses.
        _binding?.viewPager?.currentItem = tab.ordinal
    }

    companion object {
        @JvmStatic
        fun newInstance(): ECMyVoucherFragment = ECMyVoucherFragment()
    }
}
