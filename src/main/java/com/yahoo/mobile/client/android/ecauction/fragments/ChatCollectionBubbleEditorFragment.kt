package com.yahoo.mobile.client.android.ecauction.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.collection.SparseArrayCompat
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucFragmentBroadcastContainerBinding
import com.yahoo.mobile.client.android.ecauction.models.BroadcastItemContainer
import com.yahoo.mobile.client.android.ecauction.models.broadcastItemsFactory
import com.yahoo.mobile.client.android.ecauction.util.AucTripleDotsUtils
import com.yahoo.mobile.client.android.tripledots.fragment.TDSBubbleEditorFragment
import com.yahoo.mobile.client.android.tripledots.model.TDSLottery
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCollection

/**
 * The chat's collection bubble editor: the broadcast editor under a header with a back button;
 * its preview becomes a collection message (for the chat's draft page).
 *
 * The container being edited is kept in the registry's shared cache, under the hash of the
 * content it was opened with (0 for a new message), so that reopening the same draft finds its
 * photos and links; once the message is made, the container moves to the new content's key.
 */
class ChatCollectionBubbleEditorFragment : TDSBubbleEditorFragment() {

    private var cache: SparseArrayCompat<BroadcastItemContainer>? = null
    private var content: TDSMessageContentCollection? = null
    private var lottery: TDSLottery? = null

    private var _binding: AucFragmentBroadcastContainerBinding? = null
    private val binding get() = checkNotNull(_binding)

    private val cacheKey: Int
        get() = content?.hashCode() ?: NEW_MESSAGE_KEY

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = AucFragmentBroadcastContainerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tvBroadcastContainerTitle.setText(R.string.auc_broadcast_editor_section_title)
        binding.ivBroadcastContainerBack.setOnClickListener { listener.onEditorClosed() }
        val editor = childFragmentManager.findFragmentById(R.id.container_fragment) as? BroadcastEditorFragment
            ?: BroadcastEditorFragment.newInstance(findOrCreateContainer()).also {
                childFragmentManager.beginTransaction().replace(R.id.container_fragment, it).commitNow()
            }
        editor.onPreviewListener = ::onPreview
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    private fun findOrCreateContainer(): BroadcastItemContainer {
        lottery?.let { return newContainer(it.title.orEmpty()) }
        val cached = cache?.get(cacheKey)
        if (cached != null) return cached
        val container = newContainer(content?.title.orEmpty())
        // An opened message keeps its link; its photo is already uploaded, so it is shown again
        // only after a new pick.
        content?.blocks?.firstOrNull()?.link?.let { link ->
            container.broadcastItems.first().linkConfig =
                BroadcastItemContainer.LinkConfig(BroadcastItemContainer.LinkItem.CUSTOM, link, link)
        }
        cache?.put(cacheKey, container)
        return container
    }

    private fun newContainer(title: String) =
        BroadcastItemContainer(BroadcastItemContainer.LayoutType.TYPE_1, listOf(broadcastItemsFactory(0)), title)

    private fun onPreview(container: BroadcastItemContainer) {
        val messageContent = with(AucTripleDotsUtils) { container.toMessageContent() }
        cache?.let {
            it.remove(cacheKey)
            it.put(messageContent.hashCode(), container)
        }
        listener.onMessageCreated(messageContent.createMessage())
    }

    companion object {
        private const val NEW_MESSAGE_KEY = 0

        @JvmStatic
        fun newInstance(cache: SparseArrayCompat<BroadcastItemContainer>): ChatCollectionBubbleEditorFragment =
            ChatCollectionBubbleEditorFragment().apply { this.cache = cache }

        @JvmStatic
        fun newInstance(
            cache: SparseArrayCompat<BroadcastItemContainer>,
            content: TDSMessageContentCollection
        ): ChatCollectionBubbleEditorFragment =
            ChatCollectionBubbleEditorFragment().apply {
                this.cache = cache
                this.content = content
            }

        /** A collection message announcing the lottery, titled after it. */
        @JvmStatic
        fun newInstance(lottery: TDSLottery): ChatCollectionBubbleEditorFragment =
            ChatCollectionBubbleEditorFragment().apply { this.lottery = lottery }
    }
}
