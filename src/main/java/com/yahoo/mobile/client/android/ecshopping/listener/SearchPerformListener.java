/*
 * Routes events from the monocle search and merchant-list fragments to pages inside the host
 * ECShoppingActivity. Each callback first checks that the weakly held activity still exists and is
 * an ECShoppingActivity. It then picks a fragment to push, or falls back to opening a URL through
 * the activity's external-link handling. Merchant pages for shopping sellers need a brand-store
 * lookup, which runs on an IO thread and pushes the flagship fragment back on the main thread.
 * Bundled "other page" requests are unpacked by page type, and several are routed back through the
 * same merchant and external-link paths.
 */
package com.yahoo.mobile.client.android.ecshopping.listener;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.ecshopping.constant.WebConstants;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECBrandStore;
import com.yahoo.mobile.client.android.ecshopping.search.SearchStoreCondition;
import com.yahoo.mobile.client.android.ecshopping.sql.ECBrandStoreDataManager;
import com.yahoo.mobile.client.android.ecshopping.ui.activity.ECShoppingActivity;
import com.yahoo.mobile.client.android.ecshopping.ui.couponlist.ECCouponApplyItemFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.flagship.ECFlagshipStoreMainFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.flagship.ECFlagshipStoreProductListFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECNSMFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ESStoreMainPageFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ESStoreProductListFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.MonocleMerchantListFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.MonocleProductListFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.promotionproducts.PromotionProductsFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.r18.RestrictedActivityController;
import com.yahoo.mobile.client.android.ecshopping.uimodels.ProductPageType;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ECTestUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ItemPageUtils;
import com.yahoo.mobile.client.android.ecshopping.util.PreferenceUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ShpThemeManager;
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment;
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperProperty;
import com.yahoo.mobile.client.android.libs.planeswalker.core.PWECURLComposer;
import com.yahoo.mobile.client.android.monocle.MNCAppProperty;
import com.yahoo.mobile.client.android.monocle.criteria.MNCProperty;
import com.yahoo.mobile.client.android.monocle.fragment.MNCMerchantListFragment;
import com.yahoo.mobile.client.android.monocle.fragment.MNCSearchFragment;
import com.yahoo.mobile.client.android.monocle.imagesearch.MNCImageSearch;
import com.yahoo.mobile.client.android.monocle.model.MNCCampaign;
import com.yahoo.mobile.client.android.monocle.model.MNCProduct;
import com.yahoo.mobile.client.android.monocle.model.MNCPromotion;
import com.yahoo.mobile.client.android.monocle.model.MNCSeller;
import com.yahoo.mobile.client.android.monocle.model.MNCSmartCollectionPageData;
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerSearchConditionData;
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData;
import com.yahoo.mobile.client.android.monocle.view.utils.MNCOtherPageBundleHelper;
import com.yahoo.mobile.client.share.crashmanager.YCrashManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class SearchPerformListener implements MNCSearchFragment.IMNCSearchPerformListener, MNCMerchantListFragment.IMNCSearchPerformListener {
    /**
     * Held weakly so the listener does not keep a finished activity reachable. It stays null when
     * the constructor got a null activity, which isActivityValid treats as invalid.
     */
    private WeakReference<Activity> mActivityRef;
    /**
     * Forwarded unchanged to the product-list fragment built for a plain keyword search.
     */
    private final boolean mIsFromMainFragment;
    /**
     * Passed along when resolving the normal item page for a product.
     */
    private final ProductPageType mFromPageType;
    /**
     * Optional; null when built through the two-argument constructor, in which case
     * showAgeVerificationPage does nothing.
     */
    private final RestrictedActivityController mRestrictedActivityController;

    public SearchPerformListener(Activity activity, ProductPageType pageType) {
        this(activity, null, pageType, false);
    }

    public SearchPerformListener(Activity activity, RestrictedActivityController restrictedActivityController, ProductPageType pageType) {
        this(activity, restrictedActivityController, pageType, false);
    }

    /**
     * Both shorter constructors end here, passing false for isFromMainFragment; a null activity
     * leaves mActivityRef unset.
     */
    public SearchPerformListener(Activity activity, RestrictedActivityController restrictedActivityController, ProductPageType pageType, boolean isFromMainFragment) {
        if (activity != null) {
            this.mActivityRef = new WeakReference<>(activity);
        }
        this.mRestrictedActivityController = restrictedActivityController;
        this.mFromPageType = pageType;
        this.mIsFromMainFragment = isFromMainFragment;
    }

    /**
     * Casts the referent without checking it, so callers must pass isActivityValid first;
     * otherwise a null reference or another Activity subclass fails here.
     */
    protected ECShoppingActivity getActivity() {
        return (ECShoppingActivity) this.mActivityRef.get();
    }

    /**
     * True only when a reference exists, its activity has not been cleared, and that activity is
     * an ECShoppingActivity. Most navigation methods here guard on this before calling
     * getActivity.
     */
    protected boolean isActivityValid() {
        return (this.mActivityRef == null || this.mActivityRef.get() == null || !(this.mActivityRef.get() instanceof ECShoppingActivity)) ? false : true;
    }

    /**
     * Checks run in a fixed order. A debug test fragment wins over everything. A keyword that
     * could be a product id goes to the activity's id-validation task even when a seller is set.
     * Only then does the seller pick the page: none gives the product list, a shopping seller the
     * flagship store list, any other seller the store product list. These pushes pass 0, 0 for the
     * animations, unlike the item and merchant pages.
     */
    @Override
    public void showSearchPage(MNCSearchConditionData searchConditionData) {
        if (isActivityValid()) {
            String keyword = searchConditionData.getKeyword();
            ECFragment testFragment = ECTestUtils.searchForTest(keyword);
            if (testFragment != null) {
                getActivity().pushChildFragment(testFragment, 0, 0);
            } else if (ItemPageUtils.couldBeProductId(keyword)) {
                getActivity().startIsValidProductIdTask(searchConditionData);
            } else if (searchConditionData.getSeller() == null) {
                getActivity().pushChildFragment(MonocleProductListFragment.newInstance(searchConditionData, false, this.mIsFromMainFragment), "SRP_PRODUCT_LIST_FRAGMENT_TAG", 0, 0);
            } else if (searchConditionData.getSeller().isShopping()) {
                getActivity().pushChildFragment(ECFlagshipStoreProductListFragment.newInstance(searchConditionData, null), 0, 0);
            } else {
                getActivity().pushChildFragment(ESStoreProductListFragment.newInstance(null, searchConditionData), 0, 0);
            }
        }
    }

    /**
     * Always returns null. A product with no extra is treated as type 0 for the NSM check. NSM
     * products open ECNSMFragment; others open the normal item page for the id and mFromPageType.
     * When no fragment comes back, the product's item URL is handed to the activity as an external
     * link.
     */
    @Override
    public HashMap<String, Object> showProductItemPage(MNCProduct product) {
        if (isActivityValid()) {
            ECFragment itemFragment;
            if (ItemPageUtils.isNSM(product.getExtra() != null ? product.getExtra().getType() : 0)) {
                itemFragment = ECNSMFragment.newInstance(product.getId());
            } else {
                itemFragment = ItemPageUtils.getNormalItemPageByProductId(product.getId(), this.mFromPageType);
            }
            if (itemFragment != null) {
                getActivity().pushChildFragment(itemFragment, R.anim.shp_enter, R.anim.shp_exit);
            } else {
                getActivity().handleExternalLink(product.getItemUrl());
            }
        }
        return null;
    }

    @Override
    public void showPriceComparePage(@NonNull MNCPartnerSearchConditionData partnerSearchConditionData) {
    }

    /**
     * Runs as the subscriber of the brand-store lookup, after a thread hop. It therefore re-checks
     * that the activity is still valid and not finishing before pushing the flagship main page
     * built from the store's categoryId and moduleId.
     */
    private void pushFlagshipStoreFragment(ECBrandStore brandStore) throws Exception {
        if (!isActivityValid() || getActivity().isFinishing()) {
            return;
        }
        getActivity().pushChildFragment(ECFlagshipStoreMainFragment.newInstance(String.valueOf(brandStore.categoryId), brandStore.moduleId), R.anim.shp_enter, R.anim.shp_exit);
    }

    /**
     * A null merchant or an invalid activity does nothing. A merchant without an id is opened by
     * its URL. A shopping merchant needs its brand store looked up first. A SAS merchant opens its
     * store main page directly. A merchant that is none of these is ignored.
     */
    @Override
    public void showMerchantPage(MNCSeller merchant) {
        if (merchant != null) {
            if (!isActivityValid()) {
                return;
            }
            if (TextUtils.isEmpty(merchant.getId())) {
                getActivity().handleExternalLink(merchant.getUrl(), false, false);
            } else if (merchant.isShopping()) {
                // The id is parsed as an int inside the callable. A non-numeric id, a failed
                // query, or a null result (which RxJava 2's fromCallable reports as an error)
                // therefore ends in the logging handler instead of a push. The query runs on the
                // IO scheduler and the push on the main thread.
                Observable.fromCallable(() -> {
                    return ECBrandStoreDataManager.getInstance().queryBrandStore(2, Integer.parseInt(merchant.getId()));
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(brandStore -> {
                    pushFlagshipStoreFragment(brandStore);
                }, throwable -> YCrashManager.logHandledException(throwable));
            } else if (merchant.isSas()) {
                getActivity().pushChildFragment(ESStoreMainPageFragment.newInstance(merchant.getId()), R.anim.shp_enter, R.anim.shp_exit);
            }
        }
    }

    /**
     * Returns true only when it has handled the click itself. A Store product opens as a Store
     * item and an Auction product as a TwAuction item, but only if the environment has that member
     * property; Store is checked first. It needs any live Activity, not necessarily an
     * ECShoppingActivity.
     */
    @Override
    public boolean onInterceptCrossPropertyItemClicked(@NonNull MNCProduct product) {
        Activity activity = this.mActivityRef != null ? this.mActivityRef.get() : null;
        if (activity == null) {
            return false;
        }
        boolean isStoreProductId = product.getProperty() == MNCProperty.Store && ECSuperEnvironment.INSTANCE.hasMemberProperty(ECSuperProperty.Store.INSTANCE);
        boolean isAuctionProductId = product.getProperty() == MNCProperty.Auction && ECSuperEnvironment.INSTANCE.hasMemberProperty(ECSuperProperty.Auction.INSTANCE);
        PWECURLComposer.PWProperty superProperty = null;
        if (isStoreProductId) {
            superProperty = PWECURLComposer.PWProperty.Store;
        } else if (isAuctionProductId) {
            superProperty = PWECURLComposer.PWProperty.TwAuction;
        }
        if (superProperty != null) {
            String productUrl = PWECURLComposer.generateItemUrl(superProperty, product.getId());
            // The VIEW intent is limited to this app's own package, so the composed item URL is
            // resolved by an activity inside the app rather than offered to other apps.
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setPackage(activity.getPackageName());
            intent.setData(Uri.parse(productUrl));
            activity.startActivity(intent);
            return true;
        }
        return false;
    }

    @Override
    public boolean onInterceptCrossPropertyMoreClicked(@NonNull MNCSearchConditionData searchConditionData, @NonNull MNCAppProperty property) {
        return false;
    }

    /**
     * Always returns null. The bundle is wrapped to read its page type and the matching payload.
     * An IllegalStateException raised while reading or routing is logged and the request is
     * dropped. Page types not listed reach default and do nothing.
     */
    @Override
    public HashMap<String, Object> showOtherPage(Bundle bundle) {
        if (isActivityValid()) {
            try {
                MNCOtherPageBundleHelper helper = new MNCOtherPageBundleHelper(bundle);
                MNCSearchConditionData searchConditionData;
                switch (helper.getPageType()) {
                    case MerchantDdSeeMore:
                        searchConditionData = helper.getMerchantDdSeeMore().getConditionData();
                        SearchStoreCondition searchStoreCondition = new SearchStoreCondition();
                        searchStoreCondition.conditionData = searchConditionData;
                        MonocleMerchantListFragment fragment = MonocleMerchantListFragment.newInstance(searchStoreCondition);
                        getActivity().pushChildFragment(fragment, R.anim.shp_enter, R.anim.shp_exit);
                        break;
                    case RelatedStoreDd:
                        // Related-store and merchant entries reuse showMerchantPage, so they
                        // follow its rules for id, shopping and SAS sellers.
                        showMerchantPage(helper.getRelatedStoreDd().getSeller());
                        break;
                    case MerchantDd:
                        showMerchantPage(helper.getMerchantDd().getSeller());
                        break;
                    case CampaignDd:
                        searchConditionData = helper.getCampaignDd().getConditionData();
                        ArrayList<MNCCampaign> campaignList = helper.getCampaignDd().getCampaignList();
                        // Pushes the coupon page only when the condition carries a campaign and
                        // the campaign list has entries; otherwise nothing opens.
                        if (!(searchConditionData.getCampaign() == null || !ArrayUtils.isNotEmpty(campaignList))) {
                            getActivity().pushChildFragment(ECCouponApplyItemFragment.newInstance(searchConditionData, campaignList), R.anim.shp_enter, R.anim.shp_exit);
                        }
                        break;
                    case SmartCollectionDd:
                        MNCSmartCollectionPageData smartCollectionData = helper.getSmartCollectionDd().getPageData();
                        // For example, tags "a", theme "b" and keyword "c" give an https URL on
                        // WebConstants.HOST_SHOPPING_BASE_PC with path smartcollection and query
                        // tags=a&themes=b&p=c, which is opened as an external link.
                        String collectionUrl = new Uri.Builder().scheme("https").authority(WebConstants.HOST_SHOPPING_BASE_PC).path("smartcollection").appendQueryParameter("tags", smartCollectionData.getTags()).appendQueryParameter("themes", smartCollectionData.getTheme()).appendQueryParameter("p", smartCollectionData.getKeyword()).build().toString();
                        if (!TextUtils.isEmpty(collectionUrl)) {
                            getActivity().handleExternalLink(collectionUrl, false, false);
                        }
                        break;
                    case PromotionDd:
                        PromotionProductsFragment promotionFragment;
                        MNCPromotion promotion = helper.getPromotionDd().getPromotion();
                        // Activity type 2 with an id gives the BUY_FREE_ONE page, and type 3 with
                        // an id gives the MIP page. Any other type, or an empty id, leaves the
                        // fragment null. For example, type 3 with an empty id falls back to the
                        // promotion's URL, and nothing opens if that URL is empty too.
                        if (promotion.getActivityType() == 2 && !TextUtils.isEmpty(promotion.getId())) {
                            promotionFragment = PromotionProductsFragment.newInstance(PromotionProductsFragment.PageType.BUY_FREE_ONE, promotion.getId());
                        } else if (promotion.getActivityType() != 3 || TextUtils.isEmpty(promotion.getId())) {
                            promotionFragment = null;
                        } else {
                            promotionFragment = PromotionProductsFragment.newInstance(PromotionProductsFragment.PageType.MIP, promotion.getId());
                        }
                        if (promotionFragment != null) {
                            getActivity().pushChildFragment(promotionFragment, R.anim.shp_enter, R.anim.shp_exit);
                        } else if (!TextUtils.isEmpty(promotion.getUrl())) {
                            getActivity().handleExternalLink(promotion.getUrl(), false, false);
                        }
                        break;
                    case EventDd:
                        String eventUrl = helper.getEventDd().getEvent().getUrl();
                        if (!TextUtils.isEmpty(eventUrl)) {
                            getActivity().handleExternalLink(eventUrl, false, false);
                        }
                        break;
                    default:
                        break;
                }
            } catch (IllegalStateException exception) {
                YCrashManager.logHandledException(exception);
            }
        }
        return null;
    }

    @Override
    public void showAgeVerificationPage(@NonNull MNCSearchConditionData searchConditionData) {
        // Only instances built with a controller can launch age verification; unlike the other
        // pages, the activity is not checked here.
        if (this.mRestrictedActivityController != null) {
            this.mRestrictedActivityController.launch();
        }
    }

    @Override
    public void showImageSearchPage(@NonNull MNCSearchConditionData searchConditionData) {
        // Opens image search with the current theme resource. On the first use of the entry, the
        // clicked flag is set and the cue-shown flag is reset to false; later opens leave both
        // preferences alone.
        if (isActivityValid()) {
            MNCImageSearch.INSTANCE.open(getActivity(), ShpThemeManager.getThemeResId());
            if (!PreferenceUtils.isImageSearchEntranceClicked()) {
                PreferenceUtils.setImageSearchEntranceClicked(true);
                PreferenceUtils.setHaveImageSearchCueShown(false);
            }
        }
    }

    @Override
    public void notifySearchConditionChanged(MNCSearchConditionData searchConditionData) {
        // Nothing is recorded when the activity is missing or is not an ECShoppingActivity.
        if (isActivityValid()) {
            getActivity().setSearchCondition(searchConditionData);
        }
    }
}
