/*
 * Lists the ratings for one ecid and one user mode, page by page, through a Pager that builds a
 * RatingListPagingSource over a shared RatingRepository. The ecid and the mode come from arguments
 * in onCreate. Each spinner selection maps its position to a type in FILTER_TYPES and restarts the
 * paging flow, and every source reports its count through ratingCountListener. A row's button
 * opens a popup, and onMenuClicked turns the chosen entry into an item-info toggle followed by a
 * refresh, a reply dialog or a detail dialog.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.adapters.FilterOptionSpinnerAdapter
import com.yahoo.mobile.client.android.ecauction.base.utils.TimesUtils
import com.yahoo.mobile.client.android.ecauction.base.utils.getFormatDateTimeStringFromEpochSecond
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucFragmentRatingListBinding
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucListitemRatingListBinding
import com.yahoo.mobile.client.android.ecauction.models.ECRatings
import com.yahoo.mobile.client.android.ecauction.models.repositories.RatingRepository
import com.yahoo.mobile.client.android.ecauction.tasks.RatingListPagingSource
import com.yahoo.mobile.client.android.ecauction.ui.RatingListPopupWindow
import com.yahoo.mobile.client.android.ecauction.util.ECRatingsHelper
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * The ratings a user received as buyer or as seller, page by page, for the rating type chosen in
 * the spinner. A row's menu shows the rating, replies to it, or hides or shows its item info.
 */
class RatingListFragment : AucFragment() {

    /** The item-info toggle of a rating, sent as the modify call's action. */
    enum class ModifyAction(val value: String) {
        HIDE("hide"),
        SHOW("show")
    }

    private var _binding: AucFragmentRatingListBinding? = null
    /**
     * Reading binding outside the view's lifetime throws an IllegalStateException from
     * checkNotNull.
     */
    private val binding get() = checkNotNull(_binding)

    /**
     * The paging sources and the modify call share this one repository.
     */
    private val repository = RatingRepository()
    /**
     * The adapter belongs to the fragment, not the view, so a re-created view attaches the same
     * adapter.
     */
    private val adapter = RatingAdapter()
    private lateinit var ecid: String
    private lateinit var userMode: ECConstants.OrderViewType
    /**
     * Index 0 is type 0, meaning all ratings.
     */
    private var filterType = FILTER_TYPES[0]
    /**
     * The job is kept so that a new load can cancel the collection still running.
     */
    private var loadJob: Job? = null

    /** Told the total of the last loaded page, for the host's counts. */
    var ratingCountListener: ((Int) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing ecid becomes an empty string.
        ecid = requireArguments().getString(ARG_ECID).orEmpty()
        // A missing or differently typed argument makes this cast throw.
        userMode = requireArguments().getSerializable(ARG_USER_MODE) as ECConstants.OrderViewType
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = AucFragmentRatingListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        // The titles must stay in the same order as FILTER_TYPES, so position 2 ("neutral") maps
        // to TYPE_NEUTRAL.
        val titles = listOf(R.string.auc_rating_all, R.string.auc_rating_positive, R.string.auc_rating_neutral, R.string.auc_rating_negative)
        val spinnerAdapter = FilterOptionSpinnerAdapter(requireContext(), titles.map { getString(it) })
        binding.spinnerRatingListFilter.adapter = spinnerAdapter
        binding.spinnerRatingListFilter.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                spinnerAdapter.setSelectedPosition(position)
                // For example, position 3 selects TYPE_NEGATIVE, whose value is 1.
                filterType = FILTER_TYPES[position]
                loadRatings()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        // This loads with the current filterType; a later spinner selection cancels this load and
        // starts another.
        loadRatings()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Invalidates the current source, so the same filter reloads from its first page.
     */
    fun refresh() = adapter.refresh()

    private fun loadRatings() {
        // The type is copied so that every source the factory builds for this load keeps the type
        // chosen now, even after filterType changes.
        val type = filterType
        // Cancelling the old job stops two flows from submitting data to the same adapter.
        loadJob?.cancel()
        // Launched in the view's lifecycle scope, the collection stops when the view is destroyed.
        loadJob = viewLifecycleOwner.lifecycleScope.launch {
            // Setting initialLoadSize to PAGE_SIZE makes the first load 20 items instead of
            // Paging's default of three pages.
            Pager(PagingConfig(pageSize = PAGE_SIZE, enablePlaceholders = false, initialLoadSize = PAGE_SIZE)) {
                // The factory runs again on each refresh or invalidation, so every reload gets a
                // fresh source.
                RatingListPagingSource(ecid, userMode.value, type, repository) { ratingCountListener?.invoke(it) }
            }.flow.collectLatest { adapter.submitData(it) }
        }
    }

    private fun showMenu(anchor: View, position: Int, rating: ECRatings) {
        RatingListPopupWindow(anchor.context, position, rating).apply {
            // When the popup passes no data, the rating of the tapped row is used.
            setPopupWindowClickListener { viewId, _, data -> onMenuClicked(viewId, data ?: rating) }
            showAsDropDown(anchor)
        }
    }

    private fun onMenuClicked(viewId: Int, rating: ECRatings) {
        // Any view id other than the toggle and the reply button opens the detail dialog; when its
        // newInstance returns null, nothing is shown.
        when (viewId) {
            R.id.btn_item_info_toggle -> viewLifecycleOwner.lifecycleScope.launch {
                // A hidden rating is sent SHOW and a visible one HIDE; after success, refresh()
                // reloads the list and DIFF_CALLBACK rebinds the row because isHidden changed.
                val action = if (rating.isHidden) ModifyAction.SHOW else ModifyAction.HIDE
                // The user mode goes to this call as a string, while the paging source receives
                // userMode.value as it is.
                runCatching { repository.modifyRatings(ecid, userMode.value.toString(), rating.orderId, action) }
                    .onSuccess { adapter.refresh() }
                    .onFailure {
                        // runCatching also catches the cancellation that comes when the view goes
                        // away, and that case shows no toast.
                        if (it !is CancellationException) {
                            Toast.makeText(requireContext(), it.localizedMessage ?: it.toString(), Toast.LENGTH_SHORT).show()
                        }
                    }
            }
            // Both dialogs are shown in the child fragment manager, tagged with their class's
            // simple name.
            R.id.btn_reply -> ECRatingPostDialogFragment.newInstance(rating.orderId, userMode)
                .show(childFragmentManager, ECRatingPostDialogFragment::class.java.simpleName)
            else -> ECRatingDetailDialogFragment.newInstance(rating, userMode, ecid)
                ?.show(childFragmentManager, ECRatingDetailDialogFragment::class.java.simpleName)
        }
    }

    /**
     * As an inner class, the adapter's holders can reach showMenu and userMode.
     */
    private inner class RatingAdapter : PagingDataAdapter<ECRatings, RatingViewHolder>(DIFF_CALLBACK) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = RatingViewHolder(
            AucListitemRatingListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

        override fun onBindViewHolder(holder: RatingViewHolder, position: Int) {
            // When getItem returns null, the row is not bound.
            getItem(position)?.let { holder.bind(it) }
        }
    }

    private inner class RatingViewHolder(private val itemBinding: AucListitemRatingListBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {

        /** The first comment is the rating, a second one the reply to it. */
        fun bind(rating: ECRatings) {
            // At most one icon shows; a type outside 1 to 3 shows none.
            itemBinding.ratingListPositiveIcon.isVisible = rating.type == TYPE_POSITIVE
            itemBinding.ratingListNormalIcon.isVisible = rating.type == TYPE_NEUTRAL
            itemBinding.ratingListNegativeIcon.isVisible = rating.type == TYPE_NEGATIVE
            itemBinding.ratingListCommentName.text = ECRatingsHelper.getOtherDisplayName(rating, userMode)
            // getOrNull keeps missing comments from throwing: with a single comment, reply is null
            // and the reply area hides.
            val comment = rating.comments?.getOrNull(0)
            itemBinding.ratingListComment.text = comment?.content
            itemBinding.ratingListCommentTime.text =
                comment?.createTime?.getFormatDateTimeStringFromEpochSecond(TimesUtils.PATTERN_YMDHM)
            val reply = rating.comments?.getOrNull(1)
            itemBinding.replyWrap.isVisible = reply != null
            itemBinding.ratingListReplyName.text = reply?.creator
            itemBinding.ratingListReply.text = reply?.content
            itemBinding.ratingListReplyTime.text =
                reply?.createTime?.getFormatDateTimeStringFromEpochSecond(TimesUtils.PATTERN_YMDHM)
            // The image area is hidden while the rating's item info is hidden.
            itemBinding.ratingListImageWrapper.isVisible = !rating.isHidden
            // bindingAdapterPosition is read at click time and can be NO_POSITION (-1) while the
            // row is being removed.
            itemBinding.commentButton.setOnClickListener { showMenu(it, bindingAdapterPosition, rating) }
        }
    }

    companion object {
        private const val ARG_ECID = "ARG_ECID"
        private const val ARG_USER_MODE = "ARG_USER_MODE"
        private const val PAGE_SIZE = 20
        private const val TYPE_NEGATIVE = 1
        private const val TYPE_NEUTRAL = 2
        private const val TYPE_POSITIVE = 3

        /** The spinner's rating types: all (0), then positive, neutral and negative. */
        private val FILTER_TYPES = intArrayOf(0, TYPE_POSITIVE, TYPE_NEUTRAL, TYPE_NEGATIVE)

        /**
         * Rows match by order id, and only isHidden and isReplied count as content, so other
         * changes to the same order do not rebind its row.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ECRatings>() {
            override fun areItemsTheSame(oldItem: ECRatings, newItem: ECRatings) = oldItem.orderId == newItem.orderId
            override fun areContentsTheSame(oldItem: ECRatings, newItem: ECRatings) =
                oldItem.isHidden == newItem.isHidden && oldItem.isReplied == newItem.isReplied
        }

        @JvmStatic
        fun newInstance(ecid: String, userMode: ECConstants.OrderViewType) = RatingListFragment().apply {
            // The enum is stored as a Serializable, which onCreate reads back with
            // getSerializable.
            arguments = bundleOf(ARG_ECID to ecid, ARG_USER_MODE to userMode)
        }
    }
}
