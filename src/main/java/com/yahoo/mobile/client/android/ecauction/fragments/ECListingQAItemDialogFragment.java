/*
 * Shows one listing's questions and answers in a modal dialog, either a single question thread or
 * the full paged list, and lets a buyer post new questions or the seller reply, optionally with
 * one image. Arguments are read in onCreate; onCreateView builds the views and starts two fetches,
 * one for the product detail and one for the questions. Fetched questions pass through a handler
 * message to onHandleMessage, which flattens them into mQuestionList. That list is shared with
 * ListingQAAdapter. Posts and replies are inserted locally first under a timestamp stamp marked as
 * sending, and the mark is cleared when the server accepts them. On dismiss the dialog cancels its
 * image workers and reports the accumulated update action to the parent listener.
 */
package com.yahoo.mobile.client.android.ecauction.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.yahoo.mobile.client.android.ecauction.account.DefaultAccountStatusListener;
import com.yahoo.mobile.client.android.ecauction.adapters.ECSuggestionWordAdapter;
import com.yahoo.mobile.client.android.ecauction.adapters.ListingQAAdapter;
import com.yahoo.mobile.client.android.ecauction.adapters.ListingQAAdapter.ListingQnaAdapterItem;
import com.yahoo.mobile.client.android.ecauction.adapters.ListingQAAdapter.ListingQnaQuestionItem;
import com.yahoo.mobile.client.android.ecauction.adapters.ListingQAAdapter.ListingQnaReplyItem;
import com.yahoo.mobile.client.android.ecauction.adapters.ListingQAAdapter.SellerActionItem;
import com.yahoo.mobile.client.android.ecauction.base.extension.StringUtils;
import com.yahoo.mobile.client.android.ecauction.base.utils.ArrayUtils;
import com.yahoo.mobile.client.android.ecauction.base.utils.FastClickUtils;
import com.yahoo.mobile.client.android.ecauction.base.utils.KeyboardUtils;
import com.yahoo.mobile.client.android.ecauction.base.utils.TimesUtils;
import com.yahoo.mobile.client.android.ecauction.client.ApiClient;
import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.database.ECNotificationStorage;
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager;
import com.yahoo.mobile.client.android.ecauction.datamanager.NotificationLauncher;
import com.yahoo.mobile.client.android.ecauction.exception.ApiRequestException;
import com.yahoo.mobile.client.android.ecauction.factory.AucBoothPageFactory;
import com.yahoo.mobile.client.android.ecauction.listener.KeyboardStateChangeListener;
import com.yahoo.mobile.client.android.ecauction.models.AucImageUploadResult;
import com.yahoo.mobile.client.android.ecauction.models.ECAnswer;
import com.yahoo.mobile.client.android.ecauction.models.ECCmsChatGuidance;
import com.yahoo.mobile.client.android.ecauction.models.ECError;
import com.yahoo.mobile.client.android.ecauction.models.ECEventObject;
import com.yahoo.mobile.client.android.ecauction.models.ECListingQAQuestion;
import com.yahoo.mobile.client.android.ecauction.models.ECListingQAQuestions;
import com.yahoo.mobile.client.android.ecauction.models.ECPostResponseBase;
import com.yahoo.mobile.client.android.ecauction.models.ECProductDetail;
import com.yahoo.mobile.client.android.ecauction.models.ECSellerInfo;
import com.yahoo.mobile.client.android.ecauction.models.ListingAnswer;
import com.yahoo.mobile.client.android.ecauction.models.ListingQuestion;
import com.yahoo.mobile.client.android.ecauction.models.UserInfo;
import com.yahoo.mobile.client.android.ecauction.rxjava.consumers.DefaultErrorConsumer;
import com.yahoo.mobile.client.android.ecauction.tracking.ECEventParams;
import com.yahoo.mobile.client.android.ecauction.tracking.FlurryTracker;
import com.yahoo.mobile.client.android.ecauction.ui.UploadImageLayout;
import com.yahoo.mobile.client.android.ecauction.util.AucTripleDotsUtils;
import com.yahoo.mobile.client.android.ecauction.util.ErrorHandleUtils;
import com.yahoo.mobile.client.android.ecauction.util.MessageAlertUtils;
import com.yahoo.mobile.client.android.ecauction.util.PermissionUtils;
import com.yahoo.mobile.client.android.ecauction.util.PreferenceUtils;
import com.yahoo.mobile.client.android.ecauction.util.SmartRatingManager;
import com.yahoo.mobile.client.android.ecauction.util.ToastUtils;
import com.yahoo.mobile.client.android.ecauction.viewmodel.Event;
import com.yahoo.mobile.client.android.ecauction.viewmodel.UserInfoViewModel;
import com.yahoo.mobile.client.android.ecauction.worker.ImageCompressionWorker;
import com.yahoo.mobile.client.android.ecauction.worker.QnaImageUploadWorker;
import com.yahoo.mobile.client.android.libs.auction.ui.AucCapsuleButton;
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment;
import com.yahoo.mobile.client.android.libs.ecmix.navigation.NavigationControllerCompat;
import com.yahoo.mobile.client.android.libs.ecmix.navigation.NavigationControllerKt;
import com.yahoo.mobile.client.share.logging.Log;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own listener for clicks, keyboard changes, dialog keys, suggestion taps, adapter row
 * events, image picks and the gesture queries of the modal base class. Most callbacks therefore
 * end by recomputing the footer through updateFooterLayout.
 */
public class ECListingQAItemDialogFragment extends ECModalDialogFragment
                                            implements View.OnClickListener,
                                                       KeyboardStateChangeListener.OnKeyboardStateChangeListener,
                                                       DialogInterface.OnKeyListener,
                                                       ECSuggestionWordAdapter.OnSuggestionItemClickListener,
                                                       ListingQAAdapter.EventListener,
                                                       SingleImagePickerFragment.EventListener,
                                                       ECModalDialogFragment.GestureScrollListener,
                                                       ECModalDialogFragment.GestureKeyboardListener {

    /**
     * Also serves as the WorkManager tag for the compression and upload chain, so
     * cancelAllWorkByTag(TAG) stops both workers at once.
     */
    private static final String TAG = ECListingQAItemDialogFragment.class.getSimpleName();

    /**
     * The two FROM_DETAIL_PAGE kinds fetch the whole question list page by page, and the other two
     * fetch one thread by mQuestionId. SELLER kinds reply to an existing question, and BUYER kinds
     * post a new one.
     */
    public enum QAPageType {
        BUYER_QA,
        SELLER_QA,
        SELLER_QA_FROM_DETAIL_PAGE,
        BUYER_QA_FROM_DETAIL_PAGE
    }

    /**
     * Reported to the parent on dismiss. CHANGE_STATUS is set by a successful reply,
     * PULL_TO_REFRESH by a buyer post in BUYER_QA, and REMOVE_ITEM by a successful delete. Only
     * the last action written survives.
     */
    public enum ListingQaUpdateAction {
        PULL_TO_REFRESH,
        REMOVE_ITEM,
        CHANGE_STATUS,
        NONE
    }

    //build parameter
    private static final String PARAM_PAGE_TYPE = "page_type";
    /**
     * These keys are written with putSerializable but read back with getString and getParcelable
     * in onCreate. That works because every value stored under them is a String, except the seller
     * info and the page type.
     */
    private static final String PARAM_LISTING_ID = "listing_id";
    private static final String PARAM_QUESTION_ID = "question_id";
    private static final String PARAM_NAME = "user_name";
    private static final String PARAM_SELLER_ID = "seller_id";
    private static final String PARAM_LISTING_TITLE = "product_title";
    private static final String PARAM_LISTING_IMG_URL = "listing_img_url";
    private static final String PARAM_SELLER_INFO = "seller_info";
    private static final String PARAM_CURRENT_PRICE = "current_price";
    private static final String PARAM_FROM_DEEP_LINK = "from_deep_link";

    //Handler message
    private static final int MSG_FINISH_FETCH_QUESTIONS = 1;
    /**
     * Delay in milliseconds before the posted scrolls run, used after an insert or after the
     * keyboard is opened for a reply.
     */
    private static final int SCROLL_DELAY_TIME = 500;
    /**
     * Page size for the full-list fetch. A page that returns fewer questions than this turns the
     * show-more button off.
     */
    private static final int RETRIEVAL_NUN = 10;

    //Listing
    private String mListingId = "";
    /**
     * Initialised to an empty string but overwritten in onCreate, where the value can become null.
     * For example, the product-detail factory stores no question id.
     */
    private String mQuestionId = "";
    /**
     * Author name put on locally created rows. A null value after onCreate means no name came with
     * the arguments, and onViewCreated then resolves it from the account.
     */
    private String mName = "";
    private String mSellerId = "";
    /**
     * Only the product-detail factory supplies this. A status of 3 disables all input in
     * showAlertMessageWhileSellerBeenSuspended.
     */
    private ECSellerInfo mSellerInfo;

    //View
    private RecyclerView mContentRv;
    private LinearLayoutManager mLayoutManager;
    private ListingQAAdapter mAdapter;
    private ViewGroup mReplyLayout;
    private RecyclerView mSuggestWordRV;
    private ECSuggestionWordAdapter mSuggestionWordAdapter;
    private View mShadowView;
    private View mLoadingLayout;
    private EditText mReplyEditText;
    private ImageView mAppendImageIv;
    /**
     * Null until startFetchProductItem succeeds. While it is null, updateFooterLayout hides the
     * input rows and the buyer branch of the confirm click does nothing.
     */
    private ECProductDetail mProductDetail;

    //chat guide
    private View mChatGuideVg;

    //post
    private TextView mConfirmBtn;

    //state
    private QAPageType mQAPageType;
    /**
     * When true, a separate window animation is used and the layout animation of the content is
     * removed.
     */
    private boolean mIsFromDeepLink = false;

    //rating
    private SmartRatingManager.RatingRole mSmartRatingRole = null;

    //up down keyboard
    private KeyboardStateChangeListener mKeyboardStateChangeListener;

    /**
     * @param fromType                  頁面類型
     * @param productDetail             商品頁
     * @param sellerInfo                賣家資訊
     * @return                          QAItem
     */
    public static ECListingQAItemDialogFragment newInstance(QAPageType fromType, @NonNull ECProductDetail productDetail, ECSellerInfo sellerInfo) {
        ECListingQAItemDialogFragment fragment = new ECListingQAItemDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(PARAM_PAGE_TYPE, fromType);
        bundle.putSerializable(PARAM_LISTING_ID, productDetail.getId());
        bundle.putSerializable(PARAM_LISTING_TITLE, productDetail.getTitle());
        bundle.putSerializable(PARAM_CURRENT_PRICE, String.valueOf(productDetail.getCurrentPrice()));
        bundle.putSerializable(PARAM_SELLER_ID, productDetail.getSellerId());
        bundle.putSerializable(PARAM_LISTING_IMG_URL, productDetail.getFirstImageCrop02Url());

        if (sellerInfo != null) {
            bundle.putParcelable(PARAM_SELLER_INFO, sellerInfo);
        }

        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * @param fromType                  頁面類型
     * @param listingId                 商品 Id
     * @param questionId                問題 Id
     * @param isFromDeepLink            是否來自 deeplink
     * @return                          QAItem
     */
    public static ECListingQAItemDialogFragment newInstanceWithId(QAPageType fromType, String listingId, String questionId, boolean isFromDeepLink) {
        // The name is stored explicitly as null so the account name is used. No seller id is
        // stored, so mSellerId stays null and onGuideToChat returns at once.
        ECListingQAItemDialogFragment fragment = new ECListingQAItemDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(PARAM_PAGE_TYPE, fromType);
        bundle.putSerializable(PARAM_LISTING_ID, listingId);
        bundle.putSerializable(PARAM_QUESTION_ID, questionId);
        bundle.putSerializable(PARAM_NAME, null);
        bundle.putSerializable(PARAM_LISTING_TITLE, "");
        bundle.putSerializable(PARAM_LISTING_IMG_URL, "");
        bundle.putBoolean(PARAM_FROM_DEEP_LINK, isFromDeepLink);

        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * @param fromType                  頁面類型
     * @param listingQAQuestion         商品問答
     * @return                          QAItem
     */
    public static ECListingQAItemDialogFragment newInstance(QAPageType fromType, @NonNull ECListingQAQuestion listingQAQuestion) {
        // The name is the seller's store name for SELLER_QA and the buyer's nickname for BUYER_QA.
        // Any other type leaves it unset, which also falls back to the account name. The image URL
        // is stored only when the listing has a single image.
        ECListingQAItemDialogFragment fragment = new ECListingQAItemDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(PARAM_PAGE_TYPE, fromType);
        bundle.putSerializable(PARAM_LISTING_ID, listingQAQuestion.getListing().getId());
        bundle.putSerializable(PARAM_QUESTION_ID, listingQAQuestion.getQuestion().getId());
        if (QAPageType.SELLER_QA.equals(fromType)) {
            bundle.putSerializable(PARAM_NAME, listingQAQuestion.getSeller().getStoreName());
        } else if (QAPageType.BUYER_QA.equals(fromType)) {
            bundle.putSerializable(PARAM_NAME, listingQAQuestion.getBuyer().getNickname());
        }
        bundle.putSerializable(PARAM_LISTING_TITLE, listingQAQuestion.getListing().getTitle());

        if (listingQAQuestion.getListing().getSingleImage() != null) {
            bundle.putSerializable(PARAM_LISTING_IMG_URL, listingQAQuestion.getListing().getSingleImage().getUrl());
        }

        fragment.setArguments(bundle);
        return fragment;
    }


    //forum
    @NonNull
    private final List<ListingQnaAdapterItem> mQuestionList = new ArrayList<>();
    @NonNull
    private final Set<Long> mSendingRequestIds = new HashSet<>();
    /**
     * Incremented on a successful post, decremented on a successful delete, increased by each
     * fetched batch and reset to 0 on a role switch.
     */
    private int mQuestionCount = 0;
    /**
     * Kept on the fragment so that a recreated view, whose list is already filled, can restore the
     * show-more button without fetching again.
     */
    private boolean mHasMoreItem = true;

    // rx
    private Disposable mGetProductDetailDisposable;

    /**
     * Path of the picked image. A non-null path with a null upload result means the upload is
     * pending or failed, which keeps the confirm button deactivated.
     */
    private String mImageLocalPath = null;

    // 上傳結果相關
    @Nullable
    private AucImageUploadResult mAucImageUploadResult = null;

    // 其他
    private MessageAlertUtils mMessageAlertUtils;

    // tell the parent to take action if needed.
    @NonNull
    private ListingQaUpdateAction isParentNeedToRefresh = ListingQaUpdateAction.NONE;
    /**
     * Called once in onDismiss and then cleared, so a repeated dismiss callback does not notify
     * the parent twice.
     */
    private OnListingQAItemDialogDismissListener mParentListener;

    // UI
    private ViewGroup mFooter;
    private ViewGroup mImagePreviewLayout;
    private UploadImageLayout mUploadImageLayout;

    // ViewModel
    private UserInfoViewModel mViewModel;

    /**
     * Applied as a LengthFilter on the reply field. Because TextView filters also run on setText,
     * an appended suggestion that would pass 250 characters is cut off too.
     */
    private static final int REPLAY_MAX_LIMIT = 250;

    /**
     * Uses only content the event still hands out. A non-null UserInfo is stored on the account
     * manager and its nickname replaces mName.
     */
    private void handleUserInfoEvent(Event event) {
        UserInfo userInfo = (UserInfo) event.getContentIfNotHandled();
        if (userInfo != null) {
            ECAccountManager.getInstance().setUserInfo(userInfo);
            // 更新使用者 nickname
            mName = userInfo.getNickname();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mViewModel.getFetchUserInfo().observe(getViewLifecycleOwner(), this::handleUserInfoEvent);
        if (mName == null) {
            mName = "";
            if (ECAccountManager.getInstance().withValidEcid()) {
                if (ECAccountManager.getInstance().getUserInfo() != null) {
                    // 已經有資料，直接抓取資料
                    mName = ECAccountManager.getInstance().getUserInfo().getNickname();
                } else {
                    // 請求網路取得資料
                    mViewModel.requestGetUserInfoApi();
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog window exists by this point, so the deep-link window animation is swapped in
        // here and not in onCreate.
        if (mIsFromDeepLink && isDialogWindowValid() && getDialog().getWindow().getAttributes() != null) {
            getDialog().getWindow().getAttributes().windowAnimations = R.style.Animation_ECAuction_Window_ModelDialogFragment_DeepLink;
        }
    }


    private void onDeleteConfirmed(ListingQnaQuestionItem item, DialogInterface dialog, int which) {
        // The row is removed from the adapter before the server call. When the last question goes,
        // the footer and its shadow are hidden at once.
        mAdapter.deleteQuestionThread(item);
        if (ArrayUtils.isEmpty(mQuestionList)) {
            mFooter.setVisibility(View.GONE);
            mShadowView.setVisibility(View.GONE);
        }
        deleteListingQuestion(mListingId, item);
    }

    private void scrollToBottom() {
        if (mLayoutManager != null && mAdapter != null) {
            // The target is the adapter's last position, which includes header rows, not the last
            // index of mQuestionList.
            mLayoutManager.scrollToPosition(mAdapter.getItemCount() - 1);
        }
    }

    private void scrollToItemWithHeader(int position) {
        if (mLayoutManager != null && mAdapter != null) {
            // Converts a list index to an adapter position. With one header, list index 3 scrolls
            // to adapter position 4.
            mLayoutManager.scrollToPosition(position + mAdapter.getHeaderCount());
        }
    }

    private void scrollToPositionWithOffset(int position) {
        if (mLayoutManager != null) {
            // The position already counts headers. The row is placed one common_space_12 below the
            // top edge.
            mLayoutManager.scrollToPositionWithOffset(position,
                    getResources().getDimensionPixelOffset(R.dimen.common_space_12));
        }
    }

    private void onReplyResult(long replyingId, ECPostResponseBase postResponse) throws Exception {
        // On success the reply is confirmed, so its stamp leaves the sending set and the parent is
        // told the status changed. On failure the row stays marked as sending and the error is
        // shown.
        if (postResponse.isPostSuccess()) {
            isParentNeedToRefresh = ListingQaUpdateAction.CHANGE_STATUS;
            mAdapter.removeSendingId(replyingId);
        } else {
            ErrorHandleUtils.errorHandling(postResponse.getError(), requireActivity(), TAG);
        }
    }

    private void onReplyError(Throwable error) throws Exception {
        Log.e(TAG, "replyListingQuestion failed: " + error);
        ErrorHandleUtils.errorHandling(error, requireActivity(), TAG);
    }

    @SuppressLint("CheckResult")
    private void onGuideToChat() {
        // Without a seller id no chat channel can be opened.
        if (TextUtils.isEmpty(mSellerId)) {
            return;
        }
        // Builds a chat channel with the seller that carries this product as its message content,
        // then shows it as a child dialog. doOnSubscribe registers the subscription in
        // compositeDisposable so it is disposed with the others.
        AucTripleDotsUtils.createSingleTypeChannelFragment(mSellerId, AucTripleDotsUtils.toMessageContent(mProductDetail))
                .doOnSubscribe(disposable -> compositeDisposable.add(disposable))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showChildDialogFragment,
                        this::onGuideToChatError);
    }

    private void onGuideToChatError(Throwable error) throws Exception {
        ErrorHandleUtils.errorHandling(error, getActivity(), TAG);
    }

    private void onChatGuideClicked(Object click) throws Exception {
        onGuideToChat();
    }

    private void onChatGuideCloseClicked(Object close) throws Exception {
        mChatGuideVg.setVisibility(View.GONE);
    }

    private void showChatGuideView() throws Exception {
        mChatGuideVg.setVisibility(View.VISIBLE);
    }

    private void bindChatGuidance(AucCapsuleButton chatButton, ECCmsChatGuidance guidance) throws Exception {
        // Fills the guide with CMS text. If the guidance request fails, doFinally in showChatGuide
        // still shows the view with its layout text.
        TextView descTextView = mChatGuideVg.findViewById(R.id.tv_guide_desc);
        descTextView.setText(guidance.getGuidanceDesc());
        chatButton.setText(guidance.getGuidanceBtn());
    }

    private void updateFooterLayout() {
        // Missing product detail, a detail with an error, or product status 4 hide the reply row,
        // the image preview and the suggestions, whatever the page type.
        if (mProductDetail == null || mProductDetail.getError() != null || mProductDetail.getStatus() == 4) {
            mReplyLayout.setVisibility(View.GONE);
            mImagePreviewLayout.setVisibility(View.GONE);
            mSuggestWordRV.setVisibility(View.GONE);
            return;
        }
        switch (mQAPageType) {
            case BUYER_QA_FROM_DETAIL_PAGE:
            case BUYER_QA:
            case SELLER_QA:
                mReplyLayout.setVisibility(View.VISIBLE);
                // The preview shows while an image is picked or uploaded. Suggestions follow the
                // keyboard.
                mImagePreviewLayout.setVisibility(hasPreviewImg() ? View.VISIBLE : View.GONE);
                mSuggestWordRV.setVisibility(mKeyboardStateChangeListener.isOpen() ? View.VISIBLE : View.GONE);
                break;

            case SELLER_QA_FROM_DETAIL_PAGE:
                // On the seller list page the reply row appears only after a question was chosen
                // for reply and the list is not empty. The preview and the suggestions then follow
                // the reply row.
                if (mAdapter.getReplyingQuestion() != null && !ArrayUtils.isEmpty(mQuestionList)) {
                    mReplyLayout.setVisibility(View.VISIBLE);
                } else {
                    mReplyLayout.setVisibility(View.GONE);
                }
                mImagePreviewLayout.setVisibility(mReplyLayout.getVisibility() == View.VISIBLE && hasPreviewImg() ? View.VISIBLE : View.GONE);
                mSuggestWordRV.setVisibility(mReplyLayout.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
                break;

            default:
                // An unexpected page type fails fast only in debug builds; in release builds the
                // views are left as they are.
                if (ECSuperEnvironment.getBuildType().isDebug()) {
                    throw new IllegalArgumentException();
                }
        }
    }

    private void onProductDetailLoaded(ECProductDetail productDetail) throws Exception {
        // The adapter is null once the view is destroyed, so it is updated only while the view
        // exists. The footer is then recomputed because product detail gates it.
        mProductDetail = productDetail;

        if (mAdapter != null) {
            mAdapter.updateProductDetail(mProductDetail);
        }

        updateFooterLayout();

        if (QAPageType.BUYER_QA_FROM_DETAIL_PAGE == mQAPageType) {
            showChatGuide();
        }

        // Status 4 is the same status that hides the footer in updateFooterLayout; here it also
        // shows an alert in the header.
        if (mProductDetail.getStatus() == 4) {
            mMessageAlertUtils.show(getString(R.string.auc_qa_status_violate));
        }
    }

    private void onProductDetailError(Throwable error) throws Exception {
        // An API error carrying the one listed code is shown as an inline header alert, and other
        // API errors go to the general handler. An API error without an error list shows nothing.
        if (error instanceof ApiRequestException) {
            List<ECError> errors = ((ApiRequestException) error).getErrors();
            if (errors != null) {
                String errorCode = ErrorHandleUtils.getFirstErrorCode(errors);
                if (ErrorHandleUtils.isErrorTarget(errorCode, "14200008")) {
                    mMessageAlertUtils.show(ErrorHandleUtils.getErrorMsgToUser(errors, TAG));
                } else {
                    ErrorHandleUtils.errorHandling(errors, getActivity(), TAG);
                }
            }
        } else {
            // Non-API failures, such as network errors, show the common error. The footer is
            // refreshed so it reflects whether any detail was loaded.
            ErrorHandleUtils.errorHandlingWithCommonError();
            updateFooterLayout();
        }
    }

    //flow for seller/buyer listing question
    private void onQuestionsLoaded(ECListingQAQuestions questions) throws Exception {
        // Routed through the handler so that onHandleMessage checks the fragment is still valid
        // before touching views; the single-thread path does the same.
        getHandler().obtainMessage(MSG_FINISH_FETCH_QUESTIONS, questions).sendToTarget();
    }

    //flow for seller/buyer question detail
    private void onQuestionLoaded(ECListingQAQuestion question) throws Exception {
        getHandler().obtainMessage(MSG_FINISH_FETCH_QUESTIONS, question).sendToTarget();
    }

    private void onQuestionPosted(long questionId, ECPostResponseBase postResponse) throws Exception {
        // The question row was already inserted by postNewQuestion. Success only clears its
        // loading mark and counts it.
        if (postResponse.isPostSuccess()) {
            // 刪除卡片 loading 狀態
            mAdapter.removeSendingId(questionId);
            mQuestionCount++;
            judgeToShowNoResultView();
        } else {
            ErrorHandleUtils.errorHandling(postResponse.getError(), requireActivity(), TAG);
        }
    }

    private void onPostQuestionError(Throwable error) throws Exception {
        Log.e(TAG, "addListingQuestion failed: " + error);
        ErrorHandleUtils.errorHandling(error, requireActivity(), TAG);
    }

    private void changeConfirmButtonState() {
        // Activated, not enabled, so the button still gets clicks and onClick shows a hint while
        // it is inactive. For example, with the text "hi" and an image still uploading the button
        // stays inactive, and once the upload succeeds it becomes active.
        mConfirmBtn.setActivated(mReplyEditText.getText().length() > 0
                && (TextUtils.isEmpty(mImageLocalPath) ||
                        !TextUtils.isEmpty(mImageLocalPath) && mAucImageUploadResult != null));
    }

    private void clearTextAndImage() {
        // Clearing focus fires onReplyFocusChanged(false), which for the seller types drops the
        // selected reply target. Callers must read the text before calling this.
        mReplyEditText.clearFocus();
        mReplyEditText.setText("");
        KeyboardUtils.hideSoftInput(mReplyEditText);
        mImageLocalPath = null;
        mAucImageUploadResult = null;
        updateFooterLayout();
        changeConfirmButtonState();
    }

    //flow for buyer
    private void postNewQuestion(@NonNull final String content) {
        // The stamp on the built item identifies this row until the server answers, and the time
        // is the local current time. The row is appended to the end because the list is ordered
        // oldest first.
        ListingQnaQuestionItem questionItem = new ListingQnaQuestionItem.Builder()
                .setContent(content)
                .setName(mName)
                .setCreateTime(String.valueOf(TimesUtils.getCurrentTime(false)))
                .setImage(mAucImageUploadResult == null ? null : mAucImageUploadResult.getThumbnailImageUrl(),
                        mAucImageUploadResult == null ? null : mAucImageUploadResult.getSrcImageUrl())
                .setEcid(ECAccountManager.getInstance().getEcid())
                .build();
        mAdapter.addSendingId(questionItem.getStamp());
        mQuestionList.add(questionItem);
        mAdapter.notifyItemInserted(ArrayUtils.getLengthSafe(mQuestionList) - 1);
        addListingQuestion(content, questionItem.getStamp());
        clearTextAndImage();
        // Only BUYER_QA asks the parent for a refresh; the detail-page buyer type leaves the
        // action unchanged.
        if (QAPageType.BUYER_QA.equals(mQAPageType)) {
            isParentNeedToRefresh = ListingQaUpdateAction.PULL_TO_REFRESH;
        }
        // Delayed so the inserted row and the closing keyboard have been laid out before scrolling
        // to the new last row.
        mContentRv.postDelayed(this::scrollToBottom, SCROLL_DELAY_TIME);
        judgeToShowNoResultView();
    }

    private void addListingQuestion(@NonNull String content, long stamp) {
        // Wraps the current upload result, which can be null when no image was attached, as the
        // single image entry of the question.
        ListingQuestion listingQuestion = new ListingQuestion(content,
                Collections.singletonList(AucImageUploadResult.toListingQuestionImage(mAucImageUploadResult)));
        compositeDisposable.add(ApiClient.getInstance().addListingQuestion(mListingId, listingQuestion)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((questionResponse) -> onQuestionPosted(stamp, questionResponse), this::onPostQuestionError));
    }

    //flow for seller
    private void onReplyFocusChanged(View view, boolean isFocused) {
        // Focusing the field while logged out starts the login flow; askUserLogin then re-fetches
        // the question list according to the role.
        if (isFocused && ECAccountManager.getInstance().isNotLogin()) {
            askUserLogin();
        }
        // 判斷建議詞彙類型
        if (isFocused && mSuggestionWordAdapter != null) {
            // The buyer page types request suggestion words of type 6 and the seller types request
            // type 7.
            switch (mQAPageType){
                case BUYER_QA:
                case BUYER_QA_FROM_DETAIL_PAGE:
                    mSuggestionWordAdapter.setSuggestionWordsType(6);
                    break;
                case SELLER_QA:
                case SELLER_QA_FROM_DETAIL_PAGE:
                    mSuggestionWordAdapter.setSuggestionWordsType(7);
                    break;
            }
        }

        //單則問答時，聚焦即回覆第一則問題。
        if (QAPageType.SELLER_QA.equals(mQAPageType)) {
            // A SELLER_QA page holds one thread, and onHandleMessage always adds a question row
            // before its replies, so index 0 is that thread's question and the cast holds.
            if (isFocused && !ArrayUtils.isEmpty(mQuestionList)) {
                mAdapter.setReplyingQuestion((ListingQnaQuestionItem) mQuestionList.get(0));
            } else {
                mAdapter.setReplyingQuestion(null);
            }
        } else if(QAPageType.SELLER_QA_FROM_DETAIL_PAGE.equals(mQAPageType) && !isFocused){
            mAdapter.setReplyingQuestion(null);
        }

        updateFooterLayout();
    }

    private void replyListingQuestion(@NonNull String content, @NonNull String replyToQuestionId, long replyingId) {
        // The current upload result is sent as the single answer image. replyingId is the stamp of
        // the local reply row that onReplyResult clears.
        ListingAnswer listingAnswer = new ListingAnswer(content,
                Collections.singletonList(AucImageUploadResult.toListingAnswerImage(mAucImageUploadResult)));
        compositeDisposable.add(ApiClient.getInstance().replyListingQuestion(mListingId, replyToQuestionId, listingAnswer)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((replyResponse) -> onReplyResult(replyingId, replyResponse), this::onReplyError));
    }

    //flow for seller/buyer
    private void deleteListingQuestion(@NonNull String listingId, @NonNull ListingQnaQuestionItem item) {
        // The row was already removed in onDeleteConfirmed, and the item is kept only to clear its
        // stamp and adjust the count afterwards.
        compositeDisposable.add(ApiClient.getInstance().deleteListingQuestionDetail(listingId, item.getQuestionId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (deleteResponse) -> onDeleteResult(item, deleteResponse),
                        this::onDeleteError));
    }

    private void onDeleteResult(ListingQnaQuestionItem item, ECPostResponseBase deleteResponse) throws Exception {
        if (deleteResponse.isPostSuccess()) {
            mQuestionCount--;
            isParentNeedToRefresh = ListingQaUpdateAction.REMOVE_ITEM;
            // 刪除卡片 loading 狀態
            mAdapter.removeSendingId(item.getStamp());
            judgeToShowNoResultView();
        } else {
            ErrorHandleUtils.errorHandling(deleteResponse.getError(), requireActivity(), TAG);
        }
    }

    private void onDeleteError(Throwable error) throws Exception {
        Log.e(TAG, "delete listing question: " + error);
        ErrorHandleUtils.errorHandling(error, requireActivity(), TAG);
    }

    /**
     * 填入建議詞彙
     */
    private void setSuggestReply(String replyText) {
        // Appends the suggestion to whatever was typed and moves the cursor to the end. The length
        // filter can cut the result at REPLAY_MAX_LIMIT.
        String content = mReplyEditText.getText() + replyText;
        mReplyEditText.setText(content);
        mReplyEditText.setSelection(mReplyEditText.getText().length());
    }

    private void showAlertMessageWhileSellerBeenSuspended() {
        // Seller status 3 shows a header alert and disables the image button, the text field and
        // the confirm button for the life of this view.
        if ((mSellerInfo != null) && (3 == mSellerInfo.getStatus())) {
            mMessageAlertUtils.show(getString(R.string.auc_error_qa_seller_suspended_for_messaging));
            mAppendImageIv.setEnabled(false);
            mReplyEditText.setEnabled(false);
            mConfirmBtn.setEnabled(false);
        }
    }

    public void setOnDismissListener(OnListingQAItemDialogDismissListener listener) {
        mParentListener = listener;
    }

    private boolean isShowSmartRating() {
        // Returns true only after this dialog posted something and the rating manager chose to
        // display. The role is cleared then, so a second close or back press goes through.
        if (mSmartRatingRole != null) {
            boolean show = SmartRatingManager.INSTANCE.displayAfterRating(getFragmentManager(),
                    mSmartRatingRole,
                    SmartRatingManager.RatingFromAction.QA);
            if (show) {
                mSmartRatingRole = null;
                return true;
            }
        }
        return false;
    }

    private void judgeToShowNoResultView() {
        if (mQuestionList.size() == 0) {
            // Driven by the size of the flattened row list, so it reflects shown rows, not
            // mQuestionCount.
            showNoResultView(true, getString(R.string.auc_qa_no_result_text), R.drawable.auc_vt_icon_dots);
        } else {
            hideNoResultView();
        }
    }

    private boolean hasPreviewImg() {
        // True from the moment an image is picked, before any upload result exists.
        return mImageLocalPath != null ||
                mAucImageUploadResult != null;
    }

    private void showChildDialogFragment(DialogFragment dialogFragment) throws Exception {
        // The instance hash code serves as the fragment tag, so each shown dialog gets its own
        // tag.
        dialogFragment.show(getChildFragmentManager(), String.valueOf(dialogFragment.hashCode()));
    }

    private void startFetchProductItem() {
        // Skips the call while an earlier subscription is still active, for example when
        // switchRole runs during the first fetch.
        if (mGetProductDetailDisposable != null && !mGetProductDetailDisposable.isDisposed()) {
            return;
        }

        mGetProductDetailDisposable = ApiClient.getInstance()
                .getProductDetail(mListingId, false, false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onProductDetailLoaded, this::onProductDetailError);
    }

    private void startFetchQuestions(String listingId, String replyTo, int offset, int limit) {
        // The detail-page types fetch a page of the whole list using offset and limit. The other
        // types fetch one thread by question id and ignore offset and limit. Both results go to
        // the handler.
        if (QAPageType.SELLER_QA_FROM_DETAIL_PAGE.equals(mQAPageType) || QAPageType.BUYER_QA_FROM_DETAIL_PAGE.equals(mQAPageType)) {
            // full listing question list for seller or buyer
            compositeDisposable.add(ApiClient.getInstance().getListingQuestions(listingId, offset, limit,
                        ECAccountManager.getInstance().isLogin(), true)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(this::onQuestionsLoaded,
                                    (error) -> {
                                        // Errors show the common error only; the loading layout is
                                        // hidden solely by onHandleMessage.
                                        Log.e(TAG, "startFetchQuestions error: " + error);
                                        ErrorHandleUtils.errorHandlingWithCommonError();
                                    }
                            ));
        } else {
            // just one question thread for seller or buyer
            compositeDisposable.add(ApiClient.getInstance().getListingQuestionDetail(listingId, replyTo,
                    ECAccountManager.getInstance().isLogin(), true)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(this::onQuestionLoaded,
                                    (error) -> {
                                        Log.e(TAG, "startFetchQuestions error: " + error);
                                        ErrorHandleUtils.errorHandlingWithCommonError();
                                    }
                            ));
        }
    }

    private void uploadImage() {
        if (TextUtils.isEmpty(mImageLocalPath)) {
            return;
        }
        // The old result is cleared first, so the confirm button turns inactive until this upload
        // succeeds.
        mAucImageUploadResult = null;
        updateFooterLayout();
        changeConfirmButtonState();
        mUploadImageLayout.setImageLocalPath(mImageLocalPath);
        mUploadImageLayout.setStatus("uploading");

        Data inputData = new Data.Builder()
                .putString("key_image_uri", mImageLocalPath)
                .build();
        // Compression reads the picked path under key_image_uri. WorkManager passes each worker's
        // output as the next worker's input, so the upload worker gets the compressed file without
        // explicit input data.
        OneTimeWorkRequest imageCompressionWork = new OneTimeWorkRequest.Builder(ImageCompressionWorker.class)
                .setInputData(inputData)
                .addTag(TAG)
                .build();
        // Both requests carry TAG, so a delete tap or a dismiss cancels whichever of the two is
        // running.
        OneTimeWorkRequest imageUploadWork = new OneTimeWorkRequest.Builder(QnaImageUploadWorker.class)
                .addTag(TAG)
                .build();

        WorkManager.getInstance()
                .beginWith(imageCompressionWork)
                .then(imageUploadWork)
                .enqueue();

        // Only the upload request is observed, because its final state covers the whole chain. The
        // view lifecycle owner stops the observer when the view is destroyed.
        WorkManager.getInstance().getWorkInfoByIdLiveData(imageUploadWork.getId()).observe(getViewLifecycleOwner(), workInfo -> {
            onUploadWorkChanged(workInfo);
        });
    }

    private void onUploadWorkChanged(WorkInfo workInfo) {
        if (workInfo != null) {
            switch (workInfo.getState()) {
                case SUCCEEDED:
                    // The upload worker's JSON output is parsed into the result that supplies the
                    // thumbnail and source URLs for the next post.
                    String result = workInfo.getOutputData().getString("key_image_upload_result");
                    mAucImageUploadResult = StringUtils.fromJson(result, AucImageUploadResult.class);
                    if (mUploadImageLayout != null) {
                        mUploadImageLayout.setStatus("upload_successful");
                    }
                    changeConfirmButtonState();
                    break;
                case FAILED:
                    // The picked path is kept on failure, so the resend event in onUploadEvent can
                    // retry with the same file.
                    mAucImageUploadResult = null;
                    if (mUploadImageLayout != null) {
                        mUploadImageLayout.setStatus("upload_failed");
                    }
                    break;
                default:
                    // Every other state, including enqueued and running, leaves no
                    // usable result.
                    mAucImageUploadResult = null;
                    break;
            }
        }
    }

    @Override
    public void onSingleImagePickerSelected(String localPath) {
        // A pick that arrives after the fragment is detached is ignored.
        if (!isFragmentValid()) {
            return;
        }
        mImageLocalPath = localPath;
        uploadImage();
    }

    @Override
    public void onSingleImagePickerDismissed() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments none of the fields are read and the fragment keeps its defaults.
        if (bundle == null) {
            Log.e(TAG, "The getArguments returns null ...");
            return;
        }

        mViewModel = new ViewModelProvider(this).get(UserInfoViewModel.class);
        mQAPageType = (QAPageType) bundle.getSerializable(PARAM_PAGE_TYPE);
        mListingId = bundle.getString(PARAM_LISTING_ID);
        mQuestionId = bundle.getString(PARAM_QUESTION_ID);
        mName = bundle.getString(PARAM_NAME);
        mSellerId = bundle.getString(PARAM_SELLER_ID);
        mSellerInfo = bundle.getParcelable(PARAM_SELLER_INFO);
        mIsFromDeepLink = bundle.getBoolean(PARAM_FROM_DEEP_LINK, false);

        // The check is needed because EventBus rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layout views are looked up here and some callbacks check for a null mAdapter, because
        // onDestroyView clears the adapter while the fragment can live on.
        View rootView = inflater.inflate(R.layout.auc_fragment_qa_detail, container, false);
        mReplyLayout = rootView.findViewById(R.id.layout_reply);
        mSuggestWordRV = rootView.findViewById(R.id.rv_suggestion_qa);
        mSuggestWordRV.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mReplyEditText = rootView.findViewById(R.id.et_reply);
        mConfirmBtn = rootView.findViewById(R.id.btn_confirm);
        mFooter = rootView.findViewById(R.id.footer);
        mShadowView = rootView.findViewById(R.id.shadow_listing_qna_detail);
        mContentRv = rootView.findViewById(R.id.qa_itempage_content_lv);
        mLayoutManager = new LinearLayoutManager(getContext());
        mContentRv.setLayoutManager(mLayoutManager);
        mLoadingLayout = rootView.findViewById(R.id.loader_qa_detail);
        mChatGuideVg = rootView.findViewById(R.id.view_chat_guide);
        mImagePreviewLayout = rootView.findViewById(R.id.image_preview_layout);
        mUploadImageLayout = rootView.findViewById(R.id.layout_upload_image);
        // Resend and delete taps on the upload preview come in as strings and are handled by
        // onUploadEvent.
        compositeDisposable.add(mUploadImageLayout.getEventObservable().subscribe(event-> onUploadEvent(event)));

        //up down keyboard must use listener for dialog.
        View realContentView = rootView.findViewById(R.id.gesture_slide);
        View container2 = rootView.findViewById(R.id.gesture_container);
        // The base class uses these two views for drag-to-dismiss, and asks this fragment through
        // the listener interfaces whether the keyboard is open and whether the list is at its top
        // or bottom.
        setGestureDetection(realContentView, container2, this, this);
        if (mIsFromDeepLink) {
            ViewGroup layout = rootView.findViewById(R.id.layout_animation);
            layout.setLayoutAnimation(null);
        }
        mMessageAlertUtils = new MessageAlertUtils();
        mMessageAlertUtils.attachToView(container2, R.id.header);
        // Pushes the loader below the header by the height of a posted-item image.
        mLoadingLayout.setPadding(
                mLoadingLayout.getPaddingLeft(),
                getResources().getDimensionPixelOffset(R.dimen.auc_posted_item_image_width),
                mLoadingLayout.getPaddingRight(),
                mLoadingLayout.getPaddingBottom());

        rootView.findViewById(R.id.cancel_img).setOnClickListener(this);
        // The adapter gets the shared row list and the sending-stamp set, plus the product detail,
        // which is usually null here and set later by onProductDetailLoaded.
        mAdapter = new ListingQAAdapter(mProductDetail, mQuestionList, mSendingRequestIds, this);
        mContentRv.setAdapter(mAdapter);
        mContentRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            private Drawable dividerDrawable;

            // Reserves divider height below rows of view types 0, 2, 3 or 4 only when the row is
            // the last one or the next row has type 2. For example, rows typed 2, 3, 2 give the
            // first row no gap, and the second and third rows each get the gap.
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                if (dividerDrawable == null) {
                    dividerDrawable = ContextCompat.getDrawable(view.getContext(), R.drawable.auc_divider_listing_qna);
                }
                int pos = parent.getChildAdapterPosition(view);
                // A negative position means the view is no longer bound to an adapter item, such
                // as during a removal animation.
                if (pos < 0) {
                    return;
                }

                RecyclerView.Adapter adapter = parent.getAdapter();
                if (adapter == null) {
                    return;
                }

                int type = adapter.getItemViewType(pos);
                // 列表結尾或下一項類型為 2 時，於下方留出分隔線高度
                if (type == 0 || type == 2 || type == 3 || type == 4) {
                    pos += 1;
                    if (pos == adapter.getItemCount()
                            || pos < adapter.getItemCount()
                            && adapter.getItemViewType(pos) == 2) {
                        outRect.bottom = dividerDrawable.getIntrinsicHeight();
                    }
                }
            }

            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                if (dividerDrawable == null) {
                    dividerDrawable = ContextCompat.getDrawable(parent.getContext(), R.drawable.auc_divider_listing_qna);
                }
                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();
                final int count = parent.getChildCount();
                for (int i = 0; i < count; i++) {
                    View child = parent.getChildAt(i);
                    int top = child.getBottom();
                    int bottom = top + dividerDrawable.getIntrinsicHeight();
                    dividerDrawable.setBounds(left, top, right, bottom);
                    dividerDrawable.draw(c);
                }
            }
        });
        // 圖片區塊
        mAppendImageIv = rootView.findViewById(R.id.iv_append_picture);
        mAppendImageIv.setOnClickListener(this);
        mReplyEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //Do nothing
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //Do nothing
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // While PreferenceUtils.isEnableMonkey() returns true, typing does not update the
                // confirm state.
                if (!PreferenceUtils.isEnableMonkey()) {
                    changeConfirmButtonState();
                }
            }
        });
        mReplyEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(REPLAY_MAX_LIMIT)});
        // Kept across view recreation, so the suggestion adapter and its word type survive.
        if (mSuggestionWordAdapter == null) {
            mSuggestionWordAdapter = new ECSuggestionWordAdapter();
        }
        mSuggestWordRV.setAdapter(mSuggestionWordAdapter);
        mSuggestionWordAdapter.setOnSuggestionItemClickListener(this);
        // Keyboard state is inferred from global layout changes of the root view; it feeds
        // isKeyboardShowed and onKeyboardVisibilityChange.
        mKeyboardStateChangeListener = new KeyboardStateChangeListener(rootView, this);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(mKeyboardStateChangeListener);

        mReplyEditText.setOnFocusChangeListener(this::onReplyFocusChanged);
        mConfirmBtn.setOnClickListener(this);
        // The footer is hidden right away, since product detail is still null on first creation,
        // and it is shown again when the fetch completes.
        startFetchProductItem();
        updateFooterLayout();
        if (QAPageType.BUYER_QA.equals(mQAPageType)) {
            mReplyEditText.setHint(R.string.auc_qa_detail_new_question_hint);
        } else if (QAPageType.SELLER_QA.equals(mQAPageType)) {
            mReplyEditText.setHint(R.string.auc_qa_detail_reply_hint);
        } else if(QAPageType.SELLER_QA_FROM_DETAIL_PAGE.equals(mQAPageType)){
            mReplyEditText.setHint(R.string.auc_qa_detail_reply_hint);
        } else if (QAPageType.BUYER_QA_FROM_DETAIL_PAGE.equals(mQAPageType)) {
            mReplyEditText.setHint(R.string.auc_qa_detail_new_question_hint);
        } else {
            // An unknown or missing page type fails here, before any question fetch starts.
            throw new InvalidParameterException("Invalid mQAPageType=" + mQAPageType);
        }
        // A retained fragment whose view is recreated still has its rows, so it skips the fetch
        // and restores the show-more button instead.
        if (ArrayUtils.isEmpty(mQuestionList)) {
            mLoadingLayout.setVisibility(View.VISIBLE);
            startFetchQuestions(mListingId, mQuestionId, 0, RETRIEVAL_NUN);
        } else {
            mLoadingLayout.setVisibility(View.GONE);
            mAdapter.setShowMoreButton(mHasMoreItem);
        }
        // The unread-notification key joins the listing and question ids with a comma, for example
        // 123,456.
        String notifyKeyId = mListingId + "," + mQuestionId;
        // 移除此問答的未讀通知
        ECNotificationStorage.getInstance().removeUnreadListingQANotification(notifyKeyId);

        // Logs a screen view for the questions screen with the listing id as content id.
        FlurryTracker.logScreen(FlurryTracker.SCREEN_NAME_ITEM_QUESTIONS, "itemqna_view_classic", new ECEventParams().setContentId(mListingId));

        showAlertMessageWhileSellerBeenSuspended();
        return rootView;
    }

    private void onUploadEvent(String event) throws Exception {
        // Resend restarts the chain with the same path. Delete cancels the tagged workers and
        // forgets both the path and the result, so the preview hides and the confirm state is
        // recomputed.
        switch (event) {
            case "resend_clicked":
                uploadImage();
                break;
            case "delete_clicked":
                WorkManager.getInstance().cancelAllWorkByTag(TAG);
                mImageLocalPath = null;
                mAucImageUploadResult = null;
                updateFooterLayout();
                changeConfirmButtonState();
                break;
        }
    }

    private void showChatGuide() {
        // The chat and close buttons are wired through FastClickUtils, and the guide view is shown
        // once the guidance request finishes, successfully or not.
        AucCapsuleButton aucChatButton = mChatGuideVg.findViewById(R.id.view_guide_btn);
        compositeDisposable.add(FastClickUtils.fastClicks(aucChatButton).subscribe(click -> onChatGuideClicked(click)));
        compositeDisposable.add(FastClickUtils.fastClicks(mChatGuideVg.findViewById(R.id.iv_guide_close)).subscribe(close -> onChatGuideCloseClicked(close)));
        compositeDisposable.add(ApiClient.getInstance().getCmsChatGuidance()
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> showChatGuideView())
                .subscribe(guidance -> bindChatGuidance(aucChatButton, guidance),
                        new DefaultErrorConsumer()));
    }

    private void askUserLogin() {
        // After login the ecid is fetched and compared with the seller id, so the same dialog
        // switches to the seller or buyer list page.
        ECAccountManager.getInstance().askUserLogin(requireActivity(), new DefaultAccountStatusListener() {
            @Override
            public void onLoggedIn() {
                compositeDisposable.add(ECAccountManager.getInstance().getEcidSingle()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onEcidResult));
            }

            private void onEcidResult(String ecid, Throwable error) throws Exception {
                // A failed ecid lookup is treated as a buyer, because judgeUserRole only picks the
                // seller role for a matching ecid.
                if (error != null) {
                    Log.e(TAG, "try get ECID after logged in failed: " + error);
                    judgeUserRole(null);
                } else {
                    judgeUserRole(ecid);
                }
            }
        });
    }

    private void judgeUserRole(String ecid) {
        // Login can finish after the dialog is gone, so an invalid fragment ignores the result.
        if (!isFragmentValid()) {
            return;
        }

        if (ecid != null && ecid.equals(mSellerId)) {
            // Posted to the handler so the switch runs after the current callback returns.
            getHandler().post(this::switchToSellerRole);
        } else {
            getHandler().post(this::switchToBuyerRole);
        }
    }

    private void switchToSellerRole() {
        switchRole(QAPageType.SELLER_QA_FROM_DETAIL_PAGE);
    }

    private void switchToBuyerRole() {
        switchRole(QAPageType.BUYER_QA_FROM_DETAIL_PAGE);
    }

    private void switchRole(QAPageType qaPageType) {
        // Only the two list page types can be switched to; a single-thread page keeps its type.
        if (!(QAPageType.BUYER_QA_FROM_DETAIL_PAGE.equals(qaPageType) || QAPageType.SELLER_QA_FROM_DETAIL_PAGE.equals(qaPageType))) {
            return;
        }
        mQAPageType = qaPageType;
        // Refresh UI
        mHasMoreItem = true;
        mAdapter.setShowMoreButton(true);
        mQuestionList.clear();
        mAdapter.notifyDataSetChanged();
        mContentRv.setAdapter(mAdapter);
        mQuestionCount = 0;
        startFetchQuestions(mListingId, mQuestionId, 0, RETRIEVAL_NUN);
        startFetchProductItem();

        // Sets the hint for the new role. The buyer case assigns mQAPageType a second time with
        // the same value.
        switch (qaPageType){
            case BUYER_QA_FROM_DETAIL_PAGE:
                mQAPageType = QAPageType.BUYER_QA_FROM_DETAIL_PAGE;
                mReplyEditText.setHint(R.string.auc_qa_detail_new_question_hint);
                break;
            case SELLER_QA_FROM_DETAIL_PAGE:
                mReplyEditText.setHint(R.string.auc_qa_detail_reply_hint);
                break;
        }

    }

    @Override
    public void onHandleMessage(@NonNull Message msg) {
        // Results can arrive after the fragment has been detached or its view destroyed, so both
        // conditions drop the message.
        if (!isFragmentValid()) {
            Log.e(TAG, "onHandleMessage; fragment has already been detached/removed.");
            return;
        }
        if (mAdapter == null) {
            return;
        }
        switch (msg.what) {
            case MSG_FINISH_FETCH_QUESTIONS:
                // Loading stops before validation, so an error result still removes the loader.
                mLoadingLayout.setVisibility(View.GONE);
                mAdapter.setIsLoading(false);
                // Only the single-thread and list result types are processed; anything else shows
                // the common error.
                if (!(msg.obj instanceof ECListingQAQuestion) && !(msg.obj instanceof ECListingQAQuestions)) {
                    ErrorHandleUtils.errorHandlingWithCommonError();
                    return;
                } else {
                    List<ECListingQAQuestion> rawQuestions = new ArrayList<>();
                    if (msg.obj instanceof ECListingQAQuestion) {
                        ECListingQAQuestion question = (ECListingQAQuestion) msg.obj;
                        if (question.getError() != null) {
                            ErrorHandleUtils.errorHandling(question.getError(), getActivity(), TAG);
                            return;
                        }
                        rawQuestions.add(question);
                    } else if (msg.obj instanceof ECListingQAQuestions) {
                        ECListingQAQuestions questions = (ECListingQAQuestions) msg.obj;
                        if (questions.getError() != null) {
                            ErrorHandleUtils.errorHandling(questions.getError(), getActivity(), TAG);
                            return;
                        }
                        // A list response with no error and no question array is treated as a
                        // failure and adds nothing.
                        if (questions.getQna() == null) {
                            ErrorHandleUtils.errorHandlingWithCommonError();
                            return;
                        }
                        rawQuestions.addAll(questions.getQna());
                    }

                    // Reverse the list since we show the items with the order of the natural reading.
                    Collections.reverse(rawQuestions);

                    // construct data
                    List<ListingQnaAdapterItem> adapterData = new ArrayList<>();

                    for (int i = 0; i < rawQuestions.size(); i++) {
                        ECListingQAQuestion question = rawQuestions.get(i);

                        // On the seller list page the seller's store name becomes the author name
                        // for later replies.
                        if (question.getListing() != null && QAPageType.SELLER_QA_FROM_DETAIL_PAGE.equals(mQAPageType)) {
                            mName = question.getSeller().getStoreName();
                        }

                        // Rows are built per thread. For example, on the seller list page two
                        // questions, the first with two answers, become Q1, A1, A2, Action1, Q2,
                        // Action2. A thread without a question object adds no rows.
                        if (question.getQuestion() != null) {
                            ListingQnaQuestionItem questionItem = new ListingQnaQuestionItem.Builder()
                                    .setQuestion(question.getQuestion())
                                    .setBuyer(question.getBuyer())
                                    .build();
                            adapterData.add(questionItem);

                            if (question.getAnswer() != null) {
                                List<ECAnswer> rawAnswer = question.getAnswer();

                                for (int j = 0; j < rawAnswer.size(); j++) {
                                    adapterData.add(new ListingQAAdapter.ListingQnaReplyItem.Builder()
                                            .setAnswer(question.getAnswer().get(j))
                                            .setSeller(question.getSeller())
                                            .build());
                                }
                            }

                            if (QAPageType.SELLER_QA_FROM_DETAIL_PAGE.equals(mQAPageType)) {
                                // The action row flag is true for the seller list page and false
                                // for the single-thread seller page; buyer pages get no action
                                // row.
                                adapterData.add(new SellerActionItem(questionItem, true));
                            } else if (QAPageType.SELLER_QA.equals(mQAPageType)) {
                                adapterData.add(new SellerActionItem(questionItem, false));
                            }
                        }


                    }

                //是否顯示更多按鈕
                if (QAPageType.SELLER_QA_FROM_DETAIL_PAGE.equals(mQAPageType) || QAPageType.BUYER_QA_FROM_DETAIL_PAGE.equals(mQAPageType)) {
                    // A full page means more may exist. A page of 10 keeps the button, and a page
                    // of 7 turns it off.
                    mHasMoreItem = rawQuestions.size() < RETRIEVAL_NUN ? false : true;
                    mAdapter.setShowMoreButton(mHasMoreItem);
                }

                    // New rows go in at the front, so a later fetch's rows appear above the rows
                    // already shown.
                    mQuestionList.addAll(0, adapterData);
                    mAdapter.notifyDataSetChanged();
                    mQuestionCount = mQuestionCount + rawQuestions.size();


                    judgeToShowNoResultView();
                }
                break;
        }
    }

    @Override
    public void onSuggestionItemClick(@ECSuggestionWordAdapter.SuggestionWordType int type, String mSuggestWord) {
        // Empty suggestion words are ignored so the field is not rewritten for nothing.
        if (!TextUtils.isEmpty(mSuggestWord)) {
            setSuggestReply(mSuggestWord);
        }
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        // Close first gives the smart-rating prompt a chance; only when none is shown is the click
        // logged and the dialog dismissed.
        if (vid == R.id.cancel_img) {
            // dialog close button
            if (!isShowSmartRating()) {
                FlurryTracker.logEvent("qna_close_click");
                dismissAllowingStateLoss();
            }
        } else if (vid == R.id.iv_append_picture) {
            // dialog adding pictures

            if (ECAccountManager.getInstance().isNotLogin()) {
                askUserLogin();
                return;
            }
            if (!PermissionUtils.hasMediaPickerPermission(getActivity())) {
                return;
            }

            SingleImagePickerFragment singleImagePickerFragment = SingleImagePickerFragment.newInstance();
            singleImagePickerFragment.show(getChildFragmentManager(), String.valueOf(singleImagePickerFragment.hashCode()));

        } else if (vid == R.id.btn_confirm) {
            if (mAdapter == null) {
                return;
            }

            //賣家回復
            if (QAPageType.SELLER_QA.equals(mQAPageType) || QAPageType.SELLER_QA_FROM_DETAIL_PAGE.equals(mQAPageType)) {
                // An inactive button means missing text or an unfinished upload, and the seller
                // gets a hint toast.
                if (!v.isActivated()) {
                    ToastUtils.showToast(R.string.auc_qa_no_content_hint_seller);
                    return;
                }
                // Without a chosen question, or when its thread can no longer be found, the click
                // is ignored.
                ListingQnaQuestionItem questionItem = mAdapter.getReplyingQuestion();
                int endPosition = mAdapter.findTheEndPositionOfQuestionThread(questionItem);
                if (questionItem == null || endPosition < 0) {
                    return;
                }
                // Turns the thread's last adapter position into the list index just after it. With
                // one header and the thread ending at adapter position 5, the reply is inserted at
                // list index 5 and notified at adapter position 6.
                int insertPosition = endPosition - mAdapter.getHeaderCount() + 1;
                ListingQnaReplyItem replyItem = new ListingQAAdapter.ListingQnaReplyItem.Builder()
                        .setContent(mReplyEditText.getText().toString())
                        .setName(mName)
                        .setCreateTime(String.valueOf(TimesUtils.getCurrentTime(false)))
                        .setImage(mAucImageUploadResult == null ? null : mAucImageUploadResult.getThumbnailImageUrl(),
                                mAucImageUploadResult == null ? null : mAucImageUploadResult.getSrcImageUrl())
                        .setEcid(ECAccountManager.getInstance().getEcid())
                        .build();
                mAdapter.addSendingId(replyItem.getStamp());
                mQuestionList.add(insertPosition, replyItem);
                mAdapter.notifyItemInserted(insertPosition + mAdapter.getHeaderCount());
                // The text is read again for the request before clearTextAndImage empties the
                // field.
                replyListingQuestion(mReplyEditText.getText().toString(), questionItem.getQuestionId(), replyItem.getStamp());
                clearTextAndImage();
                mContentRv.postDelayed(() -> scrollToItemWithHeader(insertPosition), SCROLL_DELAY_TIME);
                mSmartRatingRole = SmartRatingManager.RatingRole.SMART_RATING_SELLER;
            } else if (QAPageType.BUYER_QA.equals(mQAPageType) || QAPageType.BUYER_QA_FROM_DETAIL_PAGE.equals(mQAPageType)) {
                if (!v.isActivated()) {
                    ToastUtils.showToast(R.string.auc_qa_no_content_hint_buyer);
                    return;
                }
                 //買家發問
                 if (mReplyEditText == null || TextUtils.isEmpty(mReplyEditText.getText()) || mProductDetail == null) {
                     return;
                 }
                postNewQuestion(mReplyEditText.getText().toString());
                mSmartRatingRole = SmartRatingManager.RatingRole.SMART_RATING_BUYER;
            }
            // Runs after either branch, including a seller click that passed the checks, and lets
            // the launcher decide whether to ask about notifications.
            NotificationLauncher.showDialogIfNeeded(getActivity(), NotificationLauncher.ActionType.ANSWER);
        }
    }

    @Override
    public boolean isKeyboardShowed() {
        // Queried by the base class's gesture handling.
        return mKeyboardStateChangeListener.isOpen();
    }

    @Override
    public boolean isScrollBottom() {
        // True when the last adapter row, counting headers, is fully visible.
        return mLayoutManager != null
                && mLayoutManager.findLastCompletelyVisibleItemPosition() == mAdapter.getItemCount() - 1;
    }

    @Override
    public boolean isScrollTop() {
        return mLayoutManager != null && mLayoutManager.findFirstCompletelyVisibleItemPosition() == 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The dialog exists by resume, so the back-key listener is attached here.
        if (getDialog() != null) {
            getDialog().setOnKeyListener(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the product-detail request is disposed here; the other requests live in
        // compositeDisposable.
        if (mGetProductDetailDisposable != null) {
            mGetProductDetailDisposable.dispose();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroyView() {
        // Cleared so late callbacks can detect a destroyed view through their mAdapter null
        // checks.
        mAdapter = null;
        super.onDestroyView();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        Log.d(TAG, "onDismiss: cancel workers tagged with [" + TAG + "]");
        // Stops any pending compression or upload, so no worker output arrives for a closed
        // dialog.
        WorkManager.getInstance().cancelAllWorkByTag(TAG);
        super.onDismiss(dialog);
        if (mParentListener != null) {
            mParentListener.onListingQAItemDialogDismiss(isParentNeedToRefresh);
            mParentListener = null;
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back on the seller list page while the field has focus cancels the reply and keeps the
        // dialog. Otherwise back is consumed only when the smart-rating prompt is shown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 賣家回覆中按返回鍵時，取消回覆
            if(mQAPageType == QAPageType.SELLER_QA_FROM_DETAIL_PAGE && mReplyEditText != null && mReplyEditText.isFocused()){
                mReplyEditText.clearFocus();
                mAdapter.setReplyingQuestion(null);
                updateFooterLayout();
                return true;
            }

            return isShowSmartRating();
        }
        return false;
    }

    @Override
    public void onKeyboardVisibilityChange(boolean isShow) {
        // The visibility set here is then recomputed by updateFooterLayout, which can hide the
        // suggestions again, for example when no product detail has loaded.
        if (isShow) {
            mSuggestWordRV.setVisibility(View.VISIBLE);
        } else {
            mSuggestWordRV.setVisibility(View.GONE);
        }

        updateFooterLayout();
    }

    @Override
    public void onListingClicked() {
        // go back listing page.
        if (QAPageType.SELLER_QA_FROM_DETAIL_PAGE.equals(mQAPageType) || QAPageType.BUYER_QA_FROM_DETAIL_PAGE.equals(mQAPageType)) {
            dismiss();
            return;
        }
        ProductItemContainerFragment productItemContainerFragment = ProductItemContainerFragment.newInstance(mListingId);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            NavigationControllerCompat navigationController = NavigationControllerKt.findNavigationControllerCompat(activity);
            if (navigationController != null) {
                navigationController.pushChildFragment(productItemContainerFragment);
            }
        }
    }

    @Override
    public void onBoothNameClicked(String boothName) {
        FragmentActivity activity = getActivity();

        if (activity != null) {
            NavigationControllerCompat navigationController = NavigationControllerKt.findNavigationControllerCompat(activity);
            if (navigationController != null) {
                navigationController.pushChildFragment(AucBoothPageFactory.newInstance(boothName));
            }
        }
    }

    @Override
    public void onReplyBtnClicked(ListingQnaQuestionItem questionItem) {
        // Rows that are no longer in the adapter are ignored.
        int positionWithHeader = mAdapter.findPositionOf(questionItem);
        if (positionWithHeader < 0) {
            return;
        }
        // 回覆問題時，直接開啟 replyLayout
        mReplyLayout.setVisibility(View.VISIBLE);
        mAdapter.setReplyingQuestion(questionItem);
        KeyboardUtils.showSoftInput(mReplyEditText);
        // Delayed until the keyboard has resized the list, then the question is placed near the
        // top.
        mContentRv.postDelayed(() -> scrollToPositionWithOffset(positionWithHeader), SCROLL_DELAY_TIME);
    }

    @Override
    public void onDeleteQuestionBtnClicked(ListingQnaQuestionItem questionItem) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // The question is removed only after the positive button is tapped; cancel does nothing.
        new AlertDialog.Builder(context)
                .setTitle(R.string.auc_qa_delete_question_confirm)
                .setIcon(R.drawable.auc_icon_info)
                .setPositiveButton(R.string.auc_mainpost_ok,
                        (dialog, id) -> onDeleteConfirmed(questionItem, dialog, id))
                .setNegativeButton(R.string.auc_mainpost_cancel, null)
                .create()
                .show();
    }

    @Override
    public void onMessageImageClick(String url) {
        // Shows the tapped image in a photo slide dialog while the fragment is valid.
        if (!isFragmentValid()) {
            return;
        }
        ECPhotoSlideFragment dialogFragment = ECPhotoSlideFragment.newSingleImageInstance(url,
                true);
        dialogFragment.show(getChildFragmentManager(), String.valueOf(dialogFragment.hashCode()));
    }

    @Subscribe
    public void onEvent(ECEventObject eventObject) {
        ECEventObject.EcEventType eventType = eventObject.getEventType();
        // A finished ecid task re-requests user info, which updates mName through
        // handleUserInfoEvent.
        if (ECEventObject.EcEventType.FINISH_GET_ECID_TASK.equals(eventType)) {
            mViewModel.requestGetUserInfoApi();
        } else if (ECEventObject.EcEventType.SMART_RATING_SEND_FEEDBACK.equals(eventType)) {
            // The helper fragment is pushed only while the fragment is valid and attached to an
            // activity.
            ECSmartRatingHelperFragment fragment = ECSmartRatingHelperFragment.newInstance();
            FragmentActivity activity = getActivity();
            if (isFragmentValid() && activity != null) {
                NavigationControllerCompat navigationController = NavigationControllerKt.findNavigationControllerCompat(activity);
                if (navigationController != null) {
                    navigationController.pushChildFragment(fragment);
                }
            }
        } else if (ECEventObject.EcEventType.SMART_RATING_CONTINUE_GO_BACK.equals(eventType)) {
            // Continuing back from the rating flow closes this dialog even if its state was
            // already saved.
            dismissAllowingStateLoss();
        }
    }

    /**
     * Receives the one update action collected during the dialog's life, delivered once on
     * dismiss.
     */
    public interface OnListingQAItemDialogDismissListener {
        /**
         * call for parent fragment to do something.
         * @param notify is need to notify parent for reload.
         */
        void onListingQAItemDialogDismiss(ListingQaUpdateAction notify);
    }

}
