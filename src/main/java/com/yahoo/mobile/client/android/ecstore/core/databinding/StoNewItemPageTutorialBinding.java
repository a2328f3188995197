/*
 * Binds the new-item-page tutorial card: a CardView root with an OK button frame, a description,
 * an image and a title. Callers inflate it, optionally attached to a parent, and get back a
 * binding whose four child fields are all non-null, because bind throws on the first child it
 * cannot find.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;

public final class StoNewItemPageTutorialBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final FrameLayout tutorialBtnOk;

  @NonNull
  public final TextView tutorialDesc;

  @NonNull
  public final ImageView tutorialImage;

  @NonNull
  public final TextView tutorialTitle;

  private StoNewItemPageTutorialBinding(@NonNull CardView rootView,
      @NonNull FrameLayout tutorialBtnOk, @NonNull TextView tutorialDesc,
      @NonNull ImageView tutorialImage, @NonNull TextView tutorialTitle) {
    this.rootView = rootView;
    this.tutorialBtnOk = tutorialBtnOk;
    this.tutorialDesc = tutorialDesc;
    this.tutorialImage = tutorialImage;
    this.tutorialTitle = tutorialTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static StoNewItemPageTutorialBinding bind(@NonNull View rootView) {
    // On the first missing child, leave the block and report its resource name.
    int id;
    // Children are checked in the order button, description, image, title; id is updated before
    // each lookup so the failure path below reports the view that was missing.
    missingId: {
      id = R.id.tutorial_btn_ok;
      FrameLayout tutorialBtnOk = rootView.findViewById(id);
      if (tutorialBtnOk == null) {
        break missingId;
      }

      id = R.id.tutorial_desc;
      TextView tutorialDesc = rootView.findViewById(id);
      if (tutorialDesc == null) {
        break missingId;
      }

      id = R.id.tutorial_image;
      ImageView tutorialImage = rootView.findViewById(id);
      if (tutorialImage == null) {
        break missingId;
      }

      id = R.id.tutorial_title;
      TextView tutorialTitle = rootView.findViewById(id);
      if (tutorialTitle == null) {
        break missingId;
      }

      // Only here is the root cast to CardView; a different root type fails with
      // ClassCastException even though all children were found.
      return new StoNewItemPageTutorialBinding((CardView) rootView, tutorialBtnOk, tutorialDesc,
          tutorialImage, tutorialTitle);
    }
    // For example, with only the image absent, id equals R.id.tutorial_image and the exception
    // message ends in that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static StoNewItemPageTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the view stays detached and is inflated without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoNewItemPageTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sto_new_item_page_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
