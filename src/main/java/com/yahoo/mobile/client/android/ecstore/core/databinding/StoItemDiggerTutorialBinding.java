/*
 * Binds the digger tutorial layout. inflate builds the view tree and passes its root to bind. bind
 * finds the close button, the image and the card by id, in that order, and passes them with the
 * root cast to FrameLayout to the private constructor. The first missing view ends bind with a
 * NullPointerException naming its id, so no binding is returned with a null field.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

public final class StoItemDiggerTutorialBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton btnCloseTopicTutorial;

  @NonNull
  public final ECSuperImageView topicTutorialImage;

  /**
   * The card is a child found by id, not the root. The root is the FrameLayout that getRoot
   * returns.
   */
  @NonNull
  public final CardView tutorialCard;

  private StoItemDiggerTutorialBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton btnCloseTopicTutorial, @NonNull ECSuperImageView topicTutorialImage,
      @NonNull CardView tutorialCard) {
    this.rootView = rootView;
    this.btnCloseTopicTutorial = btnCloseTopicTutorial;
    this.topicTutorialImage = topicTutorialImage;
    this.tutorialCard = tutorialCard;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemDiggerTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemDiggerTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only for layout params. Attaching happens below and, when requested,
    // requires a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.sto_item_digger_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemDiggerTutorialBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // Because the lookups run in this order, a layout missing both the button and the card reports
    // btn_close_topic_tutorial.
    missingId: {
      id = R.id.btn_close_topic_tutorial;
      ImageButton btnCloseTopicTutorial = rootView.findViewById(id);
      if (btnCloseTopicTutorial == null) {
        break missingId;
      }

      id = R.id.topic_tutorial_image;
      ECSuperImageView topicTutorialImage = rootView.findViewById(id);
      if (topicTutorialImage == null) {
        break missingId;
      }

      id = R.id.tutorial_card;
      CardView tutorialCard = rootView.findViewById(id);
      if (tutorialCard == null) {
        break missingId;
      }

      // The FrameLayout cast throws ClassCastException for any other root type, even when all
      // three children were found.
      return new StoItemDiggerTutorialBinding((FrameLayout) rootView, btnCloseTopicTutorial,
          topicTutorialImage, tutorialCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
