/*
 * Shows one product detail from a shared ProductItemContainerStore and passes taps on its panels
 * and seller footer to a ProductItemEventListener. The store and the listener come in through
 * setters rather than arguments, so both must be set again after the fragment is re-created.
 * Between onStart and onStop the fragment holds a subscription to the store's detail
 * notifications. Each notification hides the loader, and only value notifications bind the title,
 * the price and the seller footer. The view binding lives from onCreateView to onDestroyView.
 */
package com.yahoo.mobile.client.android.ecauction.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.ecauction.core.databinding.AucFragmentProductItemBinding;
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager;
import com.yahoo.mobile.client.android.ecauction.models.ECProductDetail;
import com.yahoo.mobile.client.android.ecauction.models.ProductItemContainerStore;
import com.yahoo.mobile.client.android.ecauction.ui.ProductSellerFooterView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.text.NumberFormat;

/**
 * The auction item page that ProductItemContainerFragment hosts. It shows the product detail of
 * the container's store, and hands the taps on its info panels and on the seller's manage button
 * to the container, which opens the matching detail page or the seller menu.
 */
public class ProductItemFragment extends AucFragment {

    /**
     * Each panel tap carries the container's content-type constant, which tells the listener which
     * panel was tapped.
     */
    public interface ProductItemEventListener {
        void onProductInfoClicked(@ProductItemContainerFragment.ContentType int contentType);

        void onSellerActionClicked();
    }

    private static final String ARG_PRODUCT_ID = "arg_product_id";

    private AucFragmentProductItemBinding mBinding;
    @Nullable
    private ProductItemContainerStore mStore;
    @Nullable
    private ProductItemEventListener mListener;

    /**
     * The product id goes into the arguments bundle, which the fragment manager keeps when it
     * re-creates the fragment.
     */
    public static ProductItemFragment newInstance(@NonNull String productId) {
        ProductItemFragment fragment = new ProductItemFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_PRODUCT_ID, productId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Nothing stores the store in saved state; while it is null, onStart subscribes to nothing.
     */
    public void setProductItemContainerStore(@NonNull ProductItemContainerStore store) {
        mStore = store;
    }

    /**
     * With no listener set, panel and footer taps do nothing.
     */
    public void setProductItemEventListener(@Nullable ProductItemEventListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is not attached to the container here; the fragment manager adds the returned
        // root itself.
        mBinding = AucFragmentProductItemBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each panel is bound to one content type, so a tap on the escrow panel, for example,
        // sends ESCROW.
        setInfoClick(mBinding.paymentPanel.getRoot(), ProductItemContainerFragment.SHIPPING_PAYMENT);
        setInfoClick(mBinding.fullDescriptionSection.getRoot(), ProductItemContainerFragment.DETAILS);
        setInfoClick(mBinding.promoSection.getRoot(), ProductItemContainerFragment.PROMOTION);
        setInfoClick(mBinding.descPanel.getRoot(), ProductItemContainerFragment.BIDDING_INFO);
        setInfoClick(mBinding.escrowPanel.getRoot(), ProductItemContainerFragment.ESCROW);
        // The footer reports several actions, but only MANAGE is forwarded to the listener.
        mBinding.layoutProductItemSellerFooter.setOnSellerFooterButtonClickListener(action -> {
            if (action == ProductSellerFooterView.SellerFooterButtonAction.MANAGE && mListener != null) {
                mListener.onSellerActionClicked();
            }
        });
    }

    /**
     * The container sets the store in its onViewCreated, which runs before this child starts.
     * Until the first notification the loader shows; an error only hides it, since the container
     * shows the error.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Without a store the loader is left as the layout defines it and no data is ever bound.
        if (mStore == null) {
            return;
        }
        mBinding.loaderProductItem.getRoot().setVisibility(View.VISIBLE);
        // The subscription goes into compositeDisposable so that onStop ends it, and results move
        // to the main thread because the views may only be touched there.
        compositeDisposable.add(mStore.getProductDetailNotificationObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(notification -> {
                    mBinding.loaderProductItem.getRoot().setVisibility(View.GONE);
                    // An error or completion notification only hides the loader; only an onNext
                    // carries a detail to bind.
                    if (notification.isOnNext()) {
                        bindProductDetail(notification.getValue());
                    }
                }));
    }

    @Override
    public void onStop() {
        // clear() disposes the current subscriptions but keeps the composite usable, so the next
        // onStart can subscribe again.
        compositeDisposable.clear();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // onStop has already cleared the subscription by this point, so no notification reaches
        // the nulled binding.
        mBinding = null;
        super.onDestroyView();
    }

    /**
     * The listener is read at tap time, not at setup, so a listener set later still receives the
     * taps.
     */
    private void setInfoClick(@NonNull View panel, @ProductItemContainerFragment.ContentType int contentType) {
        panel.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onProductInfoClicked(contentType);
            }
        });
    }

    private void bindProductDetail(@NonNull ECProductDetail productDetail) {
        mBinding.pricePanel.productitemProductName.setText(productDetail.getTitle());
        // The price is formatted with the default locale's integer format, so 12345 shows as
        // "12,345" under a US locale.
        mBinding.pricePanel.productitemSpecialPrice.setText(
                NumberFormat.getIntegerInstance().format(productDetail.getPriceOnUI()));
        mBinding.layoutProductItemSellerFooter.setProductDetail(productDetail);
        // the seller's own footer (status, counts, manage) is for the listing's seller only
        mBinding.layoutProductItemSellerFooter.setVisibility(
                ECAccountManager.getInstance().isCurrentUser(productDetail.getSellerId()) ? View.VISIBLE : View.GONE);
    }
}
