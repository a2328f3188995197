/*
 * Binds the auc_live_carousel_text_layout views into a holder rooted at a LinearLayout: an image
 * button and an endless marquee text view. Both inflate overloads end in bind. bind resolves the
 * two children or throws naming the missing one, so both public fields are non-null after
 * construction.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.ui.EndlessMarqueeTextView;

public final class AucLiveCarouselTextLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton accessBtn;

  @NonNull
  public final EndlessMarqueeTextView contentTv;

  private AucLiveCarouselTextLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton accessBtn, @NonNull EndlessMarqueeTextView contentTv) {
    this.rootView = rootView;
    this.accessBtn = accessBtn;
    this.contentTv = contentTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucLiveCarouselTextLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes are ignored and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucLiveCarouselTextLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params here; attaching is done below so that root
    // remains the LinearLayout.
    View root = inflater.inflate(R.layout.auc_live_carousel_text_layout, parent, false);
    // addView dereferences parent, so a parent is required whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucLiveCarouselTextLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    // If access_btn is missing, content_tv is never looked up, and id is R.id.access_btn at the
    // throw.
    missingId: {
      id = R.id.access_btn;
      ImageButton accessBtn = rootView.findViewById(id);
      if (accessBtn == null) {
        break missingId;
      }

      id = R.id.content_tv;
      EndlessMarqueeTextView contentTv = rootView.findViewById(id);
      if (contentTv == null) {
        break missingId;
      }

      // The LinearLayout cast comes after both lookups, so a wrong root type surfaces as
      // ClassCastException.
      return new AucLiveCarouselTextLayoutBinding((LinearLayout) rootView, accessBtn, contentTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
