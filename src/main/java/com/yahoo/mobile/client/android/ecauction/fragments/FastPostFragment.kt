/*
 * Shows a modal form for quickly listing a product from a live room: a photo preview that uploads
 * in the background, a title with a length counter, a price, a quantity and a policy checkbox.
 * Every edit copies the field into viewModel.postDataModel and calls viewModel.validate(), and
 * validateObserver turns the submit button's activated state on or off. Pressing submit runs
 * validation with isFromSubmit = true, and only a Valid result starts viewModel.submit(). The
 * LiveData observers then drive the upload overlay, a blocking progress dialog and the final
 * result handling. The arguments come from newInstance, and imagePath must be read in onCreate
 * before the view model is built.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.animation.ObjectAnimator
import android.app.Dialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.text.Annotation
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.yahoo.mobile.client.android.ecauction.base.utils.FastClickUtils
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.factory.LiveTagAnimatorFactory
import com.yahoo.mobile.client.android.ecauction.models.ECProductDetail
import com.yahoo.mobile.client.android.ecauction.ui.CenterImageSpan
import com.yahoo.mobile.client.android.ecauction.ui.ECDialogBuilder
import com.yahoo.mobile.client.android.ecauction.util.ErrorHandleUtils
import com.yahoo.mobile.client.android.ecauction.util.ToastUtils
import com.yahoo.mobile.client.android.ecauction.util.formatLinkedPolicyDescWithDialog
import com.yahoo.mobile.client.android.ecauction.viewmodel.Event
import com.yahoo.mobile.client.android.ecauction.viewmodel.FastPostViewModel
import com.yahoo.mobile.client.android.ecauction.viewmodel.FastPostViewModel.PhotoUploadState
import com.yahoo.mobile.client.android.ecauction.viewmodel.FastPostViewModel.SubmitResult
import com.yahoo.mobile.client.android.ecauction.viewmodel.FastPostViewModel.ValidateResult
import com.yahoo.mobile.client.android.ecauction.viewmodel.FastPostViewModelFactory
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView
import com.yahoo.mobile.client.android.libs.mango.CapsuleButton
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.dpInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import java.io.File

class FastPostFragment : ECModalDialogFragment() {

    private lateinit var viewModel: FastPostViewModel

    private var progressDialog: ProgressDialog? = null

    private lateinit var liveTagAnimator: ObjectAnimator

    private lateinit var titleEt: EditText

    private lateinit var titleCounterTv: TextView

    private lateinit var priceEt: EditText

    private lateinit var countEt: EditText

    private lateinit var policyCheckBox: CheckBox

    private lateinit var retryTv: TextView

    private lateinit var submitCb: CapsuleButton

    private lateinit var imageIv: ECSuperImageView

    private lateinit var progressBar: ProgressBar

    private lateinit var imagePath: String

    /**
     * Called just before the dialog dismisses itself after a successful submit.
     */
    var successListener: (() -> Unit)? = null

    // The annotation in the tutorial text names the inline icon; the text after it links to the tutorial page.
    private val hintSpannable: SpannableStringBuilder by lazy {
        // The cast requires the string resource to contain styled markup, and first() throws if
        // the text has no Annotation span.
        val text = getText(R.string.auc_fast_post_tutorial) as SpannedString
        val accentColor = getStyledAttrs(requireContext()).getColor(R.attr.aucLinkActive)

        val target = text.getSpans(0, text.length, Annotation::class.java).first()
        // The annotation value is resolved as a resource name in this app's package, and
        // getIdentifier returns 0 when no resource matches.
        val drawableId = resources.getIdentifier(target.value, null, requireContext().packageName)

        SpannableStringBuilder(text).apply {
            setSpan(
                CenterImageSpan(
                    requireContext(),
                    drawableId,
                    14.dpInt,
                    14.dpInt,
                    accentColor
                ),
                text.getSpanStart(target),
                text.getSpanEnd(target),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // The link and colour spans start one character past the icon's end and run to the end
            // of the text, so they cover only the text after the icon and the character right
            // after it.
            setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        WebPageDialogFragment.newInstance(
                            string(R.string.auc_fast_post_tutorial_title),
                            "https://auction-help.example/help/new_auc/myauc/live_quick_submit.html"
                        ).let { it.show(childFragmentManager, it.hashCode().toString()) }
                    }
                },
                text.getSpanEnd(target) + 1,
                length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            setSpan(
                ForegroundColorSpan(accentColor),
                text.getSpanEnd(target) + 1,
                length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
    }

    /**
     * This runs after onViewCreated, so every lateinit view is already bound and imagePath was
     * already set in onCreate.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val liveRoomId = requireArguments().getString(ARG_LIVE_ROOM_ID)!!
        val productDetail: ECProductDetail = requireArguments().getParcelable(ARG_PRODUCT_DETAIL)!!
        val factory = FastPostViewModelFactory(liveRoomId, productDetail, imagePath)
        viewModel = ViewModelProvider(this, factory).get(FastPostViewModel::class.java)

        // Setting isChecked fires the listener set in onViewCreated, which writes the same value
        // back and validates; by now viewModel is assigned, so the listener is safe to run.
        policyCheckBox.isChecked = viewModel.postDataModel.policyAgreement

        titleEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(title: Editable?) {
                viewModel.postDataModel.apply {
                    productName = title?.toString()
                    // The description always mirrors the title, so the form has no separate
                    // description field.
                    productDesc = productName
                    val length = productName?.length ?: 0
                    // The limit of 80 is hard-coded here and in the colour check: for 85
                    // characters the counter reads "85 / 80" in red, and for 80 it stays gray.
                    titleCounterTv.text = StringBuilder(length.toString()).append(" / ").append(80).toString()
                    titleCounterTv.setTextColor(
                        color(
                            if (length <= 80) {
                                R.color.auc_text_gray
                            } else {
                                R.color.auc_red
                            }
                        )
                    )
                }
                viewModel.validate()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // Setting the text after the watcher is added replays it, so the counter and validation
        // reflect the restored title.
        titleEt.setText(viewModel.postDataModel.productName)
        priceEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(price: Editable?) {
                viewModel.postDataModel.apply {
                    currentPrice = price?.toString()
                }
                viewModel.validate()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        countEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(count: Editable?) {
                viewModel.postDataModel.apply {
                    // Blank, non-numeric or out-of-range input ("" or "99999999999") becomes 0,
                    // and "12" becomes 12.
                    productQuantity = count?.toString()?.takeIf { it.isNotBlank() }?.toIntOrNull() ?: 0
                }
                viewModel.validate()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // Echoes the stored quantity, which shows as "0" when nothing was entered.
        countEt.setText(viewModel.postDataModel.productQuantity.toString())

        // Observers use viewLifecycleOwner, so they stop when the view is destroyed and
        // resubscribe with the new view.
        viewModel.validateLiveData.observe(viewLifecycleOwner, validateObserver)
        viewModel.uploadImageLiveData.observe(viewLifecycleOwner, uploadImageObserver)
        viewModel.submitProgressLiveData.observe(viewLifecycleOwner, submitProgressObserver)
        viewModel.submitLiveData.observe(viewLifecycleOwner, submitObserver)

        // Starts the upload, and uploadImageObserver then reports its state changes.
        viewModel.uploadImage()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The argument is needed here, before onViewCreated loads the preview and
        // onActivityCreated passes it to the factory, and the !! throws when it is missing.
        imagePath = requireArguments().getString(ARG_IMAGE_PATH)!!
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : Dialog(requireActivity(), theme) {
            /**
             * Back is routed to the same confirmation as the close icon instead of dismissing at
             * once.
             */
            override fun onBackPressed() {
                if (FastClickUtils.isFastClick()) return
                showCancelAlert()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.auc_fragment_fast_post, container, false)

    override fun onDestroyView() {
        // The looping live-tag animation and any visible progress dialog are tied to this view, so
        // both are stopped before the view goes away.
        liveTagAnimator.cancel()
        progressDialog?.dismiss()
        progressDialog = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<ImageView>(R.id.iv_fast_post_cancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (FastClickUtils.isFastClick()) return
                showCancelAlert()
            }
        })
        imageIv = view.findViewById(R.id.iv_fast_post_image)
        // The preview loads from the local file while the upload happens separately.
        imageIv.loadFile(Uri.fromFile(File(imagePath)))
        liveTagAnimator = LiveTagAnimatorFactory.createLiveTagAnimator(
            view.findViewById(R.id.iv_fast_post_on_air_indicator)
        )
        liveTagAnimator.start()
        val tutorialTv = view.findViewById<TextView>(R.id.tv_fast_post_tutorial)
        tutorialTv.text = hintSpannable
        tutorialTv.movementMethod = LinkMovementMethod.getInstance()
        titleEt = view.findViewById(R.id.et_fast_post_title)
        titleCounterTv = view.findViewById(R.id.tv_fast_post_title_counter)
        priceEt = view.findViewById(R.id.et_fast_post_price)
        countEt = view.findViewById(R.id.et_fast_post_count)
        val policyDescTv = view.findViewById<TextView>(R.id.tv_fast_post_policy_desc)
        // Turns the policy text into links that open dialogs through the child fragment manager.
        policyDescTv.formatLinkedPolicyDescWithDialog(childFragmentManager)
        policyCheckBox = view.findViewById<CheckBox>(R.id.check_box_fast_post_policy).apply {
            setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
                    // Listener calls only happen after onActivityCreated assigns viewModel.
                    viewModel.postDataModel.policyAgreement = isChecked
                    viewModel.validate()
                }
            })
        }
        retryTv = view.findViewById(R.id.tv_fast_post_retry_upload)
        AppCompatResources.getDrawable(retryTv.context, R.drawable.auc_icon_refresh)?.run {
            // The icon's width is derived from its height at a 1 : 1.375 ratio, so a 22 px height
            // gives a 16 px width.
            setBounds(
                0,
                0,
                (retryTv.resources.getDimensionPixelOffset(R.dimen.auc_fast_post_retry_icon_height) / 1.375f).toInt(),
                retryTv.resources.getDimensionPixelOffset(R.dimen.auc_fast_post_retry_icon_height)
            )
            // The outer also receives the tinted wrapper returned here, or null when there is no
            // drawable or wrap yields nothing, and places it above the retry text.
            DrawableCompat.wrap(this)?.also {
                DrawableCompat.setTint(it, ContextCompat.getColor(requireContext(), R.color.auc_white))
            }
        }.also {
            retryTv.setCompoundDrawablesWithIntrinsicBounds(
                null,
                it,
                null,
                null
            )
        }
        retryTv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (FastClickUtils.isFastClick()) return
                viewModel.retryUploadImage()
            }
        })
        progressBar = view.findViewById(R.id.progress_bar_fast_post_image)
        submitCb = view.findViewById(R.id.cb_fast_post_submit)
        // The button starts inactive until the first Valid result arrives.
        submitCb.isActivated = false
        submitCb.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (FastClickUtils.isFastClick()) return
                // Submission never starts directly; it waits for validateObserver to get a Valid
                // result marked isFromSubmit.
                viewModel.validate(isFromSubmit = true)
            }
        })
    }

    /**
     * Does nothing when the fragment is not attached to an activity. OK dismisses the whole form
     * and Cancel only closes the alert.
     */
    private fun showCancelAlert() {
        activity?.run {
            ECDialogBuilder(this)
                .setMessage(R.string.auc_fast_post_item_cancel_confirm)
                .setPositiveButton(R.string.auc_btn_ok,
                    object : DialogInterface.OnClickListener {
                        override fun onClick(di: DialogInterface, i: Int) {
                            this@FastPostFragment.dismiss()
                        }
                    })
                .setNegativeButton(R.string.auc_btn_cancel, null)
                .show()
        }
    }

    /**
     * Each event is acted on only when contentIfNotHandled yields content. Background validations
     * just toggle the button, and only a submit-triggered result submits or shows the invalid
     * message.
     */
    private val validateObserver = object : Observer<Event<ValidateResult>> {
        override fun onChanged(event: Event<ValidateResult>?) {
            event?.contentIfNotHandled?.let {
                when (it) {
                    is ValidateResult.Valid -> {
                        submitCb.isActivated = true
                        if (it.isFromSubmit) {
                            viewModel.submit()
                        }
                    }
                    is ValidateResult.Invalid -> {
                        submitCb.isActivated = false
                        if (it.isFromSubmit) {
                            ToastUtils.showToast(it.msg)
                        }
                    }
                }
            }
        }
    }

    /**
     * UPLOADING dims the photo and shows the spinner, UPLOADED restores full opacity, and RETRY
     * dims it and shows the retry control in place of the spinner.
     */
    private val uploadImageObserver = object : Observer<Event<PhotoUploadState>> {
        override fun onChanged(event: Event<PhotoUploadState>?) {
            event?.contentIfNotHandled?.let {
                when (it) {
                    PhotoUploadState.UPLOADING -> {
                        retryTv.visibility = View.GONE
                        imageIv.alpha = 0.5f
                        progressBar.visibility = View.VISIBLE
                    }
                    PhotoUploadState.UPLOADED -> {
                        retryTv.visibility = View.GONE
                        imageIv.alpha = 1.0f
                        progressBar.visibility = View.GONE
                    }
                    is PhotoUploadState.RETRY -> {
                        retryTv.visibility = View.VISIBLE
                        imageIv.alpha = 0.5f
                        progressBar.visibility = View.GONE
                    }
                }
                // Revalidates after every upload state change, so the submit button follows the
                // upload as well as the fields.
                viewModel.validate()
            }
        }
    }

    private val submitProgressObserver = object : Observer<Event<Boolean>> {
        override fun onChanged(event: Event<Boolean>?) {
            event?.contentIfNotHandled?.let {
                if (it) {
                    // The null check keeps repeated true events from stacking dialogs; a false
                    // event dismisses the dialog and clears it so the next submit creates a new
                    // one.
                    if (progressDialog == null) {
                        progressDialog = ProgressDialog(requireContext()).apply {
                            // Consuming the back key keeps the dialog up during submit even though
                            // it is marked cancelable, and touches outside are ignored too.
                            setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }
                            setTitle("")
                            setMessage(getString(R.string.auc_welcome_getting_interest_sellers))
                            setCancelable(true)
                            setCanceledOnTouchOutside(false)
                            show()
                        }
                    }
                } else {
                    progressDialog?.dismiss()
                    progressDialog = null
                }
            }
        }
    }

    private val submitObserver = object : Observer<Event<SubmitResult>> {
        override fun onChanged(event: Event<SubmitResult>?) {
            event?.contentIfNotHandled?.let {
                when (it) {
                    // The listener runs before dismiss so the caller is told about the new listing
                    // while the fragment is still attached.
                    SubmitResult.Success -> {
                        successListener?.invoke()
                        dismiss()
                    }
                    is SubmitResult.ErrorWssid -> {
                        ToastUtils.showToast(it.msg, Toast.LENGTH_LONG)
                    }
                    // Error handling is delegated to ErrorHandleUtils with the current activity,
                    // which may be null when the fragment is detached.
                    SubmitResult.Error2LC -> {
                        ErrorHandleUtils.show2LC(activity)
                    }
                    is SubmitResult.ErrorSubmit -> {
                        ToastUtils.showToast(it.msg, Toast.LENGTH_LONG)
                    }
                    SubmitResult.ErrorCommon -> {
                        ErrorHandleUtils.errorHandlingWithCommonError()
                    }
                }
            }
        }
    }

    companion object {
        private const val ARG_LIVE_ROOM_ID = "arg_live_room_id"
        private const val ARG_PRODUCT_DETAIL = "arg_product_detail"
        private const val ARG_IMAGE_PATH = "arg_image_path"

        @JvmStatic
        fun newInstance(
            liveRoomId: String,
            productDetail: ECProductDetail,
            imagePath: String
        ): FastPostFragment {
            // Every argument read later with !! is put here, so creating the fragment any other
            // way makes onCreate or onActivityCreated throw.
            return FastPostFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_LIVE_ROOM_ID, liveRoomId)
                    putParcelable(ARG_PRODUCT_DETAIL, productDetail)
                    putString(ARG_IMAGE_PATH, imagePath)
                }
            }
        }
    }
}
