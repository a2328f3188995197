/*
 * Holds debug lines in a list that is read and written only in methods synchronized on the
 * adapter, so appendMsg can be called from another thread while the list reads count and text.
 * Appending does not notify; the caller refreshes the list and can scroll to getLastItemPosition.
 */
package com.yahoo.mobile.client.android.ecauction.adapters;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The live socket's debug messages (non-release builds), one text row each, oldest first.
 */
public class LiveSocketDebugMsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<String> mMessages = new ArrayList<>();

    /** Adds a message; the caller refreshes the list. */
    public synchronized void appendMsg(String msg) {
        mMessages.add(msg);
    }

    public synchronized int getLastItemPosition() {
        // Returns 0 both for an empty list and for one message, so the result never goes negative.
        return Math.max(0, mMessages.size() - 1);
    }

    @Override
    public synchronized int getItemCount() {
        return mMessages.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        textView.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Anonymous holder: the TextView itself is all a row needs.
        return new RecyclerView.ViewHolder(textView) { };
    }

    @Override
    public synchronized void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(mMessages.get(position));
    }
}
