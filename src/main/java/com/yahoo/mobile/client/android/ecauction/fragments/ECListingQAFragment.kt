/*
 * Pages the user's listing questions into a RecyclerView with Paging 3. A Pager builds a
 * QaListingPagingSource for the view type, its flow is collected in the view lifecycle scope, and
 * each PagingData goes to QuestionAdapter. One load state listener drives both the full-screen
 * loader and the swipe refresh spinner. A refresh comes either from a swipe or from an EventBus
 * event. The fragment registers with EventBus in onCreate and unregisters in onDestroy, so events
 * can arrive while no view exists; _binding filters those out. A tapped row shows
 * ECListingQAItemDialogFragment as a child fragment.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.base.utils.TimesUtils
import com.yahoo.mobile.client.android.ecauction.base.utils.getFormatDateTimeStringFromEpochSecond
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucFragmentQaListingsBinding
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucListitemListingQnaQuestionBinding
import com.yahoo.mobile.client.android.ecauction.models.ECEventObject
import com.yahoo.mobile.client.android.ecauction.models.ECListingQAQuestion
import com.yahoo.mobile.client.android.ecauction.models.repositories.QuizAndAnswerRepository
import com.yahoo.mobile.client.android.ecauction.tasks.QaListingPagingSource
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The listing questions of the signed-in user as buyer or as seller, page by page. A row opens the
 * question's thread. A seller page with a permission error code loads nothing.
 */
class ECListingQAFragment : AucFragment() {

    enum class QuizFilterType {
        ALL, NO_REPLY, REPLY
    }

    /**
     * Exists only between onCreateView and onDestroyView; listeners check it before use.
     */
    private var _binding: AucFragmentQaListingsBinding? = null
    private val binding get() = checkNotNull(_binding)

    /**
     * Created with the fragment, so it outlives each view; onViewCreated attaches it to every new
     * RecyclerView.
     */
    private val adapter = QuestionAdapter()
    private lateinit var viewType: ECConstants.OrderViewType
    /**
     * A non-empty code stops onViewCreated before any paging starts, so the list stays empty.
     */
    private var errorCode = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast fails if the argument is missing or of another type; newInstance always sets
        // it.
        viewType = requireArguments().getSerializable(ARG_VIEW_TYPE) as ECConstants.OrderViewType
        errorCode = requireArguments().getString(ARG_ERROR_CODE).orEmpty()
        // Registered for the fragment's whole lifetime rather than the view's, so onEvent has to
        // check _binding.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = AucFragmentQaListingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        // A swipe asks the paging source to load again from the start.
        binding.swipeRefresh.setOnRefreshListener { adapter.refresh() }
        adapter.addLoadStateListener { states ->
            val binding = _binding ?: return@addLoadStateListener
            // Only the refresh state counts; append loads for later pages never show the loader.
            val loading = states.refresh is LoadState.Loading
            // The full-screen loader stays hidden while the swipe spinner runs, so only one
            // progress indicator is visible at a time.
            binding.loader.root.isVisible = loading && !binding.swipeRefresh.isRefreshing
            // The spinner stops once the refresh finishes, whether it succeeded or failed.
            if (!loading) binding.swipeRefresh.isRefreshing = false
        }
        // With an error code, the loader is hidden and the pager is never created.
        if (errorCode.isNotEmpty()) {
            binding.loader.root.isVisible = false
            return
        }
        val repository = QuizAndAnswerRepository()
        // Collection stops with the view's lifecycle. collectLatest cancels a submit still in
        // progress when a newer PagingData arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            // initialLoadSize equals the page size, so the first load asks for 20 items instead of
            // the library default of three pages.
            Pager(PagingConfig(pageSize = PAGE_SIZE, enablePlaceholders = false, initialLoadSize = PAGE_SIZE)) {
                QaListingPagingSource(viewType, repository)
            }.flow.collectLatest { adapter.submitData(it) }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /** The account's ecid arrived: the list loads again with it. */
    @Subscribe
    fun onEvent(event: ECEventObject) {
        // Ignored while no view exists.
        if (event.eventType == ECEventObject.EcEventType.FINISH_GET_ECID_TASK && _binding != null) {
            adapter.refresh()
        }
    }

    private fun openThread(question: ECListingQAQuestion) {
        // Any view type other than BUYER opens the seller thread.
        val pageType = if (viewType == ECConstants.OrderViewType.BUYER) {
            ECListingQAItemDialogFragment.QAPageType.BUYER_QA
        } else {
            ECListingQAItemDialogFragment.QAPageType.SELLER_QA
        }
        ECListingQAItemDialogFragment.newInstance(pageType, question)
            .show(childFragmentManager, ECListingQAItemDialogFragment::class.java.simpleName)
    }

    private inner class QuestionAdapter :
        PagingDataAdapter<ECListingQAQuestion, QuestionViewHolder>(DIFF_CALLBACK) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = QuestionViewHolder(
            AucListitemListingQnaQuestionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

        override fun onBindViewHolder(holder: QuestionViewHolder, position: Int) {
            // Null items are skipped and the row is not bound.
            getItem(position)?.let { holder.bind(it) }
        }
    }

    private inner class QuestionViewHolder(private val itemBinding: AucListitemListingQnaQuestionBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {

        fun bind(item: ECListingQAQuestion) {
            // A missing buyer or question gives null text, which the view shows as empty.
            itemBinding.tvListingQnaDetailQuestioner.text = item.buyer?.nickname
            itemBinding.tvListingQnaDetailContent.text = item.question?.content
            itemBinding.tvListingQnaDetailTime.text =
                item.question?.createTime?.getFormatDateTimeStringFromEpochSecond(TimesUtils.PATTERN_YMDHM)
            itemBinding.ivListingQnaDetailImage.loadUri(item.listing?.singleImage?.url)
            // The listener is set again on every bind, so a recycled row opens the item it
            // currently shows.
            itemBinding.root.setOnClickListener { openThread(item) }
        }
    }

    companion object {
        private const val ARG_VIEW_TYPE = "ARG_VIEW_TYPE"
        private const val ARG_ERROR_CODE = "ARG_ERROR_CODE"
        private const val PAGE_SIZE = 20

        /**
         * Rows match by question id and are redrawn only when status or reply time changes; other
         * field changes keep the existing row's views.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ECListingQAQuestion>() {
            override fun areItemsTheSame(oldItem: ECListingQAQuestion, newItem: ECListingQAQuestion) =
                oldItem.question?.id == newItem.question?.id
            override fun areContentsTheSame(oldItem: ECListingQAQuestion, newItem: ECListingQAQuestion) =
                oldItem.status == newItem.status && oldItem.replyTime == newItem.replyTime
        }

        @JvmStatic
        @JvmOverloads
        fun newInstance(viewType: ECConstants.OrderViewType, errorCode: String = "") = ECListingQAFragment().apply {
            arguments = bundleOf(ARG_VIEW_TYPE to viewType, ARG_ERROR_CODE to errorCode)
        }
    }
}
