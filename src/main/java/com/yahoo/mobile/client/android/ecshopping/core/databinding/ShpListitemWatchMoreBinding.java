/*
 * Binds the watch-more list row: a root FrameLayout holding a single TextView, watchAll. Both
 * inflate overloads end in bind, which finds that view once by id.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpListitemWatchMoreBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView watchAll;

  private ShpListitemWatchMoreBinding(@NonNull FrameLayout rootView, @NonNull TextView watchAll) {
    this.rootView = rootView;
    this.watchAll = watchAll;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpListitemWatchMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemWatchMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; with attachToParent true it must be non-null
    // for the addView call.
    View root = inflater.inflate(R.layout.shp_listitem_watch_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpListitemWatchMoreBinding bind(@NonNull View rootView) {
    // With one required child there is no labeled block: a missing watch_all throws at once, with
    // its resource name in the message.
    int id = R.id.watch_all;
    TextView watchAll = rootView.findViewById(id);
    if (watchAll == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new ShpListitemWatchMoreBinding((FrameLayout) rootView, watchAll);
  }
}
