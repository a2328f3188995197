/*
 * Shared Android view helpers for the store screens. They fill product, price, location and rating
 * views from model objects, measure the screen and system bars through the app-wide context from
 * ECSuperEnvironment, and change the span count of staggered product grids. They also inflate
 * loading overlays, show toasts and add or remove launcher shortcuts for stores. Almost every
 * member is @JvmStatic on one object, so Java callers use them like static methods. The in-memory
 * state is the set of store ids excluded from the new-promotion badge and the lazily computed
 * screen diagonal, which setViewType reads to pick column counts.
 */
package com.yahoo.mobile.client.android.ecstore.util

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.palette.graphics.Palette
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.yahoo.mobile.client.android.ecstore.ECConstants
import com.yahoo.mobile.client.android.ecstore.ECConstants.ListViewType
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.coroutine.isAppInForeground
import com.yahoo.mobile.client.android.ecstore.models.ECCityDistrictCollection
import com.yahoo.mobile.client.android.ecstore.models.ECProduct
import com.yahoo.mobile.client.android.ecstore.models.ECStore
import com.yahoo.mobile.client.android.ecstore.models.OrderProduct
import com.yahoo.mobile.client.android.ecstore.ui.ECSplashActivity
import com.yahoo.mobile.client.android.ecstore.ui.ECStoreActivity
import com.yahoo.mobile.client.android.ecstore.ui.adapters.ProductListAdapter
import com.yahoo.mobile.client.android.ecstore.utils.StringUtils
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDp
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getSp
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelSize
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import java.util.ArrayList
import java.util.HashSet
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic
import kotlin.math.pow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Treats the navigation view's first child as the container of the item views and returns its
 * child at position. The result is null when that first child is not a ViewGroup, or when position
 * is outside its children, because getChildAt returns null for an index out of range.
 */
fun BottomNavigationView.getViewAtPosition(position: Int): View? {
    return (getChildAt(0) as? ViewGroup)?.getChildAt(position)
}

object ViewUtils {
    /**
     * Holds store ids that shouldShowNewPromotionBadge must not add to the saved new-promotion
     * list. It lives only in memory, so it starts empty in every process, and nothing here ever
     * clears it.
     */
    private val sExcludedNewPromotionStoreList = HashSet<String>()

    /**
     * Screen diagonal in inches, computed once on first read. Each pixel dimension is divided by
     * densityDpi and the two are combined with Pythagoras: 1080 x 1920 at 480 dpi gives sqrt(2.25²
     * + 4.0²) ≈ 4.59. Because the value is cached, later display changes are not seen. Swapping
     * width and height on rotation leaves the result the same.
     */
    @JvmStatic
    val screenInches: Double by lazy {
        val dm = DisplayMetrics()
        val wm = ECSuperEnvironment.getContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getMetrics(dm)
        val x = dm.widthPixels
        val y = dm.heightPixels
        val screenInches = Math.sqrt(
            (x / dm.densityDpi.toDouble()).pow(2.0) +
                    (y / dm.densityDpi.toDouble()).pow(2.0)
        )
        ECLog.v("screensize", screenInches.toString())
        screenInches
    }

    /**
     * Starts ECSplashActivity as the root of a fresh task through makeRestartActivityTask, which
     * clears the existing task. The start runs in a GlobalScope coroutine, so this call returns
     * before the activity is launched.
     */
    @JvmStatic
    fun restartApp() {
        GlobalScope.launch {
            val context = ECSuperEnvironment.getContext()
            context.startActivity(
                Intent.makeRestartActivityTask(
                    Intent(context, ECSplashActivity::class.java).component
                )
            )
        }
    }

    /**
     * Decides the badge in two steps. First, if the store has a promotion newer than timestamp and
     * its id is not excluded, the id is saved through PreferenceUtils. Then the answer is whether
     * the saved list holds the id. Because the answer comes from the stored list, a store saved on
     * an earlier call still returns true when hasNewPromotion is now false, and exclusion only
     * stops new additions. A null store, promotions or storeId returns false without touching
     * preferences.
     */
    @JvmStatic
    fun shouldShowNewPromotionBadge(store: ECStore?, timestamp: Long): Boolean {
        var shouldShowNewTag = false
        val promotions = store?.promotions
        if (store != null && promotions != null && store.storeId != null) {
            if (store.promotions.hasNewPromotion(timestamp) && !sExcludedNewPromotionStoreList.contains(store.storeId)) {
                PreferenceUtils.addStoreWithNewPromotions(store.storeId)
            }
            shouldShowNewTag = PreferenceUtils.storeWithNewPromotionsList?.contains(store.storeId) == true
        }

        return shouldShowNewTag
    }

    @JvmStatic
    fun addExcludedNewPromotionStoreId(storeId: String) {
        // Empty ids are ignored, so the set only ever holds non-empty strings. Adding the same id
        // twice has no extra effect.
        if (!TextUtils.isEmpty(storeId)) {
            sExcludedNewPromotionStoreList.add(storeId)
        }
    }

    @JvmStatic
    fun setProductLocation(locationView: TextView?, product: ECProduct?, cityDistrictCollection: ECCityDistrictCollection?) {
        if (locationView == null) {
            return
        }

        // Only voucher products that have zip codes and a loaded city/district collection can show
        // a location. Every other case, including a null product, hides the view with GONE so it
        // takes no space.
        if (product != null &&
            ECProduct.ProductClass.VOUCHER == product.productClassType &&
            product.zipCodes != null &&
            cityDistrictCollection != null
        ) {
            // When the location string is empty, the view is hidden.
            val locationString = product.getLocationString(cityDistrictCollection)
            if (!TextUtils.isEmpty(locationString)) {
                locationView.text = locationString
                locationView.visibility = View.VISIBLE
            } else {
                locationView.visibility = View.GONE
            }
        } else {
            locationView.visibility = View.GONE
        }
    }

    /**
     * setting the product price associated views of Text.
     *
     * @param product the product data
     * @param originalPriceView The TextView displays the price
     * @param lowestPriceView The TextView displays the lowest price
     * @param priceTagView The TextView displays the tag of lowest price
     */
    @JvmStatic
    fun setProductPrice(product: ECProduct, originalPriceView: TextView, lowestPriceView: TextView, priceTagView: TextView) {
        // product status
        if (product.productStatusType == 2) {
            // Status 2 and status 0 are checked before product class and promotion. In those cases
            // the lowest-price view shows a status string instead of any price, the original price
            // is INVISIBLE so it keeps its space, and the tag is GONE so it collapses.
            originalPriceView.visibility = View.INVISIBLE
            priceTagView.visibility = View.GONE
            lowestPriceView.setText(R.string.sto_product_status_nostock)
        } else if (product.productStatusType == 0) {
            originalPriceView.visibility = View.INVISIBLE
            priceTagView.visibility = View.GONE
            lowestPriceView.setText(R.string.sto_product_status_offline)
        } else if (ECProduct.ProductClass.VOUCHER == product.productClassType) {
            // adapt to voucher
            // display "listPrice" view to "market price"(original price) in voucher.
            var marketPrice = product.listPrice
            // Vouchers prefer listPrice as the market price. When listPrice is null, marketPrice
            // is turned into a string instead.
            if (marketPrice == null) {
                marketPrice = product.marketPrice.toString()
            }
            // A missing price is passed as an empty string. An empty discount string from
            // getDiscountString is read as no discount and selects the else branch below.
            val discount = getDiscountString(product.price ?: "", marketPrice)
            if (!TextUtils.isEmpty(discount)) {
                // Has discount

                // show marketPrice(original price)
                originalPriceView.visibility = View.VISIBLE
                // The market price is shown struck out. Its colour is set here every time, because
                // the promotion branch gives the same view the dark font colour.
                originalPriceView.text = StringUtils.getPrice(marketPrice).getStrikeOutPriceSpannable()
                originalPriceView.setTextColor(color(R.color.sto_font_dark_sub))

                // show discount tag.
                priceTagView.visibility = View.VISIBLE
                priceTagView.setBackgroundResource(R.drawable.sto_tag_discount)
                priceTagView.setTextColor(color(R.color.sto_discount_price_tag_color))
                priceTagView.text = discount

                // show the price
                lowestPriceView.text = StringUtils.getPrice(product.price)
            } else {
                // No discount

                // hide marketPrice
                originalPriceView.visibility = View.INVISIBLE
                // hide discount
                priceTagView.visibility = View.GONE

                // show the price
                lowestPriceView.text = StringUtils.getPrice(product.price)
            }
        } else {
            // product promotion

            val promo = product.promo
            // For a promotion the regular price stays visible, not struck out, in the dark font,
            // with the promo tag beside it. The lowest-price view shows promo.price styled by
            // getPromoPriceSpannable.
            if (promo != null) {
                originalPriceView.visibility = View.VISIBLE
                originalPriceView.text = StringUtils.getPrice(product.price)
                originalPriceView.setTextColor(color(R.color.sto_font_dark))

                priceTagView.visibility = View.VISIBLE
                priceTagView.setBackgroundResource(R.drawable.sto_tag_promo)
                priceTagView.setTextColor(color(R.color.sto_orange))
                priceTagView.setText(R.string.sto_price_promotion)

                lowestPriceView.text = promo.price.getPromoPriceSpannable()
            } else {
                originalPriceView.visibility = View.INVISIBLE
                priceTagView.visibility = View.GONE

                lowestPriceView.text = StringUtils.getPrice(product.price)
            }
        }
    }

    /**
     * setting all rating product data to the view's subview
     *
     * @param view the view that include all the rating product view
     * @param orderProduct the rating product data
     */
    @JvmStatic
    fun setRatingProductInfo(view: View, orderProduct: OrderProduct?) {
        // A null orderProduct leaves every subview exactly as it was.
        if (orderProduct != null) {
            val productImageView = view.findViewById<ECSuperImageView>(R.id.product_image)
            productImageView.load(orderProduct.imageUrl)

            val productTitleView = view.findViewById<View>(R.id.product_title) as? TextView
            productTitleView?.text = orderProduct.productName

            val priceInfo = StringUtils.getPrice(orderProduct.price.toString())

            val productPriceView = view.findViewById<View>(R.id.product_price) as? TextView
            productPriceView?.text = priceInfo

            // A price of 0 is still formatted into the view but hidden with GONE. Any other value,
            // including a negative one, is shown.
            if (orderProduct.price == 0) {
                productPriceView?.visibility = View.GONE
            } else {
                productPriceView?.visibility = View.VISIBLE
            }

            val store = orderProduct.store

            val storeNameView = view.findViewById<View>(R.id.store_name) as? TextView
            // Without a store, the name falls back to a default string resource and the rating
            // text to "0.0".
            if (store != null) {
                storeNameView?.text = store.storeName
            } else {
                storeNameView?.setText(R.string.sto_default_store_name)
            }

            val storeRatingView = view.findViewById<View>(R.id.store_rating) as? TextView
            storeRatingView?.text = store?.ratingAvg ?: "0.0"

            val ratingStateView = view.findViewById<View>(R.id.rating_state) as? TextView
            // The product counts as rated whenever it has a review object. The outdated flag keeps
            // its default false here, so the outdated style never comes from this method.
            if (ratingStateView != null) {
                setRatingState(ratingStateView, orderProduct.review != null)
            }
        }
    }

    /**
     *
     * setting rating state view with attributes include  text, textColor, background
     *
     * @param stateView the view to set
     * @param isRated the state of orderProduct
     */
    @JvmStatic
    @JvmOverloads
    fun setRatingState(stateView: TextView, isRated: Boolean, isOutDated: Boolean = false) {
        // The branches are checked in order, so outdated wins over rated: an outdated, rated
        // product gets the outdated style. Each branch sets text colour, background and text
        // together, so a reused view never ends up with a mix of two states.
        when {
            isOutDated -> {
                stateView.setTextColor(
                    ContextCompat.getColor(
                        stateView.context, R.color.sto_warning_color
                    )
                )
                stateView.setBackgroundResource(R.drawable.sto_tag_outdated)
                stateView.setText(R.string.sto_outdated)
            }
            isRated -> {
                stateView.setTextColor(
                    ContextCompat.getColor(
                        stateView.context, R.color.sto_icon_grey
                    )
                )
                stateView.setBackgroundResource(R.drawable.sto_tag_rated)
                stateView.setText(R.string.sto_rated)
            }
            else -> {
                stateView.setTextColor(
                    ContextCompat.getColor(
                        stateView.context, R.color.sto_orange_173
                    )
                )
                stateView.setBackgroundResource(R.drawable.sto_tag_ratable)
                stateView.setText(R.string.sto_wait_for_rating)
            }
        }
    }

    ////////////////////////////////////////
    // Common tools
    ////////////////////////////////////////

    /**
     * Hide keyboard.
     *
     * @param view Which view's keyboard to hide.
     */
    @JvmStatic
    fun hideIME(view: View) {
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.apply {
            // Flag 0 hides the keyboard unconditionally. The request uses the view's window token,
            // so the view must be attached to the window that currently shows the keyboard.
            hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * Show keyboard.
     *
     * @param view view that will request show keyboard.
     */
    @JvmStatic
    fun showIME(view: View) {
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.apply {
            // SHOW_IMPLICIT is a soft request that the system may ignore. The view normally needs
            // input focus for the keyboard to appear.
            showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    /**
     * Inflate and get our custom endless heart beating loading view.
     *
     * The layout of this custom loading view call "sto_endless_heart_beating.xml".
     * It is designed to be a overlay layer to the views underneath it.
     *
     * @param viewStub the view stub to inflate into a real view.
     * @param defaultVisibility when inflate this loading view, whether it is visible or not.
     * @param transparentBackground whether the loading view keeps a transparent background.
     * @return A view that has been inflated from the view stub.
     */
    @JvmStatic
    @JvmOverloads
    fun inflateSmallLoadingView(
        viewStub: ViewStub, defaultVisibility: Int = View.GONE, transparentBackground: Boolean = true
    ): View {
        val context = ECSuperEnvironment.getContext()
        // The layout must be set before inflate. A ViewStub can be inflated only once, so a second
        // call with the same stub fails.
        viewStub.layoutResource = R.layout.sto_endless_heart_beating
        val loadingView = viewStub.inflate()
        loadingView.visibility = defaultVisibility
        // When transparentBackground is false, the overlay gets the translucent black colour from
        // resources. When it is true, the layout's own background is left untouched.
        if (!transparentBackground) {
            loadingView.setBackgroundColor(
                ContextCompat.getColor(context, R.color.sto_transparent_black)
            )
        }
        return loadingView
    }

    /**
     * @see inflateSmallLoadingView
     */
    @JvmStatic
    @JvmOverloads
    fun inflateLoadingView(
        viewStub: ViewStub, defaultVisibility: Int = View.GONE, transparentBackground: Boolean = true
    ): View {
        // Gives exactly the same view as inflateSmallLoadingView, since both inflate the same
        // layout.
        return inflateSmallLoadingView(viewStub, defaultVisibility, transparentBackground)
    }

    /**
     * Show Toast on screen if the application is in foreground
     *
     * @param message toast message to display
     * @param duration toast duration.
     */
    @Deprecated("Please use [ErrorManager.broadcastError] instead")
    @JvmStatic
    fun showToast(message: String, duration: Int) {
        val context = ECSuperEnvironment.getContext()
        // The foreground check runs on Dispatchers.Default, and only then does the work switch to
        // Main to build the toast, which needs the main thread. While the app is in the background
        // the message is dropped, not queued.
        GlobalScope.launch(Dispatchers.Default) {
            if (isAppInForeground(context)) {
                withContext(Dispatchers.Main) {
                    Toast.makeText(context, message, duration).show()
                }
            }
        }
    }

    /**
     * Show Toast on screen if the application is in foreground
     *
     * @param message Toast message to display
     */
    @Deprecated("Please use [ErrorManager.broadcastError] instead")
    @JvmStatic
    fun showToast(message: String) {
        showToast(message, Toast.LENGTH_SHORT)
    }

    /**
     * Only items whose layout params belong to StaggeredGridLayoutManager are set to span all
     * columns; others pass through unchanged. The same holder is returned so the call can wrap a
     * creation result.
     */
    @JvmStatic
    fun setFullSpan(viewHolder: RecyclerView.ViewHolder): RecyclerView.ViewHolder {
        if (viewHolder.itemView.layoutParams is StaggeredGridLayoutManager.LayoutParams) {
            val layoutParams =
                viewHolder.itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams
            layoutParams.isFullSpan = true
        }
        return viewHolder
    }

    /**
     * setting the view rating avatar, if anonymous is true this fun will set the anonymous avatar,
     * otherwise it will load the url as the avatar picture
     *
     * @param imageView the ECSuperImageView to set as avatar
     * @param anonymous if the user type is anonymous
     * @param profileImageUrl the url of this user profile image
     */
    @JvmStatic
    fun setRatingAvatar(imageView: ECSuperImageView, anonymous: Boolean, profileImageUrl: String?) {
        // Anonymous takes priority over any URL. A null or empty URL shows the default avatar
        // instead of starting a load.
        when {
            anonymous -> {
                imageView.setImageResource(R.drawable.sto_nickname_copy)
            }
            profileImageUrl.isNullOrEmpty() -> {
                imageView.setImageResource(R.drawable.sto_myaccount_avatar_default)
            }
            else -> {
                imageView.load(profileImageUrl)
            }
        }
    }

    @JvmStatic
    fun getSelectableItemBackgroundDrawable(context: Context): Drawable? {
        // The attribute is read from the given context's theme, so the drawable matches that
        // theme. The TypedArray is recycled once the drawable is read, and the result is null if
        // the theme does not define the attribute.
        val attrs = intArrayOf(R.attr.selectableItemBackground)
        val array = context.obtainStyledAttributes(attrs)
        val drawableFromTheme = array.getDrawable(0)
        array.recycle()

        return drawableFromTheme
    }

    /**
     * Thin wrapper over pixelSize so Java callers can reach it as a static method.
     */
    @JvmStatic
    fun getDimensionPixelSize(dimenResId: Int) = pixelSize(dimenResId)

    @JvmStatic
    fun getActionBarHeight(): Int {
        val tv = TypedValue()
        val context = ECSuperEnvironment.getContext()
        // The attribute is resolved with resolveRefs set to true, so tv.data holds the final
        // dimension. complexToDimensionPixelSize then turns it into pixels for the current display
        // metrics.
        context.theme.resolveAttribute(
            android.R.attr.actionBarSize, tv, true
        )
        return TypedValue.complexToDimensionPixelSize(
            tv.data, context.resources.displayMetrics
        )
    }

    @JvmStatic
    fun getStatusBarHeight(): Int {
        val resources = ECSuperEnvironment.getContext().resources
        // Looks up the platform's status_bar_height dimension by name. An id of 0 means it was not
        // found, and the height is then reported as 0.
        val statusHeightId = resources.getIdentifier(
            "status_bar_height", "dimen", "android"
        )
        return if (statusHeightId > 0) {
            resources.getDimensionPixelSize(statusHeightId)
        } else {
            0
        }
    }

    @JvmStatic
    fun getTabBarHeight(): Int {
        // Reads the app's own tab bar dimension. getDimensionPixelOffset truncates the pixel value
        // rather than rounding it.
        return ECSuperEnvironment.getContext().resources.getDimensionPixelOffset(
            R.dimen.sto_tab_bar_default_height
        )
    }

    /**
     * Set view to be placed in the correct location in RecyclerView that uses StaggeredGridLayoutManager.
     *
     * @param recyclerView The target recycler view
     * @param adapter The product adapter
     * @param viewType The view type to change to
     */
    @JvmStatic
    fun setViewType(recyclerView: RecyclerView?, adapter: ProductListAdapter, viewType: ListViewType) {
        // Returns without doing anything unless the list uses a StaggeredGridLayoutManager. A null
        // recyclerView also returns here, because its layout manager reads as null.
        if (recyclerView?.layoutManager !is StaggeredGridLayoutManager) {
            return
        }
        val layoutManager = recyclerView.layoutManager as StaggeredGridLayoutManager?

        /***
         *  SpanCount by ListViewType & ScreenInches.
         *
         *
         *                   Phone       7" Tablet       10" Tablet
         *   LARGE             1              2               2
         *   SMALL             1              1               2
         *   Grid              2              3               3
         *
         */
        val SCREEN_INCHES_PHONE = 6.0
        // These are the thresholds for screenInches. Above 8.0 counts as the 10-inch column of the
        // table, above 6.0 as the 7-inch column, and anything else as a phone. A 7.5-inch device
        // therefore takes the middle branch.
        val SCREEN_INCHES_TABLET_7 = 8.0

        adapter.setViewType(viewType)
        // Same-height items are switched on first and turned off only in the single-column cases
        // below. Each call therefore leaves the flag matching the new type, not an earlier one.
        adapter.setEnableSameItemHeight(true)

        var firstVisibleItems: IntArray? = null
        // The first visible positions, one per span, are read before the span count changes. An
        // empty adapter skips this step, and then no scroll happens afterwards.
        if (adapter.itemCount > 0) {
            try {
                firstVisibleItems = layoutManager?.findFirstVisibleItemPositions(null)
            } catch (e: NullPointerException) {
            }

        }

        // Starts from the current span count, so a view type not listed in a branch keeps it.
        // Example: a phone at 5.5 inches with LARGE gets one span with equal heights off. A 9-inch
        // device with SMALL gets two spans with equal heights still on.
        var spanCount = layoutManager!!.spanCount
        if (screenInches > SCREEN_INCHES_TABLET_7) { // 10 inch tablet
            when (viewType) {
                ListViewType.LIST_VIEW_TYPE_GRID -> spanCount = 3
                ListViewType.LIST_VIEW_TYPE_LARGE -> spanCount = 2
                ListViewType.LIST_VIEW_TYPE_SMALL -> spanCount = 2
            }
        } else if (screenInches > SCREEN_INCHES_PHONE) { // 7 inch tablet
            when (viewType) {
                ListViewType.LIST_VIEW_TYPE_GRID -> spanCount = 3
                ListViewType.LIST_VIEW_TYPE_LARGE -> spanCount = 2
                ListViewType.LIST_VIEW_TYPE_SMALL -> {
                    adapter.setEnableSameItemHeight(false)
                    spanCount = 1
                }
            }
        } else { // phone
            when (viewType) {
                ListViewType.LIST_VIEW_TYPE_GRID -> spanCount = 2
                ListViewType.LIST_VIEW_TYPE_LARGE -> {
                    adapter.setEnableSameItemHeight(false)
                    spanCount = 1
                }
                ListViewType.LIST_VIEW_TYPE_SMALL -> {
                    adapter.setEnableSameItemHeight(false)
                    spanCount = 1
                }
            }
        }

        layoutManager.spanCount = spanCount
        // Item decorations are recomputed for the new span layout. The list then scrolls back to
        // the item that was first in view before the change.
        recyclerView.invalidateItemDecorations()
        if (firstVisibleItems != null && firstVisibleItems.isNotEmpty()) {
            recyclerView.scrollToPosition(firstVisibleItems[0])
        }
    }

    @JvmStatic
    fun getScreenWidth(): Int {
        var width = 0

        // Reads the display size from the app-wide context through Display.getSize, which can
        // leave out system decor such as a navigation bar. Any exception makes this return 0, so
        // callers must handle a width of 0.
        try {
            val windowManager =
                ECSuperEnvironment.getContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager

            val display = windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)

            width = size.x
        } catch (ignored: Exception) {
        }

        return width
    }

    @JvmStatic
    fun getScreenHeight(): Int {
        var height = 0

        // Same approach as getScreenWidth, taking the y size. Any exception gives 0.
        try {
            val windowManager =
                ECSuperEnvironment.getContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager

            val display = windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)

            height = size.y
        } catch (ignored: Exception) {
        }

        return height
    }

    /**
     * Return true if target view is visible on Screen.
     */
    @JvmStatic
    fun isViewVisible(scrollView: ScrollView, view: View): Boolean {
        val scrollBounds = Rect()
        scrollView.getHitRect(scrollBounds)
        // getLocalVisibleRect writes into scrollBounds, replacing the hit rect just stored there.
        // Its boolean result is true when any part of view is visible on screen, so a partly
        // visible view already counts.
        return view.getLocalVisibleRect(scrollBounds)
    }

    @JvmStatic
    fun findViewsByTag(root: ViewGroup?, tag: String): List<View>? {
        // A null root or an empty tag returns null. Otherwise a list comes back, which may be
        // empty.
        if (root == null || TextUtils.isEmpty(tag)) {
            return null
        }

        val foundViews = ArrayList<View>()
        val childCount = root.childCount
        // Walks the tree depth-first: a child's matching descendants are added before the child
        // itself, and root's own tag is never checked. A tag matches only when it equals the
        // string.
        for (i in 0 until childCount) {
            val child = root.getChildAt(i)
            if (child is ViewGroup) {
                val result = findViewsByTag(child, tag)
                if (result?.isNotEmpty() == true) {
                    foundViews.addAll(result)
                }
            }

            val tagObj = child.tag
            if (tagObj != null && tagObj == tag) {
                foundViews.add(child)
            }
        }

        return foundViews
    }

    /**
     * Copies buttonView into effectView as a bitmap and places effectView over the button. It then
     * plays the scale-out animation on the copy and hides it when done, forwarding every animation
     * event to listener.
     */
    @JvmStatic
    fun startScaleOutAnimation(
        effectView: ImageView, buttonView: View, listener: Animation.AnimationListener
    ) {
        val context = ECSuperEnvironment.getContext()

        val animation = AnimationUtils.loadAnimation(
            context, R.anim.sto_category_button_scale_out
        )

        // Generate the bitmap from View
        try {
            val bitmap = BitmapUtils.viewToBitmap(buttonView)
            effectView.setImageBitmap(bitmap)
        } catch (e: IllegalArgumentException) {
            // If the bitmap cannot be made, the animation never starts and only onAnimationEnd is
            // sent, so callers waiting for the end still continue. onAnimationStart is not called
            // in this case.
            listener.onAnimationEnd(animation)
            return
        }

        // Set the correct position according to [buttonView]
        effectView.visibility = View.VISIBLE

        val absoluteRect = Rect()
        val offset = Point()
        buttonView.getGlobalVisibleRect(absoluteRect, offset)

        var offsetTop = 0

        if (effectView.parent is ViewGroup) {
            val parentView = effectView.parent as ViewGroup
            val parentViewRect = Rect()
            parentView.getGlobalVisibleRect(parentViewRect)
            // offset holds the button's top-left in global coordinates. Example: a button at
            // global y 400 under a parent whose top is at 100 gets topMargin 300. When the parent
            // is not a ViewGroup, topMargin stays 0.
            offsetTop = offset.y - parentViewRect.top
        }

        val parentLocation = Rect()
        effectView.getGlobalVisibleRect(parentLocation)
        val parentLocationLayoutParams = FrameLayout.LayoutParams(effectView.layoutParams)
        // The left margin uses the button's global left with no parent offset, so the copy lines
        // up only when effectView's parent starts at the screen's left edge. The new params are
        // FrameLayout ones, so that parent must accept FrameLayout params.
        parentLocationLayoutParams.leftMargin = absoluteRect.left
        parentLocationLayoutParams.topMargin = offsetTop
        parentLocationLayoutParams.width = buttonView.width
        parentLocationLayoutParams.height = buttonView.height
        effectView.layoutParams = parentLocationLayoutParams

        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                listener.onAnimationStart(animation)
            }

            // effectView is hidden before the caller hears about the end, so the copy never stays
            // over the real button.
            override fun onAnimationEnd(animation: Animation) {
                effectView.visibility = View.GONE
                listener.onAnimationEnd(animation)
            }

            override fun onAnimationRepeat(animation: Animation) {
                listener.onAnimationRepeat(animation)
            }
        })

        effectView.startAnimation(animation)
    }

    ////////////////////////////////////////////////////////////
    // Unit Conversion
    ////////////////////////////////////////////////////////////

    @JvmStatic
    fun dpToPx(value: Int): Float {
        // Delegates to getDp and returns pixels as a Float. Callers round the value themselves
        // where they need whole pixels.
        return getDp(value)
    }

    /**
     * Convert sp to px.
     */
    @JvmStatic
    fun spToPx(value: Int): Float {
        return kotlin.run { getSp(value) }
    }

    /**
     * Add Store's shortcut.
     *
     */
    @JvmStatic
    fun addStoreShortcut(store: ECStore) {
        // The helper gets GlobalScope for its work. The trailing block shows the added-to-home
        // toast when the helper invokes it.
        CreateShortcutHelper(
            ECSuperEnvironment.getContext(),
            GlobalScope,
            R.drawable.sto_icon_favstore_path
        ).addStoreShortcut(store) {
            showToast(string(R.string.sto_add_to_home))
        }
    }

    @JvmStatic
    fun removeStoreShortcut(store: ECStore?) {
        if (store == null)
            return

        val context = ECSuperEnvironment.getContext()
        val shortcutIntent = Intent(context, ECStoreActivity::class.java)
        shortcutIntent.action = Intent.ACTION_MAIN
        shortcutIntent.putExtra(
            "intent_type",
            ECConstants.IntentType.SHORTCUT.name
        )
        // Launchers that handle the UNINSTALL_SHORTCUT broadcast look up the shortcut by this
        // intent and name. Changing these extras, or the output of store.toString(), stops
        // matching shortcuts that were created earlier.
        shortcutIntent.putExtra("intent_content", store.toString())

        val intent = Intent()
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent)
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, store.storeName)
        intent.action = "com.android.launcher.action.UNINSTALL_SHORTCUT"
        context.sendBroadcast(intent)
        // The toast is shown right after sending, whether or not any launcher acted on the
        // broadcast.
        val message = context.getString(R.string.sto_remove_from_home)
        showToast(message)
    }

    fun setMenuItemTitle(menuItem: MenuItem, title: String?, @ColorRes colorId: Int) {
        if (title.isNullOrEmpty()) return
        val spannable = SpannableString(title)
        spannable.setSpan(ForegroundColorSpan(color(colorId)), 0, spannable.length, 0)
        menuItem.title = spannable
    }

    /**
     * Get the RGB-based Color that has a sufficient contrast with white color.
     *
     * @see ColorUtils.calculateContrast
     */
    @JvmStatic
    fun getRgbWithSufficientContrast(swatch: Palette.Swatch): Int {
        // Measures the swatch colour against white. Below a 2.5 ratio, its HSL lightness is scaled
        // by 0.8 once, so 0.9 becomes 0.72. The result is not checked again and can still be under
        // 2.5.
        var rgb = swatch.rgb
        val backgroundColor = Color.WHITE

        val contrast = ColorUtils.calculateContrast(backgroundColor, rgb)

        // We only want colors with a sufficient contrast ratio against the background.
        if (contrast < 2.5f) {
            // If the contrast ratio is not high enough, we darken the color.
            val hsl = swatch.hsl.copyOf(3)
            // hsl is a copy made by copyOf, so scaling index 2, the lightness, leaves the swatch's
            // own array unchanged.
            hsl[2] = hsl[2] * 0.8f
            rgb = ColorUtils.HSLToColor(hsl)
        }
        return rgb
    }
}
