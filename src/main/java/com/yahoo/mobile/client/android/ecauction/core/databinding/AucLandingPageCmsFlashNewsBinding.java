/*
 * Binds the auc_landing_page_cms_flash_news layout, a FrameLayout root with one ViewFlipper inside
 * it. The inflate overloads create the tree, attach it to parent on request, and pass it to bind.
 * bind requires vf_news to be present and otherwise throws a NullPointerException naming it.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucLandingPageCmsFlashNewsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ViewFlipper vfNews;

  private AucLandingPageCmsFlashNewsBinding(@NonNull FrameLayout rootView,
      @NonNull ViewFlipper vfNews) {
    this.rootView = rootView;
    this.vfNews = vfNews;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucLandingPageCmsFlashNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucLandingPageCmsFlashNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here. The addView below runs when attachToParent is
    // true and then needs a non-null parent.
    View root = inflater.inflate(R.layout.auc_landing_page_cms_flash_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucLandingPageCmsFlashNewsBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.vf_news;
      ViewFlipper vfNews = rootView.findViewById(id);
      if (vfNews == null) {
        break missingId;
      }

      // The root element must be a FrameLayout for this cast to succeed; otherwise it throws
      // ClassCastException.
      return new AucLandingPageCmsFlashNewsBinding((FrameLayout) rootView, vfNews);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
