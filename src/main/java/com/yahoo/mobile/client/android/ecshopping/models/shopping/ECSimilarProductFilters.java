/*
 * Turns a CMS text field of "parent,child" id pairs, one pair per line, into a list of category
 * paths.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.yahoo.mobile.client.android.ecshopping.models.CMSBaseDataModel;
import com.yahoo.mobile.client.share.crashmanager.YCrashManager;

import java.util.ArrayList;
import java.util.List;

public class ECSimilarProductFilters extends CMSBaseDataModel {

    @SerializedName("f_itemsimilar_cate")
    public String f_itemsimilar_cate;

    /**
     * Splits on runs of the characters CR, '?' and LF, so blank lines disappear, then strips all
     * whitespace from each line. Only lines with exactly two comma-separated integers are kept, so
     * "12, 345" gives a path with child 345 and parent 12. A line with a non-integer is logged and
     * skipped, and empty input gives an empty list.
     */
    public List<ECCategoryV2.ECCategoryPath> getF_itemsimilar_cate() {

        if (TextUtils.isEmpty(f_itemsimilar_cate)) {
            return new ArrayList<ECCategoryV2.ECCategoryPath>();
        }

        List<ECCategoryV2.ECCategoryPath> returned = new ArrayList<ECCategoryV2.ECCategoryPath>();
        String[] lines = f_itemsimilar_cate.split("[\\r?\\n]+");
        for (String line : lines) {
            try {
                line = line.replaceAll("\\s+","");
                String[] ids = line.split(",");
                if (ids.length == 2) {
                    int parentId = Integer.parseInt(ids[0]);
                    int childId = Integer.parseInt(ids[1]);
                    // The constructor takes the child id before the parent id, the reverse of the
                    // line's order. The remaining arguments are an empty string and 0.
                    returned.add(new ECCategoryV2.ECCategoryPath(childId, parentId, "", 0));
                }
            } catch (NumberFormatException e) {
                YCrashManager.logHandledException(e);
            }
        }

        return returned;
    }
}
