/*
 * Binds one control-panel button layout: a ConstraintLayout root holding a Space, an ImageView, a
 * TextView and a Guideline. inflate loads the layout and always routes through bind. bind looks up
 * the four children in a fixed order. It returns a binding holding all of them, or throws a
 * NullPointerException naming the first absent id. Because lookups and null checks happen once
 * here, holders of the binding can use its fields without further checks.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpListitemMyaccountControlPanelButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Space and Guideline draw nothing, yet bind still requires both, so removing either from the
   * layout makes bind throw.
   */
  @NonNull
  public final Space bubbleAnchor;

  @NonNull
  public final ImageView myaccountControlPanelBubble;

  @NonNull
  public final TextView myaccountControlPanelText;

  @NonNull
  public final Guideline verticalMiddleLine;

  /**
   * Private; only bind constructs it, after checking all four views.
   */
  private ShpListitemMyaccountControlPanelButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull Space bubbleAnchor, @NonNull ImageView myaccountControlPanelBubble,
      @NonNull TextView myaccountControlPanelText, @NonNull Guideline verticalMiddleLine) {
    this.rootView = rootView;
    this.bubbleAnchor = bubbleAnchor;
    this.myaccountControlPanelBubble = myaccountControlPanelBubble;
    this.myaccountControlPanelText = myaccountControlPanelText;
    this.verticalMiddleLine = verticalMiddleLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpListitemMyaccountControlPanelButtonBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemMyaccountControlPanelButtonBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the ConstraintLayout root. The manual addView below then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.shp_listitem_myaccount_control_panel_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpListitemMyaccountControlPanelButtonBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view to report it.
    int id;
    // A break skips the return below and lands after the block, so reaching the error code always
    // means some lookup came back null.
    missingId: {
      id = R.id.bubble_anchor;
      Space bubbleAnchor = rootView.findViewById(id);
      if (bubbleAnchor == null) {
        break missingId;
      }

      id = R.id.myaccount_control_panel_bubble;
      ImageView myaccountControlPanelBubble = rootView.findViewById(id);
      if (myaccountControlPanelBubble == null) {
        break missingId;
      }

      id = R.id.myaccount_control_panel_text;
      TextView myaccountControlPanelText = rootView.findViewById(id);
      if (myaccountControlPanelText == null) {
        break missingId;
      }

      id = R.id.vertical_middle_line;
      Guideline verticalMiddleLine = rootView.findViewById(id);
      if (verticalMiddleLine == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root, or ClassCastException is thrown.
      return new ShpListitemMyaccountControlPanelButtonBinding((ConstraintLayout) rootView,
          bubbleAnchor, myaccountControlPanelBubble, myaccountControlPanelText, verticalMiddleLine);
    }
    // For example, a layout lacking the bubble ImageView passes the first check and breaks out at
    // the second. The message then names myaccount_control_panel_bubble.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
