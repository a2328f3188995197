/*
 * Category model whose flags are stored as strings. Getters return the raw strings, and boolean
 * helpers interpret them. The two name fields back each other up: getCategoryName falls back to
 * name, and getName falls back to categoryName, when the preferred one is empty. The product list
 * uses getName.
 */
package com.yahoo.mobile.client.android.ecstore.models;

import android.text.TextUtils;

import com.yahoo.mobile.client.android.ecstore.listener.IProductListCategory;

public class ECCategory extends ECDataModel implements IProductListCategory {

    private String categoryId;
    private String categoryName;
    private String displayMode;
    private String img;
    private String isAdult;
    private String isFold;
    private String isLeaf;
    private String isLink;
    private int itemCount;
    private String level;
    private String name;
    private String parentCategoryId;
    public int count;

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return (TextUtils.isEmpty(categoryName)) ? name : categoryName;
    }

    public String getDisplayMode() {
        return displayMode;
    }

    /**
     * Works on the raw categoryName field, not on the fallback. When there are two or more
     * slashes, the first becomes a line break and the rest become middle dots. For example,
     * "A/B/C" has first 1 and last 3, so it becomes "A\nB/C" and then "A\nB·C". With a single
     * slash, as in "A/B", first equals last, so it becomes "A·B". Null is returned as null.
     */
    public String getFormatCategoryName() {
        String categoryName = this.categoryName;
        if(categoryName != null) {
            int first = categoryName.indexOf("/");
            int last = categoryName.lastIndexOf("/");
            if(first != -1 && first != last) {
                categoryName = categoryName.substring(0, first) + "\n" + categoryName.substring(first + 1);
            }
            categoryName = categoryName.replace("/", "·");
        }
        return categoryName;
    }

    public String getImg() {
        return img;
    }

    public String getIsAdult() {
        return isAdult;
    }

    public String getIsFold() {
        return isFold;
    }

    public String getIsLeaf() {
        return isLeaf;
    }

    public String getIsLink() {
        return isLink;
    }

    public int getItemCount() {
        return itemCount;
    }

    public String getLevel() {
        return level;
    }

    /**
     * Get category level as int value
     * @return Category level if it is a valid integer; 1 otherwise
     */
    public int getLevelValue() {
        // A null or non-numeric level makes parseInt throw NumberFormatException, so "2" yields 2
        // while "x" or null yields 1.
        int result = 1;
        try {
            result = Integer.parseInt(level);
        } catch(NumberFormatException e) {
            e.printStackTrace();
            // fallback
        }
        return result;
    }

    public String getName() {
        return (TextUtils.isEmpty(name)) ? categoryName : name;
    }

    public String getParentCategoryId() {
        return parentCategoryId;
    }

    /**
     * Null or empty means false. Any other value except exactly "0" means true, so "1" and "Y"
     * both count as adult. isLeaf and isLink follow the same rule.
     */
    public boolean isAdult() {
        if(TextUtils.isEmpty(isAdult))
            return false;
        return !isAdult.equals("0");
    }

    /**
     * Stricter than the other flags: only exactly "1" is true, so "2" or "Y" does not count as
     * folded.
     */
    public boolean isFold() {
        if(TextUtils.isEmpty(isFold))
            return false;
        return isFold.equals("1");
    }

    public boolean isLeaf() {
        if(TextUtils.isEmpty(isLeaf))
            return false;
        return !isLeaf.equals("0");
    }

    public boolean isLink() {
        if(TextUtils.isEmpty(isLink))
            return false;
        return !isLink.equals("0");
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setDisplayMode(String displayMode) {
        this.displayMode = displayMode;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setIsAdult(String isAdult) {
        this.isAdult = isAdult;
    }

    public void setIsFold(String isFold) {
        this.isFold = isFold;
    }

    public void setIsLeaf(String isLeaf) {
        this.isLeaf = isLeaf;
    }

    public void setIsLink(String isLink) {
        this.isLink = isLink;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentCategoryId(String parentCategoryId) {
        this.parentCategoryId = parentCategoryId;
    }

    @Override
    public String getCategoryNameForProductList() {
        return getName();
    }
}
