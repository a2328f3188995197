/*
 * Binds the promotion card layout, which is inflated directly into a caller's parent so that the
 * parent serves as the root view. bind resolves eight required children: text views for action,
 * content, duration and title, a DashLineView with a Space anchor, an AngledLabelView ribbon and a
 * FlexboxLayout of tags. Each public field is set once in the private constructor, so callers
 * reach the card's views only through a binding returned by bind or inflate.
 */
package com.yahoo.mobile.client.android.libs.ecmix.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.yahoo.mobile.client.android.libs.ecmix.base.R;
import com.yahoo.mobile.client.android.libs.ecmix.ui.AngledLabelView;
import com.yahoo.mobile.client.android.libs.ecmix.ui.DashLineView;

import java.util.Objects;

public final class EcsuperViewPromotionCardBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView action;

  @NonNull
  public final TextView content;

  @NonNull
  public final DashLineView dashLine;

  @NonNull
  public final Space dashLineAnchor;

  @NonNull
  public final TextView duration;

  @NonNull
  public final AngledLabelView ribbon;

  @NonNull
  public final FlexboxLayout tags;

  @NonNull
  public final TextView title;

  private EcsuperViewPromotionCardBinding(@NonNull View rootView, @NonNull TextView action,
      @NonNull TextView content, @NonNull DashLineView dashLine, @NonNull Space dashLineAnchor,
      @NonNull TextView duration, @NonNull AngledLabelView ribbon, @NonNull FlexboxLayout tags,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.action = action;
    this.content = content;
    this.dashLine = dashLine;
    this.dashLineAnchor = dashLineAnchor;
    this.duration = duration;
    this.ribbon = ribbon;
    this.tags = tags;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static EcsuperViewPromotionCardBinding bind(@NonNull View view) {
    int id;
    // Lookups run in field order and stop at the first null. If both dash_line and tags are
    // absent, only dash_line is reported and the remaining IDs are never looked up.
    missingId: {
      TextView action = view.findViewById(R.id.action);
      if (action == null) {
        id = R.id.action;
        break missingId;
      }
      TextView content = view.findViewById(R.id.content);
      if (content == null) {
        id = R.id.content;
        break missingId;
      }
      DashLineView dashLine = view.findViewById(R.id.dash_line);
      if (dashLine == null) {
        id = R.id.dash_line;
        break missingId;
      }
      Space dashLineAnchor = view.findViewById(R.id.dash_line_anchor);
      if (dashLineAnchor == null) {
        id = R.id.dash_line_anchor;
        break missingId;
      }
      TextView duration = view.findViewById(R.id.duration);
      if (duration == null) {
        id = R.id.duration;
        break missingId;
      }
      AngledLabelView ribbon = view.findViewById(R.id.ribbon);
      if (ribbon == null) {
        id = R.id.ribbon;
        break missingId;
      }
      FlexboxLayout tags = view.findViewById(R.id.tags);
      if (tags == null) {
        id = R.id.tags;
        break missingId;
      }
      TextView title = view.findViewById(R.id.title);
      if (title == null) {
        id = R.id.title;
        break missingId;
      }
      return new EcsuperViewPromotionCardBinding(view, action, content, dashLine, dashLineAnchor,
          duration, ribbon, tags, title);
    }
    // getResourceName turns the numeric ID into its full resource name, so the exception text
    // identifies the missing view by name rather than by number.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static EcsuperViewPromotionCardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent must be non-null because the layout is attached to it and then searched by bind; a
    // null parent fails here with the message parent.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.ecsuper_view_promotion_card, parent);
    return bind(parent);
  }
}
