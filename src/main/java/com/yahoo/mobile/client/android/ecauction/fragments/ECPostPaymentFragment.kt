/*
 * Shows a dialog listing the payment types offered for a post, lets the seller tick which ones to
 * enable, and passes every tick to a PaymentFragmentPresenter built from the fragment arguments.
 * onCreateView builds one row per payment type the presenter offers, reusing a single
 * PaymentListItemBuilder, and stores each row in a map keyed by type id so the presenter's view
 * callbacks can find it later. Rows report back through two PublishSubjects: check changes go to
 * the presenter, and warning taps open a web page. The subscribers to those subjects attach in
 * onViewCreated, after the rows exist, while the presenter is attached in onCreateView and is
 * started and stopped in onResume and onPause.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import com.jakewharton.rxbinding3.widget.checkedChanges
import com.yahoo.mobile.client.android.ecauction.base.utils.FastClickUtils
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.models.ECAllStoreSetting
import com.yahoo.mobile.client.android.ecauction.models.ECError
import com.yahoo.mobile.client.android.ecauction.models.ECType
import com.yahoo.mobile.client.android.ecauction.models.PostDataModel
import com.yahoo.mobile.client.android.ecauction.presenter.PaymentFragmentPresenter
import com.yahoo.mobile.client.android.ecauction.util.ErrorHandleUtils
import com.yahoo.mobile.client.android.ecauction.view.PaymentFragmentView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

class ECPostPaymentFragment : ECPostDialogFragment(), PaymentFragmentView {

    private lateinit var easyPayVg: LinearLayout
    private lateinit var easyPaySelectAllTv: TextView
    private lateinit var postDataModel: PostDataModel
    private lateinit var presenter: PaymentFragmentPresenter
    /**
     * Carries (payment type, checked) pairs from every row, plus the extra credit-card pairs the
     * builder pushes; because it is a PublishSubject, anything emitted before onViewCreated
     * subscribes is dropped.
     */
    private val checkBoxCheckChangedSubject = PublishSubject.create<Pair<String, Boolean>>()
    /**
     * Carries the payment type of the row whose warning text was tapped.
     */
    private val warningTvClickedSubject = PublishSubject.create<String>()
    /**
     * Row views keyed by payment type id; a null id becomes the empty key, and a repeated id keeps
     * only the last row reachable.
     */
    private val easyPayPaymentTypeViewMap = HashMap<String, View>()

    /**
     * Because postDataModel is lateinit, calling this before onCreate throws instead of returning
     * null, despite the nullable return type.
     */
    override fun getPostDataModel(): PostDataModel? {
        return postDataModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The post data model is required, and without it the fragment fails in onCreate with
        // IllegalArgumentException; this key literal must match the one newInstance writes.
        postDataModel = arguments?.getParcelable<PostDataModel>(
            "KEY_EC_POST_DATA_MODEL"
        ) ?: throw IllegalArgumentException("Required value was null.")

        // The store setting may be absent, in which case null is handed to the presenter.
        val allStoreSetting =
                arguments?.getParcelable<ECAllStoreSetting>(KEY_ALL_STORE_SETTING)
        presenter = PaymentFragmentPresenter(allStoreSetting, postDataModel)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The base dialog builds the frame and exposes content, the container this screen's layout
        // is added to; root is what gets returned.
        val root: View = super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.auc_post_payment, content, false)
        content.addView(view)
        easyPayVg = view.findViewById(R.id.payment_easy_pay)
        easyPaySelectAllTv = view.findViewById(R.id.tv_payment_easy_pay_select_all)

        // One builder serves every row, and the clear() at the start of each chain resets the
        // previous row's fields so they do not carry over; row subscriptions go into the
        // fragment's compositeDisposable.
        val itemBuilder = PaymentListItemBuilder(
            checkBoxCheckChangedSubject, warningTvClickedSubject,
            compositeDisposable
        )
        // Example: a ".pctc" type gets the localized cash label as its title and its own title as
        // subtitle, drawn in the secondary text colour; any other type uses its title and gets no
        // subtitle.
        presenter.availableEasyPayPayments.forEach { payType ->
            itemBuilder.clear().setPaymentType(payType.id.orEmpty())
                .setTitle(easyPayTitle(payType))
                .apply {
                    // The colour is set only when a subtitle exists, because the second also runs
                    // only on the non-null result of the first.
                    easyPaySubtitle(payType)?.also { setSubtitle(it) }
                        ?.also { setSubtitleColorInt(requireContext().getStyledAttrs().getColor(R.attr.aucTextSecondary)) }
                }.apply {
                    easyPayWarningMessage(payType)?.also { setWarning(it) }
                }.build(easyPayVg)
                .also {
                    easyPayVg.addView(it)
                    // This entry is how setCheckBoxState and setPaymentEnabledState find the row
                    // later by type id.
                    easyPayPaymentTypeViewMap[payType.id.orEmpty()] = it
                }
        }
        // Attached only after every row is in the map, so presenter callbacks made from here on
        // can reach the rows.
        presenter.attachView(this)
        return root
    }

    override fun onDestroyView() {
        // Paired with attachView in onCreateView and run before super tears the view down.
        presenter.detachView()
        super.onDestroyView()
    }

    override fun onPause() {
        // startPresenting and stopPresenting bracket the resumed period of the fragment.
        presenter.stopPresenting()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        presenter.startPresenting()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts in the select-all state; the click handler below decides which way to go from
        // isActivated.
        activateEasyPaySeeAllTv(false)

        // Each row's check change, including the credit-card companion pairs, reaches the
        // presenter here.
        compositeDisposable.add(checkBoxCheckChangedSubject.hide()
            .subscribe { enablePair ->
                presenter.updateSelectedPayments(enablePair)
            })
        // Only non-empty types starting with ".pctc" pass the filters; types the when does not
        // list, such as ".pctc" itself, do nothing.
        compositeDisposable.add(warningTvClickedSubject.hide()
            .filter { it.isNotEmpty() }
            .filter { it.startsWith(".pctc") }
            .subscribe { paymentType ->
                when (paymentType) {
                    ".pctc_hilifecvs" -> {
                        // Each pickup type opens its own web page in a browser through
                        // ACTION_VIEW.
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://login.portal.example/?.done=https://tw.billing.portal.example/c2c/auc/hilifePayAtPickupSetting")
                            )
                        )
                    }
                    ".pctc_famicvs" -> {
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://login.portal.example/?.done=https://tw.billing.portal.example/c2c/auc/familyPayAtPickupSetting")
                            )
                        )
                    }
                    ".pctc_711cvs" -> {
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://login.portal.example/?.done=https://tw.billing.portal.example/c2c/auc/sevenPayAtPickupSetting")
                            )
                        )
                    }
                    ".pctc_postOffice" -> {
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://tw.billing.portal.example/c2c/auc/post_office_cod_setting")
                            )
                        )
                    }
                    ".pctc_cc" -> {
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://tw.bid.portal.example/help/c2c/seller/ccard.html")
                            )
                        )
                    }
                    ".pctc_cc_3",
                    ".pctc_cc_6",
                    ".pctc_cc_12",
                    ".pctc_cc_24" -> {
                        // Installment types open the same help page as plain credit card.
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://tw.bid.portal.example/help/c2c/seller/ccard.html")
                            )
                        )
                    }
                }
            })
        // When the text is activated (showing clear all), a tap unselects every easy-pay type;
        // otherwise it selects them all.
        compositeDisposable.add(FastClickUtils.fastClicks(easyPaySelectAllTv).subscribe {
            if (easyPaySelectAllTv.isActivated)
                presenter.unselectAllEasyPayPayment()
            else
                presenter.selectAllEasyPayPayment()
        })
    }

    /**
     * The text and the activated flag change together because the click handler reads isActivated
     * alone; for example, activate = true shows the clear-all text, and the next tap unselects.
     */
    override fun activateEasyPaySeeAllTv(activate: Boolean) {
        easyPaySelectAllTv.also {
            it.setText(
                if (activate) {
                    R.string.auc_stream_seller_picker_select_clear_all
                } else {
                    R.string.auc_stream_seller_picker_select_all
                }
            )
            it.isActivated = activate
        }
    }

    override fun setTitle(mTitle: TextView) {
        mTitle.setText(R.string.auc_payment_post_header)
    }

    override fun showError(errors: MutableList<out ECError>?) {
        // Errors go to ErrorHandleUtils along with the host activity and this class's simple name
        // as the tag.
        ErrorHandleUtils.errorHandling(errors, activity, TAG)
    }

    override fun setCheckBoxState(paymentType: String, checked: Boolean) {
        // Unknown types are ignored. Setting isChecked fires the row's checkedChanges only when
        // the state actually changes, and the new state then flows back to the presenter through
        // checkBoxCheckChangedSubject.
        val paymentItemView = easyPayPaymentTypeViewMap[paymentType] ?: return
        paymentItemView.findViewById<CheckBox>(R.id.cb_enabled).isChecked = checked
    }

    override fun setConfirmButtonState(enabled: Boolean) {
        activateConfirmButton(enabled)
    }

    override fun setPaymentEnabledState(paymentType: String, enabled: Boolean) {
        // Disabling greys out the row and its check box and shows the warning text; enabling hides
        // the warning again.
        val paymentView = easyPayPaymentTypeViewMap[paymentType] ?: return

        paymentView.isEnabled = enabled
        paymentView.findViewById<View>(R.id.cb_enabled).isEnabled = enabled
        paymentView.findViewById<View>(R.id.tv_warning).visibility =
            if (enabled) View.GONE else View.VISIBLE

        // Installment rows are hidden entirely while disabled and shown once enabled, in line with
        // build, which creates them GONE.
        when (paymentType) {
            ".pctc_cc_3",
            ".pctc_cc_6",
            ".pctc_cc_12",
            ".pctc_cc_24" -> paymentView.visibility = if (enabled) View.VISIBLE else View.GONE
        }
    }

    private fun easyPayTitle(type: ECType): String {
        return if (type.id == ".pctc") {
            getString(R.string.auc_payment_post_cash)
        } else {
            type.title.orEmpty()
        }
    }

    /**
     * Only ".pctc" gets a subtitle; null leaves the subtitle view as it was inflated.
     */
    private fun easyPaySubtitle(type: ECType): String? {
        if (type.id == ".pctc") {
            return type.title
        }
        return null
    }

    /**
     * The post-office and credit-card types share one warning and the three convenience-store
     * pickup types share another; any other type gets null and so no warning text at build.
     */
    private fun easyPayWarningMessage(type: ECType): String? {
        return when (type.id) {
            ".pctc_postOffice",
            ".pctc_cc_3",
            ".pctc_cc_6",
            ".pctc_cc_12",
            ".pctc_cc_24",
            ".pctc_cc" -> getString(R.string.auc_payment_post_warning)
            ".pctc_hilifecvs",
            ".pctc_famicvs",
            ".pctc_711cvs" -> getString(R.string.auc_payment_post_warning_instant)
            else -> null
        }
    }

    /**
     * Builds one payment row at a time from fields filled in by chained setters; build inflates
     * the row, tags it with its payment type, and wires its clicks and check changes into the two
     * subjects. The fields are mutable and shared across builds, so callers clear() between rows.
     */
    class PaymentListItemBuilder(
        private val checkBoxCheckChangedSubject: PublishSubject<Pair<String, Boolean>>,
        private val warningTvClickedSubject: PublishSubject<String>,
        private val subscriptions: CompositeDisposable
    ) {
        /**
         * Fixed pairs pushed when a credit-card check change needs its companion types updated.
         */
        private val enableCreditPayoffPair: Pair<String, Boolean> by lazyOf(Pair(".pctc_cc", true))
        private val disableCredit3Pair: Pair<String, Boolean> by lazyOf(Pair(".pctc_cc_3", false))
        private val disableCredit6Pair: Pair<String, Boolean> by lazyOf(Pair(".pctc_cc_6", false))
        private val disableCredit12Pair: Pair<String, Boolean> by lazyOf(Pair(".pctc_cc_12", false))
        private val disableCredit24Pair: Pair<String, Boolean> by lazyOf(Pair(".pctc_cc_24", false))

        private var paymentType: String? = null
        private var title: String? = null
        private var subtitle: String? = null
        private var warning: String? = null
        @ColorInt
        private var subtitleColorInt: Int = 0

        // Checking an installment option also checks plain credit card (.pctc_cc);
        // unchecking plain credit card unchecks all installment options.
        private fun toggleCreditPaymentsIfNeeded(enablePair: Pair<String, Boolean>) {
            // Only the subject is notified here, and no other check box is toggled. Example:
            // checking ".pctc_cc_6" pushes (".pctc_cc", true), and unchecking ".pctc_cc" pushes
            // false for all four installment types.
            when (enablePair.first) {
                ".pctc_cc_3",
                ".pctc_cc_6",
                ".pctc_cc_12",
                ".pctc_cc_24" -> {
                    if (enablePair.second) {
                        checkBoxCheckChangedSubject.onNext(enableCreditPayoffPair)
                    }
                }
                ".pctc_cc" -> {
                    if (!enablePair.second) {
                        arrayOf(
                            disableCredit3Pair,
                            disableCredit6Pair,
                            disableCredit12Pair,
                            disableCredit24Pair
                        )
                            .forEach { checkBoxCheckChangedSubject.onNext(it) }
                    }
                }
            }
        }

        /**
         * Resets every field to its initial value so the next row starts empty.
         */
        internal fun clear(): PaymentListItemBuilder {
            paymentType = null
            title = null
            subtitle = null
            warning = null
            subtitleColorInt = 0
            return this
        }

        internal fun setPaymentType(paymentType: String): PaymentListItemBuilder {
            this.paymentType = paymentType
            return this
        }

        internal fun setTitle(title: String): PaymentListItemBuilder {
            this.title = title
            return this
        }

        internal fun setWarning(warning: String): PaymentListItemBuilder {
            this.warning = warning
            return this
        }

        internal fun setSubtitle(subtitle: String): PaymentListItemBuilder {
            this.subtitle = subtitle
            return this
        }

        internal fun setSubtitleColorInt(@ColorInt subtitleColorInt: Int): PaymentListItemBuilder {
            this.subtitleColorInt = subtitleColorInt
            return this
        }

        /**
         * Inflates without attaching to rootView, so the caller adds the returned view; the layout
         * root has to be a ViewGroup for the final cast.
         */
        fun build(rootView: ViewGroup): ViewGroup {
            return LayoutInflater.from(rootView.context)
                .inflate(R.layout.auc_listitem_payment, rootView, false)
                .apply {
                    // Rows start disabled until setPaymentEnabledState turns them on, and the tag
                    // is how the click handlers below recover the payment type.
                    this.isEnabled = false
                    this.tag = paymentType
                    // Installment rows start hidden until they are enabled.
                    if (paymentType == ".pctc_cc_3" ||
                        paymentType == ".pctc_cc_6" ||
                        paymentType == ".pctc_cc_12" ||
                        paymentType == ".pctc_cc_24"
                    ) {
                        this.visibility = View.GONE
                    }
                }.also {
                    it.findViewById<TextView>(R.id.tv_title).text = title
                    it.findViewById<TextView>(R.id.tv_subtitle).also { tv ->
                        subtitle?.also {
                            tv.visibility = View.VISIBLE
                            tv.text = it
                        }
                        if (subtitleColorInt != 0) tv.setTextColor(subtitleColorInt)
                    }
                }.also {
                    val check = it.findViewById<CheckBox>(R.id.cb_enabled)
                    // the item's click toggles the check box instead
                    check.isEnabled = false
                    val warningTv = it.findViewById<TextView>(R.id.tv_warning)
                    // Warning text is shown only when one was set.
                    warning?.also { warningMsg ->
                        warningTv.visibility = View.VISIBLE
                        warningTv.text = warningMsg
                    }

                    // Tapping anywhere on the row toggles the check box.
                    subscriptions.add(FastClickUtils.fastClicks(it).subscribe { check.toggle() })
                    // The type is read from the tag of the check box's parent, so the check box
                    // must sit directly in the tagged row root. checkedChanges also emits the
                    // current state on subscription, during build and before the fragment
                    // subscribes to the subject. doAfterNext makes the companion pairs follow the
                    // row's own pair, for example (".pctc_cc_6", true) and then (".pctc_cc",
                    // true).
                    subscriptions.add(
                        check.checkedChanges()
                            .map { checked -> Pair((check.parent as View).tag as String, checked) }
                            .doAfterNext { toggleCreditPaymentsIfNeeded(it) }
                            .subscribe { enablePair ->
                                checkBoxCheckChangedSubject.onNext(enablePair)
                            }
                    )
                    subscriptions.add(FastClickUtils.fastClicks(warningTv).subscribe {
                        // PaymentType is the tag of its parent item
                        val paymentType = (warningTv.parent as View).tag as String
                        warningTvClickedSubject.onNext(paymentType)
                    })
                } as ViewGroup
        }
    }


    companion object {
        private const val KEY_ALL_STORE_SETTING = "key_all_store_setting"
        private val TAG = ECPostPaymentFragment::class.java.simpleName
        /**
         * Packs both models under the keys that onCreate reads back; the post data key literal is
         * repeated there and must stay in sync.
         */
        @JvmStatic
        fun newInstance(
            postDataModel: PostDataModel,
            allStoreSetting: ECAllStoreSetting
        ): ECPostPaymentFragment {
            val fragment = ECPostPaymentFragment()
            val bundle = Bundle()
            bundle.putParcelable("KEY_EC_POST_DATA_MODEL", postDataModel)
            bundle.putParcelable(KEY_ALL_STORE_SETTING, allStoreSetting)
            fragment.arguments = bundle
            return fragment
        }
    }

}
