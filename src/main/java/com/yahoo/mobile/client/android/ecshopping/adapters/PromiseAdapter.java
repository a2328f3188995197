/*
 * Supplies the rows of a RecyclerView from the details list of one ItemPagePromises, with the item
 * count taken from that list. Each view holder copies the shared content color and a tinted icon
 * from the promises object when it is created, and bind fills the title, description and link
 * arrow for one entry. bind also tags the row with its entry, and the whole row is the clickable
 * view.
 */
package com.yahoo.mobile.client.android.ecshopping.adapters;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseViewHolder;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.DelegationAdapter;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPagePromise;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPagePromises;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.android.ecshopping.util.DrawableUtils;

import java.util.List;

public class PromiseAdapter extends DelegationAdapter {

    /**
     * Required non-null at construction; its details list may still be null, which both
     * getPromiseByPosition and getItemCount allow for.
     */
    private ItemPagePromises itemPagePromises;

    @Nullable
    private ItemPagePromise getPromiseByPosition(int position) {
        List<ItemPagePromise> details = itemPagePromises.details;
        if (details != null && details.size() > position) {
            return itemPagePromises.details.get(position);
        }

        return null;
    }

    public PromiseAdapter(@NonNull ItemPagePromises promises) {
        itemPagePromises = promises;
    }

    @Override
    public int getItemCount() {
        return ArrayUtils.getLengthSafe(itemPagePromises.details);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        final ItemPagePromise itemPagePromise = getPromiseByPosition(position);
        if (itemPagePromise == null) {
            return;
        }

        // Only PromiseViewHolder rows are bound, after the superclass binding has run.
        if (holder instanceof PromiseViewHolder && position > -1) {
            ((PromiseViewHolder) holder).bind(itemPagePromise);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every holder gets the same promises object, so all rows share one color and icon.
        return new PromiseViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.shp_listitem_bottom_sheet_promise, parent, false), itemPagePromises);
    }

    public static class PromiseViewHolder extends BaseViewHolder {
        private TextView promise;
        private TextView desc;
        private ImageButton checkPromiseLink;
        @ColorRes
        private int contentColor;
        private Drawable iconDrawable;

        /**
         * The icon is tinted once per holder, and that same drawable is reused on every bind.
         */
        private PromiseViewHolder(@NonNull View itemView, @NonNull ItemPagePromises itemPagePromises) {
            super(itemView);
            promise = itemView.findViewById(R.id.promise);
            desc = itemView.findViewById(R.id.desc);
            checkPromiseLink = itemView.findViewById(R.id.check_promise_link);
            contentColor = itemPagePromises.contentColor;
            iconDrawable = DrawableUtils.getTintDrawable(itemView.getContext(), itemPagePromises.icon, contentColor);
        }

        private void bind(@NonNull final ItemPagePromise itemPagePromise) {
            promise.setText(itemPagePromise.title);

            // contentColor is a color resource id, resolved against the row's context on each
            // bind.
            promise.setTextColor(ContextCompat.getColor(itemView.getContext(), contentColor));

            promise.setCompoundDrawablesWithIntrinsicBounds(iconDrawable, null, null, null);

            // The link arrow is shown only when the entry has a target fragment.
            checkPromiseLink.setVisibility(itemPagePromise.targetFragment != null ? View.VISIBLE : View.GONE);

            desc.setText(itemPagePromise.description);

            // The tag stores the bound entry, so code holding the row view can recover it.
            itemView.setTag(itemPagePromise);
        }

        @Override
        protected View[] getClickableViews() {
            return new View[] {itemView};
        }
    }
}
