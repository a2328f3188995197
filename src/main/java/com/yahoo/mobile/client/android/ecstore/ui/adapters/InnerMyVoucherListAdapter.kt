/*
 * Feeds a RecyclerView with a list of vouchers, with one header row in front when the voucher
 * status given at construction is INVALID or REDEEMED. Every position-based method shifts indices
 * by one while that header is shown. Callers fill the list through appendItems and clear. Binding
 * first passes any non-null row data to the configurable setData hook. It then gives the header
 * the status, and gives each voucher row its voucher, the status and the city/district collection.
 */
package com.yahoo.mobile.client.android.ecstore.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemHeaderMyvoucherListBinding
import com.yahoo.mobile.client.android.ecstore.models.ECCityDistrictCollection
import com.yahoo.mobile.client.android.ecstore.models.ECVoucher
import com.yahoo.mobile.client.android.ecstore.ui.fragments.ECMyVoucherListFragment
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.MyVoucherViewHolder
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseDataAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.AdapterConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

class InnerMyVoucherListAdapter(private val voucherStatus: ECMyVoucherListFragment.VoucherStatus) : BaseDataAdapter(), ConfigurableAdapter {
    private val configurableDelegate = DefaultConfigurableAdapter()
    private val voucherList: MutableList<ECVoucher> = mutableListOf()
    /**
     * Read each time a voucher row binds and passed on as is, null included.
     */
    var cityDistrictCollection: ECCityDistrictCollection? = null

    companion object {
        private const val HEADER_POSITION = 0
        private const val VIEW_TYPE_HEADER = 1
        private const val VIEW_TYPE_CONTENT = 2
    }

    /**
     * Fixed by the constructor argument, so the header's presence never changes for the life of
     * the adapter.
     */
    private fun isShowHeader() = voucherStatus == ECMyVoucherListFragment.VoucherStatus.INVALID || voucherStatus == ECMyVoucherListFragment.VoucherStatus.REDEEMED

    fun appendItems(vouchers: List<ECVoucher>?) {
        // Null or empty input leaves the list unchanged.
        if (vouchers.isNullOrEmpty().not()) {
            this.voucherList.addAll(vouchers!!)
        }
    }

    fun clear() {
        this.voucherList.clear()
    }

    /**
     * With a header, position 0 yields null and position 3 maps to voucherList[2]. Without a
     * header, position 3 maps to voucherList[3].
     */
    override fun getData(position: Int): Any? = when {
        isShowHeader() && position == HEADER_POSITION -> null
        else -> voucherList[position - if (isShowHeader()) 1 else 0]
    }

    /**
     * Counts vouchers only, unlike getItemCount, which also counts the header row.
     */
    fun getDataCount(): Int {
        return voucherList.size
    }

    override fun getItemCount(): Int {
        // For example, 5 vouchers under REDEEMED give 6 items, while under any status other than
        // INVALID or REDEEMED they give 5.
        return voucherList.size + if (isShowHeader()) 1 else 0
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            isShowHeader() && position == 0 -> VIEW_TYPE_HEADER
            else -> VIEW_TYPE_CONTENT
        }
    }

    override fun onBindViewHolder(baseHolder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(baseHolder, position)

        // The header position yields null, so setData is skipped for the header.
        val rawData: Any? = getData(position) ?: null

        if (rawData != null) {
            setData(baseHolder, position, rawData)
        }

        when (baseHolder) {
            is HeaderViewHolder -> baseHolder.apply {
                bindTo(voucherStatus)
            }

            is MyVoucherViewHolder -> baseHolder.apply {
                // The cast holds because content rows only come from non-header positions, whose
                // data is a voucher.
                bindTo(rawData as ECVoucher, voucherStatus, cityDistrictCollection)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // getItemViewType only produces these two types, so the throwing branch is reached only by
        // an outside caller passing another value.
        val baseHolder = when (viewType) {
            VIEW_TYPE_HEADER -> HeaderViewHolder(parent)

            VIEW_TYPE_CONTENT -> MyVoucherViewHolder(parent)

            else -> throw IllegalStateException("Unsupported viewType: $viewType")
        }
        // Applied once when a holder is created, not on each bind.
        configuration.applyTo(baseHolder)

        return baseHolder
    }

    override val configuration: AdapterConfiguration get() {
        return configurableDelegate.configuration
    }

    private class HeaderViewHolder(private val binding: StoItemHeaderMyvoucherListBinding) :
        RecyclerView.ViewHolder(binding.root) {

        constructor(parent: ViewGroup) : this(
            StoItemHeaderMyvoucherListBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

        /**
         * Only INVALID and REDEEMED set the text and show txHeader. Any other status leaves the
         * views untouched.
         */
        fun bindTo(status: ECMyVoucherListFragment.VoucherStatus) {
            when (status) {
                ECMyVoucherListFragment.VoucherStatus.INVALID -> {
                    binding.myvoucherHeader.text=string(R.string.sto_myvoucher_header_invalid)
                    binding.txHeader.visibility = View.VISIBLE
                }
                ECMyVoucherListFragment.VoucherStatus.REDEEMED -> {
                    binding.myvoucherHeader.text=string(R.string.sto_myvoucher_header_redeemed)
                    binding.txHeader.visibility = View.VISIBLE

                }

                else -> {
                }
            }
        }

    }
}
