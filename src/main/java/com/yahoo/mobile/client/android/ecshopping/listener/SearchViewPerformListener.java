/*
 * Decides where a search or a tapped search-view item should go, leaving the actual navigation to
 * subclasses through the abstract handle and pushFragment methods. showSearchPage follows the same
 * order as SearchPerformListener.showSearchPage: test fragment, then product-id keyword, then
 * seller. It reports a "search" shortcut use after any branch. showCustomPage dispatches on the
 * runtime type of the tapped object. Taps on shopping-store sellers look up the brand store off
 * the main thread before pushing the flagship page.
 */
package com.yahoo.mobile.client.android.ecshopping.listener;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECBrandStore;
import com.yahoo.mobile.client.android.ecshopping.search.CouponApplyItemConditionData;
import com.yahoo.mobile.client.android.ecshopping.search.SearchStoreCondition;
import com.yahoo.mobile.client.android.ecshopping.sql.ECBrandStoreDataManager;
import com.yahoo.mobile.client.android.ecshopping.ui.flagship.ECFlagshipStoreMainFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ESStoreMainPageFragment;
import com.yahoo.mobile.client.android.ecshopping.util.ECTestUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ItemPageUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ShortCutCompat;
import com.yahoo.mobile.client.android.monocle.model.MNCSeller;
import com.yahoo.mobile.client.android.monocle.model.MNCSmartSearchAssistPromotion;
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData;
import com.yahoo.mobile.client.android.monocle.view.MNCSearchView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public abstract class SearchViewPerformListener implements MNCSearchView.IMNCSearchPerformListener {
    public abstract void handleCouponApplyItem(@NonNull CouponApplyItemConditionData couponApplyItemConditionData);

    /**
     * Every call in this class passes false for both booleans.
     */
    public abstract void handleExternalLink(@NonNull String link, boolean linkOption, boolean extraOption);

    public abstract void handleNormalSearch(@NonNull MNCSearchConditionData searchConditionData);

    public abstract void handleProductIdSearch(@NonNull MNCSearchConditionData searchConditionData);

    public abstract void handleSearchInFlagship(@NonNull MNCSearchConditionData searchConditionData);

    public abstract void handleSearchInStore(@NonNull MNCSearchConditionData searchConditionData);

    public abstract void handleStoreSearch(@NonNull SearchStoreCondition searchStoreCondition);

    public abstract void pushFragment(@NonNull ECFragment fragment, int enterAnim, int exitAnim);

    /**
     * The shortcut report sits after the if chain, so it runs for every branch, including the test
     * fragment.
     */
    @Override
    public void showSearchPage(@NonNull MNCSearchConditionData searchConditionData) {
        ECFragment testFragment = ECTestUtils.searchForTest(searchConditionData.getKeyword());
        if (testFragment != null) {
            pushFragment(testFragment, R.anim.shp_enter, R.anim.shp_exit);
        } else if (ItemPageUtils.couldBeProductId(searchConditionData.getKeyword())) {
            handleProductIdSearch(searchConditionData);
        } else if (searchConditionData.getSeller() == null) {
            handleNormalSearch(searchConditionData);
        } else if (searchConditionData.getSeller().isShopping()) {
            handleSearchInFlagship(searchConditionData);
        } else {
            handleSearchInStore(searchConditionData);
        }
        ShortCutCompat.reportShortcutUsed("search");
    }

    /**
     * Called from the brand-store subscriber on the main thread; the flagship main page is keyed
     * by the store's categoryId and moduleId.
     */
    private void pushFlagshipStoreFragment(ECBrandStore brandStore) throws Exception {
        pushFragment(ECFlagshipStoreMainFragment.newInstance(String.valueOf(brandStore.categoryId), brandStore.moduleId), R.anim.shp_enter, R.anim.shp_exit);
    }

    /**
     * Objects of any type not checked below are ignored.
     */
    @Override
    public void showCustomPage(@NonNull Object object) {
        boolean isAssistPromotion;
        if (object instanceof MNCSeller) {
            MNCSeller seller = (MNCSeller) object;
            String id = seller.getId();
            // A seller missing either an id or a property is opened by its URL. A seller with both
            // is routed as shopping, then as SAS, and is ignored if it is neither.
            if (TextUtils.isEmpty(id) || seller.getProperty() == null) {
                handleExternalLink(seller.getUrl(), false, false);
            } else if (seller.isShopping()) {
                final String finalId = id;
                // The lookup runs on the IO scheduler and the push on the main thread. The error
                // handler is empty, so a non-numeric id, a failed query or a null store leaves the
                // screen unchanged and nothing is logged.
                Observable.fromCallable(() -> {
                    return ECBrandStoreDataManager.getInstance().queryBrandStore(2, Integer.parseInt(finalId));
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((brandStore) -> {
                    pushFlagshipStoreFragment(brandStore);
                }, (throwable) -> {
                });
            } else if (seller.isSas()) {
                pushFragment(ESStoreMainPageFragment.newInstance(id), R.anim.shp_enter, R.anim.shp_exit);
            }
        } else if (object instanceof CouponApplyItemConditionData) {
            handleCouponApplyItem((CouponApplyItemConditionData) object);
        } else if (object instanceof SearchStoreCondition) {
            handleStoreSearch((SearchStoreCondition) object);
        } else {
            isAssistPromotion = object instanceof MNCSmartSearchAssistPromotion;
            if (isAssistPromotion) {
                // The link is followed only when it is non-null and non-empty.
                String link = ((MNCSmartSearchAssistPromotion) object).getLink();
                if (link != null && !link.isEmpty()) {
                    handleExternalLink(link, false, false);
                }
            }
        }

    }
}
