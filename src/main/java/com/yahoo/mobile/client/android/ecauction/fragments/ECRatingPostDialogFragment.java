/*
 * Shows a modal dialog where the signed-in buyer or seller of an order rates the other party,
 * after listing the earlier ratings and replies on that order. The arguments carry either an order
 * id with a view type or a whole order. onActivityCreated passes them to a view model, whose
 * order-detail and canned-message live data feed onOrderDetailFetched and
 * onCannedRatingMessagesFetched. Once an error-free order arrives, setContent works out the
 * viewer's role, builds the history rows and restores the last chosen rating type. The send button
 * stays enabled only while isPostRatingDataReady holds, and startPostRating posts through the API
 * client, handling the reply on the main thread.
 */
package com.yahoo.mobile.client.android.ecauction.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.yahoo.mobile.client.android.ecauction.ECConstants;
import com.yahoo.mobile.client.android.ecauction.base.utils.ArrayUtils;
import com.yahoo.mobile.client.android.ecauction.base.utils.TimesUtils;
import com.yahoo.mobile.client.android.ecauction.client.ApiClient;
import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager;
import com.yahoo.mobile.client.android.ecauction.datamanager.NotificationLauncher;
import com.yahoo.mobile.client.android.ecauction.datamanager.OrderManager;
import com.yahoo.mobile.client.android.ecauction.exception.ApiRequestException;
import com.yahoo.mobile.client.android.ecauction.models.ECError;
import com.yahoo.mobile.client.android.ecauction.models.ECOrder;
import com.yahoo.mobile.client.android.ecauction.models.ECOrderRating;
import com.yahoo.mobile.client.android.ecauction.models.ECOrderRatingComment;
import com.yahoo.mobile.client.android.ecauction.models.ECPostResponseBase;
import com.yahoo.mobile.client.android.ecauction.models.repositories.OrdersRepository;
import com.yahoo.mobile.client.android.ecauction.models.repositories.RatingRepository;
import com.yahoo.mobile.client.android.ecauction.tracking.ECEventParams;
import com.yahoo.mobile.client.android.ecauction.tracking.FlurryTracker;
import com.yahoo.mobile.client.android.ecauction.ui.MessageArrowView;
import com.yahoo.mobile.client.android.ecauction.ui.RatingScrollView;
import com.yahoo.mobile.client.android.ecauction.util.ErrorHandleUtils;
import com.yahoo.mobile.client.android.ecauction.util.MessageAlertUtils;
import com.yahoo.mobile.client.android.ecauction.util.PreferenceUtils;
import com.yahoo.mobile.client.android.ecauction.util.ToastUtils;
import com.yahoo.mobile.client.android.ecauction.util.extension.ECSuperImageViewKtxKt;
import com.yahoo.mobile.client.android.ecauction.viewmodel.RatingPostDialogFragmentViewModel;
import com.yahoo.mobile.client.android.ecauction.viewmodel.RatingPostDialogFragmentViewModelFactory;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;
import com.yahoo.mobile.client.share.logging.Log;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is the click, spinner, scroll-state and checkbox listener for its own views, so
 * each callback tells its sources apart by view id.
 */
public class ECRatingPostDialogFragment extends ECModalDialogFragment implements View.OnClickListener,AdapterView.OnItemSelectedListener, RatingScrollView.OnStateChangeListener, CompoundButton.OnCheckedChangeListener {

    //Constants
    public static final String TAG = "ECRatingPostDialogFragment";
    /**
     * The input's LengthFilter enforces this cap, and the remaining-character counter is derived
     * from it; for example, 40 typed characters shows 85.
     */
    private static final int MAX_RATING_MESSAGE_LENGTH = 125;
    /**
     * Together with the end offset, for notice text of length L the clickable span runs from L-7
     * up to but not including L-1, so the final character stays plain.
     */
    private static final int NOTICE_CLICKABLE_START_INDEX_OFFSET = 7;//從倒數第幾個字元來定位NOTICE CLICKABLE FRAGMENT的 START_INDEX
    private static final int NOTICE_CLICKABLE_END_INDEX_OFFSET = 1;//從倒數第幾個字元來定位NOTICE CLICKABLE FRAGMENT的 END_INDEX
    /**
     * Opened with ACTION_VIEW when the clickable part of the notice text is tapped, except while
     * monkey testing is enabled.
     */
    private static final String URL_RATING_POLICY= "https://tw.help.yahoo.com/kb/auction-tw/SLN13850.html";

    /**
     * 每個訂單最多只能有三則rating.
     */
    private static final int MAX_RATING_COUNT = 3;
    /**
     * Compared against mCannedRatingMessages, whose size includes the spinner hint at index 0;
     * with the hint and ten saved messages the size is 11.
     */
    private static final int MAX_CANNED_RATING_MESSAGES = 10;

    /**
     * Bundle keys. One factory sets the id and view type and the other sets only the order, so
     * onCreate reads all three and the keys that were not set come back null.
     */
    private static final String ARGUMENT_ORDER_ID = "orderId";
    private static final String ARGUMENT_VIEWTYPE = "viewType";
    private static final String ARGUMENT_ORDER = "order";

    /**
     * Built in setContent from the fetched order and the resolved view type. startPostRating and
     * isPostRatingDataReady read it, so they depend on setContent having run.
     */
    private OrderManager mOrderManager;
    /**
     * Created in onCreateView. While it exists, handleMessageAlertError shows two specific error
     * codes inline in the header instead of going through generic error handling.
     */
    private MessageAlertUtils mMessageAlertUtils;
    /**
     * The int values line up with the type codes that setContent reads from ECOrderRating.getType.
     * NONE means nothing is chosen yet and it keeps sending blocked.
     */
    public enum RatingType {
        NONE(0), POSITIVE(3), NEUTRAL(2), NEGATIVE(1);
        private int value;

        RatingType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Called once after a successful post, with true only when the posted type was POSITIVE.
     */
    interface OnPostRatingSuccessListener {
        void onPostRatingSuccess(boolean isPositive);
    }

    //Views
    private ImageView mBackgroundIv;
    /**
     * Stays visible until setContent succeeds; setContent then hides it and shows the background,
     * history and rating panes.
     */
    private View mLoaderView;
    private ImageView mCancelIv;
    /**
     * Holds the send button; onStateChange shows or hides it according to the RatingScrollView
     * state.
     */
    private LinearLayout mFooter;
    private TextView mTitleTv;
    private TextView mRatingPostHeaderTv;// "評價" 商品的賣家/買家
    private TextView mRatingTitleTv;

    private ImageView mRatingPositiveIv;// "Positive"
    private ImageView mRatingNeutralIv;// "Neutral"
    private ImageView mRatingNegativeIv;// "Negative"
    private EditText mRatingMessageEt;// "評論內容（必填）"
    private TextView mRatingMessageWordCounterTv;// 剩餘字數
    private CheckBox mInsertNewCannedRatingMessageCb;// 是否加到制式評論中

    private TextView mRatingNoticeDetail;
    private Button mSendBtn;// "送出評論"

    //RatingHistory
    private ScrollView mRatingHistorySv;
    private LinearLayout mRatingHistoryLayout;
    private TextView mRatingHistoryTitleTv;
    private ECSuperImageView mTargetAvatarIv;
    /**
     * Scroll view that holds the rating form. Its state changes arrive in onStateChange, and any
     * rating icon click forces it to CONTENT_ONLY.
     */
    private RatingScrollView mRatingSv;

    //data
    private RatingPostDialogFragmentViewModel mViewModel;
    /**
     * Backs the spinner adapter directly. onCreateView puts the hint string at index 0 and fetched
     * messages are appended after it, so notifying the adapter is enough to show them.
     */
    private List<String> mCannedRatingMessages = new ArrayList<>();
    private ECOrder mOrder;
    private String mOrderId;
    /**
     * May start out from the arguments, but setContent overwrites it whenever the signed-in user
     * matches the order's buyer or seller.
     */
    private ECConstants.OrderViewType mViewType;
    /**
     * Copy of the message field's text, refreshed by the TextWatcher after every edit, including
     * text set from the spinner.
     */
    private String mRatingMessage;
    private String mTargetRoleString;// "賣家"或"買家"
    /**
     * The current selection. It stays NONE until the user taps an icon or setContent restores the
     * type of the latest own rating.
     */
    private RatingType mRatingType = RatingType.NONE;
    private boolean mIsPositiveSend = false;

    /**
     * Held weakly, so before use the code checks both the wrapper for null and whether its
     * referent is still there.
     */
    private WeakReference<OnPostRatingSuccessListener> mOnPostRatingSucceedListener;
    /**
     * Kept from onCreateView so that setContent can inflate history rows later.
     */
    private LayoutInflater mInflater;
    /**
     * Created on the first send and reused after that; onDestroyView dismisses it and drops the
     * reference.
     */
    private ProgressDialog mProgressDialog;


    /**
     * Runs through doAfterTerminate whether the post succeeds or fails. It re-enables send and
     * only hides the progress dialog, so the dialog can be shown again on a retry.
     */
    private void resetPostingState() throws Exception {
        mSendBtn.setEnabled(true);
        if (mProgressDialog != null) {
            mProgressDialog.hide();
        }
    }

    /**
     * The positive flag comes from the posted rating type. A server reply without success shows the
     * common error and keeps the dialog open.
     */
    private void handlePostResponse(ECPostResponseBase response) throws Exception {
        if (response.isPostSuccess()) {
            // Both checks are needed because the wrapper exists only after
            // setOnPostRatingSuccessListener is called, and its referent may have been collected
            // since then.
            if (mOnPostRatingSucceedListener != null && mOnPostRatingSucceedListener.get() != null) {
                mOnPostRatingSucceedListener.get().onPostRatingSuccess(RatingType.POSITIVE.equals(mRatingType));
            }
            ToastUtils.showToast(R.string.auc_rating_post_succeed_toast);
            // Receives the host activity rather than this fragment, because the fragment is
            // dismissed on the next step.
            NotificationLauncher.showDialogIfNeeded(getActivity(), NotificationLauncher.ActionType.RATING);

            // Uses the state-loss-tolerant form because this runs from an asynchronous callback,
            // which can arrive after the host has saved its state.
            dismissAllowingStateLoss();
        } else {
            // The dialog stays open; resetPostingState then re-enables send so the user can try
            // again.
            ErrorHandleUtils.errorHandlingWithCommonError();
        }
    }

    /**
     * An ApiRequestException carries server error entries that can be mapped to specific messages;
     * any other throwable gets the common error.
     */
    private void handlePostError(Throwable throwable) throws Exception {
        if (throwable instanceof ApiRequestException) {
            handleMessageAlertError(((ApiRequestException) throwable).getErrors());
        } else {
            ErrorHandleUtils.errorHandlingWithCommonError();
        }
    }

    /**
     * Without the inline alert helper, every error goes to the generic handler. Otherwise the
     * first error code picks an inline header message for two known codes, and every other code
     * falls back to the generic handler with the whole list.
     */
    private void handleMessageAlertError(@Nullable List<ECError> errors) {
        if (mMessageAlertUtils == null) {
            ErrorHandleUtils.errorHandling(errors, getActivity(), TAG);
            return;
        }

        // Only the first error's code is matched here; the remaining errors matter only in the
        // default branch, which passes the full list on.
        String errorCode = ErrorHandleUtils.getFirstErrorCode(errors);
        switch (errorCode) {
            case "23110003":
                mMessageAlertUtils.show(getString(R.string.auc_error_rating_not_ready));
                break;
            case "23110004":
                mMessageAlertUtils.show(getString(R.string.auc_error_pass_rating_duration));
                break;
            default:
                ErrorHandleUtils.errorHandling(errors, getActivity(), TAG);
                break;
        }
    }

    /**
     * Use when only the order id is known; the view model then fetches the order. The view type is
     * stored as a Serializable and may be replaced in setContent.
     */
    public static ECRatingPostDialogFragment newInstance(String orderId, ECConstants.OrderViewType viewType) {
        ECRatingPostDialogFragment fragment = new ECRatingPostDialogFragment();

        Bundle args = new Bundle();
        args.putString(ARGUMENT_ORDER_ID, orderId);
        args.putSerializable(ARGUMENT_VIEWTYPE, viewType);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Use when the order is already loaded; it is passed as a Parcelable. No id or view type is
     * stored, so both are null after onCreate.
     */
    public static ECRatingPostDialogFragment newInstance(ECOrder order) {
        ECRatingPostDialogFragment fragment = new ECRatingPostDialogFragment();

        Bundle args = new Bundle();
        args.putParcelable(ARGUMENT_ORDER, order);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the view model after onCreate has read the arguments, so the factory receives the id,
     * view type and order from them. The observers follow the view lifecycle, so they stop once
     * the view is destroyed.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        RatingPostDialogFragmentViewModelFactory viewModelFactory = new RatingPostDialogFragmentViewModelFactory(mOrderId, mViewType, mOrder, new OrdersRepository(), new RatingRepository());
        mViewModel = new ViewModelProvider(this, viewModelFactory).get(RatingPostDialogFragmentViewModel.class);

        mViewModel.getOrderDetailLiveData().observe(getViewLifecycleOwner(), order -> {
            onOrderDetailFetched(order);
        });
        mViewModel.getCannedRatingMessagesLiveData().observe(getViewLifecycleOwner(), cannedRatingMessages -> {
            onCannedRatingMessagesFetched(cannedRatingMessages);
        });
    }

    /**
     * Appends after the existing hint entry, so index 0 of the spinner stays the hint. The adapter
     * is looked up through the spinner in the view rather than kept in a field.
     */
    private void onCannedRatingMessagesFetched(@NonNull List<String> cannedRatingMessages) {
        mCannedRatingMessages.addAll(cannedRatingMessages);
        Spinner spinner = getView().findViewById(R.id.spinner_rating_post_canned_messages);
        ((ArrayAdapter<?>) spinner.getAdapter()).notifyDataSetChanged();
    }

    /**
     * An order carrying an error clears mOrder, which makes startPostRating return early. The
     * not-found code shows the empty-result view and any other error goes to the generic handler;
     * only an error-free order reaches setContent.
     */
    private void onOrderDetailFetched(@NonNull ECOrder order) {
        if (order.getError() != null) {
            mOrder = null;
            if (ErrorHandleUtils.isErrorTarget(order.getError(), "15200008")) {
                showNoResultView(true, getString(R.string.auc_error_order_detail_not_found), R.drawable.auc_vt_icon_dots);
            } else {
                ErrorHandleUtils.errorHandling(order.getError(), getActivity(), TAG);
            }
        } else {
            mOrder = order;
            setContent();
        }
    }

    /**
     * Fills the whole dialog from mOrder: the viewer's role, the other party's avatar, the history
     * rows, the restored rating type, the icon listeners and the notice link. It returns early and
     * leaves the loader showing when the order is null, or when no view type came from the
     * arguments and the user matches neither side.
     */
    private void setContent() {
        if (mOrder == null) {
            Log.e(TAG, "illegal argument! the `mOrder` parameter should not be null.");
            return;
        }

        // The buyer is checked first, so a user matching both ids would get BUYER. Any match here
        // overrides a view type that came from the arguments.
        if (mOrder.getBuyer() != null && ECAccountManager.getInstance().isCurrentUser(mOrder.getBuyer().getId())) {
            mViewType = ECConstants.OrderViewType.BUYER;
            mTargetRoleString = getString(R.string.auc_seller);//"賣家"
        } else if (mOrder.getSeller() != null && ECAccountManager.getInstance().isCurrentUser(mOrder.getSeller().getId())) {
            mViewType = ECConstants.OrderViewType.SELLER;
            mTargetRoleString = getString(R.string.auc_buyer);//"買家"
        }

        if (mViewType == null) {
            Log.e(TAG, "ViewType is Null");
            return;
        }

        //content start
        mBackgroundIv.setVisibility(View.VISIBLE);
        mRatingHistoryLayout.setVisibility(View.VISIBLE);
        mRatingSv.setVisibility(View.VISIBLE);
        mLoaderView.setVisibility(View.GONE);

        // A new manager is made on every call and stored for later sends. Both counts are read
        // once here to choose the history title below.
        final OrderManager orderManager = new OrderManager(mOrder, mViewType);
        mOrderManager = orderManager;
        int selfRatingCount = orderManager.getSelfRatingCount();//selfRatingCount : 自已的評價筆數
        int otherRatingCount = orderManager.getOtherRatingCount();//otherRatingCount : 對方的評價筆數

        //評價
        mTitleTv.setText(orderManager.getRatingTitle());

        // The default image is loaded first so that it stays in place when the other party has no
        // avatar URL.
        mTargetAvatarIv.loadResource(R.drawable.auc_icon_default);
        switch (mViewType) {
            case BUYER:
                if (mOrder.getSeller() != null  &&!TextUtils.isEmpty(mOrder.getSeller().getAvatar())) {
                    ECSuperImageViewKtxKt.loadAvatar(mTargetAvatarIv, mOrder.getSeller().getAvatar());
                }
                break;
            case SELLER:
                if (mOrder.getBuyer() != null  && !TextUtils.isEmpty(mOrder.getBuyer().getAvatar())) {
                    ECSuperImageViewKtxKt.loadAvatar(mTargetAvatarIv, mOrder.getBuyer().getAvatar());
                }
                break;

        }

        //  RATING HISTORY
        if (selfRatingCount == MAX_RATING_COUNT) {// 已達評價上限
            // This branch is checked first, so reaching three own ratings wins over every
            // count-based branch below; for example, self 3 and other 0 still shows the
            // cannot-rate title.
            mRatingHistoryTitleTv.setText(getString(R.string.auc_rating_post_history_title_cannot_rating));
        } else if (selfRatingCount == 0 && otherRatingCount == 0) {//自已及對方都沒有評價
            mRatingHistoryTitleTv.setText(getString(R.string.auc_rating_post_history_title_no_rating, mTargetRoleString));
            // Centring happens only when neither side has rated; in every other branch the layout
            // params stay as inflated.
            FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) mRatingHistoryLayout.getLayoutParams();
            frameLayoutParams.gravity = Gravity.CENTER;
            mRatingHistoryLayout.setLayoutParams(frameLayoutParams);
        } else if (selfRatingCount > 0 && otherRatingCount == 0) {//自已已評論,而對方還沒評論
            mRatingHistoryTitleTv.setText(getString(R.string.auc_rating_post_history_title_other_not_rating, mTargetRoleString));
        } else if (selfRatingCount == 0 && otherRatingCount > 0) {//對方已評論,而自已還沒評論
            mRatingHistoryTitleTv.setText(getString(R.string.auc_rating_post_history_title_self_not_rating, mTargetRoleString));
        } else if (selfRatingCount > 0 && otherRatingCount > 0) {//雙方都已評論
            mRatingHistoryTitleTv.setText(getString(R.string.auc_rating_post_history_title_both_rating));
        }

        // Each rating that has comments becomes one row, appended to the history layout in list
        // order. Ratings without comments are skipped completely.
        List<ECOrderRating> ratings = mOrder.getRatings();
        if (!ArrayUtils.isEmpty(ratings)) {
            for (ECOrderRating rating : ratings) {
                if (ArrayUtils.isEmpty(rating.getComments())) {
                    continue;
                }
                //rating list item
                LinearLayout ratingLayout = (LinearLayout) mInflater.inflate(R.layout.auc_listitem_rating_post_history_rating, mRatingHistoryLayout, false);
                LinearLayout contentLayout = (LinearLayout) ratingLayout.findViewById(R.id.layout_listitem_rating_post_history_rating);
                View placeHolderLeft = ratingLayout.findViewById(R.id.listitem_rating_post_history_rating_left_place_holder);
                View arrowLeft = (MessageArrowView) ratingLayout.findViewById(R.id.iv_listitem_rating_post_history_rating_left_arrow);
                View arrowRight = (MessageArrowView) ratingLayout.findViewById(R.id.iv_listitem_rating_post_history_rating_right_arrow);
                View placeHolderRight = ratingLayout.findViewById(R.id.listitem_rating_post_history_rating_right_place_holder);

                TextView titleTv = (TextView) ratingLayout.findViewById(R.id.tv_listitem_rating_post_history_rating_owner);
                ImageView typeIv = (ImageView) ratingLayout.findViewById(R.id.iv_listitem_rating_post_history_rating_type);
                TextView timestampTv = (TextView) ratingLayout.findViewById(R.id.tv_listitem_rating_post_history_rating_timestamp);
                TextView messageTv = (TextView) ratingLayout.findViewById(R.id.tv_listitem_rating_post_history_rating_message);
                // A rating counts as the viewer's own when its user mode is 0 while viewing as
                // buyer, or 1 while viewing as seller. Own rows align right behind the left
                // placeholder; the other party's rows align left and show that party's display
                // name.
                boolean isSelf = (rating.getUserMode() == 0 && ECConstants.OrderViewType.BUYER.equals(mViewType)) || (rating.getUserMode() == 1 && ECConstants.OrderViewType.SELLER.equals(mViewType));
                if (isSelf) {// 自已左邊留白, 評論靠右邊
                    placeHolderRight.setVisibility(View.GONE);
                    arrowLeft.setVisibility(View.GONE);

                    ((RelativeLayout.LayoutParams) contentLayout.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    titleTv.setText(getString(R.string.auc_rating_post_history_rating_title_self));
                } else {// 對方在右邊留白, 評論靠左對齊
                    placeHolderLeft.setVisibility(View.GONE);
                    arrowRight.setVisibility(View.GONE);

                    ((RelativeLayout.LayoutParams) contentLayout.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    titleTv.setText(getString(R.string.auc_rating_post_history_rating_title, orderManager.getOtherDisplayName()));// XXX是對方的暱稱
                }
                //title end

                //   rating type
                // Negative 1 , Neutral 2 , Positive 3
                int typeValue = rating.getType();
                // A type value other than 1, 2 or 3 leaves the icon as it was inflated.
                switch (typeValue) {
                    case 1:
                        typeIv.setImageDrawable(getResources().getDrawable(R.drawable.auc_icon_shower));
                        break;
                    case 2:
                        typeIv.setImageDrawable(getResources().getDrawable(R.drawable.auc_icon_cloud_s));
                        break;
                    case 3:
                        typeIv.setImageDrawable(getResources().getDrawable(R.drawable.auc_icon_sun));
                        break;
                }
                //rating type end

                // 第一則為評價內容
                ECOrderRatingComment comment = rating.getComments().get(0);
                // Index 0 always exists because rows with empty comments were skipped above. The
                // creation time is in epoch seconds and is shown as year/month/day.
                messageTv.setText(comment.getContent());
                timestampTv.setText(TimesUtils.getFormatDateTimeStringFromEpochSecond(comment.getCreateTime(), "yyyy/MM/dd"));

                // REPLY
                if (rating.isReplied() && rating.getComments().size() > 1) {
                    // A reply needs both the replied flag and a second comment. The reply's author
                    // is the opposite of the rating's author, so a reply under an own rating
                    // carries the other party's name.
                    LinearLayout layoutReply = (LinearLayout) ratingLayout.findViewById(R.id.layout_listitem_rating_post_history_rating_reply);
                    TextView ownerReplyTv = (TextView) layoutReply.findViewById(R.id.tv_listitem_rating_post_history_rating_reply_owner);
                    TextView timestampTvReply = (TextView) layoutReply.findViewById(R.id.tv_listitem_rating_post_history_rating_reply_timestamp);
                    TextView messageTvReply = (TextView) layoutReply.findViewById(R.id.tv_listitem_rating_post_history_rating_reply_message);

                    if (isSelf) {
                        ownerReplyTv.setText(getString(R.string.auc_rating_post_history_reply_title, orderManager.getOtherDisplayName()));
                    } else {
                        ownerReplyTv.setText(getString(R.string.auc_rating_post_history_reply_title_self));
                    }
                    ECOrderRatingComment reply = rating.getComments().get(1);
                    messageTvReply.setText(reply.getContent());
                    timestampTvReply.setText(TimesUtils.getFormatDateTimeStringFromEpochSecond(reply.getCreateTime(), "yyyy/MM/dd"));
                    layoutReply.setVisibility(View.VISIBLE);
                }
                mRatingHistoryLayout.addView(ratingLayout);
            }
        }
        //RATING HISTORY end

        // RATING POST
        mRatingTitleTv.setText(getString(R.string.auc_rating_post_rating_title, orderManager.getOtherDisplayName()));

        // The form starts on the type of the user's most recent own rating. A type code outside 1
        // to 3 matches no case and leaves mRatingType unchanged.
        ECOrderRating latestSelfRating = orderManager.getSelfLastRating();
        if (latestSelfRating == null) {
            setRatingType(RatingType.NONE);
        } else {
            int ratingType = latestSelfRating.getType();
            switch (ratingType) {
                case 1:
                    setRatingType(RatingType.NEGATIVE);
                    break;
                case 2:
                    setRatingType(RatingType.NEUTRAL);
                    break;
                case 3:
                    setRatingType(RatingType.POSITIVE);
                    break;
            }
        }

        // At the cap the icons get no click listener, so the type cannot be changed.
        // isPostRatingDataReady also returns false at the cap, which keeps send disabled.
        if (orderManager.getSelfRatingCount() < MAX_RATING_COUNT) {
            mRatingPositiveIv.setOnClickListener(this);
            mRatingNeutralIv.setOnClickListener(this);
            mRatingNegativeIv.setOnClickListener(this);
        }

        mRatingPostHeaderTv.setText(getString(R.string.auc_rating_post_description, mTargetRoleString));

        mRatingMessageEt.setHint(getString(R.string.auc_rating_post_description_hint, mTargetRoleString));

        String htmlNoticeStrOrg = getString(R.string.auc_rating_post_notice_detail);
        // For example, with a 40-character notice the clickable span covers indexes 33 to 38: six
        // characters that end one before the last character.
        SpannableString htmlNoticeSpan = new SpannableString(htmlNoticeStrOrg);
        htmlNoticeSpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if (!PreferenceUtils.isEnableMonkey()) {// skip opening the link during monkey testing
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(URL_RATING_POLICY));
                    startActivity(intent);
                }
            }

            @Override
            public void updateDrawState(TextPaint ts) {
                super.updateDrawState(ts);
                ts.setUnderlineText(false);// remove the underline of the clickable text.
            }
        }, htmlNoticeStrOrg.length() - NOTICE_CLICKABLE_START_INDEX_OFFSET, htmlNoticeStrOrg.length() - NOTICE_CLICKABLE_END_INDEX_OFFSET, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mRatingNoticeDetail.setText(htmlNoticeSpan);
        mRatingNoticeDetail.setMovementMethod(LinkMovementMethod.getInstance());// 讓 ClickableSpan 可以被點擊

        // footer
        mSendBtn.setEnabled(isPostRatingDataReady());
    }

    /**
     * Stores the type and redraws all three icons so that exactly one shows its "on" drawable, or
     * none does for NONE. It does not touch the send button; its callers update that.
     */
    private void setRatingType(RatingType type) {
        mRatingType = type;
        switch (type) {
            case POSITIVE:
                mRatingPositiveIv.setImageDrawable(getResources().getDrawable(R.drawable.auc_icon_rating_positive_on));
                mRatingNeutralIv.setImageDrawable(getResources().getDrawable(R.drawable.auc_icon_rating_normal));
                mRatingNegativeIv.setImageDrawable(getResources().getDrawable(R.drawable.auc_icon_rating_negative));
                break;
            case NEUTRAL:
                mRatingPositiveIv.setImageDrawable(getResources().getDrawable(R.drawable.auc_icon_rating_positive));
                mRatingNeutralIv.setImageDrawable(getResources().getDrawable(R.drawable.auc_icon_rating_normal_on));
                mRatingNegativeIv.setImageDrawable(getResources().getDrawable(R.drawable.auc_icon_rating_negative));
                break;
            case NEGATIVE:
                mRatingPositiveIv.setImageDrawable(getResources().getDrawable(R.drawable.auc_icon_rating_positive));
                mRatingNeutralIv.setImageDrawable(getResources().getDrawable(R.drawable.auc_icon_rating_normal));
                mRatingNegativeIv.setImageDrawable(getResources().getDrawable(R.drawable.auc_icon_rating_negative_on));
                break;
            default://None
                mRatingPositiveIv.setImageDrawable(getResources().getDrawable(R.drawable.auc_icon_rating_positive));
                mRatingNeutralIv.setImageDrawable(getResources().getDrawable(R.drawable.auc_icon_rating_normal));
                mRatingNegativeIv.setImageDrawable(getResources().getDrawable(R.drawable.auc_icon_rating_negative));
                break;
        }
    }

    /**
     * Returns without any feedback when the order, view type, order id, chosen type, a valid
     * account id, the message or the other party's id is missing. A message identical to an
     * existing one is refused with a toast. Otherwise it disables send, shows progress, may save
     * the message as canned text, and then posts.
     */
    private void startPostRating() {
        if (mOrder == null || mViewType == null ||
                TextUtils.isEmpty(mOrder.getId()) ||
                mRatingType.equals(RatingType.NONE) ||
                ECAccountManager.getInstance().withoutValidEcid() ||
                TextUtils.isEmpty(mRatingMessage) ||
                TextUtils.isEmpty(mOrderManager.getOtherEcid())) {
            return;
        }

        // Checked before any UI change, so a duplicate message leaves the send button enabled and
        // no progress dialog appears.
        if(mOrderManager.containSameRatingMessage(mRatingMessage)){
            ToastUtils.showToast(R.string.auc_rating_post_error_provide_same_rating_message);
            return;
        }

        // Flurry Events
        FlurryTracker.logEvent("rating_send_click", new ECEventParams().setLinkName("give_rating"));

        // Disabled before the request starts, so repeated taps cannot send twice while it is in
        // flight; resetPostingState turns it back on.
        mSendBtn.setEnabled(false);
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setTitle("");
            mProgressDialog.setMessage(getString(R.string.auc_rating_post_progress_title));
            mProgressDialog.setCancelable(true);
            // Back can cancel the dialog but a touch outside cannot. Cancelling only closes the
            // dialog, because no cancel listener is tied to the request.
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        mProgressDialog.show();

        // The size includes the spinner hint, so with the hint and ten saved messages (size 11)
        // nothing is saved even when the box is ticked. Saving goes through the view model and
        // does not wait for the post result.
        if (mCannedRatingMessages.size() <= MAX_CANNED_RATING_MESSAGES && mInsertNewCannedRatingMessageCb.isChecked()) {
            mViewModel.saveAsCannedRatingMessage(mRatingMessage);
        }

        // Added to the base class's compositeDisposable. Results are observed on the main thread
        // because both handlers update views.
        compositeDisposable.add(ApiClient.getInstance().postNewRating(mOrderManager.getOtherEcid(), mOrderManager.getOtherViewType(), mOrder.getId(), mRatingType, mRatingMessage)
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> resetPostingState())
                .subscribe(postRatingResponse -> {
                    handlePostResponse(postRatingResponse);
                }, e -> {
                    handlePostError(e);
                }));
    }

    /**
     * <p>adjust the layout of RatingScrollView and RatingHistoryScrollView.
     * make RatingScrollView ahead to fill the rest part of screen.</p>
     */
    void adjustLayoutOfScrollableViews() {
        // The rating pane's header-only top margin becomes both the history pane's height and the
        // rating pane's top offset. The params are changed in place, so this relies on running
        // during onCreateView, before the first layout pass.
        int height = mRatingSv.getHeadOnlyTopMargin();

        // set the height of RatingHistoryScrollView
        mRatingHistorySv.getLayoutParams().height = height;

        // set the topMargin of RatingScrollView like offset of RatingHistoryScrollView
        ((ViewGroup.MarginLayoutParams) mRatingSv.getLayoutParams()).setMargins(0, height, 0, 0);
    }

    /**
     * To check to ready to to post a rating to server. this method just be used to check MUST-HAVE data.
     *
     * @return true = ready to post.
     */
    public boolean isPostRatingDataReady() {
        // Checks only the data the form needs: a chosen type, a non-empty message and fewer than
        // three own ratings. For example, NEUTRAL with some text and two own ratings gives true,
        // while a third own rating gives false.
        return !RatingType.NONE.equals(mRatingType) && !TextUtils.isEmpty(mRatingMessage) && mOrderManager.getSelfRatingCount() < MAX_RATING_COUNT;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The size counts the hint, so ticking the box with the hint and eleven saved messages
        // (size 12) shows the toast and unticks the box. Unticking calls this listener again with
        // isChecked false, which does nothing.
        if (buttonView.getId() == R.id.cb_rating_post_insert_new_canned_rating_message
                && mCannedRatingMessages.size() > MAX_CANNED_RATING_MESSAGES && isChecked) {
            ToastUtils.showToast(R.string.auc_rating_post_over_max_canned_rating_message);
            mInsertNewCannedRatingMessageCb.setChecked(false);
        }
    }

    /**
     * Dispatches on view id. Each rating icon selects its type, switches the rating scroll view to
     * CONTENT_ONLY and re-evaluates the send button.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_rating_post_cancel) {
            this.dismiss();
        } else if (id == R.id.iv_rating_post_positive) {
            setRatingType(RatingType.POSITIVE);
            mRatingSv.changeState(RatingScrollView.STATE.CONTENT_ONLY);
            mIsPositiveSend = true;
            mSendBtn.setEnabled(isPostRatingDataReady());
        } else if (id == R.id.iv_rating_post_neutral) {
            setRatingType(RatingType.NEUTRAL);
            mRatingSv.changeState(RatingScrollView.STATE.CONTENT_ONLY);
            mIsPositiveSend = false;
            mSendBtn.setEnabled(isPostRatingDataReady());
        } else if (id == R.id.iv_rating_post_negative) {
            setRatingType(RatingType.NEGATIVE);
            mRatingSv.changeState(RatingScrollView.STATE.CONTENT_ONLY);
            mIsPositiveSend = false;
            mSendBtn.setEnabled(isPostRatingDataReady());
        } else if (id == R.id.btn_rating_post_send) {
            // 特定付款狀態下不允許給予好評
            if (mOrder != null && mOrder.getPayment() != null && mRatingType.equals(RatingType.POSITIVE) && (mOrder.getPayment().getStatus() == 4 || mOrder.getPayment().getStatus() == 3)) {
                ToastUtils.showToast(R.string.auc_error_rating_order_canceled);
            } else {
                startPostRating();
            }
        }
    }

    /**
     * Reads whichever arguments the factory set, and missing keys give null. Without arguments it
     * logs and leaves all three fields null, so the view model has nothing to load.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args == null) {
            Log.e(TAG, "Bundle instance 'args' should not be null when create the ECOrderActionSuccessFragment");
            return;
        }
        mOrderId = args.getString(ARGUMENT_ORDER_ID);
        mViewType = args.getSerializable(ARGUMENT_VIEWTYPE) == null ? null : (ECConstants.OrderViewType) args.getSerializable(ARGUMENT_VIEWTYPE);
        mOrder = args.getParcelable(ARGUMENT_ORDER);
    }

    /**
     * Inflates the layout, keeps every view used later, points the listeners at this fragment, and
     * seeds the spinner with its hint before any canned messages arrive.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.auc_fragment_rating_post_main, container, false);
        mInflater = inflater;

        mTitleTv = (TextView) v.findViewById(R.id.tv_rating_post_title);
        mCancelIv = (ImageView) v.findViewById(R.id.iv_rating_post_cancel);
        mCancelIv.setOnClickListener(this);
        mBackgroundIv = v.findViewById(R.id.iv_rating_post_background);
        mRatingHistoryLayout = (LinearLayout) v.findViewById(R.id.layout_rating_post_history);
        mTargetAvatarIv = (ECSuperImageView) v.findViewById(R.id.iv_rating_post_history_avatar);
        mRatingHistoryTitleTv = (TextView) v.findViewById(R.id.tv_rating_post_history_title);
        mRatingHistorySv = v.findViewById(R.id.sv_rating_post_history);
        mRatingSv = v.findViewById(R.id.sv_rating_post);
        mRatingSv.setOnStateChangeListener(this);

        mRatingTitleTv = (TextView) v.findViewById(R.id.tv_rating_post_rating_title);
        mRatingPositiveIv = (ImageView) v.findViewById(R.id.iv_rating_post_positive);// "Positive"
        mRatingNeutralIv = (ImageView) v.findViewById(R.id.iv_rating_post_neutral);// "Neutral"
        mRatingNegativeIv = (ImageView) v.findViewById(R.id.iv_rating_post_negative);// "Negative"
        mRatingPostHeaderTv = (TextView) v.findViewById(R.id.tv_rating_post_description_header);

        // Spinner element
        Spinner spinnerRatingCannedMessages = (Spinner) v.findViewById(R.id.spinner_rating_post_canned_messages);
        // Added first so the hint takes index 0, which onItemSelected treats as a request to clear
        // the message.
        mCannedRatingMessages.add(getString(R.string.auc_rating_post_description_spinner_hint));
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(v.getContext(),
                R.layout.auc_spinner_canned_rating_messages, R.id.tv_spinner_value, mCannedRatingMessages);
        dataAdapter.setDropDownViewResource(R.layout.auc_spinner_dropdown_canned_rating_messages);
        spinnerRatingCannedMessages.setAdapter(dataAdapter);
        spinnerRatingCannedMessages.setOnItemSelectedListener(this);

        mRatingMessageEt = (EditText) v.findViewById(R.id.et_rating_post_message);// 評論輸入框
        // Input beyond the cap is dropped by the filter, so the counter computed in the watcher
        // never goes negative.
        mRatingMessageEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_RATING_MESSAGE_LENGTH)});
        mRatingMessageEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs both for typing and for setText from the spinner, keeping mRatingMessage
                // and the send button in step with the field.
                mRatingMessageWordCounterTv.setText(Integer.toString(MAX_RATING_MESSAGE_LENGTH-s.length()));
                mRatingMessage = s.toString();
                mSendBtn.setEnabled(isPostRatingDataReady());
            }
        });

        mRatingMessageWordCounterTv = (TextView) v.findViewById(R.id.tv_rating_post_message_word_counter);// 剩餘字數
        // Starts at the full allowance; the watcher above lowers it as text is entered.
        mRatingMessageWordCounterTv.setText(Integer.toString(MAX_RATING_MESSAGE_LENGTH));
        mInsertNewCannedRatingMessageCb = (CheckBox) v.findViewById(R.id.cb_rating_post_insert_new_canned_rating_message);// 是否加到制式評論中
        mInsertNewCannedRatingMessageCb.setOnCheckedChangeListener(this);
        mRatingNoticeDetail = (TextView) v.findViewById(R.id.tv_rating_post_notice_detail);

        mFooter = (LinearLayout) v.findViewById(R.id.layout_rating_post_footer);
        mSendBtn = (Button) v.findViewById(R.id.btn_rating_post_send);// "送出評論"
        mSendBtn.setOnClickListener(this);
        mLoaderView = v.findViewById(R.id.loader_rating_post_main);

        //Init RatingHistoryLayout and RatingSv, set proper size for each view
        adjustLayoutOfScrollableViews();

        // Attached to the header view and set to the ERROR type; handleMessageAlertError uses it
        // for its two inline messages.
        mMessageAlertUtils = new MessageAlertUtils();
        mMessageAlertUtils.attachToView(v, R.id.layout_rating_post_header);
        mMessageAlertUtils.setType(MessageAlertUtils.Type.ERROR);

        return v;
    }

    @Override
    public void onDestroyView() {
        // Dismissing and clearing the progress dialog here keeps it from outliving the view; a
        // later send creates a new one.
        super.onDestroyView();
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.spinner_rating_post_canned_messages) {
            // Index 0 is the hint, so picking it clears the field. Any other index copies the
            // canned text into the field, which runs the TextWatcher and refreshes the send
            // button.
            if (position > 0) {
                mRatingMessageEt.setText((String) parent.getItemAtPosition(position));
            } else {
                mRatingMessageEt.setText("");// 選定Spinner的提示元素時重置文字框
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onStateChange(RatingScrollView.STATE state) {
        // CONTENT_ONLY and HEADER_TOP show the send footer. Every other state hides it and takes
        // focus away from the message field.
        switch (state) {
            case CONTENT_ONLY:
            case HEADER_TOP:
                mFooter.setVisibility(View.VISIBLE);
                break;
            default:
                mRatingMessageEt.clearFocus();
                mFooter.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Stored in a WeakReference, so the caller has to keep its own strong reference or the
     * callback may be gone before a post succeeds.
     */
    public void setOnPostRatingSuccessListener(OnPostRatingSuccessListener onPostRatingSuccessListener) {
        mOnPostRatingSucceedListener = new WeakReference<>(onPostRatingSuccessListener);
    }
}
