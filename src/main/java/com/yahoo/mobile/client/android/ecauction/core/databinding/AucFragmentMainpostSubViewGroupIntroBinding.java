package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

/**
 * Binding for the intro section. Its LinearLayout root also serves as productIntroContainer.
 */
public final class AucFragmentMainpostSubViewGroupIntroBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout productIntroContainer;

  @NonNull
  public final TextView productIntroDesc;

  @NonNull
  public final ImageView productIntroIndicator;

  @NonNull
  public final TextView tvIntroTitle;

  private AucFragmentMainpostSubViewGroupIntroBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout productIntroContainer, @NonNull TextView productIntroDesc,
      @NonNull ImageView productIntroIndicator, @NonNull TextView tvIntroTitle) {
    this.rootView = rootView;
    this.productIntroContainer = productIntroContainer;
    this.productIntroDesc = productIntroDesc;
    this.productIntroIndicator = productIntroIndicator;
    this.tvIntroTitle = tvIntroTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentMainpostSubViewGroupIntroBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentMainpostSubViewGroupIntroBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind receives the layout root, not the parent. A true
    // attachToParent with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.auc_fragment_mainpost_sub_view_group_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentMainpostSubViewGroupIntroBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block; its id is reported below.
    int id;
    missingId: {
      // The container is the root, so no id check applies. A root that is not a LinearLayout fails
      // this cast with ClassCastException. productIntroContainer and getRoot() are the same
      // object.
      LinearLayout productIntroContainer = (LinearLayout) rootView;

      id = R.id.product_intro_desc;
      // findViewById also matches the root and any deeper descendant, not only direct children.
      TextView productIntroDesc = rootView.findViewById(id);
      if (productIntroDesc == null) {
        break missingId;
      }

      id = R.id.product_intro_indicator;
      ImageView productIntroIndicator = rootView.findViewById(id);
      if (productIntroIndicator == null) {
        break missingId;
      }

      id = R.id.tv_intro_title;
      TextView tvIntroTitle = rootView.findViewById(id);
      if (tvIntroTitle == null) {
        break missingId;
      }

      return new AucFragmentMainpostSubViewGroupIntroBinding((LinearLayout) rootView,
          productIntroContainer, productIntroDesc, productIntroIndicator, tvIntroTitle);
    }
    // Reports the first missing child in the order desc, indicator, title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
