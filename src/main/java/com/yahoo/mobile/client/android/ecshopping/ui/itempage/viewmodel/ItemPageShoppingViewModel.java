/*
 * Turns a shopping-sold product model into the item page's view data and drives the page's
 * secondary loads, navigation, cart and wish-list actions, and tracking. Subclasses supply
 * loadProduct and keep mProduct set; generateItemPageProduct maps that raw Product into an
 * ItemPageProduct made of images, spec tree, gifts, add-ons, offers, shipment, payment and
 * bottom-bar flags. The load methods each fetch one related dataset through the repository, map it
 * into an item-page model, and post it to a LiveData held by the superclass. loadUserRelateData
 * runs the user-related loads one after another. Navigation methods post fragment or deeplink
 * events to mFragmentNavigationLiveEvent. Every subscription is tied to the shared
 * mCompositeDisposable.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.itempage.viewmodel;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication;
import com.yahoo.mobile.client.android.ecshopping.constant.ECConstants;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.deputy.AddProductInfo;
import com.yahoo.mobile.client.android.ecshopping.html.StaticTemplateGenerator;
import com.yahoo.mobile.client.android.ecshopping.models.sas.Category;
import com.yahoo.mobile.client.android.ecshopping.models.sas.ImageDimens;
import com.yahoo.mobile.client.android.ecshopping.models.sas.ProductPromises;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.AddToCartResult;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.CategoryPromotions;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECBrandStore;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECCoupon;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECCouponList;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECError;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECFlashSaleActivities;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECImages;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECProductCouponList;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECResult;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.MarketingContentItem;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.Product;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ProductPromotion;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ProductStatus;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionRuleType;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionsPackModuleProduct;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionsPackModulePromotion;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.Shipping;
import com.yahoo.mobile.client.android.ecshopping.network.ECShoppingClient;
import com.yahoo.mobile.client.android.ecshopping.tracking.ECFlurryParams;
import com.yahoo.mobile.client.android.ecshopping.tracking.ECScreenParams;
import com.yahoo.mobile.client.android.ecshopping.tracking.ECSellerParams;
import com.yahoo.mobile.client.android.ecshopping.tracking.FirebaseTracker;
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker;
import com.yahoo.mobile.client.android.ecshopping.ui.flagship.ECFlagshipStoreMainFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECBuyOnceFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECCartFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECFallbackQTAFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECMyAccountProblemItemQnaFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECNSMFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECProductSimilarsFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.MonocleProductListFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ProductDetailsFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageAddToCartRequest;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageAddToCartResult;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageAddToProductCollectionRequest;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageAddToProductCollectionResult;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageAddon;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageAddonProduct;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageCategoryPath;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageCategoryPaths;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageCharacter;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageComboPackPromotion;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageComboPackPromotions;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageFlagshipStore;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageGift;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageLimitedTimeSale;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPagePayment;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPagePolicyAnnouncement;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageProduct;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageProductImages;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPagePromise;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPagePromises;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPagePromotion;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageRelatedCategories;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageRelatedCategory;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageShipments;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageSimilarProduct;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageSimilarProducts;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageSpec;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageSpecialOffer;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageVariant;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.repository.ItemPageShoppingRepository;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.view.ItemPageFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.promotionproducts.PromotionProductsFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.specchooser.SpecChooserResult;
import com.yahoo.mobile.client.android.ecshopping.ui.specchooser.SpecChooserResultLegacy;
import com.yahoo.mobile.client.android.ecshopping.uimodels.ProductPageType;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.android.ecshopping.util.FlashSaleUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ItemPageUtils;
import com.yahoo.mobile.client.android.ecshopping.util.NetworkUtils;
import com.yahoo.mobile.client.android.ecshopping.util.NumberUtils;
import com.yahoo.mobile.client.android.ecshopping.util.StringUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils;
import com.yahoo.mobile.client.android.monocle.model.MNCCategory;
import com.yahoo.mobile.client.android.monocle.model.MNCProduct;
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData;
import com.yahoo.mobile.client.share.logging.Log;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kotlin.collections.CollectionsKt;

/**
 * Shopping flavour of the item page view model, generic over a repository type. Every repository
 * call casts mRepository to ItemPageShoppingRepository, so an instance only works when the
 * superclass holds a repository of that type.
 */
public abstract class ItemPageShoppingViewModel<T extends ItemPageShoppingRepository>
        extends ItemPageViewModel<T> {

    /**
     * Log tag for the debug and warning lines this class writes.
     */
    private static final String TAG = "ItemPageShoppingViewModel";

    /**
     * Raw product behind the page, read directly by logScreen, getFirebaseDefaultParam,
     * getShareMessage and the wish-list and replenish calls. Nothing in this class assigns it, so
     * a subclass must set it before those methods run.
     */
    Product mProduct;
    ECFlashSaleActivities.Product mFlashSaleProduct;

    /**
     * Package-private, so only classes in this package can extend it.
     */
    ItemPageShoppingViewModel() {
    }

    /**
     * Subclasses fetch the product for the page argument and emit its item-page form; the shared
     * mapping is in generateItemPageProduct.
     */
    abstract Observable<ItemPageProduct> loadProduct(@NonNull ItemPageShoppingArgument argument);

    @Override
    public void loadUserRelateData(@NonNull ItemPageProduct itemPageProduct) {
        // concatArrayDelayError subscribes to the sources one at a time in list order and holds
        // back any error until the last one has finished, so one failed load does not cancel the
        // rest. The subscriber only logs, because each source publishes its own result through
        // doOnNext. Adding the disposable to mCompositeDisposable ends the chain when the view
        // model is cleared.
        mCompositeDisposable.add(
                Observable.concatArrayDelayError(getUserRelateDataObservableList(itemPageProduct))
                        .subscribe(
                                item -> Log.d(TAG, "loadUserRelateData(): " + item),
                                e -> Log.w(TAG, "loadUserRelateData(): " + e)
                        ));
    }

    /**
     * Overrides must call this method because of CallSuper. The Firebase event name depends only
     * on isBuyNow: "buy_now" when true and "add_to_cart" otherwise. The parameters come from
     * getFirebaseDefaultParam.
     */
    @Override
    @CallSuper
    public void logAddToCartEvent(@NonNull ItemPageProduct product,
                                  @Nullable ItemPageCategoryPaths categoryPaths,
                                  boolean isBuyNow) {
        // Log to firebase.
        FirebaseTracker.INSTANCE.logEvent(
                (isBuyNow) ? "buy_now" : "add_to_cart",
                getFirebaseDefaultParam());
    }

    @Override
    public void logAddToWishClickEvent(@NonNull ItemPageProduct product, boolean willAddToWishList) {
        // The superclass logging always runs. The Firebase "add_to_wishlist" event follows only
        // when the click adds the item, so removals produce no Firebase event.
        super.logAddToWishClickEvent(product, willAddToWishList);

        if (willAddToWishList) {
            // Log to firebase.
            FirebaseTracker.INSTANCE.logEvent(
                    "add_to_wishlist",
                    getFirebaseDefaultParam());
        }
    }

    @Override
    public void logScreen(@NonNull ItemPageProduct product,
                          @Nullable ProductPageType productPageType) {
        // A missing page type is logged as GENERAL, so the screen params always carry a page type
        // name.
        if (productPageType == null) {
            productPageType = ProductPageType.GENERAL;
        }

        // Builds the screen event. contentType is "pcdiy" when the product has PCDIY add-ons and
        // "item" otherwise. "notify" is Y only when the image status mask was set to the
        // out-of-stock string by generateItemPageProductImages. client_id falls back to "none"
        // when the supplier id is empty. The payload also carries the video-embedded flag and the
        // image-spec flag.
        YI13NTracker.logScreen(getScreenName(),
                new ECScreenParams(
                        product.title,
                        product.id,
                        null,
                        productPageType.getName())
                        .contentType(product.hasAddonPCDIY() ?
                                "pcdiy" :
                                "item")
                        .put("videoEmb",
                                getFlurryVideoEmbedded(product))
                        .put("multiType",
                                StringUtils.getYNString(product.hasImageSpec()))
                        .put("notify",
                                StringUtils.getYNString(
                                        product.productImages != null &&
                                                product.productImages.statusMaskStringRes ==
                                                        R.string.shp_product_status_out_of_stock)
                        )
                        .put("client_id",
                                !TextUtils.isEmpty(mProduct.supplierId) ?
                                        mProduct.supplierId :
                                        "none"),
                getDefaultParam());

        // Seller params.
        if (mProduct != null) {
            // Seller event for the viewed product. promo joins all promotion ids with commas and
            // no prefix, postfix or truncation, so ids "p1" and "p2" give "p1,p2" and an empty
            // list gives "". taxonomy is null when the product has no taxonomies object.
            YI13NTracker.logEvent("seller_product",
                    new ECSellerParams()
                            .pageType("item")
                            .pageSubType("view")
                            .apt("itempage")
                            .seller("shopping")
                            .mItemId(mProduct.id)
                            .itemId(mProduct.id)
                            .itemName(mProduct.title)
                            .category(mProduct.leafCategoryId)
                            .marketPrice(mProduct.marketPrice)
                            .currentPrice(mProduct.currentPrice)
                            .promotionPrice(mProduct.promotionPrice)
                            .promo(CollectionsKt.joinToString(mProduct.promotions, ",", "", "", -1, "", promotion -> promotion.id))
                            .taxonomy(mProduct.taxonomies == null ? null : mProduct.taxonomies.taxonomies));
        }

        // Marketing content items.
        if (mProduct != null && mProduct.hasMarketingContents()) {
            // Parallel lists: index i of each list describes the same marketing content item, so
            // the two joined strings line up position by position.
            List<String> tagList = new ArrayList<>();
            List<String> typeList = new ArrayList<>();

            for (MarketingContentItem marketingContentItem :
                    mProduct.marketingContents.getFirstItemFromEachType()) {
                // Items without a tag are skipped in both lists, which keeps them aligned.
                if (!marketingContentItem.hasTag()) {
                    continue;
                }
                // A null tag or type is written as "na", so one item with tag "sale" and a null
                // type adds "sale" and "na".
                tagList.add(Objects.toString(marketingContentItem.tag, "na"));
                typeList.add(Objects.toString(marketingContentItem.type, "na"));
            }

            // The lists are joined with commas; two tagged items give target names like "t1,t2"
            // and types like "a,b". The event is sent even when every item was skipped, in which
            // case both values are empty strings.
            YI13NTracker.logEvent("item_event_tag_display",
                    new ECFlurryParams()
                            .targetName(TextUtils.join(",", tagList))
                            .targetType(TextUtils.join(",", typeList)),
                    getDefaultParam());
        }

        // Log to firebase.
        FirebaseTracker.INSTANCE.logEvent(
                "view_item",
                getFirebaseDefaultParam());
    }

    @NonNull
    @Override
    public ECFlurryParams getDefaultParam() {
        // The params are built from the current item-page product, not from mProduct.
        ItemPageProduct product = getProduct();

        ECFlurryParams flurryParams = new ECFlurryParams();

        if (product != null) {
            // With a product, the params carry its id and title and fix property and seller to
            // "shopping". Without one, an empty params object is returned.
            return flurryParams
                    .contentId(product.id)
                    .contentName(product.title)
                    .property("shopping")
                    .seller("shopping");
        }

        return flurryParams;
    }

    @NonNull
    @Override
    public Bundle getFirebaseDefaultParam() {
        // Firebase counterpart of getDefaultParam. The bundle stays empty until a product has been
        // published.
        ItemPageProduct product = getProduct();
        Bundle fParams = new Bundle();

        if (product != null) {
            fParams.putString("property", "shopping");
            fParams.putString("affiliation", "shopping");
            fParams.putString("item_name", product.title);
            fParams.putString("item_id", product.id);
            // Unlike the other keys, client_id reads supplierId from mProduct, and falls back to
            // "none" when it is empty.
            fParams.putString("client_id",
                    !TextUtils.isEmpty(mProduct.supplierId) ?
                            mProduct.supplierId :
                            "none");
        }

        return fParams;
    }

    @NonNull
    @Override
    public YI13NTracker.ScreenName getScreenName() {
        // Before any product is loaded, the screen is reported as the main item screen.
        if (getProduct() == null) {
            return YI13NTracker.SCREENNAME_ITEM_MAIN;
        }

        // Products with PCDIY add-ons are reported under the PCDIY screen name, and all others
        // under the main item screen.
        return getProduct().hasAddonPCDIY() ?
                YI13NTracker.SCREENNAME_ITEM_PCDIY :
                YI13NTracker.SCREENNAME_ITEM_MAIN;
    }

    @NonNull
    @Override
    public YI13NTracker.ScreenName getImageSliderScreenName() {
        return YI13NTracker.SCREENNAME_ITEM_SLIDESHOW;
    }

    @NonNull
    @Override
    public String getShareMessage() {
        // A share message needs both a raw product and a URL; otherwise the empty string is
        // returned.
        if (mProduct != null && !TextUtils.isEmpty(mProduct.url)) {
            // The resource title text comes first, and the following parts are appended straight
            // after it.
            StringBuilder stringBuilder = new StringBuilder(
                    ECShoppingApplication.getContext().getString(
                            R.string.shp_product_item_share_product_message_title));

            if (!TextUtils.isEmpty(mProduct.title)) {
                // The title goes through HTML parsing so that markup is not shared. Each optional
                // line ends with a newline, so title "A", promotion "B" and URL U give the header
                // followed by "A\nB\nU".
                stringBuilder.append(StringUtils.fromHtml(mProduct.title).toString()).append("\n");
            }
            if (!TextUtils.isEmpty(mProduct.promotionText)) {
                stringBuilder.append(mProduct.promotionText).append("\n");
            }

            // The URL is always the last part and has no trailing newline.
            return stringBuilder.append(mProduct.url).toString();
        }

        return "";
    }

    @Override
    public void navigateToProductDetailPage() {
        // Does nothing until a product has been published.
        ItemPageProduct product = getProduct();

        if (product != null) {
            // The HTML shown is the longDescription that generateProductDetailHtmlContent built.
            // It may be null when the product had no detail description.
            ProductDetailsFragment fragment = new ProductDetailsFragment.Builder(product.id)
                    .setProductName(product.title)
                    .setHtmlContent(product.longDescription)
                    .setProperty("shopping")
                    .setSeller("shopping")
                    .build();

            mFragmentNavigationLiveEvent.setValue(ItemPageNavigator.ofFragment(fragment));
        }
    }

    @Override
    public void navigateToCustomerServicePage() {
        ItemPageProduct product = getProduct();

        if (product != null) {
            // Opens the customer Q&A screen for this product id.
            ECMyAccountProblemItemQnaFragment fragment = ECMyAccountProblemItemQnaFragment.newInstance(product.id);
            mFragmentNavigationLiveEvent.setValue(ItemPageNavigator.ofFragment(fragment));
        }
    }

    @Override
    public void navigateToComboPackPromotionPage(@NonNull String promotionId, @Nullable String viewCode) {
        // The combo pack opens as a new item page driven by ItemPageComboPackNormalViewModel. Its
        // argument carries the promotion id, the COMBO_PACK_PROMOTION page type and an optional
        // view code.
        ItemPageComboPackArgument argument =
                new ItemPageComboPackArgument(promotionId, ProductPageType.COMBO_PACK_PROMOTION);
        argument.viewCode = viewCode;

        ItemPageFragment fragment =
                ItemPageFragment.newInstance(ItemPageComboPackNormalViewModel.class, argument);
        mFragmentNavigationLiveEvent.setValue(ItemPageNavigator.ofFragment(fragment));
    }

    @Override
    public void navigateToRelatedCategoryPage(@Nullable ItemPageRelatedCategory category) {
        if (category != null) {
            // Only the title and id of the related category are carried into the MNC category. The
            // category becomes the sole condition of a product-list search.
            MNCCategory mncCategory = new MNCCategory.Builder()
                    .setTitle(category.title)
                    .setId(category.id)
                    .build();
            MNCSearchConditionData conditionData = new MNCSearchConditionData();
            conditionData.setCategory(mncCategory);

            MonocleProductListFragment fragment = MonocleProductListFragment.newInstance(conditionData);
            mFragmentNavigationLiveEvent.setValue(ItemPageNavigator.ofFragment(fragment));
        }
    }

    @Override
    public void navigateToRelevantPromotionPage(@Nullable ItemPagePromotion promotion) {
        if (promotion != null) {
            // A promotion without a URL opens the in-app promotion product list by promotion id.
            // One with a URL is opened as a deeplink.
            if (TextUtils.isEmpty(promotion.url)) {
                PromotionProductsFragment fragment = PromotionProductsFragment.newInstance(
                        PromotionProductsFragment.PageType.MIP, promotion.id);
                mFragmentNavigationLiveEvent.setValue(ItemPageNavigator.ofFragment(fragment));
            } else {
                mFragmentNavigationLiveEvent.setValue(ItemPageNavigator.ofDeeplink(promotion.url));
            }
        }
    }

    @Override
    public void navigateToSimilarProductPage(@Nullable ItemPageSimilarProduct product) {
        if (product != null) {
            // ItemPageUtils decides whether the product id can be shown as a native item page
            // tagged SIMILARITY_ITEM. When it returns null, the product URL is opened as a
            // deeplink instead.
            ECFragment normalItemPage = ItemPageUtils.getNormalItemPageByProductId(product.pId,
                    ProductPageType.SIMILARITY_ITEM);

            if (normalItemPage != null) {
                mFragmentNavigationLiveEvent.setValue(ItemPageNavigator.ofFragment(normalItemPage));
            } else {
                mFragmentNavigationLiveEvent.setValue(ItemPageNavigator.ofDeeplink(product.url));
            }
        }
    }

    @Override
    public void navigateToSimilarProductsPage(@Nullable ItemPageSimilarProducts similarProducts) {
        ItemPageProduct product = getProduct();

        // Both the current product and the similar-product list are needed. The list page also
        // receives the current product's id, title, price and default image as its header data.
        if (product != null && similarProducts != null) {
            ECProductSimilarsFragment fragment = ECProductSimilarsFragment.newInstance(
                    similarProducts,
                    product.id,
                    product.title,
                    product.currentPrice,
                    product.getDefaultImageUrl());
            mFragmentNavigationLiveEvent.setValue(ItemPageNavigator.ofFragment(fragment));
        }
    }

    @Override
    public void navigateToStoreMainPage() {
        // No store page opens when getFlagshipStore returns null. The category id is passed on as
        // a string.
        ItemPageFlagshipStore flagshipStore = getFlagshipStore();

        if (flagshipStore != null) {
            ECFlagshipStoreMainFragment fragment = ECFlagshipStoreMainFragment.newInstance(
                    String.valueOf(flagshipStore.categoryId),
                    flagshipStore.moduleId);
            mFragmentNavigationLiveEvent.setValue(ItemPageNavigator.ofFragment(fragment));
        }
    }

    // Buy now.
    @Override
    public void navigateToBuyOnceCheckoutFlowPage(@Nullable ItemPageAddToCartRequest request) {
        // A null request means nothing was chosen, so no navigation happens.
        if (request == null) {
            return;
        }

        // The cart type comes from the request's shipping id. The chosen specs, gifts and add-ons
        // travel with it through generateAddProductInfo.
        ECBuyOnceFragment fragment = ECBuyOnceFragment.newInstance(
                request.id,
                ECConstants.CartType.getCartTypeFromShippingId(request.getShippingId()),
                generateAddProductInfo(request));

        mFragmentNavigationLiveEvent.setValue(ItemPageNavigator.ofFragment(fragment));
    }

    @Override
    public void navigateToBigApplianceCheckoutFlowPage(@Nullable ItemPageAddToCartRequest request) {
        if (request == null) {
            return;
        }

        // Big-appliance checkout always uses HOME_CHECKOUT, whatever shipping id the request
        // holds.
        ECBuyOnceFragment fragment = ECBuyOnceFragment.newInstance(
                request.id,
                ECConstants.CartType.HOME_CHECKOUT,
                generateAddProductInfo(request));

        mFragmentNavigationLiveEvent.setValue(ItemPageNavigator.ofFragment(fragment));
    }

    // SPEC chooser.
    AddProductInfo generateAddProductInfo(@NonNull ItemPageAddToCartRequest request) {
        // The fields the spec chooser fills stay at their defaults when the request has no chooser
        // result. The add-on and bundle add-on lists are copied in either case.
        AddProductInfo addProductInfo = new AddProductInfo();
        SpecChooserResult specChooserResult = request.specChooserResult;

        if (specChooserResult != null) {
           // The chooser result is turned into the legacy form keyed by the request's product id,
           // and the spec list, selected gifts, gift list and gift spec map are read from that
           // form.
           SpecChooserResultLegacy results = SpecChooserResultLegacy.from(specChooserResult,
                   request.id);
            addProductInfo.specList = results.createSpecList();
            addProductInfo.selectedGiftList =
                results.createSelectedGiftList();
            addProductInfo.giftList = results.createGiftList();
            addProductInfo.giftSpecMap = results.createGiftSpecMap();
        }
        addProductInfo.setAddonList(request.addonList);
        addProductInfo.setBundleAddonList(request.bundleAddonList);

        return addProductInfo;
    }

    @Nullable
    ItemPageAddToCartResult generateItemPageAddToCartResult(
            @NonNull AddToCartResult addToCartResult) {

        // Fill value.
        ItemPageAddToCartResult addToCartData =
                new ItemPageAddToCartResult(addToCartResult.isOk());

        addToCartData.originalResult = addToCartResult.toString();

        if (addToCartData.isOK) {
            // Success uses the added-to-cart hint with style code 2 and duration 5000. Failures
            // are filled by fillErrorItemPageAddToCartResult with style code 1 and duration 2000.
            addToCartData.displayMessage =
                    ECShoppingApplication.getContext()
                            .getString(R.string.shp_hint_add_into_cart_success);
            addToCartData.backgroundColor = 2;
            addToCartData.displayDuration = 5000;
        } else {
            fillErrorItemPageAddToCartResult(addToCartData, addToCartResult);
        }

        return addToCartData;
    }

    @Nullable
    ItemPageAddToCartResult generateItemPageAddToCheckoutDirectlyResult(
            @NonNull AddToCartResult addToCartResult, int shippingId) {

        // Fill value.
        ItemPageAddToCartResult addToCartData =
                new ItemPageAddToCartResult(addToCartResult.isOk());

        // On success no message is set. The caller receives the cart fragment for the shipping
        // id's cart type as the target to open.
        addToCartData.originalResult = addToCartResult.toString();

        if (addToCartData.isOK) {
            addToCartData.targetFragment = ECCartFragment.newInstance(
                    ECConstants.CartType.getCartTypeFromShippingId(shippingId));
        } else {
            fillErrorItemPageAddToCartResult(addToCartData, addToCartResult);
        }

        return addToCartData;
    }

    /**
     * Fills the error hint of a failed add-to-cart.
     *
     * @param addToCartData put the notification hint message
     * @param addToCartResult AddToCartResult
     */
    private void fillErrorItemPageAddToCartResult(@NonNull ItemPageAddToCartResult addToCartData,
                                                  @NonNull AddToCartResult addToCartResult) {

        // Error message
        if (addToCartResult.hasError()) {
            // Only the first error body is used. The code relies on hasError meaning at least one
            // body is present.
            AddToCartResult.Error.Body body = addToCartResult.error.bodies.get(0);

            // The error code is mapped to a localized cart error string through ECError.
            String localeMsg = ECShoppingApplication.getContext().getString(
                    ECError.getErrorMsg(ECError.Category.CART, body.code));

            // Debug and dogfood builds show the raw code and server message instead of the
            // localized text, for example code 1234 with message "x" gives "1234: x)".
            addToCartData.displayMessage = ECShoppingApplication.isDebugOrDogfood() ?
                    body.code + ": " + body.message + ")" : localeMsg;
            addToCartData.backgroundColor = 1;
            addToCartData.displayDuration = 2000;
        } else {
            // A result without an error object is reported as a missing connection.
            addToCartData.displayMessage =
                    ECShoppingApplication.getContext()
                            .getString(R.string.shp_error_hint_no_internet);
            addToCartData.backgroundColor = 1;
            addToCartData.displayDuration = 2000;
        }
    }

    /**
     * Product item controller Result
     */
    private ItemPageAddToProductCollectionResult generateItemPageAddToProductCollectionResult(
            ItemPageAddToProductCollectionRequest request, ECResult productItemResult) {
        // Builds the snackbar-style result for wish-list and replenish actions. Adding and
        // removing use different texts and styles, and a null server result counts as a failure.
        ItemPageAddToProductCollectionResult result = new ItemPageAddToProductCollectionResult();

        // The behavior is different while adding and removing.
        if (request.isAdd) {
            if (productItemResult != null && productItemResult.isOk()) {
                // On a successful add, withNotify picks the replenish-notify success text;
                // otherwise the wish-list success text is used. The result gets style code 2.
                boolean withNotify = request.withNotify;
                int messageId = (withNotify) ?
                        R.string.shp_hint_add_replenish_notify_success :
                        R.string.shp_hint_add_wish_list_success;

                result.isOK = true;
                result.backgroundColor = 2;
                result.displayMessage = ECShoppingApplication.getContext().getString(messageId);
                result.displayDuration = 2000;
            } else { // Error
                // The generic text is used only when the server sent no error message. The checks
                // below can still replace it.
                if (productItemResult == null ||
                        productItemResult.error == null ||
                        productItemResult.error.message == null) {
                    // The order of checks matters. No network gives the no-internet text.
                    // Otherwise withNotify picks the replenish error text over the wish-list error
                    // text.
                    int errorMsgResId = !NetworkUtils.isNetworkAvailable() ?
                            R.string.shp_error_hint_no_internet :
                            request.withNotify ?
                                    R.string.shp_hint_add_replenish_notify_error :
                                    R.string.shp_hint_add_wish_list_error;
                    result.displayMessage =
                            ECShoppingApplication.getContext().getString(errorMsgResId);
                }

                // These checks run after the generic text, so they take priority. Code 2030 always
                // gets the wish-list limit text, and any other error code in debug or dogfood
                // builds shows data, code and message, e.g. "d) 5-msg".
                if (productItemResult != null && productItemResult.error != null) {
                    // Wish list: reach the quantity limitation (2030)
                    if (productItemResult.error.code == 2030) {
                        result.displayMessage =
                                ECShoppingApplication.getContext().getString(
                                        R.string.shp_error_hint_exceed_wishlist_limit);
                    } else if (ECShoppingApplication.isDebugOrDogfood()) {
                        result.displayMessage = productItemResult.error.data + ") "
                                + productItemResult.error.code + "-"
                                + productItemResult.error.message;
                    }
                }

                result.isOK = false;
                result.backgroundColor = 1;
                result.displayDuration = 2000;
            }
        } else { // Removing
            // A successful removal uses the delete-success text with style code 1 and duration
            // 2000, the same style as the failures.
            if (productItemResult != null && productItemResult.isOk()) {
                result.isOK = true;
                result.displayMessage = ECShoppingApplication.getContext()
                        .getString(R.string.shp_hint_delete_wish_list_success);
                result.backgroundColor = 1;
                result.displayDuration = 2000;
            } else { // Error
                if (productItemResult == null ||
                        productItemResult.error == null ||
                        productItemResult.error.message == null) {
                    // The check is written the other way round from the add branch: with a network
                    // the delete-error text is used, and without one the no-internet text.
                    int errorMsgResId = NetworkUtils.isNetworkAvailable() ?
                            R.string.shp_hint_delete_wish_list_error :
                            R.string.shp_error_hint_no_internet;
                    result.displayMessage =
                            ECShoppingApplication.getContext().getString(errorMsgResId);
                }
                // In debug or dogfood builds any error object replaces the text with its raw data,
                // code and message.
                if (productItemResult != null && productItemResult.error != null &&
                        ECShoppingApplication.isDebugOrDogfood()) {
                    result.displayMessage = productItemResult.error.data + ") "
                            + productItemResult.error.code + "-" + productItemResult.error.message;
                }
                result.isOK = false;
                result.backgroundColor = 1;
                result.displayDuration = 2000;
            }
        }

        // Kept as a string, or null when there was no server result.
        result.originalResult = productItemResult == null ? null : productItemResult.toString();

        return result;
    }

    // Generate view model method.
    @NonNull
    final ItemPageProduct generateItemPageProduct(@NonNull Product product) {
        // The mapping reads the raw product only. The fields filled later by other loaders start
        // empty here: promises text, coupons, flagship entry and combo-pack prices.
        ItemPageProduct itemP = new ItemPageProduct();

        // Basic info.
        itemP.id = product.id;
        itemP.url = product.url;
        // The title is plain text parsed from HTML, so any markup in the source title is dropped.
        itemP.title = StringUtils.fromHtml(product.title).toString();
        itemP.titleTag =
                ECShoppingApplication.getContext().getString(R.string.shp_shopping_as_seller);

        // Express shipping tag.
        if (product.availableDeliveryTypes != null &&
                product.availableDeliveryTypes.contains(Shipping.FAST) &&
                product.shippingTimeRule != null &&
                product.shippingTimeRule.type == Product.ShippingTimeRule.Type.EXPRESS) {
            itemP.shouldShowExpressTag = true;
        }

        // Image.
        itemP.productImages = generateItemPageProductImages(product);

        // Product detail.
        itemP.longDescription = generateProductDetailHtmlContent(product);

        // Character.
        itemP.character = ItemPageCharacter.from(product);

        // Spec.
        if (product.hasVariants()) {
            // specSummaryMap is filled while the spec tree is built. It maps each option name to
            // the ordered, de-duplicated set of its values across all levels. Colors Red and Blue,
            // each with sizes S and M, give color to {Red, Blue} and size to {S, M}.
            itemP.specSummaryMap = new LinkedHashMap<>();
            itemP.spec = generateItemPageSpec(
                    itemP.specSummaryMap, product.variants, product.hasImageVariants());
        }
        // Gift choices become the optional gift and included gifts become the fixed gift. Both are
        // built by generateItemPageGift.
        if (product.hasGiftChoices()) {
            itemP.optionalGift = generateItemPageGift(product.giftChoices);
        }
        if (product.hasIncludedGifts()) {
            itemP.gift = generateItemPageGift(product.includedGifts);
        }
        // The add-on section is built when either plain add-ons or bundle add-ons exist.
        if (product.hasAddOns() || product.hasBundleAddOns()) {
            itemP.addon = generateItemPageAddon(product);
        }

        // Promotion.
        if (product.hasPromotion()) {
            // Both sections read the same promotion list. generateItemPageSpecialOffer skips
            // combo-pack promotions and generateItemPageComboPackPromotion keeps only those, so
            // each promotion lands in at most one of them.
            itemP.specialOffer =
                    generateItemPageSpecialOffer(product.promotions, product.availableDeliveryTypes);
            itemP.comboPackPromotions = generateItemPageComboPackPromotion(product.promotions);
        }

        // Shipment.
        if (product.hasDeliveryTypes()) {
            itemP.shipment = ItemPageShipments.from(product);
        }

        // Payment
        if (product.hasPaymentTypes() || product.hasInstallments()) {
            itemP.payment = ItemPagePayment.from(product);
        }

        // Related categories, and policies.
        if (product.taxonomies != null) {
            if (ArrayUtils.isNotEmpty(product.taxonomies.taxonomies)) {
                itemP.relatedCategories = ItemPageRelatedCategories.from(product.taxonomies.taxonomies);
            }
            if (ArrayUtils.isNotEmpty(product.taxonomies.policies)) {
                itemP.policies = ItemPagePolicyAnnouncement.from(product.taxonomies.policies);
            }
        }

        //  Marketing Contents
        if (product.hasMarketingContents()) {
            // A special offer is created when only marketing content exists, so the marketing
            // offers have a container.
            if (itemP.specialOffer == null) {
                itemP.specialOffer = new ItemPageSpecialOffer();
            }
            // Only the first item of each marketing content type is considered, and only tagged
            // items become offers, matching the tags that logScreen reports.
            for (MarketingContentItem marketingContentItem :
                    product.marketingContents.getFirstItemFromEachType()) {
                if (marketingContentItem.hasTag()) {
                    itemP.specialOffer.marketingContentOffers.add(
                            new ItemPageSpecialOffer.MarketingContentOffer(
                                    ECShoppingApplication.getContext(), marketingContentItem));
                }
            }

            // The limited-time sale is taken from the first such marketing item, and only when
            // marketing contents exist.
            if (product.hasLimitedTimeSale()) {
                itemP.limitedTimeSale = ItemPageLimitedTimeSale.from(
                        product.marketingContents.getFirstLimitedTimeSale());
            }
        }

        // Promises.
        itemP.promises = ItemPagePromises.fromShopping(product.isBoutique());

        // Generate button state.
        itemP.shouldShowSpecChooserWhenCheckOut =
                product.hasVariants() || product.hasAvailableGiftChoices() ||
                        product.hasAvailableIncludedGifts() ||
                        (ArrayUtils.getLengthSafe(product.availableDeliveryTypes) > 1);

        // Starts from the HOME shipping id. The first delivery type replaces it only when its id
        // parses as a number; otherwise NumberUtils keeps the HOME value.
        itemP.defaultShippingId = Integer.parseInt(Shipping.HOME.getId());

        if (product.hasDeliveryTypes()) {
            itemP.defaultShippingId =
                    NumberUtils.parseWithDefault(
                            product.availableDeliveryTypes.get(0).getId(),
                            itemP.defaultShippingId
                    );
        }

        itemP.shouldGoBuyOnceCheckoutFlow = product.isOnlyAllowBuyOnce();
        itemP.shouldGoBigApplianceCheckoutFlow = product.isBigAppliance();

        // Spec chooser.
        itemP.isSpecChooserReplenishNotifyEnabled = true;
        itemP.isSpecChooserShippingEnabled = true;

        // Sales status.
        itemP.shouldShowBottomBar = !product.isNotForSell();
        itemP.shouldShowBottomBarCustomerChat = false;
        itemP.shouldShowBottomBarAddToCollection = product.isAllowAddToTrack();
        itemP.shouldShowBottomBarBuyNow =
                product.isAllowAddToCart() || product.isOnlyAllowBuyOnce();
        itemP.shouldShowBottomBarAddToCart = product.isAllowAddToCart();

        // The priority of replenish is higher than notify me.
        itemP.shouldShowBottomBarReplenishNotify =
                product.isOutOfStock() && product.isAllowAddToNotify();
        itemP.shouldShowBottomBarNotifyMeWhenStart = !itemP.shouldShowBottomBarReplenishNotify &&
                product.isNotYetStart(); // NotifyMe is not show when replenish is showed.
        itemP.shouldShowBottomBarStoreEntry = false; // [Flagship store] The default value is false.

        // Category id for related category.
        itemP.catId = String.valueOf(product.leafCategoryId);
        itemP.catLevel = ECConstants.CategoryLevel.CATITEM.ordinal();

        itemP.shouldShowAdultAlert = product.isRestrictedRating();
        // A non-null redirect fragment means the item is shown by another screen.
        itemP.redirectFragment = generateRedirectFragment(product);

        return itemP;
    }

    @Nullable
    ItemPageProductImages generateItemPageProductImages(@Nullable Product product) {
        // Null input gives null, so callers can pass a product that has not loaded yet.
        if (product == null) {
            return null;
        }

        ItemPageProductImages productImages = new ItemPageProductImages();

        // Images
        if (product.hasImages()) {
            // Each image entry is a list of dimension variants and becomes one main image.
            for (List<ImageDimens> imageDimensList : product.images) {
                ECImages.Image item = new ECImages.Image();
                item.dimens = imageDimensList;
                productImages.mainImages.add(item);
            }
        }

        if (product.hasAR()) {
            productImages.arWebUrl = product.arInfo.link;
        }

        // Only the first video-gateway entry and the first YouTube id are used.
        if (product.hasVideoGatewayVideo()) {
            productImages.videoGatewayUrl = product.videoGatewayMap.get(0).url;
        }

        if (product.hasYoutubeVideo()) {
            productImages.youtubeVideoId = product.youtubeIDs.get(0);
        }

        // Marketing content items.
        if (product.hasMarketingContents()) {
            // The promotion mask image is chosen for the current screen width.
            productImages.promotionMaskImageUrl =
                    product.marketingContents.getBigSaleImageUrl(ViewUtils.getScreenWidth());
        }

        // Sales status.
        if (ArrayUtils.isNotEmpty(product.status)) {
            // Later statuses overwrite earlier ones, so the last matching status wins.
            // [NOT_YET_START, OUT_OF_STOCK] gives the out-of-stock mask. Statuses without a
            // mapping leave the mask as it was.
            for (ProductStatus status : product.status) {
                if (status == ProductStatus.NOT_YET_START) {
                    productImages.statusMaskStringRes = R.string.shp_product_status_not_yet_start;
                } else if (status == ProductStatus.NOT_FOR_SELL) {
                    productImages.statusMaskStringRes = R.string.shp_product_status_not_for_sell;
                } else if (status == ProductStatus.OUT_OF_STOCK) {
                    productImages.statusMaskStringRes = R.string.shp_product_status_out_of_stock;
                }
            }
        }

        return productImages;
    }

    @Nullable
    String generateProductDetailHtmlContent(@Nullable Product product) {
        if (product == null) {
            return null;
        }

        // The HTML comes from the static template only when a detail description exists; otherwise
        // the result is null.
        if (product.detailDescription != null) {
            return StaticTemplateGenerator.getShoppingDetailPageTemplate(product);
        }

        return null;
    }

    private ItemPageAddon generateItemPageAddon(@NonNull Product product) {
        ItemPageAddon addon = new ItemPageAddon();

        addon.id = product.id;
        addon.name = product.title;
        addon.isPCDIY = product.isPCDIY();
        addon.addons = new ArrayList<>();

        if (product.hasAddOns()) {
            for (Product.SubProduct item : product.addOns.items) {
                // Unavailable add-ons are left out before sorting and before the headers are
                // added.
                if (item.isAvailable()) addon.addons.add(ItemPageAddonProduct.from(item));
            }

            // Add headers and sort
            if (addon.isPCDIY) {
                // For PCDIY products the list is sorted by group id, and Collections.sort keeps
                // the original order within a group. A header is then inserted before the first
                // product of each group.
                Collections.sort(addon.addons, ItemPageShoppingViewModel::compareByGroupId);
                int currentGroup = -1;

                for (int i = 0; i < addon.addons.size(); i++) {
                    ItemPageAddonProduct addonProduct = addon.addons.get(i);

                    if (currentGroup != addonProduct.groupId) {
                        currentGroup = addonProduct.groupId;
                        // The header goes in at index i, so the product moves to i+1. The extra
                        // i++ steps past it, and the loop then moves on. Groups [1,1,2] for a,b,c
                        // give [H1,a,b,H2,c].
                        addon.addons.add(
                                i, ItemPageAddonProduct.fromPCDIYHeader(addonProduct.groupTitle));
                        i++;
                    }
                }
            }
        }
        if (product.hasBundleAddOns()) {
            // Bundle add-ons are appended after the sorted section, unsorted and without headers.
            for (Product bundleAddOn : product.productBundleAddOns) {
                addon.addons.add(ItemPageAddonProduct.from(bundleAddOn));
            }
        }
        return addon;
    }

    // Orders add-on products by their PCDIY group.
    static int compareByGroupId(ItemPageAddonProduct first, ItemPageAddonProduct second) {
        // Sorts by group id in ascending order. The sign of the difference decides the order, so
        // groups 3 and 1 give 2 and put group 1 first.
        return first.groupId - second.groupId;
    }

    private ItemPageSpec generateItemPageSpec(@NonNull Map<String, Set<String>> specSummary,
                                              @NonNull List<Product.Variant> variants,
                                              boolean hasImageVariants) {
        // The option name of the level comes from its first variant, so the list must not be
        // empty. Sub-options recurse into the same summary map.
        String optionName = variants.get(0).optionName;
        ItemPageSpec spec = new ItemPageSpec(optionName);

        // A level whose option name already exists adds its values to the same set, so repeated
        // sub-option levels share one summary entry.
        if (!specSummary.containsKey(optionName)) {
            specSummary.put(optionName, new LinkedHashSet<>());
        }

        for (Product.Variant variant : variants) {
            if (variant == null) {
                continue;
            }

            // Null variants are skipped. Each remaining variant adds its value to the summary and
            // gets a nested spec when it has sub-options.
            ItemPageVariant itemPageVariant = ItemPageVariant.from(variant, hasImageVariants);
            spec.specs.add(itemPageVariant);
            specSummary.get(optionName).add(variant.optionValue);

            if (variant.hasSubOptions()) {
                itemPageVariant.spec =
                        generateItemPageSpec(specSummary, variant.subOptions, hasImageVariants);
            }
        }

        return spec;
    }

    private ItemPageGift generateItemPageGift(@NonNull Product.SubProductGroup subProducts) {
        // selectedMax caps how many gifts the shopper may choose. Null items are dropped.
        ItemPageGift gift = new ItemPageGift(subProducts.selectedMax);

        for (Product.SubProduct item : subProducts.items) {
            if (item == null) continue;

            gift.gifts.add(ItemPageVariant.fromWithSpec(item));
        }

        return gift;
    }

    private ItemPageSpecialOffer generateItemPageSpecialOffer(@NonNull List<ProductPromotion> promotions,
                                                              @Nullable List<Shipping> shippingList) {
        ItemPageSpecialOffer itemPageSpecialOffer = new ItemPageSpecialOffer();

        for (ProductPromotion promo : promotions) {
            // Promotions without a title or an end date are not shown.
            if (TextUtils.isEmpty(promo.title) || promo.endDate == null) {
                continue;
            }
            if (promo.isComboPackType()) {
                continue; // Generate combo pack promotions in another place.
            }
            // Gift-with-purchase rules get their own offer type. Everything else becomes a general
            // promotion offer, which also uses the product's delivery types.
            PromotionRuleType type = promo.rule.type;
            if (type != null &&
                    type.isGiftWithPurchase()) {
                itemPageSpecialOffer.promotionOffers
                        .add(new ItemPageSpecialOffer.GiftWithPurchaseSpecialOffer(promo));
            } else {
                itemPageSpecialOffer.promotionOffers
                        .add(new ItemPageSpecialOffer.PromotionOffer(
                                ECShoppingApplication.getContext(), promo, shippingList));
            }
        }

        return itemPageSpecialOffer;
    }

    private ItemPageComboPackPromotions generateItemPageComboPackPromotion(@NonNull List<ProductPromotion> promos) {
        ItemPageComboPackPromotions itemPageComboPackPromotions = new ItemPageComboPackPromotions();

        for (ProductPromotion promo : promos) {
            // Uses the same title and end-date filter as the special offers, so both sections
            // agree on which promotions are valid.
            if (TextUtils.isEmpty(promo.title) || promo.endDate == null) {
                continue;
            }
            if (promo.isComboPackType()) {
                itemPageComboPackPromotions.promotions.add(new ItemPageComboPackPromotion(promo));
            }
        }

        return itemPageComboPackPromotions;
    }

    @Nullable
    private ECFragment generateRedirectFragment(@NonNull Product product) {
        // Checked in order: QTA, then NSM, then buy-token. The first match decides the redirect.
        if (product.isQTA()) {
            return ECFallbackQTAFragment.newInstance(product.id);
        } else if (product.isNSM()) {
            return ECNSMFragment.newInstance(product.id);
        } else if (product.isBuyTokenRequired()) {
            // Inside the flash-sale view model no redirect is made. Elsewhere a buy-token product
            // goes to the flash-sale fragment.
            if (this instanceof ItemPageShoppingFlashSaleViewModel) {
                return null;
            }

            return FlashSaleUtils.getFlashSaleFragment(product.id, null, null);
        }

        return null;
    }

    Observable<ItemPageSpecialOffer> loadCoupon(@NonNull ItemPageProduct product) {
        // Creates the special offer when there is none, because the merge below adds coupons into
        // this object.
        if (product.specialOffer == null) {
            product.specialOffer = new ItemPageSpecialOffer();
        }

        // Combines the existing offer with a coupon-only offer. A failed coupon fetch becomes
        // NOT_FOUND and is filtered out, so it gives an empty coupon list rather than an error.
        // When getUserCoupons emits nothing, switchIfEmpty supplies an empty offer.
        return Observable.zip(
                Observable.just(product.specialOffer),
                ECShoppingClient.getInstance()
                        .getCouponsByProduct(product.id)
                        .onErrorReturnItem(ECProductCouponList.NOT_FOUND)
                        .filter(ECProductCouponList::isAvailable)
                        .map(ECProductCouponList::getDefaultCouponList)
                        .flatMapObservable(Observable::fromIterable)
                        .filter(coupon -> !TextUtils.isEmpty(coupon.title) && coupon.redeemEndTime != null)
                        .map(coupon -> new ItemPageSpecialOffer.CouponOffer(ECShoppingApplication.getContext(), coupon))
                        .toList()
                        .map(couponOffers -> {
                            // A fresh offer holding only the coupons that have a title and a
                            // redeem end time. applyUserCoupons then marks the ones the user
                            // already holds.
                            ItemPageSpecialOffer offer = new ItemPageSpecialOffer();
                            offer.couponOffers.addAll(couponOffers);
                            return offer;
                        })
                        .toObservable()
                        .zipWith(((ItemPageShoppingRepository) mRepository).getUserCoupons(false),
                                (applicableCouponOffers,
                                 userCoupons) ->
                                        applyUserCoupons(applicableCouponOffers, userCoupons))
                        .switchIfEmpty(Observable.just(new ItemPageSpecialOffer())),
                (specialOffer, couponSpecialOffer) ->
                        mergeCouponOffers(product, specialOffer, couponSpecialOffer))
                .subscribeOn(Schedulers.io())
                .doOnNext(aggregatedSpecialOffer -> publishSpecialOffer(product, aggregatedSpecialOffer));
    }

    Observable<ItemPageSpecialOffer> loadUserCoupon(@NonNull ItemPageProduct product) {
        // With no coupon offers there is nothing to mark, so no user-coupon request is made.
        if (product.specialOffer == null || !product.specialOffer.hasCouponOffer()) {
            return Observable.empty();
        }

        // Marks received coupons directly on product.specialOffer and then publishes that same
        // object.
        return ((ItemPageShoppingRepository) mRepository).getUserCoupons(true)
                .map(couponList -> mapUserCoupons(product, couponList))
                .subscribeOn(Schedulers.io())
                .doOnNext(aggregatedSpecialOffer -> publishUserSpecialOffer(product, aggregatedSpecialOffer));
    }

    Observable<LinkedHashMap<String, ItemPagePromise>> loadPromises() {
        return ((ItemPageShoppingRepository) mRepository).getPromises()
                .map(promiseList -> {
                    // The map is keyed by promise key in arrival order. A repeated key keeps its
                    // first position but takes the later value.
                    LinkedHashMap<String, ItemPagePromise> promises = new LinkedHashMap<>();
                    for (ProductPromises.ProductPromise promise : promiseList) {
                        ItemPagePromise itemPagePromise = ItemPagePromise.from(promise);
                        promises.put(itemPagePromise.key, itemPagePromise);
                    }
                    return promises;
                })
                .subscribeOn(Schedulers.io())
                .doOnNext(promises -> updatePromises(promises));
    }

    Observable<List<ItemPagePromotion>> loadRelevantPromotion(ItemPageProduct product) {
        // catId must parse as an integer. Otherwise parseInt throws before the repository is
        // called.
        return ((ItemPageShoppingRepository) mRepository)
                .getRelevantPromotionList(
                        Integer.parseInt(product.catId), product.catLevel)
                .map(categoryPromotions -> {
                    List<ItemPagePromotion> promotions = new ArrayList<>();
                    for (CategoryPromotions.CategoryPromotion promotion : categoryPromotions) {
                        promotions.add(ItemPagePromotion.from(promotion));
                    }
                    return promotions;
                })
                .subscribeOn(Schedulers.io())
                .doOnNext(mRelevantPromotionLiveData::postValue)
                .doOnError(throwable -> clearRelevantPromotion(throwable));
    }

    Observable<ItemPageSimilarProducts> loadSimilarProduct(ItemPageProduct product) {
        return ((ItemPageShoppingRepository) mRepository)
                .getSimilarProducts(
                        product.id,
                        Integer.parseInt(product.catId),
                        product.catLevel)
                .map(prismResult -> {
                    // Every product goes into the full list, and the first four also go into the
                    // preview list. Six products give four previews with see-more on; exactly four
                    // products give four previews with see-more off.
                    ItemPageSimilarProducts similarProducts = new ItemPageSimilarProducts();

                    List<MNCProduct> products = prismResult.getProducts();
                    if (ArrayUtils.isNotEmpty(products)) {
                        ItemPageSimilarProduct firstProduct;
                        for (MNCProduct mncProduct : products) {
                            firstProduct = ItemPageSimilarProduct.from(mncProduct);
                            similarProducts.products.add(ItemPageSimilarProduct.from(mncProduct));
                            if (similarProducts.firstFewProducts.size() < 4){
                                similarProducts.firstFewProducts.add(firstProduct);
                            }
                        }

                        similarProducts.shouldShowSeeMore = ArrayUtils.getLengthSafe(products) > 4;
                    }

                    return similarProducts;
                })
                .subscribeOn(Schedulers.io())
                .doOnNext(mSimilarProductsLiveData::postValue)
                .doOnError(throwable -> clearSimilarProducts(throwable));
    }

    Observable<ItemPageCategoryPaths> loadCategoryPath(@NonNull ItemPageProduct product) {
        return ((ItemPageShoppingRepository) mRepository).getCategoryPath(
                Integer.parseInt(product.catId),
                product.catLevel)
                .map(this::buildCategoryPaths)
                .subscribeOn(Schedulers.io())
                .doOnNext(mCategoryPathsLiveData::postValue)
                .doOnError(throwable -> clearCategoryPaths(throwable));
    }

    Observable<ItemPageComboPackPromotions> loadComboPackPromotion(ItemPageProduct product) {
        // Only runs when combo-pack promotions exist; otherwise an empty stream is returned.
        if (product.comboPackPromotions != null &&
                !ArrayUtils.isEmpty(product.comboPackPromotions.promotions)) {
            return ((ItemPageShoppingRepository) mRepository).getComboPackPromotion(
                    product.comboPackPromotions.promotions)
                    .map(response -> {
                        ItemPageComboPackPromotions itemPageComboPackPromotions = product.comboPackPromotions;
                        // Responses are matched to promotions by index. Response i updates
                        // promotion i in place on the product, so the response must not be longer
                        // than the promotion list.
                        for (int i = 0; i < response.size(); i++) {
                            PromotionsPackModulePromotion module = response.get(i);
                            ItemPageComboPackPromotion promotion = itemPageComboPackPromotions.promotions.get(i);
                            promotion.marketPrice = module.marketPrice;
                            promotion.currentPrice = module.currentPrice;
                            // Product images are replaced only when the module lists products, one
                            // first-image URL per product.
                            if (module.products != null) {
                                promotion.productImages = new ArrayList<>();
                                for (PromotionsPackModuleProduct subProduct : module.products) {
                                    promotion.productImages.add(subProduct.getFirstImageUrl());
                                }
                            }
                        }
                        return itemPageComboPackPromotions;
                    })
                    .doOnNext(mComboPackPromotionLiveData::postValue);
        }

        return Observable.empty();
    }

    @Override
    public Observable<Boolean> onAcquireCouponClick(@NonNull ItemPageSpecialOffer.SpecialOffer offer){
        // Only coupon offers with an id can be acquired. Anything else emits FALSE without a
        // request.
        if(!(offer instanceof ItemPageSpecialOffer.CouponOffer) || TextUtils.isEmpty(offer.id)){
            return Observable.just(Boolean.FALSE);
        }

        final ItemPageSpecialOffer.CouponOffer couponOffer = (ItemPageSpecialOffer.CouponOffer) offer;

        // The emitted flag is written into the offer's isReceived, and the subscription is tracked
        // in the shared composite disposable.
        return ((ItemPageShoppingRepository) mRepository).acquireCoupon(couponOffer.id)
                .doOnSubscribe(disposable -> addAcquireCouponDisposable(disposable))
                .doOnNext(received -> couponOffer.isReceived = received)
                .doOnError(e -> Log.d(TAG, "onAcquireCouponClick(): " + e));
    }

    /**
     * [Product item] Add product to collection, or remove it.
     *
     * @param addToProductCollectionRequest Request
     * @return The result of the action.
     */
    @Override
    public Observable<ItemPageAddToProductCollectionResult> onAddToProductCollectionClick(
            @NonNull ItemPageAddToProductCollectionRequest addToProductCollectionRequest) {
        // Both branches act on mProduct, not on the request's product. Each server result is
        // turned into a display result by generateItemPageAddToProductCollectionResult.
        if (addToProductCollectionRequest.isAdd) {
            return ((ItemPageShoppingRepository) mRepository).insertItemIntoWishList(mProduct)
                    .map(wishListResult ->
                            convertInsertWishListResult(addToProductCollectionRequest, wishListResult))
                    .doOnSubscribe(disposable -> addInsertWishListDisposable(disposable));
        } else {
            return ((ItemPageShoppingRepository) mRepository).removeWishListItem(mProduct)
                    .map(wishListResult ->
                            convertRemoveWishListResult(addToProductCollectionRequest, wishListResult))
                    .doOnSubscribe(disposable -> addRemoveWishListDisposable(disposable));
        }
    }

    /**
     * [Product item] Add product to replenish notify, or remove it.
     *
     * @param replenishNotifyRequest Replenish request.
     * @return The result of the action.
     */
    @Override
    public Observable<ItemPageAddToProductCollectionResult> onAddToReplenishNotifyClick(
            @NonNull ItemPageAddToProductCollectionRequest replenishNotifyRequest) {
        // Adding sends the product with the chosen variants. Removal goes through the same
        // removeWishListItem call that the wish-list branch uses.
        if (replenishNotifyRequest.isAdd) {
            return ((ItemPageShoppingRepository) mRepository).insertItemIntoReplenishNotifyList(
                    mProduct, generateAddProductInfo(replenishNotifyRequest))
                    .map(restockResult -> convertInsertReplenishResult(replenishNotifyRequest, restockResult))
                    .doOnSubscribe(disposable -> addInsertReplenishDisposable(disposable));
        } else {
            return ((ItemPageShoppingRepository) mRepository).removeWishListItem(mProduct)
                    .map(wishListResult -> convertRemoveReplenishResult(replenishNotifyRequest, wishListResult))
                    .doOnSubscribe(disposable -> addRemoveReplenishDisposable(disposable));
        }
    }

    private AddProductInfo generateAddProductInfo(@NonNull ItemPageAddToProductCollectionRequest request) {
        // Returns null unless notification is requested. Variants are added only when the spec
        // chooser produced a result, keyed by the request's product id.
        AddProductInfo info = null;

        // Replenish notify.
        if (request.withNotify) {
            info = new AddProductInfo();
            final SpecChooserResult specChooserResult = request.specChooserResult;
            if (specChooserResult != null) {
                info.setVariantsList(SpecChooserResultLegacy
                        .from(specChooserResult, request.product.id)
                        .createVariantsList());
            }
        }

        return info;
    }

    private ItemPageAddToProductCollectionResult convertRemoveReplenishResult(
            ItemPageAddToProductCollectionRequest replenishNotifyRequest, ECResult removeReplenishResult) {
        // Each of these converters passes straight through to
        // generateItemPageAddToProductCollectionResult. The request's isAdd and withNotify flags
        // choose the texts.
        return generateItemPageAddToProductCollectionResult(replenishNotifyRequest,
                removeReplenishResult);
    }

    private ItemPageAddToProductCollectionResult convertInsertReplenishResult(
            ItemPageAddToProductCollectionRequest replenishNotifyRequest, ECResult restockResult) {
        return generateItemPageAddToProductCollectionResult(replenishNotifyRequest,
                restockResult);
    }

    private ItemPageAddToProductCollectionResult convertRemoveWishListResult(
            ItemPageAddToProductCollectionRequest addToTrackListRequest, ECResult removeWishListResult) {
        return generateItemPageAddToProductCollectionResult(addToTrackListRequest,
                removeWishListResult);
    }

    private ItemPageAddToProductCollectionResult convertInsertWishListResult(
            ItemPageAddToProductCollectionRequest addToTrackListRequest, ECResult insetWishListResult) {
        return generateItemPageAddToProductCollectionResult(addToTrackListRequest,
                insetWishListResult);
    }

    private void addInsertWishListDisposable(Disposable disposable) throws Exception {
        // Called from doOnSubscribe, so the subscription is disposed with the view model. The
        // add-disposable helpers below work the same way.
        mCompositeDisposable.add(disposable);
    }

    private void addRemoveWishListDisposable(Disposable disposable) throws Exception {
        mCompositeDisposable.add(disposable);
    }

    private void addInsertReplenishDisposable(Disposable disposable) throws Exception {
        mCompositeDisposable.add(disposable);
    }

    private void addRemoveReplenishDisposable(Disposable disposable) throws Exception {
        mCompositeDisposable.add(disposable);
    }

    private void addAcquireCouponDisposable(Disposable disposable) throws Exception {
        mCompositeDisposable.add(disposable);
    }

    private void updatePromises(LinkedHashMap<String, ItemPagePromise> promises) throws Exception {
        ItemPageProduct product = getProduct();

        // The text and details are built from the boutique flag and the loaded promises. The same
        // promises object on the product is updated and posted.
        if (product != null && product.promises != null) {
            product.promises.text = ItemPageUtils.generateShoppingPromisesText(
                    product.promises.isBoutique, promises);
            product.promises.details = ItemPageUtils.generateShoppingPromisesDetails(
                    product.promises.isBoutique, promises);
            mPromisesLiveData.postValue(product.promises);
        }
    }

    private void clearRelevantPromotion(Throwable throwable) throws Exception {
        // Posting null clears that section after a failed load. The throwable is not inspected.
        mRelevantPromotionLiveData.postValue(null);
    }

    private void clearSimilarProducts(Throwable throwable) throws Exception {
        mSimilarProductsLiveData.postValue(null);
    }

    private void clearCategoryPaths(Throwable throwable) throws Exception {
        mCategoryPathsLiveData.postValue(null);
    }

    private ItemPageCategoryPaths buildCategoryPaths(List<Category> categories) throws Exception {
        ItemPageCategoryPaths itemPageCategoryPaths = new ItemPageCategoryPaths();
        // Every category becomes a path entry. Only level-2 categories are checked for a brand
        // store.
        for (Category category : categories) {
            itemPageCategoryPaths.paths.add(ItemPageCategoryPath.from(category));
            if (category.level != 2) {
                continue;
            }
            // The brand-store lookup runs synchronously inside the map, on the io thread set by
            // loadCategoryPath.
            final ECBrandStore brandStore = ((ItemPageShoppingRepository) mRepository)
                    .queryBrandStore(category.level, category.id);
            // Only flagship brand stores change the page.
            if (brandStore == null || !brandStore.isFlagship) {
                continue;
            }
            // A flagship posts the store and switches on the bottom-bar store entry. The feature
            // cue shows only when it has not been shown before. The product is posted again so the
            // bottom bar updates.
            mFlagshipStoreLiveData.postValue(ItemPageFlagshipStore.from(brandStore));
            ItemPageProduct product = getProduct();
            product.shouldShowBottomBarStoreEntry = true;
            product.bottomBarStoreEntryText = R.string.shp_flagship;
            product.shouldShowFlagshipFeatureCue =
                    !((ItemPageShoppingRepository) mRepository).isFlagshipItemPageCueShown();
            mProductLiveData.postValue(product);
        }
        return itemPageCategoryPaths;
    }

    private ItemPageSpecialOffer mapReceivedCoupon(@NonNull ItemPageSpecialOffer aggregatedSpecialOffer, List<ECCoupon> userCouponList) {
        for (ItemPageSpecialOffer.SpecialOffer specialOffer : aggregatedSpecialOffer.couponOffers) {
            for (ECCoupon coupon : userCouponList) {
                // A coupon counts as received when its campaign id equals the offer id. Flags are
                // only set to true, never cleared, and every coupon offer is cast to CouponOffer.
                if (specialOffer.id.equals(coupon.campaignId)) {
                    ((ItemPageSpecialOffer.CouponOffer) specialOffer).isReceived = true;
                    break;
                }
            }
        }

        return aggregatedSpecialOffer;
    }

    private ItemPageSpecialOffer mapUserCoupons(@NonNull ItemPageProduct product, ECCouponList userCouponList) throws Exception {
        // Marks the product's current offer in place, not a copy.
        return mapReceivedCoupon(product.specialOffer, userCouponList.coupons);
    }

    private ItemPageSpecialOffer applyUserCoupons(ItemPageSpecialOffer specialOffer, ECCouponList userCouponList) throws Exception {
        // Marks the freshly built coupon-only offer before it is merged.
        return mapReceivedCoupon(specialOffer, userCouponList.coupons);
    }

    // Adds the coupon offers to the product's special offer; when coupons and promotions
    // are both present, a conflict reminder with the price becomes the sub page title.
    static ItemPageSpecialOffer mergeCouponOffers(ItemPageProduct product,
                                                  ItemPageSpecialOffer specialOffer,
                                                  ItemPageSpecialOffer couponSpecialOffer) throws Exception {
        // The coupons are added to the product's own offer object, so the product and the emitted
        // value share them.
        specialOffer.couponOffers.addAll(couponSpecialOffer.couponOffers);

        // When coupons and promotions are both present, the sub-page title becomes the conflict
        // reminder in the reminder color, followed by the online price in the price color. The
        // current price is used when no online price exists.
        if (specialOffer.hasCouponOffer() && specialOffer.hasPromotionOffer()) {
            SpannableStringBuilder builder = StringUtils.appendSpanString(
                    ECShoppingApplication.getContext()
                            .getString(R.string.shp_product_item_promotion_conflict_message),
                    new ForegroundColorSpan(ContextCompat.getColor(
                            ECShoppingApplication.getContext(), R.color.shp_text_remind)));
            String onlinePrice = product.onlinePrice;
            specialOffer.subPageTitle = StringUtils.appendSpanString(
                    builder,
                    onlinePrice == null ? product.currentPrice : onlinePrice,
                    new ForegroundColorSpan(ContextCompat.getColor(
                            ECShoppingApplication.getContext(), R.color.shp_text_price)));
            specialOffer.subPageTitleIcon = R.drawable.shp_ic_item_info;
        }

        return specialOffer;
    }

    private void publishSpecialOffer(ItemPageProduct product, ItemPageSpecialOffer aggregatedSpecialOffer) throws Exception {
        // Posts the merged offer and then lets the credit-card promotion logic recompute from it.
        mSpecialOfferLiveData.postValue(aggregatedSpecialOffer);

        updateCreditCardPromotion(product, aggregatedSpecialOffer);
    }

    private void publishUserSpecialOffer(ItemPageProduct product, ItemPageSpecialOffer specialOffer) throws Exception {
        // Same publishing steps, used for the user-coupon refresh.
        mSpecialOfferLiveData.postValue(specialOffer);

        updateCreditCardPromotion(product, specialOffer);
    }
}
