/*
 * Inflates or wraps the post result layout, exposing its header, scrollable content, bill
 * declaration text and footer buttons as typed fields. The inflate methods build the view tree and
 * call bind. Bind looks up each child by id in field order and throws a NullPointerException
 * naming the first missing one. Only when every lookup succeeds does it call the private
 * constructor, so all fields are non-null. The root is exposed both by getRoot and by
 * mainPostResult.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.ui.ObservableScrollView;

public final class AucFragmentPostSuccessfulResultBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnCheckProductPage;

  @NonNull
  public final Button btnMyBooth;

  @NonNull
  public final LinearLayout footer;

  /**
   * Holds the same object as rootView, because bind casts the root instead of searching for a
   * child.
   */
  @NonNull
  public final RelativeLayout mainPostResult;

  @NonNull
  public final RelativeLayout mainpostResultHeader;

  @NonNull
  public final ImageView mainpostResultHeaderIcon;

  @NonNull
  public final TextView mainpostResultHeaderText;

  /**
   * The scroll container has the ObservableScrollView type, so callers reach it through that
   * subclass rather than a plain ScrollView.
   */
  @NonNull
  public final ObservableScrollView svMainPostContent;

  @NonNull
  public final TextView tvMainpostBillDeclaration;

  /**
   * Private so that a binding can only come from bind, after all eight child lookups have
   * succeeded.
   */
  private AucFragmentPostSuccessfulResultBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnCheckProductPage, @NonNull Button btnMyBooth, @NonNull LinearLayout footer,
      @NonNull RelativeLayout mainPostResult, @NonNull RelativeLayout mainpostResultHeader,
      @NonNull ImageView mainpostResultHeaderIcon, @NonNull TextView mainpostResultHeaderText,
      @NonNull ObservableScrollView svMainPostContent, @NonNull TextView tvMainpostBillDeclaration) {
    this.rootView = rootView;
    this.btnCheckProductPage = btnCheckProductPage;
    this.btnMyBooth = btnMyBooth;
    this.footer = footer;
    this.mainPostResult = mainPostResult;
    this.mainpostResultHeader = mainpostResultHeader;
    this.mainpostResultHeaderIcon = mainpostResultHeaderIcon;
    this.mainpostResultHeaderText = mainpostResultHeaderText;
    this.svMainPostContent = svMainPostContent;
    this.tvMainpostBillDeclaration = tvMainpostBillDeclaration;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentPostSuccessfulResultBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentPostSuccessfulResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, and the parent only supplies layout params. The manual
    // addView below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.auc_fragment_post_successful_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentPostSuccessfulResultBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // The first three lookups run before the root cast and five run after it. For example, if
      // the header icon is missing, both buttons, the footer and the header are found first, and
      // the exception names mainpost_result_header_icon.
      id = R.id.btn_check_product_page;
      Button btnCheckProductPage = rootView.findViewById(id);
      if (btnCheckProductPage == null) {
        break missingId;
      }

      id = R.id.btn_my_booth;
      Button btnMyBooth = rootView.findViewById(id);
      if (btnMyBooth == null) {
        break missingId;
      }

      id = R.id.footer;
      LinearLayout footer = rootView.findViewById(id);
      if (footer == null) {
        break missingId;
      }

      // The root always exists, so it is cast without a null check. Any missing view after this
      // point is still named correctly, because id is reassigned before each later lookup.
      RelativeLayout mainPostResult = (RelativeLayout) rootView;

      id = R.id.mainpost_result_header;
      RelativeLayout mainpostResultHeader = rootView.findViewById(id);
      if (mainpostResultHeader == null) {
        break missingId;
      }

      id = R.id.mainpost_result_header_icon;
      ImageView mainpostResultHeaderIcon = rootView.findViewById(id);
      if (mainpostResultHeaderIcon == null) {
        break missingId;
      }

      id = R.id.mainpost_result_header_text;
      TextView mainpostResultHeaderText = rootView.findViewById(id);
      if (mainpostResultHeaderText == null) {
        break missingId;
      }

      // The scroll view is looked up by id like any other child, and it must be an
      // ObservableScrollView for the typed assignment to hold.
      id = R.id.sv_main_post_content;
      ObservableScrollView svMainPostContent = rootView.findViewById(id);
      if (svMainPostContent == null) {
        break missingId;
      }

      id = R.id.tv_mainpost_bill_declaration;
      TextView tvMainpostBillDeclaration = rootView.findViewById(id);
      if (tvMainpostBillDeclaration == null) {
        break missingId;
      }

      // The root must be a RelativeLayout here, as the mainPostResult cast already required.
      return new AucFragmentPostSuccessfulResultBinding((RelativeLayout) rootView,
          btnCheckProductPage, btnMyBooth, footer, mainPostResult, mainpostResultHeader,
          mainpostResultHeaderIcon, mainpostResultHeaderText, svMainPostContent,
          tvMainpostBillDeclaration);
    }
    // This line is reached only through a break, so id always holds the id of the lookup that
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
