/*
 * Shows the result screen after an order action: a list of the order's listings, with header and
 * footer cards chosen by how the order ships. onCreate reads the order from the arguments, picks a
 * ShipOrderAction variant and creates the listing adapter. onViewCreated then attaches the header
 * and footer containers and subscribes to card events. onActivityCreated starts a view model fetch
 * of the order detail by id. onOrderDetailFetched fills the cards, reveals the list and hands the
 * order to the parent dialog, while card events arrive through a subject that handleEvent turns
 * into a copy, a tracking link or a move to the sheet page.
 */
package com.yahoo.mobile.client.android.ecauction.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.text.HtmlCompat;
import androidx.core.util.Pair;
import androidx.lifecycle.ViewModelProvider;

import com.yahoo.mobile.client.android.ecauction.adapters.OrderListingListAdapter;
import com.yahoo.mobile.client.android.ecauction.base.extension.StringUtils;
import com.yahoo.mobile.client.android.ecauction.base.utils.ArrayUtils;
import com.yahoo.mobile.client.android.ecauction.base.utils.TimesUtils;
import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.models.ECOrder;
import com.yahoo.mobile.client.android.ecauction.models.ECOrderListing;
import com.yahoo.mobile.client.android.ecauction.models.repositories.OrdersRepository;
import com.yahoo.mobile.client.android.ecauction.rxjava.consumers.LogErrorConsumer;
import com.yahoo.mobile.client.android.ecauction.tracking.FlurryTracker;
import com.yahoo.mobile.client.android.ecauction.ui.manager.BasicCard;
import com.yahoo.mobile.client.android.ecauction.ui.manager.OrderDetailLayoutFactory;
import com.yahoo.mobile.client.android.ecauction.util.ECOrderHelper;
import com.yahoo.mobile.client.android.ecauction.util.LoadingLayoutUtils;
import com.yahoo.mobile.client.android.ecauction.util.PreferenceUtils;
import com.yahoo.mobile.client.android.ecauction.util.ToastUtils;
import com.yahoo.mobile.client.android.ecauction.viewmodel.OrderActionSuccessFragmentViewModel;
import com.yahoo.mobile.client.android.ecauction.viewmodel.OrderActionSuccessFragmentViewModelFactory;
import com.yahoo.mobile.client.android.ecauction.worker.OrderToShipType;
import com.yahoo.mobile.client.android.ecauction.worker.ShipOrderAction;
import com.yahoo.mobile.client.android.libs.ecmix.lifecycle.LifecycleUtilsKt;
import com.yahoo.mobile.client.share.logging.Log;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;

/**
 * Fragment for replacing content when order action succeeded
 */
public class ECOrderActionSuccessFragment extends AucFragment implements View.OnClickListener {

    private static final String TAG = ECOrderActionSuccessFragment.class.getSimpleName();
    private static final String ARGUMENT_ORDER = "order";
    /**
     * Help page that onClick opens when the post-COD notice text is tapped.
     */
    private static final String URL_POST_COD_FEE = "https://help.example/new_auc/cod/fee_postcod.html";

    private ListView mListView;
    /**
     * Containers attached to the list once, as header and footer, in onViewCreated; buildCards
     * empties and refills them.
     */
    private LinearLayout mHeaderView;
    private LinearLayout mFooterView;
    private OrderListingListAdapter mAdapter;
    /**
     * Inflater saved in onCreateView so the card builders can use it after the fetch completes.
     */
    private LayoutInflater mInflater;
    private ECOrder mOrder;
    /**
     * Chosen in onCreate from the order type; it decides the header text, the instruction section,
     * the post-COD notice and the shipping-sheet card. It stays null if no type check matches.
     */
    private ShipOrderAction mShipOrderAction;
    /**
     * List handed to the adapter in onCreate; buildCards replaces its contents and then notifies
     * the adapter.
     */
    private final ArrayList<ECOrderListing> mOrderListings = new ArrayList<>();

    /**
     * Loading indicator that stays visible until the first fetch result arrives, whether success
     * or error.
     */
    private View mLoaderView;
    /**
     * Cards publish (event name, value) pairs here; onViewCreated subscribes on the main thread
     * and routes them to handleEvent.
     */
    private final PublishSubject<Pair<String, ?>> mEventSubject = PublishSubject.create();

    @SuppressWarnings("unchecked")
    private void handleEvent(Pair pair) throws Exception {
        if (pair == null || !LifecycleUtilsKt.isValid(this)) {
            return;
        }
        switch ((String) pair.first) {
            case "EVENT_COPY_SHIPPING_NUMBER":
                if (pair.second instanceof String && !TextUtils.isEmpty((String) pair.second)) {
                    // The confirmation toast shows only when the copy reports success.
                    if (StringUtils.copyToClipBoard((String) pair.second, getContext(), TAG)) {
                        ToastUtils.showToast(R.string.auc_my_order_detail_shipping_info_shipping_no_copy_to_clipboard);
                    }
                }
                break;
            case "EVENT_GO_TO_CHECK_SHIPPING_STATUS":
                if (pair.second instanceof String && !TextUtils.isEmpty((String) pair.second)) {
                    Intent checkShippingStatusIntent = new Intent(Intent.ACTION_VIEW, Uri.parse((String) pair.second));
                    startActivity(checkShippingStatusIntent);
                }
                break;
            case "EVENT_SHOW_POSTCOD_SHIPPING_SHEET":
                // Acts only when this page is hosted inside the order action dialog, which then
                // moves from the success page to the sheet page.
                if (getParentFragment() != null && getParentFragment() instanceof ECOrderActionMainDialogFragment) {
                    ((ECOrderActionMainDialogFragment) getParentFragment()).advancePage();
                }
                break;
            default:
                // Do nothing
        }
    }

    /**
     * Builds the header and footer views that depend on the order listings.
     * Existing header and footer views are removed first, so this method may be called multiple times.
     */
    private void buildCards() {
        // With no order or no listings nothing is rebuilt, so any earlier cards stay in place.
        if (mOrder == null || ArrayUtils.getLengthSafe(mOrder.getListings()) == 0) {
            return;
        }
        // Listing statuses are refreshed on the order before the listings are copied into the
        // adapter's list.
        ECOrderHelper.updateOrderListingStatus(mOrder);
        mOrderListings.clear();
        mOrderListings.addAll(mOrder.getListings());
        // Header order is the status header, the shipping number card, the post-COD notice when
        // present, then the listings column header.
        mHeaderView.removeAllViews();
        genHeader();

        genShippingNumberCard(); // Shipping Number Card
        genPostCodNoticeCard();

        LinearLayout listingsHeader = (LinearLayout) mInflater.inflate(
                R.layout.auc_listitem_my_order_detail_listing_header, mListView, false);
        mHeaderView.addView(listingsHeader);
        // Footer
        mFooterView.removeAllViews();
        // The footer holds the shipping-sheet card and then the store instruction; either may be
        // absent depending on the ship type.
        genShowShippingSheetCard();
        genInstruction();
        // The listings changed above, so the adapter must redraw.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * For NORMAL shipping, the status string takes as its argument the latest delivery timestamp,
     * read as epoch seconds and formatted yyyy/MM/dd; other types use the status string with no
     * argument. The sub-status always comes from the ship action.
     */
    private void genHeader() {
        LinearLayout header = (LinearLayout) mInflater.inflate(R.layout.auc_listitem_order_action_success_header, mListView, false);
        if (header == null) {
            return;
        }
        TextView status = (TextView) header.findViewById(R.id.tv_order_action_success_header_status);
        TextView substatus = (TextView) header.findViewById(R.id.tv_order_action_success_header_substatus);
        if (mShipOrderAction.getOrderToShipType() == OrderToShipType.NORMAL) {
            final String deliveryDate = TimesUtils.getFormatDateTimeStringFromEpochSecond(mOrder.getLatestDeliveredTimestamp()
                    , "yyyy/MM/dd");
            status.setText(getString(mShipOrderAction.getSuccessStatusTextRes(), deliveryDate));
        } else {
            status.setText(getString(mShipOrderAction.getSuccessStatusTextRes()));
        }
        substatus.setText(getString(mShipOrderAction.getSuccessSubStatusTextRes()));
        mHeaderView.addView(header);
    }

    /**
     * Shows the store instruction for FAMI, SEVEN or HILIFE by making one section of a shared
     * layout visible; any other type adds nothing to the footer.
     */
    private void genInstruction() {
        final int layoutId;
        switch (mShipOrderAction.getOrderToShipType()) {
            case FAMI:
                layoutId = R.id.layout_order_action_success_family;
                break;
            case SEVEN:
                layoutId = R.id.layout_order_action_success_711;
                break;
            case HILIFE:
                layoutId = R.id.layout_order_action_success_hilife;
                break;
            default:
                return;
        }

        View view = mInflater.inflate(R.layout.auc_listitem_order_action_success_instruction, mListView, false);
        view.findViewById(layoutId).setVisibility(View.VISIBLE);
        mFooterView.addView(view);
    }

    /**
     * Added only for the post-COD action; the notice is rendered from HTML, and tapping it opens
     * the fee help page through onClick.
     */
    private void genPostCodNoticeCard() {
        if (mShipOrderAction instanceof ShipOrderAction.PostCodShipOrderAction) {
            LinearLayout layout = (LinearLayout) mInflater.inflate(R.layout.auc_listitem_order_action_success_postcod_notice, mListView, false);

            TextView postcodNotice = (TextView) layout.findViewById(R.id.tv_order_action_postcod_notice_detail_first);
            postcodNotice.setText(HtmlCompat.fromHtml(getString(R.string.auc_order_action_success_postcod_notice_detail_first), HtmlCompat.FROM_HTML_MODE_LEGACY));
            postcodNotice.setOnClickListener(this);

            mHeaderView.addView(layout);
        }
    }

    /**
     * Shipping number card built from the order; it receives the event subject so its copy and
     * tracking actions reach handleEvent.
     */
    private void genShippingNumberCard() {
        BasicCard shippingNumberCardCard = OrderDetailLayoutFactory.getYellowHighlightCardShippingInfoForOrderActionSuccessFragment(mOrder, mHeaderView);
        shippingNumberCardCard.setEventSubject(mEventSubject);
        mHeaderView.addView(shippingNumberCardCard.getView());
    }

    /**
     * Added only for FAMI and SEVEN ship types, and its button opens the shipping label through
     * onClick. The notice text is set for the Fami and Seven action classes, and any other action
     * keeps the layout's own text.
     */
    private void genShowShippingSheetCard() {
        TextView notice;
        Button pcShowSheetBtn;
        switch (mShipOrderAction.getOrderToShipType()) {
            case FAMI:
            case SEVEN:
                LinearLayout layout = (LinearLayout) mInflater.inflate(R.layout.auc_listitem_order_action_success_show_shipping_sheet, mListView, false);
                notice = (TextView) layout.findViewById(R.id.tv_order_success_show_shipping_sheet_notice);
                pcShowSheetBtn = (Button) layout.findViewById(R.id.btn_order_success_show_shipping_sheet_pc);
                pcShowSheetBtn.setOnClickListener(this);
                if (mShipOrderAction instanceof ShipOrderAction.FamiShipOrderAction) {
                    notice.setText(getString(R.string.auc_order_action_success_show_shipping_sheet_notice_fami));
                } else if (mShipOrderAction instanceof ShipOrderAction.SevenShipOrderAction) {
                    notice.setText(getString(R.string.auc_order_action_success_show_shipping_sheet_notice_seven));
                }
                mFooterView.addView(layout);
                break;
            default:
        }
    }

    /**
     * Returns null for a null order or one without an id, so an instance made here always carries
     * an id for the fetch in onActivityCreated.
     */
    public static ECOrderActionSuccessFragment newInstance(ECOrder order) {
        if (order == null || order.getId() == null) {
            return null;
        }

        ECOrderActionSuccessFragment ecOrderActionSuccessFragment = new ECOrderActionSuccessFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARGUMENT_ORDER, order);
        ecOrderActionSuccessFragment.setArguments(args);
        return ecOrderActionSuccessFragment;
    }

    /**
     * On error the loader hides, mOrder becomes null and the list is never made visible. On
     * success the cards are rebuilt, the list is shown and the parent dialog is updated so its
     * later pages use this order.
     */
    private void onOrderDetailFetched(@NonNull ECOrder result) {
        mLoaderView.setVisibility(View.GONE);
        if (result.getError() != null) {
            mOrder = null;
            return;
        }
        mOrder = result;
        buildCards();
        mListView.setVisibility(View.VISIBLE);
        if (getParentFragment() != null && getParentFragment() instanceof ECOrderActionMainDialogFragment) {
            ((ECOrderActionMainDialogFragment) getParentFragment()).updateOrder(mOrder);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fetch is keyed by the order id read in onCreate; results are observed with the view
        // lifecycle, so delivery stops once the view is destroyed.
        OrderActionSuccessFragmentViewModelFactory factory = new OrderActionSuccessFragmentViewModelFactory(mOrder.getId(), new OrdersRepository());
        OrderActionSuccessFragmentViewModel mViewModel = new ViewModelProvider(this, factory).get(OrderActionSuccessFragmentViewModel.class);
        mViewModel.getOrderDetailLiveData().observe(getViewLifecycleOwner(), this::onOrderDetailFetched);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Opens the shipping label only when the order has one; both links are skipped while
        // PreferenceUtils.isEnableMonkey() returns true.
        if (id == R.id.btn_order_success_show_shipping_sheet_pc) {
            if (mOrder != null && !TextUtils.isEmpty(mOrder.getShippingLabelUrl())) {

                if (!PreferenceUtils.isEnableMonkey()) {
                    final Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mOrder.getShippingLabelUrl()));
                    startActivity(viewIntent);
                }
            }
        } else if (id == R.id.tv_order_action_postcod_notice_detail_first) {
            if (!PreferenceUtils.isEnableMonkey()) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(URL_POST_COD_FEE));
                startActivity(i);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // With no arguments or no order, the method logs and returns early, leaving the ship
        // action and the adapter unset.
        if (args == null) {
            Log.e(TAG, "Bundle instance \'args\' should not be null when create the ECOrderActionSuccessFragment");
            return;
        }
        mOrder = args.getParcelable(ARGUMENT_ORDER);
        if (mOrder == null) {
            Log.e(TAG, "ECOrder instance should not be null when get from Bundle at ECOrderActionSuccessFragment");
            return;
        }
        // The order type checks run in this sequence and the first match wins; if none match,
        // mShipOrderAction stays null.
        if (ECOrderHelper.isNormalOrder(mOrder)) {
            mShipOrderAction = ShipOrderAction.NormalShipOrderAction.INSTANCE;
        } else if (ECOrderHelper.isNormalFamiOrder(mOrder)) {
            mShipOrderAction = ShipOrderAction.FamiShipOrderAction.INSTANCE;
        } else if (ECOrderHelper.isVipFamiOrder(mOrder)) {
            mShipOrderAction = ShipOrderAction.FamiVipShipOrderAction.INSTANCE;
        } else if (ECOrderHelper.isNormalHilifeOrder(mOrder)) {
            mShipOrderAction = ShipOrderAction.HiLifeShipOrderAction.INSTANCE;
        } else if (ECOrderHelper.isVipHilifeOrder(mOrder)) {
            mShipOrderAction = ShipOrderAction.HiLifeVipShipOrderAction.INSTANCE;
        } else if (ECOrderHelper.isSevenOrder(mOrder)) {
            mShipOrderAction = ShipOrderAction.SevenShipOrderAction.INSTANCE;
        } else if (ECOrderHelper.isPostCodOrder(mOrder)) {
            mShipOrderAction = ShipOrderAction.PostCodShipOrderAction.INSTANCE;
        }
        // Listings related
        mAdapter = new OrderListingListAdapter(getActivity(), mOrderListings, OrderListingListAdapter.ListItemViewType.ORDER_DETAIL);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mInflater = inflater;
        final ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.auc_fragment_order_action_success, container, false);
        mListView = (ListView) rootView.findViewById(R.id.lv_order_action_success);
        // The loader is laid over the inflated layout and hidden once a fetch result arrives.
        mLoaderView = LoadingLayoutUtils.getLoaderView(requireContext(), 0);
        rootView.addView(mLoaderView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Disposes the event subscription made in onViewCreated, so a recreated view starts with a
        // single subscription.
        compositeDisposable.clear();
        super.onDestroyView();
    }

    @Override
    protected void onLogScreen(@NonNull String screenName) {
        // Logs the order delivery details screen constant as the screen name.
        FlurryTracker.logScreen(FlurryTracker.SCREEN_NAME_ORDER_DELIVERY_DETAILS);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The header and footer are vertical LinearLayouts with list layout params, added to the
        // list before the adapter is set; buildCards later changes only their children.
        mHeaderView = new LinearLayout(getActivity());
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        mHeaderView.setOrientation(LinearLayout.VERTICAL);
        mFooterView = new LinearLayout(getActivity());
        mFooterView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        mFooterView.setOrientation(LinearLayout.VERTICAL);
        mListView.addHeaderView(mHeaderView);
        mListView.addFooterView(mFooterView);
        mListView.setAdapter(mAdapter);

        // hide() exposes the subject only as an Observable; events are handled on the main thread,
        // and errors are logged under TAG.
        compositeDisposable.add(mEventSubject.hide()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleEvent, new LogErrorConsumer(TAG)));
    }
}
