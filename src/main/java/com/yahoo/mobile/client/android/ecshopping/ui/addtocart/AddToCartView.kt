/*
 * Turns an image view into an add-to-cart button for a bound product id. A click loads the product
 * through the view model, classifies it as a store or shopping product, and either adds it to the
 * cart directly, opens a spec chooser dialog, or hands off to the navigation listener. Chooser
 * picks lead to an add-to-cart request or a buy-now path, and the outcome is shown as a success or
 * error toast or a navigation. The lifecycle owner and view model are set in onAttachedToWindow,
 * so the view must be attached before any click. Each network step runs in the owner's
 * lifecycleScope and waits for the resumed state.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.addtocart

import android.app.Dialog
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenResumed
import com.yahoo.mobile.client.android.ecshopping.constant.ECConstants
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.deputy.AddProductInfo
import com.yahoo.mobile.client.android.ecshopping.models.shopping.AddToCartRequest
import com.yahoo.mobile.client.android.ecshopping.models.shopping.AddToCartResult
import com.yahoo.mobile.client.android.ecshopping.models.shopping.Product
import com.yahoo.mobile.client.android.ecshopping.models.store.ESProductDetails
import com.yahoo.mobile.client.android.ecshopping.models.store.ESProductItem
import com.yahoo.mobile.client.android.ecshopping.models.store.ESResult
import com.yahoo.mobile.client.android.ecshopping.models.store.StoreAddToCartRequest
import com.yahoo.mobile.client.android.ecshopping.ui.bottomsheet.SpecChooserBottomSheetDialogBuilder
import com.yahoo.mobile.client.android.ecshopping.ui.specchooser.OnSpecChooserClickListener
import com.yahoo.mobile.client.android.ecshopping.ui.specchooser.SpecChooserConfig
import com.yahoo.mobile.client.android.ecshopping.ui.specchooser.SpecChooserResult
import com.yahoo.mobile.client.android.ecshopping.ui.specchooser.SpecChooserResultLegacy
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils
import com.yahoo.mobile.client.android.ecshopping.util.ItemPageUtils
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils
import com.yahoo.mobile.client.share.logging.Log
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AddToCartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    companion object {
        private const val TAG = "AddToCartView"
    }

    /**
     * Stays null until bindProductId is called; a click with no matching id only logs an error.
     */
    private var productId: String? = null

    /**
     * Taken from the context in onAttachedToWindow; click handling and the add methods read it, so
     * they rely on the view being attached first.
     */
    private lateinit var lifecycleOwner: LifecycleOwner
    /**
     * Replaced with a new instance on each attach, so no state is carried across detach and
     * re-attach.
     */
    private lateinit var viewModel: AddToCartViewModel
    private var addToCartNavigationListener: AddToCartNavigationListener? = null
    private var addToCartOnViewClickListener: AddToCartOnViewClickListener? = null
    private var addToCartSpecChooserListener: AddToCartSpecChooserListener? = null

    init {
        initView()
    }

    /**
     * Setup this view with default UI.
     */
    private fun initView() {
        // In a layout preview there is no lifecycle owner or view model, so no drawable,
        // background or click handling is set up.
        if (isInEditMode) {
            return
        }
        setImageDrawable(ContextCompat.getDrawable(context, R.drawable.shp_ic_shopping_cart_gray))
        val outValue = TypedValue()
        // With resolveRefs set to true, resourceId holds the theme's selectable background
        // drawable, which becomes the view's pressed-state background.
        context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
        setBackgroundResource(outValue.resourceId)
        setOnClickListener {
            // Any exception thrown while loading or handling the product shows the error toast
            // instead of reaching the caller.
            lifecycleOwner.lifecycleScope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, _ ->
                showErrorToast()
            }) {
                // The block suspends until the owner is at least resumed, so no dialog or
                // navigation starts while the screen is paused.
                lifecycleOwner.lifecycle.whenResumed {
                    // Store ids are checked before shopping ids, so an id matching both is treated
                    // as a store product.
                    if (ItemPageUtils.isStoreProductId(productId)) { // If it is store product.
                        invokeAddStoreProductToCart(viewModel.loadStoreProduct(productId!!))
                    } else if (ItemPageUtils.isShoppingProductId(productId)) { // If it is shopping product.
                        invokeAddShoppingProductToCart(viewModel.loadShoppingProduct(productId!!))
                    } else {
                        Log.e(TAG, "Forget to bind product id! Please bind it and retry.")
                    }
                }
            }
            // launch returns at once, so this callback fires right after the click, before the
            // product has loaded or been added.
            addToCartOnViewClickListener?.onClick(this@AddToCartView)
        }
    }

    /**
     * Get the tag of data stored in the view.
     */
    fun getData(): Any? {
        // Returns null when no data has been set.
        return getTag(R.id.shp_addtocart_data)
    }

    /**
     * Set the tag of data in the view.
     */
    fun setData(data: Any) {
        setTag(R.id.shp_addtocart_data, data)
    }

    /**
     * Get the tag of position stored in the view.
     */
    fun getPosition(): Int {
        // Returns -1 when no position was set or the stored tag is not an Int.
        return getTag(R.id.shp_addtocart_position) as? Int ?: -1
    }

    /**
     * Set the tag of position in the view.
     */
    fun setPosition(position: Int) {
        setTag(R.id.shp_addtocart_position, position)
    }

    /**
     * Bind this view with product id for further add-to-cart action.
     */
    fun bindProductId(productId: String) {
        this.productId = productId
    }

    /**
     * Looks up the lifecycle owner and creates the view model that the click and add flows depend
     * on.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val lifecycle = context as? LifecycleOwner
        if (lifecycle != null) {
            lifecycleOwner = lifecycle
            viewModel = AddToCartViewModel(AddToCartRepository())
        } else {
            // Thrown for any context that does not implement LifecycleOwner, so this view cannot
            // be attached under such a context.
            throw Exception("The lifecycle owner is not found.")
        }
    }

    /**
     * Set the listener to navigate other UI components.
     */
    fun setNavigationListener(listener: AddToCartNavigationListener) {
        addToCartNavigationListener = listener
    }

    /**
     * Add a listener that will be invoked when this view is clicked.
     */
    fun setOnViewClickListener(listener: AddToCartOnViewClickListener) {
        addToCartOnViewClickListener = listener
    }

    /**
     * Set the spec chooser listener to handle the user interaction behaviors.
     */
    fun setSpecChooserListener(listener: AddToCartSpecChooserListener) {
        addToCartSpecChooserListener = listener
    }

    /**
     * Invoke to add store product to cart.
     */
    private fun invokeAddStoreProductToCart(productItem: ESProductItem?) {
        // A null item or an item without product details gives the error toast and nothing else.
        val productDetails = productItem?.product
        if (productDetails == null) {
            showErrorToast()
        } else if (productDetails.hasSpec() && productDetails.hasSpecDimensions()) {
            val config = SpecChooserConfig.Builder(productItem!!)
                .setActionButtonMode(SpecChooserConfig.ActionButtonMode.PURCHASE_MODE)
                .setReplenishNotifyEnabled(false)
                .build()
            val listener = object : OnSpecChooserClickListener {
                override fun onAllSpecPageClick(specChooserResult: SpecChooserResult) {
                    if (specChooserResult.isCheckout) {
                        // Buy now reuses the add-to-cart call with auto navigation on, so success
                        // opens the store cart page instead of showing a toast.
                        buyStoreProductNow(productDetails, specChooserResult)
                        addToCartSpecChooserListener?.onChooserBuyNowClick(this@AddToCartView, productDetails.productId, productDetails.productName)
                    } else {
                        addStoreProductToCart(productDetails, specChooserResult, false)
                        addToCartSpecChooserListener?.onChooserAddToCartClick(this@AddToCartView, productDetails.productId, productDetails.productName)
                    }
                    // Called right after the add or buy request starts, so the chooser closes
                    // before the request result arrives.
                    addToCartSpecChooserListener?.onChooserClose()
                }

                override fun onReplenishNotifyPageClick(specChooserResult: SpecChooserResult) {
                    addToCartSpecChooserListener?.onChooserClose()
                }
            }
            val dialog = createSpecChooserDialog(config, listener)
            // The dialog is only built here; showing it is left to the spec chooser listener
            // through onChooserCreated.
            addToCartSpecChooserListener?.onChooserCreated(dialog)
        } else {
            // Do not allow to buy now.
            addStoreProductToCart(productItem!!.product, null, false)
        }
    }

    /**
     * Add store product to cart.
     */
    private fun addStoreProductToCart(productDetails: ESProductDetails, specChooserResult: SpecChooserResult?, autoNavigationEnabled: Boolean) {
        // Products without shippings are only logged; the user sees no toast in that case.
        if (productDetails.hasShippings()) {
            lifecycleOwner.lifecycleScope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, _ ->
                showErrorToast()
            }) {
                lifecycleOwner.lifecycle.whenResumed {
                    val request = StoreAddToCartRequest(productDetails, specChooserResult)
                    // autoNavigationEnabled decides whether success navigates to the cart or shows
                    // a toast.
                    handleStoreRequestResult(request, viewModel.addStoreProductToCart(request), autoNavigationEnabled)
                }
            }
        } else {
            Log.e(TAG, "Try to add store product: ${productDetails.productName} into cart, but the hasShippings() is false, so return.")
        }
    }

    /**
     * Create spec chooser dialog.
     */
    private fun createSpecChooserDialog(specChooserConfig: SpecChooserConfig, specChooserClickListener: OnSpecChooserClickListener): Dialog {
        // Every dialog built here reports its close button to onChooserClose, matching the close
        // call made after a chooser pick.
        return SpecChooserBottomSheetDialogBuilder(context)
            .setSpecChooserConfig(specChooserConfig)
            .setSpecChooserClickListener(specChooserClickListener)
            .setCloseClickListener {
                addToCartSpecChooserListener?.onChooserClose()
            }
            .build()
    }

    /**
     * Invoke to add shopping product to cart.
     */
    private fun invokeAddShoppingProductToCart(product: Product?) {
        // The checks run in order and the first match wins, e.g. a product that is both NSM and
        // needs a buy token goes to the NSM page.
        if (product == null) {
            showErrorToast()
        } else if (product.isNSM) {
            addToCartNavigationListener?.navigateToNSMPage(product.id)
        } else if (product.isBuyTokenRequired) {
            addToCartNavigationListener?.navigateToFlashSalePage(product.id)
        } else if (product.type != 0) { // if it is not a normal item
            addToCartNavigationListener?.navigateToItemPage(product.id)
        } else if (product.hasVariants() || product.hasAvailableGiftChoices() || product.hasAvailableIncludedGifts() || ArrayUtils.getLengthSafe(product.availableDeliveryTypes) > 1) {
            // Worked cases: isAllowAddToCart true gives PURCHASE_MODE; isAllowAddToCart false with
            // isOnlyAllowBuyOnce true gives SIMPLE_CONFIRM; both false gives NONE_BUTTON.
            val isCheckoutEnabled = product.isAllowAddToCart || product.isOnlyAllowBuyOnce
            val actionButtonMode = when {
                product.isAllowAddToCart && isCheckoutEnabled -> SpecChooserConfig.ActionButtonMode.PURCHASE_MODE // add-to-cart and checkout
                product.isAllowAddToCart -> SpecChooserConfig.ActionButtonMode.SIMPLE_CONFIRM // add-to-cart only
                isCheckoutEnabled -> SpecChooserConfig.ActionButtonMode.SIMPLE_CONFIRM // checkout only
                else -> SpecChooserConfig.ActionButtonMode.NONE_BUTTON // do nothing
            }
            val config = SpecChooserConfig.Builder(product)
                .setActionButtonMode(actionButtonMode)
                .setShippingEnabled(true)
                .setOptionalGiftEnabled(true)
                .setGiftEnabled(true)
                .setReplenishNotifyEnabled(false)
                .build()
            val listener = object : OnSpecChooserClickListener {
                override fun onAllSpecPageClick(specChooserResult: SpecChooserResult) {
                    if (specChooserResult.isCheckout) {
                        buyShoppingProductNow(product, specChooserResult)
                        addToCartSpecChooserListener?.onChooserBuyNowClick(this@AddToCartView, product.id, product.title)
                    } else {
                        addShoppingProductToCart(product, specChooserResult)
                        addToCartSpecChooserListener?.onChooserAddToCartClick(this@AddToCartView, product.id, product.title)
                    }
                    addToCartSpecChooserListener?.onChooserClose()
                }

                override fun onReplenishNotifyPageClick(specChooserResult: SpecChooserResult) {
                    addToCartSpecChooserListener?.onChooserClose()
                }
            }
            val dialog = createSpecChooserDialog(config, listener)
            addToCartSpecChooserListener?.onChooserCreated(dialog)
        } else {
            // Added with no chooser result, so the product's default shipping id is used.
            addShoppingProductToCart(product, null)
        }
    }

    /**
     * Add shopping product to cart.
     */
    private fun addShoppingProductToCart(product: Product, specChooserResult: SpecChooserResult?) {
        // Products without delivery types are only logged; the user sees no toast.
        if (product.hasDeliveryTypes()) {
            lifecycleOwner.lifecycleScope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, _ ->
                showErrorToast()
            }) {
                lifecycleOwner.lifecycle.whenResumed {
                    // The shipping built from the chooser selection takes precedence; with no
                    // selection the product's default shipping id is used.
                    val shippingId = specChooserResult?.createShippingId() ?: product.defaultShippingId
                    val request = AddToCartRequest.fromProduct(product.id, specChooserResult)
                    handleShoppingRequestResult(viewModel.addShoppingProductToCart(shippingId, request))
                }
            }
        } else {
            Log.e(TAG, "Try to add shopping product: ${product.title} into cart, but the hasDeliveryTypes() is false, so return.")
        }
    }

    /**
     * Buy shopping product now.
     */
    private fun buyShoppingProductNow(product: Product, specChooserResult: SpecChooserResult) {
        // The new chooser result is converted to the legacy form, and the spec, gift and gift-spec
        // fields on AddProductInfo are filled from it for the buy-now page.
        val legacy = SpecChooserResultLegacy.from(specChooserResult, product.id)
        val info = AddProductInfo().also {
            it.specList = legacy.createSpecList()
            it.selectedGiftList = legacy.createSelectedGiftList()
            it.giftList = legacy.createGiftList()
            it.giftSpecMap = legacy.createGiftSpecMap()
        }
        // Big appliances always use HOME_CHECKOUT; otherwise the cart type comes from the selected
        // shipping id, and HOME_CHECKOUT is used when no cart type matches that id.
        val type = if (product.isBigAppliance) ECConstants.CartType.HOME_CHECKOUT else ECConstants.CartType.getCartTypeFromShippingId(specChooserResult.createShippingId()) ?: ECConstants.CartType.HOME_CHECKOUT
        addToCartNavigationListener?.navigateToShoppingBuyNowPage(product.id, type, info)
    }

    /**
     * Buy store product now.
     */
    private fun buyStoreProductNow(product: ESProductDetails, specChooserResult: SpecChooserResult) {
        // Store buy now does not navigate straight to checkout; it adds to the cart first and
        // navigates to the store cart page only on success.
        addStoreProductToCart(product, specChooserResult, true)
    }

    /**
     * Handle shopping request result.
     */
    private fun handleShoppingRequestResult(result: AddToCartResult?) {
        // A null result and a result that is not ok are both shown as the error toast.
        if (result != null && result.isOk) {
            showSuccessToast()
        } else {
            showErrorToast()
        }
    }

    /**
     * Handle store request result.
     */
    private fun handleStoreRequestResult(
        request: StoreAddToCartRequest,
        result: ESResult?,
        autoNavigationEnabled: Boolean
    ) {
        // On success the request's product and spec ids are passed to navigation, so the cart page
        // receives the item that was just added.
        if (result != null && result.isOk) {
            if (autoNavigationEnabled) {
                addToCartNavigationListener?.navigateToStoreCartPage(request.productId, request.specId)
            } else {
                showSuccessToast()
            }
        } else {
            showErrorToast()
        }
    }

    /**
     * Show the success image with toast message that means the add-to-cart event is successful.
     */
    private fun showSuccessToast() {
        ViewUtils.showFujiToast(R.string.shp_hint_add_into_cart_success, 2, 2000)
    }

    /**
     * Show the error image with toast message that means the add-to-cart event has something wrong. (e.g. no internet)
     */
    private fun showErrorToast() {
        ViewUtils.showFujiToast(R.string.shp_error_hint_no_internet, 1, 2000)
    }
}
