/*
 * Binds the auc_live_post_content_footer layout: a ConstraintLayout root with a start-live
 * CapsuleButton, a policy CheckBox, a policy description TextView and a LinearLayout group.
 * inflate creates the tree and delegates to bind, which resolves the four children in order. bind
 * then either builds the binding or throws with the name of the first absent ID.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.libs.mango.CapsuleButton;

public final class AucLivePostContentFooterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CapsuleButton btnStartLive;

  @NonNull
  public final CheckBox checkboxLivePolicy;

  @NonNull
  public final TextView tvLivePolicyDesc;

  @NonNull
  public final LinearLayout vgLivePolicy;

  private AucLivePostContentFooterBinding(@NonNull ConstraintLayout rootView,
      @NonNull CapsuleButton btnStartLive, @NonNull CheckBox checkboxLivePolicy,
      @NonNull TextView tvLivePolicyDesc, @NonNull LinearLayout vgLivePolicy) {
    this.rootView = rootView;
    this.btnStartLive = btnStartLive;
    this.checkboxLivePolicy = checkboxLivePolicy;
    this.tvLivePolicyDesc = tvLivePolicyDesc;
    this.vgLivePolicy = vgLivePolicy;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucLivePostContentFooterBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload passes no parent and no attachment, so the returned root is detached and the
    // inflater drops its XML layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucLivePostContentFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.auc_live_post_content_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucLivePostContentFooterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any null lookup breaks out with id set to the failed resource. For example, a layout that
    // lacks vg_live_policy passes the first three checks and then reports vg_live_policy. A null
    // rootView throws NullPointerException at the first findViewById.
    missingId: {
      id = R.id.btn_start_live;
      CapsuleButton btnStartLive = rootView.findViewById(id);
      if (btnStartLive == null) {
        break missingId;
      }

      id = R.id.checkbox_live_policy;
      CheckBox checkboxLivePolicy = rootView.findViewById(id);
      if (checkboxLivePolicy == null) {
        break missingId;
      }

      id = R.id.tv_live_policy_desc;
      TextView tvLivePolicyDesc = rootView.findViewById(id);
      if (tvLivePolicyDesc == null) {
        break missingId;
      }

      id = R.id.vg_live_policy;
      LinearLayout vgLivePolicy = rootView.findViewById(id);
      if (vgLivePolicy == null) {
        break missingId;
      }

      // The binding is built only after all four views are found. A root that is not a
      // ConstraintLayout fails this cast with ClassCastException.
      return new AucLivePostContentFooterBinding((ConstraintLayout) rootView, btnStartLive,
          checkboxLivePolicy, tvLivePolicyDesc, vgLivePolicy);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
