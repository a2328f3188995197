/*
 * On each change of vertical scroll offset, moves the header (the view at adapter position 0) down
 * by a fraction of that offset, so it appears to scroll slower than the list. An optional listener
 * is told the header's measured height and the raw offset. The fraction comes from the styled
 * attribute or from setPrallaxMultiplier, and resetParallax undoes the shift on the last header
 * moved. Example: offset 200 with multiplier 0.5 sets translationY to 100 and reports 200.
 */
package com.yahoo.mobile.client.android.ecshopping.ui;

import android.content.Context;
import android.content.res.TypedArray;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.yahoo.mobile.client.android.ecshopping.R;

public class ParallaxRecyclerView extends ECRecyclerView {

    private static final String TAG = "ParallaxRecyclerView";

    public interface ParallaxListener {
        /**
         * Header的高度和視差的偏移量
         * @param totalHeight header的高度
         * @param offset 轉換的偏移量
         */
        void onParallaxScrolled(int totalHeight, int offset);
    }

    private ParallaxListener parallaxScrollListener;
    /**
     * Fraction of the scroll offset applied to the header; 0 turns the effect off.
     */
    private float parallaxMultiplier = 0.5f;
    /**
     * Last header view translated, which resetParallax restores.
     */
    private View parallaxView;
    /**
     * Starts at -1, a value a vertical scroll offset does not take, so the first scroll event is
     * always handled.
     */
    private int lastScrollOffset = -1;

    public ParallaxRecyclerView(Context context) {
        this(context, null);
    }

    public ParallaxRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ParallaxRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initParallax(context, attrs, defStyle);
    }

    private void initParallax(Context context, AttributeSet attrs, int defStyle) {
        final TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.ParallaxRecyclerView, defStyle, 0);


        // Reads the first attribute of the ParallaxRecyclerView styleable and defaults to 0.5 when
        // it is absent; recycle must follow so the TypedArray returns to its pool.
        parallaxMultiplier = a.getFloat(0, 0.5f);

        a.recycle();

        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int scrollOffset = recyclerView.computeVerticalScrollOffset();

                // Do not propagate scroll event if nothing has actually scrolled
                // NOTE: This saves us from getting scroll events for horizontal movement
                if (scrollOffset == lastScrollOffset) {
                    return;
                }

                lastScrollOffset = scrollOffset;

                // The header is the item at adapter position 0
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(0);

                // When the header is not bound, for example after it has scrolled far enough to be
                // recycled, no translation or callback happens, so the last header keeps its old
                // shift.
                if (viewHolder == null || viewHolder.itemView == null || parallaxMultiplier == 0f) {
                    return;
                }

                parallaxView = viewHolder.itemView;
                parallaxView.setTranslationY(scrollOffset * parallaxMultiplier);

                if (parallaxScrollListener != null) {
                    int totalHeight = parallaxView.getMeasuredHeight();
                    parallaxScrollListener.onParallaxScrolled(totalHeight, scrollOffset);
                }
            }
        });
    }

    /**
     * Takes effect on the next scroll change; the current translation is not recomputed.
     */
    public void setPrallaxMultiplier(float multiplier) {
        parallaxMultiplier = multiplier;
    }

    public float getParallaxMultiplier() {
        return parallaxMultiplier;
    }

    public void setParallaxScrollListener(ParallaxListener listener) {
        parallaxScrollListener = listener;
    }

    /**
     * Reports offset 0 with the header's measured height; does nothing if no scroll has moved a
     * header yet.
     */
    public void resetParallax() {
        if (parallaxView != null) {
            parallaxView.setTranslationY(0);

            if (parallaxScrollListener != null) {
                int totalHeight = parallaxView.getMeasuredHeight();
                parallaxScrollListener.onParallaxScrolled(totalHeight, 0);
            }
        }
    }
}
