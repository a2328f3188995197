/*
 * Binds the next-ratable-store layout, inflated directly into a parent the caller provides.
 * inflate appends the layout to that parent and binds the parent itself, so getRoot() is the
 * parent. bind finds the skip button, the card, the rating label and the title, subtitle and
 * user-id text views, throwing a NullPointerException that names the first id it cannot find.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;

public final class StoNextRatableStoreBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout btnRatingNextTime;

  @NonNull
  public final CardView nextRatableStoreCardView;

  @NonNull
  public final FrameLayout ratingLabel;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView userId;

  private StoNextRatableStoreBinding(@NonNull View rootView,
      @NonNull FrameLayout btnRatingNextTime, @NonNull CardView nextRatableStoreCardView,
      @NonNull FrameLayout ratingLabel, @NonNull TextView subTitle, @NonNull TextView title,
      @NonNull TextView userId) {
    this.rootView = rootView;
    this.btnRatingNextTime = btnRatingNextTime;
    this.nextRatableStoreCardView = nextRatableStoreCardView;
    this.ratingLabel = ratingLabel;
    this.subTitle = subTitle;
    this.title = title;
    this.userId = userId;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static StoNextRatableStoreBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Null is rejected explicitly because the annotation gives no run-time check; without a parent
    // there would be nothing to attach the views to or bind against.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the inflated content to parent; the return value is not kept, since the parent is
    // what gets bound.
    inflater.inflate(R.layout.sto_next_ratable_store, parent);
    return bind(parent);
  }

  @NonNull
  public static StoNextRatableStoreBinding bind(@NonNull View rootView) {
    // On the first missing child, leave the block and report its resource name.
    int id;
    // Checks run button, card view, rating label, subtitle, title, then user id; the first null
    // leaves the block with id still set to that view's id.
    missingId: {
      id = R.id.btn_rating_next_time;
      FrameLayout btnRatingNextTime = rootView.findViewById(id);
      if (btnRatingNextTime == null) {
        break missingId;
      }

      id = R.id.next_ratable_store_card_view;
      CardView nextRatableStoreCardView = rootView.findViewById(id);
      if (nextRatableStoreCardView == null) {
        break missingId;
      }

      id = R.id.rating_label;
      FrameLayout ratingLabel = rootView.findViewById(id);
      if (ratingLabel == null) {
        break missingId;
      }

      id = R.id.sub_title;
      TextView subTitle = rootView.findViewById(id);
      if (subTitle == null) {
        break missingId;
      }

      // findViewById returns the first match it meets in the tree under rootView, and that tree
      // can include views that were in parent before this layout was added.
      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.user_id;
      TextView userId = rootView.findViewById(id);
      if (userId == null) {
        break missingId;
      }

      return new StoNextRatableStoreBinding(rootView, btnRatingNextTime, nextRatableStoreCardView,
          ratingLabel, subTitle, title, userId);
    }
    // For example, if only the user-id view is absent, id is R.id.user_id and the message ends
    // with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
