/*
 * Binds the snap-up selling progress layout to typed fields: a StoHorizontalProgressBar and the
 * text shown with it, under a FrameLayout root. inflate creates the layout and passes the root to
 * bind. bind resolves both children by id in order and either builds the binding or throws
 * NullPointerException naming the missing id.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.StoHorizontalProgressBar;

public final class StoSnapupSellingProgressBarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final StoHorizontalProgressBar snapupItemSellProgress;

  @NonNull
  public final TextView snapupItemSellProgressText;

  private StoSnapupSellingProgressBarBinding(@NonNull FrameLayout rootView,
      @NonNull StoHorizontalProgressBar snapupItemSellProgress,
      @NonNull TextView snapupItemSellProgressText) {
    this.rootView = rootView;
    this.snapupItemSellProgress = snapupItemSellProgress;
    this.snapupItemSellProgressText = snapupItemSellProgressText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoSnapupSellingProgressBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoSnapupSellingProgressBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; parent only supplies layout params. A true attachToParent with
    // a null parent fails at addView.
    View root = inflater.inflate(R.layout.sto_snapup_selling_progress_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoSnapupSellingProgressBarBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the first missing view.
    int id;
    // The bar is looked up before its text. If both are absent, the exception names
    // snapup_item_sell_progress.
    missingId: {
      id = R.id.snapup_item_sell_progress;
      // The view with this id must be a StoHorizontalProgressBar. Another class throws
      // ClassCastException on this assignment rather than reaching the missing-view path.
      StoHorizontalProgressBar snapupItemSellProgress = rootView.findViewById(id);
      if (snapupItemSellProgress == null) {
        break missingId;
      }

      id = R.id.snapup_item_sell_progress_text;
      TextView snapupItemSellProgressText = rootView.findViewById(id);
      if (snapupItemSellProgressText == null) {
        break missingId;
      }

      // The given root must be a FrameLayout for this cast to succeed.
      return new StoSnapupSellingProgressBarBinding((FrameLayout) rootView,
          snapupItemSellProgress, snapupItemSellProgressText);
    }
    // The resource name of the failed id makes the message readable instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
