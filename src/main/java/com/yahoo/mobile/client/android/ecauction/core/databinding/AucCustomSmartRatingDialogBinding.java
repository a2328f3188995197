/*
 * Holds typed references to the four TextViews of a layout whose root is a LinearLayout. inflate
 * builds the view tree from the layout resource and hands its root to bind, which resolves each
 * child by id under that root. Lookups run in a fixed order with smart_rating_title last, so when
 * several views are absent the exception names the first missing one in that order. For example,
 * with both smart_rating_go_rating and smart_rating_title missing, it reports
 * smart_rating_go_rating.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucCustomSmartRatingDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView smartRatingGoComment;

  @NonNull
  public final TextView smartRatingGoRating;

  @NonNull
  public final TextView smartRatingNextTime;

  @NonNull
  public final TextView smartRatingTitle;

  private AucCustomSmartRatingDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView smartRatingGoComment, @NonNull TextView smartRatingGoRating,
      @NonNull TextView smartRatingNextTime, @NonNull TextView smartRatingTitle) {
    this.rootView = rootView;
    this.smartRatingGoComment = smartRatingGoComment;
    this.smartRatingGoRating = smartRatingGoRating;
    this.smartRatingNextTime = smartRatingNextTime;
    this.smartRatingTitle = smartRatingTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucCustomSmartRatingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucCustomSmartRatingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attaching is requested; the parent only shapes
    // the root's layout params, and addView attaches it afterwards.
    View root = inflater.inflate(R.layout.auc_custom_smart_rating_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucCustomSmartRatingDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported.
    int id;
    missingId: {
      // Each id is stored in the shared variable before its lookup so that, on a break, the throw
      // below names exactly the view that was not found.
      id = R.id.smart_rating_go_comment;
      TextView smartRatingGoComment = rootView.findViewById(id);
      if (smartRatingGoComment == null) {
        break missingId;
      }

      id = R.id.smart_rating_go_rating;
      TextView smartRatingGoRating = rootView.findViewById(id);
      if (smartRatingGoRating == null) {
        break missingId;
      }

      id = R.id.smart_rating_next_time;
      TextView smartRatingNextTime = rootView.findViewById(id);
      if (smartRatingNextTime == null) {
        break missingId;
      }

      id = R.id.smart_rating_title;
      TextView smartRatingTitle = rootView.findViewById(id);
      if (smartRatingTitle == null) {
        break missingId;
      }

      return new AucCustomSmartRatingDialogBinding((LinearLayout) rootView, smartRatingGoComment,
          smartRatingGoRating, smartRatingNextTime, smartRatingTitle);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
