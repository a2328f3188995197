/*
 * Checks the delivery picker's presenter against a view that only records its calls and a post
 * model that the presenter writes into. Each test builds a presenter over a store setting with two
 * allowed delivery types, attaches the recording view and runs initAppearance, then feeds it price
 * updates, unchecks and focus changes. The assertions read back two things: the display calls in
 * the order they arrived, and the per-type prices that the presenter stored in the model's
 * delivery picker item.
 */
package com.yahoo.mobile.client.android.ecauction.presenter

import androidx.core.util.Pair
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.models.ECAllStoreSetting
import com.yahoo.mobile.client.android.ecauction.models.ECShipping
import com.yahoo.mobile.client.android.ecauction.models.ECShippingRule
import com.yahoo.mobile.client.android.ecauction.models.ECType
import com.yahoo.mobile.client.android.ecauction.models.PostDataModel
import com.yahoo.mobile.client.android.ecauction.view.ShippingFragmentView
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.ref.WeakReference
import java.lang.reflect.Proxy

/**
 * The delivery picker: single-time choices and their prices go into the post's delivery item.
 */
@RunWith(RobolectricTestRunner::class)
class ShippingFragmentPresenterTest {

    /**
     * Each view call is kept as its method name with its arguments in parentheses, so an assertion
     * can compare whole strings such as "setConfirmButtonEnabled(true)" and check their order
     * through calls.last().
     */
    private val calls = mutableListOf<String>()
    private val view = Proxy.newProxyInstance(
        ShippingFragmentView::class.java.classLoader, arrayOf(ShippingFragmentView::class.java)
    ) { _, method, args ->
        calls += method.name + args.orEmpty().joinToString(",", "(", ")")
        // A method returning a primitive boolean gets false, since a null could not be unboxed to
        // a primitive boolean; every other method gets null.
        if (method.returnType == Boolean::class.javaPrimitiveType) false else null
    } as ShippingFragmentView

    /**
     * Shared between the presenter and the assertions: the presenter writes the delivery picker
     * item here, and the tests read it back.
     */
    private val model = PostDataModel()

    @Before
    fun setUp() {
        ContextRegistry.setApplicationContextRef(WeakReference(RuntimeEnvironment.getApplication()))
    }

    /**
     * Only the first type's preferred flag varies, so a test can start with or without a preferred
     * type. Both types are allowed and have empty rules.
     */
    private fun presenter(preferred: Boolean) = ShippingFragmentPresenter(ECAllStoreSetting().apply {
        shipping = arrayListOf(
            ECShipping(ECType(".sh"), isAllowed = true, isPreferred = preferred, rule = ECShippingRule()),
            ECShipping(ECType(".srm"), isAllowed = true, isPreferred = false, rule = ECShippingRule())
        )
    }, model).also {
        // The view is attached before initAppearance so that the display calls initAppearance
        // makes are recorded.
        it.attachView(view)
        it.initAppearance()
    }

    @Test
    fun singleTimeChoiceKeepsCheckedTypesWithTheirPrices() {
        val presenter = presenter(preferred = false)
        assertTrue("setSingleTimeShippingOnly()" in calls)
        assertTrue("displayHomeDelivery()" in calls && "displayPostDelivery()" in calls)
        // The store setting offers only the ".sh" and ".srm" types, so no island delivery row is
        // shown.
        assertTrue("displayIslandDelivery()" !in calls)

        // A price typed for the home row is stored under that type's key: "80" under ".sh".
        presenter.onPriceUpdated(Pair(R.string.auc_delivery_home, "80"))
        assertEquals("80", model.deliveryPickerItem!!.singleTimeSettingId[".sh"])
        assertEquals("setConfirmButtonEnabled(true)", calls.last())

        // Unchecking: the reset comes first, the empty price and the old text after it.
        presenter.resetCheckedStateOf(R.string.auc_delivery_home)
        presenter.onPriceUpdated(Pair(R.string.auc_delivery_home, ""))
        presenter.onFocusCleared(R.string.auc_delivery_home, "80")
        // After the uncheck, the blank price and the focus loss that still carries "80", the type
        // stays out of the choice and the item counts as unavailable.
        assertTrue(model.deliveryPickerItem!!.singleTimeSettingId.isEmpty())
        assertFalse(model.deliveryPickerItem!!.isAvailable)
    }

    @Test
    fun checkedTypeWithoutPriceIsEmphasizedAndBlocksConfirming() {
        val presenter = presenter(preferred = true)
        // With the all-store setting off, a checked type whose price went from "60" to blank is
        // emphasized and keeps confirming disabled.
        presenter.setIsAllStoreSetting(false)
        presenter.onPriceUpdated(Pair(R.string.auc_delivery_post, "60"))
        presenter.onPriceUpdated(Pair(R.string.auc_delivery_post, ""))
        presenter.onFocusCleared(R.string.auc_delivery_post, "")

        assertTrue("setPostDeliveryEmphasized(true)" in calls)
        assertEquals("setConfirmButtonEnabled(false)", calls.last())

        presenter.setIsAllStoreSetting(true)
        // Turning the all-store setting back on enables confirming again, even though the post row
        // still has no price.
        assertEquals("setConfirmButtonEnabled(true)", calls.last())
    }

    @Test
    fun carriedOverChoiceWithMoreTypesThanOfferedReachesTheMaximum() {
        val presenter = presenter(preferred = false)
        presenter.onPriceUpdated(Pair(R.string.auc_delivery_home, "80"))
        presenter.onPriceUpdated(Pair(R.string.auc_delivery_post, "60"))
        // Both offered types priced (two of two) is not yet the maximum.
        assertFalse(presenter.reachedMaxTypeCountWhenSingleTimeShipping())

        // an edited listing's choice may hold a type the seller's store setting no longer offers
        model.deliveryPickerItem!!.addDelivery("island", ".si", "100")
        // The item now holds three types against the two offered, which the presenter reports as
        // reaching the maximum.
        assertTrue(presenter.reachedMaxTypeCountWhenSingleTimeShipping())
    }
}
