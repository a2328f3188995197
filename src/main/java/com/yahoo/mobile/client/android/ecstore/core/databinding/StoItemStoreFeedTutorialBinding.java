/*
 * Wraps the store-feed tutorial card, a CardView root containing a close ImageButton and an
 * ECSuperImageView, and exposes both as fields. inflate creates the tree from the layout and
 * passes it to bind, which finds the close button and then the image by ID. The wrapper is built
 * only when both exist. Otherwise bind throws a NullPointerException whose message is the resource
 * name of the missing ID.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

public final class StoItemStoreFeedTutorialBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageButton btnCloseStoreFeedTutorial;

  @NonNull
  public final ECSuperImageView storeFeedTutorialImage;

  private StoItemStoreFeedTutorialBinding(@NonNull CardView rootView,
      @NonNull ImageButton btnCloseStoreFeedTutorial,
      @NonNull ECSuperImageView storeFeedTutorialImage) {
    this.rootView = rootView;
    this.btnCloseStoreFeedTutorial = btnCloseStoreFeedTutorial;
    this.storeFeedTutorialImage = storeFeedTutorialImage;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemStoreFeedTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the caller can add getRoot to a container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemStoreFeedTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. addView does so only when attachToParent is true, and then
    // parent must be non-null.
    View root = inflater.inflate(R.layout.sto_item_store_feed_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemStoreFeedTutorialBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Checked first, so a layout missing both views reports the close button's ID.
      id = R.id.btn_close_store_feed_tutorial;
      ImageButton btnCloseStoreFeedTutorial = rootView.findViewById(id);
      if (btnCloseStoreFeedTutorial == null) {
        break missingId;
      }

      id = R.id.store_feed_tutorial_image;
      ECSuperImageView storeFeedTutorialImage = rootView.findViewById(id);
      if (storeFeedTutorialImage == null) {
        break missingId;
      }

      // The root has to be a CardView for this cast to succeed.
      return new StoItemStoreFeedTutorialBinding((CardView) rootView, btnCloseStoreFeedTutorial,
          storeFeedTutorialImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
