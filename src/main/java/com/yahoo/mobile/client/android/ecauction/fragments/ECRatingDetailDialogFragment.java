/*
 * Shows one order rating in a modal dialog and lets the current user post a single reply to it.
 * The fragment is built either from a ready ECRatings item or from an order id. A view model then
 * delivers either the rating item or the fetched order, and both paths end in setLayout, which
 * fills the header, the listing images, the first comment and the type icon. Sending a reply moves
 * mStatus from NON_REPLY or REPLY_FAIL to REPLYING, shows the pending comment dimmed and posts it
 * through ApiClient. The response sets REPLY_SUCCESS or REPLY_FAIL, and doFinally redraws the
 * comment and footer from mStatus, mRatingComment and mReplyRatingDisposable.
 */
package com.yahoo.mobile.client.android.ecauction.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import com.yahoo.mobile.client.android.ecauction.ECConstants;
import com.yahoo.mobile.client.android.ecauction.base.utils.ArrayUtils;
import com.yahoo.mobile.client.android.ecauction.base.utils.TimesUtils;
import com.yahoo.mobile.client.android.ecauction.client.ApiClient;
import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.models.ECError;
import com.yahoo.mobile.client.android.ecauction.models.ECListing;
import com.yahoo.mobile.client.android.ecauction.models.ECOrder;
import com.yahoo.mobile.client.android.ecauction.models.ECOrderRatingComment;
import com.yahoo.mobile.client.android.ecauction.models.ECPostResponseBase;
import com.yahoo.mobile.client.android.ecauction.models.ECRatings;
import com.yahoo.mobile.client.android.ecauction.models.repositories.OrdersRepository;
import com.yahoo.mobile.client.android.ecauction.tracking.ECEventParams;
import com.yahoo.mobile.client.android.ecauction.tracking.FlurryTracker;
import com.yahoo.mobile.client.android.ecauction.ui.ThreeViewImage;
import com.yahoo.mobile.client.android.ecauction.util.ECRatingsHelper;
import com.yahoo.mobile.client.android.ecauction.util.ErrorHandleUtils;
import com.yahoo.mobile.client.android.ecauction.util.MessageAlertUtils;
import com.yahoo.mobile.client.android.ecauction.util.PreferenceUtils;
import com.yahoo.mobile.client.android.ecauction.viewmodel.RatingDetailDialogFragmentViewModel;
import com.yahoo.mobile.client.android.ecauction.viewmodel.RatingDetailDialogFragmentViewModelFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class ECRatingDetailDialogFragment extends ECModalDialogFragment {
    public static final String TAG = "ECRatingDetailDialogFragment";

    /**
     * Delay in milliseconds before showReplyKeyboard runs, passed to postDelayed in setLayout.
     */
    private static final int FRAGMENT_ENTERING_ANIMATION_TIME = 400;
    /**
     * Maximum reply length, enforced by the LengthFilter and used for the remaining-count display;
     * for example, 100 typed characters show 25.
     */
    private static final int REPLY_LIMIT = 125;

    /**
     * Non-null only while a reply request is in flight; the confirm button stays disabled while it
     * is set, and doFinally and onDestroyView clear it.
     */
    private Disposable mReplyRatingDisposable;

    /**
     * Set only by the ECRatings factory and used as the creator of the posted reply; the order-id
     * factory leaves it null.
     */
    private String mEcid;
    private String mOrderid;

    private ViewGroup mBody;
    private EditText mReplyEt;
    private TextView mWordCountView;
    private Button mConfirmBtn;
    private ImageView mCancelIv;
    private ViewGroup mRatingCommentViewGroup;
    private ViewGroup mFooterViewGroup;

    /**
     * Holds the reply block's data: an empty object from onCreate, filled by startReplying or
     * replaced by the second comment of a fetched order.
     */
    private ECOrderRatingComment mRatingComment;

    private ECConstants.OrderViewType mUserMode;

    private ECRatings mRatingItemData;
    /**
     * Drives whether the reply block and the footer are shown and whether a reply may be sent.
     */
    private ReplayStatus mStatus;

    private MessageAlertUtils mMessageAlertUtils;
    private View mLoadingLayout;
    private View mRootView;
    private DialogInterface.OnDismissListener mListener;

    /**
     * Receives the rating item from the view model's live data and draws it.
     */
    private void bindRatingItem(ECRatings ratingItem){
        mRatingItemData=ratingItem;
        setLayout();
    }

    /**
     * Runs after the entering-animation delay and only if the fragment is still valid and no reply
     * exists, so a status change during the delay suppresses the keyboard.
     */
    private void showReplyKeyboard() {
        if (isFragmentValid() && mStatus == ReplayStatus.NON_REPLY) {
            mReplyEt.requestFocus();
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }

    /**
     * Called from doFinally, so both the success and the error paths redraw the reply block and
     * footer.
     */
    private void refreshLayouts() throws Exception {
        updateRatingCommentLayout();
        updateFooterLayout();
    }

    /**
     * isPostSuccessCheckMsg decides the outcome; success appends the pending comment to the item,
     * and failure sends the response errors to handleMessageAlertError.
     */
    private void onReplyResponse(ECPostResponseBase ecPostResponseBase) throws Exception{
        if (ecPostResponseBase.isPostSuccessCheckMsg()) {
            mStatus = ReplayStatus.REPLY_SUCCESS;
            updateRatingItem();
        } else {
            mStatus = ReplayStatus.REPLY_FAIL;
            handleMessageAlertError(ecPostResponseBase.getError());
        }
    }

    /**
     * While the alert helper is attached (after setLayout, before onDestroyView), three known
     * codes get inline banner messages; other codes, or a missing helper, fall back to generic
     * error handling.
     */
    private void handleMessageAlertError(@Nullable List<ECError> errors) {
        if (mMessageAlertUtils == null) {
            ErrorHandleUtils.errorHandling(errors, getActivity(), TAG);
        } else {
            final String code = ErrorHandleUtils.getFirstErrorCode(errors);
            switch (code) {
                case "23110003":
                    mMessageAlertUtils.show(getString(R.string.auc_error_rating_not_ready));
                    break;
                case "23200001":
                    mMessageAlertUtils.show(getString(R.string.auc_error_rating_reply_excced));
                    break;
                case "23110004":
                    mMessageAlertUtils.show(getString(R.string.auc_error_pass_rating_duration));
                    break;
                default:
                    ErrorHandleUtils.errorHandling(errors, getActivity(), TAG);
                    break;
            }
        }
    }

    /**
     * A stream or network error marks the reply as failed, which makes the dimmed comment
     * long-clickable for resending once refreshLayouts runs.
     */
    private void onReplyError(Throwable throwable) throws Exception{
        mStatus = ReplayStatus.REPLY_FAIL;
        ErrorHandleUtils.errorHandling(throwable, getActivity(), TAG);
    }

    /**
     * Order-id path: mRatingItemData stays null until the view model delivers the order, and mEcid
     * is never set.
     */
    public static ECRatingDetailDialogFragment newInstance(String orderid, ECConstants.OrderViewType userMode) {

        ECRatingDetailDialogFragment detailFragment = new ECRatingDetailDialogFragment();
        detailFragment.mOrderid = orderid;
        detailFragment.mUserMode = userMode;

        return detailFragment;
    }
    /**
     * Error code "15200008" shows the not-found view and any other error goes to generic handling.
     * Otherwise the order is turned into a rating item for this user mode and drawn. An existing
     * reply is shown as sent and the footer is hidden.
     */
    private void onOrderDetailFetched(@NonNull ECOrder ecOrder){
        if (ecOrder.getError() != null) {
            if (ErrorHandleUtils.isErrorTarget(ecOrder.getError(), "15200008")) {
                showNoResultView(true, getString(R.string.auc_error_order_detail_not_found),
                        R.drawable.auc_vt_icon_dots);
            } else {
                ErrorHandleUtils.errorHandling(ecOrder.getError(), getActivity(), TAG);
            }
        } else {
            mRatingItemData = ECRatingsHelper.createInstance(ecOrder, mUserMode);

            setLayout();

            // Index 0 holds the rating itself and index 1 the reply, so at least two comments are
            // needed before an existing reply can be shown.
            if (!mRatingItemData.isReplied()
                    || mRatingItemData.getComments().size() <= 1) {
                return;
            }
            mStatus = ReplayStatus.REPLY_SUCCESS;
            mRatingComment = mRatingItemData.getComments().get(1);
            updateRatingCommentLayout();
            updateFooterLayout();
        }
    }

    /**
     * Needs the views from onCreateView and a non-null mRatingItemData; it swaps the loader for
     * the body and footer before filling them.
     */
    private void setLayout() {
        mLoadingLayout.setVisibility(View.GONE);
        mBody.setVisibility(View.VISIBLE);
        mFooterViewGroup.setVisibility(View.VISIBLE);
        TextView titleNameTv = mRootView.findViewById(R.id.rating_list_comment_name);
        titleNameTv.setText(ECRatingsHelper.getOtherDisplayName(mRatingItemData, mUserMode));
        ThreeViewImage image = mRootView.findViewById(R.id.rating_list_image);
        ArrayList<String> imagesUrl = new ArrayList<>();
        List<ECListing> listings = mRatingItemData.getListings();
        if (listings != null) {
            // Collects only listings that have a single image with a non-empty URL; null entries
            // are skipped.
            for (int i = 0; i < listings.size(); i++) {
                ECListing listing = listings.get(i);
                if (listing != null && listing.getSingleImage() != null
                        && !TextUtils.isEmpty(listing.getSingleImage().getUrl())) {
                    imagesUrl.add(listing.getSingleImage().getUrl());
                }
            }
        }
        image.setImages(imagesUrl, 1);

        TextView comment = mRootView.findViewById(R.id.rating_list_comment);
        TextView commentTime = mRootView.findViewById(R.id.rating_list_comment_time);
        List<ECOrderRatingComment> ratingComments = mRatingItemData.getComments();
        // The first comment is the rating being answered, and its create time is formatted as
        // epoch seconds.
        if (!ArrayUtils.isEmpty(ratingComments)) {
            comment.setText(ratingComments.get(0).getContent());
            commentTime.setText(
                    TimesUtils.getFormatDateTimeStringFromEpochSecond(ratingComments.get(0).getCreateTime(),
                            "yyyy/MM/dd"));
        }

        ImageView feelingIcon = mRootView.findViewById(R.id.rating_list_type_icon);
        feelingIcon.setVisibility(View.VISIBLE);
        // Type values 3, 2 and 1 each pick an icon; any other value leaves the layout's own image
        // while the icon is still made visible.
        switch (mRatingItemData.getType()) {
            case 3:
                feelingIcon.setImageDrawable(getResources().getDrawable(R.drawable.auc_icon_sun));
                break;
            case 2:
                feelingIcon.setImageDrawable(getResources().getDrawable(R.drawable.auc_icon_cloud_s));
                break;
            case 1:
                feelingIcon.setImageDrawable(getResources().getDrawable(R.drawable.auc_icon_shower));
                break;
        }

        // Disabled for empty text so an empty reply cannot be sent.
        mConfirmBtn.setEnabled(!TextUtils.isEmpty(mReplyEt.getText()));

        // Rebuilt on every setLayout call and attached under the header; handleMessageAlertError
        // checks this field for null.
        mMessageAlertUtils = new MessageAlertUtils();
        mMessageAlertUtils.attachToView(mRootView, R.id.layout_header);
        mMessageAlertUtils.setType(MessageAlertUtils.Type.ERROR);

        getHandler().postDelayed(() -> showReplyKeyboard(), FRAGMENT_ENTERING_ANIMATION_TIME);
    }

    private void setListener() {
        mReplyEt.addTextChangedListener(new TextWatcher() {
            // The remaining count appears only once the text wraps to three or more lines.
            public static final int LINE_TO_SHOW_WORD_COUNT = 3;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mReplyEt.getLineCount() >= LINE_TO_SHOW_WORD_COUNT) {
                    mWordCountView.setText(String.valueOf(REPLY_LIMIT - s.toString().length()));
                    mWordCountView.setVisibility(View.VISIBLE);
                } else {
                    mWordCountView.setVisibility(View.GONE);
                }
                // When isEnableMonkey is true, the button's enabled state is left untouched here
                // and in updateFooterLayout.
                if (!PreferenceUtils.isEnableMonkey()) {
                    mConfirmBtn.setEnabled(mReplyEt.length() > 0 && mReplyRatingDisposable == null);
                }

            }
        });
        // Typing is capped at REPLY_LIMIT, so the displayed remaining count never drops below
        // zero.
        mReplyEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(REPLY_LIMIT)});
        mCancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startReplying(mReplyEt.getText().toString());
            }
        });

        // Long-pressing the reply block offers a menu whose first item resends the stored reply
        // text; updateRatingCommentLayout keeps this long-clickable only in REPLY_FAIL.
        mRatingCommentViewGroup.setLongClickable(true);
        mRatingCommentViewGroup.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setItems(R.array.auc_rating_list_resend, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(which == 0) {
                            startReplying(mRatingComment.getContent());
                        }
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
                return true;
            }
        });
    }

    //input的評論重送也會用到
    private void startReplying(String content) {
        if (!isFragmentValid()) {
            return;
        }
        // Only NON_REPLY and REPLY_FAIL may send, so taps while REPLYING or after success do
        // nothing.
        if (ReplayStatus.NON_REPLY.equals(mStatus) || ReplayStatus.REPLY_FAIL.equals(mStatus)) {
            // The reply targets the other party: the seller when viewing as buyer, the buyer when
            // viewing as seller; if that party is missing, nothing is sent.
            String userId = "";
            if (ECConstants.OrderViewType.BUYER.equals(mUserMode)) {
                if (mRatingItemData.getSeller() != null) {
                    userId = mRatingItemData.getSeller().getId();
                }
            } else if (ECConstants.OrderViewType.SELLER.equals(mUserMode)) {
                if (mRatingItemData.getBuyer() != null) {
                    userId = mRatingItemData.getBuyer().getId();
                }
            }

            if (TextUtils.isEmpty(userId)) {
                return;
            }

            FlurryTracker.logEvent("rating_send_click",
                    new ECEventParams()
                            .setLinkName("reply")
            );

            // The status and comment are set before the redraw so the pending reply appears at
            // once at reduced opacity.
            mStatus = ReplayStatus.REPLYING;
            Time now = new Time();
            now.setToNow();
            mRatingComment.setCreator(mEcid);
            mRatingComment.setContent(content);
            // Time.toMillis divided by 1000 gives epoch seconds, the unit getRelativeTimeString
            // receives; for example, 5,500 ms becomes 5.
            mRatingComment.setCreateTime(now.toMillis(false) / 1000);

            updateRatingCommentLayout();
            mReplyEt.clearFocus();
            // Clearing the text fires the TextWatcher, which hides the count and disables the
            // button while the request is pending.
            mReplyEt.setText("");
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mReplyEt.getWindowToken(), 0);
            updateFooterLayout();

            // Disposes any earlier subscription before a new one replaces it.
            if (mReplyRatingDisposable != null) {
                mReplyRatingDisposable.dispose();
            }
            // Results are observed on the main thread because the handlers touch views. doFinally
            // nulls the disposable before refreshLayouts so the button can be enabled again.
            mReplyRatingDisposable = ApiClient.getInstance().replyRating(userId, mUserMode, mRatingItemData.getOrderId(), content)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(() -> {
                        mReplyRatingDisposable = null;
                        refreshLayouts();
                    })
                    .subscribe(ecPostResponseBase -> onReplyResponse(ecPostResponseBase),
                            throwable -> onReplyError(throwable)
                    );
        }
    }

    /**
     * The button is enabled only with text and no request in flight, and the footer is hidden once
     * a reply has succeeded.
     */
    private void updateFooterLayout() {
        if (!PreferenceUtils.isEnableMonkey()) {
            mConfirmBtn.setEnabled(mReplyEt.length() > 0 && mReplyRatingDisposable == null);
        }
        mFooterViewGroup.setVisibility(ReplayStatus.REPLY_SUCCESS
                .equals(mStatus) ? View.GONE : View.VISIBLE);
    }

    /**
     * Appends the sent reply only when the comments list is non-empty; otherwise the item is not
     * marked as replied.
     */
    private void updateRatingItem() {
        if (!ArrayUtils.isEmpty(mRatingItemData.getComments())) {
            mRatingItemData.setIsReplied(true);

            List<ECOrderRatingComment> itemComments = mRatingItemData.getComments();
            itemComments.add(mRatingComment);
        }
    }

    /**
     * The factory gets whichever of mOrderid or mRatingItemData newInstance set. Observing with
     * the view lifecycle owner stops callbacks once the view is destroyed.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        RatingDetailDialogFragmentViewModelFactory factory = new RatingDetailDialogFragmentViewModelFactory(mOrderid,
                mUserMode,
                mRatingItemData,
                new OrdersRepository());
        RatingDetailDialogFragmentViewModel viewModel = new ViewModelProvider(this,factory)
                .get(RatingDetailDialogFragmentViewModel.class);
        viewModel.getRatingItemDataLiveData().observe(getViewLifecycleOwner(),ecRatings ->bindRatingItem(ecRatings));
        viewModel.getOrderDetailLiveData().observe(getViewLifecycleOwner(),ecOrder -> onOrderDetailFetched(ecOrder));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every creation starts with no reply and an empty comment object for startReplying to
        // fill.
        mStatus = ReplayStatus.NON_REPLY;
        mRatingComment = new ECOrderRatingComment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.auc_fragment_rating_detail, container, false);
        mBody = mRootView.findViewById(R.id.layout_rating);
        mReplyEt = mRootView.findViewById(R.id.et_reply);
        mWordCountView = mRootView.findViewById(R.id.tv_replay_count);
        mConfirmBtn = mRootView.findViewById(R.id.btn_confirm);
        mCancelIv = mRootView.findViewById(R.id.iv_cancel);
        mRatingCommentViewGroup = mRootView.findViewById(R.id.layout_reply);
        mFooterViewGroup = mRootView.findViewById(R.id.layout_footer);
        mLoadingLayout = mRootView.findViewById(R.id.loader_rating_detail);

        // Listeners are attached here; the view model observers that fill the views attach later,
        // in onActivityCreated.
        setListener();
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulled so any later error falls back to generic handling instead of the detached banner.
        mMessageAlertUtils = null;

        // Disposing stops a pending reply callback from updating views that no longer exist.
        if (mReplyRatingDisposable != null) {
            mReplyRatingDisposable.dispose();
            mReplyRatingDisposable = null;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Forwards the dismissal to the listener stored by setListener.
        if (mListener != null) {
            mListener.onDismiss(dialog);
        }
    }

    /**
     * REPLYING and REPLY_FAIL show the reply dimmed to 0.3 and REPLY_SUCCESS at full opacity; only
     * REPLY_FAIL allows the long-press resend, and NON_REPLY hides the block.
     */
    public void updateRatingCommentLayout() {
        switch (mStatus) {
            case REPLYING:
            case REPLY_SUCCESS:
            case REPLY_FAIL:
                mRatingCommentViewGroup.setLongClickable(ReplayStatus.REPLY_FAIL.equals(mStatus));
                mRatingCommentViewGroup.setAlpha((ReplayStatus.REPLY_SUCCESS
                        .equals(mStatus)) ? 1f : 0.3f);
                mRatingCommentViewGroup.setVisibility(View.VISIBLE);
                TextView editTv = mRatingCommentViewGroup.findViewById(R.id.tv_name);
                TextView commentTv = mRatingCommentViewGroup.findViewById(R.id.tv_comment);
                TextView timeTv = mRatingCommentViewGroup.findViewById(R.id.tv_time);
                editTv.setText(mRatingComment.getCreator());
                commentTv.setText(mRatingComment.getContent());
                // The create time is shown as a relative string.
                timeTv.setText(TimesUtils.getRelativeTimeString(timeTv.getContext(),
                        mRatingComment.getCreateTime(),
                        true));
                break;
            case NON_REPLY:
            default:
                mRatingCommentViewGroup.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Returns null when the item is null or the order id or ecid is empty, so callers must check
     * the result.
     */
    public static ECRatingDetailDialogFragment newInstance(ECRatings ratingItemData, ECConstants.OrderViewType userMode, String ecid) {
        ECRatingDetailDialogFragment detailFragment = null;
        if (ratingItemData == null || TextUtils.isEmpty(ratingItemData.getOrderId()) || TextUtils.isEmpty(ecid)) {
            return detailFragment;
        }
        detailFragment = new ECRatingDetailDialogFragment();
        detailFragment.mRatingItemData = ratingItemData;
        detailFragment.mUserMode = userMode;
        detailFragment.mEcid = ecid;

        return detailFragment;
    }

    /**
     * The reply moves from NON_REPLY to REPLYING, then to REPLY_SUCCESS or REPLY_FAIL; a failed
     * reply can go back to REPLYING through a resend.
     */
    public enum ReplayStatus {
        NON_REPLY, REPLYING, REPLY_SUCCESS, REPLY_FAIL
    }

    /**
     * Stores the listener that onDismiss forwards to; it overloads the private setListener used
     * for view listeners.
     */
    public void setListener(DialogInterface.OnDismissListener listener){
        mListener = listener;
    }
}
