/*
 * Pages the user's vouchers of one status into an endless list. cacheInBackground fetches one page
 * of 20 into cacheVouchers. appendCachedData then moves that page into the inner data adapter and
 * notifies the inserts, so the two calls must run in that order. The first response of a load or
 * refresh sets totalCount and reports it to the data-ready listener. hasMoreData compares that
 * total with the loaded count to decide whether to fetch again.
 */
package com.yahoo.mobile.client.android.ecstore.ui.adapters

import androidx.lifecycle.LifecycleOwner
import com.yahoo.mobile.client.android.ecstore.listener.OnDataReadyListener
import com.yahoo.mobile.client.android.ecstore.models.ECCityDistrictCollection
import com.yahoo.mobile.client.android.ecstore.models.ECVouchers
import com.yahoo.mobile.client.android.ecstore.network.ECStoreClientAdapter
import com.yahoo.mobile.client.android.ecstore.search.ECSearchDataModel
import com.yahoo.mobile.client.android.ecstore.ui.fragments.ECMyVoucherListFragment
import com.yahoo.mobile.client.android.ecstore.util.NetworkUtils
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.EndlessAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.AdapterEventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import java.lang.ref.WeakReference

class MyVoucherListAdapter constructor(
        lifecycleOwner: LifecycleOwner,
        status: ECMyVoucherListFragment.VoucherStatus,
        private val dataAdapter: InnerMyVoucherListAdapter = InnerMyVoucherListAdapter(status)
) : EndlessAdapter(lifecycleOwner, dataAdapter) {
    private val searchDataModel: ECSearchDataModel = ECSearchDataModel()

    private var totalCount: Int? = null
    private var cacheVouchers: ECVouchers? = null

    private var listenerRef: WeakReference<OnDataReadyListener?>? = null

    init {
        // Maps the screen's voucher status onto the filter sent with each request.
        searchDataModel.voucherFilterType = when (status) {
            ECMyVoucherListFragment.VoucherStatus.UNUSED -> ECSearchDataModel.VoucherFilterType.AVAILABLE
            ECMyVoucherListFragment.VoucherStatus.REDEEMED -> ECSearchDataModel.VoucherFilterType.USED
            ECMyVoucherListFragment.VoucherStatus.INVALID -> ECSearchDataModel.VoucherFilterType.INVALID
        }
        searchDataModel.count = 20
    }

    override fun hasMoreData(): Boolean {
        val count = totalCount
        // An unknown total means at least one fetch is still needed. With a total of 45, loading
        // stops once 45 vouchers are held. Without a network this always reports no more data.
        return NetworkUtils.isNetworkAvailable() && (count == null || dataAdapter.getDataCount() < count)
    }

    @Throws(InterruptedException::class)
    override fun cacheInBackground(): Boolean {
        // A refresh still fetches when hasMoreData is false, because it restarts from the first
        // voucher.
        if (!hasMoreData() && !isRefreshing) {
            //no more data, no need to cache
            return false
        }

        // Starts are 1-based. A refresh requests from 1; otherwise the next page follows the
        // vouchers shown: with 20 shown, start = 21 and count = 20.
        searchDataModel.start = if (isRefreshing) 1 else dataAdapter.getDataCount() + 1
        searchDataModel.count = 20

        val vouchers = ECStoreClientAdapter().getMyVouchers(searchDataModel)
        cacheVouchers = vouchers
        // True only when a response arrived with a voucher list. cacheVouchers keeps whatever came
        // back, even null, for appendCachedData to read.
        return vouchers?.vouchers != null
    }

    override fun appendCachedData() {
        // Clearing the rows and resetting totalCount lets the refreshed first page replace the old
        // rows and report its total again.
        if (isRefreshing) {
            dataAdapter.clear()
            totalCount = null
            notifyDataSetChanged()
        }

        if (totalCount == null) {
            // A missing count becomes 0, which makes hasMoreData false after this page.
            val count = cacheVouchers?.count ?: 0

            totalCount = count
            listenerRef?.get()?.onDataReady(count)
        }

        val voucherList = cacheVouchers?.vouchers
        if (cacheVouchers != null && voucherList != null) {
            // Taken before appending so the insert range starts at the first new row. With 20
            // shown and 20 added, rows 20 to 39 are inserted.
            val start = dataAdapter.itemCount

            dataAdapter.appendItems(voucherList)
            notifyItemRangeInserted(start, voucherList.size)
        }
    }

    fun getDataCount(): Int {
        return dataAdapter.getDataCount()
    }

    fun eventHub(init: AdapterEventHub.() -> Unit) {
        dataAdapter.eventHub(init)
    }

    fun setCityDistrictCollection(cityDistrictCollection: ECCityDistrictCollection?) {
        dataAdapter.cityDistrictCollection = cityDistrictCollection
    }

    fun setDataReadyListener(dataReadyListener: OnDataReadyListener?) {
        // Held weakly; a null listener, or one that has been collected, makes the onDataReady call
        // a no-op.
        listenerRef = WeakReference<OnDataReadyListener?>(dataReadyListener)
    }
}
