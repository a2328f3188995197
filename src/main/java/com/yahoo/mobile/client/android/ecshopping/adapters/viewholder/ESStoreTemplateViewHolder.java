/*
 * Builds a RecyclerView row holder for a store template that collects up to four touch areas and
 * up to four URLImageView slots from the item layout. Each touch area found gets one shared click
 * listener, which reads the view's tag as a URL and passes a non-empty URL to the adapter's
 * store-template click listener. That listener is held weakly, so the holder does not keep it
 * alive. A click does nothing unless the touched view's tag holds a URL string.
 */
package com.yahoo.mobile.client.android.ecshopping.adapters.viewholder;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecshopping.adapters.ESStorePromotionListAdapter;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * view holder with store template
 */

public class ESStoreTemplateViewHolder extends RecyclerView.ViewHolder {

    /**
     * Holds only the touch areas present in the layout, in id order. A missing id is skipped, so
     * indexes shift and the list may hold fewer than four.
     */
    public List<View> touchViewList;
    public List<URLImageView> imageViewList;

    public ESStoreTemplateViewHolder(View itemView,
                                     WeakReference<ESStorePromotionListAdapter.OnStoreTemplateClickListener> listenerRef) {
        super(itemView);

        View.OnClickListener listener = (View view) -> {
            // Tags that are not a String, including a null tag, are ignored.
            if (view != null && view.getTag() instanceof String) {
                String url = (String) view.getTag();
                // check url, not empty and listener
                if (!TextUtils.isEmpty(url) && listenerRef != null) {
                    ESStorePromotionListAdapter.OnStoreTemplateClickListener l = listenerRef.get();
                    if (l != null) {
                        l.onStoreTemplateClick(url);
                    }
                }
            }
        };

        final int[] TOUCH_AREA_ID_LIST = new int[] {
                R.id.store_template_touch_area1,
                R.id.store_template_touch_area2,
                R.id.store_template_touch_area3,
                R.id.store_template_touch_area4
        };

        touchViewList = new ArrayList<>(TOUCH_AREA_ID_LIST.length);
        for (int i = 0; i < TOUCH_AREA_ID_LIST.length; i++) {
            View v = itemView.findViewById(TOUCH_AREA_ID_LIST[i]);
            if (v != null) {
                v.setOnClickListener(listener);
    			touchViewList.add(v);
            }
        }

        imageViewList = new ArrayList<URLImageView>();
        URLImageView imageView = (URLImageView) itemView.findViewById(R.id.store_template_image1);
        if (imageView != null) {
            imageViewList.add(imageView);
        }

        imageView = (URLImageView) itemView.findViewById(R.id.store_template_image2);
        if (imageView != null) {
            imageViewList.add(imageView);
        }

        imageView = (URLImageView) itemView.findViewById(R.id.store_template_image3);
        if (imageView != null) {
            imageViewList.add(imageView);
        }

        imageView = (URLImageView) itemView.findViewById(R.id.store_template_image4);
        if (imageView != null) {
            imageViewList.add(imageView);
        }
    }
}
