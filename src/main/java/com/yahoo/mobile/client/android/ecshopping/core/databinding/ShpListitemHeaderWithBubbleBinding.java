/*
 * Binds the shp_listitem_header_with_bubble layout to its title TextView and watchAll ImageView
 * under a LinearLayout root. inflate builds the tree and calls bind, which resolves both ids in
 * order. It builds the holder once both are found, or throws a NullPointerException naming the
 * first id that is missing.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpListitemHeaderWithBubbleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView watchAll;

  private ShpListitemHeaderWithBubbleBinding(@NonNull LinearLayout rootView,
      @NonNull TextView title, @NonNull ImageView watchAll) {
    this.rootView = rootView;
    this.title = title;
    this.watchAll = watchAll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpListitemHeaderWithBubbleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemHeaderWithBubbleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed regardless, so the layout root itself is returned; parent only shapes its
    // layout params.
    View root = inflater.inflate(R.layout.shp_listitem_header_with_bubble, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpListitemHeaderWithBubbleBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // title is looked up before watch_all, so with both absent the error reports title.
      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.watch_all;
      ImageView watchAll = rootView.findViewById(id);
      if (watchAll == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a LinearLayout.
      return new ShpListitemHeaderWithBubbleBinding((LinearLayout) rootView, title, watchAll);
    }
    // Maps the id of the failed lookup to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
