/*
 * Wraps a list of BuyeeItem as a UI module whose getId reports the superclass's view type id
 * rather than a field of its own.
 */
package com.yahoo.mobile.client.android.ecauction.models.internal;

import com.yahoo.mobile.client.android.ecauction.models.BuyeeItem;
import com.yahoo.mobile.client.android.ecauction.models.UIModule;

import java.util.List;

public class BuyeeUIModule extends UIModule<List<BuyeeItem>>{

    public BuyeeUIModule(int id, List<BuyeeItem> content) {
        super(id, content);
    }

    @Override
    public int getId() {
        return getViewTypeId();
    }
}
