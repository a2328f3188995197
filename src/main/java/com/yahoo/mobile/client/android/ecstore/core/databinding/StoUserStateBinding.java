/*
 * Holds a LinearLayout root and its two required text views, content and title. inflate builds the
 * tree and delegates to bind. bind finds the content view, then the title view, and only then
 * casts the root and calls the private constructor. A missing child aborts with a
 * NullPointerException naming the first id not found.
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

public final class StoUserStateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView contentTextview;

  @NonNull
  public final TextView titleTextview;

  private StoUserStateBinding(@NonNull LinearLayout rootView, @NonNull TextView contentTextview,
      @NonNull TextView titleTextview) {
    this.rootView = rootView;
    this.contentTextview = contentTextview;
    this.titleTextview = titleTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoUserStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoUserStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the root layout params from parent while leaving
    // attachment to addView. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.sto_user_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoUserStateBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // The content view is looked up first: if both text views are absent, the message names
      // content_textview.
      TextView contentTextview = rootView.findViewById(R.id.content_textview);
      if (contentTextview == null) {
        id = R.id.content_textview;
        break missingId;
      }

      // findViewById also matches the root itself. If the root carried this id, the root would be
      // bound as the title.
      TextView titleTextview = rootView.findViewById(R.id.title_textview);
      if (titleTextview == null) {
        id = R.id.title_textview;
        break missingId;
      }

      // The root cast comes last. A root that is not a LinearLayout throws ClassCastException only
      // after both children were found.
      return new StoUserStateBinding((LinearLayout) rootView, contentTextview, titleTextview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
