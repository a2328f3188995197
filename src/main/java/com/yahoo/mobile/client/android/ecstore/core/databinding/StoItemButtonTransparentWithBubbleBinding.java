/*
 * Binds the transparent button item with a bubble, a LinearLayout root holding a description text
 * and a bubble text. inflate creates the view tree and passes it to bind. bind checks
 * listitem_btn_desc first, then listitem_bubble, and throws NullPointerException with the resource
 * name of the first one absent. An instance always holds all three views.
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

@SuppressWarnings("NullableProblems")
public final class StoItemButtonTransparentWithBubbleBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the view passed to bind, not a child found by id.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView listitemBtnDesc;

  @NonNull
  public final TextView listitemBubble;

  private StoItemButtonTransparentWithBubbleBinding(@NonNull LinearLayout rootView,
      @NonNull TextView listitemBtnDesc, @NonNull TextView listitemBubble) {
    this.rootView = rootView;
    this.listitemBtnDesc = listitemBtnDesc;
    this.listitemBubble = listitemBubble;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemButtonTransparentWithBubbleBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemButtonTransparentWithBubbleBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is consulted only for layout params here. Attaching is done separately below and
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.sto_item_button_transparent_with_bubble, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @SuppressWarnings("nullness")
  public static StoItemButtonTransparentWithBubbleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.listitem_btn_desc;
      TextView listitemBtnDesc = rootView.findViewById(id);
      if (listitemBtnDesc == null) {
        break missingId;
      }

      // Reached only when the description was found, so a layout missing both views reports
      // listitem_btn_desc.
      id = R.id.listitem_bubble;
      TextView listitemBubble = rootView.findViewById(id);
      if (listitemBubble == null) {
        break missingId;
      }

      // Throws ClassCastException if the root view is not a LinearLayout.
      return new StoItemButtonTransparentWithBubbleBinding((LinearLayout) rootView, listitemBtnDesc,
          listitemBubble);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
