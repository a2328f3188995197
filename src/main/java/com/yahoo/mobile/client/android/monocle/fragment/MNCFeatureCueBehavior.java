/*
 * Shows a feature cue over a fragment's view once the filter bar has finished its first layout
 * after bind. bind stores the filter bar, filter view and search condition, and registers for
 * global layout. The first layout callback unregisters and calls showFeatureCue, and the
 * fragment's ON_DESTROY event removes the listener if it is still registered. The fragment is held
 * weakly and is checked for being active before any cue is shown.
 */
package com.yahoo.mobile.client.android.monocle.fragment;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData;
import com.yahoo.mobile.client.android.monocle.uimodel.featurecue.FeatureCueUtils;
import com.yahoo.mobile.client.android.monocle.util.FragmentUtils;
import com.yahoo.mobile.client.android.monocle.view.YMNCFilterBar;

import java.lang.ref.WeakReference;

public class MNCFeatureCueBehavior implements LifecycleObserver, ViewTreeObserver.OnGlobalLayoutListener {
    private final WeakReference<MNCFragment> activityRef;
    private YMNCFilterBar filterBar;
    private View filterView;
    private MNCSearchConditionData searchCondition;

    /**
     * Registers as a lifecycle observer only if the fragment is still reachable. Otherwise the
     * lifecycle never calls clearListeners.
     */
    MNCFeatureCueBehavior(final WeakReference<MNCFragment> activityRef) {
        this.activityRef = activityRef;
        final MNCFragment fragment = activityRef.get();
        if (fragment != null) {
            fragment.getLifecycle().addObserver(this);
        }
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so the cue is tried only once, not on every later layout pass.
        filterBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        showFeatureCue();
    }

    /**
     * bind must have run first, since searchCondition and filterView are read without null checks.
     */
    public void showFeatureCue() {
        final MNCFragment fragment = activityRef.get();

        if (!FragmentUtils.isActive(fragment)) {
            return;
        }

        if (FeatureCueUtils.isShowFeatureCue(searchCondition.getUiSpec())) {
            // The cue is shown only while filterView is not visible and the fragment has a root
            // view to attach it to.
            if (filterView.getVisibility() != View.VISIBLE && fragment.getView() != null) {
                FeatureCueUtils
                    .showFeatureCue(
                        fragment.getView(),
                        searchCondition, FeatureCueAnchors.getAnchor(fragment));
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void clearListeners() {
        if (filterBar != null && filterBar.getViewTreeObserver() != null) {
            filterBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    public void bind(final YMNCFilterBar filterBar, final View filterView,
                     final MNCSearchConditionData searchCondition) {
        this.filterBar = filterBar;
        this.filterView = filterView;
        this.searchCondition = searchCondition;
        // Calling bind again replaces the stored views and adds this listener to the new bar's
        // observer.
        filterBar.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }
}
