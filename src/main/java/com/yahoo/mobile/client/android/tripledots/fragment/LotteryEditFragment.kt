package com.yahoo.mobile.client.android.tripledots.fragment

import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Button
import android.widget.ScrollView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import com.google.android.material.button.MaterialButton
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.requireThemedContext
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSDateTimeFormat
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.TDSToastType
import com.yahoo.mobile.client.android.tripledots.config.LotteryEditorConfig
import com.yahoo.mobile.client.android.tripledots.factory.DialogueFactory
import com.yahoo.mobile.client.android.tripledots.fragment.navigation.findNavController
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.LotteryEditViewModel
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.LotteryEditViewModelProvider
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.LotteryResult
import com.yahoo.mobile.client.android.tripledots.listener.TDSToastPresenter
import com.yahoo.mobile.client.android.tripledots.listener.TDSToastPresenterFactory
import com.yahoo.mobile.client.android.tripledots.model.getFirstError
import com.yahoo.mobile.client.android.tripledots.model.getFirstErrorCode
import com.yahoo.mobile.client.android.tripledots.model.getFirstErrorMessage
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.ui.LotteryPrizeGroupView
import com.yahoo.mobile.client.android.tripledots.utils.BundleArgs
import com.yahoo.mobile.client.android.tripledots.utils.DefaultViewBindingHolder
import com.yahoo.mobile.client.android.tripledots.utils.KeyboardUtils
import com.yahoo.mobile.client.android.tripledots.utils.ViewBinding
import com.yahoo.mobile.client.android.tripledots.utils.ViewBindingHolder
import com.yahoo.mobile.client.android.tripledots.utils.toSeconds
import com.yahoo.mobile.client.android.tripledots.utils.toTimeText
import java.util.Calendar

class LotteryEditFragment : TDSBubbleEditorFragment(),
    ViewBindingHolder<LotteryEditFragment.ViewBindingImpl> by DefaultViewBindingHolder() {

    companion object {
        internal val TAG = LotteryEditFragment::class.java.simpleName
    }

    /**
     * viewModels is lazy, so tracker is already set when the provider is built on first access.
     */
    internal val viewModel: LotteryEditViewModel by viewModels {
        LotteryEditViewModelProvider(tracker)
    }

    internal val tracker = TelemetryTracker()

    private lateinit var config: LotteryEditorConfig

    private lateinit var dialogFactory: DialogueFactory

    internal lateinit var toastPresenterFactory: TDSToastPresenterFactory

    fun setToastPresenterFactory(factory: TDSToastPresenterFactory) {
        toastPresenterFactory = factory
    }

    class ViewBindingImpl(view: View) : ViewBinding(view) {
        val submitButton: Button = get(R.id.tds_btn_fragment_lottery_edit_submit)

        val lotteryPrizeGroupView: LotteryPrizeGroupView = get(R.id.tds_vg_fragment_lottery_edit_item_container)

        val scrollView: ScrollView = get(R.id.tds_fragment_lottery_edit_scroll_view)

        val endTimeButton: MaterialButton = get(R.id.tds_btn_fragment_lottery_edit_end_time)

        val loadingViewStub: ViewStub = get(R.id.tds_vg_fragment_lottery_edit_loading_stub)

        lateinit var loadingView: View

        lateinit var toastPresenter: TDSToastPresenter
    }

    class FragmentArgs(bundle: Bundle = Bundle()) : BundleArgs(bundle) {

        var editorConfig by ParcelableArg<com.yahoo.mobile.client.android.tripledots.config.LotteryEditorConfig?>()
    }

    private val onPrizeItemDeleteError = {
        binding.toastPresenter.showToast(
            TDSToastType.ERROR,
            string(R.string.tds_lottery_at_least_one_award)
        )
    }

    private val notifyMoreThanPrizeLimitation = {
        binding.toastPresenter.showToast(
            TDSToastType.ERROR,
            string(R.string.tds_lottery_cannot_add_more_award)
        )
    }

    /**
     * The throwable may be null, in which case the generic edit error message is shown. The
     * loading view is hidden as well.
     */
    private val onSubmitErrorOccurred = { throwable: Throwable? ->
        TDSLog.e(
            TAG,
            "Lottery submit error: ${throwable?.getFirstError()} " +
                    "error code: ${throwable?.getFirstErrorCode()}"
        )
        TDSLog.e(TAG, "${throwable?.getStackTraceString()}")
        val errorMessage = throwable?.getFirstErrorMessage()
            ?: string(R.string.tds_lottery_edit_error_message)
        binding.toastPresenter.showToast(TDSToastType.ERROR, errorMessage)
        binding.loadingView.visibility = View.GONE
    }

    private val lotteryPrizeGroupListener =
        object : LotteryPrizeGroupView.LotteryPrizeGroupListener {

            override fun onLotteryItemAdded() {
                viewModel.onLotteryItemAdded()
            }

            override fun onLotteryItemRemoved(index: Int) {
                viewModel.onLotteryItemRemoved(index)
            }

            override fun onValueChanged(
                index: Int,
                type: LotteryPrizeGroupView.Field,
                value: String
            ) {
                viewModel.onValueChanged(index, type, value)
            }

            // This only informs the user and leaves the view model untouched.
            override fun quantityNotInRanged() {
                binding.toastPresenter.showToast(
                    TDSToastType.ERROR,
                    string(R.string.tds_lottery_amount_limit)
                )

            }
        }

    private val onSubmitButtonClicked: View.OnClickListener =
        View.OnClickListener { _ ->
            val endDateTime = viewModel.endTime.value ?: return@OnClickListener
            // With no end time the click does nothing. The loading view shown here is hidden on
            // Success, on Error and in onSubmitErrorOccurred.
            binding.loadingView.visibility = View.VISIBLE
            // The end time is sent in seconds, with the min and max thresholds from the editor
            // config.
            viewModel.postLottery(
                endTime = endDateTime.timeInMillis.toSeconds(),
                minEndTime = config.endMinTimeThreshold,
                maxEndTime = config.endMaxTimeThreshold
            ).observe(viewLifecycleOwner, Observer { result ->
                when (result) {
                    is LotteryResult.Success -> {
                        TDSLog.d(
                            TAG,
                            "Lottery submit result: status: ${result.lottery.status} " +
                                    "lottery id: ${result.lottery.id}"
                        )
                        binding.loadingView.visibility = View.GONE
                        listener.onDataCreated(result.lottery.clone())
                        // An empty or null id is only logged. The lottery is still passed to the
                        // listener above.
                        if (result.lottery.id.isNullOrEmpty())
                            tracker.logUiEvent(
                                message = "Lottery id is invalid",
                                cid = TAG
                            )
                    }
                    is LotteryResult.Error -> {
                        binding.toastPresenter.showToast(
                            TDSToastType.ERROR,
                            result.message
                        )
                        binding.loadingView.visibility = View.GONE
                    }
                }
            })
            // This runs as soon as the request is posted, not when the result arrives.
            hideSoftInput()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // editorConfig is nullable in FragmentArgs. This fragment cannot run without it.
        config = FragmentArgs(requireArguments()).editorConfig
            ?: throw IllegalStateException("missing config for LotteryEditFragment")

        viewModel.onPrizeItemDeleteError = onPrizeItemDeleteError
        viewModel.notifyMoreThanPrizeLimitation = notifyMoreThanPrizeLimitation
        viewModel.onSubmitErrorOccurred = onSubmitErrorOccurred
        // This callback is tied to this fragment's lifecycle and always enabled, so every back
        // press goes through the unsaved-changes check.
        findNavController().onBackPressedDispatcher.addCallback(this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    dismissWithSubmitCheck()
                }
            })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.tds_fragment_lottery_edit,
            container,
            false
        )
    }

    /**
     * Callbacks and the prize view are cleared while binding is still attached. The lambdas use
     * binding, which detachViewBinding releases.
     */
    override fun onDestroyView() {
        binding.lotteryPrizeGroupView.clear()
        viewModel.onPrizeItemDeleteError = null
        viewModel.notifyMoreThanPrizeLimitation = null
        viewModel.onSubmitErrorOccurred = null
        detachViewBinding()
        super.onDestroyView()
    }

    /**
     * Views are inflated with the TDS style, so theme attributes such as tdsPrimaryColor resolve.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        return super.onGetLayoutInflater(savedInstanceState).cloneInContext(
            requireContext().withTdsStyle()
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        attachViewBinding(ViewBindingImpl(view))
        view.findViewById<Toolbar>(R.id.tds_lottery_edit_toolbar)
            .setNavigationOnClickListener {
                dismissWithSubmitCheck()
            }
        // The root view must be a ViewGroup. This is created before any toast can be requested.
        binding.toastPresenter = toastPresenterFactory.create(view as ViewGroup)
        dialogFactory = DialogueFactory()

        // A ViewStub can be inflated only once, so the inflated view is kept and toggled through
        // visibility.
        binding.loadingView = binding.loadingViewStub.inflate().apply {
            visibility = View.GONE
        }

        val submitButton = binding.submitButton
        submitButton.setOnClickListener(onSubmitButtonClicked)

        val lotteryPrizeGroupView = binding.lotteryPrizeGroupView
        lotteryPrizeGroupView.setLotteryPrizeGroupListener(lotteryPrizeGroupListener)

        // time
        val endTimeButton = binding.endTimeButton
        endTimeButton.apply {
            setOnClickListener {
                // The calendar is cloned so the pickers edit a copy. The LiveData value changes
                // only when saveEndTime runs after both dialogs finish.
                viewModel.endTime.value?.let { endTime ->
                    val calendar = endTime.clone() as Calendar
                    // A click that arrives after the fragment has stopped opens no dialog.
                    if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED))
                        launchDatePickerDialog(calendar)
                }
            }
        }

        viewModel.endTime.observe(viewLifecycleOwner, Observer {
            // The value is in milliseconds and toTimeText takes seconds. For example, 90_000 ms
            // becomes 90.
            endTimeButton.text = (it.timeInMillis / 1000)
                .toTimeText(TDSDateTimeFormat.YMDHM)
        })

        viewModel.lotteryPrizeList.observe(viewLifecycleOwner, Observer {
            lotteryPrizeGroupView.bindData(it)
            val scrollView = binding.scrollView
            // The scroll is posted so it runs after the new items are laid out. It is skipped when
            // the fragment is not resumed.
            scrollView.post {
                if (isResumed) {
                    scrollView.fullScroll(View.FOCUS_DOWN)
                }
            }
        })

        //  Set button states according to prize list status
        viewModel.isPrizeListValid().observe(viewLifecycleOwner, Observer {
            // Enabled and activated both track prize-list validity.
            submitButton.isEnabled = it
            submitButton.isActivated = it
        })

        // styling
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            val styledAttributes = requireThemedContext()
                .obtainStyledAttributes(intArrayOf(R.attr.tdsPrimaryColor))

            // A negative attribute matches "not enabled". The first matching state wins, so keep
            // this order.
            submitButton.backgroundTintList = ColorStateList(
                arrayOf(intArrayOf(-android.R.attr.state_enabled), intArrayOf(android.R.attr.state_enabled)),
                intArrayOf(color(R.color.tds_palette_button_disable), styledAttributes.getColor(0, color(R.color.tds_button_primary))),
            )
            // The TypedArray must be recycled after its colour is read.
            styledAttributes.recycle()
        }
    }

    internal fun hideSoftInput() {
        view?.let { KeyboardUtils.hideSoftInput(it) }
    }

    private fun dismissWithSubmitCheck() {
        // With no changes the editor closes at once. Otherwise the user is asked to confirm before
        // edits are discarded.
        if (!viewModel.hasChanged()) {
            findNavController().popBackStack()
        } else {
            dialogFactory.createDialogueBuilder(requireThemedContext())
                .setTitle(string(R.string.tds_lottery_edit_exit_dialog_title))
                .setSubtitle(string(R.string.tds_lottery_edit_exit_dialog_content))
                .setPositiveButtonText(string(R.string.tds_btn_ok))
                .setNegativeButtonText(string(R.string.tds_btn_cancel))
                .setGroupActionButtonClickListener(object : DialogueFactory.SimpleDialogueGroupActionButtonClickListener() {

                    override fun onNegativeButtonClicked(dialog: Dialog?) {
                        dialog?.dismiss()
                    }

                    override fun onPositiveButtonClicked(dialog: Dialog?) {
                        dialog?.dismiss()
                        findNavController().popBackStack()
                    }
                })
                .build()
                .show(childFragmentManager, null)
        }
    }

    private fun launchDatePickerDialog(dateTime: Calendar) {
        val onDateSetListener = DatePickerDialog.OnDateSetListener { _, year,
                                                                     month, dayOfMonth ->
            dateTime.set(Calendar.YEAR, year)
            // DatePicker and Calendar both count months from 0, so the month is passed through
            // unchanged.
            dateTime.set(Calendar.MONTH, month)
            dateTime.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            // The date is stored only in the copy, and the time picker opens next. If the time
            // picker is cancelled, nothing is saved.
            launchTimePickerDialog(dateTime)
        }
        DatePickerDialog(
            requireThemedContext(),
            onDateSetListener,
            dateTime.get(Calendar.YEAR),
            dateTime.get(Calendar.MONTH),
            dateTime.get(Calendar.DAY_OF_MONTH)
        ).apply {
            // This limits the date only. A time earlier today can still be picked, and the end
            // time is checked against the config thresholds on submit.
            datePicker.minDate = System.currentTimeMillis()
        }.show()
    }

    private fun launchTimePickerDialog(dateTime: Calendar) {
        val onTimeSetListener = TimePickerDialog.OnTimeSetListener { _, hourOfDay, minute ->
            dateTime.set(Calendar.HOUR_OF_DAY, hourOfDay)
            dateTime.set(Calendar.MINUTE, minute)
            // SECOND and MILLISECOND keep whatever the cloned calendar held. Only the date, hour
            // and minute are replaced.
            viewModel.saveEndTime(dateTime)
        }
        TimePickerDialog(
            requireThemedContext(),
            onTimeSetListener,
            dateTime.get(Calendar.HOUR_OF_DAY),
            dateTime.get(Calendar.MINUTE),
            DateFormat.is24HourFormat(requireContext())
        ).show()
    }
}
