/*
 * Shows image or video search results for one channel in a three-column grid, as a dialog. The
 * fragment hands the tapped message back through FragmentResultManager under TAG. onCreate reads
 * channelId and type from the arguments and rejects any other message type. The lazy viewModel
 * factory reads those two fields, so the view model must not be touched before onCreate has run.
 * onViewCreated binds the views, routes adapter clicks to the result, observes results, total
 * count and loading state, starts the first query and adds a scroll trigger for later pages.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.app.Dialog
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.PreloadTrigger
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.getConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.adapter.MediaSearchResultAdapter
import com.yahoo.mobile.client.android.tripledots.fragment.navigation.findNavController
import com.yahoo.mobile.client.android.tripledots.fragment.result.FragmentResultManager
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.MediaSearchResultViewModel
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.MediaSearchResultViewModelProvider
import com.yahoo.mobile.client.android.tripledots.holder.MediaSearchImageViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.MediaSearchVideoViewHolder
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageType
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.ui.EmptyView
import com.yahoo.mobile.client.android.tripledots.utils.BundleArgs
import com.yahoo.mobile.client.android.tripledots.utils.DefaultViewBindingHolder
import com.yahoo.mobile.client.android.tripledots.utils.ViewBinding
import com.yahoo.mobile.client.android.tripledots.utils.ViewBindingHolder

internal class MediaSearchResultFragment : BaseDialogFragment(),
    ViewBindingHolder<MediaSearchResultFragment.ViewBindingImpl> {

    /**
     * Set in onCreate from the fragment arguments; reading either one earlier throws because it is
     * still uninitialized.
     */
    private lateinit var type: TDSMessageType
    private lateinit var channelId: String
    private val bindingHolder = DefaultViewBindingHolder<ViewBindingImpl>()
    private val telemetryTracker = TelemetryTracker()

    /**
     * Created on first access, which happens in onViewCreated, so channelId and type have already
     * been filled in by onCreate.
     */
    private val viewModel: MediaSearchResultViewModel by viewModels {
        MediaSearchResultViewModelProvider(
            channelId = channelId,
            msgType = type,
            telemetryTracker = telemetryTracker
        )
    }

    /**
     * Image and video holders share this listener. The safe cast means data that is not a
     * TDSMessage puts a null message into the result rather than crashing.
     */
    private val onMediaItemClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val message = event.holder.getConfiguration().data as? TDSMessage
            // newInstance works because bundle has a default, so Kotlin generates a no-argument
            // constructor for ResultArgs.
            FragmentResultManager.setFragmentResult(
                TAG,
                ResultArgs::class.java.newInstance().apply { this.message = message }.bundle
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate so it is already in place when onCreateDialog reads theme.
        setStyle(
            STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Light_DialogWhenLarge
        )

        // requireArguments throws if the fragment has no arguments; checkNotNull throws
        // IllegalStateException with the given message when the key is absent.
        channelId = checkNotNull(FragmentArgs(requireArguments()).channelId) {
            "channelId is missing"
        }
        type = checkNotNull(FragmentArgs(requireArguments()).type) {
            "type is missing"
        }

        // Only IMAGE and VIDEO pass, so the title logic in onViewCreated only ever sees these two
        // types.
        check(
            type == TDSMessageType.IMAGE ||
                type == TDSMessageType.VIDEO
        ) {
            "TDSMessageType.IMAGE or TDSMessageType.VIDEO are allowed"
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // theme here is the one chosen by setStyle in onCreate.
        return object : Dialog(requireContext(), theme) {

            /**
             * Back press goes through the navigation controller with the same tag as the toolbar's
             * navigation button, so both exits behave alike.
             */
            @Suppress("DEPRECATION")
            override fun onBackPressed() {
                this@MediaSearchResultFragment.findNavController()
                    .popBackStack("pop_back_tag_close_search_page")
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.tds_fragment_media_search_result, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Observers are tied to viewLifecycleOwner, and the binding is released here so it does
        // not outlive the view.
        detachViewBinding()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // Cloning with the styled context lets the inflated layout resolve the TDS theme
        // attributes.
        return inflater.cloneInContext(requireContext().withTdsStyle())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        attachViewBinding(ViewBindingImpl(view))

        binding.toolBar.setNavigationOnClickListener {
            findNavController().popBackStack("pop_back_tag_close_search_page")
        }

        val recyclerView = binding.recyclerView

        // The item decoration below uses the same SPAN_COUNT, which keeps its column math in step
        // with the grid.
        val layoutManager = GridLayoutManager(context, SPAN_COUNT)
        recyclerView.layoutManager = layoutManager

        val searchResultAdapter = MediaSearchResultAdapter()
        recyclerView.adapter = searchResultAdapter
        recyclerView.addItemDecoration(
            MediaSearchItemDecoration(
                spanCount = SPAN_COUNT,
                spacing = getDpInt(3)
            )
        )

        searchResultAdapter.eventHub {
            setOnClickListener(MediaSearchImageViewHolder::class.java, onMediaItemClicked)
            setOnClickListener(MediaSearchVideoViewHolder::class.java, onMediaItemClicked)
        }

        viewModel.searchResult.observe(viewLifecycleOwner) {
            searchResultAdapter.submitList(it)
            // The empty view is shown whenever the submitted list has no items, including the very
            // first result.
            binding.emptyView.isVisible = it.isEmpty()
        }

        viewModel.totalCount.observe(viewLifecycleOwner) {
            // VIDEO gets the video title and anything else gets the image title; after the check
            // in onCreate, anything else can only be IMAGE. The count fills the string's format
            // argument.
            binding.toolBar.title = when (type) {
                TDSMessageType.VIDEO -> string(R.string.tds_search_result_fragment_title_video, it)
                else -> string(R.string.tds_search_result_fragment_title_image, it)
            }
        }

        // queryMessage loads the first page. PreloadTrigger then calls loadMore as scrolling nears
        // the end of the adapter's items.
        viewModel.queryMessage()
        recyclerView.addOnScrollListener(
            PreloadTrigger(layoutManager, searchResultAdapter) { viewModel.loadMore() }
        )

        // A ViewStub can be inflated only once, and it is inflated here each time a new view is
        // created.
        val loadingView = binding.loadingViewStub.inflate()
        viewModel.showLoading.observe(viewLifecycleOwner) { isLoading ->
            loadingView.isVisible = isLoading
        }
    }

    override fun attachViewBinding(viewBinding: ViewBindingImpl) =
        bindingHolder.attachViewBinding(viewBinding)

    override fun detachViewBinding() = bindingHolder.detachViewBinding()

    override val binding: ViewBindingImpl
        get() = bindingHolder.binding

    /**
     * Bundle-backed arguments; each delegate property reads and writes its own key in the wrapped
     * bundle.
     */
    class FragmentArgs(bundle: Bundle = Bundle()) : BundleArgs(bundle) {
        var channelId: String? by StringArg()
        var type: TDSMessageType? by ParcelableArg()
    }

    /**
     * Payload for the fragment result; message stays null when the tapped item's data was not a
     * TDSMessage.
     */
    class ResultArgs(bundle: Bundle = Bundle()) : BundleArgs(bundle) {
        var message: TDSMessage? by ParcelableArg()
    }

    /**
     * Looks up each child view by id from the inflated layout.
     */
    class ViewBindingImpl(view: View) : ViewBinding(view) {
        val toolBar: Toolbar = get(R.id.tds_toolbar)
        val recyclerView: RecyclerView = get(R.id.tds_search_result)
        val loadingViewStub: ViewStub = get(R.id.tds_search_loading_view_stub)
        val emptyView: EmptyView = get(R.id.tds_search_empty_view)
    }

    class MediaSearchItemDecoration(
        private val spanCount: Int,
        private val spacing: Int
    ) : RecyclerView.ItemDecoration() {

        // Spacing only between cells: left for all but the first column, top for all but the first row.
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Example with spanCount 3 and spacing s: position 4 has 4 % 3 = 1, so its left is s,
            // and 4 >= 3, so its top is s. Position 3 gets left 0 and top s. Position 2 gets left
            // s and top 0.
            val position = parent.getChildAdapterPosition(view)
            outRect.left = if (position % spanCount != 0) spacing else 0
            outRect.top = if (position >= spanCount) spacing else 0
        }
    }

    companion object {
        /**
         * Key under which the selected message is published as the fragment result.
         */
        const val TAG = "MediaSearchResultFragment"

        /**
         * Number of grid columns, used by both the layout manager and the decoration.
         */
        private const val SPAN_COUNT = 3
    }
}
