/*
 * Shows a product's detail page as HTML in the inherited web page view, using HTML passed in the
 * arguments or HTML built from data fetched for the product id. The Builder fills the argument
 * Bundle, onCreate reads property and seller back, and onActivityCreated calls loadData only when
 * no HTML was supplied. loadData picks one of three fetch paths by the kind of id. Each path
 * replaces an error with an empty result, and its load method turns the result into HTML for
 * showWebPage. As a sub-fragment, it leaves action bar, title, spinner and search updates to the
 * host.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.yahoo.mobile.client.android.ecshopping.adapters.ActionBarSpinnerAdapter;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.html.StaticTemplateGenerator;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.DetailDescription;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.Product;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionDetail;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionProducts;
import com.yahoo.mobile.client.android.ecshopping.models.store.ESProductDetails;
import com.yahoo.mobile.client.android.ecshopping.network.ECShoppingClient;
import com.yahoo.mobile.client.android.ecshopping.network.ECStoreClient;
import com.yahoo.mobile.client.android.ecshopping.tracking.ECScreenParams;
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker;
import com.yahoo.mobile.client.android.ecshopping.util.ItemPageUtils;
import com.yahoo.mobile.client.android.monocle.uimodel.MNCConditionData;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public class ProductDetailsFragment extends ECWebPageFragment {

    /**
     * Key for the product name in the arguments; setProductName writes it and logScreen reads it.
     */
    @VisibleForTesting
    public static final String ARG_PRODUCT_NAME = "prodcut_name";

    /**
     * Holds the fetch subscriptions; loadData creates it on first use, it is cleared when the view
     * goes and disposed when the fragment is destroyed.
     */
    private CompositeDisposable mCompositeDisposable;

    /**
     * Tracking values sent by logScreen; the Builder turns a missing value into "na".
     */
    private String mProperty;
    private String mSeller;

    /**
     * Renders only when the product has an available detail description; otherwise the page is
     * left as it is.
     */
    private void loadShoppingDetailContent(Product product) throws Exception {
        DetailDescription details = product.detailDescription;
        if (details != null && details.isAvailable()) {
            String html = StaticTemplateGenerator.getShoppingDetailPageTemplate(product);
            loadContent(html);
        }
    }

    /**
     * Runs both combo requests and zips their results into one HTML string. On error the detail
     * falls back to an empty PromotionDetail and the product list to PromotionProducts.NOT_FOUND,
     * so one failing request does not end the stream.
     */
    private Observable<String> getComboProductDetails(String productId) {
        return Single.zip(ECShoppingClient.getInstance().getComboPackDetail(productId, true, null)
                        .onErrorReturnItem(new PromotionDetail()),
                ECShoppingClient.getInstance().getComboPackProducts(productId, true, null)
                        .onErrorReturnItem(PromotionProducts.NOT_FOUND),
                StaticTemplateGenerator::getComboPackDetailPageTemplate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .toObservable();
    }

    /**
     * Work runs on the io scheduler and results arrive on the main thread, where the load method
     * touches the view. An error becomes an empty Product, so the subscriber gets a value rather
     * than an error.
     */
    private Observable<Product> getShoppingProductDetails(String productId) {
        return ECShoppingClient.getInstance().getProductRawHtml(productId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturnItem(new Product())
                .toObservable();
    }

    private Observable<ESProductDetails> getStoreProductDetails(String productId) {
        return ECStoreClient.getInstance().getProductDetails(productId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturnItem(new ESProductDetails())
                .toObservable();
    }

    /**
     * Renders only when the product reports details; the same check applies to the empty object
     * substituted on error.
     */
    private void loadStoreDetailContent(ESProductDetails product) throws Exception {
        if (product.hasDetails()) {
            String html = StaticTemplateGenerator.getStoreDetailPageTemplate(product);
            loadContent(html);
        }
    }

    private void loadComboDetailContent(String html) throws Exception {
        loadContent(html);
    }

    /**
     * Puts the HTML under the key that onActivityCreated checks, then shows the page; null or
     * empty HTML is ignored. getArguments is non-null here because loadData runs only with
     * arguments. The HTML stays in the arguments, so after recreation onActivityCreated finds it
     * and does not fetch again.
     */
    private void loadContent(String html) {
        if (!TextUtils.isEmpty(html)) {

            getArguments().putString(
                    "arg_plain_html_raw_data", html);
            showWebPage(getArguments());
        }
    }

    /**
     * Needs a product id in the arguments. The kind checks run in the order shopping, store,
     * combo, so an id that matches several kinds takes the first; an id that matches none loads
     * nothing.
     */
    private void loadData() {
        if (getArguments() != null && getArguments().getString("arg_product_id") != null) {

            if (mCompositeDisposable == null) {
                mCompositeDisposable = new CompositeDisposable();
            }

            String productId = getArguments().getString("arg_product_id");

            if (ItemPageUtils.isShoppingProductId(productId)) {
                mCompositeDisposable.add(getShoppingProductDetails(productId)
                        .subscribe(this::loadShoppingDetailContent));
            } else if (ItemPageUtils.isStoreProductId(productId)) {
                mCompositeDisposable.add(getStoreProductDetails(productId)
                        .subscribe(this::loadStoreDetailContent));
            } else if (ItemPageUtils.isComboPackProductId(productId)) {
                // The combo requests get the id without its first character; for example, "C123"
                // is requested as "123".
                productId = productId.substring(1);
                mCompositeDisposable.add(getComboProductDetails(productId)
                        .subscribe(html -> loadComboDetailContent(html)));
            }
        }
    }

    @Override
    public String getTitle() {
        return getResources().getString(R.string.shp_product_item_product_details);
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    protected void logScreen() {
        // A seller equal to "shopping_combo", in any letter case, selects the combo pack screen;
        // anything else, including "na" or null, selects item details. Name and id become "na"
        // only when there are no arguments at all; a missing key still gives null.
        final YI13NTracker.ScreenName screenName = "shopping_combo".equalsIgnoreCase(mSeller)
                ? YI13NTracker.SCREENNAME_ITEM_DETAILS_COMBOPACK
                : YI13NTracker.SCREENNAME_ITEM_DETAILS;

        YI13NTracker.logScreen(screenName, new ECScreenParams(
                getArguments() != null ? getArguments().getString(ARG_PRODUCT_NAME) : "na",
                getArguments() != null ? getArguments().getString("arg_product_id") : "na", null, null)
                .property(mProperty)
                .seller(mSeller));
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Fetches only when no HTML is in the arguments, so HTML from setHtmlContent or from an
        // earlier load skips the network calls.
        final String data = getArguments() != null
                ? getArguments().getString("arg_plain_html_raw_data") : null;
        if (TextUtils.isEmpty(data)) {
            loadData();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasSearchMenu(false);
        mTitle = getTitle();
        if (getArguments() != null) {
            // The arguments outlive these fields when the fragment is recreated; the current field
            // values are the defaults for absent keys.
            mProperty = getArguments().getString("arg_property", mProperty);
            mSeller = getArguments().getString("arg_seller", mSeller);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Relies on the superclass's onCreateView having set mWebView. Pages get a wide viewport
        // and are zoomed out to fit, with pinch zoom but no on-screen zoom buttons.
        WebSettings settings = mWebView.getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only clears, so the same container can take new subscriptions if the view is created
        // again while the fragment lives.
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }

    /**
     * As a sub-fragment this override and the next four do nothing, leaving the host's search box,
     * search condition, spinner, title and action bar as they are.
     */
    @Override
    protected void setHasSearchBox(final boolean hasSearchBox) {
        if (isSubFragment()) {
            return;
        }
        super.setHasSearchBox(hasSearchBox);
    }

    @Override
    public void setSearchCondition(MNCConditionData condition) {
        if (isSubFragment()) {
            return;
        }
        super.setSearchCondition(condition);
    }

    @Override
    protected void setSpinner(ActionBarSpinnerAdapter adapter, int position, AdapterView.OnItemSelectedListener listener) {
        if (isSubFragment()) {
            return;
        }
        super.setSpinner(adapter, position, listener);
    }

    @Override
    protected void setTitle(String title) {
        if (isSubFragment()) {
            return;
        }
        super.setTitle(title);
    }

    @Override
    protected void updateActionBar() {
        if (isSubFragment()) {
            return;
        }
        super.updateActionBar();
    }

    /**
     * Collects the product id and extras into one argument Bundle; property and seller are held
     * apart until build.
     */
    public static class Builder {

        private boolean isSubFragment = false;

        private Bundle args = new Bundle();

        private String property;

        private String seller;

        public Builder(@NonNull String productId) {
            args.putString("arg_product_id", productId);
        }

        /**
         * A null property or seller becomes "na". Both are set on the fields for immediate use and
         * written to the arguments, so onCreate can read them back after recreation.
         */
        public ProductDetailsFragment build() {
            ProductDetailsFragment fragment = new ProductDetailsFragment();
            fragment.setArguments(args);
            fragment.setIsSubFragment(isSubFragment);

            fragment.mProperty = property == null ? "na" : property;
            fragment.mSeller = seller == null ? "na" : seller;
            args.putString("arg_property", fragment.mProperty);
            args.putString("arg_seller", fragment.mSeller);
            return fragment;
        }

        /**
         * Non-empty HTML here makes onActivityCreated skip fetching; null or empty HTML leaves
         * fetching on.
         */
        public Builder setHtmlContent(@Nullable String content) {
            args.putString("arg_plain_html_raw_data", content);
            return this;
        }

        public Builder setProductName(@Nullable String productName) {
            args.putString(ProductDetailsFragment.ARG_PRODUCT_NAME, productName);
            return this;
        }

        public Builder setProperty(@Nullable String property) {
            this.property = property;
            return this;
        }

        public Builder setSeller(@Nullable String seller) {
            this.seller = seller;
            return this;
        }

        public Builder setSubFragment(boolean subFragment) {
            isSubFragment = subFragment;
            return this;
        }
    }

}
