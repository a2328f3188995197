/*
 * Shows a dialog where the seller picks in-stock or pre-order shipping and, for pre-order, either
 * an estimated shipping date or a number of days. Taps, focus changes and text edits are passed to
 * ShippingDateViewModel, which sends results back as Event values through LiveData. The observers
 * here act on those events: they set the activated state of the radio images, show or hide the
 * pre-order groups and the error alert, and enable or disable the confirm button. The
 * PostDataModel argument is read in onCreate, given to the view model factory in
 * onActivityCreated, and updated through the view model when confirm is tapped. Views are bound in
 * onViewCreated, but their listeners use viewModel, which is only assigned in onActivityCreated.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.yahoo.mobile.client.android.ecauction.base.utils.FastClickUtils
import com.yahoo.mobile.client.android.ecauction.base.utils.KeyboardUtils
import com.yahoo.mobile.client.android.ecauction.base.utils.TimesUtils
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.models.ECPresaleShipping
import com.yahoo.mobile.client.android.ecauction.models.PostDataModel
import com.yahoo.mobile.client.android.ecauction.util.FeatureControlUtils
import com.yahoo.mobile.client.android.ecauction.util.MessageAlertUtils
import com.yahoo.mobile.client.android.ecauction.util.ShippingDateUtils
import com.yahoo.mobile.client.android.ecauction.viewmodel.Event
import com.yahoo.mobile.client.android.ecauction.viewmodel.ShippingDateViewModel
import com.yahoo.mobile.client.android.ecauction.viewmodel.ShippingDateViewModelFactory
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.share.logging.Log
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.Instant

/**
 * Keeps no shipping state of its own beyond the views; the view model holds the selection, and
 * this class mirrors it onto the radio images and groups.
 */
class PostShippingDateFragment : ECPostDialogFragment() {

    /**
     * Events whose getContentIfNotHandled returns null are ignored. The isActivated checks mean
     * that choosing the type that is already active does nothing, so neither the alert nor the
     * pre-order sub-option is reset.
     */
    private val activatedTypeObserver = Observer<Event<ShippingDateUtils.ShippingDateType>> {
        it?.getContentIfNotHandled()?.let {
            when (it) {
                ShippingDateUtils.ShippingDateType.IN_STOCK -> {
                    if (!inStockRadioIv.isActivated) {
                        hideAlertMessage()
                        // Deactivating pre-order first hides both option groups and collapses
                        // their spec details; only then is the in-stock radio turned on.
                        activatePreOrder(false)
                        inStockRadioIv.isActivated = true
                    }
                }
                ShippingDateUtils.ShippingDateType.PRE_ORDER -> {
                    if (!preOrderRadioIv.isActivated) {
                        hideAlertMessage()
                        inStockRadioIv.isActivated = false
                        // If viewModel.presaleShipping is null, activatePreOrder only marks the
                        // radio as activated and takes its else branch, which keeps both option
                        // groups hidden.
                        activatePreOrder(true, viewModel.presaleShipping)
                    }
                }
                else -> {
                }
            }
        }
    }

    private val preOrderTypeObserver = Observer<Event<ECPresaleShipping>> {
        it?.getContentIfNotHandled()?.let {
            updatePreOrderStatus(it)
        }
    }

    /**
     * True hides the alert; false shows the error string below.
     */
    private val estimatedDateValidateObserver = Observer<Event<Boolean>> {
        it?.getContentIfNotHandled()?.let {
            if (it) {
                hideAlertMessage()
            } else {
                showAlertMessage(string(R.string.auc_shipping_date_after_days_error))
            }
        }
    }

    private val afterDaysValidateObserver = Observer<Event<Boolean>> {
        it?.getContentIfNotHandled()?.let {
            // The edit text is activated when the value is invalid, so its activated styling marks
            // a bad day count.
            afterDaysEt.isActivated = !it
            if (it) {
                hideAlertMessage()
            } else {
                showAlertMessage(string(R.string.auc_shipping_date_after_days_error))
            }
        }
    }

    /**
     * Overall validity drives the confirm button. A valid result also clears the alert, while an
     * invalid one shows no message here and leaves that to the field-specific observers.
     */
    private val dataValidateObserver = Observer<Event<Boolean>> {
        it?.getContentIfNotHandled()?.let {
            if (it) {
                hideAlertMessage()
            }
            activateConfirmButton(it)
        }
    }

    /**
     * When turned on with shipping data, this resumes whichever sub-option is already active and
     * returns early, so only one path reports to the view model. If neither is active, it uses the
     * type stored in presaleShipping, or asks for ESTIMATED_DATE when none is stored. When turned
     * off, it collapses and hides everything.
     */
    private fun activatePreOrder(isActivated: Boolean, presaleShipping: ECPresaleShipping? = null) {
        preOrderRadioIv.isActivated = isActivated
        if (isActivated && presaleShipping != null) {
            estimatedDateComponentsGroup.visibility = View.VISIBLE
            afterDaysComponentsGroup.visibility = View.VISIBLE
            if (estimatedDateRadioIv.isActivated) {
                // The displayed text is parsed back with the same "yyyy/MM/dd" pattern. Any
                // failure, including the empty text written by setEstimatedDateTextBySecond(null),
                // is logged and yields null.
                val localDate = try {
                    LocalDate.parse(
                        estimatedDateTv.text?.toString(),
                        DateTimeFormatter.ofPattern("yyyy/MM/dd").withZone(
                            ZoneId.systemDefault()
                        )
                    )
                } catch (e: Exception) {
                    Log.e(TAG, "Parse date error (${estimatedDateTv.text?.toString()}): $e")
                    null
                }
                // The parsed day becomes epoch seconds at midnight in the system default zone; a
                // failed parse sends null dateInSecond.
                viewModel.onEstimatedDateChanged(
                    estimatedDateRadioIv.isActivated,
                    dateInSecond = localDate?.atStartOfDay(ZoneId.systemDefault())?.toEpochSecond()
                )
                return
            }
            if (afterDaysRadioIv.isActivated) {
                viewModel.onAfterDaysChanged(afterDaysRadioIv.isActivated, afterDaysEt.text?.toString())
                // Posted so that the focus request and cursor move run on a later pass of the main
                // loop, after the groups have just been made visible.
                afterDaysEt.post(object : Runnable {
                    override fun run() {
                        afterDaysEt.requestFocus()
                        setAfterDaysSelectionEnd()
                    }
                })
                return
            }
            // With no stored type, the choice is left to the view model. Otherwise the stored type
            // is applied to the views, and the view model is asked to validate that sub-option.
            if (ShippingDateUtils.getPreOrderType(presaleShipping) == null) {
                viewModel.onPreOrderTypeSwitched(ShippingDateUtils.PreOrderType.ESTIMATED_DATE)
            } else {
                updatePreOrderStatus(presaleShipping)
                ShippingDateUtils.getPreOrderType(presaleShipping)?.let {
                    when (it) {
                        ShippingDateUtils.PreOrderType.ESTIMATED_DATE -> {
                            viewModel.checkEstimatedDate(estimatedDateRadioIv.isActivated)
                        }
                        ShippingDateUtils.PreOrderType.AFTER_DAYS -> {
                            viewModel.checkAfterDays(afterDaysRadioIv.isActivated)
                        }
                    }
                }
            }
        } else {
            // Spec details are collapsed along with the groups, so they start closed the next time
            // pre-order is opened.
            showEstimatedDateSpecDetail(false)
            showAfterDaysSpecDetail(false)
            estimatedDateComponentsGroup.visibility = View.GONE
            afterDaysComponentsGroup.visibility = View.GONE
        }
    }

    /**
     * Does nothing while alertUtils is null, that is, before onCreateView or after onDestroyView.
     */
    private fun hideAlertMessage() {
        alertUtils?.hide()
    }

    private fun setAfterDaysSelectionEnd() {
        // Puts the cursor after the last character. Empty text is skipped, so setSelection is not
        // called on an empty field.
        afterDaysEt.text?.length?.let {
            if (it > 0) {
                afterDaysEt.setSelection(it)
            }
        }
    }

    /**
     * Writes the formatted date, or an empty string for null, and then reports the same seconds to
     * the view model together with the current estimated-date radio state.
     */
    internal fun setEstimatedDateTextBySecond(second: Long?) {
        estimatedDateTv.text = second?.let { ShippingDateUtils.getDateStringFromEpochSecond(second) }.orEmpty()
        viewModel.onEstimatedDateChanged(estimatedDateRadioIv.isActivated, dateInSecond = second)
    }

    private fun showAfterDaysSpecDetail(show: Boolean) {
        afterDaysSpecTv.isActivated = show
        afterDaysSpecDetailTv.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun showAlertMessage(message: String) {
        // Returns null when the alert already holds the same message, so repeated invalid events
        // do not show it again.
        alertUtils?.let { utils ->
            if (utils.content == message) {
                null
            } else {
                utils
            }
        }?.show(message)
    }

    private fun showEstimatedDateSpecDetail(show: Boolean) {
        estimatedDateSpecTv.isActivated = show
        estimatedDateSpecDetailTv.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Each branch returns at once if its sub-option is already active, so the user's current input
     * is not overwritten. The radio flags are set before any setText call, so the onTextChanged
     * listener reports the new activated state.
     */
    private fun updatePreOrderStatus(presaleShipping: ECPresaleShipping) {
        ShippingDateUtils.getPreOrderType(presaleShipping)?.let {
            when (it) {
                ShippingDateUtils.PreOrderType.ESTIMATED_DATE -> {
                    if (estimatedDateRadioIv.isActivated) {
                        return
                    }
                    hideAlertMessage()
                    estimatedDateRadioIv.isActivated = true
                    afterDaysRadioIv.isActivated = false
                    // Clearing the text fires onTextChanged, which reports the empty value to the
                    // view model with after-days already inactive.
                    afterDaysEt.setText("")
                    // Focus is requested on the pre-order row so it does not stay on the day
                    // field.
                    containerPreOrder.requestFocus()
                    setEstimatedDateTextBySecond(presaleShipping.ondate)
                }
                ShippingDateUtils.PreOrderType.AFTER_DAYS -> {
                    if (afterDaysRadioIv.isActivated) {
                        return
                    }
                    hideAlertMessage()
                    afterDaysRadioIv.isActivated = true
                    estimatedDateRadioIv.isActivated = false
                    // The date is cleared first, which reports null seconds to the view model.
                    // Then the stored day count is written, and that again fires onTextChanged.
                    setEstimatedDateTextBySecond(null)
                    afterDaysEt.setText(presaleShipping.afterDays.toString())
                    afterDaysEt.post(object : Runnable {
                        override fun run() {
                            afterDaysEt.requestFocus()
                            setAfterDaysSelectionEnd()
                        }
                    })
                }
            }
        }
    }

    /**
     * Returns the view model's model, not the postDataModel field, so it can only be called after
     * onActivityCreated.
     */
    override fun getPostDataModel(): PostDataModel? = viewModel.postDataModel

    /**
     * Parsed from the fragment arguments; used only to build the view model factory.
     */
    private lateinit var postDataModel: PostDataModel

    lateinit var viewModel: ShippingDateViewModel

    /**
     * Nullable because it is created in onCreateView and cleared in onDestroyView.
     */
    private var alertUtils: MessageAlertUtils? = null

    private lateinit var inStockVg: ViewGroup

    private lateinit var preOrderVg: ViewGroup

    private lateinit var inStockRadioIv: ImageView

    private lateinit var preOrderRadioIv: ImageView

    private lateinit var estimatedDateRadioIv: ImageView

    private lateinit var estimatedDateTv: TextView

    private lateinit var estimatedDateSpecTv: TextView

    private lateinit var estimatedDateSpecDetailTv: TextView

    private lateinit var afterDaysRadioIv: ImageView

    private lateinit var afterDaysEt: EditText

    private lateinit var afterDaysSpecTv: TextView

    private lateinit var afterDaysSpecDetailTv: TextView

    private lateinit var estimatedDateComponentsGroup: Group

    private lateinit var afterDaysComponentsGroup: Group

    private lateinit var preOrderDivider: View

    private lateinit var containerPreOrder: ConstraintLayout

    private lateinit var announcementTv: TextView

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoped to this fragment, so the same view model is kept across view recreation. The
        // factory is used only when the view model is first created.
        viewModel = ViewModelProvider(
            this,
            ShippingDateViewModelFactory(postDataModel)
        ).get(ShippingDateViewModel::class.java)
        with(viewModel) {
            // The observers are tied to viewLifecycleOwner, so they stop at onDestroyView and are
            // added again the next time this method runs with a new view.
            activatedTypeLiveData.observe(viewLifecycleOwner, activatedTypeObserver)
            preOrderTypeLiveData.observe(viewLifecycleOwner, preOrderTypeObserver)
            estimatedDateValidateLiveData.observe(viewLifecycleOwner, estimatedDateValidateObserver)
            afterDaysValidateLiveData.observe(viewLifecycleOwner, afterDaysValidateObserver)
            dataValidateLiveData.observe(viewLifecycleOwner, dataValidateObserver)
        }
    }

    override fun onConfirmButtonClicked() {
        // The view model writes its state into the model before the parent's confirm handling
        // runs.
        viewModel.updatePostDataModel()
        super.onConfirmButtonClicked()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument fails fast; newInstance stores the model under the same key.
        postDataModel = arguments?.getParcelable("KEY_EC_POST_DATA_MODEL") ?: throw IllegalArgumentException("Required value was null.")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The parent builds the dialog shell. The alert is attached to its root view, and the
        // shipping layout is inflated without attaching and then added to content.
        val view: View = super.onCreateView(inflater, container, savedInstanceState)

        alertUtils = MessageAlertUtils().apply {
            attachToView(view, 0)
            setType(MessageAlertUtils.Type.ERROR)
        }

        inflater.inflate(R.layout.auc_post_shipping_date, content, false)
            .also { content.addView(it) }

        return view
    }

    override fun onDestroyView() {
        // Cleared so that alert calls made after the view is gone become no-ops.
        alertUtils = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        announcementTv = view.findViewById(R.id.tv_shipping_date_announcement)
        // The announcement appears only when an escrow activation time is returned. That time is
        // formatted as "yyyy/MM/dd HH:mm" and inserted into the string; otherwise the view keeps
        // its layout visibility.
        FeatureControlUtils.getEscrowActivatedDateTime(true)
            ?.let(Instant::getEpochSecond)
            ?.let { TimesUtils.getFormatDateTimeStringFromEpochSecond(it, "yyyy/MM/dd HH:mm") }
            ?.let {
                announcementTv.visibility = View.VISIBLE
                announcementTv.text = string(
                    R.string.auc_shipping_date_announcement, it
                )
            }

        with(view) {
            inStockVg = findViewById(R.id.container_shipping_date_in_stock_main_row)
            inStockVg.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Rapid repeat taps are dropped by FastClickUtils before the view model is
                    // asked to switch.
                    if (FastClickUtils.isFastClick()) return
                    viewModel.onActivatedTypeVgSwitched(ShippingDateUtils.ShippingDateType.IN_STOCK)
                }
            })

            preOrderVg = findViewById(R.id.container_shipping_date_pre_order)
            preOrderVg.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (FastClickUtils.isFastClick()) return
                    viewModel.onActivatedTypeVgSwitched(ShippingDateUtils.ShippingDateType.PRE_ORDER)
                }
            })

            inStockRadioIv = findViewById(R.id.iv_shipping_date_in_stock_radiobutton)
            preOrderRadioIv = findViewById(R.id.iv_shipping_date_pre_order_radiobutton)

            estimatedDateComponentsGroup =
                findViewById(R.id.group_pre_order_components_estimated_date)
            afterDaysComponentsGroup = findViewById(R.id.group_pre_order_components_after_days)
            preOrderDivider = findViewById(R.id.divider_shipping_date_pre_order_main_row)
            containerPreOrder = findViewById(R.id.container_shipping_date_pre_order_main_row)

            estimatedDateRadioIv = findViewById(R.id.iv_shipping_date_estimated_date_radiobutton)
            estimatedDateTv = findViewById(R.id.tv_shipping_date_estimated_date)
            estimatedDateSpecTv = findViewById(R.id.tv_shipping_date_estimated_date_spec)
            // Each tap toggles the spec detail, using the spec text's activated state as the
            // expanded flag.
            estimatedDateSpecTv.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (FastClickUtils.isFastClick()) return
                    showEstimatedDateSpecDetail(!estimatedDateSpecTv.isActivated)
                }
            })
            estimatedDateSpecDetailTv =
                findViewById(R.id.tv_shipping_date_estimated_date_spec_detail)

            afterDaysRadioIv = findViewById(R.id.iv_shipping_date_after_days_radiobutton)
            afterDaysEt = findViewById(R.id.et_shipping_date_after_days)
            // Focusing the day field selects AFTER_DAYS and opens the keyboard; losing focus
            // closes it.
            afterDaysEt.onFocusChangeListener =
                View.OnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        viewModel.onPreOrderTypeSwitched(ShippingDateUtils.PreOrderType.AFTER_DAYS)
                        KeyboardUtils.showSoftInput(afterDaysEt)
                    } else {
                        KeyboardUtils.hideSoftInput(afterDaysEt)
                    }
                }
            afterDaysEt.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // Fires on every change, including programmatic setText calls, and always
                    // passes the current radio state with the raw text.
                    viewModel.onAfterDaysChanged(
                        isAfterDaysActivated = afterDaysRadioIv.isActivated,
                        days = s?.toString()
                    )
                }
            })
            afterDaysSpecTv = findViewById(R.id.tv_shipping_date_after_days_spec)
            // Each tap toggles the after-days spec detail, using the same activated-state pattern
            // as the estimated-date spec.
            afterDaysSpecTv.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (FastClickUtils.isFastClick()) return
                    showAfterDaysSpecDetail(!afterDaysSpecTv.isActivated)
                }
            })
            afterDaysSpecDetailTv = findViewById(R.id.tv_shipping_date_after_days_spec_detail)

            // Tapping a component of a pre-order option selects that option
            estimatedDateComponentsGroup
                .referencedIds
                .filter {
                    // Only the radio, title and date text in each group get this listener; other
                    // group members, such as the spec views, keep their own listeners.
                    it == R.id.iv_shipping_date_estimated_date_radiobutton ||
                            it == R.id.tv_shipping_date_estimated_date_title ||
                            it == R.id.tv_shipping_date_estimated_date
                }
                .forEach {
                    findViewById<View>(it).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            if (FastClickUtils.isFastClick()) return
                            viewModel.onPreOrderTypeSwitched(ShippingDateUtils.PreOrderType.ESTIMATED_DATE)
                        }
                    })
                }
            afterDaysComponentsGroup
                .referencedIds
                .filter {
                    // The day field gets this click listener as well as its focus listener, so
                    // either one can select AFTER_DAYS.
                    it == R.id.iv_shipping_date_after_days_radiobutton ||
                            it == R.id.tv_shipping_date_after_days_title ||
                            it == R.id.et_shipping_date_after_days
                }
                .forEach {
                    findViewById<View>(it).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            if (FastClickUtils.isFastClick()) return
                            viewModel.onPreOrderTypeSwitched(ShippingDateUtils.PreOrderType.AFTER_DAYS)
                        }
                    })
                }
        }

    }

    override fun setTitle(titleTv: TextView) {
        // Replaces the parent's dialog title with the shipping-date header.
        titleTv.setText(R.string.auc_shipping_date_post_header)
    }

    companion object {
        private val TAG = PostShippingDateFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(postDataModel: PostDataModel) = PostShippingDateFragment().apply {
            arguments = Bundle().apply {
                putParcelable("KEY_EC_POST_DATA_MODEL", postDataModel)
            }
        }
    }
}
