/*
 * Builds the bottom bar of a product page: a chat entry, a like group and two capsule action
 * buttons, all inflated from one layout in the constructor. setStatus turns an ECProductDetail
 * into each button's text, tag, corner radius, visibility and enabled state. One shared click
 * listener turns a click into the clicked view's FooterButtonAction tag and passes it to a weakly
 * held callback, after checks for rapid clicks, login and seller. A one-off chat Lottie animation
 * may be scheduled on a timer that is disposed when the view detaches. setActionSuspended sets a
 * flag that every later setStatus call applies last.
 */
package com.yahoo.mobile.client.android.ecauction.ui;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.yahoo.mobile.client.android.ecauction.ECConstants;
import com.yahoo.mobile.client.android.ecauction.base.utils.FastClickUtils;
import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager;
import com.yahoo.mobile.client.android.ecauction.listener.SimpleAnimatorListener;
import com.yahoo.mobile.client.android.ecauction.models.ECProductBid;
import com.yahoo.mobile.client.android.ecauction.models.ECProductDetail;
import com.yahoo.mobile.client.android.ecauction.util.ECProductHelper;
import com.yahoo.mobile.client.android.ecauction.util.FeatureControlUtils;
import com.yahoo.mobile.client.android.ecauction.util.PreferenceUtils;
import com.yahoo.mobile.client.android.ecauction.util.ProductFooterUtilsKt;
import com.yahoo.mobile.client.android.ecauction.util.ToastUtils;
import com.yahoo.mobile.client.android.libs.auction.ui.ScaleAnimSelectorImageView;
import com.yahoo.mobile.client.android.libs.mango.CapsuleButton;
import com.yahoo.mobile.client.android.libs.mango.FeatureCue;
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.ResourceResolverKt;
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.StyledAttrsKt;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public class ProductFooterView extends FrameLayout {

    /**
     * Holds only the delayed chat-animation timer. Clearing it on detach stops a pending timer
     * from playing the animation after the view has left the window.
     */
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private TextView mChatTv;
    private LinearLayout mLikeVg;
    private ScaleAnimSelectorImageView mLikeIv;
    private TextView mLikeCountTv;
    private CapsuleButton mLeftActionCb;
    private CapsuleButton mRightActionCb;
    @Nullable
    private WeakReference<OnProductFooterButtonClickListener> mOnProductFooterButtonClickListener;
    private FeatureCue mLikeFeatureCue;
    private FeatureCue mChatFeatureCue;
    /**
     * Filled by setStatus and null before the first call, so isSeller compares the current user
     * against null until then.
     */
    private String mSellerId;
    /**
     * The constructor context cast to Activity. It is used for the login prompt and for syncing
     * the status-bar colour in both feature cues.
     */
    private Activity mActivity;

    /**
     * Set to false by setActionSuspended and never set back in this class. setStatus checks it
     * after all other logic, so a suspended footer stays disabled through later status updates.
     */
    private boolean mIsActionEnabled = true;
    /**
     * Resolved once in the constructor, then its data is used as the description colour of both
     * feature cues.
     */
    private TypedValue textPrimary = new TypedValue();

    public ProductFooterView(Context context) {
        this(context, null);
    }

    public ProductFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // With resolveRefs set to true, the theme follows attribute references, so textPrimary
        // holds the final resolved value, not another attribute reference.
        context.getTheme().resolveAttribute(R.attr.aucTextPrimary, textPrimary, true);

        setupView(context);
    }

    /**
     * Sets activated and enabled together so the button's activated look and its clickability
     * always match.
     */
    private void enableActionButton(@NonNull CapsuleButton button, boolean isEnabled) {
        button.setActivated(isEnabled);
        button.setEnabled(isEnabled);
    }

    /**
     * Gives callers the like icon. This class sets no click listener on any like view, so like
     * clicks are handled elsewhere.
     */
    @Nullable
    public ScaleAnimSelectorImageView getLikeIv() {
        return mLikeIv;
    }

    private boolean isSeller() {
        return ECAccountManager.getInstance().isCurrentUser(mSellerId);
    }

    /**
     * Tints only the first non-null compound drawable, checked in left, top, right, bottom order;
     * the break stops the loop there. mutate() keeps the tint from reaching other users of the
     * same drawable's shared state.
     */
    private void setTint(@NonNull TextView textView, @ColorInt int color) {
        for (Drawable drawable : textView.getCompoundDrawables()) {
            if (drawable != null) {
                DrawableCompat.setTint(
                        DrawableCompat.wrap(drawable.mutate()),
                        color);
                break;
            }
        }
    }

    private void setupView(@NonNull Context context) {
        // Throws ClassCastException if the view is inflated with a context that is not an
        // Activity.
        mActivity = (Activity) context;

        // Inflating with attachToRoot false and then calling addView still applies layout params
        // generated for this FrameLayout.
        View footerContainer = LayoutInflater.from(getContext())
                .inflate(R.layout.auc_product_footer, this, false);
        addView(footerContainer);

        // One instance serves every wired view. It decides the action from the view's tag, so the
        // tag is the only thing that tells the buttons apart.
        FooterButtonClickListener footerButtonClickListener = new FooterButtonClickListener();

        mChatTv = footerContainer.findViewById(R.id.tv_product_footer_chat);
        // The chat tag is fixed here. The action buttons get tags only in setStatus, so their
        // clicks do nothing until setStatus has run.
        mChatTv.setTag(FooterButtonAction.CHAT);
        mChatTv.setOnClickListener(footerButtonClickListener);

        mLikeVg = footerContainer.findViewById(R.id.vg_product_footer_like);
        mLikeIv = footerContainer.findViewById(R.id.iv_product_footer_like);
        mLikeCountTv = footerContainer.findViewById(R.id.tv_product_footer_like_count);

        mLeftActionCb = footerContainer.findViewById(R.id.cb_product_footer_left_action);
        // Starts inactive; setStatus sets the real state.
        mLeftActionCb.setActivated(false);
        mLeftActionCb.setOnClickListener(footerButtonClickListener);

        mRightActionCb = footerContainer.findViewById(R.id.cb_product_footer_right_action);
        mRightActionCb.setActivated(false);
        mRightActionCb.setOnClickListener(footerButtonClickListener);

        // Plays only once the chat tutorial no longer needs showing and the item-chat Lottie has
        // not yet been played. onAnimationEnd records that it was played, so it plays at most once
        // across launches.
        if (!PreferenceUtils.isNeedShowTutorialWithPos(ECConstants.TutorialPrefPos.FEATURE_CUE_CHAT_ITEM_PAGE)
                && !FeatureControlUtils.isItemChatLottieDisplayed()) {
            LottieAnimationView footerChatLottie = footerContainer.findViewById(R.id.lottie_product_footer_chat);
            footerChatLottie.addAnimatorListener(new SimpleAnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);

                    // The transparent tint hides the static chat icon while the Lottie plays over
                    // it. The end callback restores the secondary text colour from the theme.
                    setTint(mChatTv, ResourceResolverKt.color(R.color.auc_transparent));
                    footerChatLottie.setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    setTint(mChatTv, StyledAttrsKt.getStyledAttrs(context).getColor(R.attr.aucTextSecondary));
                    footerChatLottie.setVisibility(GONE);
                    FeatureControlUtils.setItemChatLottieDisplayed();
                }
            });

            // Waits the platform long-animation duration in milliseconds, then plays on the main
            // thread. If the view detaches first, clearing the disposable cancels the pending
            // play.
            mCompositeDisposable.add(
                    Single.timer(getResources().getInteger(android.R.integer.config_longAnimTime), TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(time -> {
                                footerChatLottie.playAnimation();
                            })
            );
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // clear() disposes pending work but, unlike dispose(), lets the view add subscriptions
        // again if it is reused.
        mCompositeDisposable.clear();
        mOnProductFooterButtonClickListener = null;

        super.onDetachedFromWindow();
    }

    /**
     * Disables both buttons now and, through mIsActionEnabled, in every later setStatus call.
     */
    public void setActionSuspended() {
        mIsActionEnabled = false;
        if (mLeftActionCb != null) {
            enableActionButton(mLeftActionCb, false);
        }
        if (mRightActionCb != null) {
            enableActionButton(mRightActionCb, false);
        }
    }

    public void setOnProductFooterButtonClickListener(OnProductFooterButtonClickListener onProductBuyFooterButtonClickListener) {
        // Only a weak reference is kept, so the caller must hold the listener strongly. Passing
        // null acts like having no listener, because get() returns null and clicks are dropped.
        mOnProductFooterButtonClickListener = new WeakReference<>(onProductBuyFooterButtonClickListener);
    }

    /**
     * @param isLike   like or not like.
     * @param likeText like count text.
     */
    public void setProductLikeStatus(boolean isLike, @Nullable String likeText) {
        // The activated state switches icon and count between liked and unliked looks; a null
        // likeText clears the count.
        mLikeIv.setActivated(isLike);
        mLikeCountTv.setActivated(isLike);
        mLikeCountTv.setText(likeText);
    }

    /**
     * Rebuilds both action buttons on every call, in a fixed order: a base enabled state, then
     * overrides for the listing type, then the suspension override. Each later step may undo an
     * earlier one.
     */
    public void setStatus(@NonNull ECProductDetail productDetail) {
        mSellerId = productDetail.getSellerId();
        int itemType = productDetail.getType();
        // For example, a total quantity of 0 gives false whatever the status, and a quantity of 3
        // gives true only when the status code equals 2.
        boolean isActionsEnabled = (productDetail.getTotalQuantity() > 0) && (productDetail.getStatus() == 2);

        enableActionButton(mLeftActionCb, isActionsEnabled);
        enableActionButton(mRightActionCb, isActionsEnabled);

        // Type 0 is purchase (add to cart and buy now). Types 1 and 2 are bidding, and only type 1
        // shows the immediate-bid button. Any other value disables both buttons.
        switch (ECProductHelper.getListingType(itemType, productDetail.getBid())) {
            case 0:
                mLeftActionCb.setText(R.string.auc_product_item_spec_chooser_add_to_cart);
                mLeftActionCb.setTag(FooterButtonAction.ADD_TO_CART);
                mLeftActionCb.updateConfig(ProductFooterUtilsKt.getCapsuleButtonConfig(FooterButtonAction.ADD_TO_CART, CapsuleButton.Radius.LEFT));

                mRightActionCb.setText(R.string.auc_product_item_purchase_now);
                mRightActionCb.setTag(FooterButtonAction.BUY_NOW);
                mRightActionCb.updateConfig(ProductFooterUtilsKt.getCapsuleButtonConfig(FooterButtonAction.BUY_NOW, CapsuleButton.Radius.RIGHT));

                // scheduled: not yet available for purchase
                if (ECProductHelper.isScheduled(productDetail)) {
                    // Scheduled items override the base state: both buttons are disabled even when
                    // quantity and status would enable them.
                    mRightActionCb.setText(R.string.auc_product_item_footer_direct_buy_yet);
                    enableActionButton(mLeftActionCb, false);
                    enableActionButton(mRightActionCb, false);
                }
                break;

            case 1:
            case 2:

                mLeftActionCb.setText(R.string.auc_product_item_bid);
                // Made visible again because an earlier setStatus call on this view may have
                // hidden it in one of the bid branches below.
                mLeftActionCb.setVisibility(View.VISIBLE);
                mLeftActionCb.setTag(FooterButtonAction.BID);
                mLeftActionCb.updateConfig(ProductFooterUtilsKt.getCapsuleButtonConfig(FooterButtonAction.BID, CapsuleButton.Radius.LEFT));

                // Calls getListingType again with the same arguments, so this is true exactly when
                // the switch matched case 1. With case 2 the right button is hidden and the left
                // one takes all-round corners.
                boolean isBuyNowExist = 1 == ECProductHelper.getListingType(itemType, productDetail.getBid());
                if (isBuyNowExist) {
                    mRightActionCb.setText(R.string.auc_product_item_immediate_bid);
                    mRightActionCb.setVisibility(View.VISIBLE);
                    mRightActionCb.setTag(FooterButtonAction.BID_IMMEDIATE);
                    mRightActionCb.updateConfig(ProductFooterUtilsKt.getCapsuleButtonConfig(FooterButtonAction.BID_IMMEDIATE, CapsuleButton.Radius.RIGHT));
                } else {
                    mRightActionCb.setVisibility(View.GONE);
                    mLeftActionCb.updateConfigRadius(CapsuleButton.Radius.ALL);
                }

                ECProductBid bid = productDetail.getBid();
                // A winning bid shows only the right button. Transaction codes 2, 9 and 5 map to
                // check order, 4 to checkout and 6 to payment. Any other code, for example 7,
                // shows bid-ended and disables the button.
                if (bid.isWinner()) { // show as bid winner
                    // Enabled even if quantity or status disabled it above; only the default case
                    // below or the suspension check can turn it off again.
                    enableActionButton(mRightActionCb, true);
                    FooterButtonAction rightBtnTag;
                    switch (bid.getTransactionStatus().getCode()) {
                        case 2:
                        case 9:
                            mRightActionCb.setText(getResources().getString(R.string.auc_product_item_footer_check_order));
                            rightBtnTag = FooterButtonAction.CHECK_ORDER;
                            break;
                        case 4:
                            mRightActionCb.setText(getResources().getString(R.string.auc_product_item_footer_checkout));
                            rightBtnTag = FooterButtonAction.CHECKOUT;
                            break;
                        case 6:
                            mRightActionCb.setText(getResources().getString(R.string.auc_product_item_footer_payment));
                            rightBtnTag = FooterButtonAction.PAYMENT;
                            break;
                        case 5:
                            mRightActionCb.setText(getResources().getString(R.string.auc_product_item_footer_check_order));
                            rightBtnTag = FooterButtonAction.CHECK_ORDER;
                            break;
                        default:
                            mRightActionCb.setText(getResources().getString(R.string.auc_product_item_footer_bid_ended));
                            rightBtnTag = FooterButtonAction.BID_END;
                            enableActionButton(mRightActionCb, false);
                            break;
                    }

                    // The left button is hidden, so the right button is the only one shown and
                    // gets all-round corners.
                    mLeftActionCb.setVisibility(View.GONE);
                    mRightActionCb.setTag(rightBtnTag);
                    mRightActionCb.updateConfig(ProductFooterUtilsKt.getCapsuleButtonConfig(rightBtnTag, CapsuleButton.Radius.ALL));
                    mRightActionCb.setVisibility(View.VISIBLE);
                } else if (ECProductHelper.isBidEditable(bid)) {
                    // The left button keeps its BID tag, so an edit-bid click still sends BID. Its
                    // enabled state stays as the base calculation left it.
                    mRightActionCb.setVisibility(View.GONE);

                    mLeftActionCb.setText(getResources().getString(R.string.auc_product_item_footer_edit_bid));
                    mLeftActionCb.updateConfigRadius(CapsuleButton.Radius.ALL);
                    mLeftActionCb.setVisibility(View.VISIBLE);
                } else if (!ECProductHelper.isBidReadyForBid(bid)) { // Not the winner, not editable and not ready for bid.
                    // Defaults to the bid-ended text and switches to the not-yet-open text for
                    // scheduled items. Either way the left button is disabled.
                    mLeftActionCb.setText(getResources().getString(R.string.auc_product_item_footer_bid_ended));
                    if (ECProductHelper.isScheduled(productDetail)) {
                        mLeftActionCb.setText(getResources().getString(R.string.auc_product_item_footer_bid_yet));
                    }
                    mRightActionCb.setVisibility(View.GONE);

                    mLeftActionCb.updateConfigRadius(CapsuleButton.Radius.ALL);
                    mLeftActionCb.setVisibility(View.VISIBLE);
                    enableActionButton(mLeftActionCb, false);
                }
                // When the bid is ready for bidding and none of the three branches match, the bid
                // and immediate-bid setup above stays unchanged.
                break;
            default: // unknown listing type, disable all actions
                enableActionButton(mLeftActionCb, false);
                enableActionButton(mRightActionCb, false);
                break;
        }

        // Runs last so a suspended footer overrides every enable made above, including the winner
        // branch.
        if (!mIsActionEnabled) {
            enableActionButton(mLeftActionCb, false);
            enableActionButton(mRightActionCb, false);
        }
    }

    /**
     * Returns without doing anything while the previous chat cue is still showing. Otherwise each
     * call builds a new cue anchored on the chat text and replaces the stored one.
     */
    public void showChatFeatureCue(@Nullable PopupWindow.OnDismissListener onDismissListener) {
        if (mChatFeatureCue != null && mChatFeatureCue.isShowing()) {
            return;
        }

        int highlightRadius = getContext().getResources().getDimensionPixelSize(R.dimen.auc_item_footer_feature_cue_radius);
        // getColorRes returns a colour resource id, which is what setTitleColorResource expects.
        int linkActiveAttr = StyledAttrsKt.getStyledAttrs(getContext()).getColorRes(R.attr.aucLinkActive);
        (mChatFeatureCue = new FeatureCue.Builder(getContext(), mChatTv)
                .setIcon(R.drawable.auc_tun_jiang_shy_right)
                .setTitleText(getContext().getString(R.string.auc_chat_tutorial_item_page_feature_cue_title))
                .setTitleColorResource(linkActiveAttr)
                .setDescText(getContext().getString(R.string.auc_chat_tutorial_item_page_feature_cue_sub_title))
                .setDescColor(textPrimary.data)
                .setHighlightBackgroundShapeType(FeatureCue.HighlightBackgroundShapeType.CIRCLE)
                .setHighlightBackgroundResource(R.color.auc_transparent_50_black)
                .setHighlightRadius(highlightRadius)
                .setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.auc_white, null))
                .setAnchorGap(getResources().getDimensionPixelOffset(R.dimen.common_space_12))
                .showHighlightBackground()
                .syncStatusBarColorWithHighlightBackgroundColor(mActivity.getWindow())
                .build())
                .setOnDismissListener(onDismissListener);
        mChatFeatureCue.show();
    }

    /**
     * Same steps as the chat cue, but anchored on the whole like group and with an extra
     * acknowledge button.
     */
    public void showLikeFeatureCue(@Nullable PopupWindow.OnDismissListener onDismissListener) {
        if (mLikeFeatureCue != null && mLikeFeatureCue.isShowing()) {
            return;
        }

        int highlightRadius = getContext().getResources().getDimensionPixelSize(R.dimen.auc_item_footer_feature_cue_radius);
        int linkActiveAttr = StyledAttrsKt.getStyledAttrs(getContext()).getColorRes(R.attr.aucLinkActive);
        (mLikeFeatureCue = new FeatureCue.Builder(getContext(), mLikeVg)
                .setIcon(R.drawable.auc_tun_jiang_love_right)
                .setTitleText(getContext().getString(R.string.auc_like_tutorial_item_page_feature_cue_title))
                .setTitleColorResource(linkActiveAttr)
                .setDescText(getContext().getString(R.string.auc_like_tutorial_item_page_feature_cue_sub_title))
                .setDescColor(textPrimary.data)
                .setHighlightBackgroundShapeType(FeatureCue.HighlightBackgroundShapeType.CIRCLE)
                .setHighlightBackgroundResource(R.color.auc_transparent_50_black)
                .setHighlightRadius(highlightRadius)
                .setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.auc_white, null))
                .setAnchorGap(getResources().getDimensionPixelOffset(R.dimen.common_space_12))
                .showHighlightBackground()
                .syncStatusBarColorWithHighlightBackgroundColor(mActivity.getWindow())
                .setBtnText(getContext().getString(R.string.auc_btn_i_know))
                .build())
                .setOnDismissListener(onDismissListener);
        mLikeFeatureCue.show();
    }

    /**
     * Receives the clicked view's tag, but only after FooterButtonClickListener's checks have all
     * passed.
     */
    public interface OnProductFooterButtonClickListener {
        void onFooterButtonClick(FooterButtonAction action);
    }

    /**
     * Values are stored as view tags: CHAT on the chat text, the others on the action buttons by
     * setStatus.
     */
    public enum FooterButtonAction {
        ADD_TO_CART, // Add to shopping cart.
        BUY_NOW, // Immediate purchase.
        BID, // General bid.
        BID_IMMEDIATE, // Immediate bid for bid item.
        CHECKOUT, // Bid win and then checkout.
        PAYMENT, // Bid win and then pay.
        CHECK_ORDER, // Bid win and check order.
        BID_END, // Ended bid listing.
        CHAT
    }

    /**
     * Checks run in a fixed order: rapid click, missing listener, not logged in, own product. Each
     * failed check ends the click without forwarding any action.
     */
    private class FooterButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Drops the click when FastClickUtils reports another click within the 500 ms window.
            if (FastClickUtils.isFastClick(500L)) {
                return;
            }

            if (mOnProductFooterButtonClickListener == null || mOnProductFooterButtonClickListener.get() == null) {
                return;
            }

            // Prompts login and drops this click; the user has to click again after logging in.
            if (ECAccountManager.getInstance().isNotLogin()) {
                ECAccountManager.getInstance().askUserLogin(mActivity);
                return;
            }

            // Applies to chat as well as purchase and bid, so sellers only get the toast.
            if (isSeller()) {
                ToastUtils.showToast(R.string.auc_product_item_is_your_own);
                return;
            }

            // Views without a FooterButtonAction tag, such as action buttons before setStatus, are
            // ignored here.
            if (v.getTag() instanceof FooterButtonAction) {
                mOnProductFooterButtonClickListener.get().onFooterButtonClick((FooterButtonAction) v.getTag());
            }
        }
    }
}
