/*
 * Hosts a modal dialog that shows one of three order pages in a child container and keeps track of
 * which page is current. The order and start page come from the arguments. onCreate also gathers
 * the order's listing ids, which onActivityCreated hands to a view model whose product details
 * update a stored start time. Child pages call advancePage to move forward and updateOrder to pass
 * a refreshed order to a registered listener. When the dialog closes on the success or sheet page,
 * the stored start time is passed to SmartRatingManager.
 */
package com.yahoo.mobile.client.android.ecauction.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.yahoo.mobile.client.android.ecauction.base.utils.ArrayUtils;
import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.listener.OrderRefreshListener;
import com.yahoo.mobile.client.android.ecauction.models.ECOrder;
import com.yahoo.mobile.client.android.ecauction.models.ECOrderListing;
import com.yahoo.mobile.client.android.ecauction.models.ECProductDetail;
import com.yahoo.mobile.client.android.ecauction.util.SmartRatingManager;
import com.yahoo.mobile.client.android.ecauction.viewmodel.OrderActionDialogFragmentViewModelFactory;
import com.yahoo.mobile.client.android.ecauction.viewmodel.OrderActionViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog fragment hosting the order action pages
 */
public class ECOrderActionMainDialogFragment extends ECModalDialogFragment implements View.OnClickListener {

    public static final String TAG = ECOrderActionMainDialogFragment.class.getSimpleName();

    private static final String ARGUMENT_ORDER = "order";
    private static final String ARGUMENT_START_PAGE = "startPage";

    /**
     * Order that every page is built from; updateOrder replaces it when a child page fetches
     * fresher data, so a later page such as SHEET is built from the refreshed order.
     */
    private ECOrder mOrder;
    /**
     * Page currently shown; setContent and onDismiss read it, and only advancePage changes it
     * after onCreate.
     */
    private PAGE mCurrentPage;
    private TextView tvTitle;
    private OrderRefreshListener mOrderRefreshListener;
    /**
     * Listing ids collected in onCreate, with null listings skipped, and handed to the view model
     * factory.
     */
    private ArrayList<String> mProductDetailIds;
    /**
     * Holds the largest product start time received so far; it stays Long.MIN_VALUE if no details
     * arrive before the dialog is dismissed.
     */
    private long mEarliestTime = Long.MIN_VALUE;

    /**
     * Returns null instead of a fragment when order is null, so callers must check the result; the
     * order and start page travel in the arguments bundle, which the fragment keeps across
     * recreation.
     */
    public static ECOrderActionMainDialogFragment newInstance(ECOrder order, PAGE startPage) {
        if (order == null) {
            return null;
        }
        ECOrderActionMainDialogFragment ecOrderActionMainDialogFragment = new ECOrderActionMainDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARGUMENT_ORDER, order);
        args.putSerializable(ARGUMENT_START_PAGE, startPage);
        ecOrderActionMainDialogFragment.setArguments(args);
        return ecOrderActionMainDialogFragment;
    }

    /**
     * Keeps the maximum start time across the list: starting from Long.MIN_VALUE with start times
     * 100 then 250, the value ends at 250. An empty list leaves it unchanged.
     */
    private void onReceiveMultiProductDetail(@NonNull List<ECProductDetail> ecProductDetails) {
        if (ArrayUtils.isEmpty(ecProductDetails)) {
            return;
        }
        for (ECProductDetail p : ecProductDetails) {
            if (mEarliestTime <= p.getStartTime()) {
                mEarliestTime = p.getStartTime();
            }
        }
    }

    /**
     * Creates the fragment for mCurrentPage, sets the matching title and swaps it into the
     * container; tvTitle must already be assigned, which is why onCreateView sets it before
     * calling this.
     */
    private void setContent(boolean disableAnimation) {
        if (!isFragmentValid() || mOrder == null) {
            return;
        }
        AucFragment fragment = null;
        switch (mCurrentPage) {
            case ORDER_ACTION:
                fragment = ECOrderActionFragment.newInstance(mOrder);
                tvTitle.setText(getString(R.string.auc_order_action_title));
                break;
            case SUCCESS:
                fragment = ECOrderActionSuccessFragment.newInstance(mOrder);
                tvTitle.setText(getString(R.string.auc_order_action_success_title));
                break;
            case SHEET:
                // The sheet page needs the order id and both document URLs; if any of them is
                // empty, no fragment is made, the title is untouched and the current content stays
                // on screen.
                if (!TextUtils.isEmpty(mOrder.getId()) &&
                        !TextUtils.isEmpty(mOrder.getShippingLabelUrl()) &&
                        !TextUtils.isEmpty(mOrder.getPostageChargeSlipUrl())) {
                    fragment = ECOrderSheetFragment.newInstance(
                            mOrder.getId(), mOrder.getShippingLabelUrl(), mOrder.getPostageChargeSlipUrl());
                    tvTitle.setText(getString(R.string.auc_sheet_fragment_title));
                }
                break;
            default:
                break;
        }

        if (fragment != null) {
            final FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            // The first page shown from onCreateView skips the animation; later page changes
            // animate in.
            if (!disableAnimation) {
                fragmentTransaction.setCustomAnimations(
                        R.anim.auc_enter, R.anim.auc_exit);
            }
            fragmentTransaction.replace(R.id.fragment_container_order_action, fragment);
            // Each page change goes on the back stack, and commitAllowingStateLoss lets the change
            // go through even after state has been saved.
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Moves ORDER_ACTION to SUCCESS and SUCCESS to SHEET, then redraws; on SHEET the page stays
     * and the sheet fragment is rebuilt. The success page calls this when its post-COD sheet event
     * fires.
     */
    @SuppressWarnings("unused")
    void advancePage() {
        switch (mCurrentPage) {
            case ORDER_ACTION:
                mCurrentPage = PAGE.SUCCESS;
                break;
            case SUCCESS:
                mCurrentPage = PAGE.SHEET;
                break;
            default:
                break;
        }
        setContent(false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Relies on the ids gathered in onCreate, which runs earlier; observation is tied to the
        // view lifecycle.
        OrderActionDialogFragmentViewModelFactory factory = new OrderActionDialogFragmentViewModelFactory(mProductDetailIds);
        OrderActionViewModel mOrderActionViewModel = new ViewModelProvider(this, factory).get(OrderActionViewModel.class);

        mOrderActionViewModel.getMultiProductDetail().observe(getViewLifecycleOwner(), this::onReceiveMultiProductDetail);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_order_action_cancel) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mProductDetailIds = new ArrayList<>();
        Bundle args = getArguments();
        if (args != null) {
            mOrder = args.getParcelable(ARGUMENT_ORDER);
            mCurrentPage = (PAGE) args.getSerializable(ARGUMENT_START_PAGE);
            for (int i = 0; i < mOrder.getListings().size(); i++) {
                if (mOrder.getListings().get(i) != null) {
                    mProductDetailIds.add(mOrder.getListings().get(i).getId());
                }
            }
        }
        // Marks a valid step with SmartRatingManager on every creation, whether or not arguments
        // are present.
        SmartRatingManager.INSTANCE.setValidStep();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.auc_fragment_order_action_main, container, false);
        ((ImageView) rootView.findViewById(R.id.iv_order_action_cancel)).setOnClickListener(this);
        this.tvTitle = rootView.findViewById(R.id.tv_order_action_title);
        setContent(true);
        return rootView;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Drops the listener so no refresh is sent after dismissal.
        mOrderRefreshListener = null;
        // The rating prompt is considered only once the dialog has reached the success or sheet
        // page, and it receives the largest start time collected.
        if (mCurrentPage.equals(PAGE.SUCCESS) || mCurrentPage.equals(PAGE.SHEET)) {
            SmartRatingManager.INSTANCE.displayAfterPurchaseIfRequired(getFragmentManager(), mEarliestTime);
        }
    }

    void setOrderRefreshListener(OrderRefreshListener orderRefreshListener) {
        this.mOrderRefreshListener = orderRefreshListener;
    }

    /**
     * Called by the success page after it reloads the order; stores the order for later pages and
     * forwards it to the listener when one is set.
     */
    void updateOrder(ECOrder updatedOrder) {
        mOrder = updatedOrder;
        if (mOrderRefreshListener != null) {
            mOrderRefreshListener.refresh(updatedOrder);
        }
    }

    @SuppressWarnings("SameParameterValue")
    public enum PAGE {
        ORDER_ACTION,
        SUCCESS,
        SHEET
    }
}
