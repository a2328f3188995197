/*
 * Store variant of the item page view model: it turns a store product response (ESProductItem)
 * into the ItemPageProduct the item page renders, and answers page actions for store products.
 * Navigation requests go out through mFragmentNavigationLiveEvent as fragment or deeplink
 * navigators. Tracking calls build their parameters from getProduct() and the package-private
 * mProductItem, which this class reads but never assigns. The load and click methods return
 * Observables that call mRepository, map the responses into page models, and post the results to
 * the inherited LiveData fields. Most of these Observables register their subscription in
 * mCompositeDisposable. Subclasses supply loadProduct and pass the raw response through
 * generateItemPageProduct.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.itempage.viewmodel;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication;
import com.yahoo.mobile.client.android.ecshopping.constant.WebConstants;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.html.StaticTemplateGenerator;
import com.yahoo.mobile.client.android.ecshopping.models.sas.ProductPromises;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECImages;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECResult;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.MarketingContentItem;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.MarketingContents;
import com.yahoo.mobile.client.android.ecshopping.models.store.Addons;
import com.yahoo.mobile.client.android.ecshopping.models.store.ESImages;
import com.yahoo.mobile.client.android.ecshopping.models.store.ESPointActivity;
import com.yahoo.mobile.client.android.ecshopping.models.store.ESProduct;
import com.yahoo.mobile.client.android.ecshopping.models.store.ESProductDetails;
import com.yahoo.mobile.client.android.ecshopping.models.store.ESProductItem;
import com.yahoo.mobile.client.android.ecshopping.models.store.ESProductSpecs;
import com.yahoo.mobile.client.android.ecshopping.models.store.ESPromotionDetails;
import com.yahoo.mobile.client.android.ecshopping.models.store.ESResult;
import com.yahoo.mobile.client.android.ecshopping.models.store.ESStore;
import com.yahoo.mobile.client.android.ecshopping.models.store.ESStoreCategory;
import com.yahoo.mobile.client.android.ecshopping.models.store.Freebie;
import com.yahoo.mobile.client.android.ecshopping.models.store.Freebies;
import com.yahoo.mobile.client.android.ecshopping.models.store.StoreCoupon;
import com.yahoo.mobile.client.android.ecshopping.models.store.StoreECouponActivity;
import com.yahoo.mobile.client.android.ecshopping.models.store.StorePromotionCodes;
import com.yahoo.mobile.client.android.ecshopping.network.util.Predicate;
import com.yahoo.mobile.client.android.ecshopping.tracking.ECFlurryParams;
import com.yahoo.mobile.client.android.ecshopping.tracking.ECScreenParams;
import com.yahoo.mobile.client.android.ecshopping.tracking.ECSellerParams;
import com.yahoo.mobile.client.android.ecshopping.tracking.FirebaseTracker;
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ESCartFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ESStoreMainPageFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ESStoreProductListFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ESStoreQnaSubmitFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ProductDetailsFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageAddToCartRequest;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageAddToCartResult;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageAddToProductCollectionRequest;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageAddToProductCollectionResult;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageAddon;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageAddonProduct;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageCategoryPaths;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageGift;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageGifts;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageLimitedTimeSale;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPagePayment;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPagePolicyAnnouncement;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageProduct;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageProductImages;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPagePromise;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPagePromises;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPagePromotion;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPagePromotionBanner;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageRelatedCategories;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageRelatedCategory;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageShipments;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageSimilarProduct;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageSimilarProducts;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageSpec;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageSpecialOffer;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageStore;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageVariant;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.repository.ItemPageStoreRepository;
import com.yahoo.mobile.client.android.ecshopping.ui.specchooser.SpecChooserResultLegacy;
import com.yahoo.mobile.client.android.ecshopping.uimodels.ProductPageType;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ItemPageUtils;
import com.yahoo.mobile.client.android.ecshopping.util.NetworkUtils;
import com.yahoo.mobile.client.android.ecshopping.util.PreferenceUtils;
import com.yahoo.mobile.client.android.ecshopping.util.StringUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils;
import com.yahoo.mobile.client.android.monocle.criteria.MNCProperty;
import com.yahoo.mobile.client.android.monocle.model.MNCCategory;
import com.yahoo.mobile.client.android.monocle.model.MNCSeller;
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData;
import com.yahoo.mobile.client.share.logging.Log;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kotlin.collections.CollectionsKt;

/**
 * Abstract base for store item pages, generic over the store repository it queries through the
 * inherited mRepository. The package-private constructor below means subclasses must live in this
 * package, and each must implement loadProduct.
 */
public abstract class ItemPageStoreViewModel<T extends ItemPageStoreRepository> extends ItemPageViewModel<T> {
    private static final String TAG = ItemPageStoreViewModel.class.getSimpleName();

    /**
     * Raw store response for the current page, used by logScreen, getShareMessage,
     * navigateToCustomerServicePage, loadShippingCodes and the wish-list calls. Every reader here
     * except onAddToProductCollectionClick checks it for null first.
     */
    ESProductItem mProductItem;

    ItemPageStoreViewModel() {
    }

    @Override
    public void navigateToSimilarProductPage(@Nullable ItemPageSimilarProduct product) {
        if (product == null) {
            return;
        }

        ECFragment fragment = ItemPageUtils.getNormalItemPageByProductId(product.pId, ProductPageType.SIMILARITY_ITEM);

        if (fragment != null) {
            mFragmentNavigationLiveEvent.setValue(ItemPageNavigator.ofFragment(fragment));
        } else {
            // No native page could be built for this id, so the product's own url is handed over
            // as a deeplink.
            mFragmentNavigationLiveEvent.setValue(ItemPageNavigator.ofDeeplink(product.url));
        }
    }

    @Override
    public void navigateToRelatedCategoryPage(@Nullable ItemPageRelatedCategory category) {
        if (category == null) {
            return;
        }

        MNCCategory mncCategory = new MNCCategory.Builder()
                .setTitle(category.title)
                .setId(category.id)
                .setLevel(category.level)
                .build();
        // Flags the category as defined by the seller, as opposed to a site-wide category, before
        // it goes into the search conditions.
        mncCategory.setSellerDefined(true);

        MNCSearchConditionData mncSearchConditionData = new MNCSearchConditionData();
        mncSearchConditionData.setSeller(new MNCSeller.Builder()
                .setId(category.storeId)
                .setName(category.storeName)
                .setProperty(MNCProperty.Sas).build());
        mncSearchConditionData.setCategory(mncCategory);
        // No keyword is passed; the search is driven only by the seller and category in the
        // condition data.
        ESStoreProductListFragment fragment = ESStoreProductListFragment.newInstance(null, mncSearchConditionData);

        mFragmentNavigationLiveEvent.setValue(ItemPageNavigator.ofFragment(fragment));
    }

    @Override
    public void navigateToSimilarProductsPage(@Nullable ItemPageSimilarProducts products) {
        // Do absolutely nothing
    }

    @Override
    public void navigateToRelevantPromotionPage(@Nullable ItemPagePromotion promotion) {
        // Do absolutely nothing
    }

    @Override
    public void navigateToProductDetailPage() {
        ItemPageProduct product = getProduct();

        if (product == null) {
            return;
        }

        ProductDetailsFragment fragment = new ProductDetailsFragment.Builder(product.id)
                .setProductName(product.title)
                .setHtmlContent(product.longDescription)
                .setProperty("store")
                .setSeller(product.hasStoreInfo() ? product.store.name : "na")
                .build();

        mFragmentNavigationLiveEvent.setValue(ItemPageNavigator.ofFragment(fragment));
    }

    @Override
    public void navigateToStoreMainPage() {
        ItemPageProduct product = getProduct();

        if (product == null || !product.hasStoreInfo()) {
            return;
        }

        ESStoreMainPageFragment fragment = ESStoreMainPageFragment.newInstance(product.store.id);
        mFragmentNavigationLiveEvent.setValue(ItemPageNavigator.ofFragment(fragment));
    }

    @Override
    public void navigateToBuyOnceCheckoutFlowPage(@Nullable ItemPageAddToCartRequest request) {
        // Do absolutely nothing
    }

    @Override
    public void navigateToBigApplianceCheckoutFlowPage(@Nullable ItemPageAddToCartRequest request) {
        // Do absolutely nothing
    }

    @Override
    public void navigateToComboPackPromotionPage(@NonNull String url, @Nullable String pageTitle) {
        // Do absolutely nothing
    }

    @Override
    public void navigateToCustomerServicePage() {
        if (mProductItem != null && mProductItem.hasStore()) {
            ESStoreQnaSubmitFragment fragment = ESStoreQnaSubmitFragment.newInstance(mProductItem.product.store,
                    ECShoppingApplication.getContext().getString(R.string.shp_store_question_default_topic, mProductItem.product.productId));
            mFragmentNavigationLiveEvent.setValue(ItemPageNavigator.ofFragment(fragment));
        }
    }

    @NonNull
    @Override
    public YI13NTracker.ScreenName getScreenName() {
        return YI13NTracker.SCREENNAME_ITEM_MAIN_STORE;
    }

    @NonNull
    @Override
    public YI13NTracker.ScreenName getImageSliderScreenName() {
        return YI13NTracker.SCREENNAME_ITEM_SLIDESHOW;
    }

    @Override
    public void logScreen(@NonNull ItemPageProduct product, @Nullable ProductPageType pageType) {
        // A missing page type is reported as GENERAL, so the screen event always carries a page
        // type name.
        if (pageType == null) {
            pageType = ProductPageType.GENERAL;
        }

        YI13NTracker.logScreen(getScreenName(),
                new ECScreenParams(product.title, product.id, null, pageType.getName())
                        .contentType("item")
                        .put("videoEmb", getFlurryVideoEmbedded(product))
                        .put("multiType", StringUtils.getYNString(product.hasImageSpec()))
                        .put("notify", StringUtils.getYNString(product.productImages != null && product.productImages.statusMaskStringRes == R.string.shp_product_status_out_of_stock)),
                getDefaultParam());

        if (mProductItem != null && mProductItem.hasStore()) {
            YI13NTracker.logEvent("seller_product", new ECSellerParams()
                            .pageType("item")
                            .pageSubType("view")
                            .apt("itempage")
                            .seller(mProductItem.product.store.storeId)
                            .mItemId(mProductItem.product.productId)
                            .itemId(mProductItem.product.productId)
                            .itemName(mProductItem.product.productName)
                            .category(product.catId)
                            .marketPrice(mProductItem.product.marketPrice)
                            .currentPrice(mProductItem.product.price)
                            .promotionPrice(mProductItem.product.getAbsolutePromotionPrice())
                            .promo(CollectionsKt.joinToString(mProductItem.product.ongoingPromotions, ",", "", "", -1, "", promotion -> promotion.id))
            );

            FirebaseTracker.INSTANCE.logEvent("view_item", getFirebaseDefaultParam());
        }

        if (mProductItem != null && mProductItem.hasMarketingContents()) {
            List<String> tags = new ArrayList<>();
            List<String> types = new ArrayList<>();

            // Only the first item of each marketing content type is considered, and only items
            // with a tag contribute. Tag and type are added together, so the two lists stay
            // aligned position by position.
            for (MarketingContentItem marketingContentItem : mProductItem.marketingContent.getFirstItemFromEachType()) {
                if (marketingContentItem.hasTag()) {
                    // A null tag or type is reported as "na", so the joined lists keep the same
                    // number of entries.
                    tags.add(Objects.toString(marketingContentItem.tag, "na"));
                    types.add(Objects.toString(marketingContentItem.type, "na"));
                }
            }

            // This event is still sent when no item had a tag; both joined fields are then empty
            // strings.
            YI13NTracker.logEvent("item_event_tag_display",
                    new ECFlurryParams()
                            .targetName(TextUtils.join(",", tags))
                            .targetType(TextUtils.join(",", types)),
                    getDefaultParam());
        }
    }

    @Override
    public void logProductImageClickEvent() {
        // Runs the base class tracking first. The store-specific seller event below is added only
        // when the product has a store.
        super.logProductImageClickEvent();

        ItemPageProduct product = getProduct();

        if (product == null || product.store == null) {
            return;
        }

        YI13NTracker.logEvent("seller_product",
                new ECSellerParams().pageType("item")
                        .apt("itempage")
                        .seller(product.store.id)
                        .mItemId(product.id)
                        .itemName(product.title)
                        .category(product.catId)
                        .pageSubType("images")
        );
    }

    @Override
    public void logProductDetailClickEvent() {
        // Same pattern as the image click: base tracking first, then a seller event. This one uses
        // apt "details" instead of "itempage".
        super.logProductDetailClickEvent();

        ItemPageProduct product = getProduct();

        if (product == null || product.store == null) {
            return;
        }

        YI13NTracker.logEvent("seller_product",
                new ECSellerParams().pageType("item")
                        .apt("details")
                        .seller(product.store.id)
                        .mItemId(product.id)
                        .itemName(product.title)
                        .category(product.catId)
                        .pageSubType("view"));
    }

    @Override
    public void logAddonClickEvent() {
        // Base tracking first, then a seller event with the "addons" sub type when the product has
        // a store.
        super.logAddonClickEvent();

        ItemPageProduct product = getProduct();

        if (product == null || product.store == null) {
            return;
        }

        YI13NTracker.logEvent("seller_product",
                new ECSellerParams().pageType("item")
                        .apt("itempage")
                        .seller(product.store.id)
                        .mItemId(product.id)
                        .itemName(product.title)
                        .category(product.catId)
                        .pageSubType("addons")
        );
    }

    @Override
    public void logAddToCartEvent(@NonNull ItemPageProduct product, @Nullable ItemPageCategoryPaths categoryPaths, boolean isBuyNow) {
        YI13NTracker.logEvent(isBuyNow ? "item_buynow_click" : "item_addtocart_click",
                new ECFlurryParams().contentCatPath(getFlurryCategoryPath(categoryPaths))
                        .contentType(product.shipment != null && product.shipment.isFreeShipment() ?
                                "delivery_free" : "N")
                        .put("videoEmb", getFlurryVideoEmbedded(product))
                        .put("multiType", StringUtils.getYNString(product.hasImageSpec()))
                        .put("content_status", "N"),
                getDefaultParam());
        FirebaseTracker.INSTANCE.logEvent(isBuyNow ? "buy_now" : "add_to_cart", getFirebaseDefaultParam());
    }

    @Override
    public void logAddToWishClickEvent(@NonNull ItemPageProduct product, boolean isAdd) {
        super.logAddToWishClickEvent(product, isAdd);
        if (isAdd) {
            FirebaseTracker.INSTANCE.logEvent("add_to_wishlist", getFirebaseDefaultParam());
        }
    }

    @NonNull
    @Override
    public ECFlurryParams getDefaultParam() {
        ItemPageProduct product = getProduct();

        ECFlurryParams ecFlurryParams = new ECFlurryParams();
        if (product == null || !product.hasStoreInfo()) {
            return ecFlurryParams;
        }

        return ecFlurryParams.contentId(product.id)
                .contentName(product.title)
                .property("store")
                .seller(product.store.id);
    }

    @NonNull
    @Override
    public Bundle getFirebaseDefaultParam() {
        ItemPageProduct product = getProduct();

        Bundle result = new Bundle();
        if (product == null || product.store == null) {
            return result;
        }

        result.putString("property", "store");
        result.putString("affiliation", product.store.id);
        result.putString("item_name", product.title);
        result.putString("item_id", product.id);
        return result;
    }

    @NonNull
    @Override
    public String getShareMessage() {
        if (mProductItem == null || mProductItem.product == null) {
            return "";
        }

        StringBuilder builder = new StringBuilder(ECShoppingApplication.getContext().getString(R.string.shp_product_item_share_product_message_title));
        if (!TextUtils.isEmpty(mProductItem.product.productName)) {
            builder.append(mProductItem.product.productName);
            builder.append("\n");
        }
        if (!TextUtils.isEmpty(mProductItem.product.productId)) {
            builder.append(generateProductUrl(mProductItem.product.productId));
        }

        return builder.toString();
    }

    @Override
    public Observable<Boolean> onAcquireCouponClick(@NonNull ItemPageSpecialOffer.SpecialOffer offer) {
        if (!(offer instanceof ItemPageSpecialOffer.CouponOffer)) {
            return Observable.just(Boolean.FALSE);
        }

        ItemPageSpecialOffer.CouponOffer couponOffer = (ItemPageSpecialOffer.CouponOffer) offer;
        if (TextUtils.isEmpty(couponOffer.securityKey)) {
            return Observable.just(Boolean.FALSE);
        }

        // On success the emitted flag is written into couponOffer.isReceived, so the same offer
        // object shown on the page reflects the result. Errors are logged but still reach the
        // subscriber.
        return mRepository.acquireCoupon(couponOffer.securityKey)
                .doOnSubscribe(this::trackCouponAcquireDisposable)
                .doOnNext(result -> couponOffer.isReceived = result)
                .doOnError(e -> Log.d(TAG, "onAcquireCouponClick(): " + e));
    }

    @Override
    public Observable<ItemPageAddToCartResult> onAddToCartClick(@NonNull ItemPageAddToCartRequest request) {
        return mRepository.insertItemIntoCart(request)
                .map(this::generateItemPageAddToCartResult)
                .doOnSubscribe(this::trackAddToCartDisposable);
    }

    @Override
    public Observable<ItemPageAddToProductCollectionResult> onAddToProductCollectionClick(@NonNull ItemPageAddToProductCollectionRequest request) {
        if (request.isAdd) {
            return mRepository.insertItemIntoWishList(mProductItem.product)
                    .map(response -> mapAddToProductCollectionResult(request, response))
                    .doOnSubscribe(this::trackAddToWishListDisposable);
        }

        return mRepository.removeWishListItem(mProductItem.product)
                .map(response -> mapRemoveFromProductCollectionResult(request, response))
                .doOnSubscribe(this::trackRemoveFromWishListDisposable);
    }

    @Override
    public Observable<ItemPageAddToCartResult> onCheckoutDirectlyClick(@NonNull ItemPageAddToCartRequest request) {
        return mRepository.insertItemIntoCart(request)
                .map(response -> mapCheckoutDirectlyResult(request, response))
                .doOnSubscribe(this::trackCheckoutDirectlyDisposable);
    }

    /**
     * Refreshes addon products from the repository. The ids already on the product are sent as a
     * comma-joined predicate string, so ids 12 and 34 become the list "12","34" before joining.
     */
    Observable<ItemPageAddon> loadAddon(@NonNull ItemPageProduct product) {
        List<String> addonProductIds = new ArrayList<>();

        if (product.addon != null && ArrayUtils.isNotEmpty(product.addon.addons)) {
            for (ItemPageAddonProduct itemPageAddonProduct : product.addon.addons) {
                addonProductIds.add(String.valueOf(itemPageAddonProduct.id));
            }
        }

        // Invalid Addons responses are filtered out, so nothing is emitted or posted for them.
        // Valid ones are merged position by position into the product, and the updated addon is
        // posted to mAddOnLiveData.
        return mRepository.getAddons(StringUtils.getPredicateStringWithComma(addonProductIds))
                .filter(Addons::isValid)
                .map(addons -> applyAddons(product, addons))
                .map(updatedProduct -> updatedProduct.addon)
                .doOnNext(mAddOnLiveData::postValue)
                .doOnError(e -> Log.d(TAG, "loadAddon(): "+ e));
    }

    /**
     * Marks which coupon offers the user already holds. It emits nothing when the product has no
     * coupon offers. skipCache is passed straight to the repository.
     */
    Observable<ItemPageSpecialOffer> loadCoupon(@NonNull ItemPageProduct product, boolean skipCache) {
        if (product.specialOffer == null || ArrayUtils.isEmpty(product.specialOffer.couponOffers)) {
            return Observable.empty();
        }

        return mRepository.getCoupons(skipCache)
                .map(storeCoupons -> {
                    // For each offer, the store coupons are scanned until one has an activityId
                    // equal to the offer id. Only that first match marks the offer received.
                    // Offers never matched keep their current isReceived value.
                    for (ItemPageSpecialOffer.SpecialOffer specialOffer : product.specialOffer.couponOffers) {
                        for (StoreCoupon storeCoupon : storeCoupons.ecoupon) {
                            if (specialOffer.id.equals(storeCoupon.activityId)) {
                                ((ItemPageSpecialOffer.CouponOffer) specialOffer).isReceived = true;
                                break;
                            }
                        }
                    }

                    // The offers are changed in place, so the emitted value is the same
                    // specialOffer object the product already holds.
                    return product.specialOffer;
                })
                .doOnNext(specialOffer -> postCouponOffer(product, specialOffer))
                .doOnError(e -> Log.d(TAG, "loadCoupon(): " +e));
    }

    /**
     * Loads shipping promotion codes. The store id and shipping list come from mProductItem, not
     * from the product argument. It emits nothing unless the product item, its product, store and
     * a non-empty shipping list are all present.
     */
    Observable<ItemPageSpecialOffer> loadShippingCodes(ItemPageProduct product) {
        if (null == mProductItem || null == mProductItem.product || null == mProductItem.product.store
                || null == mProductItem.product.shippings || ArrayUtils.isEmpty(mProductItem.product.shippings.shipping)) {
            return Observable.empty();
        }

        return mRepository.getShippingCodes(mProductItem.product.store.storeId, mProductItem.product.shippings.shipping)
                .map(campaigns -> {
                    // Creates the special offer container when the product had no promotions,
                    // coupons, points or marketing tags.
                    if (product.specialOffer == null) {
                        product.specialOffer = new ItemPageSpecialOffer();
                    }

                    // Only campaigns with isShow set become offers. They are appended to
                    // shippingCodeOffers without clearing the list first.
                    for (StorePromotionCodes.Campaign campaign : campaigns) {
                        if (campaign.isShow) {
                            product.specialOffer.shippingCodeOffers.add(new ItemPageSpecialOffer.ShippingCodeOffer(ECShoppingApplication.getContext(), campaign));
                        }
                    }

                    return product.specialOffer;
                })
                .doOnNext(specialOffer -> postShippingCodeOffer(product, specialOffer))
                .doOnError(e -> Log.d(TAG, "loadShippingCodes(): " +e));
    }

    /**
     * Refreshes gift details from the repository. It emits nothing when the product has no
     * available gift. Otherwise it sends the gift ids as a comma-joined predicate string.
     */
    Observable<ItemPageGifts> loadFreebies(@NonNull ItemPageProduct product) {
        List<String> freebieIds = new ArrayList<>();
        if (!product.hasAvailableGift()) {
            return Observable.empty();
        }

        for (ItemPageVariant itemPageVariant : product.gift.gifts) {
            freebieIds.add(String.valueOf(itemPageVariant.id));
        }

        // The repository call is subscribed on the IO scheduler. An invalid Freebies response is
        // dropped, and a valid one rebuilds the gift list before the available gifts are posted to
        // mGiftsLiveData.
        return mRepository.getFreebies(StringUtils.getPredicateStringWithComma(freebieIds))
                .subscribeOn(Schedulers.io())
                .filter(Freebies::isValid)
                .map(freebies -> applyFreebies(product, freebies))
                .map(ItemPageProduct::getAvailableGifts)
                .doOnNext(mGiftsLiveData::postValue)
                .doOnError(e -> Log.d(TAG, "loadFreebies(): " + e));
    }

    /**
     * Fetches promise descriptions and keys them by promise key. Because the map is a
     * LinkedHashMap, the server's order is kept. A repeated key keeps its first position but takes
     * the later value.
     */
    Observable<LinkedHashMap<String, ItemPagePromise>> loadPromises() {
        return mRepository.getPromises()
                .map(productPromises -> {
                    final LinkedHashMap<String, ItemPagePromise> promiseMap = new LinkedHashMap<>();
                    for (ProductPromises.ProductPromise promise : productPromises) {
                        final ItemPagePromise newPromise = ItemPagePromise.from(promise);
                        promiseMap.put(newPromise.key, newPromise);
                    }

                    return promiseMap;
                })
                .subscribeOn(Schedulers.io())
                .doOnNext(this::mergePromiseDescriptions);
    }

    @Override
    public void loadUserRelateData(@NonNull ItemPageProduct product) {
        mCompositeDisposable.add(Observable.concatArrayDelayError(getUserRelateDataObservableList(product))
                .subscribe(result -> Log.d(TAG, "loadUserRelateData(): " + result),
                        e -> Log.w(TAG, "loadUserRelateData(): " + e)));
    }

    /**
     * Posts the coupon-updated special offer and then lets the base class recompute the credit
     * card promotion from it.
     */
    private void postCouponOffer(ItemPageProduct product, ItemPageSpecialOffer couponOffer) throws Exception {
        mSpecialOfferLiveData.postValue(couponOffer);
        updateCreditCardPromotion(product, couponOffer);
    }

    /**
     * Same as postCouponOffer, but called after shipping codes are added; both post to the same
     * mSpecialOfferLiveData.
     */
    private void postShippingCodeOffer(ItemPageProduct product, ItemPageSpecialOffer shippingCodeOffer) throws Exception {
        mSpecialOfferLiveData.postValue(shippingCodeOffer);
        updateCreditCardPromotion(product, shippingCodeOffer);
    }

    /**
     * Thin wrapper so loadAddon can use it as a map function; the throws clause matches the RxJava
     * function signature.
     */
    private ItemPageProduct applyAddons(ItemPageProduct product, Addons addons) throws Exception {
        return updateItemPageAddon(product, addons);
    }

    /**
     * Wrapper used by loadFreebies' map step; it returns the same product after the gifts are
     * rebuilt.
     */
    private ItemPageProduct applyFreebies(ItemPageProduct product, Freebies freebies) throws Exception {
        return updateItemPageFreebies(product, freebies);
    }

    /**
     * Matches fetched promises to the product's promises by key and overwrites only the
     * description. Promises with no fetched match keep their old text. For example, product keys A
     * and B with a fetched map of only B gives B the new description and leaves A unchanged.
     */
    private void mergePromiseDescriptions(LinkedHashMap<String, ItemPagePromise> promiseMap) throws Exception {
        ItemPageProduct product = getProduct();

        if (product != null && product.promises != null && ArrayUtils.isNotEmpty(product.promises.details)) {
            for (int i = 0, len = product.promises.details.size(); i < len; i++) {
                ItemPagePromise promise = product.promises.details.get(i);
                ItemPagePromise newPromise = promiseMap.get(promise.key);
                if (newPromise != null) {
                    promise.description = newPromise.description;
                }
            }
        }

        // product.promises is posted whenever a product exists, even when nothing matched.
        if (product != null) {
            mPromisesLiveData.postValue(product.promises);
        }
    }

    /**
     * Registers the coupon request's subscription with the view model's composite disposable. The
     * wrappers that follow do the same for their own requests.
     */
    private void trackCouponAcquireDisposable(Disposable d) throws Exception {
        mCompositeDisposable.add(d);
    }

    private void trackAddToCartDisposable(Disposable d) throws Exception {
        mCompositeDisposable.add(d);
    }

    /**
     * Adapts the wish-list add response for the map step of onAddToProductCollectionClick.
     */
    private ItemPageAddToProductCollectionResult mapAddToProductCollectionResult(ItemPageAddToProductCollectionRequest request, ECResult ecResult) throws Exception {
        return generateItemPageAddToProductCollectionResult(request, ecResult);
    }

    private void trackAddToWishListDisposable(Disposable d) throws Exception {
        mCompositeDisposable.add(d);
    }

    /**
     * The remove path shares the generator with the add path, which branches on request.isAdd.
     */
    private ItemPageAddToProductCollectionResult mapRemoveFromProductCollectionResult(ItemPageAddToProductCollectionRequest request, ECResult ecResult) throws Exception {
        return generateItemPageAddToProductCollectionResult(request, ecResult);
    }

    private void trackRemoveFromWishListDisposable(Disposable d) throws Exception {
        mCompositeDisposable.add(d);
    }

    /**
     * Adapts the cart response for the direct checkout path, passing the request so the cart
     * fragment can be built from it.
     */
    private ItemPageAddToCartResult mapCheckoutDirectlyResult(ItemPageAddToCartRequest request, ESResult esResult) throws Exception {
        return generateItemPageAddToCheckoutDirectlyResult(request, esResult);
    }

    private void trackCheckoutDirectlyDisposable(Disposable disposable) throws Exception {
        mCompositeDisposable.add(disposable);
    }

    @Nullable
    final ItemPageProduct generateItemPageProduct(@Nullable ESProductItem esProductItem) {
        if (esProductItem == null || esProductItem.product == null) {
            return null;
        }

        final ItemPageProduct product = new ItemPageProduct();
        product.id = esProductItem.product.productId;
        product.url = generateProductUrl(product.id);
        product.specialTag = null;
        product.title = esProductItem.product.productName;
        product.titleTag = null;
        // With a promotion price, the current price shows the promotion price and the online price
        // keeps the regular one, so a 500 item on promotion at 399 shows 399 as current and 500 as
        // online. Without one, only the current price is set.
        if (esProductItem.hadPromotionPrice()) {
            product.currentPrice = StringUtils.getPrice(esProductItem.product.getAbsolutePromotionPrice());
            product.onlinePrice = StringUtils.getPrice(esProductItem.product.price);
        } else {
            product.currentPrice = StringUtils.getPrice(esProductItem.product.price);
        }

        product.productImages = generateProductImages(esProductItem.product, esProductItem.marketingContent);

        // Builds the spec tree from the first dimension. specSummaryMap is filled in place with
        // the option names of every dimension.
        if (esProductItem.product.hasSpec()) {
            product.specSummaryMap = new LinkedHashMap<>();
            product.spec = generateItemPageSpec(product.specSummaryMap, esProductItem.product.specs.spec,
                    esProductItem.product.specDimensions.specDimension, 0);
        }

        product.longDescription = generateProductDetailHtmlContent(esProductItem.product);
        product.optionalGift = null;

        if (esProductItem.hasFreebies()) {
            // Each freebie from the response becomes a variant with a purchase limit of 1.
            // loadFreebies later replaces these entries with fuller data.
            final ItemPageGift gift = new ItemPageGift(Integer.MAX_VALUE);
            gift.gifts = new ArrayList<>();
            for (ESProductDetails.Freebie freebie : esProductItem.product.freebies.freebie) {
                gift.gifts.add(generateItemPageFreebie(freebie));
            }
            product.gift = gift;
        }

        // The addon group takes the main product's id and name. Its entries are filled from the
        // response and later refreshed by updateItemPageAddon.
        if (esProductItem.hasAddon()) {
            final ItemPageAddon addon = new ItemPageAddon();
            addon.id = esProductItem.product.productId;
            addon.name = esProductItem.product.productName;
            addon.isPCDIY = false;
            addon.addons = new ArrayList<>();
            for (ESProductDetails.Addon esAddon : esProductItem.product.addons.addon) {
                addon.addons.add(ItemPageAddonProduct.from(esAddon));
            }
            product.addon = addon;
        }

        if (esProductItem.product.hasShippings()) {
            product.shipment = ItemPageShipments.from(esProductItem.product);
        }

        if (esProductItem.product.hasPayType()) {
            product.payment = ItemPagePayment.from(esProductItem.product);
        }

        product.promises = ItemPagePromises.fromStore(esProductItem);

        // the last cross promotion found is shown as the promotion banner
        ESPromotionDetails crossPromotion = null;
        // Every promotion becomes a promotion offer in response order. Because crossPromotion is
        // overwritten on each match, the last cross promotion wins.
        if (esProductItem.hasPromotion()) {
            if (product.specialOffer == null) {
                product.specialOffer = new ItemPageSpecialOffer();
            }
            for (ESPromotionDetails promotion : esProductItem.promotions.promotion) {
                product.specialOffer.promotionOffers.add(new ItemPageSpecialOffer.PromotionOffer(ECShoppingApplication.getContext(), promotion));
                if (promotion.isCrossPromo()) {
                    crossPromotion = promotion;
                }
            }
        }

        // A cross promotion banner takes precedence; the limited time sale is used only when there
        // is no cross promotion.
        if (crossPromotion != null) {
            product.promotionBanner = ItemPagePromotionBanner.from(crossPromotion);
        } else if (esProductItem.hasLimitedTimeSale()) {
            product.limitedTimeSale = ItemPageLimitedTimeSale.from(esProductItem.marketingContent.getFirstLimitedTimeSale());
        }

        if (esProductItem.hasCouponActivity()) {
            if (product.specialOffer == null) {
                product.specialOffer = new ItemPageSpecialOffer();
            }
            // Finished coupon activities are skipped, so only running ones appear as coupon
            // offers.
            for (StoreECouponActivity activity : esProductItem.activities.activity) {
                if (!activity.isFinished()) {
                    product.specialOffer.couponOffers.add(new ItemPageSpecialOffer.CouponOffer(ECShoppingApplication.getContext(), activity));
                }
            }
        }

        // When both promotions and coupons exist, specialOffer was already created by the blocks
        // above. The sub-page title is the combine message in the primary color followed by the
        // current price in the price color.
        if (esProductItem.hasPromotion() && esProductItem.hasCouponActivity()) {
            final SpannableStringBuilder combineMessage = StringUtils.appendSpanString(
                    ECShoppingApplication.getContext().getString(R.string.shp_product_item_promotion_combine_message),
                    new ForegroundColorSpan(ContextCompat.getColor(ECShoppingApplication.getContext(), R.color.shp_primary)));
            product.specialOffer.subPageTitle = StringUtils.appendSpanString(combineMessage, product.currentPrice,
                    new ForegroundColorSpan(ContextCompat.getColor(ECShoppingApplication.getContext(), R.color.shp_text_price)));
            product.specialOffer.subPageTitleIcon = R.drawable.shp_ic_stars;
        }

        if (esProductItem.hasPointActivity()) {
            if (product.specialOffer == null) {
                product.specialOffer = new ItemPageSpecialOffer();
            }
            for (ESPointActivity pointActivity : esProductItem.pointActivities.pointActivity) {
                product.specialOffer.pointOffers.add(new ItemPageSpecialOffer.PointOffer(ECShoppingApplication.getContext(), pointActivity));
            }
        }

        if (esProductItem.hasMarketingContents()) {
            if (product.specialOffer == null) {
                product.specialOffer = new ItemPageSpecialOffer();
            }
            // Only the first item of each marketing content type with a tag becomes an offer, the
            // same selection logScreen reports.
            for (MarketingContentItem marketingContentItem : esProductItem.marketingContent.getFirstItemFromEachType()) {
                if (marketingContentItem.hasTag()) {
                    product.specialOffer.marketingContentOffers.add(new ItemPageSpecialOffer.MarketingContentOffer(ECShoppingApplication.getContext(), marketingContentItem));
                }
            }
        }

        if (esProductItem.hasStore()) {
            product.store = generateItemPageStore(esProductItem.product.store);
        }

        if (esProductItem.hasPredictionPoint()) {
            // The hint is formatted with the prediction point, and the number inside it is colored
            // with the price color.
            product.predictionPointHint = StringUtils.applySpanString(
                    ECShoppingApplication.getContext().getString(R.string.shp_product_item_prediction_point_hint, esProductItem.predictionPoint),
                    new String[] {String.valueOf(esProductItem.predictionPoint)},
                    new CharacterStyle[] {new ForegroundColorSpan(ContextCompat.getColor(ECShoppingApplication.getContext(), R.color.shp_text_price))});
        }

        // The spec chooser is shown at checkout when there is a spec to pick or a freebie.
        product.shouldShowSpecChooserWhenCheckOut = esProductItem.product.hasSpec() || esProductItem.product.hasFreebies();
        product.defaultShippingId = 0;
        product.shouldGoBuyOnceCheckoutFlow = false;
        product.shouldGoBigApplianceCheckoutFlow = false;
        product.isSpecChooserReplenishNotifyEnabled = false;
        product.isSpecChooserShippingEnabled = false;
        product.shouldShowBottomBarCustomerChat = true;
        product.shouldShowBottomBarAddToCollection = true;
        product.shouldShowBottomBarReplenishNotify = false;

        // The bottom bar depends on the status mask. Not yet started hides it. Not for sale and
        // out of stock also hide it. Anything else, including 0 for no mask, shows it with buy now
        // and add to cart.
        final int statusMaskStringRes = product.productImages.statusMaskStringRes;
        if (statusMaskStringRes == R.string.shp_product_status_not_yet_start) {
            product.shouldShowBottomBar = false;
        } else if (statusMaskStringRes != R.string.shp_product_status_not_for_sell
                && statusMaskStringRes != R.string.shp_product_status_out_of_stock) {
            product.shouldShowBottomBar = true;
            product.shouldShowBottomBarBuyNow = true;
            product.shouldShowBottomBarAddToCart = true;
            product.shouldShowBottomBarNotifyMeWhenStart = false;
        } else {
            product.shouldShowBottomBar = false;
        }

        product.shouldShowBottomBarStoreEntry = true;
        product.bottomBarStoreEntryText = R.string.shp_store;

        // Only the first store category supplies the category id and level used by tracking.
        if (esProductItem.hasStoreCategories()) {
            product.catId = esProductItem.storeCategories.storeCategory.get(0).storeCategoryId;
            product.catLevel = esProductItem.storeCategories.storeCategory.get(0).level;
        }

        product.shouldShowAdultAlert = esProductItem.product.isAdult;
        // The store feature cue is shown for store products until the preference records that it
        // has been shown.
        product.shouldShowStoreFeatureCue = esProductItem.hasStore() && !PreferenceUtils.getIsStoreItemPageCueShown();
        product.redirectFragment = null;
        product.policies = ItemPagePolicyAnnouncement.from(esProductItem.product);
        product.relatedCategories = generateItemPageRelatedCategories(esProductItem);

        return product;
    }

    /**
     * Lightweight product for the store module's top products, with only id, title, images and
     * store. Its store comes from generateItemPageStore, which in turn builds top products through
     * this method.
     */
    final ItemPageProduct generateItemPageProductForStoreModule(@NonNull ESProduct esProduct) {
        final ItemPageProduct product = new ItemPageProduct();
        product.id = esProduct.productId;
        product.title = esProduct.productName;
        product.productImages = generateProductImages(esProduct);
        if (esProduct.hasStore()) {
            product.store = generateItemPageStore(esProduct.store);
        }
        return product;
    }

    /**
     * Builds the add-to-cart feedback. There are three cases: success, a server error list, and
     * everything else, including a null response. Success uses background 2 for 5000; both failure
     * cases use background 1 for 2000.
     */
    ItemPageAddToCartResult generateItemPageAddToCartResult(ESResult esResult) {
        ItemPageAddToCartResult result = new ItemPageAddToCartResult(esResult != null && esResult.isOk());
        if (result.isOK) {
            result.displayMessage = ECShoppingApplication.getContext().getString(R.string.shp_hint_add_into_cart_success);
            result.backgroundColor = 2;
            result.displayDuration = 5000;
            result.originalResult = esResult == null ? null : esResult.toString();
        } else if (esResult != null && esResult.ErrorList != null) {
            String displayMessage = ECShoppingApplication.getContext().getString(R.string.shp_hint_add_into_cart_error);
            // Debug and dogfood builds append the server details as "message) codes-messages"
            // after the generic error text. Other builds show only the generic text.
            result.displayMessage = ECShoppingApplication.isDebugOrDogfood() ?
                    displayMessage + ": " + esResult.message + ") " + esResult.getErrorCodes() + "-" + esResult.getErrorMessages() : displayMessage;
            result.backgroundColor = 1;
            result.displayDuration = 2000;
            result.originalResult = esResult.toString();
        } else {
            Log.e("cart", "[Error] result=" + result.toString());
            result.displayMessage = ECShoppingApplication.getContext().getString(R.string.shp_error_hint_no_internet);
            result.backgroundColor = 1;
            result.displayDuration = 2000;
            result.originalResult = esResult == null ? null : esResult.toString();
        }

        // Plain add to cart never navigates; only the direct checkout result sets a target
        // fragment.
        result.targetFragment = null;
        return result;
    }

    /**
     * Builds wish-list feedback for both add and remove. isOK, background, duration and message
     * are chosen by request.isAdd and by whether the response is OK. originalResult is set the
     * same way in every case.
     */
    private ItemPageAddToProductCollectionResult generateItemPageAddToProductCollectionResult(ItemPageAddToProductCollectionRequest request, ECResult ecResult) {
        ItemPageAddToProductCollectionResult result = new ItemPageAddToProductCollectionResult();
        if (request.isAdd) {
            if (ecResult != null && ecResult.isOk()) {
                // The success text depends on withNotify: replenish-notify text when it is set,
                // wish-list text otherwise.
                int errorMessageResId = request.withNotify ? R.string.shp_hint_add_replenish_notify_success : R.string.shp_hint_add_wish_list_success;
                result.isOK = true;
                result.backgroundColor = 2;
                result.displayMessage = ECShoppingApplication.getContext().getString(errorMessageResId);
                result.displayDuration = 2000; // 2s
            } else {
                // A generic message is used only when the server gave no error message. It is the
                // add error when the network is available, or the no-internet hint when it is not.
                if (ecResult == null || (ecResult.error == null || ecResult.error.message == null)) {
                    int errorMessageResId = NetworkUtils.isNetworkAvailable() ? (request.withNotify ? R.string.shp_hint_add_replenish_notify_error : R.string.shp_hint_add_wish_list_error) : R.string.shp_error_hint_no_internet;
                    result.displayMessage = ECShoppingApplication.getContext().getString(errorMessageResId);
                }

                // Code 2030 always gets its own message. Otherwise debug and dogfood builds show
                // "data) code-message". When the server gave a message, the code is not 2030 and
                // the build is neither, no display message is set here.
                if (ecResult != null && ecResult.error != null) {
                    // private toast for wishlist upper bound error
                    if (ecResult.error.code == 2030) {
                        result.displayMessage = ECShoppingApplication.getContext().getString(R.string.shp_error_hint_exceed_wishlist_limit);
                        // staging / dogfood version, show debug information
                    } else if (ECShoppingApplication.isDebugOrDogfood()) {
                        result.displayMessage = ecResult.error.data + ") " + ecResult.error.code + "-" + ecResult.error.message;
                    }
                }

                result.isOK= false;
                result.backgroundColor = 1;
                result.displayDuration = 2000; // 2s
            }
        } else {
            if (ecResult != null && ecResult.isOk()) {
                result.isOK = true;
                result.displayMessage = ECShoppingApplication.getContext().getString(R.string.shp_hint_delete_wish_list_success);
                // Removal success uses background 1, the same value the failure branches use.
                result.backgroundColor = 1;
                result.displayDuration = 2000; // 2s
            } else {
                // As in the add branch, the generic text is used only when the server gave no
                // error message, and it falls back to the no-internet hint offline.
                if (ecResult == null || (ecResult.error == null || ecResult.error.message == null)) {
                    int errorMessageResId = NetworkUtils.isNetworkAvailable() ? R.string.shp_hint_delete_wish_list_error : R.string.shp_error_hint_no_internet;
                    result.displayMessage = ECShoppingApplication.getContext().getString(errorMessageResId);
                }

                // staging / dogfood version, will show all debug information
                if (ecResult != null && ECShoppingApplication.isDebugOrDogfood()) {
                    result.displayMessage = ecResult.error.data + ") " + ecResult.error.code + "-" + ecResult.error.message;
                }

                result.isOK= false;
                result.backgroundColor = 1;
                result.displayDuration = 2000; // 2s
            }
        }

        result.originalResult = ecResult == null ? null : ecResult.toString();
        return result;
    }

    /**
     * Direct checkout result. Success has no message and only sets the cart fragment as the
     * navigation target. Failures use the same texts, colors and durations as
     * generateItemPageAddToCartResult.
     */
    ItemPageAddToCartResult generateItemPageAddToCheckoutDirectlyResult(ItemPageAddToCartRequest request, ESResult esResult) {
        ItemPageAddToCartResult itemPageAddToCartResult = new ItemPageAddToCartResult(esResult != null && esResult.isOk());
        itemPageAddToCartResult.originalResult = esResult == null ? null : esResult.toString();
        if (itemPageAddToCartResult.isOK) {
            itemPageAddToCartResult.targetFragment = ESCartFragment.newInstance(request);
        } else if (esResult != null && esResult.ErrorList != null) {
            String displayMessage = ECShoppingApplication.getContext().getString(R.string.shp_hint_add_into_cart_error);
            itemPageAddToCartResult.displayMessage = ECShoppingApplication.isDebugOrDogfood() ?
                    displayMessage + ": " + esResult.message + ") " + esResult.getErrorCodes() + "-" + esResult.getErrorMessages() : displayMessage;
            itemPageAddToCartResult.backgroundColor = 1;
            itemPageAddToCartResult.displayDuration = 2000;
            itemPageAddToCartResult.originalResult = esResult.toString();
        } else {
            Log.e("cart", "[Error] result=" + itemPageAddToCartResult.toString());
            itemPageAddToCartResult.displayMessage = ECShoppingApplication.getContext().getString(R.string.shp_error_hint_no_internet);
            itemPageAddToCartResult.backgroundColor = 1;
            itemPageAddToCartResult.displayDuration = 2000;
            itemPageAddToCartResult.originalResult = esResult == null ? null : esResult.toString();
        }

        return itemPageAddToCartResult;
    }

    /**
     * Rebuilds the gift list from the fetched freebies, keeping at most as many entries as the
     * product had. For example, 3 gifts and 2 fetched products leave 2 gifts. Without fetched
     * products the list is left untouched. It reads product.gift.gifts, so a gift must already be
     * in place.
     */
    ItemPageProduct updateItemPageFreebies(@NonNull ItemPageProduct product, Freebies freebies) {
        if (freebies != null && ArrayUtils.isNotEmpty(freebies.products)) {
            int length = Math.min(product.gift.gifts.size(), freebies.products.size());
            product.gift.gifts.clear();
            for (int i = 0; i < length; i++) {
                product.gift.gifts.add(generateItemPageFreebie(freebies.products.get(i)));
            }
        }

        return product;
    }

    /**
     * Replaces addon entries position by position with fetched products, up to the shorter list.
     * With 3 addons and 2 products, the first two are replaced and the third is kept. It relies on
     * the fetched order matching the requested id order.
     */
    ItemPageProduct updateItemPageAddon(@NonNull ItemPageProduct product, Addons addons) {
        if (product.addon != null && ArrayUtils.isNotEmpty(product.addon.addons) &&
                ArrayUtils.isNotEmpty(addons.products)) {
            List<ItemPageAddonProduct> targetList = product.addon.addons;

            for (int i = 0, length = Math.min(targetList.size(), addons.products.size()); i < length; i++) {
                targetList.set(i, ItemPageAddonProduct.from(addons.products.get(i)));
            }
        }

        return product;
    }

    /**
     * Builds the main images for any store product. A non-empty image list is used first. If there
     * is none, a single image is made from the large URL, with the small URL (or the large one
     * again) added at the second size. If there is only a small URL, it is used at both sizes.
     * With no URLs at all, mainImages stays empty.
     */
    @NonNull
    private ItemPageProductImages generateProductImages(@NonNull ESProduct product) {
        final ItemPageProductImages itemPageProductImages = new ItemPageProductImages();

        final List<ECImages.Image> mainImages;
        if (product.images != null && ArrayUtils.isNotEmpty(product.images.image)) {
            mainImages = generateImages(product.images.image);
        } else {
            mainImages = new ArrayList<>();
            if (product.largeMainImageUrl != null) {
                // The values 1000 and 400 are the sizes these URLs are registered under, the same
                // for both fallback branches.
                final ECImages.Image mainImage = new ECImages.Image(product.largeMainImageUrl, 1000);
                mainImage.addImageDimens(product.smallMainImageUrl != null ? product.smallMainImageUrl : product.largeMainImageUrl, 400);
                mainImages.add(mainImage);
            } else if (product.smallMainImageUrl != null) {
                final ECImages.Image mainImage = new ECImages.Image(product.smallMainImageUrl, 1000);
                mainImage.addImageDimens(product.smallMainImageUrl, 400);
                mainImages.add(mainImage);
            }
        }

        itemPageProductImages.mainImages.addAll(mainImages);
        return itemPageProductImages;
    }

    @NonNull
    private ItemPageProductImages generateProductImages(@NonNull ESProductDetails productDetails, @Nullable MarketingContents marketingContent) {
        final ItemPageProductImages itemPageProductImages = generateProductImages(productDetails);

        if (productDetails.videoPath != null) {
            itemPageProductImages.youtubeVideoId = StringUtils.getYoutubeVideoId(productDetails.videoPath);
        }

        if (marketingContent != null) {
            itemPageProductImages.promotionMaskImageUrl = marketingContent.getBigSaleImageUrl(ViewUtils.getScreenWidth());
        }

        itemPageProductImages.statusMaskStringRes = generateImageMaskStringRes(productDetails);

        return itemPageProductImages;
    }

    @NonNull
    private List<ECImages.Image> generateImages(List<ESImages.ESImage> images) {
        final List<ECImages.Image> imageList = new ArrayList<>();
        if (ArrayUtils.isNotEmpty(images)) {
            for (ESImages.ESImage image : images) {
                if (image != null) {
                    imageList.add(new ECImages.Image(image));
                }
            }
        }

        return imageList;
    }

    /**
     * Recursively builds the spec tree, one level per dimension starting at index, so index must
     * be in range for esSpecDimensions. On the last dimension, each remaining spec becomes a leaf.
     * On earlier ones, each description becomes a branch holding only the specs whose dimension at
     * this index has that description id. A branch's purchaseLimit is the sum of its children's
     * limits.
     */
    private ItemPageSpec generateItemPageSpec(@NonNull Map<String, Set<String>> specSummaryMap, @NonNull List<ESProductSpecs.Spec> esSpecs, @NonNull List<ESProductDetails.SpecDimension> esSpecDimensions, int index) {
        final ESProductDetails.SpecDimension dimension = esSpecDimensions.get(index);
        final ItemPageSpec itemPageSpec = new ItemPageSpec(dimension.specDimensionName);
        // Each dimension name gets one LinkedHashSet, so repeated option names across branches are
        // stored once, in first-seen order.
        if (!specSummaryMap.containsKey(dimension.specDimensionName)) {
            specSummaryMap.put(dimension.specDimensionName, new LinkedHashSet<>());
        }

        if (index == esSpecDimensions.size() - 1) {
            for (ESProductSpecs.Spec esspec : esSpecs) {
                final ItemPageVariant itemPageVariant = ItemPageVariant.from(esspec, dimension);
                itemPageSpec.specs.add(itemPageVariant);
                specSummaryMap.get(dimension.specDimensionName).add(itemPageVariant.title);
            }
        } else {
            for (ESProductDetails.Description description : dimension.descriptions.description) {
                specSummaryMap.get(dimension.specDimensionName).add(description.name);

                final ItemPageVariant itemPageVariant = ItemPageVariant.from(description);
                itemPageSpec.specs.add(itemPageVariant);

                final List<ESProductSpecs.Spec> nextSpecs = new ArrayList<>();
                for (ESProductSpecs.Spec esspec : esSpecs) {
                    if (esspec.dimensions.dimension.get(index).description.descriptionId == description.descriptionId) {
                        nextSpecs.add(esspec);
                    }
                }

                // Example with dimensions Color then Size: the Red branch receives only Red specs,
                // its child level lists their sizes, and if those leaves have limits 2 and 0, Red
                // gets 2 and stays available.
                itemPageVariant.spec = generateItemPageSpec(specSummaryMap, nextSpecs, esSpecDimensions, index + 1);

                for (ItemPageVariant nextVariant : itemPageVariant.spec.specs) {
                    itemPageVariant.purchaseLimit += nextVariant.purchaseLimit;
                }

                // A branch is available only when at least one unit can be bought across
                // everything beneath it.
                itemPageVariant.isAvailable = itemPageVariant.purchaseLimit > 0;
            }
        }

        return itemPageSpec;
    }

    /**
     * Formats the store product page URL from the id, and returns null for an empty id. That null
     * becomes product.url, and getShareMessage skips the call when the id is empty.
     */
    private String generateProductUrl(String productId) {
        if (TextUtils.isEmpty(productId)) {
            return null;
        }
        return String.format(WebConstants.URL_FORMAT_STORE_PRODUCT_PC, productId);
    }

    @NonNull
    final ItemPageRelatedCategories generateItemPageRelatedCategories(@Nullable ESProductItem esProductItem) {
        // initialize repsonse
        ItemPageRelatedCategories result = new ItemPageRelatedCategories();
        if (esProductItem == null || !esProductItem.hasStoreCategories() || esProductItem.product == null || TextUtils.isEmpty(esProductItem.product.getStoreId())) {
            return result;
        }

        // generate related categories from the store categories, at most 5
        for (ESStoreCategory category : esProductItem.storeCategories.storeCategory) {
            if (category == null || TextUtils.isEmpty(category.name)) {
                continue;
            }

            ItemPageRelatedCategory categoryItem = new ItemPageRelatedCategory();
            categoryItem.storeId = esProductItem.product.getStoreId();
            categoryItem.storeName = esProductItem.product.getStoreName();
            categoryItem.id = category.storeCategoryId;
            categoryItem.level = category.level;
            categoryItem.title = category.name;
            result.categories.add(categoryItem);
            if (result.categories.size() == 5) {
                break;
            }
        }

        return result;
    }

    @StringRes
    private int generateImageMaskStringRes(@NonNull ESProductDetails productDetails) {
        switch (productDetails.getProductStatusType()) {
            case 0:
            case 4:
                return R.string.shp_product_status_not_for_sell;
            case 2:
                return R.string.shp_product_status_out_of_stock;
            case 3:
                return R.string.shp_product_status_not_yet_start;
            default:
                return 0;
        }
    }

    /**
     * Builds the store module: id, icon, name, rating and the two tag flags, a styled sub-info
     * line, and up to 4 top products.
     */
    final ItemPageStore generateItemPageStore(ESStore store) {
        final ItemPageStore result = new ItemPageStore();
        result.id = store.storeId;
        result.iconUrl = store.iconUrl;
        result.name = store.getStoreName();
        result.rating = store.getRatingAvg();
        result.shouldShowBrandFlagshipTag = store.isBrandFlagship();
        result.shouldShowYahooBestStoreTag = store.isYahooBestStore();

        final SpannableStringBuilder builder = new SpannableStringBuilder();
        // The delivery-days text is inserted with the velocity value colored in the primary text
        // color.
        if (store.hasShippingVelocity()) {
            final String velocity = store.getShippingVelocity();
            final String displayString = String.format(ECShoppingApplication.getContext().getString(R.string.shp_product_item_store_delivery_days), velocity);
            builder.append(StringUtils.applySpanString(displayString,
                    new String[] {velocity},
                    new CharacterStyle[] {new ForegroundColorSpan(ContextCompat.getColor(ECShoppingApplication.getContext(), R.color.shp_text_primary))}));
        }

        // Followers are shown only from 1000 upward. When delivery text came first, two spaces
        // separate the parts, so a store with both gets "delivery  following".
        if (store.collectionCount >= 1000) {
            if (builder.length() > 0) {
                builder.append("  ");
            }
            final String collectionCountString = StringUtils.getCountString(store.collectionCount);
            final String displayString = String.format(ECShoppingApplication.getContext().getString(R.string.shp_product_item_store_following), collectionCountString);
            builder.append(StringUtils.applySpanString(displayString,
                    new String[] {collectionCountString},
                    new CharacterStyle[] {new ForegroundColorSpan(ContextCompat.getColor(ECShoppingApplication.getContext(), R.color.shp_text_primary))}));
        }

        result.subInfo = builder;
        if (ArrayUtils.isNotEmpty(store.topProducts)) {
            // Stops after 4 top products even if the store lists more.
            for (int i = 0; i < store.topProducts.size() && i < 4; i++) {
                result.topProducts.add(generateItemPageProductForStoreModule(store.topProducts.get(i)));
            }
        }

        return result;
    }

    @Nullable
    String generateProductDetailHtmlContent(@Nullable ESProductDetails productDetails) {
        String htmlContent = null;

        if (productDetails != null && productDetails.hasDetails()) {
            htmlContent = StaticTemplateGenerator.getStoreDetailPageTemplate(productDetails);
        }

        return htmlContent;
    }

    /**
     * Builds the cart insert predicates. specId defaults to 1 and is replaced by the last id in
     * the spec chooser's list, so a list of 3 then 17 gives 17. cartNumber is always 0.
     */
    List<Predicate> generateAddToCartPredicates(@NonNull ItemPageAddToCartRequest request) {
        int specId = 1;
        // use the last spec id of the spec chooser result if existed
        if (request.specChooserResult != null) {
            SpecChooserResultLegacy specChooserResultLegacy = SpecChooserResultLegacy.from(request.specChooserResult, request.id);
            List<Integer> list = specChooserResultLegacy.createSpecList();
            if (ArrayUtils.isNotEmpty(list)) {
                specId = list.get(list.size() - 1);
            }
        }

        final Predicate.PredicateBuilder builder = new Predicate.PredicateBuilder()
                .addPredicate("cartNumber", 0)
                .addPredicate("storeId", request.storeId)
                .addPredicate("productId", request.id)
                .addPredicate("specId", specId);

        // put addon products separated by comma
        if (ArrayUtils.isNotEmpty(request.addonList)) {
            builder.addPredicate("addonProductIds", TextUtils.join(",", request.addonList));
        }

        return builder.build();
    }

    /**
     * Minimal gift variant from the product details: id only, available, purchase limit 1. The
     * fuller overload below replaces it once freebie details load.
     */
    ItemPageVariant generateItemPageFreebie(ESProductDetails.Freebie freebie) {
        final ItemPageVariant itemPageVariant = new ItemPageVariant();
        itemPageVariant.id = freebie.productId;
        itemPageVariant.isAvailable = true;
        itemPageVariant.purchaseLimit = 1;
        return itemPageVariant;
    }

    /**
     * Full gift variant from fetched freebie data, adding images when present and the product name
     * as title. spec is null because a gift has no options to choose.
     */
    ItemPageVariant generateItemPageFreebie(Freebie freebie) {
        final ItemPageVariant itemPageVariant = new ItemPageVariant();
        itemPageVariant.id = freebie.productId;
        if (freebie.images != null && ArrayUtils.isNotEmpty(freebie.images.image)) {
            itemPageVariant.images = generateImages(freebie.images.image);
        }

        itemPageVariant.isAvailable = true;
        itemPageVariant.purchaseLimit = 1;
        itemPageVariant.title = freebie.productName;
        itemPageVariant.spec = null;

        return itemPageVariant;
    }

    /**
     * Subclasses fetch and build the product for the given argument, typically ending in
     * generateItemPageProduct.
     */
    abstract Observable<ItemPageProduct> loadProduct(@NonNull ItemPageStoreArgument argument);

    @Override
    public Observable<ItemPageAddToProductCollectionResult> onAddToReplenishNotifyClick(@NonNull ItemPageAddToProductCollectionRequest request) {
        return null;
    }
}
