/*
 * Lets a seller ship the not-yet-delivered listings of one order. onCreate reads the order from
 * the arguments, picks a ShipOrderAction from the order's kind, gathers and pre-checks the
 * undelivered listings, and starts the carrier fetch for normal orders. onViewCreated wraps the
 * listing list with a header (title and, for normal orders, a carrier spinner) and a footer
 * (shipping description editor, shipping info card and footnote). onClick posts either a general
 * shipment or a C2C shipment, and onPostOrderActionResult shows the outcome once window focus
 * returns after the progress dialog hides. Every subscription goes into compositeDisposable, which
 * onDestroyView clears.
 */
package com.yahoo.mobile.client.android.ecauction.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.lifecycle.ViewModelProvider;

import com.yahoo.mobile.client.android.ecauction.adapters.OrderListingListAdapter;
import com.yahoo.mobile.client.android.ecauction.base.extension.StringUtils;
import com.yahoo.mobile.client.android.ecauction.base.utils.ArrayUtils;
import com.yahoo.mobile.client.android.ecauction.base.utils.FastClickUtils;
import com.yahoo.mobile.client.android.ecauction.client.ApiClient;
import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager;
import com.yahoo.mobile.client.android.ecauction.models.ECCarriers;
import com.yahoo.mobile.client.android.ecauction.models.ECCarriersDetail;
import com.yahoo.mobile.client.android.ecauction.models.ECOrder;
import com.yahoo.mobile.client.android.ecauction.models.ECOrderListing;
import com.yahoo.mobile.client.android.ecauction.models.ECPostResponseBase;
import com.yahoo.mobile.client.android.ecauction.models.ECShippingDescription;
import com.yahoo.mobile.client.android.ecauction.models.ECUserPreference;
import com.yahoo.mobile.client.android.ecauction.models.repositories.UserPreferencesRepository;
import com.yahoo.mobile.client.android.ecauction.rxjava.consumers.LogErrorConsumer;
import com.yahoo.mobile.client.android.ecauction.tracking.FlurryTracker;
import com.yahoo.mobile.client.android.ecauction.ui.manager.OrderActionFragmentShippingInfoCard;
import com.yahoo.mobile.client.android.ecauction.ui.manager.OrderDetailLayoutFactory;
import com.yahoo.mobile.client.android.ecauction.util.ECAnimationUtils;
import com.yahoo.mobile.client.android.ecauction.util.ECOrderHelper;
import com.yahoo.mobile.client.android.ecauction.util.ErrorHandleUtils;
import com.yahoo.mobile.client.android.ecauction.util.ToastUtils;
import com.yahoo.mobile.client.android.ecauction.util.ViewUtils;
import com.yahoo.mobile.client.android.ecauction.viewmodel.PostActionFragmentViewModel;
import com.yahoo.mobile.client.android.ecauction.viewmodel.PostActionFragmentViewModelFactory;
import com.yahoo.mobile.client.android.ecauction.worker.OrderToShipType;
import com.yahoo.mobile.client.android.ecauction.worker.ShipOrderAction;
import com.yahoo.mobile.client.android.libs.auction.models.C2COrderActionPostDataModel;
import com.yahoo.mobile.client.android.libs.auction.models.GeneralOrderActionPostDataModel;
import com.yahoo.mobile.client.android.libs.ecmix.lifecycle.LifecycleUtilsKt;
import com.yahoo.mobile.client.share.logging.Log;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ECOrderActionFragment extends AucFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    private static final String ARGUMENT_ORDER = "order";
    /**
     * Extra touch margin in dp added on every side of the "save description" checkbox; it is
     * converted to pixels when the delegate is built.
     */
    private static final int DEFAULT_ENLARGE_SIZE = 30;
    /**
     * Character cap on the shipping description, applied by a LengthFilter, and the counter's
     * starting value.
     */
    private static final int MAX_SHIPPING_DESC = 200;
    /**
     * Compared against mUserPreferenceValue.size(), which also counts the placeholder prompt at
     * index 0.
     */
    private static final int MAX_SHIPPING_DESC_RECORD = 10;

    public static final String TAG = ECOrderActionFragment.class.getSimpleName();

    private ListView mListView;
    private Button mConfirmBtn;
    private Spinner mCarriersSpinner;
    private ViewTreeObserver.OnWindowFocusChangeListener mFocusChangeListener;
    private ArrayAdapter mCarriersSpinnerAdapter;
    private ArrayAdapter mUserPreferenceValueAdapter;
    private LinearLayout mHeaderView;
    private LinearLayout mFooterView;
    private LayoutInflater mInflater;
    private ProgressDialog mProgressDialog;
    private EditText mEtUserPreference;
    private ECOrder mOrder;
    private ShipOrderAction mShipOrderAction;
    private TextView mTvWordCounter;
    private CheckBox mShipDescCheckBox;
    private OrderListingListAdapter mAdapter;
    /**
     * One list backs mAdapter and is also sent as the shipment's listings, so rows shown and rows
     * posted are the same objects.
     */
    private ArrayList<ECOrderListing> mShippingOrderListings = new ArrayList<>();
    /**
     * Kept index-aligned with mCarriersData plus one: index 0 holds the spinner title added in
     * onCreate, so spinner position p maps to mCarriersData.get(p - 1).
     */
    private List<String> mCarriersAdapterData = new ArrayList<>();
    private List<ECCarriersDetail> mCarriersData = new ArrayList<>();
    /**
     * Stays null until a real carrier is picked and goes back to null when the title row is
     * selected; it is posted as is.
     */
    private Integer mCarrierId = null;
    /**
     * Mirrors the description EditText through its TextWatcher; it stays empty for orders that
     * have no description section.
     */
    private String mShippingComment = "";
    /**
     * Read from the account in onCreate; onClick does nothing while it is empty.
     */
    private String mEcid = "";
    /**
     * Index 0 is the "select a description" prompt, and saved descriptions follow it.
     */
    private List<String> mUserPreferenceValue = new ArrayList<>();
    private OrderListingListAdapter.ListItemViewType mListItemViewType;
    /**
     * Shared with the shipping info card, which emits (event name, value) pairs that
     * onEventReceived handles.
     */
    private PublishSubject<Pair<String, ?>> mEventSubject = PublishSubject.create();
    /**
     * Holds the first preference that is applied; later LiveData emissions are ignored so entries
     * are not appended twice.
     */
    private ECUserPreference mUserPreference;
    private PostActionFragmentViewModel mViewModel;
    /**
     * Kept apart from compositeDisposable so genHeader can tell whether the earlier carrier fetch
     * has ended.
     */
    private Disposable mCarriersDisposable;
    private static final int LISTING_CHECKBOX_DELAY = 600; // flash the listing checkboxes 600 milliseconds later

    /**
     * Both post paths in onClick subscribe with this same callback.
     */
    private BiConsumer<ECPostResponseBase, Throwable> postOrderActionBiConsumer = (postResponse, throwable) -> onPostOrderActionResult(postResponse, throwable);

    private void onShippingDescriptionCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The limit counts the placeholder, so with the prompt plus 10 saved entries (size 11)
        // checking is refused. Unchecking here fires this listener again with false, which does
        // nothing.
        if (mUserPreferenceValue.size() > MAX_SHIPPING_DESC_RECORD && isChecked) {
            ToastUtils.showToast(R.string.auc_order_action_over_saved_shipping_description);
            mShipDescCheckBox.setChecked(false);
        }
    }

    /**
     * Shows the post result only once this window regains focus. The listener is registered before
     * the progress dialog is hidden below, so the focus return caused by hiding a showing dialog is
     * what triggers it; if the dialog was already closed and the window has focus, it runs at once.
     * Moving the hide above the registration could let that focus event pass before
     * anyone is listening.
     */
    private void onPostOrderActionResult(ECPostResponseBase postResponse, Throwable throwable) throws Exception {
        // The button comes back on for success, error and failure alike.
        mConfirmBtn.setEnabled(true);
        final View view = getView();
        if (view != null) {
            // Drops a listener left by an earlier result so at most one result is pending.
            if (mFocusChangeListener != null) {
                view.getViewTreeObserver().removeOnWindowFocusChangeListener(mFocusChangeListener);
                mFocusChangeListener = null;
            }
            mFocusChangeListener = new ViewTreeObserver.OnWindowFocusChangeListener() {
                @Override
                public void onWindowFocusChanged(boolean hasFocus) {
                    // Removed first so a single focus event delivers the result only once.
                    view.getViewTreeObserver().removeOnWindowFocusChangeListener(this);
                    if (hasFocus) {
                        if (throwable != null) {
                            ErrorHandleUtils.errorHandlingWithCommonError();
                            return;
                        }
                        // A success advances the parent dialog only when it is
                        // ECOrderActionMainDialogFragment; any other case passes the response's
                        // errors to ErrorHandleUtils.
                        if (postResponse.isPostSuccess() && getParentFragment() != null
                                && getParentFragment() instanceof ECOrderActionMainDialogFragment) {
                            ((ECOrderActionMainDialogFragment) getParentFragment()).advancePage();
                        } else {
                            ErrorHandleUtils.errorHandling(postResponse.getErrors(), getActivity(), TAG);
                        }
                    }
                    // Clearing the field lets onDestroyView and the next result find nothing left
                    // to remove.
                    view.getViewTreeObserver().removeOnWindowFocusChangeListener(mFocusChangeListener);
                    mFocusChangeListener = null;
                }
            };
            view.getViewTreeObserver().addOnWindowFocusChangeListener(mFocusChangeListener);
        }

        // Read before hide(), which would make isShowing() false.
        boolean dialogShowing = mProgressDialog != null && mProgressDialog.isShowing();
        if (mProgressDialog != null) {
            mProgressDialog.hide();
        }
        // With no dialog on screen, hiding produces no focus change, so the listener is invoked
        // directly as if focus had arrived.
        if (!dialogShowing && mFocusChangeListener != null && view != null && view.hasWindowFocus()) {
            mFocusChangeListener.onWindowFocusChanged(true);
        }
    }

    private void requestCarriers() {
        // The filter drops responses with an empty carrier list, so the spinner then stays
        // disabled showing only its title. The disposable is kept both in the composite and in the
        // field.
        compositeDisposable.add(mCarriersDisposable = ApiClient.getInstance()
                .getCarriers()
                .filter(carriers -> !ArrayUtils.isEmpty(carriers.getCarriers()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(carriers -> {
                    // Results are posted to the main thread, so this runs after onCreate has
                    // returned.
                    onCarriersLoaded(carriers);
                }));
    }

    private void onCarriersLoaded(ECCarriers carriers) throws Exception {
        // Both lists are appended in the same order, which keeps the position - 1 mapping used by
        // onItemSelected.
        for (ECCarriersDetail detail : carriers.getCarriers()) {
            mCarriersData.add(detail);
            mCarriersAdapterData.add(detail.getName());
        }
        mCarriersSpinnerAdapter.notifyDataSetChanged();
        // The spinner is enabled and listened to only once real carriers exist.
        mCarriersSpinner.setEnabled(true);
        mCarriersSpinner.setOnItemSelectedListener(this);
    }

    private void genFooter() {
        LinearLayout item = (LinearLayout) mInflater.inflate(R.layout.auc_listitem_order_action_footer, mListView, false);
        TextView title = (TextView) item.findViewById(R.id.tv_order_action_footer_title);
        TextView detail = (TextView) item.findViewById(R.id.tv_order_action_footer_detail);
        // Footer texts come from the current ship action's string resources and are decoded from
        // HTML.
        title.setText(StringUtils.decodeHtmlText(getString(mShipOrderAction.getFooterTitleTextRes())));
        detail.setText(StringUtils.decodeHtmlText(getString(mShipOrderAction.getFooterDetailTextRes())));
        mFooterView.addView(item);
    }

    private void genHeader() {
        LinearLayout item = (LinearLayout) mInflater.inflate(R.layout.auc_listitem_order_action_header, mListView, false);
        if (item == null) {
            return;
        }

        TextView title = (TextView) item.findViewById(R.id.tv_order_action_listing_header);
        // Normal orders get the carrier spinner; cash-on-delivery kinds only get a different
        // title.
        if (mShipOrderAction.getOrderToShipType() == OrderToShipType.NORMAL) {
            title.setText(getString(R.string.auc_order_action_select_listing));
            mCarriersSpinner = (Spinner) item.findViewById(R.id.spinner_order_action_carrier);
            mCarriersSpinnerAdapter = new ArrayAdapter<>(requireActivity(),
                    R.layout.auc_order_action_spinner, R.id.tv_spinner_value, mCarriersAdapterData);
            mCarriersSpinnerAdapter.setDropDownViewResource(R.layout.auc_order_action_spinner_dropdown);
            mCarriersSpinner.setAdapter(mCarriersSpinnerAdapter);
            // Disabled until carriers are present.
            mCarriersSpinner.setEnabled(false);
            // When the view is rebuilt after the carriers already arrived, the new spinner is
            // enabled at once.
            if (!mCarriersData.isEmpty()) {
                mCarriersSpinner.setEnabled(true);
                mCarriersSpinner.setOnItemSelectedListener(this);
            } else if (mCarriersDisposable != null && mCarriersDisposable.isDisposed()) {
                requestCarriers();
            }
            mCarriersSpinner.setVisibility(View.VISIBLE);
        } else {
            title.setText(getString(R.string.auc_order_action_select_listing_cod));
        }

        mHeaderView.addView(item);
    }

    private void genShippingDescription() {
        LinearLayout item = (LinearLayout) mInflater.inflate(R.layout.auc_listitem_order_action_shipping_description, mListView, false);
        if (item == null) {
            return;
        }
        Spinner userPreference = (Spinner) item.findViewById(R.id.spinner_order_action_user_preference);
        mEtUserPreference = (EditText) item.findViewById(R.id.et_order_action_user_preference);
        mTvWordCounter = (TextView) item.findViewById(R.id.tv_order_action_word_counter);
        mShipDescCheckBox = (CheckBox) item.findViewById(R.id.cb_order_action_save_user_preference);

        // The list outlives the view, so the prompt is added only on the first build.
        if (mUserPreferenceValue.isEmpty()) {
            mUserPreferenceValue.add(getResources().getString(R.string.auc_order_action_select_shipping_description));
        }
        mTvWordCounter.setText(Integer.toString(MAX_SHIPPING_DESC));

        mUserPreferenceValueAdapter = new ArrayAdapter<>(getActivity(),
                R.layout.auc_order_action_spinner, R.id.tv_spinner_value, mUserPreferenceValue);
        mUserPreferenceValueAdapter.setDropDownViewResource(R.layout.auc_order_action_spinner_dropdown);
        userPreference.setAdapter(mUserPreferenceValueAdapter);
        userPreference.setOnItemSelectedListener(this);

        // The filter keeps the text at 200 characters or fewer, so the counter never goes below 0.
        mEtUserPreference.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_SHIPPING_DESC)});
        mEtUserPreference.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the characters left, for example 35 typed gives 200 - 35 = 165.
                mTvWordCounter.setText(Integer.toString(MAX_SHIPPING_DESC - s.length()));
                // This is the text onClick posts and may save as a preference.
                mShippingComment = s.toString();
            }
        });

        final CheckBox checkBox = mShipDescCheckBox;
        // Posted so the hit rect is read after layout; before layout it would be empty.
        checkBox.post(() -> {
            // At a density of 2, 30 dp becomes 60 px added on each side.
            int delta = ViewUtils.dpToPx(checkBox.getContext(), DEFAULT_ENLARGE_SIZE);
            Rect rect = new Rect();
            checkBox.getHitRect(rect);
            rect.left -= delta;
            rect.top -= delta;
            rect.right += delta;
            rect.bottom += delta;

            TouchDelegate touchDelegate = new TouchDelegate(rect, checkBox);
            ((View) checkBox.getParent()).setTouchDelegate(touchDelegate);
        });
        mShipDescCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onShippingDescriptionCheckedChanged(buttonView, isChecked);
        });

        mFooterView.addView(item);
    }

    private void genShippingInfoCard() {
        OrderActionFragmentShippingInfoCard shippingInfoCard = OrderDetailLayoutFactory.getShippingInfoCardForOrderActionFragment(mOrder, mFooterView);
        // The card and its separator are added only when the card reports its data is ready.
        if (shippingInfoCard.isRequireDataPrepared()) {
            // Card actions such as copying or tracking reach onEventReceived through this subject.
            shippingInfoCard.setEventSubject(mEventSubject);
            ViewGroup separator = new RelativeLayout(getActivity());
            separator.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelOffset(R.dimen.auc_common_margin_s)));
            mFooterView.addView(separator);
            mFooterView.addView(shippingInfoCard.getView());
        }
    }

    private void animateShippingCheckBoxes() {
        if (!LifecycleUtilsKt.isValid(this)) {
            return;
        }
        // check for widget
        if (mListView == null) {
            return;
        }
        // Only the rows currently laid out are children of the ListView. Header and footer rows
        // have no listing checkbox and are skipped by the null check.
        for (int i = 0; i < mListView.getChildCount(); i++) {
            CheckBox listingCheckBox = (CheckBox) mListView.getChildAt(i).findViewById(R.id.cb_order_listing_shipping);
            if (getActivity() != null && listingCheckBox != null) {
                ECAnimationUtils.getScaleAnimatorSet(listingCheckBox, null).start();
            }
        }
    }

    private void onEventReceived(Pair event) throws Exception {
        if (event == null || !LifecycleUtilsKt.isValid(this)) {
            return;
        }
        // event.first names the action and event.second must be a non-empty String.
        switch ((String) event.first) {
            case "EVENT_GO_TO_CHECK_SHIPPING_STATUS": {
                if (event.second instanceof String && !TextUtils.isEmpty((String) event.second)) {
                    // The value is opened as a URI with ACTION_VIEW.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse((String) event.second));
                    startActivity(intent);
                }
                break;
            }
            case "EVENT_COPY_SHIPPING_NUMBER": {
                if (event.second instanceof String && !TextUtils.isEmpty((String) event.second)
                        && StringUtils.copyToClipBoard((String) event.second, getContext(), TAG)) {
                    ToastUtils.showToast(R.string.auc_my_order_detail_shipping_info_shipping_no_copy_to_clipboard);
                }
                break;
            }
        }
    }

    public static ECOrderActionFragment newInstance(ECOrder order) {
        // Returns null for a null order, so callers must check the result.
        if (order == null) {
            return null;
        }
        ECOrderActionFragment fragment = new ECOrderActionFragment();
        Bundle args = new Bundle();
        // Read back under the same key in onCreate.
        args.putParcelable(ARGUMENT_ORDER, order);
        fragment.setArguments(args);
        return fragment;
    }

    private void onUserPreferenceFetched(ECUserPreference userPreference) {
        if (mUserPreference == null) {
            // Only normal orders show saved descriptions.
            if (mShipOrderAction instanceof ShipOrderAction.NormalShipOrderAction) {
                mUserPreference = userPreference;
                // The adapter exists only once genShippingDescription has run; the entries are
                // appended after the prompt at index 0.
                if (mUserPreference.getShippingDescription() != null && mUserPreferenceValueAdapter != null) {
                    for (ECShippingDescription shippingDesc : mUserPreference.getShippingDescription()) {
                        mUserPreferenceValue.add(shippingDesc.getValue());
                    }

                    mUserPreferenceValueAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void startPostingOrderActionUi() {
        // The button stays off until onPostOrderActionResult or the empty-listing check turns it
        // back on.
        mConfirmBtn.setEnabled(false);

        // One dialog is reused across posts; onDestroyView dismisses it and nulls the field.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setTitle("");
            mProgressDialog.setMessage(getString(R.string.auc_order_action_progress_title));
            mProgressDialog.setCancelable(true);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        mProgressDialog.show();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The factory needs mEcid, which onCreate has already set.
        PostActionFragmentViewModelFactory viewModelFactory = new PostActionFragmentViewModelFactory(mEcid, new UserPreferencesRepository());
        mViewModel = new ViewModelProvider(this, viewModelFactory)
                .get(PostActionFragmentViewModel.class);
        // Observing with the view lifecycle ties the observer to the current view; a rebuilt view
        // gets the value again, and the mUserPreference guard prevents duplicate entries.
        mViewModel.getUserPreferenceLiveData().observe(getViewLifecycleOwner(), userPreference -> {
            onUserPreferenceFetched(userPreference);
        });
    }

    @Override
    public void onClick(View v) {
        // FastClickUtils rejects taps that come too close together, so the order is not posted
        // twice.
        if (v.getId() != R.id.btn_order_action_confirm || FastClickUtils.isFastClick()) {
            return;
        }
        // Checked before any UI change so nothing is left disabled.
        if (TextUtils.isEmpty(mEcid) || mOrder == null || TextUtils.isEmpty(mOrder.getId())) {
            return;
        }

        startPostingOrderActionUi();

        if (mShipOrderAction.getOrderToShipType() == OrderToShipType.NORMAL) {
            // The carrier id may still be null if no carrier was chosen.
            GeneralOrderActionPostDataModel.Shipment shipment =
                    new GeneralOrderActionPostDataModel.Shipment(mOrder.getId(), mShippingComment, null, mCarrierId,
                            mShippingOrderListings);
            // With no listings the UI is restored right away and nothing is posted.
            if (ArrayUtils.isEmpty(shipment.getListings())) {
                ToastUtils.showToast(R.string.auc_order_action_error_choose_no_listings);
                mConfirmBtn.setEnabled(true);
                mProgressDialog.hide();
                return;
            }
            Disposable disposable = ApiClient.getInstance()
                    .postGeneralOrderAction(mEcid, shipment)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(postOrderActionBiConsumer);
            compositeDisposable.add(disposable);

            // save the shipping description if it is at most 200 characters and the box is checked
            if (mShippingComment.length() <= MAX_SHIPPING_DESC && mShipDescCheckBox.isChecked()) {
                mViewModel.insertUserPreference(mEcid, mShippingComment);
            } else {
                Log.v(TAG, "Shipping description text is over " + MAX_SHIPPING_DESC + " words. " +
                        "failure of insert preference!");
            }
        } else {
            // Cash-on-delivery kinds send no comment or carrier; the ship type picks the endpoint
            // and the shipment is wrapped in a one-element list.
            C2COrderActionPostDataModel.Shipment shipment =
                    new C2COrderActionPostDataModel.Shipment(mOrder.getId(), null, null, null, mShippingOrderListings);
            Disposable disposable = ApiClient.getInstance()
                    .postC2COrderAction(mEcid, mShipOrderAction.getOrderToShipType(), Collections.singletonList(shipment))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(postOrderActionBiConsumer);
            compositeDisposable.add(disposable);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEcid = ECAccountManager.getInstance().getEcid();
        Bundle args = getArguments();
        if (args == null) {
            Log.e(TAG, "Bundle instance 'args' should not be null when create the ECOrderActionFragment");
            return;
        }
        mOrder = args.getParcelable(ARGUMENT_ORDER);
        if (mOrder == null) {
            Log.e(TAG, "ECOrder instance should not be null when get from Bundle at ECOrderActionFragment");
            return;
        }

        // The order's kind decides both the ship action and the row layout the adapter uses.
        if (ECOrderHelper.isNormalOrder(mOrder)) {
            mShipOrderAction = ShipOrderAction.NormalShipOrderAction.INSTANCE;
            mListItemViewType = OrderListingListAdapter.ListItemViewType.ORDER_ACTION_NORMAL;

            // Only normal orders need carriers.
            requestCarriers();
        } else if (ECOrderHelper.isFamiOrder(mOrder)) {
            mShipOrderAction = ShipOrderAction.FamiShipOrderAction.INSTANCE;
            mListItemViewType = OrderListingListAdapter.ListItemViewType.ORDER_ACTION_COD;

        } else if (ECOrderHelper.isHilifeOrder(mOrder)) {
            mShipOrderAction = ShipOrderAction.HiLifeShipOrderAction.INSTANCE;
            mListItemViewType = OrderListingListAdapter.ListItemViewType.ORDER_ACTION_COD;
        } else if (ECOrderHelper.isSevenOrder(mOrder)) {
            mShipOrderAction = ShipOrderAction.SevenShipOrderAction.INSTANCE;
            mListItemViewType = OrderListingListAdapter.ListItemViewType.ORDER_ACTION_COD;
        } else if (ECOrderHelper.isPostCodOrder(mOrder)) {
            mShipOrderAction = ShipOrderAction.PostCodShipOrderAction.INSTANCE;
            mListItemViewType = OrderListingListAdapter.ListItemViewType.ORDER_ACTION_COD;
        }

        // The adapter holds the same list that is filled below, so the rows added next appear in
        // it.
        mAdapter = new OrderListingListAdapter(getActivity(), mShippingOrderListings, mListItemViewType);

        // Listing status is refreshed before the undelivered filter below reads the shipping
        // details.
        ECOrderHelper.updateOrderListingStatus(mOrder);
        for (ECOrderListing listing : mOrder.getListings()) {
            // Keeps only listings that have shipping details and are not yet delivered.
            if (listing.getShippingDetail() != null && !listing.getShippingDetail().isDeliver()) {
                mShippingOrderListings.add(listing);
            }
        }

        for (ECOrderListing listing : mShippingOrderListings) {
            // Every listing starts checked.
            listing.setShippingChecked(true);
        }

        // Added after the fetch starts, yet it still lands at index 0, because carrier results
        // arrive through a main-thread post after onCreate returns.
        mCarriersAdapterData.add(getString(R.string.auc_order_action_carrier_spinner_title));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Kept for the gen* methods that inflate header and footer rows in onViewCreated.
        mInflater = inflater;
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.auc_fragment_order_action, container, false);
        mListView = (ListView) rootView.findViewById(R.id.lv_order_action);
        mConfirmBtn = rootView.findViewById(R.id.btn_order_action_confirm);
        mConfirmBtn.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposes the carrier fetch, pending posts and the event subscription that belong to this
        // view.
        compositeDisposable.clear();
        if (mProgressDialog != null) {
            // dismiss() rather than hide(), so the dialog's window is released along with the
            // view.
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        if (mFocusChangeListener != null) {
            View view = getView();
            if (view != null) {
                view.getViewTreeObserver().removeOnWindowFocusChangeListener(mFocusChangeListener);
            }
            mFocusChangeListener = null;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        int parentId = parent.getId();
        if (parentId == R.id.spinner_order_action_carrier) {
            // Position 0 is the title row. For example, position 2 selects mCarriersData.get(1).
            if (position != 0) {
                mCarrierId = mCarriersData.get(position - 1).getId();
                // The adapter redraws its rows for the chosen carrier.
                mAdapter.setCurrentCarrier(mCarriersData.get(position - 1));
                mAdapter.notifyDataSetChanged();
            } else {
                mCarrierId = null;
            }
        } else if (parentId == R.id.spinner_order_action_user_preference) {
            if (position > 0) {
                // Setting the text fires the TextWatcher, which updates mShippingComment and the
                // counter; the prompt row clears them.
                mEtUserPreference.setText((String) parent.getItemAtPosition(position));
            } else {
                mEtUserPreference.setText("");
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    protected void onLogScreen(@NonNull String screenName) {
        // Always logs the fixed delivery screen name, whatever name is passed in.
        FlurryTracker.logScreen(FlurryTracker.SCREEN_NAME_ORDER_DELIVERY);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Animate the listing checkboxes after a short delay
        getHandler().postDelayed(() -> animateShippingCheckBoxes(), LISTING_CHECKBOX_DELAY);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mHeaderView = new LinearLayout(getActivity());
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        mHeaderView.setOrientation(LinearLayout.VERTICAL);
        genHeader();
        mFooterView = new LinearLayout(getActivity());
        mFooterView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        mFooterView.setOrientation(LinearLayout.VERTICAL);
        // The description section exists only for normal orders, which matches the guard in
        // onUserPreferenceFetched.
        if (mShipOrderAction instanceof ShipOrderAction.NormalShipOrderAction) {
            genShippingDescription();
        }
        genShippingInfoCard();
        genFooter();
        // Header and footer are added before setAdapter so they become part of the adapter the
        // list wraps.
        mListView.addHeaderView(mHeaderView);
        mListView.addFooterView(mFooterView);
        mListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        // hide() exposes only an Observable to this subscriber, and errors are logged instead of
        // crashing.
        compositeDisposable.add(mEventSubject
                .hide()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    onEventReceived(event);
                }, new LogErrorConsumer(TAG)));
    }
}
