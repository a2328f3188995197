/*
 * Shows a store's shopping-notes screen: a themed toolbar with back navigation, a fixed "must
 * know" text with a tappable privacy link, and expandable note items fetched from the server.
 * newInstance stores the store as a string in the arguments, and onCreate parses it back.
 * onCreateView then builds the static views, and onViewCreated starts the RxJava query and applies
 * the store theme. The query runs on an IO thread and delivers on the main thread. On success, one
 * ExpandableItem is added for each note with a non-empty description; on error, the explanation
 * text is hidden. The subscription is kept until onDestroy disposes it.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.fragments;

import android.animation.LayoutTransition;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;
import com.yahoo.mobile.client.android.ecshopping.models.store.ESPurchasingInfo;
import com.yahoo.mobile.client.android.ecshopping.models.store.ESStore;
import com.yahoo.mobile.client.android.ecshopping.network.ECStoreClient;
import com.yahoo.mobile.client.android.ecshopping.tracking.ECScreenParams;
import com.yahoo.mobile.client.android.ecshopping.tracking.ECSellerParams;
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker;
import com.yahoo.mobile.client.android.ecshopping.ui.ExpandableItem;
import com.yahoo.mobile.client.android.ecshopping.ui.activity.ECShoppingActivity;
import com.yahoo.mobile.client.android.ecshopping.util.ESStoreTheme;
import com.yahoo.mobile.client.android.ecshopping.util.ESStoreThemeUtils;
import com.yahoo.mobile.client.android.ecshopping.util.StringUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Shopping note fragment
 */
public class ESProductShoppingNoteFragment extends ECFragment {

    /**
     * Bundle key that newInstance writes the serialized store under and onCreate reads it back
     * from.
     */
    private static final String ARG_STORE = "arg_store";

    private LinearLayout mNotesContainer;
    private TextView mMustKnowText;
    private TextView mSeparaterExplanationText;
    /**
     * Subscription for the purchasing-info request started in onViewCreated and disposed in
     * onDestroy.
     */
    private Disposable mQueryDisposable;
    private Toolbar mToolbar;
    private AppBarLayout mAppBarLayout;
    private ESStoreTheme mStoreTheme;
    /**
     * Parsed from the arguments in onCreate; if the argument is absent it stays null, and then no
     * query is started and no theme is applied.
     */
    private ESStore mStore;

    /**
     * Toolbar navigation handler; it does nothing once the fragment is detached from its activity.
     */
    private void onBackClicked(View v) {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Success callback of the query; observeOn makes it run on the main thread, so it may touch
     * views directly.
     */
    private void onPurchasingInfoLoaded(ESPurchasingInfo purchasingInfo) throws Exception {
        updateUI(purchasingInfo);
    }

    /**
     * Error callback: only the explanation text is hidden, and the notes container stays empty.
     */
    private void onPurchasingInfoError(Throwable throwable) throws Exception {
        mSeparaterExplanationText.setVisibility(View.GONE);
    }

    /**
     * The store must be non-null; onCreate parses the stored string with GsonDataModel.parse, so
     * toString has to yield that parseable form.
     */
    public static ESProductShoppingNoteFragment newInstance(ESStore store) {
        ESProductShoppingNoteFragment fragment = new ESProductShoppingNoteFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_STORE, store.toString());
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Needs mAppBarLayout and mToolbar from onCreateView, which is why onViewCreated calls it; it
     * is skipped when there is no store.
     */
    private void setTheme() {
        if (mStore == null) {
            return;
        }

        mStoreTheme = ESStoreThemeUtils.getStoreTheme(requireContext(), mStore.getThemeColor());
        mStoreTheme.setAppBarLayout(mAppBarLayout);
        mStoreTheme.setToolbar(mToolbar);
    }

    /**
     * Items are appended without clearing the container, so each call adds to what is already
     * shown. Notes whose desc is null or empty are skipped: for notes A (desc "x") and B (desc
     * ""), only A becomes an ExpandableItem.
     */
    private void updateUI(ESPurchasingInfo purchasingInfo) {
        mSeparaterExplanationText.setVisibility(View.VISIBLE);

        if (purchasingInfo != null && purchasingInfo.shoppingNotes != null) {
            List<ESPurchasingInfo.ShoppingNote> noteList = purchasingInfo.shoppingNotes.shoppingNote;
            for (ESPurchasingInfo.ShoppingNote note : noteList) {
                if (!TextUtils.isEmpty(note.desc)) {
                    ExpandableItem expandableItem = new ExpandableItem(getActivity(), note.title, note.desc);
                    mNotesContainer.addView(expandableItem);
                }
            }
        } else {
            // With no notes data the explanation is hidden, the same as on the error path.
            mSeparaterExplanationText.setVisibility(View.GONE);
        }
    }

    @Override
    public String getTitle() {
        return getString(R.string.shp_shopping_notice);
    }

    /**
     * Records the screen view plus a seller event tagged with the current store's id.
     */
    @Override
    protected void logScreen() {
        YI13NTracker.logScreen(YI13NTracker.SCREENNAME_BOOTH_PURCHASING_INFO, new ECScreenParams());
        YI13NTracker.logEvent(
          "seller_product",
          new ECSellerParams()
            .pageType("seller")
            .pageSubType("purchase_info")
            .apt("seller")
            .seller(mStore.storeId));
    }

    /**
     * Search menu and action bar are turned off because the layout supplies its own toolbar.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasSearchMenu(false);
        setHasActionBar(false);
        if (getArguments().getString(ARG_STORE) != null) {
            mStore = GsonDataModel.parse(getArguments().getString(ARG_STORE), ESStore.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shp_fragment_ecproductitem_shopping_guide, container, false);

        mAppBarLayout = view.findViewById(R.id.appbar);
        mToolbar = view.findViewById(R.id.toolbar);
        ViewUtils.adjustToolbarHeight(getContext(), mToolbar);
        mToolbar.setTitle(getTitle());
        mToolbar.setNavigationIcon(R.drawable.shp_ic_back_white);
        mToolbar.setNavigationOnClickListener(view1 -> onBackClicked(view1));

        mNotesContainer = view.findViewById(R.id.layout_notes_container);
        mMustKnowText = view.findViewById(R.id.text_must_know);
        mSeparaterExplanationText = view.findViewById(R.id.text_shopping_explanation);

        // Lets size changes of the note items, such as expanding and collapsing, animate;
        // getLayoutTransition returns a transition only if the layout declares one.
        mNotesContainer.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);

        // Without LinkMovementMethod the ClickableSpan below would not receive taps.
        mMustKnowText.setMovementMethod(LinkMovementMethod.getInstance());
        // The text is assembled as HTML, so line breaks must be "<br>" tags; a plain newline would
        // be collapsed by fromHtml.
        StringBuilder mustKnowTextBuilder = new StringBuilder(
          getActivity().getString(R.string.shp_product_item_shopping_must_know));
        // The no-exchange notice is appended only when the store disallows product exchange.
        if (!mStore.allowProductExchange) {
            // store does not support product exchange
            mustKnowTextBuilder.append("<br>");
            mustKnowTextBuilder.append(getActivity().getString(R.string.shp_store_unable_exchange));
        }

        // The HTML is flattened to plain text before spans are applied. Targets and styles are
        // listed in matching order: the privacy tag gets the clickable span, and the no-exchange
        // notice gets the price text color.
        mMustKnowText.setText(StringUtils.applySpanString(
          StringUtils.fromHtml(mustKnowTextBuilder.toString()).toString(),
          new String[] {
            getActivity().getString(R.string.shp_product_item_shopping_must_know_privercy_hyper_tag),
            getActivity().getString(R.string.shp_store_unable_exchange)
          },
          new CharacterStyle[] {
            new ClickableSpan() {
                // Casts the host activity to ECShoppingActivity and pushes a web page fragment for
                // the privacy link with enter and exit animations.
                @Override
                public void onClick(View view) {
                    // open privacy link
                    ((ECShoppingActivity) getActivity()).pushChildFragment(
                      ECWebPageFragment.newInstance(getActivity().getString(R.string.shp_product_item_shopping_must_know_privercy_hyper_link)),
                      R.anim.shp_enter,
                      R.anim.shp_exit);
                }
            },
            new ForegroundColorSpan(
              ResourcesCompat.getColor(getResources(), R.color.shp_text_price, null))
          }));

        return view;
    }

    /**
     * Cancels the purchasing-info request so its callbacks no longer run after the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        mQueryDisposable.dispose();
        mQueryDisposable = null;
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Starting the query here, after onCreateView, guarantees that the callbacks find their
        // views bound.
        if (mStore != null) {
            // Query the shopping note from server
            mQueryDisposable = ECStoreClient.getInstance().getStorePurchasingInfo(mStore.storeId)
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(purchasingInfo -> onPurchasingInfoLoaded(purchasingInfo),
                throwable -> onPurchasingInfoError(throwable));
        }

        // Runs after view creation because the theme is applied to the toolbar and app bar.
        setTheme();
    }
}
