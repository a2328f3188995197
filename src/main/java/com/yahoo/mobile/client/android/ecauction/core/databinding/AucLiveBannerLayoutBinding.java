/*
 * Binds the auc_live_banner_layout views into a holder rooted at a ConstraintLayout: an image, a
 * container for socket-message topic and content texts, and a CMS text. The inflate overloads
 * funnel into bind. bind resolves the five children in a fixed order and throws on the first
 * absent one, so every public field is non-null once construction returns.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView;
import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucLiveBannerLayoutBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot; bind sets it by casting the given root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final UriImageView ivImage;

  @NonNull
  public final LinearLayout llSocketMsg;

  @NonNull
  public final TextView tvCmsText;

  /**
   * Filled from R.id.tv_socket_msg_cotent, so renaming that ID in the layout requires changing the
   * lookup in bind as well.
   */
  @NonNull
  public final TextView tvSocketMsgCotent;

  @NonNull
  public final TextView tvSocketMsgTopic;

  private AucLiveBannerLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull UriImageView ivImage, @NonNull LinearLayout llSocketMsg,
      @NonNull TextView tvCmsText, @NonNull TextView tvSocketMsgCotent,
      @NonNull TextView tvSocketMsgTopic) {
    this.rootView = rootView;
    this.ivImage = ivImage;
    this.llSocketMsg = llSocketMsg;
    this.tvCmsText = tvCmsText;
    this.tvSocketMsgCotent = tvSocketMsgCotent;
    this.tvSocketMsgTopic = tvSocketMsgTopic;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucLiveBannerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached banner whose root layout_ attributes are ignored because no parent is
    // given.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucLiveBannerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching happens separately, so root is the banner
    // itself and not the parent.
    View root = inflater.inflate(R.layout.auc_live_banner_layout, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucLiveBannerLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    // The lookup order decides which ID is reported when several are missing. If both
    // ll_socket_msg and tv_cms_text are absent, only ll_socket_msg is named.
    missingId: {
      id = R.id.iv_image;
      UriImageView ivImage = rootView.findViewById(id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.ll_socket_msg;
      LinearLayout llSocketMsg = rootView.findViewById(id);
      if (llSocketMsg == null) {
        break missingId;
      }

      id = R.id.tv_cms_text;
      TextView tvCmsText = rootView.findViewById(id);
      if (tvCmsText == null) {
        break missingId;
      }

      id = R.id.tv_socket_msg_cotent;
      TextView tvSocketMsgCotent = rootView.findViewById(id);
      if (tvSocketMsgCotent == null) {
        break missingId;
      }

      id = R.id.tv_socket_msg_topic;
      TextView tvSocketMsgTopic = rootView.findViewById(id);
      if (tvSocketMsgTopic == null) {
        break missingId;
      }

      // The cast runs after all lookups succeed, so a non-ConstraintLayout root throws
      // ClassCastException instead.
      return new AucLiveBannerLayoutBinding((ConstraintLayout) rootView, ivImage, llSocketMsg,
          tvCmsText, tvSocketMsgCotent, tvSocketMsgTopic);
    }
    // Reached only through a break, with id set to the first ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
