/*
 * Holds a product list's filter and sort state: price bounds, delivery types, sort order, per-tab
 * displayed and checked attribute lists, and the path of categories chosen from the root downward.
 * Callers change it through setters and toggles. hasSelectedAttributes and isSelected report
 * whether anything differs from the defaults, using -1 for unset prices and the page type's
 * default sort. copy gives a new instance with fresh collections for editing.
 * clearSelectedAttributes resets everything but keeps the root category.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.cluster;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Strategy class for attribute item being viewed.
 */

public class AttributeDisplayStrategy {

  /**
   * These bounds are returned by getMinPrice and getMaxPrice while no explicit price is set.
   */
  private static final int DEFAULT_MAXVALUE = 100000;
  private static final int DEFAULT_MINVALUE = 0;

  /**
   * Level of the root category; uncheckCurrentSelectedCategory never goes below it.
   */
  public static final int DEFAULT_CATEGORY_LEVEL = 0;
  public static final String CATEGORY_FILTER = "Category";

  private EnumSet<DELIVERY_TYPE> mDeliveryTypes = EnumSet.noneOf(DELIVERY_TYPE.class);
  private int minRange = DEFAULT_MINVALUE;
  private int maxRange = DEFAULT_MAXVALUE;
  /**
   * -1 marks a price the user has not set.
   */
  private int minPrice = -1;
  private int maxPrice = -1;
  private SORT_TYPE mSortType;
  private int mTotalItemCount;
  private int mLimit;
  private AttributeTab mCurrentTab = new AttributeTab(TAB_TYPE.TAB_NONE, "");

  /**
   * AttributeTab does not override equals or hashCode, so lookups match by identity and callers
   * must pass the same tab object used as the key.
   */
  @NonNull
  private Map<AttributeTab, List<AttributeItem>> mDisplayClusterAttributes = new HashMap<>();

  @NonNull
  private Map<AttributeTab, List<AttributeItem>> mCheckedClusterAttributes = new HashMap<>();

  /**
   * Sub-categories of the currently selected category.
   */
  private List<CategoryUiModel> mDisplayCategories;

  /**
   * Categories selected by the user, starting from the root category.
   */
  @NonNull
  private List<CategoryUiModel> mUserSelectedCategoryPath = new ArrayList<>();

  private PAGE_TYPE mPageType;

  /**
   * Ids are not unique: PV and LATEST share 4, and DATE and RECENT_HOTSALE share 5, so getId
   * cannot map back to a single constant.
   */
  public enum SORT_TYPE {
    SORT_TYPE_RELATIVENESS(1, "rlvnce"),
    SORT_TYPE_LOWEST(2, "prceLH"),
    SORT_TYPE_HIGHEST(3, "prceHL"),
    SORT_TYPE_PV(4, "pv"),
    SORT_TYPE_DATE(5, "date"),
    SORT_TYPE_LATEST(4, "newest"),
    SORT_TYPE_RECENT_HOTSALE(5, "bestsellWeek"),
    SORT_TYPE_ACCU_HOTSALE(6, "bestsellYear");

    private int id;
    private String y13nText;

    private SORT_TYPE(int id, String y13nText) {
      this.id = id;
      this.y13nText = y13nText;
    }

    public int getId() {
      return this.id;
    }

    public String getY13NText() {
      return y13nText;
    }
  }


  public enum DELIVERY_TYPE {
    DELIVERY_TYPE_HOMEDELIVERY(10, "宅配"),
    DELIVERY_TYPE_CVSPICK(20, "超商取貨"),
    DELIVERY_TYPE_FASTDELIVERY(30, "8H");

    private int id;
    private String y13nText;

    private DELIVERY_TYPE(int id, String y13nText) {
      this.id = id;
      this.y13nText = y13nText;
    }
    public int getId() {
      return this.id;
    }

    public String getY13NText() {
      return y13nText;
    }
  }

  public enum TAB_TYPE {
    TAB_COLOR,
    TAB_BRAND,
    TAB_GENERAL_ATTRIBUTES,
    TAB_FILTER,
    TAB_MIP_FILTER,
    TAB_BUY_FREE_ONE_FILTER,
    TAB_GWP_FILTER,
    TAB_NONE
  }

  public enum PAGE_TYPE {
    ATTRIBUTE_PRODUCT_LIST,
    MIP,
    BUY_FREE_ONE,
    GWP
  }

  public static class AttributeTab {
    public TAB_TYPE type;
    public String name;

    public AttributeTab() {
    }

    public AttributeTab(TAB_TYPE type, String name) {
      this.type = type;
      this.name = name;
    }
  }

  public static class AttributeItem {
    public String displayName;
    public boolean checked;
    public String value;

    public boolean isChecked() {
      return checked;
    }

    public void setChecked(boolean checked) {
      this.checked = checked;
    }

    public AttributeItem() {
    }

    public AttributeItem(String displayName, String value) {
      this.displayName = displayName;
      this.value = value;
      this.checked = false;
    }
  }

  /**
   * mPageType must be set before clearSelectedAttributes, because that call picks the default sort
   * by switching on the page type.
   */
  public AttributeDisplayStrategy(PAGE_TYPE pageType) {
    mPageType = pageType;
    clearSelectedAttributes();
  }

  /**
   * The maps and the path list are new, but the attribute lists inside the maps, the display
   * categories and the current tab are shared, so checking an item in the copy also changes the
   * original.
   */
  public AttributeDisplayStrategy copy() {
    AttributeDisplayStrategy bs = new AttributeDisplayStrategy(mPageType);
    bs.mDeliveryTypes = EnumSet.copyOf(mDeliveryTypes);
    bs.minRange = minRange;
    bs.maxRange = maxRange;
    bs.minPrice = minPrice;
    bs.maxPrice = maxPrice;
    bs.mCurrentTab = mCurrentTab;
    bs.mDisplayClusterAttributes = new HashMap<>(mDisplayClusterAttributes);
    bs.mCheckedClusterAttributes = new HashMap<>(mCheckedClusterAttributes);
    bs.mSortType = mSortType;
    bs.mDisplayCategories = mDisplayCategories;
    bs.mUserSelectedCategoryPath = new ArrayList<>(mUserSelectedCategoryPath);
    bs.mLimit = mLimit;
    bs.mTotalItemCount = mTotalItemCount;
    return bs;
  }

  /**
   * A tab with no entry yields a new empty list that is not stored, so adding to it is lost.
   */
  public List<AttributeItem> getAttributeData(AttributeTab attributeTab) {
    List<AttributeItem> items = mDisplayClusterAttributes.get(attributeTab);
    if (items == null) {
      items = new ArrayList<>();
    }
    return items;
  }

  public List<AttributeItem> getCurrentAttributeData() {
    return getAttributeData(mCurrentTab);
  }

  /**
   * Merges checked items into the stored display list by displayName. With display [A, B] and
   * checked [B, C], B is marked checked and C is appended, giving [A, B, C]. A repeated call does
   * not duplicate C, because it now matches by name.
   */
  public List<AttributeItem> getCurrentAttributeDataForDisplay() {
    List<AttributeItem> items = getCurrentAttributeData();
    final List<AttributeItem> checkedItems = mCheckedClusterAttributes.get(mCurrentTab);
    if (null == checkedItems) {
      return items;
    }
    for (AttributeItem checkedItem: checkedItems) {
      boolean isFound = false;
      for (AttributeItem item: items) {
        if (item.displayName.equals(checkedItem.displayName)) {
          item.setChecked(true);
          isFound = true;
          break;
        }
      }
      if (!isFound) {
        items.add(checkedItem);
      }
    }
    return items;
  }

  /**
   * Returns -1 for an empty path and 0 when only the root is set.
   */
  public int getCurrentSelectedCategoryLevel() {
    return mUserSelectedCategoryPath.size() - 1;
  }

  @Nullable
  public CategoryUiModel getCurrentSelectedCategory() {
    int level = getCurrentSelectedCategoryLevel();
    if (level >= 0) {
      return mUserSelectedCategoryPath.get(level);
    } else {
      return null;
    }
  }

  public AttributeTab getCurrentTab() {
    return mCurrentTab;
  }

  public EnumSet<DELIVERY_TYPE> getDeliveryTypes() {
    return mDeliveryTypes;
  }

  @NonNull
  public List<CategoryUiModel> getDisplayCategories() {
    return null == mDisplayCategories ? Collections.emptyList() : mDisplayCategories;
  }

  public int getItemCount() {
    return mTotalItemCount;
  }

  public int getLimit() {
    return mLimit;
  }

  /**
   * An unset max falls back to maxRange, 100000 by default.
   */
  public int getMaxPrice() {
    return (maxPrice == -1) ? maxRange : maxPrice;
  }

  public int getMaxRange() {
    return maxRange;
  }

  public int getMinPrice() {
    return (minPrice == -1) ? minRange : minPrice;
  }

  public int getMinRange() {
    return minRange;
  }

  public int getNumberOfCheckedAttributes(AttributeTab attributeTab) {
    List<AttributeItem> items = mCheckedClusterAttributes.get(attributeTab);
    if (items != null) {
      return items.size();
    } else {
      return 0;
    }
  }

  public SORT_TYPE getSortType() {
    return mSortType;
  }

  public SORT_TYPE getSortTypeWithDefault() {
    return mSortType != null ? mSortType : getDefaultSortType();
  }

  @NonNull
  public List<CategoryUiModel> getUserSelectedCategoryPath() {
    return mUserSelectedCategoryPath;
  }

  /**
   * Home delivery alone does not count as a selection. Any tab key in the checked map counts, even
   * one mapped to an empty list.
   */
  public boolean hasSelectedAttributes() {
    return mCheckedClusterAttributes.size() > 0
        || maxPrice != -1
        || minPrice != -1
        || hasSortTypeSelected()
        || mDeliveryTypes.contains(DELIVERY_TYPE.DELIVERY_TYPE_CVSPICK)
        || mDeliveryTypes.contains(DELIVERY_TYPE.DELIVERY_TYPE_FASTDELIVERY)
        || hasCategorySelected();
  }

  public boolean isSelected(AttributeTab tab) {
    if (null == tab) {
      return false;
    }
    // Switching on a null type throws, so a tab built with the no-arg constructor needs its type
    // set before it is passed here.
    switch (tab.type) {
      // Unlike hasSelectedAttributes, this ignores fast delivery and category selection.
      case TAB_FILTER:
        return maxPrice != -1
            || minPrice != -1
            || hasSortTypeSelected()
            || mDeliveryTypes.contains(DELIVERY_TYPE.DELIVERY_TYPE_CVSPICK);
      case TAB_MIP_FILTER:
      case TAB_BUY_FREE_ONE_FILTER:
      case TAB_GWP_FILTER:
        return hasSortTypeSelected() || hasCategorySelected();
    }
    // Color, brand, general-attribute and none tabs count as selected once they have at least one
    // checked item.
    return getNumberOfCheckedAttributes(tab) > 0;
  }

  /**
   * Toggles the type: calling twice with the same value restores the original set.
   */
  public void checkDeliveryType(DELIVERY_TYPE checkType) {
    if (mDeliveryTypes.contains(checkType)) {
      mDeliveryTypes.remove(checkType);
    } else {
      mDeliveryTypes.add(checkType);
    }
  }

  /**
   * The category path shrinks to its root rather than emptying, and the sort returns to the page
   * default.
   */
  public void clearSelectedAttributes() {
    mDisplayClusterAttributes.clear();
    mCheckedClusterAttributes.clear();
    mDeliveryTypes.clear();
    minPrice = -1;
    maxPrice = -1;
    mSortType = getDefaultSortType();
    clearUserSelectedCategories();
  }

  /**
   * Each call appends one level, so path [root] becomes [root, X] at level 1, and the item count
   * and sub-categories follow X.
   */
  public void setCurrentCategory(@Nullable CategoryUiModel category) {
    if (null == category) {
      return;
    }
    mUserSelectedCategoryPath.add(category);
    mTotalItemCount = category.count;
    mDisplayCategories = category.subCategories;
  }

  public void setCurrentTab(AttributeTab attributeTab) {
    mCurrentTab = attributeTab;
  }

  public void setItemCount(int count) {
    mTotalItemCount = count;
  }

  public void setLimit(int limit) {
    mLimit = limit;
  }

  public void setMaxPrice(int max) {
    maxPrice = max;
  }

  public void setMinPrice(int min) {
    minPrice = min;
  }

  /**
   * Sets the category which the user selected. If called, it treats root categories
   * as the user has selected one category.
   * @param category A selected category.
   */
  public void setRootCategories(@NonNull CategoryUiModel category) {
    // Afterwards the level is 0, so hasCategorySelected is false.
    mUserSelectedCategoryPath.clear();
    setCurrentCategory(category);
  }

  public void setSortType(SORT_TYPE sortType) {
    mSortType = sortType;
  }

  /**
   * Pops only above the root. From [root, A, B], B is removed, A's count and sub-categories are
   * restored, and true is returned. From [root], nothing changes and false is returned.
   */
  public boolean uncheckCurrentSelectedCategory() {
    int level = getCurrentSelectedCategoryLevel();
    if (level > DEFAULT_CATEGORY_LEVEL) {
      mUserSelectedCategoryPath.remove(level);
      CategoryUiModel category = getCurrentSelectedCategory();
      if (null != category) {
        mDisplayCategories = category.subCategories;
        mTotalItemCount = category.count;
        return true;
      }
    }
    return false;
  }

  /**
   * An empty path stays empty. Otherwise the path is re-rooted at its first entry, which restores
   * the root's count and sub-categories.
   */
  private void clearUserSelectedCategories() {
    if (mUserSelectedCategoryPath.isEmpty()) {
      return;
    }
    final CategoryUiModel rootCategory = mUserSelectedCategoryPath.get(0);
    if (null != rootCategory) {
      setRootCategories(rootCategory);
    }
  }

  /**
   * MIP defaults to page views, buy-free-one and GWP pages to date, and every other page type to
   * relevance.
   */
  private SORT_TYPE getDefaultSortType() {
    switch (mPageType) {
      case MIP:
        return SORT_TYPE.SORT_TYPE_PV;
      case BUY_FREE_ONE:
        // fall-through
      case GWP:
        return SORT_TYPE.SORT_TYPE_DATE;
    }
    return SORT_TYPE.SORT_TYPE_RELATIVENESS;
  }

  private boolean hasCategorySelected() {
    // The root alone is not treated as a user selection.
    return mUserSelectedCategoryPath.size() > 1;
  }

  private boolean hasSortTypeSelected() {
    // Choosing the page's default sort explicitly still counts as no selection.
    return mSortType != null && mSortType != getDefaultSortType();
  }
}
