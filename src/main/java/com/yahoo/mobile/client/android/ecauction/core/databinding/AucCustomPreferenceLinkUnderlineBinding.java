/*
 * Wraps a layout whose root is a LinearLayout holding a title, a summary and a widget frame, all
 * found under the platform's android.R.id values rather than this module's R ids. Callers either
 * inflate the layout through one of the two inflate methods, which both end in bind, or pass an
 * already inflated view straight to bind. bind looks up each child once, and the fields are final,
 * so one instance is a fixed set of view references for that one root.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucCustomPreferenceLinkUnderlineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView summary;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout widgetFrame;

  private AucCustomPreferenceLinkUnderlineBinding(@NonNull LinearLayout rootView,
      @NonNull TextView summary, @NonNull TextView title, @NonNull LinearLayout widgetFrame) {
    this.rootView = rootView;
    this.summary = summary;
    this.title = title;
    this.widgetFrame = widgetFrame;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucCustomPreferenceLinkUnderlineBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucCustomPreferenceLinkUnderlineBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params; false keeps the
    // inflater from attaching, and the explicit addView below does that instead.
    View root = inflater.inflate(R.layout.auc_custom_preference_link_underline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucCustomPreferenceLinkUnderlineBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = android.R.id.summary;
      TextView summary = rootView.findViewById(id);
      if (summary == null) {
        break missingId;
      }

      id = android.R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = android.R.id.widget_frame;
      LinearLayout widgetFrame = rootView.findViewById(id);
      if (widgetFrame == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the cast requires the root itself to be a
      // LinearLayout, otherwise a ClassCastException is thrown.
      return new AucCustomPreferenceLinkUnderlineBinding((LinearLayout) rootView, summary, title,
          widgetFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
