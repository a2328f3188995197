/*
 * Shows a live room's listings under a title row. Position 0 is the title and listing i sits at
 * position i + 1, an offset every lookup and notify call applies. The listings are copied on
 * construction and changed only through updateProduct and updateProducts, while the closing ids
 * are the caller's own set, read at bind time. Changes of live product, lived products or closing
 * state reach rows through the update methods, which mark rows changed so RecyclerView rebinds
 * them from the current state. Clicks go to the listener, filtered by FastClickUtils.
 */
package com.yahoo.mobile.client.android.ecauction.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecauction.base.utils.FastClickUtils;
import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucLiveProductAdapterItemBinding;
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucLiveProductModuleTitleBinding;
import com.yahoo.mobile.client.android.ecauction.models.ECLiveListing;
import com.yahoo.mobile.client.android.ecauction.util.ECLiveUtils;
import com.yahoo.mobile.client.android.ecauction.base.extension.StringUtils;
import com.yahoo.mobile.client.android.libs.live.LiveStreamManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The live room's product drawer: a title row with the count, then one row per listing with its
 * number, the "on air" mark for the product being shown, and an action: a viewer bids or buys, a
 * host closes the bidding (a spinner while the close runs; the ids come from the presenter's set).
 */
public class LiveAllProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Both callbacks are skipped when the listener is null and for taps FastClickUtils flags as
     * too quick.
     */
    public interface LiveProductModuleEventListener {
        /** A row was tapped; displayText is the row's number as shown ("#3"). */
        void onProductClicked(ECLiveListing listing, String displayText);

        void onActionBtnClicked(ECLiveListing listing);
    }

    private static final int TYPE_TITLE = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * Decides the action button: HOST gets close-bidding, any other role gets buy or bid.
     */
    private final LiveStreamManager.ViewerRole mViewerRole;
    private final List<ECLiveListing> mListings;
    /**
     * The caller's set, shared rather than copied, so ids it adds show on the next bind of that
     * row; updateProductStatus triggers that bind.
     */
    private final HashSet<String> mBiddingClosingIds;
    private final LiveProductModuleEventListener mListener;
    /**
     * A copy, replaced as a whole by updateLivedProductStatus.
     */
    private final HashSet<String> mLivedProductIds = new HashSet<>();
    /**
     * Null until updateLiveProduct; null marks no row live.
     */
    private String mLiveAppListingId;

    public LiveAllProductAdapter(LiveStreamManager.ViewerRole viewerRole, List<ECLiveListing> listings,
                                 HashSet<String> biddingClosingIds, LiveProductModuleEventListener listener) {
        mViewerRole = viewerRole;
        // Copied so the caller's later list changes do not reach rows without a notify.
        mListings = new ArrayList<>(listings);
        // Without a set, the adapter uses its own empty one with no other reference, so no row
        // ever shows closing.
        mBiddingClosingIds = biddingClosingIds == null ? new HashSet<>() : biddingClosingIds;
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        // One more than the listings for the title row, which therefore shows even when the drawer
        // is empty.
        return mListings.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_TITLE : TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_TITLE) {
            return new TitleViewHolder(AucLiveProductModuleTitleBinding.inflate(inflater, parent, false));
        }
        return new ItemViewHolder(AucLiveProductAdapterItemBinding.inflate(inflater, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TitleViewHolder) {
            AucLiveProductModuleTitleBinding binding = ((TitleViewHolder) holder).binding;
            // The badge gets show(false) for an empty drawer; the total text formats the same
            // count into a string resource.
            binding.tvNumber.setText(String.valueOf(mListings.size()));
            binding.tvNumber.show(!mListings.isEmpty());
            binding.tvTotalProduct.setText(binding.getRoot().getContext()
                    .getString(R.string.auc_live_product_module_total, mListings.size()));
            return;
        }
        ((ItemViewHolder) holder).bind(mListings.get(position - 1), position);
    }

    /** The adapter position of the listing, or -1 when it is not in the drawer. */
    public int getCurrentProductAdapterPosition(String appListingId) {
        // Converts list index to position: a listing at index 2 is row 3.
        int index = indexOf(appListingId);
        return index < 0 ? -1 : index + 1;
    }

    /** Marks the product now shown live. */
    public void updateLiveProduct(String appListingId) {
        mLiveAppListingId = appListingId;
        // Both the previous and the new live rows change and the previous one is not tracked, so
        // every row is redrawn.
        notifyDataSetChanged();
    }

    public void updateProduct(@NonNull ECLiveListing listing) {
        // Only a listing already present (same app listing id) is replaced; unknown listings are
        // ignored, not added.
        int index = indexOf(listing.getAppListingId());
        if (index >= 0) {
            mListings.set(index, listing);
            notifyItemChanged(index + 1);
        }
    }

    public void updateProducts(List<ECLiveListing> listings) {
        mListings.clear();
        // Null empties the drawer.
        if (listings != null) {
            mListings.addAll(listings);
        }
        notifyDataSetChanged();
    }

    /** The row of the product (app listing id) whose state changed, e.g. its bidding is closing. */
    public void updateProductStatus(String appListingId) {
        int index = indexOf(appListingId);
        if (index >= 0) {
            // Only redraws; the row reads its new state from the shared closing set and the other
            // fields at bind.
            notifyItemChanged(index + 1);
        }
    }

    /** The products that were already shown live. */
    public void updateLivedProductStatus(@NonNull HashSet<String> livedProductIds) {
        mLivedProductIds.clear();
        mLivedProductIds.addAll(livedProductIds);
        notifyDataSetChanged();
    }

    /**
     * Linear scan returning the first match; a null id matches nothing, and listings with a null
     * id are never found.
     */
    private int indexOf(String appListingId) {
        if (appListingId == null) {
            return -1;
        }
        for (int i = 0; i < mListings.size(); i++) {
            if (appListingId.equals(mListings.get(i).getAppListingId())) {
                return i;
            }
        }
        return -1;
    }

    private static class TitleViewHolder extends RecyclerView.ViewHolder {
        final AucLiveProductModuleTitleBinding binding;

        TitleViewHolder(AucLiveProductModuleTitleBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        final AucLiveProductAdapterItemBinding binding;

        ItemViewHolder(AucLiveProductAdapterItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void bind(ECLiveListing listing, int number) {
            // number is the adapter position, so the first listing shows "#1"; the same text goes
            // to onProductClicked.
            String displayText = "#" + number;
            binding.bgNumber.setText(displayText);
            binding.bgNumber.show(true);
            binding.ivProductImg.loadUri(listing.getFirstImageUrl());
            binding.tvTitle.setText(listing.getName());
            binding.tvPrice.setText(StringUtils.getPrice(listing.getPrice()));
            // A row is live only when its id equals mLiveAppListingId; a null id is never live.
            boolean isLive = listing.getAppListingId() != null && listing.getAppListingId().equals(mLiveAppListingId);
            binding.tvAnchorItem.setVisibility(isLive ? View.VISIBLE : View.GONE);
            boolean isLived = mLivedProductIds.contains(listing.getAppListingId());
            // The already-lived mark is hidden while the product is live, so a product shown
            // before and now again gets only the anchor mark.
            binding.tvStatus.setVisibility(isLived && !isLive ? View.VISIBLE : View.GONE);
            binding.tvStatus.setText(R.string.auc_live_product_module_lived);

            boolean isClosing = mBiddingClosingIds.contains(listing.getAppListingId());
            // A closing row shows the spinner, and bindAction also hides the host's close button.
            binding.pbCloseBidding.setVisibility(isClosing ? View.VISIBLE : View.GONE);
            bindAction(listing, isClosing);

            // Listeners are set on each bind and capture this row's listing and text, so a
            // recycled holder reports its current listing.
            binding.getRoot().setOnClickListener(v -> {
                if (!FastClickUtils.isFastClick() && mListener != null) {
                    mListener.onProductClicked(listing, displayText);
                }
            });
            binding.btnAction.setOnClickListener(v -> {
                if (!FastClickUtils.isFastClick() && mListener != null) {
                    mListener.onActionBtnClicked(listing);
                }
            });
        }

        /**
         * A host may close a ready bidding (nothing else); a viewer sees the same labels as the
         * peek view: sold out, bid, almost sold out (5 or fewer left) or buy now.
         */
        private void bindAction(ECLiveListing listing, boolean isClosing) {
            if (mViewerRole == LiveStreamManager.ViewerRole.HOST) {
                // The host sees close-bidding only when ECLiveUtils allows it and no close is
                // running for this listing.
                boolean canClose = ECLiveUtils.isCloseBiddingAvailable(listing) && !isClosing;
                binding.btnAction.setVisibility(canClose ? View.VISIBLE : View.GONE);
                binding.btnAction.setText(R.string.auc_live_product_module_close_bidding);
                return;
            }
            binding.btnAction.setVisibility(View.VISIBLE);
            boolean enabled = true;
            int label;
            // Order matters: zero stock comes first, so even a bidding listing with none left
            // reads sold out and is disabled.
            if (listing.getStock() == 0) {
                label = R.string.auc_live_product_module_sold_out;
                enabled = false;
            } else if (listing.isBidding()) {
                // A bidding listing not ready for bids also reads sold out, disabled.
                enabled = ECLiveUtils.isProductReadyForBid(listing);
                label = enabled ? R.string.auc_live_product_module_bid : R.string.auc_live_product_module_sold_out;
            } else if (listing.getStock() <= 5) {
                label = R.string.auc_live_product_module_almost_sold_out;
            } else {
                label = R.string.auc_live_product_module_buy_now;
            }
            binding.btnAction.setText(label);
            binding.btnAction.setEnabled(enabled);
        }
    }
}
