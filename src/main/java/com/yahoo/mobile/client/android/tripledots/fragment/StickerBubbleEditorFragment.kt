/*
 * Lets the user pick one sticker from the configured sticker sets and send it as a message.
 * onCreate reads a StickerBubbleEditorConfig from the arguments and asks the view model to load
 * stickers. Once the view exists, initStickers links a menu of sets to a pager of sticker pages,
 * keeps the two in step both ways, and fills both when the view model delivers a non-empty list.
 * Tapping a sticker stores it in currentSticker, previews it and enables the submit button. The
 * submit click builds a sticker message and hands it to the inherited listener. View references
 * live in a holder that is attached in onViewCreated and detached in onDestroyView.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.getThrottle
import com.yahoo.mobile.client.android.tripledots.Constants
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.config.StickerBubbleEditorConfig
import com.yahoo.mobile.client.android.tripledots.fragment.navigation.findNavController
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.StickerMessageEditorViewModel
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.StickerMessageEditorViewModelProvider
import com.yahoo.mobile.client.android.tripledots.model.Sticker
import com.yahoo.mobile.client.android.tripledots.model.StickerSet
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentSticker
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.adapter.InputPanelStickersMenuAdapter
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.adapter.InputPanelStickersPagerAdapter
import com.yahoo.mobile.client.android.tripledots.utils.BundleArgs
import com.yahoo.mobile.client.android.tripledots.utils.DefaultViewBindingHolder
import com.yahoo.mobile.client.android.tripledots.utils.loadImage
import com.yahoo.mobile.client.android.tripledots.utils.ViewBinding
import com.yahoo.mobile.client.android.tripledots.utils.ViewBindingHolder

class StickerBubbleEditorFragment : TDSBubbleEditorFragment(), ViewBindingHolder<StickerBubbleEditorFragment.ViewBindingImpl> {

    /**
     * Holds the ViewBindingImpl only between attachViewBinding in onViewCreated and
     * detachViewBinding in onDestroyView, and binding reads it through this holder.
     */
    private val viewBindingHolder = DefaultViewBindingHolder<ViewBindingImpl>()

    private val telemetryTracker =
        TelemetryTracker()

    /**
     * The factory passes telemetryTracker into the view model, and viewModels scopes that view
     * model to this fragment.
     */
    private val viewModel: StickerMessageEditorViewModel by viewModels(factoryProducer = {
        StickerMessageEditorViewModelProvider(telemetryTracker)
    })

    /**
     * Assigned in onCreate, so reading it before then throws.
     */
    private lateinit var config: StickerBubbleEditorConfig

    private fun initStickers() {

        binding.stickerMenus.apply {
            adapter = InputPanelStickersMenuAdapter(object : InputPanelStickersMenuAdapter.EventListener {
                override fun onStickerMenuClicked(position: Int, stickerSet: StickerSet.StickerSuites) {
                    // Tapping a set in the menu moves the pager to the same index, and the pager
                    // then fires onPageSelected below, which highlights the set and scrolls the
                    // menu to it.
                    binding.stickerPager.currentItem = position
                }
            })

        }

        binding.stickerPager.apply {
            adapter = InputPanelStickersPagerAdapter(object : InputPanelStickersPagerAdapter.EventListener {
                override fun onStickerClicked(sticker: Sticker) {
                    // A tap both previews the sticker and records it. Submit stays disabled until
                    // the first tap, except in functional tests.
                    binding.submitBtn.isEnabled = true
                    binding.displayStickerView.loadImage(sticker.src.url)
                    currentSticker = sticker
                }
            })
            addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {

                // Keeps the menu in step with swipes by marking the page's index as the current
                // set and scrolling the menu to it. The indices match one to one because
                // setStickers gives both adapters the same list.
                override fun onPageSelected(position: Int) {
                    (binding.stickerMenus.adapter as? InputPanelStickersMenuAdapter)?.let { adapter ->
                        adapter.setCurrentStickerSetPosition(position)
                    }

                    binding.stickerMenus.smoothScrollToPosition(position)
                }
            })
        }

        // Observed with viewLifecycleOwner, so the callback stops once the view is destroyed and
        // the binding is detached. An empty list leaves both adapters untouched.
        viewModel.stickers.observe(viewLifecycleOwner) { stickers ->
            if (stickers.isNotEmpty()) {
                setStickers(stickers)
            }
        }
    }

    private fun setStickers(stickers: List<StickerSet.StickerSuites>) {
        // The menu is hidden when there are zero or one sets, so 1 set gives GONE and 3 sets give
        // VISIBLE. The casts below assume the adapters that initStickers installs, so this must
        // run after initStickers.
        binding.stickerMenus.visibility = if (stickers.size <= 1) View.GONE else View.VISIBLE
        (binding.stickerMenus.adapter as InputPanelStickersMenuAdapter).submitList(stickers)
        (binding.stickerPager.adapter as InputPanelStickersPagerAdapter).setStickerSets(stickers)
    }

    /**
     * The last sticker tapped. It is null until a tap, and the submit click does nothing while it
     * is null.
     */
    private var currentSticker: Sticker? = null

    /**
     * ===============================
     *      Lifecycle
     * ===============================
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing config or an empty stickerSets list throws IllegalStateException. Loading
        // starts here, before any view exists, and the results reach the observer set up in
        // initStickers.
        config = FragmentArgs(requireArguments()).editorConfig ?: error("missing config for StickerMessageEditorFragment")
        if (config.stickerSets.isEmpty()) {
            error("missing config.stickerSets for StickerMessageEditorFragment")
        }

        viewModel.getStickers(config.stickerSets)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.tds_fragment_sticker_message_editor, container, false)
    }

    override fun onDestroyView() {
        detachViewBinding()
        super.onDestroyView()
    }

    /**
     * Clones the inflater with the TDS-styled context, so the layout inflated in onCreateView
     * takes that style.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        return super.onGetLayoutInflater(savedInstanceState)
                .cloneInContext(requireContext().withTdsStyle())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Must come before initStickers and the submit setup, because both read binding.
        attachViewBinding(ViewBindingImpl(view))

        view.findViewById<Toolbar>(R.id.tds_toolbar).setNavigationOnClickListener {
            // The toolbar's back arrow pops the back stack directly and does not call
            // listener.onEditorClosed, which the base class calls on a system back press.
            findNavController().popBackStack()
        }

        initStickers()

        binding.submitBtn.isEnabled = false
        // The click sends only when the stored sticker has both a name and a URL.
        // listener.onMessageCreated then adds the update position and posts the message through
        // FragmentEventHub.
        binding.submitBtn.getThrottle().setOnClickListener {
            if (currentSticker?.name != null && currentSticker?.src?.url != null) {
                listener.onMessageCreated(
                        TDSMessageContentSticker(
                                currentSticker?.name!!, currentSticker?.src?.url!!
                        ).createMessage()
                )
            }
        }

        // Under functional tests, submit is enabled from the start, and a click with no sticker
        // chosen falls through the null check and sends nothing.
        if (Constants.isFunctionalTest()) {
            binding.submitBtn.isEnabled = true
        }
    }

    override fun attachViewBinding(viewBinding: ViewBindingImpl) {
        viewBindingHolder.attachViewBinding(viewBinding)
    }

    override fun detachViewBinding() {
        viewBindingHolder.detachViewBinding()
    }

    override val binding: ViewBindingImpl
        get() = viewBindingHolder.binding

    /**
     * ===============================
     *      View Binding
     * ===============================
     */
    class ViewBindingImpl(view: View) : ViewBinding(view) {
        /**
         * Each lookup is cast to a concrete widget type, so the view with each id in the layout
         * must be of that type.
         */
        val stickerMenus = get(R.id.tds_rv_input_panel_stickers_menu) as RecyclerView
        val stickerPager = get(R.id.tds_pager_input_panel_stickers) as ViewPager
        val submitBtn = get(R.id.tds_submit) as Button
        val displayStickerView = get(R.id.tds_sticker_display) as ImageView
    }

    /**
     * ===============================
     *      Arguments
     * ===============================
     */
    class FragmentArgs(bundle: Bundle = Bundle()) : BundleArgs(bundle) {
        /**
         * A delegated property kept in the bundle, which onCreate reads back through
         * requireArguments.
         */
        var editorConfig by ParcelableArg<StickerBubbleEditorConfig>()
    }
}
