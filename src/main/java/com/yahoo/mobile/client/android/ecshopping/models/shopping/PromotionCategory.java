/*
 * Describes one node of a promotion's category tree, filled by Gson with its child nodes under
 * "category_list". The name is stored raw, and getName cleans it each time it is read, while the
 * setters let code build or adjust nodes directly.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.yahoo.mobile.client.android.ecshopping.util.StringUtils;

import java.util.List;

public class PromotionCategory {

    private int id;

    private String name;

    @Expose(serialize = false, deserialize = false)
    private int parentId;

    private int count;

    @SerializedName("category_list")
    private List<PromotionCategory> subCategories;
    @SerializedName("cat_lv")
    private int categoryLevel;

    public int getCategoryLevel() {
        return categoryLevel;
    }

    public int getCount() {
        return count;
    }

    public int getId() {
        return id;
    }

    /**
     * The cleaned name is built on each call; the field keeps the raw text, so toString shows the
     * raw name.
     */
    public String getName() {
        if (name != null) {
            // The ideographic space U+3000 is turned into an ordinary space first. The result then
            // goes through StringUtils.fromHtml and is converted back to plain text. A null name
            // stays null.
            return StringUtils.fromHtml(name.replace("\u3000", " ")).toString();
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getParentId() {
        return parentId;
    }

    public List<PromotionCategory> getSubCategories() {
        return subCategories;
    }

    public void setCategoryLevel(int categoryLevel) {
        this.categoryLevel = categoryLevel;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setSubCategories(List<PromotionCategory> subCategories) {
        this.subCategories = subCategories;
    }

    @Override
    public String toString() {
        return "Category{" +
                "id=" + id +
                ", parentId=" + parentId +
                ", name=" + name +
                ", count=" + count +
                ", categoryLevel=" + categoryLevel +
                ", subCategoryList=[" + subCategories + "]" +
                '}';
    }
}
