/*
 * Shows an announcement banner whose title rotates through a list of texts, each paired with a
 * sub-link stored as the title's tag. bind resets to the first title, stores the model on the item
 * view and starts a Timer when there is more than one sub-link; every 3000 ms AutoplayTimerTask
 * posts to the main thread, which installs the enter/exit animations once and advances the title.
 * Timers are cancelled on detach, recycle, rebind and when the hosting fragment is hidden, and
 * restarted on attach or unhide. The delegate forwards fragment events to the adapter of the
 * holder it created last.
 */
package com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecshopping.adapters.ViewHolderLifeDelegate;
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseViewHolder;
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.FragmentEventAdapter;
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.FragmentEventAdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.AdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;
import com.yahoo.mobile.client.android.ecshopping.uimodels.AnnouncementUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.UIModel;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class AnnouncementDSAdapterDelegate implements AdapterDelegate, FragmentEventAdapterDelegate {

    /**
     * Overwritten by each onCreateViewHolder call, so fragment events reach only the most recently
     * created holder.
     */
    FragmentEventAdapter mFragmentEventAdapter;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, UIModel item) {
        // Casts assume only AnnouncementUiModel items are routed here; another type throws
        // ClassCastException.
        onBindViewHolder((AnnouncementViewHolder) holder, (AnnouncementUiModel) item);
    }

    public void onBindViewHolder(@NonNull AnnouncementViewHolder holder, AnnouncementUiModel item) {
        if (item != null) {
            holder.bind(item);
        }
    }

    @Override
    public AnnouncementViewHolder onCreateViewHolder(ViewGroup parent) {
        AnnouncementViewHolder viewHolder = new AnnouncementViewHolder(parent);
        // Keeps this holder's event adapter so hide and unhide can stop or restart its timer.
        mFragmentEventAdapter = viewHolder.getFragmentEventAdapter();
        return viewHolder;
    }

    @Override
    public void onFragmentHiddenChange(final boolean hidden) {
        if(mFragmentEventAdapter != null) {
            mFragmentEventAdapter.onFragmentHiddenChange(hidden);
        }
    }

    @Override
    public void onFragmentLogScreen() {
        // The adapter built by the holder overrides only onFragmentHiddenChange, so this call runs
        // FragmentEventAdapter's own onFragmentLogScreen.
        if(mFragmentEventAdapter != null) {
            mFragmentEventAdapter.onFragmentLogScreen();
        }
    }

    /**
     * Timer runs tasks on its own background thread, so run only posts; view work happens in
     * advance on the main looper.
     */
    static class AutoplayTimerTask extends TimerTask {
        /**
         * One static main-thread Handler is shared by every task instance.
         */
        private static Handler sHandler = new Handler(Looper.getMainLooper());

        /**
         * A weak reference lets a discarded holder be collected even while a scheduled task still
         * refers to it; advance then does nothing.
         */
        private WeakReference<AnnouncementViewHolder> mViewHolder;

        public AutoplayTimerTask(AnnouncementViewHolder holder) {
            mViewHolder = new WeakReference<>(holder);
        }

        private void advance() {
            if (mViewHolder != null && mViewHolder.get() != null) {
                // bindAnimation runs before switchText so the first rotation already uses the real
                // enter/exit animations.
                mViewHolder.get().bindAnimation();
                mViewHolder.get().switchText();
            }
        }

        @Override
        public void run() {
            sHandler.post(() -> advance());
        }

    }

    public static class AnnouncementViewHolder extends BaseViewHolder implements ViewHolderLifeDelegate {
        public URLImageView image;
        TextSwitcher title;
        TextView btnSeeMore;
        Timer timer;
        int currentIndex = 0;
        boolean isAnimationSet = false;

        AnnouncementViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.shp_listitem_deals_announcement, parent, false));
            image = itemView.findViewById(R.id.discovery_announcement_img);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            btnSeeMore = itemView.findViewById(R.id.discovery_announcement_seemore);
            title = itemView.findViewById(R.id.discovery_announcement_title);
            title.setFactory(()-> createTitleView());
            // No-op animations here keep the first title from animating when bind sets it; real
            // ones are installed on the first timer tick.
            title.setInAnimation(AnimationUtils.loadAnimation(title.getContext(), R.anim.shp_noop));
            title.setOutAnimation(AnimationUtils.loadAnimation(title.getContext(), R.anim.shp_noop));


            // Enlarge the "see more" touch target towards the item's edges
            Rect rect = new Rect();
            btnSeeMore.getHitRect(rect);
            Rect parentRect = new Rect();
            itemView.getHitRect(parentRect);

            // Passes twice the right margin, the gap from the item's top to the button's top, the
            // right margin, and the gap from the button's bottom to the item's bottom.
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) btnSeeMore.getLayoutParams();
            ViewUtils.expandTouchArea(btnSeeMore, marginLayoutParams.rightMargin * 2,
                    rect.top - parentRect.top, marginLayoutParams.rightMargin, parentRect.bottom - rect.bottom);
        }

        private View createTitleView() {
            return LayoutInflater.from(title.getContext()).inflate(R.layout.shp_listitem_deals_announcement_title, title, false);
        }

        /**
         * cancel stops future runs, purge drops cancelled tasks, and nulling the field is what
         * lets attach and unhide see that no timer is running.
         */
        private void clearTimer() {
            if (timer != null) {
                timer.cancel();
                timer.purge();
                timer = null;
            }
        }

        private void startTimer() {
            // Replaces the field without cancelling an existing timer, so callers clear it first
            // (bind) or check for null (attach, unhide).
            timer = new Timer();
            // A 3000 ms delay means the first tick fires after 3000 ms, then every 3000 ms (3000,
            // 6000...).
            timer.scheduleAtFixedRate(new AutoplayTimerTask(this), 3000, 3000);
        }

        public void bind(AnnouncementUiModel item) {
            if (item == null) {
                return;
            }
            // Resetting the index and timer first means a rebound holder always restarts from the
            // first title with a fresh 3000 ms delay.
            currentIndex = 0;
            clearTimer();
            image.loadURL(item.bannerImage);
            // Reads index 0 of titles and subLinks, so both lists must be non-empty; the compare
            // avoids re-setting identical text.
            if (!item.titles.get(currentIndex).equals(((TextView)title.getCurrentView()).getText())) {
                title.setCurrentText(item.titles.get(currentIndex));
            }
            // The title's tag carries the sub-link for the title currently shown; switchText keeps
            // the two in step.
            title.setTag(R.id.shp_listitem_data, item.subLinks.get(currentIndex));

            if (TextUtils.isEmpty(item.seemoreLink)) {
                btnSeeMore.setVisibility(View.GONE);
            } else {
                btnSeeMore.setVisibility(View.VISIBLE);
            }

            // Rotation starts only for two or more sub-links; with one, the title stays static.
            if (ArrayUtils.getLengthSafe(item.subLinks) > 1) {
                startTimer();
            }
            // switchText and onViewHolderAttachedToWindow read the model from this tag; it is set
            // before the first tick, which fires 3000 ms later on the main thread.
            itemView.setTag(R.id.shp_listitem_data, item);
        }

        void bindAnimation() {
            // Runs once per holder; fillAfter keeps each animation's final state after it ends.
            if (!isAnimationSet) {
                isAnimationSet = true;
                Animation animation = AnimationUtils.loadAnimation(title.getContext(), R.anim.shp_deals_announcement_enter);
                animation.setFillAfter(true);
                title.setInAnimation(animation);
                animation = AnimationUtils.loadAnimation(title.getContext(), R.anim.shp_deals_announcement_exit);
                animation.setFillAfter(true);
                title.setOutAnimation(animation);
            }

        }

        @Override
        protected View[] getClickableViews() {
            return new View[] {
                    btnSeeMore,
                    title
            };
        }

        /**
         * Position in titles of the text now shown, from 0 up to titles.size() - 1.
         */
        public int getCurrentIndex() {
            return currentIndex;
        }

        @Override
        public FragmentEventAdapter getFragmentEventAdapter() {
            // A new adapter on each call; hiding stops rotation, and unhiding restarts it only
            // when no timer exists and the row is attached.
            return new FragmentEventAdapter() {
                @Override
                public void onFragmentHiddenChange(final boolean hidden) {
                    if (hidden) {
                        clearTimer();
                    } else if (timer == null && ViewCompat.isAttachedToWindow(itemView)) {
                        startTimer();
                    }
                }
            };
        }

        @Override
        public void onViewHolderAttachedToWindow() {
            // Requires bind to have stored the model in the item tag first; restarts rotation
            // after reattachment, here testing titles rather than subLinks.
            if (((AnnouncementUiModel)itemView.getTag(R.id.shp_listitem_data)).titles.size() > 1
                    && timer == null) {
                    startTimer();
            }
        }

        @Override
        public void onViewHolderDetachedFromWindow() {
            clearTimer();
        }

        @Override
        public void onViewHolderRecycled() {
            clearTimer();
        }

        /**
         * Each tick advances modulo the title count, e.g. with 3 titles the index goes 0, 1, 2, 0;
         * subLinks must be at least as long as titles.
         */
        void switchText() {
            AnnouncementUiModel model = (AnnouncementUiModel) itemView.getTag(R.id.shp_listitem_data);
            if (model != null && !ArrayUtils.isEmpty(model.titles) && !ArrayUtils.isEmpty(model.subLinks)) {
                currentIndex = (currentIndex + 1) % model.titles.size();
                title.setText(model.titles.get(currentIndex));
                title.setTag(R.id.shp_listitem_data, model.subLinks.get(currentIndex));
            }
        }
    }
}
