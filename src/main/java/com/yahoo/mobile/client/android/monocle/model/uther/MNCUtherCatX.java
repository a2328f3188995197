/*
 * Holds one category entry (name, count, id and a category value) for any of seven levels, through
 * a single field.
 */
package com.yahoo.mobile.client.android.monocle.model.uther;

import com.google.gson.annotations.SerializedName;

public class MNCUtherCatX{
    /**
     * Gson accepts ec_cat0 or any of ec_cat1 to ec_cat6 here. If an object carries several of
     * them, the one parsed last wins.
     */
    @SerializedName(value = "ec_cat0",
            alternate = {
                    "ec_cat1",
                    "ec_cat2",
                    "ec_cat3",
                    "ec_cat4",
                    "ec_cat5",
                    "ec_cat6"
            })
	private String ec_catx;
	private String catname;
	private String count;
	private String id;
	public String getEc_catx() {
		return ec_catx;
	}
	public String getCatname() {
		return catname;
	}
	public String getCount() {
		return count;
	}
	public String getId() {
		return id;
	}
}
