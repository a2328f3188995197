/*
 * A list of LinkView entries, each built from a parameter map, that serializes to a JSONArray of
 * their JSON objects in list order.
 */
package com.yahoo.uda.yi13n;

import com.yahoo.uda.yi13n.internal.LinkView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Helper class to hold lv tags
 */
public class LinkViews extends ArrayList<LinkView> {
	private static final long serialVersionUID = 89168302396711004L;

	public LinkViews(List<Map<String, String>> views) {
		// A null input leaves an empty list rather than failing.
		if (views == null)
			return;
		for (Map<String, String> view : views)
			addLink(view);
	}

	public void addLink(Map<String, String> parameters) {
		// create a new link view
		LinkView lv = new LinkView(parameters);
		this.add(lv);
	}

	public JSONArray toJSONArray() {
		JSONArray res = new JSONArray();
		// Index order keeps the array in the same order the links were added.
		for (int i = 0; i < size(); i++) {
			JSONObject obj = get(i).toJSONObject();
			res.put(obj);
		}
		return res;
	}
}
