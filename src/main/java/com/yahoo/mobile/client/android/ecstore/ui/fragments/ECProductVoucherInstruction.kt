/*
 * Shows the extra description of a voucher product and, when the product has one, its trust
 * registration (escrow) details. newInstance stores the product details as a single string
 * argument. onCreateView turns that string into ECProductDetails through ECDataModel.parseArgument
 * and copies its fields into the layout's text views. If the argument is missing or does not
 * parse, the inflated layout is returned unfilled. The escrow title and grid are shown only when
 * trustRegistration is non-null. The appeal phone and publish email rows are revealed only when
 * their text is non-empty. onLogScreen logs the voucher details screen with empty parameters.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.TextView
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.models.ECDataModel
import com.yahoo.mobile.client.android.ecstore.models.ECProductDetails
import com.yahoo.mobile.client.android.ecstore.tracking.ECScreenParams
import com.yahoo.mobile.client.android.ecstore.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecstore.ui.JustifiedTextView

class ECProductVoucherInstruction : StoFragment() {
    override fun getToolbarTitle(): String {
        return getString(R.string.sto_product_item_voucher_instruction)?: ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setEnableSearchMenu(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // toolbarTitle resolves through getToolbarTitle; when there is no activity, setting the
        // title is skipped.
        activity?.let { yahooLogo ->
            yahooLogo.title = toolbarTitle
        }
        // Declared nullable, so every lookup below uses safe calls; an id missing from the layout
        // leaves that field untouched instead of throwing.
        val view: View? = inflater.inflate(R.layout.sto_fragment_voucher_detail_instruction, container, false)
        arguments?.getString(ARG_PRODUCT_DETAIL)?.let {
            // A null parse result skips all filling, and the screen shows only the layout's
            // defaults.
            ECDataModel.parseArgument(it,ECProductDetails::class.java)?.let {data->
                view?.findViewById<TextView>(R.id.text_instruction)?.apply {
                    text = data.extraDescription
                }
                val textEscrowTitle = view?.findViewById<TextView>(R.id.escrow_title)
                val escrowData = view?.findViewById<GridLayout>(R.id.escrow_data)
                val trustRegistration = data.trustRegistration
                // The escrow title and its data grid are always switched together, so the heading
                // never appears without its grid or the other way round.
                if(trustRegistration!= null) {
                    textEscrowTitle?.visibility = View.VISIBLE
                    escrowData?.visibility = View.VISIBLE
                    view?.findViewById<TextView>(R.id.voucher_publisher)?.apply {
                        text = trustRegistration.publishName
                    }
                    view?.findViewById<TextView>(R.id.voucher_address)?.apply {
                        text = trustRegistration.publishAddress
                    }
                    view?.findViewById<TextView>(R.id.voucher_business_registration_code)?.apply {
                        text = trustRegistration.EIN
                    }
                    view?.findViewById<TextView>(R.id.voucher_persion_resposible)?.apply {
                        text = trustRegistration.personInChargeName
                    }
                    view?.findViewById<TextView>(R.id.voucher_ecsrow_bank)?.apply {
                        text = trustRegistration.promiseBankName
                    }
                    view?.findViewById<TextView>(R.id.voucher_ecsrow_duration)?.apply {
                        text = trustRegistration.promisePeriod
                    }
                    view?.findViewById<TextView>(R.id.voucher_ecsrow_monetary)?.apply {
                        text = trustRegistration.promisePrice
                    }

                    view?.findViewById<TextView>(R.id.voucher_detail_content)?.apply {
                        text = trustRegistration.promiseDetail
                    }
                    // The label, colon and value are made visible as one row, and only for a
                    // non-empty phone. Otherwise they keep whatever visibility the layout
                    // declares.
                    if(trustRegistration.appealPhone.length>0){
                        view?.findViewById<JustifiedTextView>(R.id.voucher_appeal_phone_label)?.apply {
                            visibility = View.VISIBLE
                        }
                        view?.findViewById<TextView>(R.id.voucher_appeal_phone_colon)?.apply {
                            visibility = View.VISIBLE
                        }
                        view?.findViewById<TextView>(R.id.voucher_appeal_phone)?.apply {
                            visibility = View.VISIBLE
                            text = trustRegistration.appealPhone
                        }
                    }

                    // Same row rule as the appeal phone: label, colon and value appear together
                    // only for a non-empty email.
                    if(trustRegistration.publishEmail.length>0){
                        view?.findViewById<JustifiedTextView>(R.id.voucher_publish_email_label)?.apply {
                            visibility = View.VISIBLE
                        }
                        view?.findViewById<TextView>(R.id.voucher_publish_email_colon)?.apply {
                            visibility = View.VISIBLE
                        }
                        view?.findViewById<TextView>(R.id.voucher_publish_email)?.apply {
                            visibility = View.VISIBLE
                            text = trustRegistration.publishEmail
                        }
                    }
                }else{
                    // GONE rather than INVISIBLE, so the hidden escrow section also gives up its
                    // space in the layout.
                    textEscrowTitle?.visibility = View.GONE
                    escrowData?.visibility = View.GONE
                }
            }
        }
        return view
    }

    override fun onLogScreen(triggerFrom: String) {
        YI13NTracker.logScreen(YI13NTracker.SCREENNAME_VOUCHER_DETAILS, ECScreenParams(null, null, null, null))
    }

    companion object {
        /**
         * This one key is shared by newInstance, which writes it, and onCreateView, which reads
         * it.
         */
        private const val ARG_PRODUCT_DETAIL = "product_detail"
        @JvmStatic
        fun newInstance(productDetails: String): ECProductVoucherInstruction {
            val fragment = ECProductVoucherInstruction()
            val args = Bundle()
            // The string must be something ECDataModel.parseArgument can turn into
            // ECProductDetails; anything else leaves the screen unfilled.
            args.putString(ARG_PRODUCT_DETAIL, productDetails)
            fragment.arguments = args
            return fragment
        }
    }
}
