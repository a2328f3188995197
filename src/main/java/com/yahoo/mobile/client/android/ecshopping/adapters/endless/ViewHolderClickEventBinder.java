/*
 * Routes clicks on view-holder views to registered listeners. listenClickEvent installs this
 * binder as a view's click listener and stores the holder in a view tag. onClick reads that tag
 * back and passes the holder and the clicked view's id to every listener still reachable.
 * Listeners are held through weak references, keyed by hashCode.
 */
package com.yahoo.mobile.client.android.ecshopping.adapters.endless;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.ecshopping.core.R;

import java.lang.ref.WeakReference;

/**
 * ViewHolderClickEventBinder provides a simple way bind click event to items of RecyclerView
 * easily.
 */
public class ViewHolderClickEventBinder implements View.OnClickListener {

    /**
     * Weak references, so registering here does not keep a listener alive; a collected listener is
     * skipped in onClick.
     */
    private final SparseArray<WeakReference<OnClickViewHolderListener>> mListenerRefs =
            new SparseArray<>();

    public ViewHolderClickEventBinder() {
    }

    public BaseViewHolder listenClickEvent(BaseViewHolder baseViewHolder) {
        return listenClickEvent(baseViewHolder, baseViewHolder.itemView);
    }

    /**
     * The same binder can serve several views of one holder, and the tag lets onClick recover
     * which holder a view belongs to.
     */
    public BaseViewHolder listenClickEvent(BaseViewHolder baseViewHolder, View viewToListen) {
        viewToListen.setOnClickListener(this);
        viewToListen.setTag(R.id.shp_endless_clickedViewHolder, baseViewHolder);
        return baseViewHolder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onClick(View v) {
        final Object attachedTag = v.getTag(R.id.shp_endless_clickedViewHolder);

        // A view whose tag is missing or is not a BaseViewHolder produces no callbacks.
        if (!(attachedTag instanceof BaseViewHolder)) {
            return;
        }

        final BaseViewHolder baseViewHolder = (BaseViewHolder) attachedTag;
        // Every live listener is called, and none can stop the others.
        for (int i = 0; i < mListenerRefs.size(); ++i) {
            final OnClickViewHolderListener listener = mListenerRefs.valueAt(i).get();
            if (listener == null) {
                continue;
            }

            //noinspection unchecked
            listener.onViewHolderClicked(baseViewHolder, v.getId());
        }
    }

    /**
     * Keyed by hashCode, so registering the same listener twice keeps one entry; a different
     * listener with an equal hash replaces the earlier one.
     */
    public void setCallback(@NonNull OnClickViewHolderListener listener) {
        mListenerRefs.put(listener.hashCode(), new WeakReference<>(listener));
    }
}
