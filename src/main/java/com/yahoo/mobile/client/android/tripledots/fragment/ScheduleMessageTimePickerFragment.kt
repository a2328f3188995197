/*
 * Runs the screen where a host decides whether a draft of message bubbles is sent now or
 * scheduled, and confirms saving the draft. A chosen send time flows from the date picker, through
 * the time picker, into the view model's sendTime LiveData, whose observer rewrites the button
 * label and re-runs updateUIBehavior. That check runs in a lifecycle coroutine and may wait for
 * the view model's scheduled-message list before comparing minutes. The four setters must run
 * before onViewCreated, because that method reads their lateinit fields. Each submit path asks for
 * confirmation in a dialog before posting through the view model with a progress callback.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.format.DateFormat
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.google.android.material.button.MaterialButton
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.google.android.material.switchmaterial.SwitchMaterial
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.getThrottle
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.requireThemedContext
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.Constants
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSDateTimeFormat
import com.yahoo.mobile.client.android.tripledots.TDSInterceptableButton
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.TDSToastType
import com.yahoo.mobile.client.android.tripledots.config.ScheduleMessageTimePickerConfig
import com.yahoo.mobile.client.android.tripledots.delegation.channel.TDSChannelDelegate
import com.yahoo.mobile.client.android.tripledots.factory.DialogueFactory
import com.yahoo.mobile.client.android.tripledots.fragment.navigation.findNavController
import com.yahoo.mobile.client.android.tripledots.fragment.result.FragmentResultManager
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.PendingBubbleTimePickerViewModel
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.PendingBubbleTimePickerViewModelProvider
import com.yahoo.mobile.client.android.tripledots.listener.ProgressCallback
import com.yahoo.mobile.client.android.tripledots.listener.TDSErrorHandler
import com.yahoo.mobile.client.android.tripledots.listener.TDSErrorHandlerFactory
import com.yahoo.mobile.client.android.tripledots.listener.TDSToastPresenter
import com.yahoo.mobile.client.android.tripledots.listener.TDSToastPresenterFactory
import com.yahoo.mobile.client.android.tripledots.model.MessageType
import com.yahoo.mobile.client.android.tripledots.model.ScheduledMessage
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.tracking.ChannelTracker
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.uimodel.DraftBubble
import com.yahoo.mobile.client.android.tripledots.utils.BundleArgs
import com.yahoo.mobile.client.android.tripledots.utils.DefaultViewBindingHolder
import com.yahoo.mobile.client.android.tripledots.utils.ViewBinding
import com.yahoo.mobile.client.android.tripledots.utils.ViewBindingHolder
import com.yahoo.mobile.client.android.tripledots.utils.colorStateList
import com.yahoo.mobile.client.android.tripledots.utils.now
import com.yahoo.mobile.client.android.tripledots.utils.toTimeText
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal class ScheduleMessageTimePickerFragment :
    Fragment(),
    ViewBindingHolder<ScheduleMessageTimePickerFragment.ViewBindingImpl> by DefaultViewBindingHolder() {
    companion object {
        val TAG: String = ScheduleMessageTimePickerFragment::class.java.simpleName
        /**
         * Days added to today to get the latest allowed send day; maxSendTime pins that day to
         * 23:59:59.
         */
        private const val DEFAULT_SCHEDULE_END_DAY_INTERVAL = 29
    }

    /**
     * Bundle-backed argument holder; the config is stored as a Parcelable, and onCreate fails fast
     * when it is absent.
     */
    internal class FragmentArgs(bundle: Bundle = Bundle()) : BundleArgs(bundle) {
        var config: ScheduleMessageTimePickerConfig? by BundleArgs.ParcelableArg()
    }

    private lateinit var channelId: String
    private lateinit var config: ScheduleMessageTimePickerConfig
    /**
     * Bound to this fragment's lifecycle; it logs the send-now and send-scheduled confirmations.
     */
    private val tracker = ChannelTracker(lifecycle)
    private val telemetryTracker = TelemetryTracker()
    private lateinit var channelDelegate: TDSChannelDelegate

    private lateinit var submitText: String
    private lateinit var scheduledSubmitText: String

    /**
     * Stroke colours for the send-time button: the layout's own colour, and the warning colour
     * used when the chosen time is rejected.
     */
    private lateinit var defaultBorderColor: ColorStateList
    private lateinit var warningBorderColor: ColorStateList

    private var toastPresenter: TDSToastPresenter? = null
    private var errorHandler: TDSErrorHandler? = null

    /**
     * Set through setDraftBubble; read for the bubble count in tracking, the lottery-type check
     * and both post calls.
     */
    internal lateinit var draftBubble: DraftBubble
    private lateinit var toastPresenterFactory: TDSToastPresenterFactory
    private lateinit var errorHandlerFactory: TDSErrorHandlerFactory

    /**
     * Created on first access, which happens in onViewCreated, so channelId (set in onCreate) and
     * channelDelegate (set through setChannelDelegate) must already hold values by then.
     */
    internal val viewModel: PendingBubbleTimePickerViewModel by viewModels {
        val channelId = channelId
        val delegate = channelDelegate

        PendingBubbleTimePickerViewModelProvider(channelId, delegate, telemetryTracker)
    }

    /**
     * Local copy of the host's scheduled messages, null until the view model first delivers them.
     * The ten-message switch limit and isSameTime read it.
     */
    internal var scheduledMessages: List<ScheduledMessage>? = null

    /* dialogs */
    private val dialogFactory: DialogueFactory by lazy { DialogueFactory() }

    private val sendingMessageDialogListener = object : DialogueFactory.SimpleDialogueGroupActionButtonClickListener() {
        override fun onPositiveButtonClicked(dialog: Dialog?) {
            // Posts immediately, then logs the current hour of day and how many bubbles the draft
            // holds.
            sendBubble()
            /* track dialog confirmed send now */
            val hourOfDay = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
            tracker.logBroadcastSendNow(hourOfDay, draftBubble.bubbles.size)

            dialog?.dismiss()
        }

        override fun onNegativeButtonClicked(dialog: Dialog?) {
            dialog?.dismiss()
        }
    }

    private val savingDraftDialogListener = object : DialogueFactory.SimpleDialogueGroupActionButtonClickListener() {
        override fun onPositiveButtonClicked(dialog: Dialog?) {
            dialog?.dismiss()
        }

        override fun onNegativeButtonClicked(dialog: Dialog?) {
            dialog?.dismiss()
        }
    }

    private val sendingScheduledMessageDialogListener = object : DialogueFactory.SimpleDialogueGroupActionButtonClickListener() {
        override fun onPositiveButtonClicked(dialog: Dialog?) {
            // Throws IllegalStateException if no send time was ever published; by this point the
            // observer has normally received one.
            val timeToSend = viewModel.sendTime.value ?: error("timeToSend should not be empty")

            // Runs only while the fragment is at least STARTED. It re-runs updateUIBehavior with
            // toasts enabled so a now-stale time is shown as an error. It then repeats the range
            // and conflict checks itself, because updateUIBehavior works in its own coroutine and
            // returns nothing.
            lifecycleScope.launchWhenStarted {
                dialog?.dismiss()
                updateUIBehavior(timeToSend, true)

                if (!isInTimeRange(timeToSend)) return@launchWhenStarted
                if (!isPendingBubbleTimeConflict(timeToSend)) {
                    sendScheduledBubble()
                    /* track dialog confirmed send scheduled */
                    val timeInHour = timeToSend.get(Calendar.HOUR_OF_DAY)
                    val diffTime = timeToSend.timeInMillis - now() /* unit in ms */
                    // Day offset for tracking. For example, 50 hours ahead gives toHours 50 > 24,
                    // so toDays = 2. Ten hours ahead but still today gives 0. Exactly 24 hours
                    // ahead gives 24, which is not > 24 and is not today, so 1.
                    val diffDay = when {
                        TimeUnit.MILLISECONDS.toHours(diffTime) > 24 -> {
                            TimeUnit.MILLISECONDS.toDays(diffTime)
                        }
                        /* same day diff */
                        DateUtils.isToday(timeToSend.timeInMillis) -> {
                            0L
                        }
                        else -> {
                            1L
                        }
                    }
                    tracker.logBroadcastSendScheduled(timeInHour, diffDay, draftBubble.bubbles.size)
                }
            }
        }

        override fun onNegativeButtonClicked(dialog: Dialog?) {
            dialog?.dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.tds_fragment_pending_bubble_time_picker, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments make requireArguments throw, and a missing config hits the error call,
        // so the fragment cannot start without a config.
        config = FragmentArgs(requireArguments()).config
            ?: error("missing config for PendingBubbleTimePickerFragment")
        channelId = config.channelId
        // Runs here so both submit labels exist before the checkedState observer first uses them
        // in onViewCreated.
        obtainAttributesFromTheme()
    }

    override fun onDestroyView() {
        detachViewBinding()
        super.onDestroyView()
    }

    /**
     * This function will be triggered before [onViewCreated], so if
     * we want to make custom inflater here, we need to override this function and create our
     * inflater because we can't update inflater in [onViewCreated]
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        // The cloned inflater carries the withTdsStyle context, so every view inflated in
        // onCreateView picks up the TDS theme.
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        val context = requireContext().withTdsStyle()
        return inflater.cloneInContext(context)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        attachViewBinding(ViewBindingImpl(view))
        // Reads the layout's original stroke so updateUIBehavior can restore it after a warning.
        defaultBorderColor = binding.sendTimeButton.strokeColor
        warningBorderColor = R.color.tds_text_like.colorStateList(requireContext())

        // The toast presenter is attached to this fragment's root view, and the error handler is
        // built on top of it.
        val toastPresenter = toastPresenterFactory.create(view as ViewGroup)
        this.toastPresenter = toastPresenter
        errorHandler = errorHandlerFactory.create(toastPresenter)

        viewModel.sendTime.observe(viewLifecycleOwner) {
            // Converts milliseconds to seconds for toTimeText; for example, 90_000 ms becomes 90.
            binding.sendTimeButton.text = it.timeInMillis.div(1000).toTimeText(TDSDateTimeFormat.YMDHM)
            updateUIBehavior(it)
        }
        binding.sendTimeButton.getThrottle().setOnClickListener {
            // Works on a clone so that changes made inside the pickers never alter the LiveData
            // value. Only a completed time pick calls saveSendingTime, so cancelling either dialog
            // changes nothing.
            val timeToSend = viewModel.sendTime.value?.clone() as? Calendar
                ?: return@setOnClickListener
            launchDatePickerDialog(timeToSend)
        }

        /* override the default send time if the config specifies one */
        val defaultDateTime = config.defaultDateTime
        // Identity comparison with null, which here means the same as a plain null check.
        if (defaultDateTime !== null) {
            viewModel.saveSendingTime(defaultDateTime)
        }

        // Switch on means a scheduled send: the scheduled label is shown and the time controls are
        // fully opaque and enabled. Switch off dims them to 40% and disables the time button.
        viewModel.checkedState.observe(viewLifecycleOwner) {
            if (it) {
                binding.submitBtn.text = scheduledSubmitText
                binding.sendTimeButton.alpha = 1.0f
                binding.sendingDescription.alpha = 1.0f
                binding.sendTimeButton.isEnabled = true
            } else {
                binding.submitBtn.text = submitText
                binding.sendTimeButton.alpha = 0.4f
                binding.sendingDescription.alpha = 0.4f
                binding.sendTimeButton.isEnabled = false
            }
            // Falls back to the current time when no send time has been published yet.
            updateUIBehavior(viewModel.sendTime.value ?: Calendar.getInstance())
        }

        val sendingSwitch = binding.sendingSwitch
        /* a draft containing a lottery collection message cannot be scheduled */
        val canScheduleMessage = !draftBubble.bubbles.any { bubble ->
            val messageType = bubble.message?.content?.messageType ?: return@any false
            MessageType.getType(messageType, bubble.message?.event?.type) == MessageType.CollectionWithLottery
        }
        // The switch is seeded from the config before its listener is attached, so the view
        // model's checked state must be set explicitly on the next line.
        sendingSwitch.isChecked = config.enableSchedule
        viewModel.setCheckedState(sendingSwitch.isChecked)

        // Turning scheduling on is refused when ten or more messages are already scheduled, or
        // when the draft cannot be scheduled. Resetting isChecked to false fires this listener
        // again with false, which reaches the else branch and stores false.
        sendingSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked &&
                (scheduledMessages?.size ?: 0) >= 10
            ) {
                toastPresenter.showToast(
                    TDSToastType.ERROR,
                    string(R.string.tds_pending_bubble_message_limitation_warning, 10)
                )
                sendingSwitch.isChecked = false
            } else if (isChecked && !canScheduleMessage) {
                toastPresenter.showToast(
                    TDSToastType.ERROR,
                    string(R.string.tds_pending_bubble_message_type_warning)
                )
                sendingSwitch.isChecked = false
            } else {
                viewModel.setCheckedState(isChecked)
            }
        }

        // While the loading overlay is visible, it consumes every touch so the controls beneath
        // cannot be used.
        binding.loadingView.setOnTouchListener { _, _ -> true }
        // Starts the loading label at 0 percent.
        binding.loadingText.text = string(R.string.tds_pending_bubble_loading_text, 0)

        binding.submitBtn.getThrottle().setOnClickListener {
            // The delegate can take over the submit tap; a true return stops the dialog from being
            // shown.
            if (channelDelegate
                .onInterceptButtonClicked(TDSInterceptableButton.BroadcastHostChannelSubmitMessageButton)
            ) return@setOnClickListener

            // The stored switch state decides the path: true asks to confirm a scheduled send, and
            // anything else asks to confirm an immediate send.
            if (viewModel.checkedState.value == true) {
                val timeToSend = viewModel.sendTime.value
                    ?: error("timeToSend should not be empty")

                val onTime = timeToSend.timeInMillis.div(1000)
                createAndShowDialog(
                    string(R.string.tds_pending_bubble_scheduling_send_confirm_title),
                    string(
                        R.string.tds_pending_bubble_scheduling_send_confirm_content,
                        onTime.toTimeText(TDSDateTimeFormat.YMDHM)
                    ),
                    sendingScheduledMessageDialogListener,
                    "ScheduleMessageConfirmDialog"
                )
            } else {
                createAndShowDialog(
                    string(R.string.tds_pending_bubble_send_confirm_title),
                    string(R.string.tds_pending_bubble_send_confirm_content),
                    sendingMessageDialogListener,
                    "SaveDraftConfirmDialog"
                )
            }
        }

        // Both buttons of this confirmation only dismiss the dialog.
        binding.saveDraftBtn.getThrottle().setOnClickListener {
            createAndShowDialog(
                string(R.string.tds_pending_bubble_save_draft_confirm_title),
                string(R.string.tds_pending_bubble_save_draft_confirm_content),
                savingDraftDialogListener,
                "SaveDraftConfirmDialog"
            )
        }

        binding.toolbar.setNavigationOnClickListener {
            findNavController().popBackStack()
        }

        viewModel.showLoading.observe(viewLifecycleOwner) {
            binding.loadingView.isVisible = it
        }

        // Fills the scheduledMessages cache used by the switch's limit check.
        viewModel.scheduledMessages.observe(
            viewLifecycleOwner,
            object : Observer<List<ScheduledMessage>?> {
                override fun onChanged(value: List<ScheduledMessage>?) {
                    scheduledMessages = value
                    // This is a one-shot observer. Only the first delivered list is stored, and
                    // only this observer is removed from the LiveData.
                    viewModel.scheduledMessages.removeObserver(this)
                }
            }
        )

        // Requests the pending bubbles from the view model; the observers registered above react
        // to what it publishes.
        viewModel.loadAllPendingBubbles()
    }

    /**
     * This setter and the three below must be called before onViewCreated, which dereferences all
     * four lateinit fields.
     */
    fun setChannelDelegate(delegate: TDSChannelDelegate) {
        channelDelegate = delegate
    }

    fun setDraftBubble(bubble: DraftBubble) {
        draftBubble = bubble
    }

    fun setErrorHandlerFactory(errorHandlerFactory: TDSErrorHandlerFactory) {
        this.errorHandlerFactory = errorHandlerFactory
    }

    fun setToastPresenterFactory(toastPresenterFactory: TDSToastPresenterFactory) {
        this.toastPresenterFactory = toastPresenterFactory
    }

    /**
     * Days before the view model's default send time cannot be picked. Choosing a date writes
     * year, month and day into the clone and chains straight into the time picker.
     */
    private fun launchDatePickerDialog(timeToSend: Calendar) {
        DatePickerDialog(
            requireThemedContext(),
            DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                timeToSend.set(Calendar.YEAR, year)
                timeToSend.set(Calendar.MONTH, month)
                timeToSend.set(Calendar.DAY_OF_MONTH, dayOfMonth)

                launchTimePickerDialog(timeToSend)
            },
            timeToSend.get(Calendar.YEAR),
            timeToSend.get(Calendar.MONTH),
            timeToSend.get(Calendar.DAY_OF_MONTH)
        ).also {
            // minDate is taken from the view model's default send time, so no earlier day appears
            // in the calendar.
            it.datePicker.minDate = viewModel.getDefaultSendTime().timeInMillis
        }.show()
    }

    private fun launchTimePickerDialog(sendTime: Calendar) {
        TimePickerDialog(
            requireThemedContext(),
            TimePickerDialog.OnTimeSetListener { _, hourOfDay, minute ->
                sendTime.set(Calendar.HOUR_OF_DAY, hourOfDay)
                sendTime.set(Calendar.MINUTE, minute)
                // Seconds and milliseconds are cleared so that saved times fall on whole minutes,
                // the same precision isSameTime uses for its comparison.
                sendTime.set(Calendar.SECOND, 0)
                sendTime.set(Calendar.MILLISECOND, 0)
                // Publishing here triggers the sendTime observer, which refreshes the label and
                // validation.
                viewModel.saveSendingTime(sendTime)
            },
            sendTime.get(Calendar.HOUR_OF_DAY),
            sendTime.get(Calendar.MINUTE),
            DateFormat.is24HourFormat(requireContext())
        ).show()
    }

    @SuppressLint("ResourceType")
    private fun obtainAttributesFromTheme() {
        val context = requireThemedContext()
        // Indexes 0 and 1 in the typed array follow the order of this array. A theme that leaves
        // either attribute unset falls back to the default send or send-later string.
        val attrs = intArrayOf(
            R.attr.tdsScheduleTimePickerSubmitText,
            R.attr.tdsScheduleTimePickerScheduledSubmitText
        )
        context.obtainStyledAttributes(attrs).apply {
            submitText = getString(0) ?: string(R.string.tds_btn_send)
            scheduledSubmitText = getString(1) ?: string(R.string.tds_btn_send_future)
            // Releases the TypedArray once both strings have been read.
            recycle()
        }
    }

    private fun moveToPendingBubblePagerFragment() {
        // Pops back to the entry tagged for the channel, then posts a result under TAG. The new
        // args instance gets a fresh Bundle with no config, so the bundle sent is empty.
        findNavController().popBackStack("pop_back_tag_back_to_channel")
        val args = FragmentArgs::class.java.newInstance()
        FragmentResultManager.setFragmentResult(TAG, args.bundle)
    }

    internal fun sendBubble() {
        viewModel.postBubble(
            draftBubble,
            object : ProgressCallback<Unit> {
                // Updates both the percentage label and the progress ring, animating the ring.
                override fun onProgressUpdated(percentage: Int) {
                    binding.loadingText.text =
                        string(R.string.tds_pending_bubble_loading_text, percentage)
                    binding.loadingProgressIndicator.setProgressCompat(percentage, true)
                }

                override fun onSuccess(response: Unit) {
                    findNavController().popBackStack("pop_back_tag_back_to_channel")
                }

                override fun onFailure(throwable: Throwable) {
                    // Skips the callback once the fragment is detached, since the error handler
                    // and logging belong to a screen that is gone.
                    if (!isAdded) return
                    TDSLog.e(TAG, throwable.getStackTraceString())
                    errorHandler?.onError(throwable)
                }
            }
        )
    }

    internal fun sendScheduledBubble() {
        viewModel.postScheduleBubble(
            draftBubble,
            object : ProgressCallback<Unit> {
                // The scheduled path only moves the ring; the label stays at its last text.
                override fun onProgressUpdated(percentage: Int) {
                    binding.loadingProgressIndicator.progress = percentage
                }

                override fun onSuccess(response: Unit) {
                    // Unlike the send-now path, success also reports a result through
                    // moveToPendingBubblePagerFragment.
                    moveToPendingBubblePagerFragment()
                }

                override fun onFailure(throwable: Throwable) {
                    if (!isAdded) return
                    TDSLog.e(TAG, throwable.getStackTraceString())
                    errorHandler?.onError(throwable)
                }
            }
        )
    }

    /**
     * Rebuilds each scheduled time from its milliseconds, clears seconds and milliseconds, and
     * compares it with the candidate using Calendar equality. A match means another message
     * already uses that minute. A null cache yields false.
     */
    internal fun isSameTime(calendar: Calendar): Boolean {
        scheduledMessages?.forEach {
            val scheduledTime = Calendar.getInstance()
            scheduledTime.timeInMillis = it.timeToSend
            scheduledTime.set(Calendar.SECOND, 0)
            scheduledTime.set(Calendar.MILLISECOND, 0)
            if (scheduledTime == calendar) {
                return true
            }
        }
        return false
    }

    /**
     * Both bounds are exclusive. With the time at 10:00:30, the minimum is 10:04:00 plus leftover
     * milliseconds. Since picked times have zero seconds and zero milliseconds, 10:04 fails and
     * 10:05 is the earliest time that passes.
     */
    internal fun isInTimeRange(sendTime: Calendar): Boolean {
        val minTime = minSendTime()
        val maxTime = maxSendTime()
        return sendTime.after(minTime) && sendTime.before(maxTime)
    }

    /**
     * The max available time that user can send the message
     */
    private fun maxSendTime(): Calendar {
        // Only seconds are set here; milliseconds keep the current clock's value.
        return Calendar.getInstance().apply {
            add(Calendar.DAY_OF_MONTH, DEFAULT_SCHEDULE_END_DAY_INTERVAL)
            set(Calendar.HOUR_OF_DAY, 23)
            set(Calendar.MINUTE, 59)
            set(Calendar.SECOND, 59)
        }
    }

    /**
     *  The min available time that user can send the message
     */
    private fun minSendTime(): Calendar {
        return Calendar.getInstance().apply {
            add(Calendar.MINUTE, 4)
            set(Calendar.SECOND, 0)
        }
    }

    /**
     * Runs in a lifecycle coroutine because the conflict check may suspend until the scheduled
     * list arrives. On success, it restores the normal stroke and description. Otherwise it shows
     * the first matching warning: too early, then too late, then a minute conflict.
     */
    internal fun updateUIBehavior(sendTime: Calendar, showToast: Boolean = false) {
        lifecycleScope.launchWhenStarted {
            val isTimeConflict = isPendingBubbleTimeConflict(sendTime)
            if (isInTimeRange(sendTime) && !isTimeConflict) {
                binding.submitBtn.isEnabled = true
                binding.sendTimeButton.strokeColor = defaultBorderColor
                binding.warningText.isGone = true
                binding.sendingDescription.isVisible = true
            } else {
                // An invalid time blocks submitting only when scheduling is on; an immediate send
                // does not use the chosen time.
                binding.submitBtn.isEnabled = viewModel.checkedState.value != true
                binding.sendTimeButton.strokeColor = warningBorderColor
                binding.sendingDescription.isGone = true

                val minTime = minSendTime()
                val maxTime = maxSendTime()
                when {
                    sendTime.before(minTime) -> {
                        updateWarningUI(string(R.string.tds_pending_bubble_before_time_range_warning), showToast)
                    }
                    sendTime.after(maxTime) -> {
                        updateWarningUI(string(R.string.tds_pending_bubble_after_time_range_warning), showToast)
                    }
                    isTimeConflict -> {
                        updateWarningUI(string(R.string.tds_pending_bubble_time_conflict_warning), showToast)
                    }
                }
            }
        }
    }

    /**
     * Always updates the inline warning; a toast is added only for checks made after the user
     * confirms.
     */
    private fun updateWarningUI(text: String, showToast: Boolean) {
        binding.warningText.isVisible = true
        binding.warningText.text = text
        if (showToast) {
            val type = TDSToastType.ERROR
            toastPresenter?.showToast(type, text)
        }
    }

    /**
     * Resolves to false during functional tests. If the view model has no list yet, it attaches a
     * one-shot observer to the view lifecycle and resumes once the first list arrives, also
     * caching it. Otherwise it resumes at once. It must run while the view exists, because
     * viewLifecycleOwner is read.
     */
    internal suspend fun isPendingBubbleTimeConflict(calendar: Calendar): Boolean {
        return suspendCoroutine { continuation ->
            if (Constants.isFunctionalTest()) {
                continuation.resume(false)
            } else {
                if (viewModel.scheduledMessages.value == null) {
                    viewModel.scheduledMessages.observe(
                        viewLifecycleOwner,
                        object : Observer<List<ScheduledMessage>?> {
                            override fun onChanged(value: List<ScheduledMessage>?) {
                                scheduledMessages = value
                                viewModel.scheduledMessages.removeObserver(this)
                                continuation.resume(isSameTime(calendar))
                            }
                        }
                    )
                } else {
                    continuation.resume(isSameTime(calendar))
                }
            }
        }
    }

    /**
     * Builds a two-button OK/Cancel dialog and shows it in the child fragment manager under the
     * given tag, so the dialog's lifetime follows this fragment.
     */
    internal fun createAndShowDialog(
        title: String,
        subtitle: String,
        listener: DialogueFactory.SimpleDialogueGroupActionButtonClickListener,
        tag: String
    ) {
        dialogFactory.createDialogueBuilder(requireThemedContext())
            .setTitle(title)
            .setSubtitle(subtitle)
            .setPositiveButtonText(string(R.string.tds_btn_ok))
            .setNegativeButtonText(string(R.string.tds_btn_cancel))
            .setGroupActionButtonClickListener(listener)
            .build()
            .show(childFragmentManager, tag)
    }

    /**
     * Looks up every view once, when the binding is created; a view with a different type throws
     * ClassCastException during onViewCreated.
     */
    internal class ViewBindingImpl(view: View) : ViewBinding(view) {
        val sendTimeButton = get(R.id.tds_btn_fragment_pending_bubble_end_time) as MaterialButton
        val sendingSwitch = get(R.id.tds_pending_switch) as SwitchMaterial
        val sendingDescription = get(R.id.tds_pending_bubble_description) as TextView
        val toolbar = get(R.id.tds_toolbar) as Toolbar
        val submitBtn = get(R.id.tds_submit) as MaterialButton
        val saveDraftBtn = get(R.id.tds_save_draft) as MaterialButton
        val warningText = get(R.id.tds_pending_bubble_warning) as TextView
        val loadingProgressIndicator = get(R.id.tds_loading_progress) as CircularProgressIndicator
        val loadingText = get(R.id.tds_loading_progress_text) as TextView
        val loadingView: View = get(R.id.tds_loading_view_container)
    }
}
