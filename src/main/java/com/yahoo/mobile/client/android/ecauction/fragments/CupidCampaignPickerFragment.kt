/*
 * Acts as a passive view for CupidCampaignPickerPresenter. Clicks go to the presenter, which
 * drives this fragment back through the CupidCampaignPickerView methods for loading, lists,
 * errors, submit, close and the web page. The presenter is attached and started in onViewCreated,
 * and stopped and detached in onDestroyView. The view fields are set to null after that, and every
 * use of them goes through ?. calls. The adapter holds the selection; on submit, its
 * selectedCampaignLists goes to eventListener before the fragment pops itself.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecauction.adapters.CupidCampaignPickerAdapter
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.models.Campaign
import com.yahoo.mobile.client.android.ecauction.presenter.CupidCampaignPickerPresenter
import com.yahoo.mobile.client.android.ecauction.util.ErrorHandleUtils
import com.yahoo.mobile.client.android.ecauction.view.CupidCampaignPickerView
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController
import com.yahoo.mobile.client.android.libs.mango.CapsuleButton
import com.yahoo.mobile.client.android.libs.mango.Loader

/**
 * Lets the seller pick running campaigns (one per campaign group) and hands the picked groups to
 * [CupidCampaignPickerEventListener] on send.
 */
class CupidCampaignPickerFragment : AucFragment(), CupidCampaignPickerView {

    interface CupidCampaignPickerEventListener {
        fun onSendSelectedListingsButtonClicked(campaignLists: List<List<Campaign>>)
    }

    /**
     * Created with the fragment, so it spans view recreations, and each onViewCreated attaches it
     * again.
     */
    private val presenter = CupidCampaignPickerPresenter()
    private var eventListener: CupidCampaignPickerEventListener? = null
    /**
     * Lazy, so the arguments are read only on first use; multiple selection defaults to true. The
     * adapter also receives the presenter.
     */
    private val adapter by lazy {
        CupidCampaignPickerAdapter(presenter, requireArguments().getBoolean(ARG_MULTIPLE_SELECTION, true))
    }

    /**
     * Set in onViewCreated and set to null in onDestroyView, so every access uses ?.
     */
    private var recyclerView: RecyclerView? = null
    private var loader: Loader? = null
    private var emptyView: View? = null
    private var sendButton: CapsuleButton? = null

    fun setEventListener(listener: CupidCampaignPickerEventListener?) {
        eventListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setEnableSearchMenu(false)
        setIsShowTabBar(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.auc_fragment_cupid_campaign_picker, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.iv_cupid_campaign_picker_close).setOnClickListener { presenter.onCloseClicked() }
        recyclerView = view.findViewById<RecyclerView>(R.id.rv_cupid_campaign_picker).also {
            it.layoutManager = LinearLayoutManager(view.context)
            it.adapter = adapter
        }
        loader = view.findViewById(R.id.loader_cupid_campaign_picker)
        emptyView = view.findViewById<View>(R.id.empty_cupid_campaign_picker).also {
            it.findViewById<TextView>(R.id.no_result_text).setText(R.string.auc_cupid_campaign_picker_empty)
            // The empty view's action button is relabelled as the manage-campaigns action, and its
            // clicks are routed to the presenter.
            it.findViewById<TextView>(R.id.btn_empty_content_action).apply {
                setText(R.string.auc_cupid_campaign_picker_manage)
                setOnClickListener { presenter.onEmptyActionBtnClicked() }
            }
        }
        sendButton = view.findViewById<CapsuleButton>(R.id.cb_cupid_campaign_picker_send).also {
            it.setOnClickListener { presenter.onSubmitClicked() }
        }
        // The view is attached before presenting starts, so the presenter has a view to call from
        // the start.
        presenter.attachView(this)
        presenter.startPresenting()
    }

    override fun onDestroyView() {
        // Presenting stops before the view is detached, the reverse of the order used in
        // onViewCreated.
        presenter.stopPresenting()
        presenter.detachView()
        // The adapter outlives the view, so it is unhooked from the RecyclerView.
        recyclerView?.adapter = null
        recyclerView = null
        loader = null
        emptyView = null
        sendButton = null
        super.onDestroyView()
    }

    override fun updateCampaignLists(campaignLists: List<List<Campaign>>) {
        // New lists end the loading state. The empty view shows when the adapter has no items, and
        // the send button is set from the adapter's selection.
        displayLoading(false)
        adapter.setCampaignLists(campaignLists)
        emptyView?.isVisible = adapter.itemCount == 0
        updateSubmitBtnStatus()
    }

    override fun updateSubmitBtnStatus() {
        // The button is enabled and activated only when at least one campaign group is picked.
        val hasSelection = adapter.selectedCampaignLists.isNotEmpty()
        sendButton?.isEnabled = hasSelection
        sendButton?.isActivated = hasSelection
    }

    override fun displayLoading(isLoading: Boolean) {
        loader?.isVisible = isLoading
    }

    override fun displayError(throwable: Throwable) {
        displayLoading(false)
        // An error shows the empty view, with its manage action, and hands the throwable to
        // ErrorHandleUtils.
        emptyView?.isVisible = true
        ErrorHandleUtils.errorHandling(throwable, activity, TAG)
    }

    override fun pushWebView(url: String) {
        activity?.findNavigationController()?.pushChildFragment(ECPromotionWebPageFragment.newInstance(url))
    }

    override fun onSubmitClicked() {
        // Passes adapter.selectedCampaignLists as it is, then pops this fragment whether or not a
        // listener is set.
        eventListener?.onSendSelectedListingsButtonClicked(adapter.selectedCampaignLists)
        closeFragment()
    }

    override fun closeFragment() {
        // Pops the navigation stack's top fragment; does nothing without an activity or
        // controller.
        activity?.findNavigationController()?.popFragment()
    }

    companion object {
        private const val TAG = "CupidCampaignPickerFragment"
        private const val ARG_MULTIPLE_SELECTION = "arg_multiple_selection"

        @JvmStatic
        fun newInstance(multipleSelection: Boolean) = CupidCampaignPickerFragment().apply {
            arguments = Bundle().apply { putBoolean(ARG_MULTIPLE_SELECTION, multipleSelection) }
        }
    }
}
