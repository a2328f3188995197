package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.os.Bundle
import com.yahoo.mobile.client.android.libs.planeswalker.listing.configuration
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoFragmentTopicListBinding
import com.yahoo.mobile.client.android.ecstore.models.Topic
import com.yahoo.mobile.client.android.ecstore.ui.ProductListItemDecoration
import com.yahoo.mobile.client.android.ecstore.ui.adapters.StoTopicAdapter
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.TopicViewHolder
import com.yahoo.mobile.client.android.ecstore.viewmodel.StoTopicListViewModel
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.getConfiguration

/**
 * Shows one topic collection as a two-column staggered grid, with an empty view when the count is
 * not positive.
 */
class ECTopicListFragment : StoFragment() {
    companion object {
        @JvmStatic
        fun newInstance(
            moduleId: String,
            moduleName: String
        ): ECTopicListFragment {
            return ECTopicListFragment().apply {
                arguments = bundleOf(
                    "moduleId" to moduleId,
                    "moduleName" to moduleName
                )
            }
        }
    }

    private var _binding: StoFragmentTopicListBinding? = null
    private val binding: StoFragmentTopicListBinding get() = _binding!!

    /**
     * The whole arguments bundle goes to the factory. requireArguments throws if the fragment was
     * created without arguments.
     */
    private val viewModel: StoTopicListViewModel by viewModels(factoryProducer = {
        StoTopicListViewModel.Factory(requireArguments())
    })

    private val onTopicClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            // Clicks on holders whose data is not a Topic are ignored.
            val topic = event.holder.configuration.data as? Topic ?: return

            findNavigationController()?.pushChildFragment(
                ECTopicDetailFragment.newInstance(topic)
            )
        }
    }

    /**
     * Kept across view recreation, so the submitted list survives while the fragment is on the
     * back stack.
     */
    private var topicAdapter: StoTopicAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setEnableSearchMenu(false)
        setHasOptionsMenu(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = StoFragmentTopicListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Detaches the retained adapter so it does not keep the destroyed RecyclerView referenced.
        binding.topicList.adapter = null
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding.emptyView) {
            noResultText.setText(R.string.sto_topic_search_no_result)
            noResultImg.setImageResource(R.drawable.sto_icon_heart_broken)
        }

        val adapter = topicAdapter ?: StoTopicAdapter().also {
            topicAdapter = it
        }

        adapter.eventHub {
            setOnClickListener(TopicViewHolder::class.java, onTopicClicked)
        }

        with(binding.topicList) {
            contentDescription = viewModel.getModuleName()
            this.adapter = adapter
            layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)

            // List updates apply without item animations.
            itemAnimator = null

            // The list's own size never depends on its contents.
            setHasFixedSize(true)

            addItemDecoration(ProductListItemDecoration())
        }

        viewModel.getTopics().observe(viewLifecycleOwner, Observer { topics ->
            adapter.submitList(topics)
        })

        viewModel.getTotalCount().observe(viewLifecycleOwner, object : Observer<Int> {
            override fun onChanged(totalCount: Int) {
                // Zero or a negative count shows the no-result view and text.
                if (totalCount > 0) {
                    binding.emptyView.noResultView.visibility = View.GONE
                    binding.emptyView.noResultText.visibility = View.GONE
                } else {
                    binding.emptyView.noResultView.visibility = View.VISIBLE
                    binding.emptyView.noResultText.visibility = View.VISIBLE
                }
            }
        })
    }
}
