package com.yahoo.mobile.client.android.monocle.model.converter;

import com.google.b.i_2;
import com.google.b.j;
import com.google.b.k;
import com.google.b.l;
import com.google.b.p;
import com.yahoo.mobile.client.android.monocle.model.MNCCategory;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * Builds a map from row index to MNCCategory out of the first two columns of the input; a row's
 * index is both its map key and the third constructor argument.
 */
public class MNCCatTreeDeserializer implements
        k<HashMap<Integer, MNCCategory>> {

    @Override
    public HashMap<Integer, MNCCategory> deserialize(l json, Type typeOfT,
                                                            j context) throws p {
        // This map is returned unchanged when there are fewer than two columns or the columns
        // differ in length, so callers get an empty map, never null.
        HashMap<Integer, MNCCategory> cateList = new HashMap<Integer, MNCCategory>();

        i_2 columnArray = json.o();
        if (columnArray != null && columnArray.a() >= 2) {
            // The first two columns hold parallel "json" arrays, combined row by row.
            i_2 rowArray1 = columnArray.a(0).n().d("json");
            i_2 rowArray2 = columnArray.a(1).n().d("json");
            // Rows are paired by position, so unequal lengths drop the whole input rather than
            // misaligning rows.
            if (rowArray1.a() == rowArray2.a()) {
            	for (int i = 0; i < rowArray1.a(); i++) {
            		// The second-column value goes first and defaults to "" when absent. Quote
            		// characters are stripped from both values, e.g. "\"Books\"" becomes "Books".
            		MNCCategory mncCat1 = new MNCCategory(
            				rowArray2.a(i) == null ? "" : rowArray2.a(i).toString().replace("\"", ""), rowArray1.a(i).toString().replace("\"", ""),
                            i, 0);
            		cateList.put(i, mncCat1);
            	}  
            }
        }
        return cateList;
    }

}
