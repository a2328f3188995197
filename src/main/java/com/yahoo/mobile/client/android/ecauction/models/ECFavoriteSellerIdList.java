/*
 * Parses a favorite-seller response into a list of seller IDs (ecid) and a total count, both read
 * from the "favoriteSellerList" object nested in the parsed result.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import androidx.annotation.Keep;

import com.yahoo.mobile.client.share.logging.Log;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONObject;

@Keep
public class ECFavoriteSellerIdList extends ECDataModel
{
	private static final String TAG = ECFavoriteSellerIdList.class.getSimpleName();
	public ArrayList<String> ecid;
    public int total;

	public static ECFavoriteSellerIdList parse(final String jsonString) {
        JSONObject jsonObject = parseResult(jsonString); 
        if (jsonObject == null) {
			return null;
		}
		
		// optJSONObject returns null both when the key is missing and when its value is not an
		// object, so either case is logged and null is returned.
		jsonObject = jsonObject.optJSONObject("favoriteSellerList");
		if (jsonObject == null) {
			Log.e(TAG, "Couldn't find 'favoriteSellerList' JSONObject.");
			return null;
		}
		
		try {
			return MAPPER.readValue(jsonObject.toString(), ECFavoriteSellerIdList.class);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}
}
