/*
 * Shows one check-in campaign, chosen by a data key passed in the arguments, as a two-column grid,
 * with recommended products and one action button. onCreate sets up the recommendation repository
 * and the subscription container, and onCreateView builds the list and the button.
 * onActivityCreated reads the key and loads the check-in data if the adapter is still empty, and
 * onViewCreated asks for up to eight recommended products. Load and check-in results both go to
 * mCheckInPoints, which decides what the adapter and the button show. A button tap signs the user
 * in, records a check-in, or opens the collect page.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.fragments;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecshopping.account.ECAccountUtils;
import com.yahoo.mobile.client.android.ecshopping.adapters.CheckInPointsAdapter;
import com.yahoo.mobile.client.android.ecshopping.constant.ECConstants;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.deputy.DealsApiParams;
import com.yahoo.mobile.client.android.ecshopping.models.sas.CheckInPoints;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECYouMightLikeProducts;
import com.yahoo.mobile.client.android.ecshopping.network.ECShoppingClient;
import com.yahoo.mobile.client.android.ecshopping.tracking.ECScreenParams;
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker;
import com.yahoo.mobile.client.android.ecshopping.ui.LoadingView;
import com.yahoo.mobile.client.android.ecshopping.ui.activity.ECShoppingActivity;
import com.yahoo.mobile.client.android.ecshopping.ui.discoverystream.repository.YouMayLikeRepository;
import com.yahoo.mobile.client.android.ecshopping.ui.discoverystream.repository.remote.YouMayLikeRemoteRepository;
import com.yahoo.mobile.client.android.ecshopping.uimodels.ProductPageType;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.android.ecshopping.util.FastClickUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ItemPageUtils;
import com.yahoo.mobile.client.android.monocle.model.MNCProduct;
import com.yahoo.mobile.client.share.crashmanager.YCrashManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class CheckInPointsFragment extends ECFragment implements CheckInPointsAdapter.OnCheckInPointsListener {

    /**
     * Bundle key for the data key: newInstance writes it, and onActivityCreated reads it back into
     * mDataKey.
     */
    private static final String ARG_DATA_KEY = "arg_data_key";

    /**
     * Passed as the item count in the DealsApiParams of the recommendation request.
     */
    private static final int RECOMMEND_PRODUCT_COUNT = 8;

    private String mDataKey;
    /**
     * Null means nothing is loaded, which hides the button container. Set by load and insert
     * results, and cleared by refreshCheckInPoints.
     */
    private CheckInPoints mCheckInPoints;
    private LoadingView mLoadingView;
    private RecyclerView mRecyclerView;
    private Button mCheckInButton;
    private View mButtonContainer;

    private CheckInPointsAdapter mCheckInPointsAdapter;
    /**
     * Holds the recommendation subscription. onDestroyView clears it so a new view can add a fresh
     * one in onViewCreated, and onDestroy disposes it for good.
     */
    private CompositeDisposable mCompositeDisposable;
    /**
     * The get and insert requests are tracked apart so each start method can cancel only its own
     * earlier request.
     */
    private Disposable mGetCheckInPointsDisposable;
    private Disposable mInsertCheckInPointsDisposable;

    private YouMayLikeRepository mRepository;

    /**
     * Call this function to get new Fragment object.
     *
     * @param dataKey Data key of the check-in points
     * @return new CheckInPointsFragment object
     */
    public static CheckInPointsFragment newInstance(final String dataKey) {
        // The data key goes into the argument bundle, so the framework keeps it when it recreates
        // the fragment.
        final CheckInPointsFragment fragment = new CheckInPointsFragment();

        Bundle bundle = new Bundle();
        bundle.putString(ARG_DATA_KEY,dataKey);
        fragment.setArguments(bundle);
        fragment.setHasTabBar(false);

        return fragment;
    }

    @Override
    public String getTitle() {
        return getString(R.string.shp_check_in_title);
    }

    @Override
    protected void logScreen() {
        YI13NTracker.logScreen(YI13NTracker.SCREENNAME_CHECKIN_COLLECTION, new ECScreenParams());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final Bundle bundle = getArguments();
        if (bundle != null) {
            mDataKey = bundle.getString(ARG_DATA_KEY);
        }

        // The adapter outlives view recreation because onCreateView reuses it, so data already
        // loaded is kept and not fetched again. onCreateView has run by now, so the adapter is not
        // null.
        if (mCheckInPointsAdapter.getItemCount() == 0) {
            refreshCheckInPoints();
        }
    }

    @Override
    public void onClickHeader(final String url) {
        // Ignores taps made after the fragment is no longer valid, and taps that FastClickUtils
        // treats as too quick.
        if (!isFragmentValid() || FastClickUtils.isFastClick()) {
            return;
        }

        // An empty or null URL does nothing.
        if (!TextUtils.isEmpty(url)) {
            final ECWebPageFragment fragment = ECWebPageFragment.newInstance(url);
            final ECShoppingActivity activity = (ECShoppingActivity) getActivity();
            activity.pushChildFragment(fragment, R.anim.shp_enter, R.anim.shp_exit);
        }
    }

    @Override
    public void onClickProduct(MNCProduct mncProduct) {
        if (!isFragmentValid() || FastClickUtils.isFastClick()) {
            return;
        }

        if (mncProduct == null) {
            return;
        }

        if (!(getActivity() instanceof ECShoppingActivity)) {
            return;
        }

        final ECShoppingActivity activity = (ECShoppingActivity) getActivity();

        ECFragment fragment;

        // A product with no extra gets type 0. The type picks between the NSM page and the normal
        // item page.
        final int productType = mncProduct.getExtra() == null ? 0 : mncProduct.getExtra().getType();
        if (ItemPageUtils.isNSM(productType)) {
            fragment = ECNSMFragment.newInstance(mncProduct.getId());
        } else {
            fragment = ItemPageUtils.getNormalItemPageByProductId(mncProduct.getId(), ProductPageType.GENERAL);
        }

        // When no item page fragment can be built for the id, the product's item URL is handed to
        // the activity as an external link.
        if (fragment != null) {
            activity.pushChildFragment(fragment, R.anim.shp_enter, R.anim.shp_exit);
        } else {
            activity.handleExternalLink(mncProduct.getItemUrl());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasSearchMenu(false);

        if (mRepository == null) {
            // Created only once per fragment instance and kept if onCreate runs again on the same
            // object.
            mRepository = new YouMayLikeRepository(new YouMayLikeRemoteRepository("cpYouMayLike"));
        }

        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.shp_fragment_check_in_points, container, false);

        mLoadingView = rootView.findViewById(R.id.loading_view);
        mLoadingView.setVisibility(View.INVISIBLE);

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.check_in_points_list);
        // A newly inflated RecyclerView has no adapter, so the single adapter instance is created
        // once and attached again to each new view.
        if (mRecyclerView.getAdapter() == null) {
            if (mCheckInPointsAdapter == null) {
                mCheckInPointsAdapter = new CheckInPointsAdapter();
            }
            mCheckInPointsAdapter.setCheckInPointsListener(this);
            mRecyclerView.setAdapter(mCheckInPointsAdapter);
        }

        // Two columns. Each item's width comes from the adapter's span size map, keyed by view
        // type. For example, a view type mapped to 2 fills a whole row, and one mapped to 1 takes
        // half of it.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (mCheckInPointsAdapter == null) {
                    return 0;
                }
                int adapterViewType = mCheckInPointsAdapter.getItemViewType(position);
                return mCheckInPointsAdapter.getSpanSizeMap().get(adapterViewType);
            }
        });
        // Caching span indexes works because span sizes depend only on view type. The decoration
        // below reads these indexes for every child.
        gridLayoutManager.getSpanSizeLookup().setSpanIndexCacheEnabled(true);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        // The decoration is added to each new RecyclerView, so it is never stacked on the same
        // view twice.
        mRecyclerView.addItemDecoration(new CheckInItemDecoration(getContext()));

        mButtonContainer = rootView.findViewById(R.id.check_in_button_container);
        mCheckInButton = (Button) rootView.findViewById(R.id.check_in_button);
        mCheckInButton.setOnClickListener(v -> onCheckInButtonClick(v));
        // Until data arrives, mCheckInPoints is null, so this hides the button container.
        updateCheckInButton();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops any load or check-in request still running, so no callback reaches a destroyed
        // fragment.
        cancelGetCheckInPoints();
        cancelInsertCheckInPoints();

        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
            mCompositeDisposable = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs on the IO scheduler and delivers on the main thread. Empty or missing product lists
        // are filtered out, so the adapter is updated only when there is at least one product.
        // Errors are only logged.
        mCompositeDisposable.add(mRepository.getYouMayLikeItems(new DealsApiParams(ECConstants.DealType.YOU_MAY_LIKE, "collection", 0, RECOMMEND_PRODUCT_COUNT))
                .filter(tileProducts -> ArrayUtils.getLengthSafe(tileProducts.product) > 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tileProducts -> onRecommendProductsLoaded(tileProducts), YCrashManager::logHandledException));
    }

    ////////// Private Methods //////////

    private void refreshCheckInPoints() {
        // Does nothing once the fragment is no longer valid.
        if (!isFragmentValid()) {
            return;
        }

        // Clears the old data first, so the list empties and the button hides while the new
        // request runs.
        mCheckInPoints = null;
        if (mCheckInPointsAdapter != null) {
            mCheckInPointsAdapter.setCheckInPoints(null);
        }

        updateCheckInButton();

        // Start Loading
        mLoadingView.setVisibility(View.VISIBLE);

        startGetCheckInPoints();
    }

    private void startGetCheckInPoints() {
        // Only one load request is in flight at a time. Without a data key, no request is sent.
        cancelGetCheckInPoints();

        if (mDataKey == null) {
            return;
        }

        // Results are handled on the main thread; errors are logged and end the loading state.
        mGetCheckInPointsDisposable = ECShoppingClient.getInstance().getCheckInPoints(mDataKey)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(checkInPoints -> onCheckInPointsLoaded(checkInPoints), throwable -> {
                    YCrashManager.logHandledException(throwable);
                    mLoadingView.setVisibility(View.INVISIBLE);
                    showNoResultView(true, R.string.shp_error_hint_no_internet, R.drawable.shp_ic_noitem);
                });
    }

    private void startInsertCheckInPoints() {
        cancelInsertCheckInPoints();

        if (mDataKey == null) {
            return;
        }

        // The result is handled on the main thread. On error, the button is recomputed from the
        // current mCheckInPoints, which undoes the disabling done in doCheckIn.
        mInsertCheckInPointsDisposable = ECShoppingClient.getInstance().insertCheckInPoints(mDataKey)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(checkInPoints -> onCheckInPointsInserted(checkInPoints), throwable -> {
                    YCrashManager.logHandledException(throwable);
                    updateCheckInButton();
                });
    }

    private void cancelGetCheckInPoints() {
        // Disposes only a live subscription, but clears the field in every case.
        if (mGetCheckInPointsDisposable != null && !mGetCheckInPointsDisposable.isDisposed()) {
            mGetCheckInPointsDisposable.dispose();
        }
        mGetCheckInPointsDisposable = null;
    }

    private void cancelInsertCheckInPoints() {
        if (mInsertCheckInPointsDisposable != null && !mInsertCheckInPointsDisposable.isDisposed()) {
            mInsertCheckInPointsDisposable.dispose();
        }
        mInsertCheckInPointsDisposable = null;
    }

    private void onCheckInButtonClick(final View view) {
        // Repeated quick taps are dropped, so a check-in is not sent twice.
        if (FastClickUtils.isFastClick()) {
            return;
        }

        doCheckIn();
    }

    private void doCheckIn() {
        // A signed-out user is sent to sign in. On success the whole page reloads; on failure
        // nothing happens.
        if (!ECAccountUtils.isLogin()) {
            // Ask the user to sign in
            ECAccountUtils.displaySignInActivity(getActivity(), new ECAccountUtils.OnAccountSignInResponse() {
                @Override
                public void onSignInSuccess() {
                    refreshCheckInPoints();
                }
                @Override
                public void onSignInFailure(int actionId) { }
            });
            return;
        }

        // With no data, or not yet ready to collect, a tap checks in. The button stays disabled
        // until an insert result changes the state or the insert fails.
        if (mCheckInPoints == null || !mCheckInPoints.isReadyForCollect()) {
            // Check in
            startInsertCheckInPoints();
            mCheckInButton.setEnabled(false);
            return;
        }

        // Open the collect page
        final ECWebPageFragment fragment = ECWebPageFragment.newInstance(mCheckInPoints.url);
        final ECShoppingActivity activity = (ECShoppingActivity) getActivity();
        if (activity != null) {
            activity.pushChildFragment(fragment, R.anim.shp_enter, R.anim.shp_exit);
        }
    }

    ////////// UI Methods //////////

    private void updateCheckInButton() {
        // Checks run in priority order: no data hides the button. When signed out, the button is
        // enabled with login text. When ready for collection, it is enabled with wording2. When
        // open for check-in, it is enabled with wording1. In any other case it is disabled with
        // wording1.
        if (mCheckInPoints == null) {
            mButtonContainer.setVisibility(View.GONE);
            return;
        }

        mButtonContainer.setVisibility(View.VISIBLE);

        if (!ECAccountUtils.isLogin()) {
            // Kept enabled so a tap reaches doCheckIn, which starts sign-in.
            mCheckInButton.setEnabled(true);
            mCheckInButton.setText(R.string.shp_check_in_on_login);
            return;
        }

        if (mCheckInPoints.isReadyForCollect()) {
            mCheckInButton.setEnabled(true);
            mCheckInButton.setText(mCheckInPoints.wording2);
            return;
        }

        if (mCheckInPoints.isOpenForCheckIn()) {
            mCheckInButton.setEnabled(true);
            mCheckInButton.setText(mCheckInPoints.wording1);
            return;
        }

        mCheckInButton.setEnabled(false);
        mCheckInButton.setText(mCheckInPoints.wording1);
    }

    ////////// Rx-related Methods //////////

    private void onCheckInPointsLoaded(final CheckInPoints checkInPoints) throws Exception {
        // Stop Loading
        mLoadingView.setVisibility(View.INVISIBLE);

        // NOT_FOUND is stored but shows the no-result view instead. The adapter and the button are
        // left alone, so the button stays hidden from the earlier refresh.
        mCheckInPoints = checkInPoints;
        if (CheckInPoints.NOT_FOUND.equals(checkInPoints)) {
            showNoResultView(true, R.string.shp_error_hint_no_internet, R.drawable.shp_ic_noitem);
            return;
        }

        mCheckInPointsAdapter.setCheckInPoints(mCheckInPoints);
        updateCheckInButton();
    }

    private void onCheckInPointsInserted(final CheckInPoints checkInPoints) throws Exception {
        // Only an already-checked-in or ready-for-collect result replaces the state. Any other
        // result changes nothing, and the button stays disabled as doCheckIn left it.
        if (checkInPoints.isAlreadyCheckedIn() || checkInPoints.isReadyForCollect()) {
            mCheckInPoints = checkInPoints;
            mCheckInPointsAdapter.setCheckInPoints(checkInPoints);
            updateCheckInButton();
        }
    }

    private void onRecommendProductsLoaded(final ECYouMightLikeProducts tileProducts) throws Exception {
        // Called only with a product list that is not empty, because onViewCreated filters the
        // others out.
        mCheckInPointsAdapter.setRecommendProducts(tileProducts.product);
    }

    /**
     * Spaces out the grid items that do not fill a whole row. Items on the outer side get edge
     * padding, and neighbouring items share half the column spacing each. Every such item gets the
     * same bottom spacing.
     */
    private static class CheckInItemDecoration extends RecyclerView.ItemDecoration {

        private final int mColSpacing;
        private final int mRowSpacing;
        private final int mEdgePadding;

        /**
         * -1 means the span count has not been read yet. It is read from the layout manager on the
         * first call and then cached.
         */
        private int mSpanCount = -1;

        CheckInItemDecoration(Context context) {
            mColSpacing = context.getResources().getDimensionPixelOffset(R.dimen.shp_common_margin_xs);
            mRowSpacing = context.getResources().getDimensionPixelOffset(R.dimen.shp_common_margin_xs);
            mEdgePadding = context.getResources().getDimensionPixelOffset(R.dimen.shp_common_margin_s);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            if (!(parent.getLayoutManager() instanceof GridLayoutManager)) {
                return;
            }

            final GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
            if (mSpanCount == -1) {
                mSpanCount = layoutManager.getSpanCount();
            }
            final int position = parent.getChildAdapterPosition(view);
            final int spanSize = layoutManager.getSpanSizeLookup().getSpanSize(position);

            // Don't apply margin for full-width items
            if (spanSize == mSpanCount) {
                return;
            }

            // Example with span count 2, column spacing 8 px and edge padding 16 px: the item at
            // index 0 gets left 16 and right 4, and the item at index 1 gets left 4 and right 16.
            // The two touching sides add up to the full 8 px gap.
            final int spanIndex = layoutManager.getSpanSizeLookup().getSpanIndex(position, mSpanCount);
            if (spanIndex == 0) {
                outRect.left = mEdgePadding;
            }

            // This check and the next are opposites, so the right side gets either the edge
            // padding or half the column spacing, never both.
            if (spanIndex + spanSize == mSpanCount) {
                outRect.right = mEdgePadding;
            }

            if (spanIndex + spanSize != mSpanCount) {
                outRect.right = mColSpacing / 2;
            }

            if (spanIndex != 0) {
                outRect.left = mColSpacing / 2;
            }

            // Top is always zero
            outRect.top = 0;

            // Row spacing is fixed
            outRect.bottom = mRowSpacing;
            return;
        }
    }
}
