/*
 * Holds a list of ECRatings with a total count, and parses them from a raw response string.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class ECRatingsList extends ECDataModel {
	public ArrayList<ECRatings> getRatings() {
		return ratings;
	}

	public void setRatings(ArrayList<ECRatings> ratings) {
		this.ratings = ratings;
	}

	private ArrayList<ECRatings> ratings;

	private int                  total;

	/**
	 * The string goes through parseResult. If checkNull reports on the "result" key, null is
	 * returned; otherwise the whole object is re-serialized and bound by MAPPER. Any exception is
	 * printed and also yields null.
	 */
	public static ECRatingsList parseRatingsList(String responseString) {
		ECRatingsList data = null;
		try {
			JSONObject jsonObject = parseResult(responseString);
			if (checkNull(jsonObject, "result")) {
				return null;
			}

			data = MAPPER.readValue(jsonObject.toString(), ECRatingsList.class);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return data;
	}


	public ECRatingsList() {

	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}


}
