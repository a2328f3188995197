/*
 * Binds a store question row with a LinearLayout root. inflate creates the row and hands it to
 * bind. bind resolves three required text views, for time, body and title, and stops at the first
 * missing one. The answer row also uses the create_time id, so in each layout that id is looked up
 * only under that layout's own root.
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

public final class ShpItemStoreQuestionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView createTime;

  @NonNull
  public final TextView questionContent;

  @NonNull
  public final TextView questionTitle;

  private ShpItemStoreQuestionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView createTime, @NonNull TextView questionContent,
      @NonNull TextView questionTitle) {
    this.rootView = rootView;
    this.createTime = createTime;
    this.questionContent = questionContent;
    this.questionTitle = questionTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpItemStoreQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the XML root's layout_ attributes are not applied and the row is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpItemStoreQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies LayoutParams, and attaching is a separate step. A null parent with
    // attachToParent true cannot be attached.
    View root = inflater.inflate(R.layout.shp_item_store_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpItemStoreQuestionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Checks run create_time, question_content, question_title. If only the title is missing, id
    // is R.id.question_title at the break.
    missingId: {
      id = R.id.create_time;
      TextView createTime = rootView.findViewById(id);
      if (createTime == null) {
        break missingId;
      }

      id = R.id.question_content;
      TextView questionContent = rootView.findViewById(id);
      if (questionContent == null) {
        break missingId;
      }

      id = R.id.question_title;
      TextView questionTitle = rootView.findViewById(id);
      if (questionTitle == null) {
        break missingId;
      }

      // The row's root must be a LinearLayout, or this cast throws ClassCastException.
      return new ShpItemStoreQuestionBinding((LinearLayout) rootView, createTime, questionContent,
          questionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
