/*
 * Hosts one product's page, identified by the id it is given. A child product item fragment fills
 * a frame container above a footer, and the toolbar carries a cart item and a live candidate list
 * item. The class is the view for a ProductItemContainerPresenter. onCreate builds the view model
 * and the presenter, onViewCreated attaches the presenter and adds or re-wires the child, and
 * onStart and onStop start and stop presenting and register with EventBus. Secondary pages replace
 * the child on a back stack, tracked by mCurrentContentType and unwound by onBackPressed. Menu
 * visibility passes through BehaviorSubjects, so a value set before the menu exists is applied
 * once the menu subscribes.
 */
package com.yahoo.mobile.client.android.ecauction.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupMenu;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.ViewModelProvider;

import com.yahoo.mobile.client.android.ecauction.ECConstants;
import com.yahoo.mobile.client.android.ecauction.activity.ECYoutubeActivity;
import com.yahoo.mobile.client.android.ecauction.base.ui.BadgeView;
import com.yahoo.mobile.client.android.ecauction.base.utils.ArrayUtils;
import com.yahoo.mobile.client.android.ecauction.base.utils.FastClickUtils;
import com.yahoo.mobile.client.android.ecauction.controller.AucPostController;
import com.yahoo.mobile.client.android.ecauction.controller.AucPostControllerKt;
import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucFragmentProductItemBaseBinding;
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager;
import com.yahoo.mobile.client.android.ecauction.datamanager.LiveAccountManager;
import com.yahoo.mobile.client.android.ecauction.delegate.AucRestrictedContentPolicyDelegate;
import com.yahoo.mobile.client.android.ecauction.delegate.ItemLikeEventDelegate;
import com.yahoo.mobile.client.android.ecauction.models.ECError;
import com.yahoo.mobile.client.android.ecauction.models.ECEventObject;
import com.yahoo.mobile.client.android.ecauction.models.ECProductDetail;
import com.yahoo.mobile.client.android.ecauction.models.repositories.SellerRepository;
import com.yahoo.mobile.client.android.ecauction.models.repositories.ShoppingCartRepository;
import com.yahoo.mobile.client.android.ecauction.presenter.ProductItemContainerPresenter;
import com.yahoo.mobile.client.android.ecauction.ui.AucNoResultViewBuilder;
import com.yahoo.mobile.client.android.ecauction.ui.ECDialogBuilder;
import com.yahoo.mobile.client.android.ecauction.ui.ProductFooterView;
import com.yahoo.mobile.client.android.ecauction.util.ECProductHelper;
import com.yahoo.mobile.client.android.ecauction.util.ErrorHandleUtils;
import com.yahoo.mobile.client.android.ecauction.util.PreferenceUtils;
import com.yahoo.mobile.client.android.ecauction.util.ToastUtils;
import com.yahoo.mobile.client.android.ecauction.view.ProductItemContainerView;
import com.yahoo.mobile.client.android.ecauction.viewmodel.ProductItemContainerViewModel;
import com.yahoo.mobile.client.android.ecauction.viewmodel.ProductItemContainerViewModelFactory;
import com.yahoo.mobile.client.android.ecauction.viewmodel.SharableViewModel;
import com.yahoo.mobile.client.android.ecauction.viewmodel.SharableViewModelFactory;
import com.yahoo.mobile.client.android.libs.ecmix.actionbar.ActionBarUtils;
import com.yahoo.mobile.client.android.libs.ecmix.lifecycle.LifecycleUtilsKt;
import com.yahoo.mobile.client.android.libs.ecmix.navigation.NavigationController;
import com.yahoo.mobile.client.android.libs.ecmix.navigation.NavigationControllerCompat;
import com.yahoo.mobile.client.android.libs.ecmix.navigation.NavigationControllerKt;
import com.yahoo.mobile.client.android.libs.ecmix.navigation.TabFragmentController;
import com.yahoo.mobile.client.android.libs.ecmix.r18.RestrictedContentPolicyFragment;
import com.yahoo.mobile.client.android.libs.ecmix.r18.RestrictedContentPolicyProcessState;
import com.yahoo.mobile.client.android.libs.live.LiveMediaBrowserManager;
import com.yahoo.mobile.client.share.logging.Log;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ProductItemContainerFragment extends AucFragment
        implements
        ProductItemContainerView,
        ProductItemFragment.ProductItemEventListener,
        BottomSheetFragment.OnActionClickListener {

    /**
     * Used as the log tag and also as the tag of the child product item fragment, so
     * getProductItemFragmentFromContainer finds the child only because onViewCreated adds it under
     * this same string.
     */
    private static final String TAG = "ProductItemContainerFragment";
    /**
     * Bundle key that newInstance writes the product id under and onCreate reads it back from.
     */
    private static final String ARG_PRODUCT_ID = "arg_product_id";
    /**
     * Delay before a feature cue is shown; the timer runs on the computation scheduler and the cue
     * is then shown on the main thread.
     */
    private static final int FEATURE_CUE_DISPLAY_DELAY_IN_MILLIS = 320;

    /**
     * BASE means only the product item child is on screen; every other value names a secondary
     * page that advanceFragment builds and places over the child.
     */
    public static final int BASE = 1;
    public static final int SHIPPING_PAYMENT = 2;
    public static final int DETAILS = 3;
    public static final int PROMOTION = 4;
    public static final int BIDDING_INFO = 5;
    public static final int LEGAL_NAME_VERIFICATION = 8;
    public static final int METRO_EXPRESS = 9;
    public static final int ESCROW = 10;

    /**
     * Lint checks that ints annotated with this type hold one of the listed constants; SOURCE
     * retention means the annotation is gone after compilation.
     */
    @IntDef({BASE,
            SHIPPING_PAYMENT,
            DETAILS,
            PROMOTION,
            BIDDING_INFO,
            LEGAL_NAME_VERIFICATION,
            METRO_EXPRESS,
            ESCROW})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ContentType {
    }

    /**
     * A BehaviorSubject keeps its latest value, so a visibility the presenter sets before
     * onCreateOptionsMenu runs is replayed when the menu subscribes; setMenuVisibility also reads
     * this latest value directly.
     */
    private final BehaviorSubject<Boolean> mShowCartMenuSubject = BehaviorSubject.create();
    /**
     * Carries the activated state of the live candidate list; a true value makes the subscribed
     * menu callback build that menu item's action view.
     */
    private final BehaviorSubject<Boolean> mShowLiveCandidateListSubject = BehaviorSubject.create();
    /**
     * Holds only the subscription to mShowLiveCandidateListSubject; it is cleared before each new
     * subscription so a rebuilt menu does not keep a subscriber bound to an older Menu.
     */
    private final CompositeDisposable mLiveCandidatesMenuDisposable = new CompositeDisposable();
    /**
     * Holds the workspace count updates and the click stream of the live candidates action view;
     * setupLiveCandidatesListMenuItem clears it before adding new ones so repeated setups do not
     * stack subscriptions.
     */
    private final CompositeDisposable mLiveCandidatesItemDisposable = new CompositeDisposable();

    private SharableViewModel mSharableViewModel;
    private ProductItemContainerViewModel mViewModel;
    private ProductItemContainerPresenter mPresenter;
    private String mProductId;
    private AucFragmentProductItemBaseBinding mBinding;
    private MenuItem mCartMenuItem;
    private MenuItem mLiveCandidatesListMenuItem;
    private BadgeView mCartBadgeView;
    /**
     * These view references come from the binding in onViewCreated and are set to null in
     * onDestroyView, which is why callers check them for null.
     */
    @Nullable
    ProductFooterView mFooterView;
    @Nullable
    ConstraintLayout mContainer;
    @Nullable
    View mFooterDividerView;
    @Nullable
    FrameLayout mFragmentContainer;
    /**
     * Which page is showing; setContent, getToolbarTitle and onBackPressed all branch on it, and
     * it starts at BASE.
     */
    @ContentType
    private int mCurrentContentType = BASE;
    /**
     * Footer height in pixels, used as the bottom padding of the fragment container so content is
     * not covered by the footer; 0 means it has not been measured yet.
     */
    int mFooterHeight;

    /**
     * Runs on the main thread once the timer fires; the callback given to the footer records in
     * preferences that the like cue need not be shown again, so it appears only until dismissed
     * once.
     */
    private void showLikeFeatureCueDelayed(Long time) throws Exception {
        if (mFooterView == null) {
            return;
        }
        mFooterView.showLikeFeatureCue(() -> PreferenceUtils.setNeedShowTutorialWithPos(
                ECConstants.TutorialPrefPos.FEATURE_CUE_LIKE_ITEM_PAGE, false));
    }

    /**
     * Back button of the "not exist" placeholder; it pops only when this kind of fragment is on
     * top of the navigation stack, so a late tap after another page was pushed does not pop that
     * other page.
     */
    private void onNotExistBackClicked(View view) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        NavigationController navController = NavigationControllerKt.findNavigationController(activity);
        if (navController != null) {
            Fragment topFragment = navController.getTopFragment();
            if (topFragment instanceof ProductItemContainerFragment) {
                navController.popFragment();
            }
        }
    }

    /**
     * Positive button of the delete confirmation; the presenter carries out the deletion.
     */
    private void onDeleteConfirmClicked(DialogInterface dialog, int which) {
        mPresenter.onMenuDeleteConfirmDialogPositiveButtonClicked();
    }

    /**
     * Does nothing until the presenter has loaded the product detail, and in that case
     * mCurrentContentType is left unchanged.
     */
    private void advanceFragment(@ContentType int contentType) {
        ECProductDetail productDetail = mPresenter.getProductDetail();
        if (productDetail == null) {
            return;
        }

        // Set before the page is built because getToolbarTitle, called below, reads this field to
        // choose the new title.
        mCurrentContentType = contentType;

        AucFragment fragment = null;
        switch (contentType) {
            case SHIPPING_PAYMENT:
                fragment = ECProductItemShippingPaymentFragment.newInstance(productDetail);
                break;
            case DETAILS:
                fragment = ECProductDetailsFragment.newInstance(productDetail);
                break;
            case PROMOTION:
                // The promotion page needs the presenter's campaigns and the seller's listing
                // promotions in addition to the product detail.
                fragment = ProductItemPromotionDetailFragment.newInstance(mPresenter.getCupidCampaigns(), mPresenter.getUserListingsPromotions(), productDetail);
                break;
            case BIDDING_INFO:
                fragment = BidContentFragment.newInstance(productDetail);
                break;
            case LEGAL_NAME_VERIFICATION:
                fragment = ECLegalNameVerificationFragment.newInstance();
                break;
            case METRO_EXPRESS:
                fragment = MetroExpressDescriptionFragment.newInstance();
                break;
            case ESCROW:
                fragment = EscrowNegotiationGuideFragment.newInstance();
                break;
            // An unlisted value leaves fragment null, so no transaction is made below.
            default:
                break;
        }

        Activity activity = getActivity();
        if ((fragment != null) && (activity != null)) {
            // METRO_EXPRESS and ESCROW fall to the default case of getToolbarTitle, so they keep
            // the product title.
            activity.setTitle(getToolbarTitle());
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Enter, exit, pop-enter and pop-exit animations, in that order; the pop pair plays
            // when backToBaseFragment pops this entry.
            transaction.setCustomAnimations(R.anim.auc_enter,
                    R.anim.auc_exit,
                    R.anim.auc_pop_enter,
                    R.anim.auc_pop_exit);
            // replace removes the product item child from the container, and addToBackStack lets a
            // later pop restore it.
            transaction.replace(R.id.fragment_container, fragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    /**
     * The like cue only shows after the chat cue has been marked done, so this marks it done first
     * and then tries the like cue, chaining the two.
     */
    private void onChatFeatureCueDismissed() {
        PreferenceUtils.setNeedShowTutorialWithPos(
                ECConstants.TutorialPrefPos.FEATURE_CUE_CHAT_ITEM_PAGE, false);
        showLikeFeatureCueIfNeeded();
    }

    /**
     * Pops one back stack entry, which returns the product item child that advanceFragment
     * replaced.
     */
    private void backToBaseFragment() {
        mCurrentContentType = BASE;

        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
            // Without this the pop is only queued, and the child fragment manager would still
            // report the secondary page as current.
            fragmentManager.executePendingTransactions(); // Need this to get current fragment
        }

        Activity activity = getActivity();
        if (activity != null) {
            activity.setTitle(getString(R.string.auc_myauction_product));
        }
    }

    /**
     * Ignores clicks once the fragment is no longer valid; a signed-out user is asked to log in
     * instead of being shown the cart.
     */
    private void onCartMenuClicked(Object o) throws Exception {
        if (!LifecycleUtilsKt.isValid(this)) {
            return;
        }

        if (ECAccountManager.getInstance().isNotLogin()) {
            ECAccountManager.getInstance().askUserLogin(getActivity());
        } else {
            ECCartListFragment fragment = ECCartListFragment.newInstance();
            FragmentActivity activity = getActivity();
            if (activity != null) {
                NavigationControllerCompat navController =
                        NavigationControllerKt.findNavigationControllerCompat(activity);
                if (navController != null) {
                    navController.pushChildFragment(fragment);
                }
            }
        }
    }

    /**
     * Subscriber of mShowCartMenuSubject; before the menu exists mCartMenuItem is null and the
     * value only takes effect through the subject's replay.
     */
    private void setCartMenuVisible(Boolean visible) throws Exception {
        if (mCartMenuItem != null) {
            mCartMenuItem.setVisible(visible);
        }
    }

    /**
     * Null on a first creation; after the fragment is recreated, the child fragment manager may
     * already hold the restored child under TAG.
     */
    private ProductItemFragment getProductItemFragmentFromContainer() {
        return (ProductItemFragment) getChildFragmentManager().findFragmentByTag(TAG);
    }

    /**
     * Only true builds the item; a false value does not hide an item that was already set up.
     */
    private void setupLiveCandidatesMenuIfVisible(Menu menu, Boolean visible) throws Exception {
        if (visible) {
            setupLiveCandidatesListMenuItem(menu);
        }
    }

    /**
     * Returns null when the product id is empty, in which case no child fragment is added.
     */
    @Nullable
    private ProductItemFragment initProductItemFragment() {
        if (!TextUtils.isEmpty(mProductId)) {
            return ProductItemFragment.newInstance(mProductId);
        }
        return null;
    }

    /**
     * Posted to run after the footer has been laid out, so getHeight returns the measured height;
     * calling setProductFooterVisibility(true) again then applies the padding and the feature
     * cues.
     */
    private void updateFooterHeight() {
        if (mFooterView != null) {
            mFooterHeight = mFooterView.getHeight();
            ProductItemContainerFragment.this.setProductFooterVisibility(true);
        }
    }

    /**
     * Turns the emitted workspace items into a count for the badge.
     */
    private void updateLiveCandidateCount(BadgeView badgeView, List<?> items) throws Exception {
        setLiveCandidateCount(badgeView, ArrayUtils.getLengthSafe(items));
    }

    /**
     * For an empty or null id this logs an error and returns null without creating a fragment.
     */
    @NonNull
    public static ProductItemContainerFragment newInstance(@NonNull String productId) {
        if (TextUtils.isEmpty(productId)) {
            Log.e(TAG, "newInstance: the product id should not be empty or null");
            return null;
        }
        ProductItemContainerFragment fragment = new ProductItemContainerFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_PRODUCT_ID, productId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Opens the user's live list page through the navigation controller.
     */
    private void onLiveCandidatesClicked(Object o) throws Exception {
        pushFragment(ECMyLivesFragment.newInstance());
    }

    /**
     * The dialog is closed first, so it goes away even when the bid is then skipped because the
     * fragment is invalid or the product has no bid data.
     */
    private void onBidConfirmed(ECProductDetail productDetail, DialogInterface dialog, int which) {
        dialog.cancel();
        if (!LifecycleUtilsKt.isValid(this) ||
                productDetail.getBid() == null) {
            return;
        }

        // Bid type 1 maps to MANUAL; any other value maps to AUTO_BID.
        ECProductHelper.BidWay bidWay = 1 == productDetail.getBid().getBidType() ?
                ECProductHelper.BidWay.MANUAL :
                ECProductHelper.BidWay.AUTO_BID;
        // The buy-now price passes through Double.valueOf and intValue, which truncates toward
        // zero, so 1299.9 is posted as 1299.
        mPresenter.postBid(bidWay, productDetail.getId(), Double.valueOf(productDetail.getBid().getBuyNowPrice()).intValue());
    }

    /**
     * Called from onCreate, so the listener is in place before showRestrictedContentPolicyFragment
     * can push the age check page. It listens on the current tab's child fragment manager with
     * this fragment as lifecycle owner, so AndroidX removes it when this fragment is destroyed. It
     * does nothing without a navigation controller or tab controller.
     */
    private void registerRestrictedContentPolicyHandler() {
        NavigationControllerCompat navigationControllerCompat = NavigationControllerKt.findNavigationControllerCompat(requireActivity());

        if (navigationControllerCompat == null) {
            return;
        }

        TabFragmentController currentTabController = navigationControllerCompat.getCurrentTabFragmentController();
        if (currentTabController != null) {

            FragmentManager fragmentManager = currentTabController.getChildFragmentManager();
            fragmentManager.setFragmentResultListener("ecsuper_r18_request_key", this,
                    (requestKey, result) -> {
                        if ("ecsuper_r18_request_key".equals(requestKey)) {
                            // Anything other than an agreement closes the current page
                            Serializable state = result.getSerializable("ecsuper_r18_result_key");
                            if (!(state instanceof RestrictedContentPolicyProcessState.Agreed)) {
                                // Pops the tab's back stack, which closes this product page, for
                                // any result other than Agreed, including a missing or unknown
                                // state.
                                fragmentManager.popBackStack();
                            }
                        }
                    }
            );
        }
    }

    /**
     * Counts of 100 or more show a capped string resource instead of the number; for example 5
     * shows "5" and 120 shows the capped text. A positive count shows the badge and zero or less
     * hides it.
     */
    private void setCartNumber(final int count) {
        if (mCartBadgeView != null) {
            mCartBadgeView.setText(count >= 100 ? getString(R.string.ecsuper_count_ninety_nine_plus) : String.valueOf(count));
            if (count > 0) {
                mCartBadgeView.show(true);
            } else {
                mCartBadgeView.hide(false);
            }
        }
    }

    /**
     * Only moves between BASE and another page: the same type returns early, and a switch straight
     * from one secondary page to another is ignored because neither branch matches.
     */
    private void setContent(@ContentType int contentType) {
        if (mCurrentContentType == contentType) {
            return;
        }

        if (mCurrentContentType == BASE) {
            //nothing --> other content
            advanceFragment(contentType);
        } else if (contentType == BASE) {
            //other content --> nothing
            backToBaseFragment();
        }
    }

    /**
     * Uses the same 100 cap as the cart badge and shows the badge only for a positive count.
     */
    private void setLiveCandidateCount(BadgeView badgeView, int count) {
        if (badgeView != null) {
            badgeView.setText(count >= 100 ? getString(R.string.ecsuper_count_ninety_nine_plus) : String.valueOf(count));
            badgeView.show(count > 0);
        }
    }

    /**
     * Each call inflates a fresh action view, so its badge is seeded with the current workspace
     * count and then kept current by the update stream observed on the main thread.
     */
    private void setupLiveCandidatesListMenuItem(Menu menu) {
        mLiveCandidatesListMenuItem = menu.findItem(R.id.live_candidate_list);
        if (mLiveCandidatesListMenuItem != null) {
            mLiveCandidatesListMenuItem.setActionView(R.layout.auc_menu_product_item_live_candidate);
            View actionView = mLiveCandidatesListMenuItem.getActionView();
            BadgeView badgeView = actionView.findViewById(R.id.badge_live_candidate);
            setLiveCandidateCount(badgeView, LiveAccountManager.getWorkspaceItemCount());
            // Drops the subscriptions bound to the previous action view before adding ones for the
            // new view.
            mLiveCandidatesItemDisposable.clear();
            mLiveCandidatesItemDisposable.add(
                    LiveAccountManager.getWorkspaceItemsUpdateObservable()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(items -> updateLiveCandidateCount(badgeView, items))
            );
            mLiveCandidatesItemDisposable.add(
                    FastClickUtils.fastClicks(actionView)
                            .subscribe(o -> this.onLiveCandidatesClicked(o))
            );
            mLiveCandidatesListMenuItem.setVisible(true);
        }
    }

    /**
     * Checks the preference each time the footer is shown, so the cue is scheduled again until the
     * user dismisses it; the timer goes into compositeDisposable and is cancelled in
     * onDestroyView.
     */
    private void showChatFeatureCueIfNeeded() {

        if (PreferenceUtils.isNeedShowTutorialWithPos(ECConstants.TutorialPrefPos.FEATURE_CUE_CHAT_ITEM_PAGE)) {
            compositeDisposable.add(
                    Observable.timer(FEATURE_CUE_DISPLAY_DELAY_IN_MILLIS, TimeUnit.MILLISECONDS, Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(time -> showChatFeatureCueDelayed(time))
            );
        }
    }

    /**
     * Requires the chat cue to be done and the like cue still pending, so the two cues never
     * overlap; onChatFeatureCueDismissed calls this again once the chat cue closes.
     */
    private void showLikeFeatureCueIfNeeded() {
        if (!PreferenceUtils.isNeedShowTutorialWithPos(ECConstants.TutorialPrefPos.FEATURE_CUE_CHAT_ITEM_PAGE)
                && PreferenceUtils.isNeedShowTutorialWithPos(ECConstants.TutorialPrefPos.FEATURE_CUE_LIKE_ITEM_PAGE)) {
            compositeDisposable.add(
                    Observable.timer(FEATURE_CUE_DISPLAY_DELAY_IN_MILLIS, TimeUnit.MILLISECONDS, Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(time -> showLikeFeatureCueDelayed(time))
            );
        }
    }

    /**
     * The footer runs the given callback when the chat cue is dismissed, which starts the like cue
     * chain.
     */
    private void showChatFeatureCueDelayed(Long time) throws Exception {
        if (mFooterView == null) {
            return;
        }
        mFooterView.showChatFeatureCue(() -> onChatFeatureCueDismissed());
    }

    /**
     * Back button of the "illegal item" placeholder; like the not-exist one, it pops only when
     * this kind of fragment is on top.
     */
    private void onIllegalBackClicked(View view) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        NavigationController navController = NavigationControllerKt.findNavigationController(activity);
        if (navController != null) {
            Fragment topFragment = navController.getTopFragment();
            if (topFragment instanceof ProductItemContainerFragment) {
                navController.popFragment();
            }
        }
    }

    /**
     * Builds a listing query filtered by the product id and opens it with ACTION_VIEW, unless the
     * monkey test preference is enabled, in which case nothing starts.
     */
    private void onOpenPcClicked(@NonNull String id, DialogInterface dialog, int which) {
        final StringBuilder builder = new StringBuilder("https://auction.example/partner/merchandise/list_merchandise")
                .append("?qtype=mid")
                .append("&qstr=").append(id)
                .append("&mtab=all");

        if (!PreferenceUtils.isEnableMonkey()) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(builder.toString())));
        }
    }

    /**
     * ProductItemContainerView implementation
     */

    @Override
    public void closeOnMenuDeleteClickedConfirmDialog() {
        // Called by the presenter after the delete has gone through; it pops this page off the
        // navigation stack.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        NavigationController navController = NavigationControllerKt.findNavigationController(activity);
        if (navController != null) {
            navController.popFragment();
        }
    }

    /**
     * {@link ProductItemContainerFragment#mCurrentContentType} changed will follow
     * this return string value.
     */
    @Override
    @NonNull
    public String getToolbarTitle() {
        // Every type without its own case, including BASE, METRO_EXPRESS and ESCROW, gets the
        // product page title.
        String result;
        switch (mCurrentContentType) {
            case ProductItemContainerFragment.DETAILS:
                result = getString(R.string.auc_product_item_desc_title);
                break;
            case ProductItemContainerFragment.SHIPPING_PAYMENT:
                result = getString(R.string.auc_product_item_payment_shipping);
                break;
            case ProductItemContainerFragment.LEGAL_NAME_VERIFICATION:
                result = getString(R.string.auc_product_store_legal_name_verified);
                break;
            case ProductItemContainerFragment.PROMOTION:
                result = getString(R.string.auc_product_item_promotion);
                break;
            case ProductItemContainerFragment.BIDDING_INFO:
                result = getString(R.string.auc_bidding_content);
                break;
            default:
                result = getString(R.string.auc_myauction_product);
                break;
        }
        return result;
    }

    /**
     * Receives the item chosen in the bottom sheet built by onSellerActionClicked, and ignores it
     * when the fragment is no longer valid or the product detail is not loaded.
     */
    @Override
    public void onActionClick(int actionId) {
        if (!LifecycleUtilsKt.isValid(this) ||
                mPresenter.getProductDetail() == null) {
            return;
        }
        if (actionId == R.id.menu_on_shelf) {
            mPresenter.onMenuOnShelfClicked();
        } else if (actionId == R.id.menu_off_shelf) {
            mPresenter.onMenuOffShelfClicked();
        } else if (actionId == R.id.menu_copy || actionId == R.id.menu_edit || actionId == R.id.menu_repost) {
            mPresenter.onMenuSellerOptionClicked(actionId);
        } else if (actionId == R.id.menu_delete) {
            mPresenter.onMenuDeleteClicked();
        }
    }

    @Override
    public boolean onBackPressed() {
        switch (mCurrentContentType) {
            case DETAILS:
            case SHIPPING_PAYMENT:
            case BIDDING_INFO:
            case LEGAL_NAME_VERIFICATION:
            case PROMOTION:
            case METRO_EXPRESS:
            case ESCROW:
                setContent(BASE);
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses requireActivity, so it must run while the fragment is attached; registering here,
        // before any page can be pushed, keeps an age check result from being missed.
        registerRestrictedContentPolicyHandler();

        setEnableSearchMenu(false);
        setIsShowTabBar(false);
        // Needed for onCreateOptionsMenu to be called, which sets up the cart and live candidate
        // items.
        setHasOptionsMenu(true);  // cart
        setIsAllowLivePromotion(true);

        // Falls back to an empty id without arguments, which makes initProductItemFragment return
        // null.
        mProductId = (getArguments() != null ? getArguments().getString(ARG_PRODUCT_ID) : "");

        AucRestrictedContentPolicyDelegate r18ContentPolicyDelegate = new AucRestrictedContentPolicyDelegate(requireActivity());

        ProductItemContainerViewModelFactory mViewModelFactory = new ProductItemContainerViewModelFactory(r18ContentPolicyDelegate);
        // The view model is scoped to this fragment; the presenter gets its coroutine scope, which
        // AndroidX cancels when the view model is cleared.
        mViewModel = new ViewModelProvider(this, mViewModelFactory).get(ProductItemContainerViewModel.class);
        mPresenter = new ProductItemContainerPresenter(ViewModelKt.getViewModelScope(mViewModel), mProductId);

        SharableViewModelFactory sharableViewModelFactory = new SharableViewModelFactory(new ShoppingCartRepository(), new SellerRepository());
        // Scoped to the activity, so the cart count in this view model is shared with other
        // fragments of the same activity.
        mSharableViewModel = new ViewModelProvider(requireActivity(), sharableViewModelFactory).get(SharableViewModel.class);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.auc_menu_product_item, menu);

        mCartMenuItem = menu.findItem(R.id.add_to_cart);

        // Replaces the item with a custom action view so it can carry a badge; clicks are then
        // read from that view, not through onOptionsItemSelected.
        mCartMenuItem.setActionView(R.layout.auc_menu_product_item_cart);
        View actionView = mCartMenuItem.getActionView();
        mCartBadgeView = actionView.findViewById(R.id.tv_product_footer_badge);
        // Observed with the view lifecycle owner, so count updates stop when the view is
        // destroyed.
        mSharableViewModel.getListingCountInCart().observe(getViewLifecycleOwner(), value -> {
            setCartNumber((int) value);
        });
        // Cart clicks go into compositeDisposable, which onDestroyView clears.
        compositeDisposable.add(
                FastClickUtils
                        .fastClicks(actionView)
                        .subscribe(o -> this.onCartMenuClicked(o))
        );

        // Subscribing here replays the last visibility the presenter set, even when it was set
        // before this menu existed.
        compositeDisposable.add(
                mShowCartMenuSubject.subscribe(visible -> setCartMenuVisible(visible))
        );

        // Clearing first keeps an older menu's subscriber from also reacting; the lambda holds
        // this Menu to find the live candidate item in it.
        mLiveCandidatesMenuDisposable.clear();
        mLiveCandidatesMenuDisposable.add(
                mShowLiveCandidateListSubject.subscribe(visible -> setupLiveCandidatesMenuIfVisible(menu, visible))
        );
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The binding is kept until onDestroyView; onViewCreated reads the child views from it.
        mBinding = AucFragmentProductItemBaseBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Takes down the view-bound state: the like listener, the presenter's view link, every
        // subscription and the cached views. All of it is set up again in onViewCreated and
        // onCreateOptionsMenu.
        if (mFooterView != null
                && mFooterView.getLikeIv() != null) {
            mFooterView.getLikeIv().setEventListener(null);
        }
        mPresenter.detachView();

        compositeDisposable.clear();
        mLiveCandidatesMenuDisposable.clear();
        mLiveCandidatesItemDisposable.clear();
        mContainer = null;
        mFooterView = null;
        mFooterDividerView = null;
        mFragmentContainer = null;
        mBinding = null;
        super.onDestroyView();
    }

    /**
     * A sticky subscription delivers the most recent ECEventObject as soon as onStart registers,
     * even if it was posted before this fragment existed. Handled events are removed from the
     * sticky store so they do not arrive again on a later start.
     */
    @Subscribe(sticky = true)
    public void onEvent(ECEventObject eventObj) {
        // Each handled event is removed from the sticky store before it is acted on, so it is
        // consumed once even when handling stops early, as with a missing video payload.
        ECEventObject.EcEventType eventType = eventObj.getEventType();
        Log.d(TAG, "onEvent() called with: eventObj = [" + eventObj + "]");

        if (!LifecycleUtilsKt.isValid(this)) {
            Log.e(TAG, "onEvent; isFragmentValid() is false, return.");
            return;
        }

        switch (eventType) {
            // A completed bid from the bidding panel lets the presenter refresh the page.
            case DISMISS_BIDDING_PANEL_AND_BID_SUCCESS:
                EventBus.getDefault().removeStickyEvent(eventObj);
                mPresenter.onBiddingPanelPostSuccess();
                break;
            case CLICK_ITEMPAGE_VIDEO_YOUTUBE:
            case CLICK_ITEMPAGE_SLIDE_VIDEO_YOUTUBE:
                EventBus.getDefault().removeStickyEvent(eventObj);
                if (eventObj.getPayload() == null) {
                    return;
                }
                mPresenter.setVideoWatchedForTracking();
                // The payload is cast to String and sent as the video extra; live media playback
                // is stopped because the video plays in another activity.
                String videoId = (String) eventObj.getPayload();
                Intent intent = new Intent(getActivity(), ECYoutubeActivity.class);
                intent.putExtra("intent_arg_youtube_video_url", videoId);
                startActivity(intent);
                LiveMediaBrowserManager.getInstance().stop();
                break;
            case BUY_NOW_AND_DIRECT_TO_CHECKOUT:
                EventBus.getDefault().removeStickyEvent(eventObj);
                // The whole event is handed to the presenter, which reads what it needs from it.
                mPresenter.onBuyNowAndDirectToCheckout(eventObj);
                break;
            default:
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding this fragment also hides its menu items through the override of
        // setMenuVisibility.
        setMenuVisibility(!hidden);
    }

    @Override
    protected void onLogScreen(@NonNull String screenName) {
        // The screen name argument is not passed on; the presenter logs the screen itself.
        mPresenter.logScreen();
    }

    @Override
    public void onProductInfoClicked(@ContentType int contentType) {
        // Called by the product item child when an info section is tapped; setContent decides
        // whether a page change applies.
        setContent(contentType);
    }

    @Override
    public void onSellerActionClicked() {
        // Builds the seller menu only when the product is loaded and has at least one allowed
        // action.
        ECProductDetail productDetail = mPresenter.getProductDetail();
        if (productDetail == null) {
            return;
        }

        Set<ECProductHelper.SellerAction> sellerActionSet = ECProductHelper.getSellerActions(productDetail);
        if (ArrayUtils.isEmpty(sellerActionSet)) {
            return;
        }

        // A PopupMenu is used just to obtain an empty Menu to inflate into; it is never shown.
        final Menu menu = new PopupMenu(getContext(), null).getMenu();
        MenuInflater inflater = new MenuInflater(getContext());
        inflater.inflate(R.menu.auc_menu_product_seller_manage, menu);
        // Only the actions in the set are made visible; every other item keeps the visibility it
        // has in the menu resource.
        for (ECProductHelper.SellerAction action : sellerActionSet) {
            switch (action) {
                case ON_SHELF:
                    menu.findItem(R.id.menu_on_shelf).setVisible(true);
                    break;
                case OFF_SHELF:
                    menu.findItem(R.id.menu_off_shelf).setVisible(true);
                    break;
                case EDIT:
                    menu.findItem(R.id.menu_edit).setVisible(true);
                    break;
                case COPY:
                    menu.findItem(R.id.menu_copy).setVisible(true);
                    break;
                case REPOST:
                    menu.findItem(R.id.menu_repost).setVisible(true);
                    break;
                case DELETE:
                    menu.findItem(R.id.menu_delete).setVisible(true);
                    break;
            }
        }

        // The sheet reports the chosen item back through onActionClick.
        final BottomSheetFragment fragment = BottomSheetFragment.newInstance();
        fragment.setMenu(menu);
        fragment.setOnActionClickListener(this);
        fragment.show(getChildFragmentManager(), fragment.toString());
    }

    @Override
    public void onStart() {
        super.onStart();
        // The presenter starts before EventBus registration because register delivers sticky
        // events at once, and onEvent calls into the presenter.
        mPresenter.startPresenting();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        // Unregistering first stops new events from reaching the presenter after it has stopped.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        mPresenter.stopPresenting();
        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views and the footer listener are set before attachView, so presenter callbacks made
        // during attach find them.
        mContainer = mBinding.containerFragmentProductItemBase;
        mFooterView = mBinding.layoutProductItemFooter;
        mFooterDividerView = mBinding.viewFooterDivider;
        mFragmentContainer = mBinding.fragmentContainer;
        mFooterView.setOnProductFooterButtonClickListener(mPresenter);
        mPresenter.attachView(this);

        // After recreation the restored child is reused, but it still needs the store and listener
        // of this instance's presenter.
        ProductItemFragment productItemFragment = getProductItemFragmentFromContainer();
        if (productItemFragment != null) {
            productItemFragment.setProductItemContainerStore(mPresenter.getStore());
            productItemFragment.setProductItemEventListener(this);
        } else {
            productItemFragment = initProductItemFragment();
            if (productItemFragment != null) {
                productItemFragment.setProductItemContainerStore(mPresenter.getStore());
                productItemFragment.setProductItemEventListener(this);

                FragmentManager fragmentManager = getChildFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // Added under TAG so getProductItemFragmentFromContainer can find it after
                // recreation instead of adding a second one.
                fragmentTransaction.add(R.id.fragment_container, productItemFragment, TAG);
                fragmentTransaction.commit();
            }
        }
    }

    /**
     * ProductItemContainerView implementation
     */
    @Override
    public void pushFragment(@NonNull AucFragment fragment) {
        // Pushes onto the navigation controller's stack, not into this fragment's child container.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            NavigationControllerCompat navigationControllerCompat =
                    NavigationControllerKt.findNavigationControllerCompat(activity);
            if (navigationControllerCompat != null) {
                navigationControllerCompat.pushChildFragment(fragment);
            }
        }
    }

    @Override
    public void setCartMenuItemVisibility(boolean visibility) {
        // Emits through the subject so the value is applied now if the menu exists, or replayed
        // when it is created.
        mShowCartMenuSubject.onNext(visibility);
    }

    @Override
    public void setFooterActionSuspended() {
        if (mFooterView != null) {
            mFooterView.setActionSuspended();
        }
    }

    @Override
    public void setLiveCandidateListMenuItemActivatedState(boolean activated) {
        // true makes the menu subscriber set up the live candidate item; false leaves an existing
        // item as it is.
        mShowLiveCandidateListSubject.onNext(activated);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        if (mCartMenuItem != null) {
            // The cart item shows only when the menu is visible and the presenter has not emitted
            // false; before any emission getValue is null, which counts as allowed.
            mCartMenuItem.setVisible(menuVisible && !Boolean.FALSE.equals(mShowCartMenuSubject.getValue()));
        }
        if (mLiveCandidatesListMenuItem != null) {
            mLiveCandidatesListMenuItem.setVisible(menuVisible);
        }
        super.setMenuVisibility(menuVisible);
    }

    @Override
    public void setProductFooterVisibility(boolean show) {
        // When showing with no measured height, this posts a measurement and returns;
        // updateFooterHeight then calls it again, for example with a height of 144, giving 144
        // pixels of bottom padding and the feature cues. Hiding sets the padding to 0.
        if ((mFooterView != null) && (mFooterDividerView != null)) {
            mFooterView.setVisibility(show ? View.VISIBLE : View.GONE);
            mFooterDividerView.setVisibility(show ? View.VISIBLE : View.GONE);
            if (mFragmentContainer != null) {
                if (show && (mFooterHeight == 0)) {
                    mFooterView.post(() -> updateFooterHeight());
                    return;
                }
                mFragmentContainer.setPadding(0, 0, 0, show ? mFooterHeight : 0);
            }

            // Feature cues are only tried when the footer is shown, since they are anchored to it.
            if (show) {
                showChatFeatureCueIfNeeded();
                showLikeFeatureCueIfNeeded();
            }
        }
    }

    @Override
    public void setProductLikeEventListener(@NonNull ECProductDetail productDetail) {
        // The like button gets a delegate built for this product, with the presenter receiving
        // like events; onDestroyView removes it.
        if (mFooterView.getLikeIv() != null) {
            ItemLikeEventDelegate.Builder builder = new ItemLikeEventDelegate.Builder(getActivity(), mFooterView.getLikeIv());
            builder.setLikeTargetInfo(productDetail, productDetail.getId())
                    .setOnLikeEventListener(mPresenter);
            mFooterView.getLikeIv().setEventListener(builder.build());
        }
    }

    @Override
    public void setProductLikeStatus(boolean isLike, @Nullable String likeCount) {
        if (mFooterView != null) {
            mFooterView.setProductLikeStatus(isLike, likeCount);
        }
    }

    @Override
    public void setStatusOfFooter(ECProductDetail productDetail) {
        // Lets the footer set its buttons from the product detail.
        mFooterView.setStatus(productDetail);
    }


    @Override
    public void showBidImmediateConfirmDialog(@NonNull ECProductDetail productDetail) {
        // Confirms bidding at the buy-now price; OK goes through onBidConfirmed and Cancel only
        // closes the dialog.
        new ECDialogBuilder(getContext())
                .setMessage(R.string.auc_product_item_bid_buynowprice_product_confirm)
                .setCancelable(true)
                .setPositiveButton(R.string.auc_btn_ok,
                        (dialog, which) -> onBidConfirmed(productDetail, dialog, which))
                .setNegativeButton(R.string.auc_btn_cancel,
                        (dialog, which) -> dialog.cancel())
                .show();
    }

    @Override
    public void showChannelFragment(@NonNull DialogFragment fragment) {
        // The tag comes from the instance's hash code, so each shown fragment gets its own tag in
        // the child manager.
        fragment.show(getChildFragmentManager(), String.valueOf(fragment.hashCode()));
    }

    @Override
    public void showFragmentWithinChildFragmentManager(@NonNull ECModalDialogFragment fragment) {
        fragment.show(getChildFragmentManager(), String.valueOf(fragment.hashCode()));
    }

    @Override
    public void showIllegalMessage() {
        // The product content and footer are hidden before the placeholder is shown, whose back
        // action goes through onIllegalBackClicked.
        mFragmentContainer.setVisibility(View.GONE);
        setProductFooterVisibility(false);
        new AucNoResultViewBuilder(this)
                .setTitle(getString(R.string.auc_product_item_illegal_msg))
                .setDrawableResId(R.drawable.auc_vt_icon_dots)
                .setActionButtonText(R.string.auc_product_item_back, view -> onIllegalBackClicked(view))
                .show(true);
    }

    @Override
    public void showImagesExceedLimitDialog(@NonNull final String productId, final int imagesLimit) {
        // Not cancelable, so the user must choose to open the listing in a browser or cancel; the
        // limit is formatted into the message.
        new ECDialogBuilder(getContext())
                .setMessage(getString(R.string.auc_posted_item_images_exceed_limit_dialog_text, imagesLimit))
                .setCancelable(false)
                .setPositiveButton(R.string.auc_btn_go_to_pc,
                        (dialog, which) -> onOpenPcClicked(productId, dialog, which))
                .setNegativeButton(R.string.auc_btn_cancel,
                        (dialog, which) -> dialog.cancel())
                .show();
    }

    @Override
    public void showMainPostFragment(int auctionType, @NonNull ECProductDetail productDetail) {
        // The post controller opens the post screen with a bundle built from the auction type and
        // product detail; nothing happens without an activity or controller.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            AucPostController postController = AucPostControllerKt.findPostController(activity);
            if (postController != null) {
                postController.showPostFragment(
                        ECMainPostFragment.getBundle(auctionType, productDetail)
                );
            }
        }
    }

    @Override
    public void showNonexistentMessage() {
        // Same layout as showIllegalMessage but with the not-exist message and its own back
        // handler.
        mFragmentContainer.setVisibility(View.GONE);
        setProductFooterVisibility(false);
        new AucNoResultViewBuilder(this)
                .setTitle(getString(R.string.auc_product_item_not_exist))
                .setDrawableResId(R.drawable.auc_vt_icon_dots)
                .setActionButtonText(R.string.auc_product_item_back, view -> onNotExistBackClicked(view))
                .show(true);
    }

    @Override
    public void showOnMenuDeleteClickedConfirmDialog() {
        // Not cancelable; OK hands the deletion to the presenter and Cancel only closes the
        // dialog.
        new ECDialogBuilder(getContext())
                .setMessage(R.string.auc_posted_item_list_command_delete_warning)
                .setCancelable(false)
                .setPositiveButton(R.string.auc_btn_ok,
                        (dialog, which) -> onDeleteConfirmClicked(dialog, which))
                .setNegativeButton(R.string.auc_btn_cancel,
                        (dialog, which) -> dialog.cancel())
                .show();
    }

    @Override
    public void showRestrictedContentPolicyFragment() {
        // Only when the view model says the age check page is needed; the result returns through
        // the listener registered in onCreate.
        if (mViewModel.shouldAgeVerificationPage()) {

            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }

            NavigationControllerCompat navigationControllerCompat =
                    NavigationControllerKt.findNavigationControllerCompat(activity);
            if (navigationControllerCompat != null) {
                // The view model is marked as waiting before the page is pushed, and the page is
                // created with the view model.
                mViewModel.setWaitForR18Response();
                final RestrictedContentPolicyFragment fragment =
                        RestrictedContentPolicyFragment.newInstance(mViewModel);
                navigationControllerCompat.pushChildFragment(
                        fragment,
                        R.anim.ecsuper_no_anim,
                        R.anim.ecsuper_no_anim
                );
            }
        }
    }

    @Override
    public void showToast(int message) {
        // Shows a string resource message through the app's toast helper.
        ToastUtils.showToast(message);
    }

    @Override
    public void showWithCommonError() {
        // Reports a generic error through the shared error helper.
        ErrorHandleUtils.errorHandlingWithCommonError();
    }

    @Override
    public void showWithHandledError(List<ECError> errors) {
        // Passes the errors to the shared error helper together with the activity and TAG.
        ErrorHandleUtils.errorHandling(errors, getActivity(), TAG);
    }

    /**
     * Entering fullscreen hides the footer, sets the fullscreen and keep-screen-on window flags
     * with bitwise OR, and asks for low-profile system UI; leaving it clears those flags with AND
     * NOT and restores the footer. Orientation and container padding change only when a support
     * action bar exists: landscape with no padding in fullscreen, or portrait with top padding
     * equal to the action bar height when leaving it.
     */
    public void toggledFullscreen(boolean isFullScreen) {
        if (!(getActivity() instanceof AppCompatActivity)) {
            return;
        }
        AppCompatActivity activity = (AppCompatActivity) getActivity();

        setProductFooterVisibility(!isFullScreen);

        if (isFullScreen) {
            final WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            getActivity().getWindow().setAttributes(attrs);
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
            if (activity.getSupportActionBar() != null) {
                activity.getSupportActionBar().hide();
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                mContainer.setPadding(0, 0, 0, 0);
            }
        } else {
            final WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getActivity().getWindow().setAttributes(attrs);
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            if (activity.getSupportActionBar() != null) {
                activity.getSupportActionBar().show();
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mContainer.setPadding(0, ActionBarUtils.getActionbarHeight(getActivity()), 0, 0);
            }
        }
    }
}
