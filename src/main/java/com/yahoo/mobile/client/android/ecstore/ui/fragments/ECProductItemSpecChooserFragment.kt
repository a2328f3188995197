/*
 * Shows a product's specs as a single-choice dialog. onCreateDialog parses the product JSON from
 * the arguments, fills a header, adds one row per spec and wires OK and cancel to
 * OnSpecChooserListener. selectedSpecId is the state shared by the row click handlers, the show
 * listener and the OK button, and OK stays disabled while it is null. The listener and the city
 * collection are plain fields set by the caller, not arguments, so they are lost when the fragment
 * is recreated.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoFragmentEcproductitemSpecBinding
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemProductitemSpecBinding
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoViewstubSpecChooserProductBinding
import com.yahoo.mobile.client.android.ecstore.fragment.ECDialogFragment
import com.yahoo.mobile.client.android.ecstore.models.ECCityDistrictCollection
import com.yahoo.mobile.client.android.ecstore.models.ECProductDetails
import com.yahoo.mobile.client.android.ecstore.ui.ECAlertDialogBuilder
import com.yahoo.mobile.client.android.ecstore.util.ViewUtils
import com.yahoo.mobile.client.android.ecstore.util.fromJson

/**
 * Asks which spec of a product to buy or put in the cart: the product (image, name, price, the city it
 * ships from) over its specs, one row each; a spec out of stock can't be picked. OK (with a spec picked)
 * or cancel goes to the listener.
 */
class ECProductItemSpecChooserFragment : ECDialogFragment() {

    /**
     * Listeners get the parsed product back, not the JSON; OK also carries the chosen spec id.
     */
    interface OnSpecChooserListener {
        fun onSpecChooserOK(productDetails: ECProductDetails, specId: Int)
        fun onSpecChooserCancel(productDetails: ECProductDetails)
    }

    // Kotlin callers use both the property and the setter form: the setters below keep the JVM names.
    @set:JvmName("assignOnSpecChooserListener")
    var onSpecChooserListener: OnSpecChooserListener? = null

    /** The cities of the product's city codes; without it no city shows. */
    @set:JvmName("assignCityDistrictCollection")
    var cityDistrictCollection: ECCityDistrictCollection? = null

    fun setOnSpecChooserListener(listener: OnSpecChooserListener?) {
        onSpecChooserListener = listener
    }

    fun setCityDistrictCollection(collection: ECCityDistrictCollection?) {
        cityDistrictCollection = collection
    }

    /**
     * Null until a row is clicked or a single in-stock spec is preselected; it decides whether OK
     * is enabled.
     */
    private var selectedSpecId: Int? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A missing product JSON makes error() throw IllegalStateException, and the dialog never
        // opens.
        val product = requireArguments().getString(ARG_PRODUCT_DETAILS)
            ?.let { fromJson(ECProductDetails::class.java, it) }
            ?: error("missing product details")
        val binding = StoFragmentEcproductitemSpecBinding.inflate(layoutInflater)
        // The product header sits in a ViewStub, which is inflated and bound on each dialog
        // creation.
        val header = StoViewstubSpecChooserProductBinding.bind(binding.specChooserProduct.inflate())
        header.specChooserImage.load(product.largeMainImage)
        header.specChooserTitle.text = product.productName
        ViewUtils.setProductPrice(product, header.specChooserPrice, header.specChooserLowestPrice, header.specChooserPriceTag)
        // Only the first city code counts, and only if it parses as an Int. For example, "5" looks
        // up city 5, while "x5" or an empty list shows no city.
        header.specChooserLocation.text = product.cityCodes?.firstOrNull()?.toIntOrNull()
            ?.let { cityDistrictCollection?.getCityById(it)?.cityName }

        // The button text is a string resource id taken from the arguments. OK with nothing
        // selected calls no listener, while the negative button always reports the product.
        val dialog = ECAlertDialogBuilder(requireActivity())
            .setView(binding.root)
            .setPositiveButton(requireArguments().getInt(ARG_BUTTON_TEXT)) { _, _ ->
                selectedSpecId?.let { onSpecChooserListener?.onSpecChooserOK(product, it) }
            }
            .setNegativeButton(R.string.sto_filterdlg_cancel) { _, _ ->
                onSpecChooserListener?.onSpecChooserCancel(product)
            }
            .create()

        // A missing spec list gives no rows; OK then stays disabled, so the dialog can only be
        // cancelled.
        val specs = product.specs?.spec.orEmpty()
        // A single spec in stock is picked at once.
        selectedSpecId = specs.singleOrNull { it.currentStock > 0 }?.specId
        // Rows are inflated straight into the list container in spec order, so rows[i] matches
        // specs[i] in the click handler.
        val rows = specs.map { spec ->
            StoItemProductitemSpecBinding.inflate(layoutInflater, binding.productspecListContainer, true).also { row ->
                row.specLabel.text = spec.specDescription
                // Out-of-stock rows are disabled. For example, stocks 3, 0 and 2 give two enabled
                // rows, and since two specs are in stock, nothing is preselected.
                row.root.isEnabled = spec.currentStock > 0
                row.root.isSelected = spec.specId == selectedSpecId
            }
        }
        // Clicking a row selects that spec by the row's index and enables OK. Disabled rows
        // deliver no clicks, so only in-stock specs can be chosen.
        rows.forEachIndexed { index, row ->
            row.root.setOnClickListener {
                selectedSpecId = specs[index].specId
                // Compares by identity, so exactly one row shows as selected.
                rows.forEach { it.root.isSelected = it === row }
                dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.isEnabled = true
            }
        }
        // The dialog's buttons exist only once the dialog is shown, so OK's starting state is set
        // in the show listener rather than right after create().
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.isEnabled = selectedSpecId != null
        }
        return dialog
    }

    /**
     * Back or a touch outside the dialog arrives here rather than at the negative button, so the
     * product is parsed again to report this cancel as well.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        requireArguments().getString(ARG_PRODUCT_DETAILS)
            ?.let { fromJson(ECProductDetails::class.java, it) }
            ?.let { onSpecChooserListener?.onSpecChooserCancel(it) }
    }

    companion object {
        private const val ARG_PRODUCT_DETAILS = "productDetails"
        private const val ARG_BUTTON_TEXT = "buttonText"

        @JvmStatic
        @JvmOverloads
        fun newInstance(
            productDetails: String?,
            @StringRes buttonText: Int = R.string.sto_product_item_add_to_shoppingcart
        ): ECProductItemSpecChooserFragment = ECProductItemSpecChooserFragment().apply {
            // Only the JSON and the button text go in the arguments, so they survive recreation; a
            // null JSON makes onCreateDialog throw.
            arguments = bundleOf(ARG_PRODUCT_DETAILS to productDetails, ARG_BUTTON_TEXT to buttonText)
        }
    }
}
