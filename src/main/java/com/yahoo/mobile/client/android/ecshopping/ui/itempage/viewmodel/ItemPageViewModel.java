/*
 * Drives an item page: an abstract ViewModel that subclasses complete by choosing a repository
 * type and supplying arrays of observables for the page's primary, secondary and user-related
 * data. loadData concatenates the primary observables, and when they finish, successfully or not,
 * it loads secondary data for whatever product has been posted by then. Results reach views
 * through the MutableLiveData fields. Wish-list status is a mediator recomputed whenever the
 * product or the shared wish-list id set changes. The class also sends tracking events tagged with
 * subclass-supplied default parameters and reports view, add, like and share actions to Firebase
 * App Indexing, and all subscriptions share one CompositeDisposable that is released in onCleared.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.itempage.viewmodel;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.firebase.appindexing.Action;
import com.google.firebase.appindexing.FirebaseAppIndex;
import com.google.firebase.appindexing.FirebaseUserActions;
import com.google.firebase.appindexing.Indexable;
import com.google.firebase.appindexing.builders.DigitalDocumentBuilder;
import com.google.firebase.appindexing.builders.Indexables;
import com.yahoo.mobile.client.android.ecshopping.datamanager.ECDataCacheManager;
import com.yahoo.mobile.client.android.ecshopping.tracking.ECFlurryParams;
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker;
import com.yahoo.mobile.client.android.ecshopping.ui.circularpager.CircularPagerImageItem;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECNSMFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageAddToCartRequest;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageAddToCartResult;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageAddToProductCollectionRequest;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageAddToProductCollectionResult;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageAddon;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageCategoryPath;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageCategoryPaths;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageCoBrandedCardPromotion;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageComboPackPromotions;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageCreditCardAds;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageCreditCardPromotion;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageEmptyInfo;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageFlagshipStore;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageGifts;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageLimitedTimeSale;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageProduct;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageProductImages;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageProductTag;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageProductTagGroup;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPagePromises;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPagePromotion;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageRecommendProducts;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageRelatedCategories;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageRelatedCategory;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageSimilarProduct;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageSimilarProducts;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageSpecialOffer;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.repository.ItemPageRepository;
import com.yahoo.mobile.client.android.ecshopping.uimodels.FlashSaleProduct;
import com.yahoo.mobile.client.android.ecshopping.uimodels.ProductPageType;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ItemPageUtils;
import com.yahoo.mobile.client.android.ecshopping.util.MonocleUtils;
import com.yahoo.mobile.client.android.ecshopping.util.SingleLiveEvent;
import com.yahoo.mobile.client.android.monocle.model.MNCProduct;
import com.yahoo.mobile.client.share.logging.Log;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

/**
 * T fixes the repository type. No code in this class assigns mRepository, so it must hold a
 * repository before loadCarts or any load helper below runs, because each of them dereferences it
 * immediately.
 */
public abstract class ItemPageViewModel<T extends ItemPageRepository> extends ViewModel {
    private static final String TAG = ItemPageShoppingViewModel.class.getSimpleName();

    // Flurry logging: key-pair value constants
    static final String FLURRY_CLIENT_ID = "client_id";
    static final String FLURRY_IMAGE_SPEC = "multiType";
    static final String FLURRY_VIDEO_EMBEDDED = "videoEmb"; // videoGateway, youtube, no
    static final String FLURRY_CONTENT_STATUS = "content_status";
    /**
     * None of these Flurry key constants is read inside this class; they are package-visible so
     * that code in the same package can build parameters with identical key strings.
     */
    static final String FLURRY_HOURBUY_STARTED = "hourbuy_Y";
    static final String FLURRY_HOURBUY_NOT_YET_START = "hourbuy_N";
    static final String FLURRY_FLASHSALE_STARTED = "rushbuy_Y";
    static final String FLURRY_FLASHSALE_NOT_YET_START = "rushbuy_N";
    static final String FLURRY_NOTIFY = "notify";

    // Shared objects
    T mRepository;

    /**
     * Holds every subscription made by loadData, loadSecondaryData, loadUserRelateData and
     * loadCarts, so that onCleared can cancel all of them with a single call.
     */
    CompositeDisposable mCompositeDisposable;

    // Live data for product page data
    final MutableLiveData<ItemPageEmptyInfo> mEmptyInfoLiveData = new MutableLiveData<>();
    /**
     * The central page state. loadData treats a non-null value as already loaded,
     * loadSecondaryDataOfCurrentProduct reads it once the primary load ends, and the wish-list
     * mediator recomputes whenever it changes. No code in this class posts to it.
     */
    final MutableLiveData<ItemPageProduct> mProductLiveData = new MutableLiveData<>();
    final MutableLiveData<ItemPageProductImages> mProductImagesLiveData = new MutableLiveData<>();
    final MutableLiveData<FlashSaleProduct> mFlashSaleProductLiveData = new MutableLiveData<>();
    final MutableLiveData<ItemPageSpecialOffer> mSpecialOfferLiveData = new MutableLiveData<>();
    final MutableLiveData<ItemPagePromises> mPromisesLiveData = new MutableLiveData<>();
    final MutableLiveData<ItemPageAddon> mAddOnLiveData = new MutableLiveData<>();
    final MutableLiveData<ItemPageGifts> mGiftsLiveData = new MutableLiveData<>();
    final MutableLiveData<ItemPageProductTagGroup> mProductTagsLiveData = new MutableLiveData<>();
    final MutableLiveData<ItemPageCreditCardPromotion> mCreditCardPromotionLiveData = new MutableLiveData<>();
    final MutableLiveData<ItemPageCreditCardAds> mCreditCardAdsLiveData = new MutableLiveData<>();
    final MutableLiveData<ItemPageRelatedCategories> mRelatedCategoriesLiveData = new MutableLiveData<>();
    final MutableLiveData<String> mLongDescriptionLiveData = new MutableLiveData<>();
    final MutableLiveData<List<ItemPagePromotion>> mRelevantPromotionLiveData = new MutableLiveData<>();
    final MutableLiveData<ItemPageSimilarProducts> mSimilarProductsLiveData = new MutableLiveData<>();
    final MutableLiveData<ItemPageRecommendProducts> mRecommendProductsLiveData = new MutableLiveData<>();
    final MutableLiveData<ItemPageCategoryPaths> mCategoryPathsLiveData = new MutableLiveData<>();
    final MutableLiveData<ItemPageComboPackPromotions> mComboPackPromotionLiveData = new MutableLiveData<>();
    final MutableLiveData<ItemPageFlagshipStore> mFlagshipStoreLiveData = new MutableLiveData<>();
    final MutableLiveData<ItemPageLimitedTimeSale> mLimitedTimeSaleLiveData = new MutableLiveData<>();
    /**
     * Posted by loadCoBrandedCardPromotions and exposed read-only through
     * getCoBrandedCardPromotionLiveData.
     */
    final MutableLiveData<ItemPageCoBrandedCardPromotion> mCoBrandedCardPromotion = new MutableLiveData<>();
    /**
     * Combines the current product with the app-wide wish-list id set. Its value stays null until
     * the first recompute, and getIsProductInWishList maps that null to false.
     */
    final MediatorLiveData<Boolean> mIsProductInWishListLiveData = new MediatorLiveData<>();

    /**
     * Navigation requests go out as single events, so a re-subscribing view does not navigate a
     * second time. navigateToRecommendProductPage sets it with setValue, which LiveData allows
     * only on the main thread.
     */
    final SingleLiveEvent<ItemPageNavigator> mFragmentNavigationLiveEvent = new SingleLiveEvent<>();

    /**
     * The constructor is package-private, so only subclasses in this package can extend the class.
     * MediatorLiveData forwards source changes only while it has active observers, so the
     * wish-list flag stays stale until a view observes it.
     */
    ItemPageViewModel() {
        mCompositeDisposable = new CompositeDisposable();
        mIsProductInWishListLiveData.addSource(
                mProductLiveData,
                this::onProductChanged);
        mIsProductInWishListLiveData.addSource(ECDataCacheManager.getInstance().getWishListProductIdListLiveData(),
                this::onWishListChanged);
    }

    @Override
    @CallSuper
    protected void onCleared() {
        super.onCleared();
        mCompositeDisposable.dispose();
    }

    /**
     * Every log method pairs an event name with its own ECFlurryParams and the subclass's
     * getDefaultParam(). Click and display events for one section differ only in event name, for
     * example item_info_click and item_info_display both carry linkName "add-ons".
     */
    public void logAddonClickEvent() {
        YI13NTracker.logEvent("item_info_click",
                new ECFlurryParams().linkName("add-ons"),
                getDefaultParam());
    }

    public void logAddonDisplayEvent() {
        YI13NTracker.logEvent("item_info_display",
                new ECFlurryParams().linkName("add-ons"),
                getDefaultParam());
    }

    public void logAnchorTabClickEvent(@NonNull String tabName) {
        YI13NTracker.logEvent("item_menubar_click",
                new ECFlurryParams().linkName(tabName),
                getDefaultParam());
    }

    /**
     * Add-to-cart and buy-now clicks both funnel into this hook and differ only by isBuyNow, so
     * the subclass builds a single event shape for both.
     */
    public abstract void logAddToCartEvent(@NonNull ItemPageProduct product,
                                           @Nullable ItemPageCategoryPaths categoryPaths,
                                           boolean isBuyNow);

    public void logAddToCartClickEvent(@NonNull ItemPageProduct product,
                                       @Nullable ItemPageCategoryPaths categoryPaths) {
        logAddToCartEvent(product, categoryPaths, false);
    }

    public void logBuyNowClickEvent(@NonNull ItemPageProduct product,
                                    @Nullable ItemPageCategoryPaths categoryPaths) {
        logAddToCartEvent(product, categoryPaths, true);
    }

    public void logAddToWishClickEvent(@NonNull ItemPageProduct productResult,
                                       boolean addToWish) {
    }

    public void logCategoryPathDisplayEvent(@NonNull ItemPageProduct productResult) {
        YI13NTracker.logEvent("item_category_display",
                new ECFlurryParams()
                        .contentName(productResult.title),
                getDefaultParam());
    }

    public void logCoBrandedCardPromotionClickEvent(@NonNull ItemPageProduct productResult) {
        YI13NTracker.logEvent("item_info_click",
                new ECFlurryParams()
                        .linkName("cobrand_card"),
                getDefaultParam());
    }

    public void logCreditCardPromotion() {
        YI13NTracker.logEvent("item_info_click",
                new ECFlurryParams().linkName("bank"),
                getDefaultParam());
    }

    public void logGiftClickEvent() {
        YI13NTracker.logEvent("item_info_click",
                new ECFlurryParams().linkName("freebies"),
                getDefaultParam());
    }

    public void logGiftDisplayEvent() {
        YI13NTracker.logEvent("item_info_display",
                new ECFlurryParams().linkName("freebies"),
                getDefaultParam());
    }

    /**
     * Nothing is logged until a product has been posted. The product is only checked for presence;
     * the event carries just the belt's tag as targetName.
     */
    public void logLimitedTimeSaleBeltClickEvent(@NonNull ItemPageLimitedTimeSale item) {
        ItemPageProduct productResult = getProduct();
        if (productResult == null) {
            return;
        }
        YI13NTracker.logEvent(
                "item_tagbanner_click",
                new ECFlurryParams().targetName(item.tag),
                getDefaultParam());
    }

    /**
     * Same product guard as the click variant, so display and click counts stay comparable.
     */
    public void logLimitedTimeSaleBeltDisplayEvent(@NonNull ItemPageLimitedTimeSale item) {
        ItemPageProduct productResult = getProduct();
        if (productResult == null) {
            return;
        }
        YI13NTracker.logEvent(
                "item_tagbanner_display",
                new ECFlurryParams().targetName(item.tag),
                getDefaultParam());
    }

    public void logPaymentClickEvent() {
        YI13NTracker.logEvent("item_info_click",
                new ECFlurryParams().linkName("payment"),
                getDefaultParam());
    }

    public void logProductARClickEvent() {
        YI13NTracker.logEvent("item_ar_click",
                getDefaultParam());
    }

    public void logProductARDisplayEvent() {
        YI13NTracker.logEvent("item_ar_display",
                getDefaultParam());
    }

    public void logProductDetailClickEvent() {
        YI13NTracker.logEvent("item_info_click",
                new ECFlurryParams().linkName("details"),
                getDefaultParam());
    }

    public void logProductImageClickEvent() {
        YI13NTracker.logEvent("item_picture_click", getDefaultParam());
    }

    public void logProductImageSwipeToDetailEvent() {
        YI13NTracker.logEvent("item_details_swipe", getDefaultParam());
    }

    public void logProductImageSwipeEvent() {
        YI13NTracker.logEvent("item_picture_swipe",
                getDefaultParam());
    }

    /**
     * Logs the group's offer id, offer type and title under the keys itmId, card_type and
     * content_cat.
     */
    public void logProductTagGroupDisplayEvent(
            @NonNull ItemPageProductTagGroup productTagGroup) {
        YI13NTracker.logEvent("item_tag_module_display",
                new ECFlurryParams()
                        .put("itmId",
                                productTagGroup.offerId)
                        .put("card_type",
                                productTagGroup.offerType)
                        .put("content_cat",
                                productTagGroup.title),
                getDefaultParam());
    }

    /**
     * Click and display, below, send an identical parameter set, with the list position under
     * "_p". A key changed in one should be changed in the other.
     */
    public void logProductTagsClickEvent(@NonNull ItemPageProductTag productTag,
                                         int position) {
        YI13NTracker.logEvent("item_tag_click",
                new ECFlurryParams()
                        .put("slk", productTag.tagName)
                        .put("itmId", productTag.offerId)
                        .put("_p", position)
                        .put("source", productTag.tagSource)
                        .put("model", productTag.tagModel)
                        .put("score", productTag.tagScore)
                        .put("card_type",
                                productTag.offerType)
                        .put("content_cat",
                                productTag.sloganName)
                        .put("relscore",
                                productTag.sloganScore),
                getDefaultParam());
    }

    public void logProductTagsDisplayEvent(@NonNull ItemPageProductTag productTag,
                                           int position) {
        YI13NTracker.logEvent("item_tag_display",
                new ECFlurryParams()
                        .put("slk", productTag.tagName)
                        .put("itmId", productTag.offerId)
                        .put("_p", position)
                        .put("source", productTag.tagSource)
                        .put("model", productTag.tagModel)
                        .put("score", productTag.tagScore)
                        .put("card_type",
                                productTag.offerType)
                        .put("content_cat",
                                productTag.sloganName)
                        .put("relscore",
                                productTag.sloganScore),
                getDefaultParam());
    }

    public void logProductVideoDisplayEvent() {
        YI13NTracker.logEvent("item_video_display",
                getDefaultParam());
    }

    public void logProductVideoGatewayClickEvent() {
        YI13NTracker.logEvent("item_video_click",
                new ECFlurryParams().targetType("videogateway_play"),
                getDefaultParam());
    }

    public void logProductYoutubeClickEvent() {
        YI13NTracker.logEvent("item_video_click",
                new ECFlurryParams().targetType("youtube_play"),
                getDefaultParam());
    }

    public void logPromiseClickEvent() {
        YI13NTracker.logEvent("item_info_click",
                new ECFlurryParams().linkName("service"),
                getDefaultParam());
    }

    public void logQnaChatClickEvent() {
        YI13NTracker.logEvent("item_info_click",
                new ECFlurryParams().linkName("qna"),
                getDefaultParam());
    }

    /**
     * Tags the display with the recommendation result's ccode. The click event takes ccode as a
     * separate argument, so the caller must supply the same code, for example from
     * getRecommendProducts().
     */
    public void logRecommendProductDisplayEvent(@NonNull ItemPageRecommendProducts recommendProductsOfProductResult) {
        YI13NTracker.logEvent("item_recommend_display",
                new ECFlurryParams().itemMain("item_recs").put("ccode", recommendProductsOfProductResult.ccode),
                getDefaultParam());
    }

    /**
     * targetId and targetName come from the recommended product's id and title.
     */
    public void logRecommendProductItemClickEvent(@NonNull MNCProduct recommendProduct, String ccode) {
        YI13NTracker.logEvent("item_recommend_click",
                new ECFlurryParams().targetId(recommendProduct.getId()).targetName(recommendProduct.getTitle()).put("ccode", ccode),
                getDefaultParam());
    }

    public void logRecommendProductItemLikeClickEvent(@NonNull MNCProduct recommendProduct) {
        YI13NTracker.logEvent("item_recommend_favorite_click",
                new ECFlurryParams().targetId(recommendProduct.getId()).targetName(recommendProduct.getTitle()),
                getDefaultParam());
    }

    public void logRecommendProductItemSimilarClickEvent(@NonNull MNCProduct recommendProduct) {
        YI13NTracker.logEvent("item_recommend_similar_click",
                new ECFlurryParams().targetId(recommendProduct.getId()).targetName(recommendProduct.getTitle()),
                getDefaultParam());
    }

    /**
     * targetType is "L" followed by the category level, so level 2 gives "L2"; the numeric id is
     * sent as a string.
     */
    public void logRelatedCategoryItemClickEvent(@NonNull ItemPageRelatedCategory item) {
        YI13NTracker.logEvent("item_category_click",
                new ECFlurryParams()
                        .targetType(String.format(Locale.getDefault(), "L%d", item.level))
                        .targetId(String.valueOf(item.id))
                        .targetName(item.title),
                getDefaultParam());
    }

    /**
     * positionOfItem is sent as linkPosition, so click and display events for one promotion can be
     * matched by position.
     */
    public void logRelevantPromotionItemClickEvent(@NonNull ItemPagePromotion item,
                                                   int positionOfItem) {
        YI13NTracker.logEvent("item_promotion_click",
                new ECFlurryParams()
                        .targetId(item.id)
                        .targetName(item.title)
                        .linkPosition(positionOfItem),
                getDefaultParam());
    }

    public void logRelevantPromotionItemDisplayEvent(@NonNull ItemPagePromotion item,
                                                     int positionOfItem) {
        YI13NTracker.logEvent(
                "item_promotion_display",
                new ECFlurryParams()
                        .targetId(item.id)
                        .targetName(item.title)
                        .linkPosition(positionOfItem),
                getDefaultParam());
    }

    public void logRelevantPromotionItemSwipeEvent() {
        YI13NTracker.logEvent("item_promotion_swipe",
                getDefaultParam());
    }

    public void logReplenishNotifyClickEvent() {
        YI13NTracker.logEvent("item_notify_click",
                getDefaultParam());
    }

    public void logShareMenuClickEvent() {
        YI13NTracker.logEvent("item_share_click", new ECFlurryParams()
                .linkName("share"), getDefaultParam());
    }

    public void logShipmentClickEvent() {
        YI13NTracker.logEvent("item_info_click",
                new ECFlurryParams().linkName("shipment"),
                getDefaultParam());
    }


    public void logShoppingCartMenuClickEvent() {
        YI13NTracker.logEvent("item_shoppingcart_click",
                getDefaultParam());
    }

    public void logSimilarProductDisplayEvent() {
        YI13NTracker.logEvent("item_similarity_display",
                getDefaultParam());
    }

    public void logSpecClickEvent() {
        YI13NTracker.logEvent("item_info_click",
                new ECFlurryParams().linkName("spec"),
                getDefaultParam());
    }

    public void logSpecialOfferClickEvent() {
        YI13NTracker.logEvent("item_info_click",
                new ECFlurryParams().linkName("item_promotions"),
                getDefaultParam());
    }

    public void logSpecialOfferCouponClickEvent() {
        YI13NTracker.logEvent("item_pormoinfo_click",
                new ECFlurryParams().linkName("coupon"),
                getDefaultParam());
    }

    public void logSpecialOfferDisplayEvent() {
        YI13NTracker.logEvent("item_info_display",
                new ECFlurryParams().linkName("item_promotions"),
                getDefaultParam());
    }

    /**
     * linkName is the enum constant name of the offer's type, and contentName is its tagHead.
     */
    public void logSpecialOfferMarketingContentClickEvent(@NonNull ItemPageSpecialOffer.SpecialOffer specialOffer) {
        YI13NTracker.logEvent("item_tagpromo_click", getDefaultParam(),
                new ECFlurryParams().linkName(specialOffer.type.name()).contentName(specialOffer.tagHead));
    }

    public void logSpecialOfferPromotionClickEvent() {
        YI13NTracker.logEvent("item_pormoinfo_click",
                new ECFlurryParams().linkName("activity"),
                getDefaultParam());
    }

    /**
     * The spec title of the tapped thumbnail becomes targetName.
     */
    public void logSpecThumbnailClickEvent(@NonNull CircularPagerImageItem item) {
        YI13NTracker.logEvent("item_multispec_click",
                new ECFlurryParams().targetName(item.getSpecTitle()),  // Get spec name
                getDefaultParam());
    }

    public abstract void logNotifyMeWhenStartEnableEvent(@NonNull ItemPageProduct productResult);

    public abstract void logScreen(@NonNull ItemPageProduct productResult,
                                   @Nullable ProductPageType productPageType);

    /**
     * Subclasses react here when a flash sale's start or end time is reached.
     */
    public abstract void onFlashSaleStartOrEnd();

    @NonNull
    public final LiveData<ItemPageAddon> getAddOnLiveData() {
        return mAddOnLiveData;
    }

    /**
     * Returns null until category paths have been posted.
     */
    @Nullable
    public final ItemPageCategoryPaths getCategoryPaths() {
        return mCategoryPathsLiveData.getValue();
    }

    @NonNull
    public final LiveData<ItemPageCoBrandedCardPromotion> getCoBrandedCardPromotionLiveData() {
        return mCoBrandedCardPromotion;
    }

    @NonNull
    public final LiveData<ItemPageComboPackPromotions> getComboPackPromotionLiveData() {
        return mComboPackPromotionLiveData;
    }

    @NonNull
    public final LiveData<ItemPageCreditCardAds> getCreditCardAdsLiveData() {
        return mCreditCardAdsLiveData;
    }

    @NonNull
    public final LiveData<ItemPageCreditCardPromotion> getCreditCardPromotionLiveData() {
        return mCreditCardPromotionLiveData;
    }

    /**
     * Supplies the primary loads for a page argument. loadData subscribes to them one at a time in
     * array order and delays any error until all have run.
     */
    @NonNull
    protected abstract Observable<?>[] getDataObservableList(@NonNull ItemPageArgument pageArgument);

    /**
     * Appended to every event this class logs, so it must return a usable params object even
     * before a product is loaded.
     */
    @NonNull
    public abstract ECFlurryParams getDefaultParam();

    @NonNull
    public abstract Bundle getFirebaseDefaultParam();

    @NonNull
    public abstract YI13NTracker.ScreenName getImageSliderScreenName();

    @NonNull
    public abstract YI13NTracker.ScreenName getScreenName();

    @NonNull
    public final LiveData<ItemPageEmptyInfo> getEmptyInfoLiveData() {
        return mEmptyInfoLiveData;
    }

    /**
     * Returns null until a flagship store value has been posted.
     */
    public final ItemPageFlagshipStore getFlagshipStore() {
        return mFlagshipStoreLiveData.getValue();
    }

    @Nullable
    public final FlashSaleProduct getFlashSaleProduct() {
        return mFlashSaleProductLiveData.getValue();
    }

    @NonNull
    public final LiveData<FlashSaleProduct> getFlashSaleProductLiveData() {
        return mFlashSaleProductLiveData;
    }

    /**
     * Maps each category path to its id as a string; paths with ids 1 and 23 give ["1", "23"]. A
     * null argument or an empty path list returns the immutable Collections.emptyList(), so
     * callers must not add to the result.
     */
    @NonNull
    List<String> getFlurryCategoryPath(@Nullable ItemPageCategoryPaths itemPageCateoiesCategoryPaths) {
        if (itemPageCateoiesCategoryPaths == null
                || ArrayUtils.isEmpty(itemPageCateoiesCategoryPaths.paths)) {
            return Collections.emptyList();
        }
        List<String> flurryCategoryPathIdList = new ArrayList<>();
        for (ItemPageCategoryPath itemPageCategoryPath : itemPageCateoiesCategoryPaths.paths) {
            flurryCategoryPathIdList.add(String.valueOf(itemPageCategoryPath.id));
        }
        return flurryCategoryPathIdList;
    }

    /**
     * A video-gateway URL takes precedence over a YouTube id: if both are set, the result is
     * "videogateway". Missing images, or images with neither field set, give "N".
     */
    @NonNull
    String getFlurryVideoEmbedded(@NonNull ItemPageProduct productResult) {
        ItemPageProductImages productImages = productResult.productImages;
        // Video Embedded: videoGateway, youtube, no
        String videoEmbedded;
        if (productImages == null) {
            videoEmbedded = "N";
        } else if (!TextUtils.isEmpty(productImages.videoGatewayUrl)) {
            videoEmbedded = "videogateway";
        } else if (!TextUtils.isEmpty(productResult.productImages.youtubeVideoId)) {
            videoEmbedded = "youtube";
        } else {
            videoEmbedded = "N";
        }
        return videoEmbedded;
    }

    @NonNull
    public final LiveData<ItemPageNavigator> getFragmentNavigationLiveEvent() {
        return mFragmentNavigationLiveEvent;
    }

    @NonNull
    public final LiveData<ItemPageGifts> getGiftsLiveData() {
        return mGiftsLiveData;
    }

    /**
     * Maps the mediator's initial null to false, so callers always get a definite answer.
     */
    @NonNull
    public final Boolean getIsProductInWishList() {
        return mIsProductInWishListLiveData.getValue() != null ? mIsProductInWishListLiveData.getValue() : false;
    }

    @NonNull
    public final LiveData<Boolean> getIsProductInWishListLiveData() {
        return mIsProductInWishListLiveData;
    }

    @NonNull
    public final LiveData<ItemPageLimitedTimeSale> getLimitedTimeSaleLiveData() {
        return mLimitedTimeSaleLiveData;
    }

    @NonNull
    public final LiveData<String> getLongDescriptionLiveData() {
        return mLongDescriptionLiveData;
    }

    @Nullable
    public final ItemPageProduct getProduct() {
        return mProductLiveData.getValue();
    }

    @NonNull
    public final LiveData<ItemPageProductImages> getProductImagesLiveData() {
        return mProductImagesLiveData;
    }

    @NonNull
    public final LiveData<ItemPageProduct> getProductLiveData() {
        return mProductLiveData;
    }

    @NonNull
    public final LiveData<ItemPageProductTagGroup> getProductTagsLiveData() {
        return mProductTagsLiveData;
    }

    @NonNull
    public final LiveData<ItemPagePromises> getPromisesLiveData() {
        return mPromisesLiveData;
    }

    /**
     * Receives the product found by the primary load. The arrays run in the same ordered,
     * error-delaying way as the primary loads.
     */
    @NonNull
    protected abstract Observable<?>[] getSecondaryDataObservableList(@NonNull ItemPageProduct productResult);

    public final ItemPageRecommendProducts getRecommendProducts() {
        return mRecommendProductsLiveData.getValue();
    }

    @NonNull
    public final LiveData<ItemPageRecommendProducts> getRecommendProductsLiveData() {
        return mRecommendProductsLiveData;
    }

    @NonNull
    public final LiveData<ItemPageRelatedCategories> getRelatedCategoriesLiveData() {
        return mRelatedCategoriesLiveData;
    }

    @NonNull
    public final LiveData<List<ItemPagePromotion>> getRelevantPromotionLiveData() {
        return mRelevantPromotionLiveData;
    }

    @NonNull
    public final LiveData<ItemPageSimilarProducts> getSimilarProductsLiveData() {
        return mSimilarProductsLiveData;
    }

    @NonNull
    public final LiveData<ItemPageSpecialOffer> getSpecialOfferLiveData() {
        return mSpecialOfferLiveData;
    }

    @NonNull
    public abstract String getShareMessage();

    /**
     * Builds an App Indexing action from the product's title and URL. Any NullPointerException
     * raised while building is printed and turned into a null return.
     */
    @Nullable
    private Action getAction(@NonNull ItemPageProduct itemPageProduct,
                             @NonNull String actionName) {
        try {
            return new Action.Builder(actionName)
                    .setObject(itemPageProduct.title, itemPageProduct.url)
                    .build();
        } catch (NullPointerException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The indexable always gets a name and URL; a long description is added as text only when it
     * is non-empty. A NullPointerException during building yields null, as in getAction.
     */
    @Nullable
    private Indexable getIndexable(@NonNull ItemPageProduct itemPageProduct) {
        try {
            DigitalDocumentBuilder builder = Indexables.noteDigitalDocumentBuilder()
                    .setName(itemPageProduct.title)
                    .setUrl(itemPageProduct.url);

            if (!TextUtils.isEmpty(itemPageProduct.longDescription)) {
                builder.setText(itemPageProduct.longDescription);
            }

            return builder.build();

        } catch (NullPointerException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Add, like, share and view-end are each reported by ending an action through
     * FirebaseUserActions.
     */
    public void indexAppAdd(@NonNull ItemPageProduct itemPageProduct) {
        FirebaseUserActions.getInstance().end(getAction(itemPageProduct, Action.Builder.ADD_ACTION));
    }

    public void indexAppLike(@NonNull ItemPageProduct itemPageProduct) {
        FirebaseUserActions.getInstance().end(getAction(itemPageProduct, Action.Builder.LIKE_ACTION));
    }

    public void indexAppShare(@NonNull ItemPageProduct itemPageProduct) {
        FirebaseUserActions.getInstance().end(getAction(itemPageProduct, Action.Builder.SHARE_ACTION));
    }

    /**
     * Ends the VIEW action that indexAppViewStart opened for the same product, so the two calls
     * should be paired, start first.
     */
    public void indexAppViewEnd(@NonNull ItemPageProduct itemPageProduct) {
        FirebaseUserActions.getInstance().end(getAction(itemPageProduct, Action.Builder.VIEW_ACTION));
    }

    /**
     * Updates the app index entry for the product before opening the VIEW action, so the indexed
     * document exists when the view is recorded.
     */
    public void indexAppViewStart(@NonNull ItemPageProduct itemPageProduct) {
        FirebaseAppIndex.getInstance().update(getIndexable(itemPageProduct));
        FirebaseUserActions.getInstance().start(getAction(itemPageProduct, Action.Builder.VIEW_ACTION));
    }

    /**
     * Fetches carts on the io scheduler and observes on the main thread. The result and any error
     * are only logged, so no LiveData here changes and failures are not surfaced.
     */
    public void loadCarts() {
        mCompositeDisposable.add(
                mRepository.getCarts(true)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                o -> Log.d(TAG, "loadCarts(): " + String.valueOf(o)),
                                throwable -> Log.w(TAG, "loadCarts(): " + throwable)));
    }

    /**
     * Returns an observable that does nothing until subscribed. A raw promotion that
     * ItemPageCoBrandedCardPromotion.from maps to null is dropped, so nothing is stored or posted
     * for it. Otherwise the promotion is written onto the product first and then posted. Errors
     * are logged and still passed downstream.
     */
    protected Observable<ItemPageCoBrandedCardPromotion> loadCoBrandedCardPromotions(ItemPageProduct itemPageProduct) {
        return mRepository.getCoBrandedCardPromotion()
                .map(ItemPageCoBrandedCardPromotion::from)
                .filter(Objects::nonNull)
                .map(coBrandedCardPromotion -> {
                    // Keep the loaded promotion on the product as well
                    itemPageProduct.coBrandedCardPromotion = coBrandedCardPromotion;
                    return coBrandedCardPromotion;
                })
                .doOnNext(mCoBrandedCardPromotion::postValue)
                .doOnError(throwable -> Log.d(TAG, "loadCoBrandedCardPromotions(): " + throwable));
    }

    /**
     * On success the ads are posted. On error null is posted so that observers clear old ads, and
     * the error still propagates to the concatenating subscriber.
     */
    protected Observable<ItemPageCreditCardAds> loadCreditCardAds() {
        return mRepository.getCreditCardAds()
                .map(ItemPageCreditCardAds::from)
                .doOnSuccess(mCreditCardAdsLiveData::postValue)
                .doOnError(this::resetCreditCardAds)
                .toObservable();
    }

    /**
     * monthly is true when the product has no special offer or the offer reports none; a null
     * specialOffer gives true. The result is stored on the product and posted, and
     * updateCreditCardPromotion later applies the same rule when offers change.
     */
    Observable<ItemPageCreditCardPromotion> loadCreditCardPromotion(ItemPageProduct itemPageProduct) {
        return mRepository.getCreditCardAD()
                .map(creditCardAD -> {
                    ItemPageSpecialOffer specialOffer = itemPageProduct.specialOffer;
                    boolean monthly = specialOffer == null || !specialOffer.hasSpecialOffer();
                    return ItemPageCreditCardPromotion.from(creditCardAD, monthly);
                })
                .doOnSuccess(creditCardPromotion -> this.setCreditCardPromotion(itemPageProduct, creditCardPromotion))
                .doOnError(throwable -> Log.e(TAG, "loadCreditCardPromotion(): " + throwable))
                .toObservable();
    }

    /**
     * The guard makes repeat calls, for example after the view is recreated, no-ops once a product
     * exists. concatArrayDelayError subscribes to each observable only after the previous one
     * ends, and holds errors until all have run. doFinally then starts the secondary load whether
     * the chain completed or failed.
     */
    public void loadData(@NonNull ItemPageArgument pageArgument) {
        if (getProduct() != null) {
            return;
        }

        mCompositeDisposable.add(
                Observable.concatArrayDelayError(getDataObservableList(pageArgument))
                        .doFinally(this::loadSecondaryDataOfCurrentProduct)
                        .subscribe(
                                o -> Log.d(TAG, "loadData(): " + String.valueOf(o)),
                                throwable -> Log.w(TAG, "loadData(): " + throwable)));
    }

    /**
     * Secondary data is loaded only if the primary chain left a product in mProductLiveData;
     * otherwise nothing further happens.
     */
    private void loadSecondaryDataOfCurrentProduct() throws Exception {
        if (getProduct() != null) {
            loadSecondaryData(getProduct());
        }
    }

    /**
     * Each secondary subscription is added to the shared container so onCleared cancels it.
     * Emissions and the final error are only logged.
     */
    private void loadSecondaryData(@NonNull ItemPageProduct itemPageProduct) {
        mCompositeDisposable.add(
                Observable.concatArrayDelayError(getSecondaryDataObservableList(itemPageProduct))
                        .subscribe(
                                o -> Log.d(TAG, "loadSecondaryData(): " + String.valueOf(o)),
                                throwable -> Log.w(TAG, "loadSecondaryData(): " + throwable)));
    }

    /**
     * Calls the repository with the fixed arguments 0 and 20, copies the result's ccode and
     * product list into a new ItemPageRecommendProducts, and posts it. An error posts null to
     * clear stale recommendations. Work is subscribed on the io scheduler.
     */
    protected Observable<ItemPageRecommendProducts> loadRecommendProduct(@NonNull String id) {
        return mRepository.getRecommendProducts(id, 0, 20)
                .map(mncPrismResult -> {
                    ItemPageRecommendProducts results = new ItemPageRecommendProducts();
                    results.ccode = mncPrismResult.getCcode();
                    results.mncProducts = mncPrismResult.getProducts();
                    return results;
                })
                .subscribeOn(Schedulers.io())
                .doOnSuccess(mRecommendProductsLiveData::postValue)
                .doOnError(this::resetRecommendProducts)
                .toObservable();
    }

    /**
     * Unlike loadData, this method has no already-loaded guard, so each call adds another
     * subscription running the full user-related list.
     */
    public void loadUserRelateData(@NonNull ItemPageProduct itemPageProduct) {
        mCompositeDisposable.add(
                Observable.concatArrayDelayError(getUserRelateDataObservableList(itemPageProduct))
                        .subscribe(
                                o -> Log.d(TAG, "loadUserRelateData(): " + String.valueOf(o)),
                                throwable -> Log.w(TAG, "loadUserRelateData(): " + throwable)));
    }

    public abstract Observable<Boolean> onAcquireCouponClick(@NonNull ItemPageSpecialOffer.SpecialOffer acquiredSpecialOffer);

    public abstract Observable<ItemPageAddToCartResult> onAddToCartClick(@NonNull ItemPageAddToCartRequest itemPageAddToCartRequest);

    public abstract void navigateToBigApplianceCheckoutFlowPage(@Nullable ItemPageAddToCartRequest itemPageAddToCartRequest);

    public abstract void navigateToBuyOnceCheckoutFlowPage(@Nullable ItemPageAddToCartRequest itemPageAddToCartRequest);

    public abstract void navigateToComboPackPromotionPage(@NonNull String comboPackId,
                                                          @Nullable String comboPackLabel);

    public abstract void navigateToCustomerServicePage();

    @Deprecated
    public abstract void navigateToProductDetailPage();

    public abstract void navigateToRelatedCategoryPage(@Nullable ItemPageRelatedCategory item);

    public abstract void navigateToRelevantPromotionPage(@Nullable ItemPagePromotion item);

    public abstract void navigateToSimilarProductPage(@Nullable ItemPageSimilarProduct item);

    public abstract void navigateToSimilarProductsPage(@Nullable ItemPageSimilarProducts productResult);

    public abstract void navigateToStoreMainPage();

    public abstract Observable<Boolean> onNotifyMeWhenStartClick(@NonNull ItemPageProduct productResult);

    public abstract Observable<ItemPageAddToCartResult> onCheckoutDirectlyClick(@NonNull ItemPageAddToCartRequest request);

    public abstract Observable<ItemPageAddToProductCollectionResult> onAddToProductCollectionClick(@NonNull ItemPageAddToProductCollectionRequest itemPageAddToCartRequest);

    public abstract Observable<ItemPageAddToProductCollectionResult> onAddToReplenishNotifyClick(@NonNull ItemPageAddToProductCollectionRequest itemPageAddToCartRequest);

    /**
     * Does nothing when there is no product. Otherwise it opens the panel with the GENERAL page
     * type and a null final argument.
     */
    public void openMonocleSimilarProductsPanel(@NonNull ECFragment fragment,
                                                @Nullable MNCProduct productParam) {

        if (productParam == null) {
            return;
        }
        MonocleUtils.showSimilarProductsPanel(
                fragment,
                ProductPageType.GENERAL,
                productParam,
                null);
    }

    /**
     * Chooses the destination from the product's extra type, passing 0 when extra is missing. NSM
     * products open ECNSMFragment; others get a normal item page of type SURPRISE_DEALS. If no
     * fragment results, the event falls back to a deep link built from the item URL.
     */
    public void navigateToRecommendProductPage(@Nullable MNCProduct recommendProduct) {
        if (recommendProduct == null) {
            return;
        }

        ECFragment fragment;

        boolean isNSM = ItemPageUtils.isNSM(recommendProduct.getExtra() != null ? recommendProduct.getExtra().getType() : 0);
        if (isNSM) {
            fragment = ECNSMFragment.newInstance(recommendProduct.getId());
        } else {
            fragment = ItemPageUtils.getNormalItemPageByProductId(recommendProduct.getId(), ProductPageType.SURPRISE_DEALS);
        }

        if (fragment != null) {
            mFragmentNavigationLiveEvent.setValue(ItemPageNavigator.ofFragment(fragment));
        } else {
            mFragmentNavigationLiveEvent.setValue(
                    ItemPageNavigator.ofDeeplink(recommendProduct.getItemUrl()));
        }
    }

    /**
     * The throwable is ignored. The throws clause lets this method serve as an Rx error callback
     * through a method reference.
     */
    private void resetCreditCardAds(Throwable throwable) throws Exception {
        mCreditCardAdsLiveData.postValue(null);
    }

    /**
     * Keeps the promotion on the product so that updateCreditCardPromotion can rebuild it later,
     * then posts it for observers.
     */
    private void setCreditCardPromotion(ItemPageProduct itemPageProduct,
                                        ItemPageCreditCardPromotion creditCardPromotion) throws Exception {

        itemPageProduct.creditCardPromotion = creditCardPromotion;
        mCreditCardPromotionLiveData.postValue(creditCardPromotion);
    }

    /**
     * Clears recommendations on error so observers do not keep showing a previous product's list.
     */
    private void resetRecommendProducts(Throwable throwable) throws Exception {
        mRecommendProductsLiveData.postValue(null);
    }

    /**
     * The emitted product is ignored; the recompute reads the current values of both sources
     * itself.
     */
    private void onProductChanged(ItemPageProduct product) {
        updateIsInWishList();
    }

    /**
     * With wish-list ids {"A", "B"} and product id "B" the flag is true, and a null id set gives
     * false. postValue delivers the result on the main thread asynchronously, even when this runs
     * there.
     */
    private void updateIsInWishList() {
        Set<String> wishListIds = ECDataCacheManager.getInstance().getWishListProductIdListLiveData().getValue();
        String productId = mProductLiveData.getValue() != null ? mProductLiveData.getValue().id : null;
        boolean newWishList = wishListIds != null && wishListIds.contains(productId);
        mIsProductInWishListLiveData.postValue(newWishList);
    }

    /**
     * The raw id set passed in is ignored; updateIsInWishList reads the latest set from the cache
     * manager.
     */
    private void onWishListChanged(Set productIds) {
        updateIsInWishList();
    }

    @NonNull
    abstract Observable<?>[] getUserRelateDataObservableList(@NonNull ItemPageProduct itemPageProduct);

    /**
     * Rebuilds an existing credit-card promotion when the special offer changes, keeping its
     * content and URL and recomputing monthly by the rule in loadCreditCardPromotion. A product
     * with a special offer thus gets monthly false. Nothing happens if the product, or its stored
     * promotion, is null.
     */
    void updateCreditCardPromotion(ItemPageProduct product, ItemPageSpecialOffer specialOffer) {
        if (product == null) {
            return;
        }

        ItemPageCreditCardPromotion creditCardPromotion = product.creditCardPromotion;
        if (creditCardPromotion != null) {
            boolean monthly = specialOffer == null || !specialOffer.hasSpecialOffer();

            ItemPageCreditCardPromotion newPromotion = new ItemPageCreditCardPromotion(monthly, creditCardPromotion.content, creditCardPromotion.url);
            product.creditCardPromotion = newPromotion;
            mCreditCardPromotionLiveData.postValue(newPromotion);
        }
    }
}
