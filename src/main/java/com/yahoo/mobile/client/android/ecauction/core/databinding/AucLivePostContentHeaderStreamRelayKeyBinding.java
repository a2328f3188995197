/*
 * Binds the auc_live_post_content_header_stream_relay_key layout, whose root must be a
 * ConstraintLayout, to one EditText and two TextViews. inflate builds the tree and defers to bind,
 * which checks the three children in turn. If any lookup returns null, bind throws and names the
 * first missing one.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucLivePostContentHeaderStreamRelayKeyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etStreamRelayKeyContent;

  @NonNull
  public final TextView tvStreamRelayKeyTitle;

  @NonNull
  public final TextView tvStreamRelayKeyTutorial;

  private AucLivePostContentHeaderStreamRelayKeyBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etStreamRelayKeyContent, @NonNull TextView tvStreamRelayKeyTitle,
      @NonNull TextView tvStreamRelayKeyTutorial) {
    this.rootView = rootView;
    this.etStreamRelayKeyContent = etStreamRelayKeyContent;
    this.tvStreamRelayKeyTitle = tvStreamRelayKeyTitle;
    this.tvStreamRelayKeyTutorial = tvStreamRelayKeyTutorial;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucLivePostContentHeaderStreamRelayKeyBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucLivePostContentHeaderStreamRelayKeyBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by the next lines rather than by the inflater. With attachToRoot true the
    // inflater would return the parent, so leaving it false keeps root as the layout's own root
    // every time.
    View root = inflater.inflate(R.layout.auc_live_post_content_header_stream_relay_key, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent makes this call throw NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucLivePostContentHeaderStreamRelayKeyBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up; its value at a break identifies the absent view for
    // the message below.
    int id;
    missingId: {
      id = R.id.et_stream_relay_key_content;
      EditText etStreamRelayKeyContent = rootView.findViewById(id);
      if (etStreamRelayKeyContent == null) {
        break missingId;
      }
      id = R.id.tv_stream_relay_key_title;
      TextView tvStreamRelayKeyTitle = rootView.findViewById(id);
      if (tvStreamRelayKeyTitle == null) {
        break missingId;
      }
      id = R.id.tv_stream_relay_key_tutorial;
      TextView tvStreamRelayKeyTutorial = rootView.findViewById(id);
      if (tvStreamRelayKeyTutorial == null) {
        break missingId;
      }

      // The root is cast only after all three lookups succeed, so a root of the wrong type shows
      // up as ClassCastException rather than as a missing-view error.
      return new AucLivePostContentHeaderStreamRelayKeyBinding((ConstraintLayout) rootView,
          etStreamRelayKeyContent, tvStreamRelayKeyTitle, tvStreamRelayKeyTutorial);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException for a layout that lacks a required ID, for example one in
    // which tv_stream_relay_key_tutorial was renamed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
