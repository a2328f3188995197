/*
 * Shows an announcement in a dialog: newInstance stores the Announcement in the arguments,
 * onCreate reads it back and creates the ViewHolderFactory, and onViewCreated fills the title and
 * subtitle. When the announcement type equals the MESSAGE value, handleMessageType renders the
 * message passed to setMessage, either as a sticker or collection bubble inside the content
 * container, or as clickable links on the title for text. The listener must be set before the view
 * is created for sticker and collection messages, because the lateinit access throws otherwise.
 * Views are looked up lazily through ViewFinder tied to the fragment's lifecycle.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.libs.planeswalker.viewfinder.FragmentLifecycleViewReferenceFactory
import com.yahoo.mobile.client.android.libs.planeswalker.viewfinder.ViewFinder
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.adapter.MessageBubbleListAdapter
import com.yahoo.mobile.client.android.tripledots.adapter.TDSMessageAdapterViewType.PresentType
import com.yahoo.mobile.client.android.tripledots.adapter.TDSMessageAdapterViewType.SenderType
import com.yahoo.mobile.client.android.tripledots.adapter.ViewHolderFactory
import com.yahoo.mobile.client.android.tripledots.model.Announcement
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCollection
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentText
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageType
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.uimodel.CollectionTheme
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import com.yahoo.mobile.client.android.tripledots.utils.LinkMovementMethod

/**
 * A dialog fragment to pop up the content of an announcement.
 */
internal class AnnouncementDialogFragment : BaseDialogFragment() {

    private val closeIv by ViewFinder(FragmentLifecycleViewReferenceFactory(this)) {
        requireView().findViewById<ImageView>(R.id.tds_iv_fragment_announcement_close)
    }
    private val titleTv by ViewFinder(FragmentLifecycleViewReferenceFactory(this)) {
        requireView().findViewById<TextView>(R.id.tds_tv_fragment_announcement_title)
    }
    private val contentContainer by ViewFinder(FragmentLifecycleViewReferenceFactory(this)) {
        requireView().findViewById<ViewGroup>(R.id.tds_v_fragment_announcement_container)
    }
    private val subTitleTv by ViewFinder(FragmentLifecycleViewReferenceFactory(this)) {
        requireView().findViewById<TextView>(R.id.tds_tv_fragment_announcement_subtitle)
    }

    /**
     * Pixel sizes converted once at construction: 40 becomes the container's top margin when the
     * view above it is gone (the collection case), and 16 becomes a start margin.
     */
    private val marginTopCollection = getDpInt(40)
    private val marginStartSmall = getDpInt(16)

    internal lateinit var listener: MessageBubbleListAdapter.EventListener
    private lateinit var announcement: Announcement
    /**
     * Null, or content of another type, makes handleMessageType fall into its else branch, so only
     * the title and subtitle show.
     */
    private var message: TDSMessage? = null

    private lateinit var viewHolderFactory: ViewHolderFactory

    /**
     * Builds a collection bubble styled by the theme id in the content, shown as a message from
     * others in default presentation, and binds the whole message to it. It returns the item view
     * for the caller to attach.
     */
    private fun createContentCollection(
        parent: ViewGroup,
        messageContent: TDSMessageContentCollection
    ): View {
        val theme = CollectionTheme.fromThemeId(messageContent.theme)
        val holder = viewHolderFactory.createCollectionBubble(
            parent, theme, viewLifecycleOwner, listener,
            PresentType.DEFAULT, SenderType.OTHERS
        )
        holder.showAsMessageContent(MessageBubble(message))
        return holder.itemView
    }

    private fun createContentSticker(parent: ViewGroup): View {
        val holder = viewHolderFactory.createStickerBubble(
            parent, listener, PresentType.DEFAULT, SenderType.OTHERS
        )
        holder.showAsMessageContent(MessageBubble(message))
        return holder.itemView
    }

    /**
     * Only STICKER, COLLECTION and TEXT change the layout. Sticker and collection add one bubble
     * view to the container, which is never cleared first.
     */
    private fun handleMessageType() {
        val messageContent = message?.content
        when (messageContent?.messageType) {
            TDSMessageType.STICKER -> {
                contentContainer.run {
                    visibility = View.VISIBLE
                    addView(createContentSticker(this))
                    // The cast requires the container's parent to be a ConstraintLayout, or it
                    // throws ClassCastException. Assigning the params back makes the margin change
                    // take effect.
                    val layoutParams = layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.marginStart = marginStartSmall
                    this.layoutParams = layoutParams
                }
                // The bubble takes the title's place, so the title is removed from the layout
                // rather than left empty.
                titleTv.visibility = View.GONE
            }
            TDSMessageType.COLLECTION -> {
                contentContainer.run {
                    visibility = View.VISIBLE
                    addView(createContentCollection(this, messageContent as TDSMessageContentCollection))
                    val layoutParams = layoutParams as ConstraintLayout.LayoutParams
                    // This margin applies only because the title above the container is set to
                    // GONE just below.
                    layoutParams.goneTopMargin = marginTopCollection
                    this.layoutParams = layoutParams
                }
                titleTv.visibility = View.GONE
                // With the title gone, the subtitle gets the small start margin so it lines up
                // with the bubble.
                subTitleTv.run {
                    val layoutParams = layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.marginStart = marginStartSmall
                    this.layoutParams = layoutParams
                }
            }
            TDSMessageType.TEXT -> {
                val links = (messageContent as TDSMessageContentText).links
                // A movement method is installed only when there are links, and not again if one
                // is already installed. This keeps one handler across repeated calls.
                if (!links.isNullOrEmpty() && titleTv.movementMethod !is LinkMovementMethod) {
                    titleTv.movementMethod = LinkMovementMethod(
                        object : LinkMovementMethod.OnLinkClickedListener {
                            override fun onLinkClicked(url: String): Boolean {
                                listener.onLinkClicked(url)
                                return true
                            }
                        }
                    )
                }
            }
            else -> Unit
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Light_DialogWhenLarge)
        // Throws IllegalStateException when the argument is missing, so the fragment has to be
        // built with newInstance.
        announcement = arguments?.getParcelable(ARG_ANNOUNCEMENT)
            ?: error("announcement can't not be null")

        viewHolderFactory = ViewHolderFactory()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.tds_fragment_announcement, container, false)
    }

    /**
     * TDS: overwrite layout inflater to use TDS customized theme
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // Views inflated in onCreateView use this inflater, so they pick up the TDS style through
        // the wrapped context.
        return inflater.cloneInContext(requireContext().withTdsStyle())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        closeIv.setOnClickListener { dismiss() }
        titleTv.text = announcement.title
        subTitleTv.text = announcement.description

        // The raw type is compared with the enum's value, so any other type leaves only the title
        // and subtitle.
        if (announcement.type == Announcement.Type.MESSAGE.value) {
            handleMessageType()
        }
    }

    fun setListener(listener: MessageBubbleListAdapter.EventListener) {
        this.listener = listener
    }

    fun setMessage(message: TDSMessage?) {
        this.message = message
    }

    companion object {

        private const val ARG_ANNOUNCEMENT = "arg_announcement"

        @JvmStatic
        fun newInstance(announcement: Announcement): AnnouncementDialogFragment {
            val fragment = AnnouncementDialogFragment()
            val args = Bundle()
            args.putParcelable(ARG_ANNOUNCEMENT, announcement)
            fragment.arguments = args
            return fragment
        }
    }
}
