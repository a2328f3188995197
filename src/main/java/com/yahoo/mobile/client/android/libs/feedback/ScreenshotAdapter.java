/*
 * Binds the feedback form's screenshot list to fixed-size thumbnails. It works directly on the
 * list it was given. A remove button takes the item out of that list, animates the removal, and
 * then tells the listener that the size changed. A tap reports the item's position to the listener
 * instead. updateScreenshots swaps in a new list and rebinds everything.
 */
package com.yahoo.mobile.client.android.libs.feedback;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Thumbnails of the attached screenshots. Tapping one opens it; its remove button takes it out of
 * the list.
 */
class ScreenshotAdapter extends RecyclerView.Adapter<ScreenshotAdapter.ScreenshotViewHolder> {

    static final int SCREENSHOT_SIDE_LENGTH_IN_PIXEL = 240;
    static final int SCREENSHOT_MARGIN_IN_PIXEL = 30;
    /**
     * 240 + 30 = 270 pixels: one thumbnail plus one margin.
     */
    static final int SCREENSHOT_SIDE_LENGTH_PLUS_MARGIN_IN_PIXEL = SCREENSHOT_SIDE_LENGTH_IN_PIXEL + SCREENSHOT_MARGIN_IN_PIXEL;

    /** The view model's own list, so that removals here reach the form. */
    private List<ScreenshotImage> mScreenshots;
    /**
     * When null, taps and size changes are dropped silently, but removals still happen.
     */
    @Nullable
    private OnScreenshotListener mScreenshotListener;

    ScreenshotAdapter(@NonNull List<ScreenshotImage> screenshots) {
        mScreenshots = screenshots;
    }

    void setScreenshotSelectedListener(@Nullable OnScreenshotListener listener) {
        mScreenshotListener = listener;
    }

    void updateScreenshots(@NonNull List<ScreenshotImage> screenshots) {
        mScreenshots = screenshots;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mScreenshots.size();
    }

    @NonNull
    @Override
    public ScreenshotViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.feedback_screenshot_viewholder, parent, false);
        // Replaces the inflated layout params, so every thumbnail is 240 by 240 pixels whatever
        // the layout file says.
        view.setLayoutParams(new RecyclerView.LayoutParams(SCREENSHOT_SIDE_LENGTH_IN_PIXEL, SCREENSHOT_SIDE_LENGTH_IN_PIXEL));
        return new ScreenshotViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ScreenshotViewHolder holder, int position) {
        holder.screenshotImageView.setImageBitmap(mScreenshots.get(position).screenshot);
    }

    class ScreenshotViewHolder extends RecyclerView.ViewHolder {
        final ImageView screenshotImageView;

        ScreenshotViewHolder(@NonNull View itemView) {
            super(itemView);
            screenshotImageView = itemView.findViewById(R.id.feedback_vh_iv_screenshot);
            itemView.setOnClickListener(v -> {
                // NO_POSITION comes back while an item is being removed or the data is rebinding,
                // so a tap at that moment reports nothing.
                if (mScreenshotListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    mScreenshotListener.onScreenshotSelected(getAdapterPosition());
                }
            });
            itemView.findViewById(R.id.feedback_vh_iv_remove).setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // Removing position 1 of three leaves two items. notifyItemRemoved lets the rest
                // shift left with an animation instead of a full rebind, and positions are read
                // again on each click.
                mScreenshots.remove(position);
                notifyItemRemoved(position);
                if (mScreenshotListener != null) {
                    mScreenshotListener.onScreenshotSizeChanged();
                }
            });
        }
    }
}
