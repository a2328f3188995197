/*
 * Binds a store answer row with a LinearLayout root. inflate creates the row and passes it to
 * bind. bind requires two text views, the answer body and its time, and fails on the first one it
 * cannot find.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpItemStoreAnswerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView answerContent;

  @NonNull
  public final TextView createTime;

  private ShpItemStoreAnswerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView answerContent, @NonNull TextView createTime) {
    this.rootView = rootView;
    this.answerContent = answerContent;
    this.createTime = createTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpItemStoreAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the row's XML layout_ attributes unresolved and the row unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpItemStoreAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies LayoutParams only. It must be non-null when attachToParent is true, because
    // the row is added to it below.
    View root = inflater.inflate(R.layout.shp_item_store_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpItemStoreAnswerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // answer_content is checked before create_time, so a layout missing both reports
    // answer_content.
    missingId: {
      id = R.id.answer_content;
      TextView answerContent = rootView.findViewById(id);
      if (answerContent == null) {
        break missingId;
      }

      id = R.id.create_time;
      TextView createTime = rootView.findViewById(id);
      if (createTime == null) {
        break missingId;
      }

      // The row's root must be a LinearLayout, or this cast throws ClassCastException.
      return new ShpItemStoreAnswerBinding((LinearLayout) rootView, answerContent, createTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
