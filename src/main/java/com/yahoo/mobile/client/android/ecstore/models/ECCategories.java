package com.yahoo.mobile.client.android.ecstore.models;

import java.util.List;

/**
 * The categories of a group (ECGroups), as the API gives them under "category".
 */
public class ECCategories extends ECDataModel {
    public List<ECCategory> category;
}
