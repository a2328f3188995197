/*
 * Shows the store cart in a WebView, optionally preselecting a product and spec through the start
 * URL. It swaps the action bar for a step title and progress view. onPageStarted tracks the
 * checkout steps (preview, payment, payok) by URL: it stores each step's latest URL, updates the
 * toolbar, and logs a Firebase event unless the detector reports the change as too fast. onGoBack
 * reads the current URL to decide between closing the fragment, reloading the stored preview URL,
 * or leaving back handling to the caller. shouldOverrideUrlLoading reloads payment and payok URLs
 * that are off the co server with the referral code appended. A rating prompt is tried after
 * leaving payok or when heading to the order list.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.yahoo.mobile.client.android.ecshopping.constant.WebConstants;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.tracking.ECScreenParams;
import com.yahoo.mobile.client.android.ecshopping.tracking.ECSellerParams;
import com.yahoo.mobile.client.android.ecshopping.tracking.FirebaseTracker;
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker;
import com.yahoo.mobile.client.android.ecshopping.ui.ProgressAwareProgressBar;
import com.yahoo.mobile.client.android.ecshopping.ui.StepIndicator;
import com.yahoo.mobile.client.android.ecshopping.ui.activity.ECShoppingActivity;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageAddToCartRequest;
import com.yahoo.mobile.client.android.ecshopping.ui.specchooser.SpecChooserResult;
import com.yahoo.mobile.client.android.ecshopping.ui.specchooser.SpecChooserResultLegacy;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ECReferralCodeUtils;
import com.yahoo.mobile.client.android.ecshopping.util.FastEventDetector;
import com.yahoo.mobile.client.android.ecshopping.util.PromoCoverType;
import com.yahoo.mobile.client.android.ecshopping.util.SmartRatingManager;

import java.util.List;

/**
 * Handles logic for Cart Fragment
 * Extending {@link ECWebPageFragment} for basic WebView functionality
 */
public class ESCartFragment extends ECWebPageFragment {
    /**
     * The step constants are both the keys of urlArray and the values passed to the progress bar.
     */
    private static final int STEP_PREVIEW = 0;
    private static final int STEP_PAYMENT = 1;
    private static final int STEP_PAYOK = 2;

    private CartToolBarViewHolder mCartToolBarViewHolder;
        
    /**
     * Holds the latest started URL for each step. Only the preview entry is read back, in
     * onGoBack.
     */
    private SparseArray<String> urlArray = new SparseArray<>();

    private View mCartProgressbar;

    /**
     * Each step's Firebase event is logged only when isFastEvent() returns false.
     */
    private FastEventDetector mPageChangedEventDetector = new FastEventDetector();

    public static ESCartFragment newInstance() {
        return new ESCartFragment();
    }

    /**
     * The last entry of the spec list is used, and the spec defaults to 1 when there is no chooser
     * result or the list is empty. For example, a list of [12, 34] gives 34.
     */
    public static ESCartFragment newInstance(ItemPageAddToCartRequest request) {
        Integer specId = 1;
        SpecChooserResult specChooserResult = request.specChooserResult;
        if (specChooserResult != null) {
            // the last entry of the spec list is the chosen spec id
            List<Integer> specList = SpecChooserResultLegacy.from(specChooserResult, request.id).createSpecList();
            if (ArrayUtils.isNotEmpty(specList)) {
                specId = specList.get(specList.size() - 1);
            }
        }
        return newInstance(request.id, specId);
    }

    /**
     * The product id is stored only when non-empty, while the spec id is always stored. getUrl
     * adds the item parameter only if a product id is present.
     */
    public static ESCartFragment newInstance(String productId, int specId) {
        final Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(productId)) {
            bundle.putString("arg_product_id", productId);
        }
        bundle.putInt("arg_spec_id", specId);
        final ESCartFragment fragment = new ESCartFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void tryLaunchSmartRatingDialog() {
        // There is no fragment manager when the fragment is detached, so the rating check is
        // skipped then.
        if (getFragmentManager() == null) {
            return;
        }
        SmartRatingManager.getInstance().rateThisAppIfCondition(getFragmentManager());
    }

    @Override
    @Nullable
    public PromoCoverType getPromoCoverType() {
        return null;
    }

    @Override
    public String getUrl() {
        // Null arguments fall back to an empty bundle, which yields the bare cart URL. For
        // example, product "p1" with spec 34 adds item=p1_34. A missing spec reads as 1.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        final Uri.Builder builder =
                Uri.parse(WebConstants.URL_CART_STORE_MAIN).buildUpon();
        String productId = args.getString("arg_product_id");
        if (!TextUtils.isEmpty(productId)) {
            builder.appendQueryParameter("item", productId + "_" + args.getInt("arg_spec_id", 1));
        }

        return ECReferralCodeUtils.appendReferralCode(builder.toString());
    }

    @Override
    protected void logScreen() {
        YI13NTracker.logScreen(YI13NTracker.SCREENNAME_STORE_CART, new ECScreenParams().property("store"));

        YI13NTracker.logEvent(YI13NTracker.SCREENNAME_STORE_CART.flurryEventName, new ECSellerParams()
                .pageType("shoppingcart").apt("shoppingcart"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasSearchMenu(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // The toolbar view is built once, and the holder keeps it across view recreations. It is
        // inflated without a parent because updateActionBar attaches it to the action bar later.
        if (mCartToolBarViewHolder == null) {
            mCartProgressbar = inflater.inflate(R.layout.shp_toolbar_cart_progress, null);
            mCartToolBarViewHolder = new CartToolBarViewHolder();
            mCartToolBarViewHolder.title = (TextView) mCartProgressbar.findViewById(R.id.toolbar_cart_title);
            mCartToolBarViewHolder.progressBar = (ProgressAwareProgressBar) mCartProgressbar.findViewById(R.id.toolbar_cart_progress);
            mCartToolBarViewHolder.indicator = (StepIndicator) mCartProgressbar.findViewById(R.id.toolbar_cart_indicator);
            mCartToolBarViewHolder.indicator.setupWithViewProgressBar(mCartToolBarViewHolder.progressBar);
        }
        return v;
    }

    @Override
    public boolean onGoBack() {
        // The super result is ignored. On preview or payok, the fragment is popped. On payment,
        // the stored preview URL is reloaded with isApp=1 instead of going back in history. Any
        // other page returns false so the caller handles back.
        super.onGoBack();
        if (mWebView.getUrl().contains("mcart/preview")) {
            ((ECShoppingActivity) getActivity()).popFragment();
            return true;
        } else if (mWebView.getUrl().contains("mcart/payment")) {
            // reload the preview step with the isApp flag
            mWebView.loadWebPage(Uri.parse(urlArray.get(STEP_PREVIEW)).buildUpon()
                    .appendQueryParameter("isApp", "1").build().toString());

            return true;
        } else if (mWebView.getUrl().contains("mcart/payok")) {
            ((ECShoppingActivity) getActivity()).popFragment();
            tryLaunchSmartRatingDialog();
            return true;
        }
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url) {
        super.onPageStarted(view, url);
        // The toolbar and trackers are updated only while the fragment is valid.
        if (!isFragmentValid()) {
            return;
        }
        // The checks run in order, so a URL containing several step markers is treated as the
        // earliest matching step.
        if (url.contains("mcart/preview")) {
            urlArray.put(STEP_PREVIEW, url);
            mCartToolBarViewHolder.progressBar.setProgress(STEP_PREVIEW);
            mCartToolBarViewHolder.title.setText(getString(R.string.shp_shopping_cart_step1));

            if (!mPageChangedEventDetector.isFastEvent()) {
                Bundle fbbundle = new Bundle();
                fbbundle.putString("property", "store");
                FirebaseTracker.INSTANCE.logEvent("begin_checkout", fbbundle);
            }
        } else if (url.contains("mcart/payment")) {
            urlArray.put(STEP_PAYMENT, url);
            mCartToolBarViewHolder.progressBar.setProgress(STEP_PAYMENT);
            mCartToolBarViewHolder.title.setText(getString(R.string.shp_shopping_cart_step2));
            if (!mPageChangedEventDetector.isFastEvent()) {
                Bundle fbbundle = new Bundle();
                fbbundle.putString("property", "shopping");
                FirebaseTracker.INSTANCE.logEvent("add_payment_info", fbbundle);
            }

        } else if (url.contains("mcart/payok")) {
            urlArray.put(STEP_PAYOK, url);
            mCartToolBarViewHolder.progressBar.setProgress(STEP_PAYOK);
            mCartToolBarViewHolder.title.setText(getString(R.string.shp_shopping_cart_step3));

            if (!mPageChangedEventDetector.isFastEvent()) {
                Bundle fbbundle = new Bundle();
                fbbundle.putString("property", "shopping");
                FirebaseTracker.INSTANCE.logEvent("purchase", fbbundle);
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // URLs that are neither payment nor payok, or that contain the co server name, get the
        // default handling. An order list URL also triggers the rating prompt. Payment and payok
        // URLs elsewhere are loaded directly with the referral code appended, and true is
        // returned.
        if ((!url.contains("mcart/payment") && !url.contains("mcart/payok"))
                || url.contains(ECReferralCodeUtils.getCoServerNameByProperty())) {
            if (url.contains("myaccount/orderlist")) {
                tryLaunchSmartRatingDialog();
            }
            return super.shouldOverrideUrlLoading(view, url);

        } else {
            view.loadUrl(ECReferralCodeUtils.appendReferralCode(url));
            return true;
        }
    }

    @Override
    protected void updateActionBar() {
        if (getActivity() == null) {
            return;
        }
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        // Returning early when the cart view is already the custom view avoids re-adding it on
        // every update.
        if (actionBar.getCustomView() == mCartProgressbar) {
            return;
        }
        // A view can have only one parent, so it is detached from any previous action bar before
        // setCustomView.
        if (mCartProgressbar.getParent() != null) {
            ((ViewGroup) mCartProgressbar.getParent()).removeView(mCartProgressbar);
        }
        actionBar.setCustomView(mCartProgressbar);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.show();
    }

    /**
     * Holds the cart toolbar's title, step progress bar and step indicator. The indicator is bound
     * to the progress bar once, in onCreateView.
     */
    private static class CartToolBarViewHolder {
        TextView title;
        ProgressAwareProgressBar progressBar;
        StepIndicator indicator;
    }

}
