/*
 * A dialog shows the outcome of a lottery: it reads an optional event and lottery from its
 * arguments, asks a view model to load the result each time it starts, and renders either a winner
 * list or an error view. The view model's lottery and error LiveData drive the UI. onViewCreated
 * inflates the loading stub before registering those observers, so loadingView exists whenever
 * they fire. Winner rows forward contact requests to a listener set from outside, and the current
 * user's info is pushed into the adapter as it changes.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.libs.planeswalker.viewfinder.FragmentLifecycleViewReferenceFactory
import com.yahoo.mobile.client.android.libs.planeswalker.viewfinder.ViewFinder
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.adapter.LotteryResultAdapter
import com.yahoo.mobile.client.android.tripledots.config.TDSEmptyViewConfig
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.LotteryResultViewModel
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.LotteryResultViewModelProvider
import com.yahoo.mobile.client.android.tripledots.model.TDSLottery
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.ui.EmptyView
import com.yahoo.mobile.client.android.tripledots.utils.setTint

internal class LotteryResultFragment : BaseDialogFragment() {
    private var event: TDSMessage.Event? = null
    private var lottery: TDSLottery? = null
    private var telemetryTracker: TelemetryTracker? = null

    private lateinit var loadingView: View

    var lotteryResultAdapterListener: LotteryResultAdapter.LotteryEventListener? = null

    /**
     * The factory runs only on first access of viewModel, so telemetryTracker must be assigned
     * before then; newInstance does this before returning the fragment.
     */
    private val viewModel: LotteryResultViewModel by viewModels {
        LotteryResultViewModelProvider(telemetryTracker = telemetryTracker)
    }

    /**
     * Each lookup calls requireView(), so these properties throw if read while the fragment has no
     * view.
     */
    private val emptyView: EmptyView by ViewFinder(FragmentLifecycleViewReferenceFactory(this)) {
        requireView().findViewById<EmptyView>(R.id.tds_empty_view)
    }

    private val headerCloseIcon: ImageView by ViewFinder(FragmentLifecycleViewReferenceFactory(this)) {
        requireView().findViewById<ImageView>(R.id.tds_iv_fragment_lottery_result_header_close)
    }

    private val winnerRecyclerView: RecyclerView by ViewFinder(FragmentLifecycleViewReferenceFactory(this)) {
        requireView().findViewById<RecyclerView>(R.id.tds_rv_fragment_lottery_result_winner_list)
    }

    private val loadingViewStub: ViewStub by ViewFinder(FragmentLifecycleViewReferenceFactory(this)) {
        requireView().findViewById<ViewStub>(R.id.tds_lottery_result_loading_stub)
    }

    /**
     * The error view's button closes the dialog rather than retrying the load.
     */
    private fun displayEmptyView() {
        loadingView.visibility = View.GONE
        winnerRecyclerView.visibility = View.GONE
        emptyView.visibility = View.VISIBLE
        TDSEmptyViewConfig(
            message = string(R.string.tds_lottery_result_error_title),
            buttonText = string(R.string.tds_lottery_result_error_button_text),
            buttonClickCallback = {
                this@LotteryResultFragment.dismiss()
            }
        ).setup(emptyView)
    }

    private fun displayWinnerList(lottery: TDSLottery) {
        loadingView.visibility = View.GONE
        val rule = lottery.rule
        // A null or empty rule counts as an unusable result and switches to the error view instead
        // of the list.
        if (rule.isNullOrEmpty()) {
            displayEmptyView()
            return
        }
        // Only DONE shows winners; any other status hides the list and leaves the loading view
        // gone and the empty view unchanged.
        when (lottery.status) {
            TDSLottery.Status.DONE -> {
                winnerRecyclerView.visibility = View.VISIBLE
                // A new adapter is built for every lottery emission. Its listener reads the
                // fragment's field at call time, so a listener assigned after this point still
                // receives clicks.
                val adapter = LotteryResultAdapter(
                    isOwner = lottery.isOwner(),
                    listener = object : LotteryResultAdapter.LotteryEventListener {
                        override fun onContactUser(winner: TDSLottery.Winner) {
                            lotteryResultAdapterListener?.onContactUser(winner)
                        }
                    }
                )
                adapter.submitList(lottery.getWinnersList())
                val manager = LinearLayoutManager(
                    context,
                    LinearLayoutManager.VERTICAL,
                    false
                )
                winnerRecyclerView.layoutManager = manager
                winnerRecyclerView.adapter = adapter

                // Clearing earlier observers first stops repeated lottery emissions from stacking
                // observers that would keep notifying old adapters.
                viewModel.currentUserInfo.removeObservers(viewLifecycleOwner)
                viewModel.currentUserInfo.observe(viewLifecycleOwner) { userInfo ->
                    adapter.notifyUserInfo(userInfo)
                }
            }
            else -> {
                winnerRecyclerView.visibility = View.GONE
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Light_DialogWhenLarge)

        // Either value may be null when newInstance was called without it; both are passed to
        // loadResult unchanged.
        event = arguments?.getParcelable(ARG_EVENT)
        lottery = arguments?.getParcelable(ARG_LOTTERY)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.tds_fragment_lottery_result, container, false)
        return view
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // Cloning the inflater into the TDS-styled context makes every view inflated in
        // onCreateView pick up that theme.
        val themedInflater =
            inflater.cloneInContext(requireContext().withTdsStyle())
        return themedInflater
    }

    override fun onStart() {
        super.onStart()
        // Because this runs on every start, returning to the dialog reloads the result.
        viewModel.loadResult(event, lottery)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This must come before the observers below, since displayEmptyView and displayWinnerList
        // both dereference loadingView.
        this.loadingView = loadingViewStub.inflate()

        // set icon color
        headerCloseIcon.setTint(color(R.color.tds_icon))

        // setup click listener
        headerCloseIcon.setOnClickListener {
            dismiss()
        }

        // Observing with viewLifecycleOwner ties these callbacks to the current view, so they stop
        // when the view is destroyed.
        viewModel.lottery.observe(viewLifecycleOwner) {
            displayWinnerList(it)
        }
        viewModel.error.observe(viewLifecycleOwner) {
            displayEmptyView()
        }
    }

    companion object {
        private const val ARG_EVENT = "arg_event"
        private const val ARG_LOTTERY = "arg_lottery"

        fun newInstance(
            event: TDSMessage.Event? = null,
            lottery: TDSLottery? = null,
            telemetryTracker: TelemetryTracker? = null
        ): LotteryResultFragment {
            val args = Bundle()
            // putParcelable accepts null, so values left out arrive as null in onCreate.
            args.putParcelable(ARG_EVENT, event)
            args.putParcelable(ARG_LOTTERY, lottery)

            val dialog = LotteryResultFragment()
            dialog.arguments = args

            // The tracker is kept in a plain field, not in the arguments bundle, and reaches the
            // view model only through the factory above.
            dialog.telemetryTracker = telemetryTracker

            return dialog
        }
    }
}
