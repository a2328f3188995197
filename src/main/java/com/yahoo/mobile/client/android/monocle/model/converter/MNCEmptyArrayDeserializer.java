package com.yahoo.mobile.client.android.monocle.model.converter;

import com.google.b.i_2;
import com.google.b.j;
import com.google.b.k;
import com.google.b.l;
import com.google.b.p;
import com.yahoo.mobile.client.android.monocle.model.uther.MNCUtherCommonItem;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * A Deserializer that reads an array of items and yields an empty list when the json is not an array.
 */
public class MNCEmptyArrayDeserializer implements k<List<MNCUtherCommonItem>> {
    /**
     * Returns a new list even for non-array input, so callers can iterate without a null check.
     */
    @Override
    public List<MNCUtherCommonItem> deserialize(l json, Type typeOfT,
                                        j context) throws p {
    	List<MNCUtherCommonItem> list = new ArrayList<MNCUtherCommonItem>();
    	// if it's not array
    	if (!(json instanceof i_2)) {
    		return list;
    	}
    	// Input order is kept; each element contributes its "item" value as one
    	// MNCUtherCommonItem.
    	for (l elem : json.o()) {
    		MNCUtherCommonItem result = new MNCUtherCommonItem();
    		result.setItem(elem.n().b("item").c());
    		list.add(result);
    	}
    	return list;
    }
}
