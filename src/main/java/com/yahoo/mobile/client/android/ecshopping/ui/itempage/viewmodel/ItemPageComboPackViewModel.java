/*
 * Supplies the combo pack item page with its data and actions: it loads the promotion detail and
 * its products from the repository, turns them into one ItemPageProduct for the page, and posts
 * side sections (promises, related categories, similar products, relevant promotions) to LiveData
 * fields of the base class as the loads emit. Loading the detail starts the similar and relevant
 * fetches, and loading the products starts the related categories. Promises only update a product
 * already returned by getProduct(), so they depend on it being set first. Subclasses supply
 * loadProduct to combine these loaders; add-to-cart, navigation and tracking work from the current
 * product.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.itempage.viewmodel;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.WorkerThread;

import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication;
import com.yahoo.mobile.client.android.ecshopping.constant.ECConstants;
import com.yahoo.mobile.client.android.ecshopping.constant.WebConstants;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.html.StaticTemplateGenerator;
import com.yahoo.mobile.client.android.ecshopping.models.sas.ImageSet;
import com.yahoo.mobile.client.android.ecshopping.models.sas.ProductPromises;
import com.yahoo.mobile.client.android.ecshopping.models.sas.TaxonomyCategory;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.AddToCartRequest;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.AddToCartResult;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.Attribute;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.CategoryPromotions;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ComboPromotion;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECError;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECImages;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ProductAttribute;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionDetail;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionProduct;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionProductStatus;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionProducts;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionStatus;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PurchaseConstraint;
import com.yahoo.mobile.client.android.ecshopping.tracking.ECFlurryParams;
import com.yahoo.mobile.client.android.ecshopping.tracking.ECScreenParams;
import com.yahoo.mobile.client.android.ecshopping.tracking.FirebaseTracker;
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECCartFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECProductSimilarsFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.MonocleProductListFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ProductDetailsFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageAddToCartRequest;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageAddToCartResult;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageAddToProductCollectionRequest;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageAddToProductCollectionResult;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageCategoryPaths;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageGift;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPagePayment;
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
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageSubProduct;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageVariant;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.repository.ItemPageComboPackRepository;
import com.yahoo.mobile.client.android.ecshopping.ui.promotionproducts.PromotionProductsFragment;
import com.yahoo.mobile.client.android.ecshopping.uimodels.ProductPageType;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ItemPageUtils;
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
import java.util.List;

/**
 * Base view model that provides the combo pack item page with its data.
 */
public abstract class ItemPageComboPackViewModel<T extends ItemPageComboPackRepository> extends ItemPageViewModel<T> {

    /**
     * Log tag used only by loadUserRelateData when it reports results and errors.
     */
    private static final String TAG = "ItemPageComboPackViewModel";

    /*********************************************************************************************
     * Initialization
     *********************************************************************************************/
    ItemPageComboPackViewModel() {
        // The constructor is package-private, so only subclasses in this package can extend this
        // class; it sets no state of its own.
        super();
    }


    /*********************************************************************************************
     * User interaction callback
     *********************************************************************************************/
    @Override
    public Observable<ItemPageAddToCartResult> onAddToCartClick(@NonNull ItemPageAddToCartRequest request) {
        // Converts the page request with AddToCartRequest.fromComboPack and sends it under the
        // request's shipping id. Each result is mapped to a UI result carrying a message, colour
        // code and duration. The subscription is added to mCompositeDisposable at subscribe time,
        // so it is disposed along with the view model's other work.
        return mRepository.addToCart(request.getShippingId(), AddToCartRequest.fromComboPack(request))
            .map(this::generateItemPageAddToCartResult)
            .doOnSubscribe(this::trackAddToCartDisposable);
    }

    /**
     * Same cart call as onAddToCartClick, but the result is mapped to a checkout result that, on
     * success, carries a cart fragment to open instead of a message.
     */
    @Override
    public Observable<ItemPageAddToCartResult> onCheckoutDirectlyClick(@NonNull ItemPageAddToCartRequest request) {
        return mRepository.addToCart(request.getShippingId(), AddToCartRequest.fromComboPack(request))
            .map((addToCartResult -> toCheckoutDirectlyResult(request, addToCartResult)))
            .doOnSubscribe(this::trackCheckoutDisposable);
    }

    /**
     * doOnSubscribe hook that registers the add-to-cart subscription so it can be cleared with the
     * view model.
     */
    private void trackAddToCartDisposable(Disposable disposable) throws Exception {
        mCompositeDisposable.add(disposable);
    }

    /**
     * Adapter for map(): passes the shipping id from the original request, which the cart result
     * alone does not provide, so the right cart type can be chosen.
     */
    private ItemPageAddToCartResult toCheckoutDirectlyResult(ItemPageAddToCartRequest request, AddToCartResult addToCartResult) throws Exception {
        return generateItemPageAddToCheckoutDirectlyResult(addToCartResult, request.getShippingId());
    }

    /**
     * Registers the checkout subscription in mCompositeDisposable, as trackAddToCartDisposable
     * does for add-to-cart.
     */
    private void trackCheckoutDisposable(Disposable disposable) throws Exception {
        mCompositeDisposable.add(disposable);
    }


    /*********************************************************************************************
     * Data update
     *********************************************************************************************/
    @WorkerThread
    private void updatePromises(LinkedHashMap<String, ItemPagePromise> promisesMap) throws Exception {
        // Runs from loadPromises' doOnNext on the io thread, hence postValue rather than setValue.
        // If no product has been loaded yet, or it has no promises object, the map is dropped and
        // nothing is posted.
        ItemPageProduct product = getProduct();
        if (product != null && product.promises != null) {
            // Text and details are both rebuilt from the same isBoutique flag and map, replacing
            // the placeholder promises set by generateItemPageProduct.
            product.promises.text = ItemPageUtils.generateShoppingPromisesText(product.promises.isBoutique, promisesMap);
            product.promises.details = ItemPageUtils.generateShoppingPromisesDetails(product.promises.isBoutique, promisesMap);
            mPromisesLiveData.postValue(product.promises);
        }
    }

    @WorkerThread
    private void updateRelatedCategories(@NonNull PromotionProducts promotionProducts) {
        // Finds the product marked as the group's primary; there is no break, so when several
        // carry the attribute the last one in the list wins.
        PromotionProduct groupPrimaryProduct = null;
        for (PromotionProduct product : promotionProducts.products) {
            if (product.attributes.contains(ProductAttribute.PROMOTION_GROUP_PRIMARY_PRODUCT)) {
                groupPrimaryProduct = product;
            }
        }

        // Posting null when there is no primary product or its taxonomy path is empty lets
        // observers clear the related-categories section.
        if (groupPrimaryProduct == null || ArrayUtils.isEmpty(groupPrimaryProduct.taxonomyPath)) {
            mRelatedCategoriesLiveData.postValue(null);
        } else {
            ItemPageRelatedCategories relatedCategories = new ItemPageRelatedCategories();
            // One related category per taxonomy entry, in the order of the path.
            for (TaxonomyCategory taxonomyCategory : groupPrimaryProduct.taxonomyPath) {
                relatedCategories.categories.add(ItemPageRelatedCategory.from(taxonomyCategory));
            }
            mRelatedCategoriesLiveData.postValue(relatedCategories);
        }
    }

    @WorkerThread
    private void updateSimilarAndRelevantPromotions(PromotionDetail promotionDetail) throws Exception {
        // Called once per PromotionDetail emission; both fetches subscribe on the io scheduler and
        // deliver through LiveData, so the detail stream is not held up waiting for them.
        updateSimilarProduct(promotionDetail);
        updateRelevantPromotion(promotionDetail);
    }

    @WorkerThread
    private void updateSimilarProduct(@NonNull PromotionDetail promotionDetail) {
        // Similar products are searched by the promotion id and its categories; the subscription
        // is kept in mCompositeDisposable.
        mCompositeDisposable.add(mRepository.getSimilarProducts(promotionDetail.id, promotionDetail.categories)
                .map(monocleSearchResult -> {
                    ItemPageSimilarProducts similarProducts = new ItemPageSimilarProducts();
                    List<MNCProduct> mncSimilarProducts = monocleSearchResult.getProducts();

                    // A null or empty search result still yields an empty ItemPageSimilarProducts
                    // object rather than null.
                    if (ArrayUtils.isNotEmpty(mncSimilarProducts)) {
                        for (MNCProduct mncProduct : mncSimilarProducts) {
                            ItemPageSimilarProduct itemPageSimilarProduct = ItemPageSimilarProduct.from(mncProduct);
                            similarProducts.products.add(ItemPageSimilarProduct.from(mncProduct));

                            // firstFewProducts holds at most four items while products holds all.
                            // With 6 results, products has 6, firstFewProducts 4 and
                            // shouldShowSeeMore is true; with exactly 4 results, see-more stays
                            // false.
                            if (similarProducts.firstFewProducts.size() < 4) {
                                similarProducts.firstFewProducts.add(itemPageSimilarProduct);
                            }
                        }
                        similarProducts.shouldShowSeeMore = ArrayUtils.getLengthSafe(mncSimilarProducts) > 4;
                    }
                    return similarProducts;
                })
                .onErrorReturnItem(new ItemPageSimilarProducts())
                .subscribeOn(Schedulers.io())
                .subscribe(mSimilarProductsLiveData::postValue, error -> onSimilarProductsError(error)));
    }

    @WorkerThread
    private void updateRelevantPromotion(@NonNull PromotionDetail promotionDetail) {
        // Relevant promotions are fetched by the promotion's categories. There is no fallback item
        // here, so a failure reaches onRelevantPromotionError and posts null.
        mCompositeDisposable.add(mRepository.getRelevantPromotionList(promotionDetail.categories)
                .map(this::generateRelevantPromotionItems)
                .subscribeOn(Schedulers.io())
                .subscribe(mRelevantPromotionLiveData::postValue, error -> onRelevantPromotionError(error)));
    }

    /**
     * Maps each category promotion to one ItemPagePromotion, keeping order; an empty input gives
     * an empty list.
     */
    private List generateRelevantPromotionItems(List<CategoryPromotions.CategoryPromotion> categoryPromotions) throws Exception {
        List<ItemPagePromotion> relevantPromotionList = new ArrayList<>();
        for (CategoryPromotions.CategoryPromotion categoryPromotion : categoryPromotions) {
            relevantPromotionList.add(generateRelevantPromotionItem(categoryPromotion));
        }
        return relevantPromotionList;
    }

    /**
     * Posting null signals observers that there are no relevant promotions to show.
     */
    private void onRelevantPromotionError(Throwable error) throws Exception {
        mRelevantPromotionLiveData.postValue(null);
    }

    /**
     * Posting null signals observers that there are no similar products to show.
     */
    private void onSimilarProductsError(Throwable error) throws Exception {
        mSimilarProductsLiveData.postValue(null);
    }


    /*********************************************************************************************
     * Item page UI model generation
     *********************************************************************************************/
    private void fillErrorItemPageAddToCartResult(@NonNull ItemPageAddToCartResult itemPageAddToCartResult,
                                                 @NonNull AddToCartResult addToCartResult) {
        // Fills an unsuccessful result. When the server returned an error, only the first error
        // body is used, and the code expects at least one body whenever hasError() is true.
        // Without an error the failure is shown as the no-internet hint. Errors use background
        // code 1 and duration 2000, where success uses 2 and 5000.
        String errorDisplayMsg;

        if (addToCartResult.hasError()) {
            AddToCartResult.Error.Body errorBody = addToCartResult.error.bodies.get(0);
            // The user-facing text comes from the cart error category mapped by error code; debug
            // or dogfood builds show the raw code and server message instead.
            String errorMsg = ECShoppingApplication.getContext().getString(ECError.getErrorMsg(ECError.Category.CART, errorBody.code));
            errorDisplayMsg = ECShoppingApplication.isDebugOrDogfood() ? errorBody.code + ": " + errorBody.message + ")" : errorMsg;
        } else {
            errorDisplayMsg = ECShoppingApplication.getContext().getString(R.string.shp_error_hint_no_internet);
        }

        itemPageAddToCartResult.displayMessage = errorDisplayMsg;
        itemPageAddToCartResult.backgroundColor = 1;
        itemPageAddToCartResult.displayDuration = 2000;
    }

    @StringRes
    int findStatusStringResId(@NonNull PromotionDetail promotionDetail, @NonNull PromotionProducts promotionProducts) {
        // Either the promotion's or the products' final status can block buying. Not-yet-started
        // takes precedence, then not-for-sale (outdated or disabled), then out-of-stock; for
        // example a promotion OUT_OF_STOCK with products PREDATED gives the not-yet-start string.
        // It returns 0 when neither status blocks, and generateItemPageProduct compares against
        // these ids to hide the bottom bar.
        PromotionProductStatus productStatus = promotionProducts.getFinalStatus();
        PromotionStatus promotionStatus = promotionDetail.getFinalStatus();

        if (PromotionStatus.PREDATED == promotionStatus || PromotionProductStatus.PREDATED == productStatus) {
            return R.string.shp_product_status_not_yet_start;
        } else if (PromotionStatus.OUTDATED == promotionStatus
                || PromotionStatus.DISABLE == promotionStatus
                || PromotionProductStatus.OUTDATED == productStatus
                || PromotionProductStatus.DISABLE == productStatus) {
            return R.string.shp_product_status_not_for_sell;
        } else if (PromotionStatus.OUT_OF_STOCK == promotionStatus || PromotionProductStatus.OUT_OF_STOCK == productStatus) {
            return R.string.shp_product_status_out_of_stock;
        }

        // 0 means no status mask and a buyable pack.
        return 0;
    }

    @Nullable
    ItemPageAddToCartResult generateItemPageAddToCartResult(@NonNull AddToCartResult addToCartResult) {
        // isOK is taken from the cart result, and the result's string form is kept in
        // originalResult alongside the display fields.
        ItemPageAddToCartResult itemPageAddToCartResult = new ItemPageAddToCartResult(addToCartResult.isOk());
        itemPageAddToCartResult.originalResult = addToCartResult.toString();

        if (itemPageAddToCartResult.isOK) {
            itemPageAddToCartResult.displayMessage = ECShoppingApplication.getContext().getString(R.string.shp_hint_add_into_cart_success);
            itemPageAddToCartResult.backgroundColor = 2;
            itemPageAddToCartResult.displayDuration = 5000;
        } else {
            fillErrorItemPageAddToCartResult(itemPageAddToCartResult, addToCartResult);
        }

        return itemPageAddToCartResult;
    }

    @Nullable
    ItemPageAddToCartResult generateItemPageAddToCheckoutDirectlyResult(@NonNull AddToCartResult addToCartResult, int shippingId) {
        // On success no message is set; the caller gets a cart fragment whose cart type is derived
        // from the shipping id.
        ItemPageAddToCartResult itemPageAddToCartResult = new ItemPageAddToCartResult(addToCartResult.isOk());
        itemPageAddToCartResult.originalResult = addToCartResult.toString();

        if (itemPageAddToCartResult.isOK) {
            itemPageAddToCartResult.targetFragment = ECCartFragment.newInstance(ECConstants.CartType.getCartTypeFromShippingId(shippingId));
        } else {
            fillErrorItemPageAddToCartResult(itemPageAddToCartResult, addToCartResult);
        }

        return itemPageAddToCartResult;
    }

    @Nullable
    String generateProductDetailHtmlContent(@Nullable PromotionDetail promotionDetail, @Nullable PromotionProducts promotionProducts) {
        // The detail HTML needs both a long description and at least one product; missing either
        // gives null, which leaves longDescription null on the product.
        if (promotionDetail == null
                || promotionDetail.longDescription == null
                || promotionProducts == null
                || ArrayUtils.isEmpty(promotionProducts.products)) {
            return null;
        } else {
            return StaticTemplateGenerator.getComboPackDetailPageTemplate(promotionDetail, promotionProducts);
        }
    }

    final ItemPageProduct generateItemPageProduct(@NonNull PromotionDetail promotionDetail, @NonNull PromotionProducts promotionProducts) {
        // Builds the full page model from the two repository responses; everything except promises
        // and side sections is decided here.
        ItemPageProduct itemPageProduct = new ItemPageProduct();
        itemPageProduct.id = promotionDetail.id;
        // The page URL is formatted with the promotion id, and a non-empty view code is appended
        // as an sw query parameter.
        itemPageProduct.url = String.format(WebConstants.URL_FORMAT_SHOPPING_COMBO_PACK, promotionDetail.id);
        if (!(TextUtils.isEmpty(promotionDetail.viewCode))) {
            itemPageProduct.url += "&sw=" + promotionDetail.viewCode;
        }
        itemPageProduct.title = promotionDetail.title;
        itemPageProduct.specialTag = promotionDetail.promotionText;
        itemPageProduct.titleTag = ECShoppingApplication.getContext().getString(R.string.shp_shopping_as_seller);

        ItemPageProductImages productImages = new ItemPageProductImages();
        // Each ImageSet becomes one main image whose dimension list holds all the images of that
        // set.
        if (ArrayUtils.isNotEmpty(promotionDetail.imageSet)) {
            for (ImageSet imageSet : promotionDetail.imageSet) {
                ECImages.Image image = new ECImages.Image();
                image.dimens.addAll(imageSet.images);
                productImages.mainImages.add(image);
            }
        }
        itemPageProduct.productImages = productImages;

        itemPageProduct.currentPrice = StringUtils.getPrice(promotionProducts.currentPrice);
        itemPageProduct.specialOffer = generateItemPageSpecialOffer(promotionDetail);
        // Promises start from fromShopping(false); updatePromises later fills in text and details
        // once the promise list arrives.
        itemPageProduct.promises = ItemPagePromises.fromShopping(false);

        itemPageProduct.longDescription = generateProductDetailHtmlContent(promotionDetail, promotionProducts);

        // A single immutable spec summary entry showing the spec label as not yet selected, since
        // the pack's specs are chosen later in the spec chooser.
        itemPageProduct.specSummaryMap = Collections.singletonMap(
                ECShoppingApplication.getContext().getString(R.string.shp_spec),
                Collections.singleton(ECShoppingApplication.getContext().getString(R.string.shp_spec_chooser_not_yet_selected))
        );

        itemPageProduct.subProducts = new ArrayList<>();
        // Null products are skipped; the sub-products keep the order of the promotion's product
        // list.
        if (ArrayUtils.isNotEmpty(promotionProducts.products)) {
            for (PromotionProduct promotionProduct : promotionProducts.products) {
                if (promotionProduct == null) {
                    continue;
                }
                itemPageProduct.subProducts.add(generateSubProduct(promotionProduct));
            }
        }

        // Shipment and payment are set only when the detail has data for them; otherwise those
        // fields keep whatever ItemPageProduct initialises them to.
        if (ArrayUtils.isNotEmpty(promotionDetail.deliveryTypes)) {
            itemPageProduct.shipment = ItemPageShipments.from(promotionDetail);
        }

        if (ArrayUtils.isNotEmpty(promotionDetail.availablePaymentTypes)
                || ArrayUtils.isNotEmpty(promotionDetail.availableInstallments)) {
            itemPageProduct.payment = ItemPagePayment.from(promotionDetail);
        }

        if (ArrayUtils.isNotEmpty(promotionDetail.categories)) {
            // Only valid categories at the leaf level set the category id; there is no break, so
            // the last matching leaf wins.
            for (PromotionDetail.Category category : promotionDetail.categories) {
                if (category != null && category.isValid() && category.level == ECConstants.CategoryLevel.CATITEM) {
                    // Use the leaf category
                    itemPageProduct.catId = String.valueOf(category.id);
                    itemPageProduct.catLevel = ECConstants.CategoryLevel.CATITEM.ordinal();
                }
            }
        }


        /*
         * ----- The Following booleans are used to control features -----
         */
        itemPageProduct.shouldShowSpecChooserWhenCheckOut = true;
        // Combo packs always open the spec chooser at checkout with shipping choices and without
        // replenish notification.
        itemPageProduct.isSpecChooserReplenishNotifyEnabled = false;
        itemPageProduct.isSpecChooserShippingEnabled = true;

        /*
         * ----- BottomBar visibility -----
         */
        itemPageProduct.shouldShowBottomBar = true;
        // Of the bottom bar actions, only buy-now and add-to-cart are shown; the navigation
        // callbacks for the hidden actions do nothing.
        itemPageProduct.shouldShowBottomBarCustomerChat = false;
        itemPageProduct.shouldShowBottomBarAddToCollection = false;
        itemPageProduct.shouldShowBottomBarBuyNow = true;
        itemPageProduct.shouldShowBottomBarAddToCart = true;
        itemPageProduct.shouldShowBottomBarReplenishNotify = false;
        itemPageProduct.shouldShowBottomBarNotifyMeWhenStart = false;
        itemPageProduct.shouldShowBottomBarStoreEntry = false;

        // Must run before the checks below, which read this value to decide whether the bottom bar
        // stays.
        itemPageProduct.productImages.statusMaskStringRes = findStatusStringResId(promotionDetail, promotionProducts);

        // Hide the bottom bar whenever the combo pack cannot be bought
        if (R.string.shp_product_status_not_yet_start == itemPageProduct.productImages.statusMaskStringRes) {
            // Any of the three blocking statuses hides the whole bottom bar; a mask of 0 leaves it
            // visible.
            itemPageProduct.shouldShowBottomBar = false;
        } else if (R.string.shp_product_status_not_for_sell == itemPageProduct.productImages.statusMaskStringRes) {
            itemPageProduct.shouldShowBottomBar = false;
        } else if (R.string.shp_product_status_out_of_stock == itemPageProduct.productImages.statusMaskStringRes) {
            itemPageProduct.shouldShowBottomBar = false;
        }

        List<Attribute> promotionAttributes = promotionDetail.attributes;
        // A null attribute list means no adult alert.
        itemPageProduct.shouldShowAdultAlert = promotionAttributes != null && promotionAttributes.contains(Attribute.NC18);

        return itemPageProduct;
    }

    final ItemPagePromotion generateRelevantPromotionItem(CategoryPromotions.CategoryPromotion categoryPromotion) {
        // The banner URL is picked for the current screen width.
        ItemPagePromotion itemPagePromotion = new ItemPagePromotion();
        itemPagePromotion.id = categoryPromotion.getId();
        itemPagePromotion.banner = categoryPromotion.getBannerImageUrl(ViewUtils.getScreenWidth());
        itemPagePromotion.title = categoryPromotion.getTitle();
        itemPagePromotion.url = categoryPromotion.getUrl();
        return itemPagePromotion;
    }

    private ItemPageSpecialOffer generateItemPageSpecialOffer(PromotionDetail promotionDetail) {
        // Returns null when there are no promotions, so the page has no special offer section;
        // otherwise every ComboPromotion becomes a gift-with-purchase offer.
        List<ComboPromotion> promotions = promotionDetail.promotions;
        if (promotions != null && !promotions.isEmpty()) {
            ItemPageSpecialOffer specialOffer = new ItemPageSpecialOffer();
            for (ComboPromotion promotion : promotions) {
                ItemPageSpecialOffer.GiftWithPurchaseSpecialOffer giftWithPurchaseSpecialOffer = new ItemPageSpecialOffer.GiftWithPurchaseSpecialOffer(promotion);
                specialOffer.promotionOffers.add(giftWithPurchaseSpecialOffer);
            }
            return specialOffer;
        }

        return null;
    }

    @Nullable
    ItemPageSubProduct generateSubProduct(@NonNull PromotionProduct promotionProduct) {
        // Maps one product of the pack to its sub-product row.
        ItemPageSubProduct subProduct = new ItemPageSubProduct();
        subProduct.id = String.valueOf(promotionProduct.id);
        subProduct.title = promotionProduct.title;

        if (promotionProduct.hasImage()) {
            // Uses the first URL of the first image set, and leaves imageUrl unset when that set
            // has no images.
            ImageSet imageSet = promotionProduct.imageSet.get(0);
            if (ArrayUtils.isNotEmpty(imageSet.images)) {
                subProduct.imageUrl = imageSet.images.get(0).url;
            }
        }

        PurchaseConstraint purchaseConstraint = promotionProduct.purchaseConstraint;
        // A missing purchase constraint defaults the quantity to 1, and the quantity is also
        // passed to the spec built below.
        subProduct.quantity = purchaseConstraint != null? purchaseConstraint.quantity : 1;

        if (promotionProduct.hasVariants()) {
            subProduct.spec = ItemPageSpec.from(promotionProduct.variants, subProduct.quantity);
        }

        if (promotionProduct.hasIncludedGifts()) {
            // Included gifts and gift choices use the same conversion, stored separately as gift
            // and optionalGift.
            subProduct.gift = generateSubProductGift(promotionProduct.includedGifts);
        }

        if (promotionProduct.hasGiftChoices()) {
            subProduct.optionalGift = generateSubProductGift(promotionProduct.giftChoices);
        }

        return subProduct;
    }




    private ItemPageGift generateSubProductGift(@NonNull PromotionProduct.SubProductGroup subProductGroup) {
        // The gift group carries how many items may be selected, and each item becomes one variant
        // in item order.
        ItemPageGift itemPageGift = new ItemPageGift(subProductGroup.selectedMax);
        for (PromotionProduct.SubProduct subProduct : subProductGroup.items) {
            itemPageGift.gifts.add(ItemPageVariant.from(subProduct));
        }
        return itemPageGift;
    }




    /*********************************************************************************************
     * Loader
     *********************************************************************************************/
    @NonNull
    Observable<PromotionDetail> loadComboPackDetail(ItemPageComboPackArgument argument) {
        // Every detail emission starts the similar-product and relevant-promotion fetches as a
        // side effect. doOnError only prints the trace; the error still reaches the subscriber.
        return mRepository.getComboPackDetail(argument.productId, argument.viewCode)
                .doOnNext(this::updateSimilarAndRelevantPromotions)
                .doOnError(Throwable::printStackTrace);
    }

    @NonNull
    Observable<PromotionProducts> loadComboPackProducts(ItemPageComboPackArgument argument) {
        // observeOn moves both updateRelatedCategories and everything downstream onto the
        // computation scheduler, which keeps that worker-thread method off the main thread.
        return mRepository.getComboPackProducts(argument.productId, argument.viewCode)
                .observeOn(Schedulers.computation())
                .doOnNext(this::updateRelatedCategories)
                .doOnError(Throwable::printStackTrace);
    }

    @NonNull
    Observable<LinkedHashMap<String, ItemPagePromise>> loadPromises() {
        // Builds an ordered map keyed by each promise's key. A repeated key replaces the value but
        // keeps the first position, since LinkedHashMap keeps insertion order on re-put.
        return mRepository.getPromises()
                .map(promises -> {
                    LinkedHashMap<String, ItemPagePromise> promisesMap = new LinkedHashMap<>();
                    for (ProductPromises.ProductPromise promise : promises) {
                        ItemPagePromise itemPagePromise = ItemPagePromise.from(promise);
                        promisesMap.put(itemPagePromise.key, itemPagePromise);
                    }
                    return promisesMap;
                })
                .subscribeOn(Schedulers.io())
                .doOnNext(this::updatePromises);
    }

    /**
     * Subclasses define how the detail, products and promises loads are combined into the page's
     * product.
     */
    abstract Observable<ItemPageProduct> loadProduct(@NonNull ItemPageComboPackArgument argument);

    @Override
    public void loadUserRelateData(@NonNull ItemPageProduct product) {
        // concatArrayDelayError subscribes to the observables one after another and holds any
        // error until all have run, so one failure does not stop the rest. Results and errors are
        // only logged.
        mCompositeDisposable.add(Observable.concatArrayDelayError(getUserRelateDataObservableList(product))
                .subscribe(
                        (result) -> Log.d(TAG, "loadUserRelateData(): " + result),
                        (error) -> Log.w(TAG, "loadUserRelateData(): " + error)
                )
        );
    }




    /*********************************************************************************************
     * Activity Callback
     *********************************************************************************************/
    @Override
    public void navigateToCustomerServicePage() {
        // no bottom bar customer chat
    }

    @Override
    public void navigateToStoreMainPage() {
        // no bottom bar store entry
    }

    @Override
    public void navigateToProductDetailPage() {
        // Does nothing until a product is loaded; longDescription may be null when no detail HTML
        // could be built.
        ItemPageProduct product = getProduct();
        if (product == null) {
            return;
        }

        ProductDetailsFragment productDetailsFragment = new ProductDetailsFragment.Builder(product.id)
                .setProductName(product.title)
                .setHtmlContent(product.longDescription)
                .setProperty("shopping")
                .setSeller("shopping_combo")
                .build();

        // Sends a navigation event carrying the detail fragment built from the product's id, title
        // and HTML.
        mFragmentNavigationLiveEvent.setValue(ItemPageNavigator.ofFragment(productDetailsFragment));
    }

    @Override
    public void navigateToComboPackPromotionPage(@NonNull String productId, @Nullable String viewCode) {
        // no combo pack promotion detail
    }

    @Override
    public void navigateToRelatedCategoryPage(@Nullable ItemPageRelatedCategory itemPageRelatedCategory) {
        // A null category is ignored; otherwise a product list fragment is opened, searching by a
        // category built from the id and title.
        if (itemPageRelatedCategory != null) {
            MNCCategory targetCategory = new MNCCategory.Builder()
                    .setTitle(itemPageRelatedCategory.title)
                    .setId(itemPageRelatedCategory.id)
                    .build();
            MNCSearchConditionData searchConditionData = new MNCSearchConditionData();
            searchConditionData.setCategory(targetCategory);

            MonocleProductListFragment monocleProductListFragment = MonocleProductListFragment.newInstance(searchConditionData);

            mFragmentNavigationLiveEvent.setValue(ItemPageNavigator.ofFragment(monocleProductListFragment));
        }
    }

    @Override
    public void navigateToRelevantPromotionPage(@Nullable ItemPagePromotion itemPagePromotion) {
        if (itemPagePromotion != null) {
            // An empty promotion URL opens the in-app promotion products list by id; any other URL
            // is opened as a deeplink.
            if (TextUtils.isEmpty(itemPagePromotion.url)) {
                PromotionProductsFragment promotionProductsFragment = PromotionProductsFragment.newInstance(PromotionProductsFragment.PageType.MIP, itemPagePromotion.id);
                mFragmentNavigationLiveEvent.setValue(ItemPageNavigator.ofFragment(promotionProductsFragment));
            } else {
                mFragmentNavigationLiveEvent.setValue(ItemPageNavigator.ofDeeplink(itemPagePromotion.url));
            }
        }
    }

    @Override
    public void navigateToSimilarProductPage(@Nullable ItemPageSimilarProduct similarProduct) {
        if (similarProduct != null) {
            // Falls back to the similar product's deeplink when no normal item page fragment is
            // returned for its id.
            ECFragment itemPageFragment = ItemPageUtils.getNormalItemPageByProductId(similarProduct.pId, ProductPageType.SIMILARITY_ITEM);
            if (itemPageFragment != null) {
                mFragmentNavigationLiveEvent.setValue(ItemPageNavigator.ofFragment(itemPageFragment));
            } else {
                mFragmentNavigationLiveEvent.setValue(ItemPageNavigator.ofDeeplink(similarProduct.url));
            }
        }
    }

    @Override
    public void navigateToSimilarProductsPage(@Nullable ItemPageSimilarProducts itemPageSimilarProducts) {
        ItemPageProduct product = getProduct();
        // Both a loaded product and a similar-products list are needed; the product's id, title,
        // price and default image go to the similar-products page.
        if (product != null && itemPageSimilarProducts != null) {
            ECProductSimilarsFragment SimilarProductPageFragment = ECProductSimilarsFragment.newInstance(
                    itemPageSimilarProducts,
                    product.id,
                    product.title,
                    product.currentPrice,
                    product.getDefaultImageUrl()
            );
            mFragmentNavigationLiveEvent.setValue(ItemPageNavigator.ofFragment(SimilarProductPageFragment));
        }
    }

    @Override
    public void navigateToBuyOnceCheckoutFlowPage(@Nullable ItemPageAddToCartRequest request) {
        // no buy once on combo pack page
    }

    @Override
    public void navigateToBigApplianceCheckoutFlowPage(@Nullable ItemPageAddToCartRequest request) {
        // no big appliance on combo pack page
    }
    
    
    /*********************************************************************************************
     * Method which doesn't use
     *********************************************************************************************/
    @Override
    public Observable<ItemPageAddToProductCollectionResult> onAddToProductCollectionClick(@NonNull ItemPageAddToProductCollectionRequest request) {
        // Completes without emitting, since combo packs have no add-to-collection action;
        // subscribers get no result.
        return Observable.empty();
    }

    @Override
    public Observable<ItemPageAddToProductCollectionResult> onAddToReplenishNotifyClick(@NonNull ItemPageAddToProductCollectionRequest request) {
        // Completes without emitting; replenish notification is disabled for combo packs.
        return Observable.empty();
    }

    @Override
    public Observable<Boolean> onAcquireCouponClick(@NonNull ItemPageSpecialOffer.SpecialOffer offer) {
        // Completes without emitting; coupons are not offered on this page.
        return Observable.empty();
    }


    /*********************************************************************************************
     * Tracking
     *********************************************************************************************/
    @Override
    public void logAddToWishClickEvent(@NonNull ItemPageProduct product, boolean shouldAdd) {
        // Base logging always runs; the Firebase wishlist event is logged only when an item is
        // added, not when it is removed.
        super.logAddToWishClickEvent(product, shouldAdd);

        if (shouldAdd) {
            FirebaseTracker.INSTANCE.logEvent("add_to_wishlist", getFirebaseDefaultParam());
        }
    }

    @Override
    public void logAddToCartEvent(@NonNull ItemPageProduct product, @Nullable ItemPageCategoryPaths categoryPaths, boolean isBuyNow) {
        // Event names depend on isBuyNow. Content type is "delivery_free" only when a shipment
        // exists and is free, otherwise "N", and content_status is always "N".
        String event = isBuyNow ? "item_buynow_click" : "item_addtocart_click";
        YI13NTracker.logEvent(event,
                new ECFlurryParams()
                        .contentCatPath(getFlurryCategoryPath(categoryPaths))
                        .contentType(product.shipment != null && product.shipment.isFreeShipment() ? "delivery_free" : "N")
                        .put("videoEmb", getFlurryVideoEmbedded(product))
                        .put("multiType", StringUtils.getYNString(product.hasImageSpec()))
                        .put("content_status", "N"), getDefaultParam()
        );

        FirebaseTracker.INSTANCE.logEvent(isBuyNow ? "buy_now" : "add_to_cart", getFirebaseDefaultParam());
    }
    
    @Override
    public void logScreen(@NonNull ItemPageProduct product, @Nullable ProductPageType type) {
        // A null page type is logged as GENERAL; the product id is prefixed with "c", as in the
        // default params.
        type = type != null? type : ProductPageType.GENERAL;
        // notify is Y only when the image status mask is the out-of-stock string.
        YI13NTracker.logScreen(getScreenName(),
                new ECScreenParams(product.title, "c" + product.id, null, type.getName())
                        .contentType("item_combo")
                        .put("videoEmb", getFlurryVideoEmbedded(product))
                        .put("multiType", StringUtils.getYNString(product.hasImageSpec()))
                        .put("notify", StringUtils.getYNString(
                                product.productImages != null
                                    && product.productImages.statusMaskStringRes == R.string.shp_product_status_out_of_stock)), getDefaultParam());

        FirebaseTracker.INSTANCE.logEvent("view_item", getFirebaseDefaultParam());
    }

    @NonNull
    @Override
    public YI13NTracker.ScreenName getScreenName() {
        // Combo packs log under the general item main screen name.
        return YI13NTracker.SCREENNAME_ITEM_MAIN;
    }

    @NonNull
    @Override
    public YI13NTracker.ScreenName getImageSliderScreenName() {
        // The image slider uses a combo-pack-specific screen name.
        return YI13NTracker.SCREENNAME_ITEM_SLIDESHOW_COMBOPACK;
    }

    @NonNull
    @Override
    public String getShareMessage() {
        // Returns an empty string when no product or URL is loaded. Otherwise it is the share
        // title string, then the title and a newline when a title exists, then the URL.
        ItemPageProduct product = getProduct();
        if (product != null && !TextUtils.isEmpty(product.url)) {
            StringBuilder sb = new StringBuilder(ECShoppingApplication.getContext().getString(R.string.shp_product_item_share_product_message_title));
            if (!TextUtils.isEmpty(product.title)) {
                sb.append(product.title);
                sb.append("\n");
            }
            sb.append(product.url);
            return sb.toString();
        }
        return "";
    }

    @NonNull
    @Override
    public ECFlurryParams getDefaultParam() {
        // Without a loaded product the params stay empty; with one they carry the "c"-prefixed id,
        // the title and fixed property and seller values.
        ItemPageProduct product = getProduct();
        ECFlurryParams params = new ECFlurryParams();
        if (product != null) {
            return params.contentId("c" + product.id)
                    .contentName(product.title)
                    .property("shopping")
                    .seller("shopping_combo");
        }
        return params;
    }

    @NonNull
    @Override
    public Bundle getFirebaseDefaultParam() {
        // Firebase counterpart of getDefaultParam; the bundle is empty until a product is loaded.
        ItemPageProduct product = getProduct();
        Bundle bundle = new Bundle();
        if (product != null) {
            bundle.putString("property", "shopping");
            bundle.putString("affiliation", "shopping");
            bundle.putString("item_name", product.title);
            bundle.putString("item_id", "c" + product.id);
        }
        return bundle;
    }

}
