/*
 * Binds the CMS registration screen: a scrolling root holding a registration layout, a header and
 * a loader from included layouts, three prize images, prize title, detail text, rule text with its
 * title and a registration button. inflate builds the tree and passes it to bind, which checks
 * each child by id in a fixed order and throws at the first one missing, naming its resource. The
 * two includes are wrapped in their own bindings, so their children are reached through
 * layoutCmsRegistrationHeader and loaderCmsRegister rather than as views.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView;
import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.ui.ObservableScrollView;

public final class AucFragmentCmsRegisterBinding implements ViewBinding {
  /**
   * Scroll view at the top of the tree. bind casts the bound root to this type, so binding any
   * other root type fails.
   */
  @NonNull
  private final ObservableScrollView rootView;

  @NonNull
  public final Button btnCmsRegistration;

  /**
   * The three prize images each have their own id, and bind fails if any one of them is missing.
   */
  @NonNull
  public final UriImageView ivCmsRegistrationPrize1;

  @NonNull
  public final UriImageView ivCmsRegistrationPrize2;

  @NonNull
  public final UriImageView ivCmsRegistrationPrize3;

  @NonNull
  public final RelativeLayout layoutCmsRegistration;

  /**
   * Nested binding for the header include, built from the view found under
   * R.id.layout_cms_registration_header.
   */
  @NonNull
  public final AucCmsHeaderBinding layoutCmsRegistrationHeader;

  /**
   * Nested binding for the loader include, whose root is the view under R.id.loader_cms_register.
   */
  @NonNull
  public final AucLoadingDefaultBinding loaderCmsRegister;

  @NonNull
  public final TextView tvCmsRegistrationDetail;

  @NonNull
  public final TextView tvCmsRegistrationPrizeTitle;

  @NonNull
  public final TextView tvRule;

  @NonNull
  public final TextView tvRuleTitle;

  /**
   * Private; bind is the only path in, so each field is set from a lookup that has already passed
   * its null check.
   */
  private AucFragmentCmsRegisterBinding(@NonNull ObservableScrollView rootView,
      @NonNull Button btnCmsRegistration, @NonNull UriImageView ivCmsRegistrationPrize1,
      @NonNull UriImageView ivCmsRegistrationPrize2,
      @NonNull UriImageView ivCmsRegistrationPrize3,
      @NonNull RelativeLayout layoutCmsRegistration,
      @NonNull AucCmsHeaderBinding layoutCmsRegistrationHeader,
      @NonNull AucLoadingDefaultBinding loaderCmsRegister,
      @NonNull TextView tvCmsRegistrationDetail,
      @NonNull TextView tvCmsRegistrationPrizeTitle, @NonNull TextView tvRule,
      @NonNull TextView tvRuleTitle) {
    this.rootView = rootView;
    this.btnCmsRegistration = btnCmsRegistration;
    this.ivCmsRegistrationPrize1 = ivCmsRegistrationPrize1;
    this.ivCmsRegistrationPrize2 = ivCmsRegistrationPrize2;
    this.ivCmsRegistrationPrize3 = ivCmsRegistrationPrize3;
    this.layoutCmsRegistration = layoutCmsRegistration;
    this.layoutCmsRegistrationHeader = layoutCmsRegistrationHeader;
    this.loaderCmsRegister = loaderCmsRegister;
    this.tvCmsRegistrationDetail = tvCmsRegistrationDetail;
    this.tvCmsRegistrationPrizeTitle = tvCmsRegistrationPrizeTitle;
    this.tvRule = tvRule;
    this.tvRuleTitle = tvRuleTitle;
  }

  @Override
  @NonNull
  public ObservableScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentCmsRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentCmsRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached even when attachToParent is true. The addView below does the attaching and
    // needs parent to be non-null.
    View root = inflater.inflate(R.layout.auc_fragment_cms_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentCmsRegisterBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any failed check breaks to the throw after this block, with id left at the failing lookup.
    // For example, if the second prize image is missing, the first two lookups pass and id is
    // R.id.iv_cms_registration_prize_2 when the message is built.
    missingId: {
      id = R.id.btn_cms_registration;
      Button btnCmsRegistration = rootView.findViewById(id);
      if (btnCmsRegistration == null) {
        break missingId;
      }

      id = R.id.iv_cms_registration_prize_1;
      UriImageView ivCmsRegistrationPrize1 = rootView.findViewById(id);
      if (ivCmsRegistrationPrize1 == null) {
        break missingId;
      }

      id = R.id.iv_cms_registration_prize_2;
      UriImageView ivCmsRegistrationPrize2 = rootView.findViewById(id);
      if (ivCmsRegistrationPrize2 == null) {
        break missingId;
      }

      id = R.id.iv_cms_registration_prize_3;
      UriImageView ivCmsRegistrationPrize3 = rootView.findViewById(id);
      if (ivCmsRegistrationPrize3 == null) {
        break missingId;
      }

      id = R.id.layout_cms_registration;
      RelativeLayout layoutCmsRegistration = rootView.findViewById(id);
      if (layoutCmsRegistration == null) {
        break missingId;
      }

      id = R.id.layout_cms_registration_header;
      // A plain View is enough, since the include's root is only needed to build the nested
      // binding.
      View layoutCmsRegistrationHeader = rootView.findViewById(id);
      if (layoutCmsRegistrationHeader == null) {
        break missingId;
      }
      AucCmsHeaderBinding binding_layoutCmsRegistrationHeader = AucCmsHeaderBinding.bind(layoutCmsRegistrationHeader);

      id = R.id.loader_cms_register;
      View loaderCmsRegister = rootView.findViewById(id);
      if (loaderCmsRegister == null) {
        break missingId;
      }
      // Both nested bindings are created before the text views are checked, so they are built even
      // when a later lookup fails.
      AucLoadingDefaultBinding binding_loaderCmsRegister = AucLoadingDefaultBinding.bind(loaderCmsRegister);

      id = R.id.tv_cms_registration_detail;
      TextView tvCmsRegistrationDetail = rootView.findViewById(id);
      if (tvCmsRegistrationDetail == null) {
        break missingId;
      }

      id = R.id.tv_cms_registration_prize_title;
      TextView tvCmsRegistrationPrizeTitle = rootView.findViewById(id);
      if (tvCmsRegistrationPrizeTitle == null) {
        break missingId;
      }

      id = R.id.tv_rule;
      TextView tvRule = rootView.findViewById(id);
      if (tvRule == null) {
        break missingId;
      }

      id = R.id.tv_rule_title;
      TextView tvRuleTitle = rootView.findViewById(id);
      if (tvRuleTitle == null) {
        break missingId;
      }

      // Cast without a check; a root that is not an ObservableScrollView throws ClassCastException
      // here, after all lookups have passed.
      return new AucFragmentCmsRegisterBinding((ObservableScrollView) rootView, btnCmsRegistration,
          ivCmsRegistrationPrize1, ivCmsRegistrationPrize2, ivCmsRegistrationPrize3,
          layoutCmsRegistration, binding_layoutCmsRegistrationHeader,
          binding_loaderCmsRegister, tvCmsRegistrationDetail, tvCmsRegistrationPrizeTitle,
          tvRule, tvRuleTitle);
    }
    // Reached only through a break. getResourceName gives the full package:type/entry name of the
    // id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
