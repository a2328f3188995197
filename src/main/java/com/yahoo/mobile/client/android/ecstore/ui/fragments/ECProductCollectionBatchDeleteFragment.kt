/*
 * Shows a paged list of collected products in which the user ticks items for deletion, confirms in
 * a dialog and hands the chosen products to a listener. The view model supplies the paging data
 * and keeps the selection, which the fragment reads back by passing it the adapter. Item clicks
 * toggle selection and refresh the delete button, the delete button opens the confirmation dialog,
 * and a load-state listener switches between the progress view and the empty view. The binding and
 * progress view exist only between onCreateView and onDestroyView, while the adapter is kept and
 * reused across view recreation.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoFragmentBatchDeleteListBinding
import com.yahoo.mobile.client.android.ecstore.models.ECProduct
import com.yahoo.mobile.client.android.ecstore.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecstore.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecstore.ui.adapters.StoProductCollectionBatchDeleteAdapter
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.BatchDeleteProductViewHolder
import com.yahoo.mobile.client.android.ecstore.util.ViewUtils
import com.yahoo.mobile.client.android.ecstore.viewmodel.StoProductCollectionBatchDeleteViewModel
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.throttle
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.configuration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import java.lang.ref.WeakReference

class ECProductCollectionBatchDeleteFragment : StoFragment() {

    companion object {
        /**
         * The view model factory reads requireArguments(), so a fragment created without this
         * method has no arguments and throws when the view model is first used.
         */
        fun newInstance(storeId: String): ECProductCollectionBatchDeleteFragment {
            return ECProductCollectionBatchDeleteFragment().apply {
                arguments = bundleOf("storeId" to storeId)
            }
        }
    }

    interface OnProductCollectionBatchDeleteListener {
        fun onProductCollectionBatchDeleteConfirmed(selectedProducts: List<ECProduct>)
        fun onProductCollectionBatchDeleteCancelled()
    }

    private var productAdapter: StoProductCollectionBatchDeleteAdapter? = null
    private val viewModel: StoProductCollectionBatchDeleteViewModel by viewModels {
        StoProductCollectionBatchDeleteViewModel.Factory(requireArguments())
    }
    /**
     * Held weakly, so the fragment does not keep the listener alive; once it is collected, confirm
     * and cancel do nothing. It is not saved in arguments or state, so a recreated fragment has no
     * listener until the setter is called again.
     */
    private var listenerRef: WeakReference<OnProductCollectionBatchDeleteListener>? = null

    /**
     * Returns this so the call can be chained after newInstance.
     */
    fun setOnProductCollectionBatchDeleteListener(listener: OnProductCollectionBatchDeleteListener): ECProductCollectionBatchDeleteFragment {
        listenerRef = WeakReference(listener)
        return this
    }

    private var _binding: StoFragmentBatchDeleteListBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, when _binding is null.
     */
    private val binding get() = _binding!!

    private var progressView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setEnableSearchMenu(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = StoFragmentBatchDeleteListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // The adapter outlives the view and this listener reads binding, so it must be removed
        // before _binding is cleared; otherwise a later load-state change would throw.
        productAdapter?.removeLoadStateListener(onLoadStateChanged)
        // Detaching lets the kept adapter drop its link to the destroyed RecyclerView.
        binding.productCollectionBatchDeleteList.adapter = null
        progressView = null
        _binding = null

        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        progressView =
            ViewUtils.inflateSmallLoadingView(binding.loadingProgressViewStub, View.GONE, true)
        binding.emptyView.noResultText.setText(R.string.sto_topic_search_no_result)
        binding.emptyView.noResultImg.setImageResource(R.drawable.sto_icon_heart_broken)

        binding.btnDelete.throttle.setOnClickListener(onDeleteClicked)
        binding.btnCancel.throttle.setOnClickListener(onCancelClicked)

        // A new adapter is built only on the first view creation; after that, the stored one is
        // reused with its loaded pages.
        val adapter = productAdapter ?: StoProductCollectionBatchDeleteAdapter(
            cityDistrictCollection = viewModel.cityDistrictCollection,
        ).also { productAdapter = it }

        // Routes clicks on BatchDeleteProductViewHolder items to onProductClicked.
        adapter.eventHub {
            setOnClickListener(
                viewHolderClass = BatchDeleteProductViewHolder::class.java,
                listener = onProductClicked,
            )
        }
        adapter.addLoadStateListener(onLoadStateChanged)

        // Set the adapter
        binding.productCollectionBatchDeleteList.run {
            this.adapter = adapter
            this.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            // With no item animator, a toggled item redraws in place without a change animation.
            this.itemAnimator = null
        }

        // Both the observer and submitData use the view lifecycle, so paging updates stop when the
        // view is destroyed.
        viewModel.pagingData.observe(
            viewLifecycleOwner,
            object : Observer<PagingData<StoProductCollectionBatchDeleteAdapter.ProductItem>> {
                override fun onChanged(pagingData: PagingData<StoProductCollectionBatchDeleteAdapter.ProductItem>) {
                    adapter.submitData(viewLifecycleOwner.lifecycle, pagingData)
                }
            },
        )
    }

    private val onProductClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            productAdapter?.let { adapter ->
                event.holder.configuration.data.let { data ->
                    if (data is StoProductCollectionBatchDeleteAdapter.ProductItem) {
                        // Selection is toggled before counting, so the button reflects the new
                        // state. For example, with one item ticked, ticking another gives a count
                        // of 2, a count label and an enabled button; unticking the last one gives
                        // 0, the plain label and a disabled button.
                        viewModel.toggleSelectedItem(adapter, data)

                        val selectedItemCount = viewModel.getSelectedItemCount(adapter)
                        if (selectedItemCount > 0) {
                            binding.btnDelete.run {
                                text = string(
                                    R.string.sto_product_collection_delete_items,
                                    selectedItemCount,
                                )
                                isEnabled = true
                            }
                        } else {
                            binding.btnDelete.run {
                                text = string(R.string.sto_product_collection_delete)
                                isEnabled = false
                            }
                        }
                    }
                }
            }
        }
    }

    private val onDeleteClicked = object : View.OnClickListener {
        override fun onClick(view: View?) {
            // Nothing happens if no adapter exists yet.
            productAdapter?.let { adapter ->
                val selectedItemCount = viewModel.getSelectedItemCount(adapter)
                // The dialog receives the current count, and its confirmation calls
                // onConfirmDeleted.
                ECProductCollectionBatchDeleteDialogFragment.newInstance(selectedItemCount).also {
                    it.setOnProductBatchDeleteListener(onConfirmDeleted)
                }.show(childFragmentManager, "ECProductCollectionBatchDeleteFragment")

                val params = ECFlurryParams().apply {
                    setLinkName(getString(R.string.sto_product_collection_delete))
                    // The target type is "store" when the view model filters by store id,
                    // otherwise "all".
                    setTargetType(
                        if (viewModel.hasStoreIdFilter()) {
                            "store"
                        } else {
                            "all"
                        }
                    )
                }
                // Logged when the dialog opens, whether or not the user confirms afterwards.
                FlurryTracker.logFlurryEvent("favorites_options_click", params)
            }
        }
    }

    private val onConfirmDeleted =
        object : ECProductCollectionBatchDeleteDialogFragment.OnProductBatchDeleteListener {
            override fun onProductBatchDelete() {
                productAdapter?.let { adapter ->
                    val selectedProducts = viewModel.getSelectedItems(adapter)
                        .map {
                            it.product
                        }
                    // If the listener has been collected or was never set, the selection is
                    // dropped silently.
                    listenerRef?.get()?.onProductCollectionBatchDeleteConfirmed(
                        selectedProducts = selectedProducts
                    )
                }
            }
        }

    private val onCancelClicked = object : View.OnClickListener {
        override fun onClick(view: View?) {
            // Cancel needs no dialog and goes straight to the listener.
            listenerRef?.get()?.onProductCollectionBatchDeleteCancelled()
        }
    }

    /**
     * Only the refresh state is checked, so append loads never show the progress view. While a
     * refresh is loading, the empty view is hidden. Otherwise (finished or failed), the empty view
     * shows only when the view model reports 0 products; for example, a refresh that returns no
     * items shows the broken-heart message.
     */
    private val onLoadStateChanged: (CombinedLoadStates) -> Unit = { loadState ->
        if (loadState.refresh is LoadState.Loading) {
            progressView?.isVisible = true
            binding.emptyView.noResultView.visibility = View.GONE
        } else {
            progressView?.isVisible = false
            binding.emptyView.noResultView.visibility = if (viewModel.getProductCount() == 0) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }
}
