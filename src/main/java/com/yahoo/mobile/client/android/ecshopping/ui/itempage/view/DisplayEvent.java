package com.yahoo.mobile.client.android.ecshopping.ui.itempage.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;

import io.reactivex.functions.Action;

import java.util.Objects;

/**
 * A wrapper class holding a view and the action that logs it, used to determine whether the
 * view is currently displayed.
 */
class DisplayEvent {
    @NonNull
    View targetView;

    @NonNull
    Action logAction;

    public DisplayEvent(@NonNull View targetView, @NonNull Action logAction) {
        this.targetView = targetView;
        this.logAction = logAction;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        DisplayEvent dE = (DisplayEvent) o;
        // Views are equal when their ids are equal, so two different views with the same id,
        // including two views with no id, count as one.
        return Objects.equals(targetView.getId(), dE.targetView.getId());
    }

    @Override
    public int hashCode() {
        return Objects.hash(targetView.getId());
    }

    /**
     * @return Whether the target view is visible on screen.
     */
    boolean isReadyToLog() {
        // Only the visibility flag and whether some part of the view lies in its visible rect are
        // checked; a view clipped entirely out of view returns false.
        return targetView.getVisibility() == View.VISIBLE
                && targetView.getLocalVisibleRect(new Rect());
    }
}
