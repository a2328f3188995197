/*
 * Binds the store intro layout into 35 final view fields plus its FrameLayout root. The fields are
 * a famous-store label and list, a loading ViewStub, thirteen numbered pairs of category TextView
 * and StoRecyclerView, a start button and several header views. inflate loads
 * sto_activity_store_intro and passes the root to bind, which fetches every id in a fixed order
 * and throws on the first one missing. Otherwise the private constructor stores them all. The root
 * is reached only through getRoot, since no public field is assigned it directly.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.StoRecyclerView;

public final class StoActivityStoreIntroBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView famousStoreCategory;

  @NonNull
  public final StoRecyclerView famousStoreList;

  /**
   * Holds the stub found at bind time, and the binding never looks it up again. Once the stub
   * inflates and replaces itself, this reference no longer sits in the hierarchy.
   */
  @NonNull
  public final ViewStub loadingViewstub;

  /**
   * First of thirteen label and list pairs numbered s01 to s13. Each label is a TextView and each
   * list a StoRecyclerView, and bind checks each pair label first.
   */
  @NonNull
  public final TextView s01Category;

  @NonNull
  public final StoRecyclerView s01List;

  @NonNull
  public final TextView s02Category;

  @NonNull
  public final StoRecyclerView s02List;

  @NonNull
  public final TextView s03Category;

  @NonNull
  public final StoRecyclerView s03List;

  @NonNull
  public final TextView s04Category;

  @NonNull
  public final StoRecyclerView s04List;

  @NonNull
  public final TextView s05Category;

  @NonNull
  public final StoRecyclerView s05List;

  @NonNull
  public final TextView s06Category;

  @NonNull
  public final StoRecyclerView s06List;

  @NonNull
  public final TextView s07Category;

  @NonNull
  public final StoRecyclerView s07List;

  @NonNull
  public final TextView s08Category;

  @NonNull
  public final StoRecyclerView s08List;

  @NonNull
  public final TextView s09Category;

  @NonNull
  public final StoRecyclerView s09List;

  @NonNull
  public final TextView s10Category;

  @NonNull
  public final StoRecyclerView s10List;

  @NonNull
  public final TextView s11Category;

  @NonNull
  public final StoRecyclerView s11List;

  @NonNull
  public final TextView s12Category;

  @NonNull
  public final StoRecyclerView s12List;

  @NonNull
  public final TextView s13Category;

  @NonNull
  public final StoRecyclerView s13List;

  @NonNull
  public final Button startButton;

  @NonNull
  public final TextView storeIntroDesc;

  @NonNull
  public final ImageView storeIntroHeaderBackgroundImage;

  @NonNull
  public final ImageView storeIntroIcon;

  @NonNull
  public final ScrollView storeIntroScrollView;

  @NonNull
  public final TextView storeIntroTitle;

  /**
   * Private, so instances come only from bind, which has already checked every argument. Many
   * neighbouring parameters share a type, such as s01Category and s02Category, so a swapped
   * argument at the call in bind would still compile; the order must match field for field.
   */
  private StoActivityStoreIntroBinding(@NonNull FrameLayout rootView,
      @NonNull TextView famousStoreCategory, @NonNull StoRecyclerView famousStoreList,
      @NonNull ViewStub loadingViewstub, @NonNull TextView s01Category,
      @NonNull StoRecyclerView s01List, @NonNull TextView s02Category,
      @NonNull StoRecyclerView s02List, @NonNull TextView s03Category,
      @NonNull StoRecyclerView s03List, @NonNull TextView s04Category,
      @NonNull StoRecyclerView s04List, @NonNull TextView s05Category,
      @NonNull StoRecyclerView s05List, @NonNull TextView s06Category,
      @NonNull StoRecyclerView s06List, @NonNull TextView s07Category,
      @NonNull StoRecyclerView s07List, @NonNull TextView s08Category,
      @NonNull StoRecyclerView s08List, @NonNull TextView s09Category,
      @NonNull StoRecyclerView s09List, @NonNull TextView s10Category,
      @NonNull StoRecyclerView s10List, @NonNull TextView s11Category,
      @NonNull StoRecyclerView s11List, @NonNull TextView s12Category,
      @NonNull StoRecyclerView s12List, @NonNull TextView s13Category,
      @NonNull StoRecyclerView s13List, @NonNull Button startButton,
      @NonNull TextView storeIntroDesc, @NonNull ImageView storeIntroHeaderBackgroundImage,
      @NonNull ImageView storeIntroIcon, @NonNull ScrollView storeIntroScrollView,
      @NonNull TextView storeIntroTitle) {
    this.rootView = rootView;
    this.famousStoreCategory = famousStoreCategory;
    this.famousStoreList = famousStoreList;
    this.loadingViewstub = loadingViewstub;
    this.s01Category = s01Category;
    this.s01List = s01List;
    this.s02Category = s02Category;
    this.s02List = s02List;
    this.s03Category = s03Category;
    this.s03List = s03List;
    this.s04Category = s04Category;
    this.s04List = s04List;
    this.s05Category = s05Category;
    this.s05List = s05List;
    this.s06Category = s06Category;
    this.s06List = s06List;
    this.s07Category = s07Category;
    this.s07List = s07List;
    this.s08Category = s08Category;
    this.s08List = s08List;
    this.s09Category = s09Category;
    this.s09List = s09List;
    this.s10Category = s10Category;
    this.s10List = s10List;
    this.s11Category = s11Category;
    this.s11List = s11List;
    this.s12Category = s12Category;
    this.s12List = s12List;
    this.s13Category = s13Category;
    this.s13List = s13List;
    this.startButton = startButton;
    this.storeIntroDesc = storeIntroDesc;
    this.storeIntroHeaderBackgroundImage = storeIntroHeaderBackgroundImage;
    this.storeIntroIcon = storeIntroIcon;
    this.storeIntroScrollView = storeIntroScrollView;
    this.storeIntroTitle = storeIntroTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the FrameLayout that bind cast from the view it was given, which is the inflated
    // layout's root when built through inflate.
    return rootView;
  }

  @NonNull
  public static StoActivityStoreIntroBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater builds no layout params for the root and attaches nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoActivityStoreIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to addView below rather than the inflater. Passing true for
    // attachToParent with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.sto_activity_store_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs whether or not the root was attached. A missing id after addView leaves the view
    // attached to parent while the exception propagates.
    return bind(root);
  }

  @NonNull
  public static StoActivityStoreIntroBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      // Lookups run in the field order, so the exception reports the first absent id. If both
      // s05_list and start_button are missing, for example, the message names s05_list.
      id = R.id.famous_store_category;
      // Each generic findViewById result is cast to the declared local type. A view with the right
      // id but a different class therefore throws ClassCastException here rather than reaching the
      // missing-id path.
      TextView famousStoreCategory = rootView.findViewById(id);
      if (famousStoreCategory == null) {
        break missingId;
      }

      id = R.id.famous_store_list;
      StoRecyclerView famousStoreList = rootView.findViewById(id);
      if (famousStoreList == null) {
        break missingId;
      }

      id = R.id.loading_viewstub;
      // A ViewStub is found here only while it is still in the tree. Binding again after the stub
      // has inflated reaches the missing-id path unless some view still carries this id.
      ViewStub loadingViewstub = rootView.findViewById(id);
      if (loadingViewstub == null) {
        break missingId;
      }

      // From here the thirteen pairs are checked in ascending number, label before list. If
      // s02_list and s03_category are both absent, s02_list is the one reported.
      id = R.id.s01_category;
      TextView s01Category = rootView.findViewById(id);
      if (s01Category == null) {
        break missingId;
      }

      id = R.id.s01_list;
      StoRecyclerView s01List = rootView.findViewById(id);
      if (s01List == null) {
        break missingId;
      }

      id = R.id.s02_category;
      TextView s02Category = rootView.findViewById(id);
      if (s02Category == null) {
        break missingId;
      }

      id = R.id.s02_list;
      StoRecyclerView s02List = rootView.findViewById(id);
      if (s02List == null) {
        break missingId;
      }

      id = R.id.s03_category;
      TextView s03Category = rootView.findViewById(id);
      if (s03Category == null) {
        break missingId;
      }

      id = R.id.s03_list;
      StoRecyclerView s03List = rootView.findViewById(id);
      if (s03List == null) {
        break missingId;
      }

      id = R.id.s04_category;
      TextView s04Category = rootView.findViewById(id);
      if (s04Category == null) {
        break missingId;
      }

      id = R.id.s04_list;
      StoRecyclerView s04List = rootView.findViewById(id);
      if (s04List == null) {
        break missingId;
      }

      id = R.id.s05_category;
      TextView s05Category = rootView.findViewById(id);
      if (s05Category == null) {
        break missingId;
      }

      id = R.id.s05_list;
      StoRecyclerView s05List = rootView.findViewById(id);
      if (s05List == null) {
        break missingId;
      }

      id = R.id.s06_category;
      TextView s06Category = rootView.findViewById(id);
      if (s06Category == null) {
        break missingId;
      }

      id = R.id.s06_list;
      StoRecyclerView s06List = rootView.findViewById(id);
      if (s06List == null) {
        break missingId;
      }

      id = R.id.s07_category;
      TextView s07Category = rootView.findViewById(id);
      if (s07Category == null) {
        break missingId;
      }

      id = R.id.s07_list;
      StoRecyclerView s07List = rootView.findViewById(id);
      if (s07List == null) {
        break missingId;
      }

      id = R.id.s08_category;
      TextView s08Category = rootView.findViewById(id);
      if (s08Category == null) {
        break missingId;
      }

      id = R.id.s08_list;
      StoRecyclerView s08List = rootView.findViewById(id);
      if (s08List == null) {
        break missingId;
      }

      id = R.id.s09_category;
      TextView s09Category = rootView.findViewById(id);
      if (s09Category == null) {
        break missingId;
      }

      id = R.id.s09_list;
      StoRecyclerView s09List = rootView.findViewById(id);
      if (s09List == null) {
        break missingId;
      }

      id = R.id.s10_category;
      TextView s10Category = rootView.findViewById(id);
      if (s10Category == null) {
        break missingId;
      }

      id = R.id.s10_list;
      StoRecyclerView s10List = rootView.findViewById(id);
      if (s10List == null) {
        break missingId;
      }

      id = R.id.s11_category;
      TextView s11Category = rootView.findViewById(id);
      if (s11Category == null) {
        break missingId;
      }

      id = R.id.s11_list;
      StoRecyclerView s11List = rootView.findViewById(id);
      if (s11List == null) {
        break missingId;
      }

      id = R.id.s12_category;
      TextView s12Category = rootView.findViewById(id);
      if (s12Category == null) {
        break missingId;
      }

      id = R.id.s12_list;
      StoRecyclerView s12List = rootView.findViewById(id);
      if (s12List == null) {
        break missingId;
      }

      id = R.id.s13_category;
      TextView s13Category = rootView.findViewById(id);
      if (s13Category == null) {
        break missingId;
      }

      // Last of the numbered pairs; after it the button and store intro ids follow, still in
      // alphabetical order of their names like every lookup before.
      id = R.id.s13_list;
      StoRecyclerView s13List = rootView.findViewById(id);
      if (s13List == null) {
        break missingId;
      }

      id = R.id.start_button;
      Button startButton = rootView.findViewById(id);
      if (startButton == null) {
        break missingId;
      }

      id = R.id.store_intro_desc;
      TextView storeIntroDesc = rootView.findViewById(id);
      if (storeIntroDesc == null) {
        break missingId;
      }

      id = R.id.store_intro_header_background_image;
      ImageView storeIntroHeaderBackgroundImage = rootView.findViewById(id);
      if (storeIntroHeaderBackgroundImage == null) {
        break missingId;
      }

      id = R.id.store_intro_icon;
      ImageView storeIntroIcon = rootView.findViewById(id);
      if (storeIntroIcon == null) {
        break missingId;
      }

      id = R.id.store_intro_scroll_view;
      ScrollView storeIntroScrollView = rootView.findViewById(id);
      if (storeIntroScrollView == null) {
        break missingId;
      }

      id = R.id.store_intro_title;
      TextView storeIntroTitle = rootView.findViewById(id);
      if (storeIntroTitle == null) {
        break missingId;
      }

      // The root is cast only now, after all 35 lookups, so a root that is not a FrameLayout
      // raises ClassCastException only once every child has been found. The argument list mirrors
      // the constructor's parameter order one for one.
      return new StoActivityStoreIntroBinding((FrameLayout) rootView, famousStoreCategory,
          famousStoreList, loadingViewstub, s01Category, s01List, s02Category, s02List,
          s03Category, s03List, s04Category, s04List, s05Category, s05List, s06Category, s06List,
          s07Category, s07List, s08Category, s08List, s09Category, s09List, s10Category, s10List,
          s11Category, s11List, s12Category, s12List, s13Category, s13List, startButton,
          storeIntroDesc, storeIntroHeaderBackgroundImage, storeIntroIcon, storeIntroScrollView,
          storeIntroTitle);
    }
    // id still holds the value assigned just before the failed lookup, and getResourceName turns
    // it into a readable package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is carried as a NullPointerException even though nothing was dereferenced, so
    // callers catching by type must expect that class.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
