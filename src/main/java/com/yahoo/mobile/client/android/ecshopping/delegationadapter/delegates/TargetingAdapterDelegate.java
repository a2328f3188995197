/*
 * Shows a targeting image whose width is split into tappable areas, forwarding each tap's area
 * index to a listener. The delegate holds the listener weakly and passes that same reference to
 * every holder it creates. Each holder's LinearClickAreaHelper reports taps through notifyClicked,
 * which calls the listener only if it is still reachable. bind sets the number of areas to the
 * number of image links and loads the image.
 */
package com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseViewHolder;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.AdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;
import com.yahoo.mobile.client.android.ecshopping.ui.clickarea.LinearClickAreaHelper;
import com.yahoo.mobile.client.android.ecshopping.uimodels.TargetingUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.UIModel;

import java.lang.ref.WeakReference;

public class TargetingAdapterDelegate implements AdapterDelegate {
    public interface OnActionListener {
        void onClicked(TargetingViewHolder viewHolder, int areaIndex);
    }

    /**
     * Kept as a WeakReference so the delegate does not keep the listener alive. Once the listener
     * is collected, taps are silently dropped.
     */
    private WeakReference<OnActionListener> mOnActionListenerRef;
    public TargetingAdapterDelegate(OnActionListener listener) {
        mOnActionListenerRef = new WeakReference<>(listener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                 UIModel uiModel) {
        onBindViewHolder((TargetingViewHolder)holder, (TargetingUiModel)uiModel);
    }

    public void onBindViewHolder(@NonNull TargetingViewHolder holder,
                                 TargetingUiModel uiModel) {
        if (uiModel != null) {
            holder.bind(uiModel);
        }
    }

    @Override
    public TargetingViewHolder onCreateViewHolder(ViewGroup parent) {
        // Every holder shares this one reference rather than holding the listener directly.
        return new TargetingViewHolder(parent, mOnActionListenerRef);
    }

    public static class TargetingViewHolder extends BaseViewHolder {

        URLImageView mImageView;
        View mTouchDelegate;
        LinearClickAreaHelper mClickAreaHelper;

        TargetingViewHolder(ViewGroup parent,
                            WeakReference<OnActionListener> onActionListenerRef) {
            super(R.layout.shp_listitem_deals_targeting, parent);
            mImageView = itemView.findViewById(R.id.targeting_image);
            mTouchDelegate = itemView.findViewById(R.id.targeting_delegate);
            mClickAreaHelper = new LinearClickAreaHelper(1, 0);
            // The lambda captures the weak reference, so the listener is looked up at tap time,
            // not at creation time.
            mClickAreaHelper.setOnClickAreaListener((v, clickedIndex) ->
                    notifyClicked(onActionListenerRef, v, clickedIndex));
            mClickAreaHelper.attachToView(itemView);
        }

        private void notifyClicked(WeakReference<OnActionListener> onActionListenerRef, View v, int clickedIndex) {
            // The listener is read once into a local, so a collection between the check and the
            // call cannot null it.
            OnActionListener listener = onActionListenerRef.get();
            if (listener != null) {
                listener.onClicked(this, clickedIndex);
            }
        }

        public void bind(TargetingUiModel uiModel) {
            // No null check here, because onBindViewHolder has already filtered null models. The
            // area count follows the link list: 3 image links give 3 click areas, and imageLinks
            // must be non-null.
            mClickAreaHelper.setAreaCount(uiModel.imageLinks.size());
            mImageView.loadURL(uiModel.imageUrl);
        }
    }

}
