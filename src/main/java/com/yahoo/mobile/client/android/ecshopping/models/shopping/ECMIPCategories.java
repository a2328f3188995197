/*
 * Maps a category response in which "result" holds a list of Category nodes, each carrying its own
 * children under "category_list", so Gson builds the whole tree in one pass. Category also
 * converts to and from ECPromotionDetail.Category, shifting the level by one between the two
 * numbering schemes, and cleans its name when it is read. The toString methods walk the tree: each
 * node prints its child list, and that list prints every child node.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.yahoo.mobile.client.android.ecshopping.constant.ECConstants;
import com.yahoo.mobile.client.android.ecshopping.util.PriceFormatter;

import java.util.ArrayList;
import java.util.List;

public class ECMIPCategories {
  @SerializedName(value = "result")
  public List<Category> categories;

  /**
   * Category tree node; categoryLevel is 1-based while ECConstants.CategoryLevel ordinals are
   * 0-based.
   */
  public static class Category {
    private int id;

    @Expose(serialize = false, deserialize = false)
    private int parentId;

    private String name;

    private int count;

    @SerializedName(value = "cat_lv")
    private int categoryLevel;

    @SerializedName(value = "category_list")
    private List<Category> subCategories;

    public static Category fromPromotionCategory(ECPromotionDetail.Category category) {
      Category categories = new Category();
      categories.setId((int) category.id);
      categories.setParentId((int) category.parentId);
      // Shifts the 0-based ordinal up by one, so ordinal 0 becomes categoryLevel 1.
      categories.setCategoryLevel(category.level.ordinal() + 1);
      categories.setName(category.title);

      // a promotion category carries no count or sub categories, so use defaults
      categories.setCount(0);
      // Uses an empty list rather than null, so getSubCategories on a converted node gives an
      // empty list.
      categories.setSubCategories(new ArrayList<Category>());
      return categories;
    }

    public ECPromotionDetail.Category toPromotionCategory() {
      ECPromotionDetail.Category category = new ECPromotionDetail.Category();
      category.id = id;
      category.parentId = parentId;
      // Reverses the shift made in fromPromotionCategory, so categoryLevel 2 is passed as index 1;
      // count and subCategories are not carried over.
      category.level = ECConstants.CategoryLevel.valueOf(categoryLevel - 1);
      category.title = name;
      return category;
    }

    public int getId() {
      return id;
    }

    public int getParentId() {
      return parentId;
    }

    public String getName() {
      // The cleaned text is written back into the field, so later calls run the replace and
      // formatting again on text that is already cleaned. toString shows the raw value only until
      // the first getName call, and a null name stays null.
      if (name != null) {
        // replace full-width spaces with normal spaces
        name = name.replace("\u3000", " ");
        name = PriceFormatter.formatText(name).toString();
      }
      return name;
    }

    public int getCount() {
      return count;
    }

    public int getCategoryLevel() {
      return categoryLevel;
    }

    public List<Category> getSubCategories() {
      return subCategories;
    }

    public void setId(int id) {
      this.id = id;
    }

    public void setParentId(int parentId) {
      this.parentId = parentId;
    }

    public void setName(String name) {
      this.name = name;
    }

    public void setCount(int count) {
      this.count = count;
    }

    public void setCategoryLevel(int categoryLevel) {
      this.categoryLevel = categoryLevel;
    }

    public void setSubCategories(List<Category> subCategories) {
      this.subCategories = subCategories;
    }

    @Override
    public String toString() {
      // Concatenating subCategories uses the list's own toString, which recurses into each child;
      // a null list prints as "null".
      return "Category{" +
          "id=" + id +
          ", parentId=" + parentId +
          ", name=" + name +
          ", count=" + count +
          ", categoryLevel=" + categoryLevel +
          ", subCategoryList=[" + subCategories +
          "]}";
    }
  }

  @Override
  public String toString() {
    final StringBuilder builder = new StringBuilder();
    builder.append("category list[");
    if (categories != null) {
      for (final Category category : categories) {
        builder.append(category);
        builder.append(",");
      }
    }
    builder.append("]");
    return builder.toString();
  }
}
