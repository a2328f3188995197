/*
 * Wraps the attribute-text list item layout and holds its RelativeLayout root, an EditText and a
 * name TextView. The inflate methods inflate the layout and delegate to bind. bind looks up both
 * children and builds the binding, or throws a NullPointerException that names the first view it
 * could not find.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucListitemAttributeTextBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText attributeEditext;

  @NonNull
  public final TextView attributeName;

  private AucListitemAttributeTextBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText attributeEditext, @NonNull TextView attributeName) {
    this.rootView = rootView;
    this.attributeEditext = attributeEditext;
    this.attributeName = attributeName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucListitemAttributeTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucListitemAttributeTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout params come from the parent, but the view is attached only through addView below
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.auc_listitem_attribute_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucListitemAttributeTextBinding bind(@NonNull View rootView) {
    int id;
    // The EditText is checked before the name, and id tracks the current lookup. So when both
    // views are absent, the exception names attribute_editext.
    missingId: {
      id = R.id.attribute_editext;
      EditText attributeEditext = rootView.findViewById(id);
      if (attributeEditext == null) {
        break missingId;
      }

      id = R.id.attribute_name;
      TextView attributeName = rootView.findViewById(id);
      if (attributeName == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root and throws a ClassCastException for any other root
      // type.
      return new AucListitemAttributeTextBinding((RelativeLayout) rootView, attributeEditext,
          attributeName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
