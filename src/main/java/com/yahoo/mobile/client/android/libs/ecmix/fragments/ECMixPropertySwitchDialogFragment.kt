/*
 * Builds the property-switch dialog for the shopping side. initViews runs the base setup first,
 * then adds rows chosen by the current property: a lazily built shopping row, plus the inherited
 * store and auction rows when already on Shopping. The extension function builds the intent that
 * opens the shopping activity, marked with the switched-to property.
 */
package com.yahoo.mobile.client.android.libs.ecmix.fragments

import android.content.Intent
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity

import com.yahoo.mobile.client.android.ecshopping.ui.activity.ECShoppingActivity
import com.yahoo.mobile.client.android.libs.ecmix.R
import com.yahoo.mobile.client.android.libs.ecmix.core.fragments.PropertySwitchDialogFragment
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperProperty
import com.yahoo.mobile.client.android.libs.ecmix.navigation.OnPropertySelectedListener

class ECMixPropertySwitchDialogFragment(
    currentProperty: ECSuperProperty,
    propertySelectedListener: OnPropertySelectedListener?
) : PropertySwitchDialogFragment(currentProperty, propertySelectedListener) {

    /** For the system's re-creation: the property comes back from the arguments. */
    constructor() : this(ECSuperProperty.Shopping, null)

    /**
     * Built on first use, so activity is read when initViews adds the row, not at construction,
     * when the fragment has no activity yet.
     */
    private val shoppingView: ViewGroup by lazy {
        generateView(
            id = R.id.ecmix_property_switch_shopping,
            content = R.string.property_switch_shopping,
            icon = R.drawable.ic_property_switch_item_shopping,
            targetProperty = ECSuperProperty.Shopping,
            intent = ECSuperProperty.Shopping.createIntent(activity)
        )
    }

    override fun initViews() {
        super.initViews()

        // Auction and Store each get only the shopping row. Shopping gets shopping, store and
        // auction, added in that order.
        when (currentProperty) {
            ECSuperProperty.Auction -> {
                addView(shoppingView)
            }
            ECSuperProperty.Store -> {
                addView(shoppingView)
            }
            ECSuperProperty.Shopping -> {
                addView(shoppingView)
                addView(storeView)
                addView(auctionView)
            }
        }
    }
}

/**
 * The activity may be null and is passed straight to the Intent constructor. The extra records
 * Shopping under the property_switched key.
 */
fun ECSuperProperty.Shopping.createIntent(activity: FragmentActivity?): Intent {
    return Intent(activity, ECShoppingActivity::class.java).apply {
        putExtra("com.yahoo.mobile.client.android.ecmix.property_switched", ECSuperProperty.Shopping)
    }
}
