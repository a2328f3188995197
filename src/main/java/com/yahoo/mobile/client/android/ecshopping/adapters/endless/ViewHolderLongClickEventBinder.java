/*
 * Routes long clicks on view-holder views to registered listeners. listenLongClickEvent installs
 * this binder as a view's long-click listener and tags the view with its holder. onLongClick
 * offers the holder and the view's id to listeners in turn until one consumes the event. Listeners
 * are held weakly and keyed by hashCode, as in ViewHolderClickEventBinder.
 */
package com.yahoo.mobile.client.android.ecshopping.adapters.endless;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecshopping.core.R;

import java.lang.ref.WeakReference;

/**
 * ViewHolderLongClickEventBinder provides a simple way bind long click event to items of RecyclerView
 * easily.
 */
public class ViewHolderLongClickEventBinder implements View.OnLongClickListener {

    private final SparseArray<WeakReference<OnLongClickViewHolderListener>> mListenerRefs =
            new SparseArray<>();

    public ViewHolderLongClickEventBinder() {
    }

    public RecyclerView.ViewHolder listenLongClickEvent(RecyclerView.ViewHolder baseViewHolder) {
        return listenLongClickEvent(baseViewHolder, baseViewHolder.itemView);
    }

    /**
     * Accepts any RecyclerView.ViewHolder, but onLongClick dispatches only when the stored tag is
     * a BaseViewHolder.
     */
    public RecyclerView.ViewHolder listenLongClickEvent(RecyclerView.ViewHolder baseViewHolder, View viewToListen) {
        viewToListen.setOnLongClickListener(this);
        viewToListen.setTag(R.id.shp_endless_longClickViewHolder, baseViewHolder);
        return baseViewHolder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean onLongClick(View v) {
        final Object attachedTag = v.getTag(R.id.shp_endless_longClickViewHolder);

        // Returning false reports the long click as not handled, so the view does not treat it as
        // consumed.
        if (!(attachedTag instanceof BaseViewHolder)) {
            return false;
        }

        final BaseViewHolder baseViewHolder = (BaseViewHolder) attachedTag;
        // The SparseArray is iterated in ascending key order, so listeners are asked in order of
        // their hashCode values, not in registration order; collected listeners are skipped.
        for (int i = 0; i < mListenerRefs.size(); ++i) {
            final OnLongClickViewHolderListener listener = mListenerRefs.valueAt(i).get();
            if (listener == null) {
                continue;
            }

            //noinspection unchecked
            if (listener.onViewHolderLongClicked(baseViewHolder, v.getId())) {
                return true;
            }
        }

        // No live listener consumed the event.
        return false;
    }

    /**
     * Registering the same listener twice keeps one entry; a different listener with an equal
     * hashCode replaces the earlier one.
     */
    public void setCallback(@NonNull OnLongClickViewHolderListener listener) {
        mListenerRefs.put(listener.hashCode(), new WeakReference<>(listener));
    }
}
