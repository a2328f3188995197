/*
 * Wraps a list of strings as a UI module whose getId reports the superclass's view type id rather
 * than a field of its own.
 */
package com.yahoo.mobile.client.android.ecauction.models.internal;

import com.yahoo.mobile.client.android.ecauction.models.UIModule;

import java.util.List;

public class RecommendedCategoriesUIModule extends UIModule<List<String>> {
    public RecommendedCategoriesUIModule(int viewTypeId, List<String> content) {
        super(viewTypeId, content);
    }

    @Override
    public int getId() {
        return getViewTypeId();
    }
}
