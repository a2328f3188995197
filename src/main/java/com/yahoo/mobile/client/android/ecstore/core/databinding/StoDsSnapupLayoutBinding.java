/*
 * Holds the snap-up section's views: a countdown timer, a StoRecyclerView, and title and subtitle
 * text, all under a LinearLayout root. Callers either inflate through one of the two inflate
 * methods or bind an existing view, and both routes end in bind, which checks the four ids in a
 * fixed order. The first missing id aborts construction with a NullPointerException naming it, so
 * a caller never receives a binding with a null field.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.CountdownTimerView;
import com.yahoo.mobile.client.android.ecstore.ui.StoRecyclerView;

public final class StoDsSnapupLayoutBinding implements ViewBinding {
  /**
   * Kept private; callers reach it only through getRoot, which returns it typed as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CountdownTimerView snapupCountdownTimer;

  @NonNull
  public final StoRecyclerView snapupRecyclerView;

  @NonNull
  public final TextView snapupSubtitle;

  @NonNull
  public final TextView snapupTitle;

  private StoDsSnapupLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull CountdownTimerView snapupCountdownTimer, @NonNull StoRecyclerView snapupRecyclerView,
      @NonNull TextView snapupSubtitle, @NonNull TextView snapupTitle) {
    this.rootView = rootView;
    this.snapupCountdownTimer = snapupCountdownTimer;
    this.snapupRecyclerView = snapupRecyclerView;
    this.snapupSubtitle = snapupSubtitle;
    this.snapupTitle = snapupTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoDsSnapupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attach; the root gets no layout params from a parent
    // and is not placed in any hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoDsSnapupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and then calling addView keeps bind working on the layout's own root rather
    // than on parent; a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.sto_ds_snapup_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoDsSnapupLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.snapup_countdown_timer;
      CountdownTimerView snapupCountdownTimer = rootView.findViewById(id);
      if (snapupCountdownTimer == null) {
        break missingId;
      }

      id = R.id.snapup_recycler_view;
      StoRecyclerView snapupRecyclerView = rootView.findViewById(id);
      if (snapupRecyclerView == null) {
        break missingId;
      }

      id = R.id.snapup_subtitle;
      TextView snapupSubtitle = rootView.findViewById(id);
      if (snapupSubtitle == null) {
        break missingId;
      }

      id = R.id.snapup_title;
      TextView snapupTitle = rootView.findViewById(id);
      if (snapupTitle == null) {
        break missingId;
      }

      return new StoDsSnapupLayoutBinding((LinearLayout) rootView, snapupCountdownTimer,
          snapupRecyclerView, snapupSubtitle, snapupTitle);
    }
    // Order decides the message: if both the timer and the title are missing, it names
    // snapup_countdown_timer because that lookup runs first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
