/*
 * Shows the products a single coupon applies to by hosting a search-results fragment, scoped to
 * the coupon's campaign, inside this fragment's container. It is built either from a full coupon,
 * which is converted to a UI item up front, or from a coupon id plus an optional code. In the id
 * case, onActivityCreated starts a network fetch and runs the same setup when the fetch succeeds.
 * Both paths end in updateApplyItem, which either reuses a child search fragment restored by the
 * fragment manager or creates, configures and adds a new one. The restricted-content controller
 * and the search fragment reference are shared, so unlocking restricted content refreshes the
 * results in place.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.couponlist;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.listener.SearchPerformListener;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECCoupon;
import com.yahoo.mobile.client.android.ecshopping.tracking.CouponApplyItemTracker;
import com.yahoo.mobile.client.android.ecshopping.tracking.ECFlurryParams;
import com.yahoo.mobile.client.android.ecshopping.tracking.ECScreenParams;
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker;
import com.yahoo.mobile.client.android.ecshopping.ui.couponlist.viewmodel.AcquireCouponViewModel;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.r18.RestrictedActivityController;
import com.yahoo.mobile.client.android.ecshopping.uimodels.AcquireCouponItem;
import com.yahoo.mobile.client.android.ecshopping.uimodels.ProductPageType;
import com.yahoo.mobile.client.android.monocle.fragment.MNCSearchFragment;
import com.yahoo.mobile.client.android.monocle.fragment.MNCSrpDefaultTracker;
import com.yahoo.mobile.client.android.monocle.fragment.utils.IMNCSearchExtListener;
import com.yahoo.mobile.client.android.monocle.model.MNCCampaign;
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;

import java.lang.ref.WeakReference;

public class ECCouponApplySingleItemFragment extends ECFragment {

    /**
     * Argument keys: ARG_COUPON is set when the fragment is built from a full coupon, and
     * ARG_COUPON_ID with ARG_SW_CODE when it is built from an id.
     */
    public static final String ARG_COUPON_ID = "coupon_id";
    public static final String ARG_SW_CODE = "sw_code";
    private static final String ARG_COUPON = "coupon";
    /**
     * Its callback reaches onRestrictedUnlockChanged, and this same controller is handed to both
     * SearchPerformListener instances this fragment creates.
     */
    private final RestrictedActivityController mRestrictedActivityController = new RestrictedActivityController(
            this, this::onRestrictedUnlockChanged);
    /**
     * Set from the arguments in onCreate or by a successful fetch; it stays null until one of
     * these happens, which getTitle and onActivityCreated check.
     */
    private AcquireCouponItem mCoupon;
    private String mCouponId;
    private String mSwCode;
    /**
     * Built once and kept, so the campaign is attached only on the first call to
     * generateConditionData.
     */
    private MNCSearchConditionData mConditionData;
    /**
     * Null until updateApplyItem finds a restored child or creates one; once it is set,
     * updateApplyItem does nothing more and back presses are forwarded to it.
     */
    private MNCSearchFragment mSearchFragment;
    private TextView mCouponAvailableHint;
    /**
     * Handle of the running coupon fetch; it is disposed before a new fetch starts and in
     * onDestroy.
     */
    private Disposable mFetchCouponDisposable;

    /**
     * Acts only on an unlock (true) once the search fragment exists, clearing the mask on the live
     * search condition and reloading; a lock, or a callback before the search fragment exists,
     * changes nothing.
     */
    private void onRestrictedUnlockChanged(Boolean shouldUnlockRestricted) {
        if (mSearchFragment != null && shouldUnlockRestricted) {
            // Unlock Restricted products
            mSearchFragment.getSearchCondition().getUiSpec().setShowRestrictedMask(false);
            mSearchFragment.refreshForConditionChanged();
        }
    }

    /**
     * Later calls ignore the arguments and only reapply the UI settings: hide the category bar,
     * filter bar and display switcher, and turn off the condition's own i13n logging.
     */
    private MNCSearchConditionData generateConditionData(String campaignId, String campaignTitle) {
        if (mConditionData == null) {
            mConditionData = new MNCSearchConditionData();

            MNCCampaign campaign = new MNCCampaign.Builder().setId(campaignId).setTitle(campaignTitle).build();
            mConditionData.setCampaign(campaign);
        }
        mConditionData.getUiSpec().setShowCategorySelectorBar(false);
        mConditionData.getUiSpec().setShowFilterBar(false);
        mConditionData.getUiSpec().setShowDisplaySwitcher(false);
        mConditionData.getUiSpec().setShouldLogI13n(false);
        return mConditionData;
    }

    /**
     * Reads mCoupon without a null check; it is only reached from updateApplyItem, which is always
     * called with fields of a non-null mCoupon.
     */
    private void logScreenViewEvent() {
        ECFlurryParams params = new ECScreenParams()
                .contentId(mCoupon.campaignId)
                .contentName(mCoupon.title)
                .searchKeyword(getSearchKeywordY13NText());
        YI13NTracker.logScreen(YI13NTracker.SCREENNAME_COUPON_APPLY_ITEM, params);
    }

    private String getSearchKeywordY13NText() {
        return "mycoupon";
    }

    /**
     * Create a ECCouponApplySingleItemFragment.
     *
     * @param coupon coupon
     * @return A new instance of fragment ECCouponApplySingleItemFragment.
     */
    public static ECCouponApplySingleItemFragment newInstance(@NonNull ECCoupon coupon) {
        // The coupon is converted to a parcelable UI item with the application context, so
        // onCreate can read it straight from the arguments.
        Bundle args = new Bundle();
        AcquireCouponItem couponItem = AcquireCouponItem.from(ECShoppingApplication.getContext(), coupon);
        args.putParcelable(ARG_COUPON, couponItem);
        ECCouponApplySingleItemFragment fragment = new ECCouponApplySingleItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Create a ECCouponApplySingleItemFragment.
     *
     * @param couponId coupon id
     * @return A new instance of fragment ECCouponApplySingleItemFragment.
     */
    public static ECCouponApplySingleItemFragment newInstance(@NonNull String couponId) {
        return newInstance(couponId, null);
    }

    /**
     * Stores only the id and optional code; because ARG_COUPON is absent, onActivityCreated will
     * fetch the coupon.
     */
    public static ECCouponApplySingleItemFragment newInstance(@NonNull String couponId, @Nullable String swCode) {
        Bundle args = new Bundle();
        args.putString(ARG_COUPON_ID, couponId);
        args.putString(ARG_SW_CODE, swCode);
        ECCouponApplySingleItemFragment fragment = new ECCouponApplySingleItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Does nothing before onCreateView has set the hint view; otherwise it shows the message and
     * hides the view when the message is null or empty.
     */
    private void setCouponAvailableHintState(AcquireCouponItem coupon) {
        if (null != mCouponAvailableHint) {
            mCouponAvailableHint.setText(coupon.couponAvailableMsg);
            mCouponAvailableHint.setVisibility(TextUtils.isEmpty(coupon.couponAvailableMsg) ? View.GONE : View.VISIBLE);
        }
    }

    private void startFetchCoupon(@NonNull String couponId, @Nullable String swCode) {
        // Cancels any earlier fetch so only the latest result reaches the UI.
        stopFetchCoupon();

        AcquireCouponViewModel acquireCouponViewModel = new AcquireCouponViewModel();
        // Results are observed on the main thread because onSuccess touches views and the child
        // fragment manager.
        mFetchCouponDisposable = acquireCouponViewModel.getCoupon(couponId, swCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<AcquireCouponItem>() {
                    @Override
                    public void onSuccess(AcquireCouponItem coupon) {
                        // Repeats what onCreate does for a coupon from the arguments, then runs
                        // the same hint and search setup as onActivityCreated and updates the
                        // title.
                        mCoupon = coupon;
                        mCoupon.setAcquired();
                        mCoupon.setAvailableMessage(getContext());
                        setCouponAvailableHintState(mCoupon);
                        updateApplyItem(mCoupon.campaignId, mCoupon.title);
                        setTitle(mCoupon.title);
                    }

                    @Override
                    public void onError(Throwable error) {
                        // Failures are only logged: mCoupon stays null, so getTitle returns "" and
                        // no search fragment is added.
                        Log.e("ECCouponApplySingleItem", "Failed to fetch coupon " + couponId, error);
                    }
                });
    }

    private void stopFetchCoupon() {
        // Does nothing when no fetch was started or the fetch has already been disposed.
        if (null != mFetchCouponDisposable && !mFetchCouponDisposable.isDisposed()) {
            mFetchCouponDisposable.dispose();
        }
    }

    private void updateApplyItem(String campaignId, String campaignTitle) {
        // An empty or null campaign id leaves the container empty, since there is no campaign to
        // scope the search to.
        if (TextUtils.isEmpty(campaignId)) {
            return;
        }
        // Once a search fragment is held, later calls are ignored, so a second fetch result does
        // not replace the results already shown.
        if (mSearchFragment == null) {
            // After recreation, the child fragment manager may already hold the search fragment.
            // Listeners and tracker are set on it again instead of adding a second child, and this
            // path returns before the screen view is logged.
            Fragment restored = getChildFragmentManager().findFragmentById(R.id.apply_item_container);
            if (restored instanceof MNCSearchFragment) {
                mSearchFragment = (MNCSearchFragment) restored;
                mSearchFragment.setSearchPerformListener(new SearchPerformListener(getActivity(), mRestrictedActivityController, ProductPageType.COUPON_APPLY_ITEM));
                mSearchFragment.setSearchExtListener(new SearchExtListener(this));
                mSearchFragment.setTracker(new CouponApplyItemTracker(new MNCSrpDefaultTracker(mSearchFragment)));
                return;
            }
            MNCSearchConditionData data = generateConditionData(campaignId, campaignTitle);
            data.getUiSpec().setCustomCategoryStyle(null);
            // The mask is shown unless restricted content is already unlocked; a later unlock
            // clears it through onRestrictedUnlockChanged.
            data.getUiSpec().setShowRestrictedMask(!RestrictedActivityController.isUnlockedRestrictedContent());
            mSearchFragment = MNCSearchFragment.newInstance(data);

            mSearchFragment.setSearchPerformListener(new SearchPerformListener(getActivity(), mRestrictedActivityController, ProductPageType.COUPON_APPLY_ITEM));
            mSearchFragment.setSearchExtListener(new SearchExtListener(this));

            mSearchFragment.setTracker(new CouponApplyItemTracker(new MNCSrpDefaultTracker(mSearchFragment)));

            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.apply_item_container, mSearchFragment);
            // commitAllowingStateLoss lets the add go through even after state has been saved,
            // which matters because this can run from the asynchronous fetch callback.
            transaction.commitAllowingStateLoss();

            logScreenViewEvent();
        }
    }

    @Override
    public String getTitle() {
        // Empty until a coupon is known, for example while an id-only fetch is still running.
        return mCoupon != null ? mCoupon.title : "";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A coupon from the arguments is shown at once; with only an id, the fetch is started;
        // with neither, the container stays empty.
        if (mCoupon != null) {
            setCouponAvailableHintState(mCoupon);
            updateApplyItem(mCoupon.campaignId, mCoupon.title);
        } else if (mCouponId != null) {
            startFetchCoupon(mCouponId, mSwCode);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Once the search fragment exists, it gets the back press first.
        return mSearchFragment != null ? mSearchFragment.onBackPressed() : super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasSearchMenu(false);

        Bundle args = getArguments();
        if (args != null) {
            // The two newInstance variants store different keys, so from these factories only one
            // of mCoupon and mCouponId is non-null.
            mCoupon = args.getParcelable(ARG_COUPON);
            if (null != mCoupon) {
                mCoupon.setAcquired();
                mCoupon.setAvailableMessage(getContext());
            }
            mCouponId = args.getString(ARG_COUPON_ID);
            mSwCode = args.getString(ARG_SW_CODE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shp_fragment_coupon_apply_single_item, container, false);
        mCouponAvailableHint = view.findViewById(R.id.coupon_available_hint);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing here keeps onSuccess from running against a destroyed fragment.
        stopFetchCoupon();
    }

    /**
     * Holds the fragment only weakly, so a search fragment keeping this listener does not keep the
     * coupon fragment alive.
     */
    private static class SearchExtListener implements IMNCSearchExtListener {
        private WeakReference<ECCouponApplySingleItemFragment> fragmentRef;

        public SearchExtListener(ECCouponApplySingleItemFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onItemClicked(View view, Object item, int i) {

        }

        @Override
        public void onItemDisplay(View itemView, Object item, int itemPosition) {

        }

        @Override
        public void onDataReload(MNCSearchConditionData m, String s) {

        }
    }
}
