/*
 * Shows the product grid of one promotion bundle, fetched by the promotion id passed to
 * newInstance, and lets the user pick products up to the bundle rule's amount limit and then add
 * the whole pick to the cart. Loading starts in onViewCreated and ends in onProductLoaded, which
 * stores the bundle in mNsmInfo and builds the adapter. The adapter calls back through
 * NSMListListener methods such as onAddButtonClicked. Picks are kept in NSMViewModel, whose
 * LiveData drives updateFooter. Checkout runs from onCheckoutClicked through addItemsToCart to
 * addToCart, and RxJava subscriptions live in mCompositeDisposable.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.fragments;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.appindexing.Action;
import com.google.firebase.appindexing.FirebaseAppIndex;
import com.google.firebase.appindexing.FirebaseUserActions;
import com.google.firebase.appindexing.Indexable;
import com.google.firebase.appindexing.builders.DigitalDocumentBuilder;
import com.google.firebase.appindexing.builders.Indexables;
import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication;
import com.yahoo.mobile.client.android.ecshopping.account.ECAccountUtils;
import com.yahoo.mobile.client.android.ecshopping.adapters.NSMListEndlessAdapter;
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.GridSpanSizeLookup;
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.OnRefreshCompletedListener;
import com.yahoo.mobile.client.android.ecshopping.constant.ECConstants;
import com.yahoo.mobile.client.android.ecshopping.constant.WebConstants;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.deputy.CriteriaOutcome;
import com.yahoo.mobile.client.android.ecshopping.listener.NSMListListener;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.AddToCartRequest;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.AddToCartResult;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECError;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECImages;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECProduct;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECProductCouponList;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECProductDetails;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECProductExtra;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECSelectedPromotionProduct;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.Product;
import com.yahoo.mobile.client.android.ecshopping.util.NumberUtils;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ProductPromotion;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionRule;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionRuleType;
import com.yahoo.mobile.client.android.ecshopping.network.ECShoppingClient;
import com.yahoo.mobile.client.android.ecshopping.tracking.ECFlurryParams;
import com.yahoo.mobile.client.android.ecshopping.tracking.ECScreenParams;
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker;
import com.yahoo.mobile.client.android.ecshopping.ui.ECRecyclerView;
import com.yahoo.mobile.client.android.ecshopping.ui.ECSwipeRefreshLayout;
import com.yahoo.mobile.client.android.ecshopping.ui.activity.ECShoppingActivity;
import com.yahoo.mobile.client.android.ecshopping.ui.bottomsheet.SpecChooserBottomSheetDialogBuilder;
import com.yahoo.mobile.client.android.ecshopping.ui.specchooser.OnSpecChooserClickListener;
import com.yahoo.mobile.client.android.ecshopping.ui.specchooser.SpecChooserConfig;
import com.yahoo.mobile.client.android.ecshopping.ui.specchooser.SpecChooserResult;
import com.yahoo.mobile.client.android.ecshopping.ui.specchooser.SpecChooserResultLegacy;
import com.yahoo.mobile.client.android.ecshopping.uimodels.ProductPageType;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.android.ecshopping.util.FastClickUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ShareManager;
import com.yahoo.mobile.client.android.ecshopping.util.StringUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils;
import com.yahoo.mobile.client.android.ecshopping.viewmodel.NSMViewModel;
import com.yahoo.mobile.client.share.logging.Log;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class ECNSMFragment extends ECFragment
        implements SwipeRefreshLayout.OnRefreshListener, NSMListListener {

    private static final String TAG = ECNSMFragment.class.getSimpleName();

    /**
     * Argument key that newInstance writes and onCreate reads back into mPromotionId.
     */
    public static final String ARG_PROMOTION_ID = "promotionId";

    /**
     * Stays null when the fragment has no arguments, and is then passed as is to
     * getProductBundles.
     */
    private String mPromotionId;

    private ECRecyclerView mRecyclerView;
    private View mNoResultView;
    private ViewGroup mInfoFooter;
    /**
     * Null until the first bundle loads. Several handlers treat null as "no data yet" and return
     * early or act as if nothing is selected.
     */
    private NSMListEndlessAdapter mProductAdapter;
    /**
     * The loaded bundle, null before onProductLoaded runs. Most click handlers, logging and footer
     * code return early while it is null.
     */
    private Product mNsmInfo;
    /**
     * Holds the last bottom sheet shown so hideBottomSheetDialog can dismiss it from callbacks,
     * onDestroyView or the close button.
     */
    private Dialog mBottomSheetDialog;

    /**
     * The current bundle load. It is also added to mCompositeDisposable, so either
     * cancelProductDisposable or the composite can stop it.
     */
    private Disposable mProductDisposable;
    /**
     * Holds the load and add-to-cart subscriptions. onDestroyView clears it, which disposes them
     * but leaves it usable for a new view, and onDestroy disposes it for good.
     */
    private CompositeDisposable mCompositeDisposable;
    private ECSwipeRefreshLayout mPullToRefreshView;
    /**
     * The fulfil and not-fulfil strings and the four hint patterns are read once in onCreate.
     * updateFooter formats the hints with a quantity or a price.
     */
    private String mNSMCriteriaFulfillString;
    private String mNSMCriteriaNotFulfillString;
    private String mNSMCriteriaFulfillHintQuantity;
    private String mNSMCriteriaFulfillHintMoney;
    private String mNSMCriteriaNotFulfillHintQuantity;
    private String mNSMCriteriaNotFulfillHintMoney;
    private NSMViewModel mViewModel;

    /**
     * Passed to each new adapter in setupAdapter so the pull-to-refresh spinner stops once the
     * adapter reports that refreshData finished.
     */
    private final OnRefreshCompletedListener mOnRefreshCompleted = new OnRefreshCompletedListener() {
        @Override
        public void onRefreshCompleted() {
            mPullToRefreshView.setRefreshing(false);
        }
    };

    /**
     * Builds the fragment with the promotion id in its arguments and with the tab bar turned off.
     */
    public static ECNSMFragment newInstance(String promotionId) {
        final ECNSMFragment fragment = new ECNSMFragment();
        final Bundle args = new Bundle();

        args.putString(ARG_PROMOTION_ID, promotionId);
        fragment.setArguments(args);
        // hide tab bar in product page.
        fragment.setHasTabBar(false);
        return fragment;
    }

    /**
     * Does nothing before the bundle loads. It is called from enableFooter, so it runs on each
     * footer update and not only once.
     */
    @Override protected void logScreen() {
        if (mNsmInfo == null) {
            return;
        }

        YI13NTracker.logScreen(
                YI13NTracker.SCREENNAME_ITEM_MAIN,
                new ECScreenParams(mNsmInfo.title, mNsmInfo.id,
                        "nsm",
                        ProductPageType.SURPRISE_DEALS.getName())
                        .contentId(mNsmInfo.id)
                        .contentName(mNsmInfo.title)
                        .contentType("nsm"));

        // Indexes the bundle as a document and starts a ViewAction, which onDestroy ends.
        // getIndexable and getAction return null if building them throws a NullPointerException.
        FirebaseAppIndex.getInstance().update(getIndexable(mNsmInfo));
        FirebaseUserActions.getInstance().start(getAction(mNsmInfo, "ViewAction"));
    }

    /**
     * The button's selected state gives the direction of the toggle. Selecting goes through the
     * limit check, then either adds directly or opens the spec chooser. Deselecting removes the
     * product at once.
     */
    @Override
    public void onAddButtonClicked(final View item, final ImageView button, final ECProduct product) {
        if (!button.isSelected()) {
            // Checked before anything else, so when the pick is already full only the prompt
            // dialog appears.
            if (showPromptDialogIfSelectionExcessLimit()) {
                return;
            }

            ECProductExtra extra = product.extra;
            // A product with extra data but no spec, or an empty sub-product list, needs no choice
            // and is added with a null spec list. A product whose extra is null falls through to
            // the chooser.
            if (extra != null && (extra.spec == null || extra.spec.subProduct.size() <= 0)) {
                handleProductSelectionChanged(item, button, product, null, true);
                return;
            }

            // Debounces only the opening of the chooser, not the direct add above.
            if (FastClickUtils.isFastClick()) {
                return;
            }

            // Shipping is turned off here because shipping is chosen later, at checkout, in
            // addItemsToCart.
            SpecChooserConfig config = new SpecChooserConfig.Builder(product).setShippingEnabled(false).build();
            showSpecChooser(config, new OnSpecChooserClickListener() {
                @Override
                public void onAllSpecPageClick(@NonNull SpecChooserResult result) {
                    hideBottomSheetDialog();
                    SpecChooserResultLegacy resultLegacy = SpecChooserResultLegacy.from(result, product.id);
                    List<Integer> specList = resultLegacy.createSpecList();
                    // The dialog is already hidden, so an empty spec list just leaves the product
                    // unselected.
                    if (ArrayUtils.isEmpty(specList)) {
                        return;
                    }
                    handleProductSelectionChanged(item, button, product, specList, true);
                    if (mNsmInfo != null) {
                        YI13NTracker.logEvent("nsm_confirm_click",
                                new ECFlurryParams()
                                        .contentId(mNsmInfo.id)
                                        .contentName(mNsmInfo.title));
                    }
                }

                @Override
                public void onReplenishNotifyPageClick(@NonNull SpecChooserResult result) {
                    // NOOP.
                }
            });
        } else {
            // Removing needs no limit check and no chooser.
            handleProductSelectionChanged(item, button, product, null, false);
        }
    }

    /**
     * The adapter asks this when binding, so selection state comes from the ViewModel and not from
     * the row views.
     */
    @Override
    public boolean isProductSelected(ECProduct product) {
        return mViewModel.isSelected(product);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            mPromotionId = args.getString(ARG_PROMOTION_ID);
        }
        // Disable search bar in Product List page.
        setHasSearchMenu(false);

        setHasOptionsMenu(true);

        mNSMCriteriaFulfillString = getString(R.string.shp_promotion_criteria_fulfilled);
        mNSMCriteriaNotFulfillString = getString(R.string.shp_promotion_criteria_not_fulfilled);
        mNSMCriteriaFulfillHintMoney = getString(R.string.shp_promotion_criteria_fulfilled_more_money);
        mNSMCriteriaNotFulfillHintMoney = getString(R.string.shp_promotion_criteria_not_fulfilled_more_money);
        mNSMCriteriaFulfillHintQuantity = getString(R.string.shp_promotion_criteria_fulfilled_more_item);
        mNSMCriteriaNotFulfillHintQuantity = getString(R.string.shp_promotion_criteria_not_fulfilled_more_item);

        // Scoped to this fragment, so the selection survives view recreation and configuration
        // changes.
        mViewModel = new ViewModelProvider(this).get(NSMViewModel.class);

        mCompositeDisposable = new CompositeDisposable();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.shp_menu_share, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.shp_fragment_nsm_productlist, container, false);
        // The no-result view is preset to the "promotion ended" text and stays hidden until
        // enableFooter finds the bundle's end time has passed.
        mNoResultView = v.findViewById(R.id.no_result_view);
        ((TextView) mNoResultView.findViewById(R.id.no_result_text)).setText(R.string.shp_promotion_ended);
        ((ImageView) mNoResultView.findViewById(R.id.no_result_img)).setImageResource(R.drawable.shp_ic_noitem);
        mPullToRefreshView = (ECSwipeRefreshLayout) v.findViewById(R.id.refresh_layout);
        mPullToRefreshView.setNoResultView(mNoResultView);
        mRecyclerView = v.findViewById(R.id.product_list);
        mInfoFooter = v.findViewById(R.id.nsm_footer);
        // The checkout button is wired here once per view, and onCheckoutClicked does the login
        // and data checks.
        mInfoFooter.findViewById(R.id.nsm_checkout_button)
                .setOnClickListener(this::onCheckoutClicked);
        mPullToRefreshView.setOnRefreshListener(this);
        // Hidden until the bundle loads and enableFooter decides which of the list and this view
        // to show.
        mNoResultView.setVisibility(View.GONE);
        return v;
    }

    /**
     * Disposes every subscription, ends the ViewAction started in logScreen, and detaches
     * listeners and the adapter before the fragment goes away.
     */
    @Override
    public void onDestroy() {
        if (mProductAdapter != null) {
            mProductAdapter = null;
        }
        mCompositeDisposable.dispose();

        if (mNsmInfo != null) {
            FirebaseUserActions.getInstance().end(getAction(mNsmInfo, "ViewAction"));
        }
        cancelProductDisposable();
        mPullToRefreshView.setOnRefreshListener(null);
        mRecyclerView.setAdapter(null);
        super.onDestroy();
    }

    /**
     * Dismisses an open spec chooser and stops work tied to the view, so no callback touches views
     * that are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hideBottomSheetDialog();
        cancelProductDisposable();
        mPullToRefreshView.setOnRefreshListener(null);
        mCompositeDisposable.clear();
    }

    /**
     * Opens the bundle's product-details web page, built by formatting the bundle id into the
     * details URL pattern.
     */
    @Override
    public void onDetailViewClicked() {
        if (mNsmInfo == null) {
            return;
        }

        ECWebPageFragment f = ECWebPageFragment.newInstanceWithTitle(
                String.format(WebConstants.URL_FORMAT_PRODUCT_DETAILS, mNsmInfo.id),
                getResources().getString(R.string.shp_product_item_product_details));
        ((ECShoppingActivity) getActivity()).pushChildFragment(f, R.anim.shp_enter, R.anim.shp_exit);
    }

    /**
     * Only ECProductDetails carries a url. substring(1) drops its first character before appending
     * it to the base, so "/abc" becomes base plus "abc".
     */
    @Override
    public void onImageViewClicked(ECProduct product) {
        if (!(product instanceof ECProductDetails)) {
            return;
        }

        ECWebPageFragment f = ECWebPageFragment.newInstanceWithTitle(
                WebConstants.URL_SHOPPING_BASE + ((ECProductDetails) product).url.substring(1),
                getResources().getString(R.string.shp_product_item_product_details));
        ((ECShoppingActivity) getActivity()).pushChildFragment(f, R.anim.shp_enter, R.anim.shp_exit);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Items other than share return false so other menu handlers can take them.
        if (id != R.id.mi_share)
            return false;

        // The share click is consumed even before data loads, but nothing is shared.
        if (mNsmInfo == null) {
            return true;
        }

        String link = String.format(WebConstants.URL_FORMAT_SHOPPING_NSM, mNsmInfo.id);
        String shareText = !TextUtils.isEmpty(mNsmInfo.title) ? String.format("%1$s\n%2$s", mNsmInfo.title, link) : link;
        ShareManager.shareToGeneric(requireContext(), shareText);
        FirebaseUserActions.getInstance().end(getAction(mNsmInfo, "ShareAction"));
        return true;
    }

    /**
     * Opens the promotion list with the default coupons and every promotion whose type is not 4.
     * Those type-4 promotions are the ones getNsmPromotionRule searches.
     */
    @Override
    public void onPromotionViewClicked(ECProductCouponList productCouponList) {
        if (productCouponList == null) {
            return;
        }

        if (mNsmInfo == null) {
            return;
        }

        // The title is passed through StringUtils.fromHtml so markup in it does not reach the list
        // screen as raw text.
        ECPromotionListFragment promotionFragment = new ECPromotionListFragment.Builder()
                .setProductId(mNsmInfo.id)
                .setProductName(StringUtils.fromHtml(mNsmInfo.title).toString())
                .setCoupons(productCouponList.getDefaultCouponList())
                .setPromotions(mNsmInfo.promotions
                        .stream()
                        .filter(promotion -> promotion.type != 4)
                        .collect(Collectors.toList()))
                .build();
        ((ECShoppingActivity) getActivity()).pushChildFragment(
                promotionFragment, R.anim.shp_enter, R.anim.shp_exit);
    }

    /**
     * Pull-to-refresh handler. Completion is reported back through mOnRefreshCompleted.
     */
    @Override
    public void onRefresh() {
        // Rebinds the first row before the adapter reloads its data.
        if (mProductAdapter != null) {
            mProductAdapter.notifyItemChanged(0);
            mProductAdapter.refreshData();
        }
    }

    /**
     * The selection observer and the first load both start here, so they are tied to the current
     * view.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Uses the view lifecycle, so footer updates stop when the view is destroyed, and each
        // selection change reruns updateFooter.
        mViewModel.getSelectedLiveData().observe(getViewLifecycleOwner(), this::onSelectionChanged);
        getProductDetailsInfo();
        // When the view is recreated with the fragment's earlier bundle still held, the footer is
        // redrawn from it before the new load returns.
        if (mNsmInfo != null) {
            updateFooter();
        }
    }

    @Override
    public void scrollToTop() {
        mRecyclerView.smoothScrollToPosition(0);
    }

    /**
     * Returns an empty string until the bundle and its title exist.
     */
    @Override
    public String getTitle() {
        return mNsmInfo != null && mNsmInfo.title != null ? mNsmInfo.title : "";
    }

    /**
     * Validates data, selection and delivery types. A single delivery type goes straight to
     * addToCart; several open a shipping-only chooser first.
     */
    private void addItemsToCart() {
        if (mNsmInfo == null) {
            ViewUtils.showFujiToast(getActivity().getString(R.string.shp_error_hint_no_product_info),
                    1, 2000);
            return;
        }

        // A missing adapter counts the same as an empty selection and shows the "spec not chosen"
        // toast.
        if (mProductAdapter == null
                || ArrayUtils.isEmpty(mViewModel.getSelectedProducts())) {
            ViewUtils.showFujiToast(getActivity().getString(R.string.shp_error_hint_spec_not_choosen),
                    1, 2000);
            return;
        }

        // Without any delivery type the action is only logged and the user sees nothing.
        if (!mNsmInfo.hasDeliveryTypes()) {
            Log.e(TAG, "[AddToCart][NSM] No shipping method!");
            return;
        }

        // The chooser needs an ECProduct, so one is built from the bundle's title, price, first
        // image size and delivery types only to drive the shipping choice.
        if (mNsmInfo.availableDeliveryTypes.size() > 1) {
            ECProduct product = new ECProduct();
            product.title = mNsmInfo.title;
            // A price that does not parse becomes 0 and does not throw.
            product.currentPrice = NumberUtils.parseWithDefault(mNsmInfo.currentPrice, 0);
            if (ArrayUtils.isNotEmpty(mNsmInfo.images) && ArrayUtils.isNotEmpty(mNsmInfo.images.get(0))) {
                product.images = new ECImages();
                product.images.image = new ArrayList<>();
                ECImages.Image image = new ECImages.Image();
                image.dimens = mNsmInfo.images.get(0);
                product.images.image.add(image);
            }
            product.shippings = mNsmInfo.availableDeliveryTypes;

            SpecChooserConfig config =
                    new SpecChooserConfig.Builder(product).setShippingEnabled(true).build();

            showSpecChooser(config, new OnSpecChooserClickListener() {
                @Override
                public void onAllSpecPageClick(@NonNull SpecChooserResult result) {
                    hideBottomSheetDialog();
                    addToCart(result.createShippingId(), mNsmInfo.id, mViewModel.getSelectedProducts());
                }

                @Override
                public void onReplenishNotifyPageClick(@NonNull SpecChooserResult result) {
                    // NOOP.
                }
            });
        } else {
            // The single delivery type's string id is parsed into the int shipping id that
            // addToCart needs.
            addToCart(Integer.parseInt(mNsmInfo.availableDeliveryTypes.get(0).getId()),
                    mNsmInfo.id,
                    mViewModel.getSelectedProducts());
        }
    }

    /**
     * Sends the bundle id and selected products as one request. The result is handled on the main
     * thread, and the subscription sits in the composite so view or fragment teardown stops it.
     */
    private void addToCart(int shippingId,
                           String nsmId,
                           List<ECSelectedPromotionProduct> selectedProducts) {
        AddToCartRequest request = AddToCartRequest.fromNsm(nsmId, selectedProducts);
        mCompositeDisposable.add(ECShoppingClient.getInstance().addToCart(shippingId, request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> handleAddToCartResult(shippingId, result),
                        this::handleAddToCartError));
    }

    /**
     * Safe to call repeatedly, because it disposes only a live subscription and always nulls the
     * field.
     */
    private void cancelProductDisposable() {
        if (mProductDisposable != null && !mProductDisposable.isDisposed()) {
            mProductDisposable.dispose();
        }
        mProductDisposable = null;
    }

    /**
     * Shows the list and footer while the bundle runs, or the "promotion ended" view once the
     * current time reaches endTs, then logs the screen. For example, with endTs at 1000 ms and now
     * at 1000 ms, the bundle counts as ended.
     */
    private void enableFooter() {
        if (mNsmInfo == null) {
            return;
        }

        if (System.currentTimeMillis() >= mNsmInfo.endTs.getTime()) {
            mRecyclerView.setVisibility(View.GONE);
            mInfoFooter.setVisibility(View.GONE);
            mNoResultView.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mInfoFooter.setVisibility(View.VISIBLE);
            mNoResultView.setVisibility(View.GONE);
        }
        mInfoFooter.setClickable(true);

        logScreen();
    }

    /**
     * Cancels any earlier load first so only one is outstanding, fetches on the IO scheduler and
     * delivers on the main thread.
     */
    private void getProductDetailsInfo() {
        cancelProductDisposable();
        // Failures are only logged, so the list and footer stay as they were.
        mProductDisposable = ECShoppingClient.getInstance().getProductBundles(mPromotionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onProductLoaded,
                        throwable -> Log.e(TAG, "[NSM] Failed to load product bundles: " + throwable));
        mCompositeDisposable.add(mProductDisposable);
    }

    /**
     * Passing null makes onAddToCartFail show the generic no-internet message for any thrown
     * error.
     */
    private void handleAddToCartError(Throwable e) throws Exception {
        onAddToCartFail(null);
    }

    /**
     * A server reply that is not ok is shown as the first error body's message, and an ok reply
     * opens the cart for the shipping id used.
     */
    private void handleAddToCartResult(int selectedShippingId,
                                       @NonNull AddToCartResult addToCartResult) throws Exception {
        if (addToCartResult.isOk()) {
            onAddToCartSuccess(selectedShippingId);
        } else {
            onAddToCartFail(addToCartResult);
        }
    }

    /**
     * Ignored until the adapter exists. It updates the ViewModel first, which triggers the footer
     * through LiveData, then the row's button state.
     */
    private void handleProductSelectionChanged(View item,
                                               ImageView button,
                                               ECProduct product,
                                               List<Integer> specList,
                                               boolean selected) {
        if (mProductAdapter == null) {
            return;
        }

        if (selected) {
            mViewModel.addSelectedProduct(product, specList);
        } else {
            mViewModel.removeSelectedProduct(product);
        }

        mProductAdapter.setItemSelected(item, button, selected);
    }

    /**
     * Builds a Firebase user action of the given type whose object is the bundle title and its
     * share URL. A NullPointerException while building yields null.
     */
    @Nullable
    private Action getAction(@NonNull Product nsm, @NonNull String type) {
        Action result = null;
        try {
            String url = String.format(WebConstants.URL_FORMAT_SHOPPING_NSM, nsm.id);
            result = new Action.Builder(type)
                    .setObject(nsm.title, url)
                    .build();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return result;
    }

    private void hideBottomSheetDialog() {
        if (mBottomSheetDialog != null) {
            mBottomSheetDialog.dismiss();
        }
    }

    /**
     * Builds the bundle's index entry from title and URL, adding the description only when it is
     * non-empty. A NullPointerException yields null.
     */
    @Nullable
    private Indexable getIndexable(@NonNull Product nsm) {
        Indexable result = null;
        try {
            DigitalDocumentBuilder builder = Indexables.noteDigitalDocumentBuilder()
                    .setName(nsm.title)
                    .setUrl(String.format(WebConstants.URL_FORMAT_SHOPPING_NSM, nsm.id));
            if (!TextUtils.isEmpty(nsm.description)) {
                builder.setText(nsm.description);
            }

            result = builder.build();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns null when the bundle has no promotions or no NSM rule. Otherwise it counts the
     * selected entries, and the bundle is fulfilled only when that count equals amountLimit
     * exactly.
     */
    private CriteriaOutcome getCheckPromotionCriteriaOutcome(@NonNull Product nsm,
                                                             @NonNull List<ECSelectedPromotionProduct> selectedProducts) {
        if (ArrayUtils.isEmpty(nsm.promotions)) {
            return null;
        }

        PromotionRule nsmPromotionRule = getNsmPromotionRule(nsm);
        if (nsmPromotionRule == null) {
            return null;
        }

        CriteriaOutcome result = new CriteriaOutcome();
        result.totalItems = selectedProducts.size();
        // Add-to-cart is allowed once at least one product is picked. moreToFulfillMoney is not
        // set in this method.
        result.shouldEnableAddToCart = result.totalItems > 0;
        result.isFulfillCriteria = (result.totalItems == nsmPromotionRule.amountLimit);

        if (!result.isFulfillCriteria) {
            // For example, with a limit of 3 and 1 product picked, totalItems is 1, the rule is
            // not fulfilled, and 2 more are needed.
            result.moreToFulfillQuantity = nsmPromotionRule.amountLimit - result.totalItems;
        }

        return result;
    }

    /**
     * Returns the rule of the first type-4 promotion whose rule type is NSM, skipping other types,
     * or null when none matches.
     */
    private PromotionRule getNsmPromotionRule(@NonNull Product nsm) {
        for (ProductPromotion promotion: nsm.promotions) {
            if (promotion.type != 4) {
                continue;
            }

            if (promotion.rule != null && promotion.rule.type == PromotionRuleType.NSM) {
                return promotion.rule;
            }
        }

        return null;
    }

    /**
     * Maps the first error body's code to a cart message. In builds where isDebugOrDogfood is
     * true, the raw code and message are shown instead.
     */
    private void onAddToCartFail(@Nullable AddToCartResult result) {
        String errMsg;
        if (result != null && result.hasError()) {
            AddToCartResult.Error.Body firstError = result.error.bodies.get(0);
            errMsg = getString(ECError.getErrorMsg(ECError.Category.CART, firstError.code));
            if (ECShoppingApplication.isDebugOrDogfood()) {
                errMsg = firstError.code + ": " + firstError.message + ")";
            }
        } else {
            errMsg = getString(R.string.shp_error_hint_no_internet);
        }

        ViewUtils.showFujiToast(errMsg, 1, 2000);
    }

    /**
     * Opens the cart of the type derived from the shipping id, clears the selection (which redraws
     * the footer through LiveData), and ends an AddAction.
     */
    private void onAddToCartSuccess(int shippingId) {
        ECCartFragment f = ECCartFragment.newInstance(ECConstants.CartType.getCartTypeFromShippingId(shippingId));
        if (getActivity() instanceof ECShoppingActivity) {
            ((ECShoppingActivity) getActivity()).pushChildFragment(f, R.anim.shp_enter, R.anim.shp_exit);
        }

        if (mProductAdapter != null) {
            mViewModel.clearSelectedProducts();
        }

        if (mNsmInfo != null) {
            FirebaseUserActions.getInstance().end(getAction(mNsmInfo, "AddAction"));
        }
    }

    /**
     * Sends a user who is not logged in to sign-in without keeping the request, so they must press
     * checkout again afterwards.
     */
    private void onCheckoutClicked(View vw) {
        if (mNsmInfo == null) {
            return;
        }

        if (!ECAccountUtils.isLogin()) {
            ECAccountUtils.displaySignInActivity(getActivity());
            return;
        }
        addItemsToCart();
    }

    private void onCloseSpecChooserClicked(View view) {
        hideBottomSheetDialog();
    }

    /**
     * The order matters: the adapter and title need mNsmInfo set, and the footer needs the bundle
     * data.
     */
    private void onProductLoaded(Product nsm) throws Exception {
        mNsmInfo = nsm;
        setupAdapter();

        // Update title after we have data
        setTitle(getTitle());
        updateFooter();
    }

    /**
     * The list passed in is ignored, because updateFooter reads the selection from the ViewModel
     * again.
     */
    private void onSelectionChanged(List products) {
        updateFooter();
    }

    /**
     * Binds a fresh adapter to the current bundle and lays the grid out in two columns. The span
     * lookup gets sizes 2 and 1 registered, and the spacing decoration and refresh listener are
     * attached.
     */
    private void setupAdapter() {
        if (mNsmInfo == null) {
            return;
        }

        if (mProductAdapter == null) {
            mProductAdapter = new NSMListEndlessAdapter(mNsmInfo, this);
        }

        mProductAdapter = new NSMListEndlessAdapter(mNsmInfo, this);
        mRecyclerView.setAdapter(mProductAdapter);
        mProductAdapter.setOnRefreshCompletedListener(mOnRefreshCompleted);
        // Two spans per row. A size-2 entry takes the full width and a size-1 entry takes one
        // column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        GridSpanSizeLookup gridSpanSizeLookup = new GridSpanSizeLookup(
                mProductAdapter,
                gridLayoutManager.getSpanCount());

        gridSpanSizeLookup.setSpanSize(0, 2);
        gridSpanSizeLookup.setSpanSize(1, 1);
        gridLayoutManager.setSpanSizeLookup(gridSpanSizeLookup);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.addItemDecoration(new CellItemDecoration());
        mPullToRefreshView.setOnRefreshListener(this);
    }

    /**
     * Returns true and shows a prompt when the number picked already equals the rule's
     * amountLimit. With a limit of 2 and 2 picked, adding a third is refused. Returns false
     * whenever data, adapter, selection or rule is missing.
     */
    private boolean showPromptDialogIfSelectionExcessLimit() {
        if (mNsmInfo == null
                || mProductAdapter == null
                || mViewModel.getSelectedProducts() == null) {
            return false;
        }

        PromotionRule rule = getNsmPromotionRule(mNsmInfo);
        if (rule == null) {
            return false;
        }

        if (mViewModel.getSelectedProducts().size() == rule.amountLimit) {
            String title = getString(R.string.shp_nsm_selection_excess_limit_title);
            String content = getString(R.string.shp_nsm_selection_excess_limit_content);
            ECGeneralSimpleDialogFragment f =
                    ECGeneralSimpleDialogFragment.newInstanceWithSingleBtn(title, content);
            f.show(getFragmentManager(), "ECGeneralSimpleDialogFragment");
            return true;
        }

        return false;
    }

    /**
     * Does nothing without a config or once detached from a context. Otherwise it keeps the dialog
     * in mBottomSheetDialog so callbacks and the close button can dismiss it.
     */
    private void showSpecChooser(@Nullable SpecChooserConfig config,
                                 @NonNull OnSpecChooserClickListener listener) {
        if (config == null || getContext() == null) {
            return;
        }


        mBottomSheetDialog = new SpecChooserBottomSheetDialogBuilder(getContext())
                .setSpecChooserConfig(config)
                .setSpecChooserClickListener(listener)
                .setCloseClickListener(v -> this.onCloseSpecChooserClicked(v))
                .build();
        mBottomSheetDialog.show();
    }

    /**
     * Refreshes visibility first, then sets the checkout button and info text from the criteria
     * outcome. Nothing below runs when the bundle has no NSM rule.
     */
    private void updateFooter() {
        enableFooter();
        if (mNsmInfo == null) {
            return;
        }
        // A missing adapter or selection is treated as an empty list, so the no-product branch is
        // taken.
        CriteriaOutcome outcome = getCheckPromotionCriteriaOutcome(mNsmInfo, mProductAdapter == null ? new ArrayList<>() : (mViewModel.getSelectedProducts() == null) ? new ArrayList<>() : mViewModel.getSelectedProducts());
        if (outcome == null) {
            return;
        }
        View checkoutBtn = mInfoFooter.findViewById(R.id.nsm_checkout_button);
        // The button is enabled only when no more items are needed. With a limit of 3 and 1
        // picked, moreToFulfillQuantity is 2 and the button stays off.
        checkoutBtn.setEnabled(outcome.moreToFulfillQuantity == 0);
        // The text starts with the fulfilled or not-fulfilled string, and a hint may be appended.
        // For example, 1 of 3 gives the not-fulfilled string plus the quantity hint formatted with
        // 2.
        if (outcome.totalItems > 0) {
            String text = outcome.isFulfillCriteria ? mNSMCriteriaFulfillString : mNSMCriteriaNotFulfillString;
            // A quantity hint takes precedence. The money hint is used only when no items are
            // needed and a money shortfall exists.
            if (outcome.moreToFulfillQuantity > 0) {
                if (outcome.isFulfillCriteria) {
                    text += String.format(mNSMCriteriaFulfillHintQuantity, outcome.moreToFulfillQuantity);
                } else {
                    text += String.format(mNSMCriteriaNotFulfillHintQuantity, outcome.moreToFulfillQuantity);
                }
            } else if (outcome.moreToFulfillMoney > 0) {
                if (outcome.isFulfillCriteria) {
                    // Casting to int drops any fraction of the money shortfall before it is
                    // formatted as a price.
                    text += String.format(
                            mNSMCriteriaFulfillHintMoney,
                            StringUtils.getPrice((int) outcome.moreToFulfillMoney));
                } else {
                    text += String.format(
                            mNSMCriteriaNotFulfillHintMoney,
                            StringUtils.getPrice((int) outcome.moreToFulfillMoney));
                }
            }

            TextView infoView = mInfoFooter.findViewById(R.id.nsm_checkout_info);
            infoView.setText(text);
            infoView.setVisibility(View.VISIBLE);
        } else {
            // With nothing picked, the info text asks the user to choose products and checkout
            // stays disabled.
            TextView infoView = mInfoFooter.findViewById(R.id.nsm_checkout_info);
            infoView.setText(R.string.shp_promotion_select_no_product);
            checkoutBtn.setEnabled(false);
        }
    }

    /**
     * Spaces grid cells so the outer edges get a full gap and the gap between columns adds up to
     * one full gap. With a 12dp gap, the left column gets 12 left and 6 right, and the right
     * column gets 6 left and 12 right.
     */
    private static class CellItemDecoration extends RecyclerView.ItemDecoration {
        private int dividerHeight = ViewUtils.dpToPx(12);

        @Override
        public void getItemOffsets(Rect outRect,
                                   View view,
                                   RecyclerView parent,
                                   RecyclerView.State state) {
            GridLayoutManager.LayoutParams lp =
                    (GridLayoutManager.LayoutParams) view.getLayoutParams();
            // The span index comes from the layout's own params, so the cast relies on the
            // RecyclerView using the GridLayoutManager from setupAdapter.
            int spanIndex = lp.getSpanIndex();

            if (spanIndex == 0) {
                outRect.left = outRect.right = dividerHeight;
                outRect.right /= 2;
            }

            if (spanIndex == 1) {
                outRect.left = outRect.right = dividerHeight;
                outRect.left /= 2;
            }

            // Every cell, including full-width rows, gets the full gap below it. The halving above
            // is integer division, so an odd pixel gap loses one pixel.
            outRect.bottom = dividerHeight;
        }
    }
}
