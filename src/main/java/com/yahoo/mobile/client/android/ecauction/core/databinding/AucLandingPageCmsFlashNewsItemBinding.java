/*
 * Binds the auc_landing_page_cms_flash_news_item layout, a LinearLayout root holding a
 * UriImageView and a TextView, to public final fields. inflate creates the tree, attaches it only
 * when asked, and calls bind. bind looks up the icon first, then the news text. If either is
 * absent it throws a NullPointerException with that id's resource name, so a binding always holds
 * both views.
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

import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView;
import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucLandingPageCmsFlashNewsItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final UriImageView ivLandingPageCmsFlashNewsItemIcon;

  @NonNull
  public final TextView tvLandingPageCmsFlashNewsItemNews;

  private AucLandingPageCmsFlashNewsItemBinding(@NonNull LinearLayout rootView,
      @NonNull UriImageView ivLandingPageCmsFlashNewsItemIcon,
      @NonNull TextView tvLandingPageCmsFlashNewsItemNews) {
    this.rootView = rootView;
    this.ivLandingPageCmsFlashNewsItemIcon = ivLandingPageCmsFlashNewsItemIcon;
    this.tvLandingPageCmsFlashNewsItemNews = tvLandingPageCmsFlashNewsItemNews;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucLandingPageCmsFlashNewsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucLandingPageCmsFlashNewsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching means root is the item view itself, and parent only provides its
    // layout parameters.
    View root = inflater.inflate(R.layout.auc_landing_page_cms_flash_news_item, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucLandingPageCmsFlashNewsItemBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.iv_landing_page_cms_flash_news_item_icon;
      UriImageView ivLandingPageCmsFlashNewsItemIcon = rootView.findViewById(id);
      if (ivLandingPageCmsFlashNewsItemIcon == null) {
        break missingId;
      }

      id = R.id.tv_landing_page_cms_flash_news_item_news;
      TextView tvLandingPageCmsFlashNewsItemNews = rootView.findViewById(id);
      if (tvLandingPageCmsFlashNewsItemNews == null) {
        break missingId;
      }

      // This cast requires a LinearLayout root element; otherwise it throws ClassCastException
      // after both lookups have passed.
      return new AucLandingPageCmsFlashNewsItemBinding((LinearLayout) rootView,
          ivLandingPageCmsFlashNewsItemIcon, tvLandingPageCmsFlashNewsItemNews);
    }
    // If the icon is missing, the search stops there and the message names
    // iv_landing_page_cms_flash_news_item_icon even when the text view is also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
