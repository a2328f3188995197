/*
 * Runs a screen for editing the subjects of four coloured channel tags: red, yellow, blue and
 * green. When the view is created it fetches the user attributes from the view model, caches them
 * in remoteUserAttributes and fills the tag views. Each text change records an edited entry in
 * currentUserAttributes and enables submit only while no edited subject is empty. Submit merges
 * the edits into the fetched list and passes it to saveUserAttributes. The submitReady observer
 * then shows an error toast, or publishes the response through FragmentResultManager under TAG and
 * pops the back stack.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Button
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.requireThemedContext
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSChannelTag
import com.yahoo.mobile.client.android.tripledots.TDSToastType
import com.yahoo.mobile.client.android.tripledots.fragment.navigation.findNavController
import com.yahoo.mobile.client.android.tripledots.fragment.result.FragmentResultManager
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.ChannelAttrTagEditViewModel
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.ChannelAttrTagEditViewModelProvider
import com.yahoo.mobile.client.android.tripledots.listener.TDSToastPresenter
import com.yahoo.mobile.client.android.tripledots.listener.TDSToastPresenterFactory
import com.yahoo.mobile.client.android.tripledots.model.TDSUserAttributes
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.ui.TagEditView
import com.yahoo.mobile.client.android.tripledots.utils.DefaultViewBindingHolder
import com.yahoo.mobile.client.android.tripledots.utils.KeyboardUtils
import com.yahoo.mobile.client.android.tripledots.utils.ViewBinding
import com.yahoo.mobile.client.android.tripledots.utils.ViewBindingHolder

/**
 * setTelemetryTracker and setToastPresenterFactory must be called before viewModel is first read,
 * because the provider is built from whatever values the fields hold at that moment.
 */
class ChannelAttrTagEditFragment : Fragment(), ViewBindingHolder<ChannelAttrTagEditFragment.ViewBindingImpl> {
    /**
     * The back button, submit button and loading stub are looked up when the binding is
     * constructed. The lateinit fields are assigned later in onViewCreated and initTag, and
     * reading one before that throws UninitializedPropertyAccessException.
     */
    class ViewBindingImpl(view: View) : ViewBinding(view) {
        val backBtn: ImageView = get(R.id.tds_channel_attr_edit_tag_back_button)
        val submitBtn: Button = get(R.id.tds_channel_attr_tag_edit_submit_button)
        val loadingViewStub: ViewStub = get(R.id.tds_channel_attr_edit_tag_loading_view_stub)
        lateinit var loadingView: View
        lateinit var redTag: TagEditView
        lateinit var yellowTag: TagEditView
        lateinit var blueTag: TagEditView
        lateinit var greenTag: TagEditView
        lateinit var toastPresenter: TDSToastPresenter
    }

    companion object {
        const val TAG = "ChannelAttrTagEditFragment"
    }

    private var telemetryTracker: TelemetryTracker? = null

    private var toastPresenterFactory: TDSToastPresenterFactory? = null

    private val viewBindingDelegate = DefaultViewBindingHolder<ViewBindingImpl>()

    /**
     * Holds the latest list emitted by fetchUserAttribute and is replaced whole on each emission.
     * The text listeners look up and mutate these same objects, so edits also change the entries
     * here.
     */
    private val remoteUserAttributes = ArrayList<TDSUserAttributes>()
    /**
     * Has at most one entry per tag, added on that tag's first text change. Insertion order is
     * kept, so new tags are appended on submit in the order they were first edited. An empty map
     * means nothing was edited.
     */
    internal val currentUserAttributes = LinkedHashMap<TDSChannelTag, TDSUserAttributes>()

    /**
     * The factory lambda runs only when the view model is first created, so later calls to the
     * setters do not reach an existing view model.
     */
    private val viewModel: ChannelAttrTagEditViewModel by viewModels {
        ChannelAttrTagEditViewModelProvider(
            telemetryTracker,
            toastPresenterFactory
        )
    }

    fun setTelemetryTracker(telemetryTracker: TelemetryTracker?) {
        this.telemetryTracker = telemetryTracker
    }

    fun setToastPresenterFactory(factory: TDSToastPresenterFactory?) {
        toastPresenterFactory = factory
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.tds_fragment_channel_attr_edit_tag, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        detachViewBinding()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        // Missing arguments give null, and a missing key reads as 0. Both end up passing null to
        // withTdsStyle, so 0 means "no explicit theme".
        val themeId = arguments?.getInt("arg_theme_id")
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        val inflaterContext = requireContext().withTdsStyle(
            if (themeId == 0) null else themeId
        )
        // Cloning the inflater makes every view inflated by this fragment use the themed context.
        return inflater.cloneInContext(inflaterContext)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        attachViewBinding(ViewBindingImpl(view))
        // Fails fast when no factory was supplied, because initTag and the error path both need a
        // presenter.
        binding.toastPresenter =
            viewModel.toastPresenterFactory?.create(view as ViewGroup)
                ?: throw IllegalStateException("toastPresenterFactory should not be null")

        // Must run after toastPresenter is assigned, since every tag view's setup receives
        // binding.toastPresenter.
        initTag(view)

        binding.backBtn.setOnClickListener {
            findNavController().onBackPressedDispatcher.onBackPressed()
        }

        binding.submitBtn.setOnClickListener {
            // Example: remote holds RED "a" and YELLOW "b", and the user sets yellow to "c" and
            // green to "d". The list starts as [RED a, YELLOW b]. YELLOW is found and gets "c",
            // and GREEN is not found so it is appended, giving [RED a, YELLOW c, GREEN d].
            if (currentUserAttributes.isNotEmpty()) {
                val userAttributes = mutableListOf<TDSUserAttributes>()

                if (remoteUserAttributes.isNotEmpty()) {
                    userAttributes.addAll(remoteUserAttributes)
                }

                currentUserAttributes.entries.forEach {
                    // findLast means that if the fetched list holds a tag twice, only its last
                    // occurrence receives the edited subject.
                    val remoteData = userAttributes.findLast { attr ->
                        attr.tag == it.key
                    }
                    if (remoteData != null) {
                        remoteData.subject = it.value.subject
                    } else {
                        userAttributes.add(it.value)
                    }
                }

                viewModel.saveUserAttributes(userAttributes)
            } else {
                // With no edits, submit behaves like the back button and goes through the
                // confirmation callback below.
                findNavController().onBackPressedDispatcher.onBackPressed()
            }
        }

        // The stub is inflated once and hidden. Because the loading view is clickable, it absorbs
        // taps on the views underneath while it is shown.
        binding.loadingView = binding.loadingViewStub.inflate().also {
            it.visibility = View.GONE
            it.isClickable = true
        }

        viewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
            binding.loadingView.visibility = if (isLoading == true) View.VISIBLE else View.GONE
        }

        // Each emission resets the cache and repaints the tag views. Tags missing from the
        // emission keep whatever text they already show.
        viewModel.fetchUserAttribute().observe(
            viewLifecycleOwner,
            { userAttributes ->
                remoteUserAttributes.apply {
                    clear()
                    addAll(userAttributes)
                }
                updateTagUI(userAttributes)
            }
        )

        viewModel.submitReady.observe(viewLifecycleOwner, onSubmitResultReady)

        // Sends an empty result Bundle under TAG so the listener is notified even when nothing was
        // saved, then hides the keyboard and leaves.
        fun dismissAlertDialog() {
            KeyboardUtils.hideSoftInput(view)
            FragmentResultManager.setFragmentResult(TAG, Bundle())
            findNavController().popBackStack()
        }

        findNavController().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Ask for confirmation when there are edited or empty tags
                    if (hasEmptyTag() || currentUserAttributes.isNotEmpty()) {
                        // OK discards the edits and leaves through dismissAlertDialog. Cancel has
                        // no listener, so it only closes the dialog and keeps the screen open.
                        val dialog: AlertDialog = MaterialAlertDialogBuilder(requireThemedContext())
                            .setPositiveButton(
                                string(R.string.tds_btn_ok)
                            ) { _: DialogInterface?, id: Int ->
                                dismissAlertDialog()
                            }
                            .setNegativeButton(string(R.string.tds_btn_cancel), null)
                            .setMessage(string(R.string.tds_user_attr_tag_dialog_message))
                            .create()

                        dialog.show()
                    } else {
                        dismissAlertDialog()
                    }
                }
            }
        )
    }

    /**
     * This is a property initializer, so it exists from construction and is ready before
     * onViewCreated registers it. On error the screen stays open, so the user can correct the tags
     * and submit again.
     */
    private val onSubmitResultReady: Observer<Throwable?> = Observer { e ->
        if (e != null) {
            binding.toastPresenter.showToast(
                TDSToastType.ERROR,
                string(R.string.tds_user_attr_tag_error_message)
            )
            telemetryTracker?.logUiEvent(message = "custom tag set Failed", tag = TAG)
        } else {
            view?.let { KeyboardUtils.hideSoftInput(it) }
            // The response is copied into an ArrayList because putParcelableArrayList only accepts
            // that type. A null response becomes an empty list.
            val result = Bundle().apply {
                putParcelableArrayList(
                    "arg_result",
                    ArrayList(
                        viewModel.responseUserAttributes.value ?: emptyList()
                    )
                )
            }
            FragmentResultManager.setFragmentResult(TAG, result)
            findNavController().popBackStack()
        }
    }

    /**
     * The binding is valid from this call in onViewCreated until detachViewBinding in
     * onDestroyView. Listeners and observers that read binding depend on that window.
     */
    override fun attachViewBinding(viewBinding: ViewBindingImpl) {
        viewBindingDelegate.attachViewBinding(viewBinding)
    }

    override fun detachViewBinding() {
        viewBindingDelegate.detachViewBinding()
    }

    override val binding: ViewBindingImpl
        get() = viewBindingDelegate.binding

    /**
     * Only edited tags are checked, so untouched tags never count as empty. For example, clearing
     * red to "" returns true, which disables submit and makes back ask for confirmation.
     */
    internal fun hasEmptyTag(): Boolean {
        return currentUserAttributes.any { it.value.subject.isEmpty() }
    }

    /**
     * Each of the four blocks below follows the same pattern with a different view, icon, label
     * and tag constant.
     */
    private fun initTag(root: View) {
        binding.redTag = root.findViewById(R.id.tds_channel_attr_tag_red)
        binding.redTag.setup(
            binding.toastPresenter,
            R.drawable.tds_vt_ic_tag_red,
            string(R.string.tds_user_attr_tag_red),
            object : TagEditView.InputTextChangedListener {
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // This reuses the fetched object for the colour, or creates a new one whose
                    // default subject is the localized colour name. That default is overwritten at
                    // once by the typed text.
                    val redTagItem = remoteUserAttributes
                        .find { it.tag == TDSChannelTag.RED }
                        ?: TDSUserAttributes(
                            TDSChannelTag.RED,
                            string(R.string.tds_user_attr_tag_red)
                        )
                    redTagItem.subject = s.toString()
                    // The same object goes into the map, so later keystrokes replace the entry and
                    // never duplicate it.
                    currentUserAttributes[redTagItem.tag] = redTagItem
                    // Submit is re-evaluated on every keystroke across all edited tags, not just
                    // this one.
                    binding.submitBtn.isEnabled = hasEmptyTag().not()
                }
            }
        )

        binding.yellowTag = root.findViewById(R.id.tds_channel_attr_tag_yellow)
        binding.yellowTag.setup(
            binding.toastPresenter,
            R.drawable.tds_vt_ic_tag_yellow,
            string(R.string.tds_user_attr_tag_yellow),
            object : TagEditView.InputTextChangedListener {
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // This mirrors the red lookup. A fetched yellow entry is mutated in place,
                    // otherwise a new one is created.
                    val yellowTagItem = remoteUserAttributes
                        .find { it.tag == TDSChannelTag.YELLOW }
                        ?: TDSUserAttributes(
                            TDSChannelTag.YELLOW,
                            string(R.string.tds_user_attr_tag_yellow)
                        )
                    yellowTagItem.subject = s.toString()
                    currentUserAttributes[yellowTagItem.tag] = yellowTagItem
                    binding.submitBtn.isEnabled = hasEmptyTag().not()
                }
            }
        )

        binding.blueTag = root.findViewById(R.id.tds_channel_attr_tag_blue)
        binding.blueTag.setup(
            binding.toastPresenter,
            R.drawable.tds_vt_ic_tag_blue,
            string(R.string.tds_user_attr_tag_blue),
            object : TagEditView.InputTextChangedListener {
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // This mirrors the red lookup, using the blue constant and label.
                    val blueTagItem = remoteUserAttributes
                        .find { it.tag == TDSChannelTag.BLUE }
                        ?: TDSUserAttributes(
                            TDSChannelTag.BLUE,
                            string(R.string.tds_user_attr_tag_blue)
                        )
                    blueTagItem.subject = s.toString()
                    currentUserAttributes[blueTagItem.tag] = blueTagItem
                    binding.submitBtn.isEnabled = hasEmptyTag().not()
                }
            }
        )

        // This is the last tag view. After this block all four lateinit tag fields are assigned,
        // which updateTagUI relies on.
        binding.greenTag = root.findViewById(R.id.tds_channel_attr_tag_green)
        binding.greenTag.setup(
            binding.toastPresenter,
            R.drawable.tds_vt_ic_tag_green,
            string(R.string.tds_user_attr_tag_green),
            object : TagEditView.InputTextChangedListener {
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // This mirrors the red lookup, using the green constant and label.
                    val greenTagItem = remoteUserAttributes
                        .find { it.tag == TDSChannelTag.GREEN }
                        ?: TDSUserAttributes(
                            TDSChannelTag.GREEN,
                            string(R.string.tds_user_attr_tag_green)
                        )
                    greenTagItem.subject = s.toString()
                    currentUserAttributes[greenTagItem.tag] = greenTagItem
                    binding.submitBtn.isEnabled = hasEmptyTag().not()
                }
            }
        )
    }

    /**
     * Routes each fetched attribute to the view for its tag. Tags outside the four colours are
     * ignored, and a duplicate tag updates the same view again, so the later one wins.
     */
    private fun updateTagUI(userAttributes: List<TDSUserAttributes>) {

        userAttributes.forEach {

            when (it.tag) {
                TDSChannelTag.RED -> binding.redTag.updateUI(it)
                TDSChannelTag.YELLOW -> binding.yellowTag.updateUI(it)
                TDSChannelTag.BLUE -> binding.blueTag.updateUI(it)
                TDSChannelTag.GREEN -> binding.greenTag.updateUI(it)
                else -> { /* no-op */
                }
            }
        }
    }
}
