// Stand-in for the Overview card stack library (com.wirelesspienetwork.overview), which no registry serves: a small replacement.
package com.wirelesspienetwork.overview.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wirelesspienetwork.overview.model.OverviewAdapter;

/**
 * Stand-in for the Overview card stack library's view (not served by any registry): the adapter's cards
 * in a vertical list; a card swiped sideways is dismissed (the callbacks hear its position, and when the
 * last one goes).
 */
public class Overview extends FrameLayout {

    public interface RecentsViewCallbacks {
        void onCardDismissed(int position);

        void onAllCardsDismissed();
    }

    private final RecyclerView list;
    @Nullable
    private RecentsViewCallbacks callbacks;
    @Nullable
    private OverviewAdapter<?, ?> stack;

    public Overview(Context context) {
        this(context, null);
    }

    public Overview(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                    @NonNull RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                dismissCard(viewHolder.getBindingAdapterPosition());
            }
        }).attachToRecyclerView(list);
    }

    public void setCallbacks(@Nullable RecentsViewCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void setTaskStack(OverviewAdapter<?, ?> stack) {
        this.stack = stack;
        list.setAdapter(new CardAdapter(stack));
    }

    /** The callbacks remove the model from the stack's list; then the card goes. */
    void dismissCard(int position) {
        if (stack == null || position == RecyclerView.NO_POSITION) {
            return;
        }
        if (callbacks != null) {
            callbacks.onCardDismissed(position);
        }
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        if (adapter != null) {
            adapter.notifyItemRemoved(position);
        }
        if (stack.getCount() == 0 && callbacks != null) {
            callbacks.onAllCardsDismissed();
        }
    }

    private static final class CardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final OverviewAdapter<?, ?> stack;

        CardAdapter(OverviewAdapter<?, ?> stack) {
            this.stack = stack;
        }

        @Override
        public int getItemCount() {
            return stack.getCount();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            FrameLayout slot = new FrameLayout(parent.getContext());
            slot.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(slot) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            FrameLayout slot = (FrameLayout) holder.itemView;
            slot.removeAllViews();
            View card = stack.createBoundCard(slot.getContext(), slot, position).itemView;
            slot.addView(card);
        }
    }
}
