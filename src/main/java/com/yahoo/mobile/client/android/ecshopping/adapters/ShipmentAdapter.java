/*
 * Shows a bottom-sheet list made of shipping options followed by expandable term rows. The
 * constructor takes the shipment list and delivery hint from the given ItemPageShipments. It also
 * builds up to two ExpendableTerm entries, a trading term and a purchase term, keeping only those
 * with non-empty text. Positions below the shipment count are shipment rows and every later
 * position is a term row. getItemViewType returns a layout resource id, which onCreateViewHolder
 * inflates and uses to choose the holder class. A shipment row's fee type decides its cost text
 * and whether a delivery hint, a description with a tappable span, or nothing appears under it.
 */
package com.yahoo.mobile.client.android.ecshopping.adapters;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseViewHolder;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.DelegationAdapter;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageShipment;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageShipmentHint;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageShipments;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.android.ecshopping.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ShipmentAdapter extends DelegationAdapter {

    /**
     * Its size is the boundary between shipment rows and term rows in getItemViewType and
     * onBindViewHolder.
     */
    private List<ItemPageShipment> mShipments;
    /**
     * Resolved once in the constructor and shared by every FREE and PRODUCT_DETAIL_BASED row; null
     * when the shipments carry no hint.
     */
    private String mDeliveryInfo;
    /**
     * Holds the trading term first, then the purchase term, with each present only if its text is
     * non-empty. With only a purchase term, that term sits at index 0.
     */
    private List<ExpendableTerm> mExpendableTerms;
    /**
     * Attached by getExceptDescSpan to the matching hint text inside a shipment's description.
     */
    private ClickableSpan mExceptDescClickableSpan;

    public ShipmentAdapter(Context context, ItemPageShipments shipments, ClickableSpan purchaseTermsClickableSpan, ClickableSpan exceptDescClickableSpan) {
        mShipments = shipments.shipments;
        ItemPageShipmentHint deliveryInfo = shipments.hint;
        mDeliveryInfo = deliveryInfo != null ? deliveryInfo.getDeliveryHintString(context) : null;
        mExceptDescClickableSpan = exceptDescClickableSpan;

        mExpendableTerms = new ArrayList<>();
        if (!TextUtils.isEmpty(shipments.tradingTerm)) {
            ExpendableTerm tradingTerm = new ExpendableTerm();
            tradingTerm.title = context.getString(R.string.shp_product_item_tradingterm_title);
            tradingTerm.content = shipments.tradingTerm;
            mExpendableTerms.add(tradingTerm);
        }

        if (!TextUtils.isEmpty(shipments.purchaseTerm)) {
            ExpendableTerm purchaseTerm = new ExpendableTerm();
            purchaseTerm.title = context.getString(R.string.shp_product_item_purchaseterm_title);
            // The purchase term becomes a spannable ending in a fixed label tied to
            // purchaseTermsClickableSpan. For the span to respond, the term row's content view
            // needs the LinkMovementMethod that onCreateViewHolder installs.
            purchaseTerm.content = StringUtils.appendSpanString(new SpannableStringBuilder(shipments.purchaseTerm), "更多資訊", purchaseTermsClickableSpan);
            mExpendableTerms.add(purchaseTerm);
        }
    }

    /**
     * Resolves the shipment's description resource and makes only the first occurrence of the
     * shared hint string clickable. If the hint is not found, the text is returned plain. For
     * example, a hint of length 8 starting at index 5 gets a span over [5, 13).
     */
    private SpannableStringBuilder getExceptDescSpan(Context context, ItemPageShipment shipment) {
        String exceptDesc = context.getString(shipment.shippingDescriptionStringRes);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(exceptDesc);
        final String hint = context.getString(R.string.shp_ship_home_twenty_four_hour_except_description);

        if (exceptDesc.contains(hint)) {
            int startIndex = exceptDesc.indexOf(hint);
            int endIndex = startIndex + String.valueOf(hint).length();
            spannableStringBuilder.setSpan(mExceptDescClickableSpan, startIndex, endIndex,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableStringBuilder;
    }

    @Override
    public int getItemCount() {
        // With 3 shipments and 2 terms the count is 5, and positions 3 and 4 are term rows.
        return ArrayUtils.getLengthSafe(mShipments) + ArrayUtils.getLengthSafe(mExpendableTerms);
    }

    @Override
    public int getItemViewType(int position) {
        // The layout id doubles as the view type, so onCreateViewHolder can inflate it directly.
        return position < mShipments.size() ? R.layout.shp_listitem_bottom_sheep_shipment : R.layout.shp_listitem_bottom_sheep_shipment_expandable;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position <= -1) return;

        // The delegation base class gets to bind first, before this adapter fills in its own
        // holders.
        super.onBindViewHolder(holder, position);

        if (holder instanceof ShipmentViewHolder) {
            ShipmentViewHolder shipmentViewHolder = (ShipmentViewHolder) holder;
            Context context = shipmentViewHolder.itemView.getContext();
            ItemPageShipment shipment = mShipments.get(position);
            // Resets visibility because a recycled holder may have been hidden by an earlier
            // UNDEFINED binding.
            shipmentViewHolder.itemView.setVisibility(View.VISIBLE);

            switch (shipment.fee.type) {
                case FREE:
                    shipmentViewHolder.shipment.setText(shipment.title);
                    shipmentViewHolder.cost.setTextColor(ContextCompat.getColor(context, R.color.shp_text_price));
                    shipmentViewHolder.cost.setText(context.getString(R.string.shp_delivery_free));

                    // FREE and PRODUCT_DETAIL_BASED rows prefer the shared delivery hint and show
                    // the per-shipment description only when there is no hint.
                    if (!TextUtils.isEmpty(mDeliveryInfo)) {
                        shipmentViewHolder.content.setText(mDeliveryInfo);
                        shipmentViewHolder.content.setVisibility(View.VISIBLE);
                    } else if (shipment.shippingDescriptionStringRes != 0) {
                        shipmentViewHolder.content.setText(getExceptDescSpan(context, shipment));
                        shipmentViewHolder.content.setMovementMethod(LinkMovementMethod.getInstance());
                        shipmentViewHolder.content.setVisibility(View.VISIBLE);
                    } else {
                        shipmentViewHolder.content.setVisibility(View.GONE);
                    }
                    break;
                case PRODUCT_DETAIL_BASED:
                    shipmentViewHolder.shipment.setText(shipment.title);
                    shipmentViewHolder.cost.setTextColor(ContextCompat.getColor(context, R.color.shp_text_price));
                    shipmentViewHolder.cost.setText(context.getString(R.string.shp_ship_detail_based));

                    if (!TextUtils.isEmpty(mDeliveryInfo)) {
                        shipmentViewHolder.content.setText(mDeliveryInfo);
                        shipmentViewHolder.content.setVisibility(View.VISIBLE);
                    } else if (shipment.shippingDescriptionStringRes != 0) {
                        shipmentViewHolder.content.setText(getExceptDescSpan(context, shipment));
                        shipmentViewHolder.content.setMovementMethod(LinkMovementMethod.getInstance());
                        shipmentViewHolder.content.setVisibility(View.VISIBLE);
                    } else {
                        shipmentViewHolder.content.setVisibility(View.GONE);
                    }
                    break;
                case PRICE_LINE:
                    shipmentViewHolder.shipment.setText(shipment.title);
                    shipmentViewHolder.cost.setTextColor(ContextCompat.getColor(context, R.color.shp_text_price));
                    // The format takes the shipping fee and then the free-shipping threshold, in
                    // that order.
                    shipmentViewHolder.cost.setText(context.getString(R.string.shp_delivery_free_on_detail, shipment.fee.shippingFee, shipment.fee.freeShippingThreshold));

                    // PRICE_LINE and FIXED rows never show the delivery hint, only the shipment's
                    // own description if it has one.
                    if (shipment.shippingDescriptionStringRes != 0) {
                        shipmentViewHolder.content.setText(getExceptDescSpan(context, shipment));
                        shipmentViewHolder.content.setMovementMethod(LinkMovementMethod.getInstance());
                        shipmentViewHolder.content.setVisibility(View.VISIBLE);
                    } else {
                        shipmentViewHolder.content.setVisibility(View.GONE);
                    }
                    break;
                case FIXED:
                    shipmentViewHolder.shipment.setText(shipment.title);
                    shipmentViewHolder.cost.setTextColor(ContextCompat.getColor(context, R.color.shp_text_price));
                    shipmentViewHolder.cost.setText(context.getString(R.string.shp_delivery_on, shipment.fee.shippingFee));

                    if (shipment.shippingDescriptionStringRes != 0) {
                        shipmentViewHolder.content.setText(getExceptDescSpan(context, shipment));
                        shipmentViewHolder.content.setMovementMethod(LinkMovementMethod.getInstance());
                        shipmentViewHolder.content.setVisibility(View.VISIBLE);
                    } else {
                        shipmentViewHolder.content.setVisibility(View.GONE);
                    }
                    break;
                case UNDEFINED:
                    // Hides the whole row instead of binding text, which leaves its views holding
                    // whatever an earlier binding put there.
                    shipmentViewHolder.itemView.setVisibility(View.GONE);
                    break;
            }
        } else if (holder instanceof ShipmentExpandableViewHolder) {
            // Converts the adapter position to a term index. With 3 shipments, position 4 maps to
            // term 1; indexes outside the term list bind nothing.
            int expendableTermIndex = position - mShipments.size();
            if (expendableTermIndex < 0 || expendableTermIndex >= mExpendableTerms.size()) return;
            ShipmentExpandableViewHolder viewHolder = (ShipmentExpandableViewHolder) holder;
            ExpendableTerm expendableTerm = mExpendableTerms.get(expendableTermIndex);
            if (expendableTerm == null) return;
            viewHolder.title.setText(expendableTerm.title);
            viewHolder.content.setText(expendableTerm.content);
            // Every bind starts collapsed, so a recycled row never shows the expanded state of a
            // different term.
            viewHolder.expand.setRotation(0f);
            viewHolder.content.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == R.layout.shp_listitem_bottom_sheep_shipment) {
            return new ShipmentViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
        } else {
            ShipmentExpandableViewHolder viewHolder = new ShipmentExpandableViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.shp_listitem_bottom_sheep_shipment_expandable, parent, false));
            // Installed once per holder so the clickable span in the purchase term content can
            // receive taps.
            viewHolder.content.setMovementMethod(LinkMovementMethod.getInstance());
            return viewHolder;
        }
    }

    /**
     * Holds the title, cost and description views of one shipment row; the description view may
     * also carry a clickable span.
     */
    private class ShipmentViewHolder extends BaseViewHolder {

        private TextView shipment;
        private TextView cost;
        private TextView content;

        public ShipmentViewHolder(View itemView) {
            super(itemView);

            shipment = (TextView) itemView.findViewById(R.id.title);
            cost = (TextView) itemView.findViewById(R.id.cost);
            content = (TextView) itemView.findViewById(R.id.content);
        }

    }

    private class ShipmentExpandableViewHolder extends BaseViewHolder {

        private ImageButton expand;
        private TextView title;
        private TextView content;

        public ShipmentExpandableViewHolder(View itemView) {
            super(itemView);

            expand = (ImageButton) itemView.findViewById(R.id.expand);
            title = (TextView) itemView.findViewById(R.id.title);
            content = (TextView) itemView.findViewById(R.id.content);

            // A tap anywhere on the row toggles it, not just a tap on the arrow button.
            itemView.setOnClickListener(view -> toggleExpanded(view));
        }

        /**
         * Uses the content view's visibility as the only expanded flag. An open row has content
         * visible and the arrow turned by -180 degrees; collapsing restores 0 degrees.
         */
        private void toggleExpanded(View view) {
            if (content.getVisibility() == View.GONE) {
                expand.setRotation(-180f);
                content.setVisibility(View.VISIBLE);
            } else {
                expand.setRotation(0f);
                content.setVisibility(View.GONE);
            }
        }

    }

    /**
     * content is a CharSequence so the purchase term can keep its clickable span.
     */
    private static class ExpendableTerm {
        private String title;
        private CharSequence content;
    }

}
