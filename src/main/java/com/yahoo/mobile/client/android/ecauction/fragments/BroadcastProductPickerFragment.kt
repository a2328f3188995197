/*
 * Shows a modal dialog for picking a product from search results and storing it as a product link
 * on a broadcast item. Each search is a child search fragment pushed onto the child back stack by
 * pushSearchFragment. Back navigation, from either the dialog's back key or the close icon, first
 * pops that stack, then closes the search input, then dismisses the dialog. The chosen product is
 * held in the presenter. The item decorator sets it through onSelectedProductChanged, and every
 * back stack change clears it. The OK button forwards to the presenter, and notifyProductPicked
 * writes the link and notifies the editor listener.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.yahoo.mobile.client.android.ecauction.base.utils.FastClickUtils
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.listener.AucDefaultSrpPerformListener
import com.yahoo.mobile.client.android.ecauction.models.BroadcastItemContainer
import com.yahoo.mobile.client.android.ecauction.presenter.BroadcastProductPickerPresenter
import com.yahoo.mobile.client.android.ecauction.search.BroadcastProductPickerItemDecorator
import com.yahoo.mobile.client.android.ecauction.ui.AucSearchView
import com.yahoo.mobile.client.android.ecauction.util.ToastUtils
import com.yahoo.mobile.client.android.ecauction.view.BroadcastProductPickerView
import com.yahoo.mobile.client.android.monocle.fragment.MNCSearchFragment
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.view.MNCSearchView

class BroadcastProductPickerFragment : ECModalDialogFragment(), BroadcastProductPickerView, BroadcastProductPickerItemDecorator.SelectedItemChangedListener, FragmentManager.OnBackStackChangedListener {

    private val presenter by lazy { BroadcastProductPickerPresenter() }

    private lateinit var broadcastItem: BroadcastItemContainer.BroadcastItem
    private var productPickedPickedListener: BroadcastEditorFragment.BroadcastEditorListener? = null
    /**
     * The fragment now in the search container, or null if the container is empty or holds another
     * fragment type.
     */
    internal val searchFragment: MNCSearchFragment?
        get() {
            val fragment = childFragmentManager.findFragmentById(R.id.container_fragment_search)
            return if (fragment is MNCSearchFragment) fragment else null
        }

    /**
     * Whether the search input is open. onViewCreated uses it to restore the search view and
     * search button, and updateCloseIv uses it to pick the back arrow.
     */
    private var preSearchViewVisible: Boolean = false

    private lateinit var closeIv: ImageView
    private lateinit var okBtn: Button
    private lateinit var searchBtn: ImageButton
    private lateinit var searchView: AucSearchView

    /**
     * Listener for the top search input. A seller result only shows a hint toast, and a search
     * condition opens a new result page.
     */
    private val onSearchViewPerformed = object : MNCSearchView.IMNCSearchPerformListener {

        override fun showCustomPage(actionData: Any) {
            // Only seller action data is handled. Any other action data is ignored.
            if (actionData is MNCSeller) {
                activity?.let {
                    ToastUtils.showToast(R.string.auc_chat_search_product_select_own_hint)
                }
            }
        }

        override fun showSearchPage(condition: MNCSearchConditionData) {
            pushSearchFragment(condition)
        }
    }

    /**
     * Lazy because requireActivity() throws when the fragment is not attached. It is first read in
     * pushSearchFragment, which onCreate calls after attachment.
     */
    private val onSrpSearchPerformed: AucDefaultSrpPerformListener by lazy {
        object : AucDefaultSrpPerformListener(requireActivity()) {

            override fun getSearchFragment() = this@BroadcastProductPickerFragment.searchFragment

            override fun showSearchPage(condition: MNCSearchConditionData) {
                pushSearchFragment(condition)
            }

            /**
             * Condition changes reported by a result page are not reflected in this fragment.
             */
            override fun notifySearchConditionChanged(condition: MNCSearchConditionData) {}
        }
    }

    /**
     * Returns true when the back action was consumed, and false means the caller should dismiss.
     * With two stack entries it pops to one. The first entry, the search pushed in onCreate, is
     * never popped here.
     */
    private fun handleBackClicked(): Boolean {

        val fm = childFragmentManager
        if (fm.backStackEntryCount > 1) {
            fm.popBackStack()

            // reset product picked
            if (presenter.selectedProduct != null) {
                // The selection belonged to the page being popped. onBackStackChanged clears it
                // again once the pop completes.
                onSelectedProductChanged(null)
            }
            return true
        }

        if (searchView.handleBackPressed()) {
            return true
        }

        // Closing the open search input restores the search button and the close icon.
        if (searchView.visibility == View.VISIBLE) {
            searchView.visibility = View.GONE
            searchBtn.visibility = View.VISIBLE
            setPreSearchViewVisible(false)
            return true
        }
        return false
    }

    private fun setPreSearchViewVisible(visible: Boolean) {
        preSearchViewVisible = visible
        updateCloseIv()
    }

    /**
     * Mutates the uiSpec of the passed condition itself, so the caller's object also changes. It
     * then pushes a new result fragment, wired to this fragment's listeners and the current
     * selection.
     */
    internal fun pushSearchFragment(searchConditionData: MNCSearchConditionData) {

        searchConditionData.uiSpec.backToTopGap = resources.getInteger(R.integer.listings_picker_monocle_scroll_to_top_gap)
        searchConditionData.uiSpec.bottomSpaceResId = R.layout.auc_listitem_listings_picker_monocle_bottom_space
        searchConditionData.uiSpec.emptyViewMessage = getString(R.string.auc_listings_picker_no_items_available_for_selling)
        searchConditionData.uiSpec.showEmptyViewMsgBox = false

        val searchFragment = MNCSearchFragment.newInstance(searchConditionData)

        searchFragment.setHasOptionsMenu(false)
        searchFragment.setSearchPerformListener(onSrpSearchPerformed)
        searchFragment.setSearchItemDecorator(BroadcastProductPickerItemDecorator(this, presenter.selectedProduct))
        searchFragment.setSearchExtListener(BroadcastProductPickerSearchExtListener(searchFragment, this))

        // The same hash-based string serves as both the fragment tag and the back stack entry
        // name.
        val tag = searchFragment.hashCode().toString()
        childFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.auc_no_anim, R.anim.auc_no_anim)
            .replace(R.id.container_fragment_search, searchFragment, tag)
            .addToBackStack(tag)
            .commit()
    }

    /**
     * Copies the search condition and tracking params of the topmost search fragment into the
     * search input. Nothing happens when the stack is empty or the last fragment is not a search
     * fragment.
     */
    private fun setupSearchView() {
        if (childFragmentManager.backStackEntryCount > 0) {
            val searchFragment = childFragmentManager.fragments.lastOrNull() as? MNCSearchFragment
            searchFragment?.run {
                this@BroadcastProductPickerFragment.searchView.setCurrentCondition(searchCondition)
                this@BroadcastProductPickerFragment.searchView.setTrackingParams(trackingParams)
            }
        }
    }

    /**
     * Example: with one stack entry and the search input closed, the icon is the close icon. With
     * two entries, or with the input open, it is the back arrow.
     */
    private fun updateCloseIv() {
        context?.let {
            ContextCompat.getDrawable(it,
                    if (childFragmentManager.backStackEntryCount > 1 || preSearchViewVisible)
                        R.drawable.auc_icon_arrow_back
                    else R.drawable.auc_icon_close)?.run {
                closeIv.setImageDrawable(this)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! throws if the fragment was not built through newInstance.
        broadcastItem = requireArguments().getParcelable(ARG_BROADCAST_ITEM)!!
        childFragmentManager.addOnBackStackChangedListener(this)
        // On recreation the child manager restores its own back stack, so pushing again would add
        // a duplicate page.
        if (savedInstanceState == null) {
            pushSearchFragment(requireArguments().getParcelable(ARG_SEARCH_CONDITION)!!)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Routes the hardware back key through handleBackClicked before the default dismissal.
        return object : Dialog(requireContext(), theme) {
            override fun onBackPressed() {
                if (handleBackClicked()) {
                    return
                }
                super.onBackPressed()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.auc_fragment_broadcast_product_picker, container, false)

        closeIv = view.findViewById(R.id.iv_broadcast_product_picker_close)
        okBtn = view.findViewById(R.id.btn_broadcast_product_picker_ok)
        searchBtn = view.findViewById(R.id.btn_broadcast_product_picker_search)
        searchView = view.findViewById(R.id.search_view_broadcast_product_picker)

        // Attached here and detached in onDestroy, so the presenter sees this view for the whole
        // created lifetime.
        presenter.attachView(this)

        return view
    }

    override fun onDestroy() {
        // Only the topmost search fragment has its listeners and decorator cleared.
        val searchFragment = childFragmentManager.fragments.lastOrNull() as? MNCSearchFragment
        searchFragment?.run {
            setSearchExtListener(null)
            setSearchItemDecorator(null)
            setSearchPerformListener(null)
        }
        presenter.detachView()
        super.onDestroy()
    }

    /**
     * OK is enabled only for a non-null product. The presenter keeps the value that a later
     * decorator or OK click uses.
     */
    override fun onSelectedProductChanged(product: MNCProduct?) {
        okBtn.isEnabled = product != null
        okBtn.isActivated = product != null
        presenter.selectedProduct = product
    }

    override fun onStart() {
        super.onStart()
        setupSearchView()
        presenter.startPresenting()
    }

    override fun onStop() {
        presenter.stopPresenting()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // After a restore with more than one page, this replays the back stack handling so the
        // icon, search input and decorator match the restored top page.
        if (isFromRestored) {
            if (childFragmentManager.backStackEntryCount > 1) {
                onBackStackChanged()
            }
        }

        // The close icon behaves like back and dismisses only when nothing is left to go back
        // from.
        compositeDisposable.add(FastClickUtils.fastClicks(closeIv).subscribe {
            if (handleBackClicked()) {
                return@subscribe
            }
            closeFragment()
        })

        compositeDisposable.add(FastClickUtils.fastClicks(okBtn).subscribe {
            presenter.onOkClicked()
        })

        // Opens the search input with focus and the keyboard, and hides the button that opened it.
        compositeDisposable.add(FastClickUtils.fastClicks(searchBtn).subscribe {
            searchView.visibility = View.VISIBLE
            setPreSearchViewVisible(true)
            searchView.requestInputBoxFocusAndShowKeyboard()
            searchBtn.visibility = View.GONE
        })

        searchView.setSearchPerformListener(onSearchViewPerformed)

        if (preSearchViewVisible) {
            searchView.visibility = View.VISIBLE
            searchBtn.visibility = View.GONE
        } else {
            searchView.visibility = View.GONE
            searchBtn.visibility = View.VISIBLE
        }

        // OK starts disabled until a product is selected.
        okBtn.isEnabled = false
        okBtn.isActivated = false
    }

    override fun closeFragment() {
        dismiss()
    }

    fun setProductPickedListener(productPickedPickedListener: BroadcastEditorFragment.BroadcastEditorListener) {
        this.productPickedPickedListener = productPickedPickedListener
    }

    override fun notifyProductPicked(url: String, title: String) {
        // Replaces any existing link config with a PRODUCT link. The editor listener is optional
        // and may be unset.
        broadcastItem.linkConfig = BroadcastItemContainer.LinkConfig(BroadcastItemContainer.LinkItem.PRODUCT, url, title)
        productPickedPickedListener?.onLinkConfigUpdated()
    }

    /**
     * Runs after every push or pop. The selection is cleared before the new decorator is built, so
     * the top page always starts with nothing selected.
     */
    override fun onBackStackChanged() {
        updateCloseIv()
        setupSearchView()
        onSelectedProductChanged(null)
        val searchFragment = childFragmentManager.fragments.lastOrNull() as? MNCSearchFragment
        searchFragment?.run {
            setSearchItemDecorator(BroadcastProductPickerItemDecorator(this@BroadcastProductPickerFragment, this@BroadcastProductPickerFragment.presenter.selectedProduct))
        }
    }

    companion object {

        private const val ARG_BROADCAST_ITEM = "arg_broadcast_item"
        private const val ARG_SEARCH_CONDITION = "arg_search_condition"

        /**
         * Both parcelables must be set here, because onCreate requires them through !!.
         */
        @JvmStatic
        fun newInstance(broadcastItem: BroadcastItemContainer.BroadcastItem, searchConditionData: MNCSearchConditionData): BroadcastProductPickerFragment {
            return BroadcastProductPickerFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_BROADCAST_ITEM, broadcastItem)
                    putParcelable(ARG_SEARCH_CONDITION, searchConditionData)
                }
            }
        }
    }
}
