/*
 * Wraps a list of ECLiveRoom as a UI module; getId returns the view type id passed to the
 * constructor, which is also handed to UIModule.
 */
package com.yahoo.mobile.client.android.ecauction.models.internal;

import com.yahoo.mobile.client.android.ecauction.models.ECLiveRoom;
import com.yahoo.mobile.client.android.ecauction.models.UIModule;

import java.util.List;

public class ECLiveRoomsUIModule extends UIModule<List<ECLiveRoom>> {
    private final int mViewTypeId;

    public ECLiveRoomsUIModule(int viewTypeId, List<ECLiveRoom> content) {
        super(viewTypeId, content);
        mViewTypeId = viewTypeId;
    }

    @Override
    public int getId() {
        return mViewTypeId;
    }
}
