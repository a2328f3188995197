/*
 * Maps a category model into a product page category path entry, turning its id into a string and
 * copying the title and level.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.itempage.model;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.ecshopping.models.sas.Category;

public class ItemPageCategoryPath {

    public String id;
    public String title;
    public int level;

    @NonNull
    public static ItemPageCategoryPath from(@NonNull Category source) {
        ItemPageCategoryPath destination = new ItemPageCategoryPath();
        // String.valueOf converts the source id to text, so a numeric id such as 12 becomes "12".
        destination.id = String.valueOf(source.id);
        destination.level = source.level;
        destination.title = source.title;

        return destination;
    }

}
