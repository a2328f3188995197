/*
 * Hosts the checkout flow in a web page and mirrors its three steps (preview, payment, payok) in a
 * custom action-bar view with a title, step indicator and progress bar. The start URL depends on
 * the cart type that onCreate reads from the arguments. onPageStarted records each step's URL in
 * urlArray and moves the toolbar forward, and onGoBack uses the saved preview URL to step back
 * from payment. A setReminder resource request from the page carries payment info as JSON; the
 * info is logged, may open a payment reminder dialog, and is added to the Firebase app index.
 * onCreateView must run before onPageStarted or updateActionBar, because both use the toolbar
 * views it inflates.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.appindexing.FirebaseAppIndex;
import com.google.firebase.appindexing.Indexable;
import com.google.firebase.appindexing.builders.Indexables;
import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication;
import com.yahoo.mobile.client.android.ecshopping.constant.ECConstants;
import com.yahoo.mobile.client.android.ecshopping.constant.WebConstants;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECPaymentInfo;
import com.yahoo.mobile.client.android.ecshopping.tracking.ECFlurryParams;
import com.yahoo.mobile.client.android.ecshopping.tracking.ECScreenParams;
import com.yahoo.mobile.client.android.ecshopping.tracking.FirebaseTracker;
import com.yahoo.mobile.client.android.ecshopping.tracking.SplunkTracker;
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker;
import com.yahoo.mobile.client.android.ecshopping.ui.ProgressAwareProgressBar;
import com.yahoo.mobile.client.android.ecshopping.ui.StepIndicator;
import com.yahoo.mobile.client.android.ecshopping.ui.activity.ECShoppingActivity;
import com.yahoo.mobile.client.android.ecshopping.util.ECReferralCodeUtils;
import com.yahoo.mobile.client.android.ecshopping.util.FastEventDetector;
import com.yahoo.mobile.client.android.ecshopping.util.PromoCoverType;
import com.yahoo.mobile.client.android.ecshopping.util.SmartRatingManager;
import com.yahoo.mobile.client.share.logging.Log;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class ECCartFragment extends ECWebPageFragment {

    private static final String TAG = ECCartFragment.class.getSimpleName();

    /**
     * Step keys into urlArray, equal to the progress values that onPageStarted passes to the
     * progress bar; each trailing comment shows the URL fragment the step matches.
     */
    private static final int STEP_PREVIEW = 0; // #/checkout/preview
    private static final int STEP_PAYMENT = 1; // #/checkout/payment
    private static final int STEP_PAYOK = 2;   // #/checkout/payok

    /**
     * Root of the inflated toolbar layout, which updateActionBar installs as the action bar's
     * custom view; it is created once and kept across view recreations.
     */
    private View mCartProgressbar;
    private CartToolBarViewHolder mCartToolBarViewHolder;

    /**
     * Last URL started for each step, keyed by the STEP constants; onGoBack reads the preview
     * entry to return from payment to preview.
     */
    private SparseArray<String> urlArray = new SparseArray<>();
    /**
     * One detector shared by all three steps; a step's Firebase event is logged only when
     * isFastEvent returns false.
     */
    private FastEventDetector mPageChangedEventDetector = new FastEventDetector();

    private static class CartToolBarViewHolder {
        StepIndicator indicator;
        ProgressAwareProgressBar progressBar;
        TextView title;
    }

    /**
     * Stores the cart type under arg_cart_type for onCreate to read back; a null cart type fails
     * the instanceof check there and leaves HOME_CHECKOUT in place.
     */
    public static ECCartFragment newInstance(ECConstants.CartType cartType) {
        ECCartFragment fragment = new ECCartFragment();
        Bundle args = new Bundle();
        args.putSerializable("arg_cart_type", cartType);
        fragment.setArguments(args);
        return fragment;
    }

    // --------------------------------------------------
    // private method
    // --------------------------------------------------
    private void tryLaunchPaymentReminderDialog(@NonNull ECPaymentInfo paymentInfo) {
        // Without a fragment manager there is nothing to add the dialog to.
        if (getFragmentManager() == null) {
            return;
        }

        // Only ATM and store pay-only orders get a reminder; any other paytype, including null,
        // returns here.
        if (!"atm".equals(paymentInfo.paytype) &&
                !"store_payonly".equals(paymentInfo.paytype)) {
            return;
        }

        PaymentReminderFragment fragment = PaymentReminderFragment.newInstance(paymentInfo);
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(fragment, PaymentReminderFragment.class.getName());
        // commitAllowingStateLoss does not throw if the activity has already saved its state,
        // which matters because this runs from a web view callback at an unpredictable time.
        transaction.commitAllowingStateLoss();

        // log
        SplunkTracker.getInstance().logEvent(
                "payment_reminder",
                new ECFlurryParams()
                        .put("action", "show"));
    }

    /**
     * Check whether we should try to rate this app
     */
    private void tryLaunchSmartRatingDialog() {
        if (getFragmentManager() == null) {
            return;
        }

        SmartRatingManager.getInstance().rateThisAppIfCondition(getFragmentManager());
    }

    // --------------------------------------------------
    // Override from ECWebPageFragment
    // --------------------------------------------------
    @Override
    public String getUrl() {
        // Each cart type maps to its own checkout URL with the referral code appended; any type
        // not listed gets the home checkout URL.
        switch (mCartType) {
            case EXPRESS_CHECKOUT:
                return ECReferralCodeUtils.appendReferralCode(
                        WebConstants.URL_CART_EXPRESS_CHECKOUT);
            case STORE_CHECKOUT:
                return ECReferralCodeUtils.appendReferralCode(
                        WebConstants.URL_CART_STORE_CHECKOUT);
            case HOME_CHECKOUT:
            default:
                return ECReferralCodeUtils.appendReferralCode(
                        WebConstants.URL_CART_HOME_CHECKOUT);
        }
    }

    @Override
    protected void logScreen() {
        YI13NTracker.logScreen(
                YI13NTracker.SCREENNAME_CART,
                new ECScreenParams().property("shopping"));
    }

    // checkout type, taken from the fragment arguments
    private ECConstants.CartType mCartType = ECConstants.CartType.HOME_CHECKOUT;

    @Nullable
    @Override
    public PromoCoverType getPromoCoverType() {
        // No promo cover is shown over checkout.
        return null;
    }

    // --------------------------------------------------
    // Override from ECWebPageFragment
    // --------------------------------------------------
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasSearchMenu(false); // disable search menu

        // With no arguments, or with a value that is not a CartType, mCartType keeps its
        // HOME_CHECKOUT default.
        if (getArguments() == null) {
            return;
        }

        Serializable cartType = getArguments().getSerializable("arg_cart_type");
        if (!(cartType instanceof ECConstants.CartType)) {
            return;
        }

        mCartType = (ECConstants.CartType) cartType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View superView = super.onCreateView(inflater, container, savedInstanceState);

        // The toolbar views are built only on the first call, so a recreated view reuses the same
        // holder and its progress. The layout is inflated without a parent because updateActionBar
        // attaches it later.
        if (mCartToolBarViewHolder == null) {
            mCartProgressbar = inflater.inflate(R.layout.shp_toolbar_cart_progress, null);
            mCartToolBarViewHolder = new CartToolBarViewHolder();
            mCartToolBarViewHolder.title =
                    mCartProgressbar.findViewById(R.id.toolbar_cart_title);
            mCartToolBarViewHolder.progressBar =
                    mCartProgressbar.findViewById(R.id.toolbar_cart_progress);
            mCartToolBarViewHolder.indicator =
                    mCartProgressbar.findViewById(R.id.toolbar_cart_indicator);

            // Links the indicator to the progress bar that onPageStarted updates.
            mCartToolBarViewHolder.indicator.setupWithViewProgressBar(
                    mCartToolBarViewHolder.progressBar);
        }

        return superView;
    }

    @Override
    public boolean onGoBack() {
        // The result of super.onGoBack is ignored, and the step in the current URL decides what
        // happens. From preview or payok the fragment is popped, and payok also offers the rating
        // dialog. From payment, the saved preview URL is reloaded with isApp=1, or the fragment is
        // popped if none was saved. Any other page returns false so the caller handles back.
        super.onGoBack();
        // Steps are matched by substring in this order, so a URL containing more than one step
        // name is treated as the first match.
        if (mWebView.getUrl().contains("checkout/preview")) {
            ((ECShoppingActivity)getActivity()).popFragment();
            return true;
        } else if (mWebView.getUrl().contains("checkout/payment")) {
            // Null when no preview page has started in this fragment, for example when checkout
            // opens directly on a payment URL.
            String previewUrl = urlArray.get(STEP_PREVIEW);
            if (previewUrl == null) {
                ((ECShoppingActivity)getActivity()).popFragment();
                return true;
            }
            Uri uri = Uri.parse(previewUrl);
            // appendQueryParameter adds isApp=1 to the existing query and keeps the other
            // parameters and the fragment; it adds a second copy if isApp is already present.
            Uri newUri = uri.buildUpon().appendQueryParameter("isApp", "1").build();
            String url = newUri.toString();
            mWebView.loadWebPage(url);
            return true;
        } else if (mWebView.getUrl().contains("checkout/payok")) {
            ((ECShoppingActivity)getActivity()).popFragment();
            // Leaving the completed order page also offers the rating dialog.
            tryLaunchSmartRatingDialog();
            return true;
        }
        return false;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        // The page reports a payment by requesting a resource at this fixed URL prefix, and the p
        // query parameter carries the payment info as JSON.
        if (url.startsWith("https://ecshoppingwebview/setReminder")) {
            String queryString = Uri.parse(url).getQueryParameter("p");
            Log.d(TAG, "ECSWV.setReminder: " + queryString);
            ECPaymentInfo paymentInfo = GsonDataModel.parse(queryString, ECPaymentInfo.class);
            // When parsing gives null, none of the four follow-up steps run.
            if (paymentInfo != null) {
                logPaymentInfoSplunk(paymentInfo);
                logOrderSourceSplunk();
                tryLaunchPaymentReminderDialog(paymentInfo);
                startAppIndex(paymentInfo);
            }
        }
    }

    @Override
    public void onPageStarted(WebView view, String url) {
        super.onPageStarted(view, url);
        // Each recognised step saves its URL, sets the progress to the step index and shows that
        // step's title; any other page leaves the toolbar unchanged.
        if (url.contains("checkout/preview")) {
            urlArray.put(STEP_PREVIEW, url);
            mCartToolBarViewHolder.progressBar.setProgress(0);
            mCartToolBarViewHolder.title.setText(getString(R.string.shp_shopping_cart_step1));

            // begin checkout
            if (!mPageChangedEventDetector.isFastEvent()) {
                Bundle params = new Bundle();
                params.putString("property", "shopping");
                FirebaseTracker.INSTANCE.logEvent("begin_checkout", params);
            }

        } else if (url.contains("checkout/payment")) {
            urlArray.put(STEP_PAYMENT, url);
            mCartToolBarViewHolder.progressBar.setProgress(1);
            mCartToolBarViewHolder.title.setText(getString(R.string.shp_shopping_cart_step2));

            // add payment info
            if (!mPageChangedEventDetector.isFastEvent()) {
                Bundle params = new Bundle();
                params.putString("property", "shopping");
                FirebaseTracker.INSTANCE.logEvent("add_payment_info", params);
            }
        } else if (url.contains("checkout/payok")) {
            urlArray.put(STEP_PAYOK, url);
            mCartToolBarViewHolder.progressBar.setProgress(2);
            mCartToolBarViewHolder.title.setText(getString(R.string.shp_shopping_cart_step3));

            // purchase tracking
            if (!mPageChangedEventDetector.isFastEvent()) {
                Bundle params = new Bundle();
                params.putString("property", "shopping");
                FirebaseTracker.INSTANCE.logEvent("purchase", params);
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // payment pages outside the shopping co-server are reloaded with the referral code appended
        if (!url.contains("checkout/payment") && !url.contains("checkout/payok")
                || url.contains(ECReferralCodeUtils.getCoServerNameByProperty())) {
            // In the pass-through branch, reaching the order list offers the rating dialog before
            // the normal handling.
            if (url.contains("myaccount/orderlist")) {
                tryLaunchSmartRatingDialog();
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        // Example: a URL containing checkout/payok but not the co-server name is loaded again
        // through appendReferralCode, and returning true stops the web view from loading the
        // original URL.
        view.loadUrl(ECReferralCodeUtils.appendReferralCode(url));
        return true;
    }

    @Override
    protected void updateActionBar() {
        if (getActivity() == null) { return; }

        AppCompatActivity activity = (AppCompatActivity)getActivity();
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar == null) {
            return;
        }

        // Reference check: if the action bar already shows this view, there is nothing to do.
        if (actionBar.getCustomView() == mCartProgressbar) {
            // actionbar is already set up
            return;
        }

        // A view can have only one parent, so it is detached from any earlier holder, such as an
        // action bar from a recreated activity; otherwise setCustomView would throw.
        View parent = (View)mCartProgressbar.getParent();
        if (parent != null) {
            ((ViewGroup)parent).removeView(mCartProgressbar);
        }

        actionBar.setCustomView(mCartProgressbar);

        actionBar.setDisplayShowCustomEnabled(true);

        actionBar.show();
    }

    /**
     * Copies the parsed payment fields into one payment_info event, with the two sums wrapped by
     * Integer.valueOf and fastDelv by Boolean.valueOf.
     */
    private void logPaymentInfoSplunk(ECPaymentInfo paymentInfo) {
        SplunkTracker.getInstance().logEvent(
                "payment_info",
                new ECFlurryParams()
                        .put("bankname", paymentInfo.bankname)
                        .put("paysrc", paymentInfo.paysrc)
                        .put("paytype", paymentInfo.paytype)
                        .put("pricesum", Integer.valueOf(paymentInfo.pricesum))
                        .put("discountsum", Integer.valueOf(paymentInfo.discountsum))
                        .put("storename", paymentInfo.storename)
                        .put("fastDelv", Boolean.valueOf(paymentInfo.fastDelv))
                        .put("delivtype", paymentInfo.delivtype)
                        .put("ordrdate", paymentInfo.ordrdate)
                        .put("paymethod", paymentInfo.paymethod)
                        .put("store_type_short_desc", paymentInfo.store_type_short_desc)
                        .put("ordrgrp_id_list", paymentInfo.ordrgrp_id_list)
        );
    }

    /**
     * Logs the external and in-app order source types separately and joined with an underscore;
     * for example, values A and B give order_source A_B.
     */
    private void logOrderSourceSplunk() {
        SplunkTracker.getInstance().logEvent(
                "ordersource",
                new ECFlurryParams()
                        .put("order_source_external", ECShoppingApplication.getOrderSourceTypeExternal().toString())
                        .put("order_source_inapp", ECShoppingApplication.getOrderSourceTypeInApp().toString())
                        .put("order_source",
                                ECShoppingApplication.getOrderSourceTypeExternal().toString() + "_" + ECShoppingApplication.getOrderSourceTypeInApp().toString())
        );
    }

    /**
     * Adds each ordered item to the app index as a note document named from today's date and the
     * item title, with a URL pointing to the item's order detail page.
     */
    private void startAppIndex(@NonNull ECPaymentInfo paymentInfo) {
        // There is nothing to index without an item list.
        if (TextUtils.isEmpty(paymentInfo.order_item_title_list)) { return; }

        // The date is taken in the GMT+8 zone and formatted as month/day without padding, so March
        // 5 gives 3/5.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        SimpleDateFormat df = new SimpleDateFormat("M/d", Locale.getDefault());
        df.setTimeZone(calendar.getTimeZone());
        String date = df.format(calendar.getTime());

        String titleFormat = getResources().getString(R.string.shp_appindex_title_format_order_detail);

        List<Indexable> orderNotes = new ArrayList<>();
        // The list has the form id:title,id:title. Entries without a colon are skipped, and only
        // the text between the first and second colon is used as the title, so 123:Shoes gives
        // order id 123 and title Shoes.
        for (String orderIdAndTitle : paymentInfo.order_item_title_list.split(",")) {
            String[] temp = orderIdAndTitle.split(":");
            if (temp.length < 2) { continue; }
            String title = String.format(titleFormat, date, temp[1]);
            String url = String.format(WebConstants.URL_FORMAT_ORDER_DETAIL_SHOPPING_WITH_ID, temp[0]);

            if (TextUtils.isEmpty(title) || TextUtils.isEmpty(url)) { continue; }

            orderNotes.add(Indexables.noteDigitalDocumentBuilder()
                    .setName(title)
                    .setUrl(url)
                    .build());
        }

        // update is called only when at least one note was built, and it receives all the notes in
        // one call.
        if (orderNotes.size() > 0) {
            Indexable[] objects = orderNotes.toArray(new Indexable[orderNotes.size()]);
            FirebaseAppIndex.getInstance().update(objects);
        }
    }
}
