/*
 * Lays out a row of category buttons: a fixed "all" button inserted at index 0, then a horizontal
 * RecyclerView of categories that must already be among the inflated children. setData merges
 * recommended and placeholder categories into at most 15 entries. setCategoryStyle builds the
 * style that the adapter needs before it can create any item view, so it has to be called before
 * items are displayed. Taps reach OnCategoryClickListener, with null for the all button and the
 * tapped MNCCategory for an item. A drag on the list reaches CategorySwipeListener.
 */
package com.yahoo.mobile.client.android.monocle.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.mobile.client.android.ecshopping.adapters.endless.ArrayDataAdapter;
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseViewHolder;
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.OnClickViewHolderListener;
import com.yahoo.mobile.client.android.monocle.R;
import com.yahoo.mobile.client.android.monocle.model.MNCCategory;
import com.yahoo.mobile.client.android.monocle.uimodel.MNCCustomCategoryStyle;
import com.yahoo.mobile.client.android.monocle.uimodel.MNCCustomCategoryStyleKt;
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchUISpec;
import com.yahoo.mobile.client.android.ecshopping.util.PriceFormatter;
import com.yahoo.mobile.client.android.monocle.view.listener.CategorySwipeListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MNCCategorySelectBar extends LinearLayout {
    /**
     * The all button reports a null category, which is how listeners tell "all" apart from a
     * specific category.
     */
    private final View.OnClickListener allButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onCategoryClicked(null);
            }
        }
    };

    private final OnClickViewHolderListener<CategoryViewHolder> categoryClickListener =
            new OnClickViewHolderListener() {
                @Override
                public void onViewHolderClicked(RecyclerView.ViewHolder viewHolder, int pos) {
                    // The cast holds because this listener is registered only for
                    // CategoryViewHolder.
                    onItemClicked((CategoryViewHolder)viewHolder, pos);
                }

                public void onItemClicked(CategoryViewHolder viewHolder, int pos) {
                    final MNCCategory data = viewHolder.getData(MNCCategory.class);
                    // Items with no MNCCategory data are ignored, and no callback fires.
                    if (data == null) return;

                    if (clickListener != null) {
                        clickListener.onCategoryClicked(data);
                    }
                }
            };

    public MNCCategorySelectBar(Context context) {
        super(context);
    }

    public MNCCategorySelectBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MNCCategorySelectBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private TextView allButton;
    private RecyclerView categoryRecycler;
    private CategoryAdapter categoryAdapter;
    private OnCategoryClickListener clickListener;
    private CategorySwipeListener swipeListener;

    /**
     * Cap on the merged category list built in setData.
     */
    private static final int SELECTED_CATEGORY_COUNT = 15;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Runs after the child views are inflated, so the all button can be placed before the
        // recycler. setupRecyclerView needs the recycler id to be present among those children.
        addAllButton();
        setupRecyclerView();
    }

    private void addAllButton() {
        // Inflating against this layout without attaching gives the holder LinearLayout params,
        // which the margin step below relies on.
        View allButtonHolder = LayoutInflater.from(getContext())
                .inflate(R.layout.ymnc_button_category_selector_small, this, false);

        allButtonHolder.setOnClickListener(allButtonClickListener);

        allButton = (TextView) allButtonHolder.findViewById(R.id.ymnc_category_item_txt);
        allButton.setText(R.StringIds.ymnc_category_button_global_v2);
        
        // The label is resized only inside a FrameLayout: its width wraps the text, but never
        // below the all-button minimum width.
        if (allButton.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) allButton.getLayoutParams();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = getResources().getDimensionPixelSize(R.Dimen.ymnc_new_category_selector_height);
            allButton.setMinWidth(getResources().getDimensionPixelSize(R.Dimen.ymnc_new_category_selector_all_button_width));
            allButton.setLayoutParams(params);
        }

        if (allButtonHolder instanceof CardView) {
            ((CardView) allButtonHolder).setRadius(getResources().getDimensionPixelSize(R.Dimen.ymnc_new_category_selector_radius));
        }

        if (allButtonHolder.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LayoutParams) allButtonHolder.getLayoutParams();
            // The same top spacing is given to the recycler, so the button and the list line up
            // vertically.
            params.topMargin = getResources().getDimensionPixelSize(R.Dimen.ymnc_new_structure_first_item_top_spacing);
            allButtonHolder.setLayoutParams(params);
        }

        addView(allButtonHolder, 0);
    }

    private void setupRecyclerView() {
        categoryRecycler = (RecyclerView) findViewById(R.id.ymnc_srp_category_narrowdown_recyclerview);
        categoryRecycler.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false));
        categoryAdapter = new CategoryAdapter();
        categoryAdapter.setOnClickListener(CategoryViewHolder.class, categoryClickListener);
        categoryRecycler.setAdapter(categoryAdapter);
        categoryRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                       RecyclerView.State state) {
                // Position 0 and unattached views (-1) keep the default offsets. Later items get a
                // zero left offset, and the last item gets a right margin. With 5 items, position
                // 4 gets the margin. With a single item, position 0 is the last one but gets none,
                // because the check needs a position above 0.
                int position = parent.getChildAdapterPosition(view);
                if (position > 0) {
                    outRect.left = 0;
                    if (position == parent.getAdapter().getItemCount() - 1) {
                        outRect.right = getResources().getDimensionPixelOffset(
                                R.Dimen.ymnc_item_common_margin);
                    }
                }
            }
        });

        categoryRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the change into dragging notifies: one callback per user drag, none for
                // settling or programmatic scrolls.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (swipeListener != null) {
                        swipeListener.onSwipe(recyclerView);
                    }
                }
            }
        });
        // Drop the left padding, keep the others
        categoryRecycler.setPadding(0, categoryRecycler.getPaddingTop(),
                categoryRecycler.getPaddingRight(), categoryRecycler.getPaddingBottom());
        // Applied only when the recycler's params come from this LinearLayout.
        if (categoryRecycler.getLayoutParams() instanceof LayoutParams) {
            LayoutParams params = (LayoutParams) categoryRecycler.getLayoutParams();
            params.topMargin =
                    getContext().getResources().getDimensionPixelSize(R.Dimen.ymnc_new_structure_first_item_top_spacing);
            categoryRecycler.setLayoutParams(params);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the click listener is dropped on detach; the swipe listener stays set.
        clickListener = null;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable oldState = super.onSaveInstanceState();
        SavedState newState = new SavedState(oldState);
        // Saves the recycler's view scrollX alongside the superclass state, and
        // onRestoreInstanceState puts it back.
        newState.scrollX = categoryRecycler.getScrollX();
        return newState;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // A state not produced by this class goes to super unchanged, and no scroll is restored.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        categoryRecycler.setScrollX(savedState.scrollX);
    }

    public void setOnCategoryButtonClickListener(OnCategoryClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnCategoryBarSwipeListener(CategorySwipeListener listener) {
        this.swipeListener = listener;
    }

    @SuppressWarnings("unused")
    static class SavedState extends View.BaseSavedState {
        int scrollX;
        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            scrollX = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(scrollX);
        }

        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    /**
     * Null lists count as empty. Recommendations are copied in order, duplicates included, until
     * 15 are taken. Placeholders then fill the remaining slots, skipping any that equal an entry
     * already in the list. Example: 10 recommendations and 8 placeholders, 3 of them repeats, give
     * 10 + 5 = 15 entries, and the loop stops at the cap.
     */
    public void setData(List<MNCCategory> recommendations, List<MNCCategory> placeHolders) {
        // Always clear scroll position on external data change
        categoryRecycler.setScrollX(0);
        ArrayList<MNCCategory> finalList = new ArrayList<>(SELECTED_CATEGORY_COUNT);
        if (recommendations != null) {
            for (MNCCategory category : recommendations) {
                finalList.add(category);
                if (finalList.size() == SELECTED_CATEGORY_COUNT) {
                    break;
                }
            }
        }
        if (finalList.size() < SELECTED_CATEGORY_COUNT && placeHolders != null) {
            for (MNCCategory category : placeHolders) {
                if (!finalList.contains(category)) {
                    finalList.add(category);
                    if (finalList.size() == SELECTED_CATEGORY_COUNT) {
                        break;
                    }
                }
            }
        }
        // The adapter is emptied and refilled, then fully refreshed rather than updated item by
        // item.
        categoryAdapter.clear();
        categoryAdapter.addAll(finalList);
        categoryAdapter.notifyDataSetChanged();
    }

    public void setCategoryStyle(MNCSearchUISpec spec) {
        // The spec's custom style is overlaid on the default style. spec must not be null.
        MNCCustomCategoryStyle baseStyle = MNCCustomCategoryStyle.createDefaultStyle(getContext());
        MNCCustomCategoryStyle finalStyle = MNCCustomCategoryStyleKt.applyStyle(baseStyle, spec.getCustomCategoryStyle());

        if (allButton != null) {
            if (finalStyle.getTextColor() != null) {
                allButton.setTextColor(finalStyle.getTextColor());
            }
            // The all button gets a solid fill from the gradient start colour only, while items
            // get a two-colour gradient.
            GradientDrawable allButtonDrawable = new GradientDrawable();
            if (finalStyle.getGradientColorStart() != null) {
                allButtonDrawable.setColor(finalStyle.getGradientColorStart());
            }
            if (finalStyle.getBorderWidthInPx() != null && finalStyle.getBorderColor() != null) {
                allButtonDrawable.setStroke(finalStyle.getBorderWidthInPx(), finalStyle.getBorderColor());
            }
            allButton.setBackground(allButtonDrawable);
        }
        // The style is read only when a view holder is constructed, so holders that already exist
        // keep their old look.
        categoryAdapter.categoryStyle = finalStyle;
    }

    private static class CategoryAdapter extends ArrayDataAdapter<MNCCategory> {
        MNCCustomCategoryStyle categoryStyle;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createCategoryHolder(parent, viewType);
        }

        public CategoryViewHolder createCategoryHolder(ViewGroup parent, int viewType) {
            // Fails if setCategoryStyle has not run by the time the first item view is needed.
            if (categoryStyle == null) {
                throw new IllegalStateException("Not found category ui spec");
            }
            return new CategoryViewHolder(parent, categoryStyle);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // The base adapter binds first, then the title text is set from the item at this
            // position.
            super.onBindViewHolder(viewHolder, position);

            if (viewHolder instanceof CategoryViewHolder) {
                ((CategoryViewHolder) viewHolder).bindCategory(getData(position));
            }
        }
    }

    public static class CategoryViewHolder extends BaseViewHolder {
        public TextView label;

        public CategoryViewHolder(ViewGroup parent, MNCCustomCategoryStyle style) {
            super(R.layout.ymnc_button_category_selector_normal, parent);
            label = (TextView) itemView.findViewById(R.id.ymnc_category_item_txt);

            GradientDrawable drawable = new GradientDrawable();

            // The gradient is set only when both end colours exist. It runs from bottom-left to
            // top-right.
            if (style.getGradientColorStart() != null && style.getGradientColorEnd() != null) {
                drawable.setColors(new int[]{style.getGradientColorStart(), style.getGradientColorEnd()});
            }
            drawable.setOrientation(GradientDrawable.Orientation.BL_TR);

            if (style.getBorderWidthInPx() != null && style.getBorderColor() != null) {
                drawable.setStroke(style.getBorderWidthInPx(), style.getBorderColor());
            }

            label.setBackground(drawable);

            if (style.getTextColor() != null) {
                label.setTextColor(style.getTextColor());
            }

            final Resources r = label.getResources();

            if (itemView instanceof CardView) {
                ((CardView) itemView).setRadius(r.getDimensionPixelSize(R.Dimen.ymnc_new_category_selector_radius));
            }

            if (label.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) label.getLayoutParams();
                params.height = r.getDimensionPixelSize(R.Dimen.ymnc_new_category_selector_height);
                label.setLayoutParams(params);
            }
        }

        @Override
        protected View[] getClickableViews() {
            // The whole item is the click target, which routes taps to the listener registered for
            // this holder class.
            return new View[]{itemView};
        }

        public void bindCategory(MNCCategory category) {
            // The title goes through PriceFormatter.format before display.
            label.setText(PriceFormatter.format(category.getTitle()));
        }
    }

    public interface OnCategoryClickListener {
        void onCategoryClicked(MNCCategory category);
    }
}
