/*
 * ViewPager that, once attached, inserts a row of page titles into its parent at its own index, so
 * the row sits just before the pager. The row is the pager's page change listener: selecting a
 * page updates which title is marked selected, and scrolling moves an underline drawable. Taps on
 * titles come back through onClick to change page or report a tap on the current tab. A
 * GestureDetector fed from onTouchEvent flags mostly horizontal drags, so onPageSelected logs a
 * swipe event only after a user swipe. The adapter can be set before or after attach, since both
 * setAdapter and addIndicator bind it to the row.
 */
package com.yahoo.mobile.client.android.ecshopping.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.mobile.client.android.ecshopping.R;
import com.yahoo.mobile.client.android.ecshopping.analytics.Analytics2;
import com.yahoo.mobile.client.android.ecshopping.analytics.AnalyticsParamsBuilder;

public class ECTabViewPager extends ViewPager implements View.OnClickListener {

    /**
     * Rebuilt on every attach; null until the first one.
     */
    private TabIndicator tabIndicator;
    private OnTapSameTabListener sameTabListener;
    private OnTabFragmentChangeListener fragmentChangeListener;
    private GestureDetector gestureDetector;

    /**
     * Read from resources on each attach and used as the row's height.
     */
    private int tabHeight = 0;
    private String mainCategoryId = null;
    /**
     * When false, touch is neither handled nor intercepted, and title taps go to the same-tab
     * listener instead of changing page.
     */
    private boolean swipeEnabled = true;
    /**
     * Set by the gesture detector on horizontal drags or flings; cleared by each page selection
     * and each title tap, so programmatic page changes log no swipe.
     */
    private boolean userDragged = false;
    
    /**
     * Horizontal row with one inflated title view per adapter page, plus an indicator drawable
     * painted along its bottom edge on top of the children.
     */
    private class TabIndicator extends LinearLayout implements OnPageChangeListener {
        // Inflater
        private LayoutInflater inflater;

        // Indicator drawable
        private Drawable indicator;

        public TabIndicator(Context context) {
            this(context, null);
        }

        public TabIndicator(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public TabIndicator(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);

            // Init
            init(context);
        }

        private void init(Context context) {
            // Inflater
            inflater = LayoutInflater.from(context);

            // Customize
            setOrientation(LinearLayout.HORIZONTAL);
            setBackgroundResource(R.drawable.category_tab_background);
            Resources resources = getContext().getResources();
            setDividerDrawable(resources.getDrawable(R.drawable.divider));
            indicator = resources.getDrawable(R.drawable.category_tab_indicator);
        }

        /**
         * Each title's tag holds its page index as an Integer, which onClick reads back; a null
         * adapter hides the row instead of filling it.
         */
        public void bindAdapter(PagerAdapter adapter) {
            // Clear indicator
            removeAllViews();

            if (adapter != null) {
                // Retrieve count
                int count = adapter.getCount();
                // Add title
                for (int i = 0; i < count; i++) {
                    // With attachToRoot true, inflate returns this row rather than the new item,
                    // so the item is fetched below as the last child.
                    inflater.inflate(R.layout.category_tab_title, this, true);
                    ViewGroup indicatorItemView = (ViewGroup) getChildAt(getChildCount() - 1);
                    indicatorItemView.setTag(Integer.valueOf(i));
                    indicatorItemView.setOnClickListener(ECTabViewPager.this);
                    // Set title
                    TextView primaryTitle = (TextView) indicatorItemView.findViewById(R.id.category_tab_primary_title);
                    primaryTitle.setText(adapter.getPageTitle(i));

                    // Clear secondary title
                    TextView secondaryTitle = (TextView) indicatorItemView
                            .findViewById(R.id.category_tab_secondary_title);
                    secondaryTitle.setText("");
                }
                // Set selection state
                selectTab(0);
                // Show
                setVisibility(View.VISIBLE);
            } else {
                // Hide
                setVisibility(View.GONE);
            }
        }

        /**
         * Used for analytics labels; returns an empty string when there is no child at index.
         */
        String getTitle(int index) {
            ViewGroup view = (ViewGroup) getChildAt(index);
            if (view != null) {
                return ((TextView) view.findViewById(R.id.category_tab_primary_title)).getText().toString();
            }
            return "";
        }

        /**
         * Marks exactly the child at position as selected; an out-of-range position leaves none
         * selected.
         */
        private void selectTab(int position) {
            int tabCount = getChildCount();
            for (int i = 0; i < tabCount; i++) {
                ViewGroup view = (ViewGroup) getChildAt(i);
                view.setSelected(i == position);
            }
        }

        @Override
        public void onPageSelected(int position) {
            selectTab(position);
            // The swipe log must run before userDragged is reset just below.
            if (userDragged) {
                Analytics2.logEventWithParams("common_segments_swipe", new AnalyticsParamsBuilder()
                        .setLabel(Analytics2.getPageName() + "_" + tabIndicator.getTitle(position)));
            }
            
            userDragged = false;
            if (fragmentChangeListener != null) {
                fragmentChangeListener.onTabFragmentChanged(position);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            updateIndicator(position, positionOffset);
        }

        @Override
        public void onPageScrollStateChanged(int int_scroll_state) {
            // Do nothing
        }

        /**
         * Slides the indicator by a fraction of the current tab's width: left 200, width 100 and
         * offset 0.25 give bounds 225 to 325. It sits on the bottom padding and is as tall as the
         * drawable's intrinsic height, and only that horizontal strip is redrawn.
         */
        private void updateIndicator(int position, float positionOffset) {
            View view = getChildAt(position);

            // Check if not avaliable to adjust indicator
            if (view == null) {
                return;
            }

            // Calculate offset
            int width = view.getMeasuredWidth();
            int left = (int) (view.getLeft() + width * positionOffset);
            int bottom = getHeight() - getPaddingBottom();
            int top = bottom - indicator.getIntrinsicHeight();

            // Update indicator
            indicator.setBounds(left, top, left + width, bottom);
            // Invalidate
            invalidate(0, top, getWidth(), bottom);
        }

        /**
         * Runs on every draw so the indicator width follows the first child's measured width,
         * keeping the left, top and bottom set by the last updateIndicator call.
         */
        private void updateIndicatorWidth() {
            View view = getChildAt(0);

            // Check if not avaliable to adjust indicator
            if (view == null) {
                return;
            }

            int width = view.getMeasuredWidth();
            Rect rect = indicator.getBounds();
            if (width != rect.width()) {
                indicator.setBounds(rect.left, rect.top, rect.left + width, rect.bottom);
            }
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            updateIndicatorWidth();
            // Drawn after the children so the underline shows above the titles.
            indicator.draw(canvas);
        }
    }

    /**
     * The listener that notifies user to tap the same tab.
     */
    public interface OnTapSameTabListener {
        /**
         * Called from onClick when the tapped title is the current page, or on any title tap while
         * swiping is disabled.
         */
        public void onTapSameTab(int index);
    }

    /**
     * The listener that notifies user to change fragment tab.
     */
    public interface OnTabFragmentChangeListener {
        /**
         * Called from onPageSelected with the new page index, after the titles' selected state has
         * been updated.
         */
        public void onTabFragmentChanged(int index);
    }

    /**
     * Default constructor.
     * 
     * @param context
     *            {@link Context}
     */
    public ECTabViewPager(Context context) {
        super(context);
        initGestureDetector();
    }

    /**
     * Default constructor.
     * 
     * @param context
     *            {@link Context}
     * @param attrs
     *            {@link AttributeSet}
     */
    public ECTabViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestureDetector();
    }

    /**
     * Scroll and fling mark a drag only when the horizontal component is at least the vertical one
     * (distanceX 12 against distanceY 5 counts; ties count too); super's return values leave the
     * events unconsumed.
     */
    private void initGestureDetector() {
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) >= Math.abs(velocityY)) {
                    userDragged = true;
                }
                return super.onFling(event1, event2, velocityX, velocityY);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                    userDragged = true;
                }
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
        });
    }

    /**
     * The row mirrors the pager's visibility; before the first attach there is no row to update.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (tabIndicator != null) {
            tabIndicator.setVisibility(visibility);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // Each attach rebuilds the title row, so a pager that moves between parents gets a fresh
        // row in its new parent.
        super.onAttachedToWindow();

        // Add indicator
        addIndicator();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Remove indicator
        setOnPageChangeListener(null);
        // Detaching drops the page listener; the next attach removes this row and builds a new
        // indicator.
    }

    public void setMainCategoryId(String mainCategoryId) {
        this.mainCategoryId = mainCategoryId;
    }

    /**
     * Set tap same tab listener
     * 
     * @param listener
     *            The listener to tap same tab
     */
    public void setOnTapSameTabListener(OnTapSameTabListener listener) {
        sameTabListener = listener;
    }

    /**
     * Set tab fragment change listener
     * 
     * @param listener
     */
    public void setOnTabFragmentChangeListener(OnTabFragmentChangeListener listener) {
        fragmentChangeListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (swipeEnabled) {
            // user gesture detection when swipe-ing
            gestureDetector.onTouchEvent(event);
            return super.onTouchEvent(event);
        }
        // Returning false with swiping disabled leaves the event unconsumed.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (swipeEnabled) {
            return super.onInterceptTouchEvent(event);
        }
        // Never intercepting while disabled lets child views keep receiving the touches.
        return false;
    }

    /**
     * The row is inserted at this index, pushing the pager one slot later; a parent that no longer
     * reports this child as its own falls back to index 0.
     */
    private int getTitleIndex() {
        // Retrieve the index if exist
        int index = ((ViewGroup) getParent()).indexOfChild(this);
        return (index >= 0) ? index : 0;
    }

    /**
     * Requires the parent to be a ViewGroup. The previous row is removed first so that repeated
     * attaches do not stack rows, and the new row replaces any earlier page change listener.
     */
    private void addIndicator() {
        // Resolve tab height
        Resources resources = getContext().getResources();
        tabHeight = resources.getDimensionPixelOffset(R.dimen.category_tab_height);
        // Remove the row from a previous attach
        if (tabIndicator != null && tabIndicator.getParent() != null) {
            ((ViewGroup) tabIndicator.getParent()).removeView(tabIndicator);
        }
        // Create and add indicator
        tabIndicator = new TabIndicator(getContext());
        ((ViewGroup) getParent()).addView(tabIndicator, getTitleIndex(), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, tabHeight));
        // Set page change listener
        setOnPageChangeListener(tabIndicator);

        // Fill indicator again if adapter exist
        PagerAdapter adapter = getAdapter();
        // Covers an adapter that was set before attach, when setAdapter had no row to bind.
        if (adapter != null) {
            tabIndicator.bindAdapter(adapter);
        }

        // Match the pager's visibility
        tabIndicator.setVisibility(getVisibility());
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        if (tabIndicator != null) {
            // Before the first attach there is no row, and addIndicator does the binding instead.
            tabIndicator.bindAdapter(adapter);
        }
    }

    @Override
    public void onClick(View v) {
        // Only title views of the current row are handled, and their tag carries the page index.
        if (v.getParent() == tabIndicator) {
            int index = ((Integer) v.getTag()).intValue();
            // Cleared first so the onPageSelected triggered by setCurrentItem logs a click, not a
            // swipe.
            userDragged = false;
            // With current page 1, tapping title 3 logs a click and moves to page 3; tapping title
            // 1 calls onTapSameTab(1).
            if (swipeEnabled && getCurrentItem() != index) {
                Analytics2.logEventWithParams("common_segments_click", new AnalyticsParamsBuilder()
                        .setLabel(Analytics2.getPageName() + "_" + tabIndicator.getTitle(index)));
                setCurrentItem(index);
            } else if (sameTabListener != null) {
                sameTabListener.onTapSameTab(index);
            }
        }
    }
       
}
