/*
 * Holds the views of a vote bar layout: a LinearLayout root with a CountBar and two text views,
 * all required. inflate builds the tree and passes it to bind. bind looks the children up in the
 * order count bar, count text, star count text, then casts the root and calls the private
 * constructor. If any lookup returns null, no binding is built and a NullPointerException names
 * that id.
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
import com.yahoo.mobile.client.android.ecstore.ui.CountBar;

public final class StoViewVoteBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as the custom CountBar class. A view under count_bar that is not a CountBar makes bind
   * throw ClassCastException rather than the missing-id exception.
   */
  @NonNull
  public final CountBar countBar;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView starCountText;

  private StoViewVoteBarBinding(@NonNull LinearLayout rootView, @NonNull CountBar countBar,
      @NonNull TextView countText, @NonNull TextView starCountText) {
    this.rootView = rootView;
    this.countBar = countBar;
    this.countText = countText;
    this.starCountText = starCountText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoViewVoteBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoViewVoteBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, or addView throws below.
    View root = inflater.inflate(R.layout.sto_view_vote_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoViewVoteBarBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // Checked first of the three. For example, with count_bar present but both text views
      // missing, the message names count_text, the second lookup.
      CountBar countBar = rootView.findViewById(R.id.count_bar);
      if (countBar == null) {
        id = R.id.count_bar;
        break missingId;
      }

      TextView countText = rootView.findViewById(R.id.count_text);
      if (countText == null) {
        id = R.id.count_text;
        break missingId;
      }

      // Last lookup, so the message can name star_count_text only when count_bar and count_text
      // were both found.
      TextView starCountText = rootView.findViewById(R.id.star_count_text);
      if (starCountText == null) {
        id = R.id.star_count_text;
        break missingId;
      }

      // The root is cast only after all three children were found, so a root of the wrong class
      // surfaces as ClassCastException at this point.
      return new StoViewVoteBarBinding((LinearLayout) rootView, countBar, countText, starCountText);
    }
    // id is assigned just before each break, so it always holds the id of the lookup that returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
