/*
 * Holds direct references to the views of the auc_landing_page_trending_hot_keywords_item layout,
 * so callers can reach them without repeated lookups. Either inflate overload creates the layout
 * and hands its root to bind. bind can also take a view inflated elsewhere; it looks up the five
 * child views by id and wraps them, with the root, in a new instance. Every field is final and set
 * once in the private constructor, so an instance always carries all five views or is never
 * created.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucLandingPageTrendingHotKeywordsItemBinding implements ViewBinding {
  /**
   * Returned by getRoot; each child field comes from a search under this view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView tvBloodyHotIcon;

  @NonNull
  public final TextView tvKeyword;

  @NonNull
  public final TextView tvPosition;

  private AucLandingPageTrendingHotKeywordsItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider, @NonNull Guideline guideline, @NonNull TextView tvBloodyHotIcon,
      @NonNull TextView tvKeyword, @NonNull TextView tvPosition) {
    this.rootView = rootView;
    this.divider = divider;
    this.guideline = guideline;
    this.tvBloodyHotIcon = tvBloodyHotIcon;
    this.tvKeyword = tvKeyword;
    this.tvPosition = tvPosition;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucLandingPageTrendingHotKeywordsItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build the root's layout params from, so the
    // root's own layout_ attributes are dropped until it is put in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucLandingPageTrendingHotKeywordsItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout params are resolved against it. Attaching is always left
    // false here and done below, so the inflated root, not the parent, is what gets bound.
    // attachToParent true needs a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.auc_landing_page_trending_hot_keywords_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucLandingPageTrendingHotKeywordsItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Each step sets id before searching, so on a break id still names the view that was not
    // found. A successful run leaves through the return inside the block and never reaches the
    // throw.
    missingId: {
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.tv_bloody_hot_icon;
      TextView tvBloodyHotIcon = rootView.findViewById(id);
      if (tvBloodyHotIcon == null) {
        break missingId;
      }

      id = R.id.tv_keyword;
      TextView tvKeyword = rootView.findViewById(id);
      if (tvKeyword == null) {
        break missingId;
      }

      id = R.id.tv_position;
      TextView tvPosition = rootView.findViewById(id);
      if (tvPosition == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails at this cast with ClassCastException, not with
      // the missing-view error.
      return new AucLandingPageTrendingHotKeywordsItemBinding((ConstraintLayout) rootView, divider,
          guideline, tvBloodyHotIcon, tvKeyword, tvPosition);
    }
    // Example: if divider and guideline are found but tv_bloody_hot_icon is not, id still holds
    // R.id.tv_bloody_hot_icon, and the message ends with that resource's full package:type/entry
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
