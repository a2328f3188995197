/*
 * Turns the server's account info JSON into a flat list of rows for a list screen. parseList walks
 * each group and adds a header row holding only the group, then one row per item, and each item
 * also carries its group's name. Group and Item are holders with final fields that the rows point
 * to.
 */
package com.quatador.mobile.platform.phoenix.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the account info screen: a group's header (item null) or one of its items. The
 * server's answer is {"groups": [{"name", "title", "items": [{"title", "subtitle", "uri"}]}]}.
 */
class AccountInfo {
    @NonNull
    final Group group;
    @Nullable
    final Item item;

    AccountInfo(@NonNull Group group, @Nullable Item item) {
        this.group = group;
        this.item = item;
    }

    /**
     * The rows in the answer's order: each group's header, then its items.
     */
    @NonNull
    static List<AccountInfo> parseList(@NonNull JSONObject json) throws JSONException {
        final List<AccountInfo> rows = new ArrayList<>();
        // getJSONArray throws JSONException when "groups" is missing or not an array, so the whole
        // parse fails; the other fields use opt calls and fall back to empty strings.
        final JSONArray groups = json.getJSONArray("groups");
        for (int i = 0; i < groups.length(); i++) {
            final JSONObject groupJson = groups.getJSONObject(i);
            final Group group = new Group(groupJson.optString("name"), groupJson.optString("title"));
            rows.add(new AccountInfo(group, null));
            final JSONArray items = groupJson.optJSONArray("items");
            // A group without an items array still gets its header row, because the null check in
            // the loop condition only skips the items loop. Example: groups [{A, items [x, y]},
            // {B}] give rows A, A/x, A/y, B.
            for (int j = 0; items != null && j < items.length(); j++) {
                final JSONObject itemJson = items.getJSONObject(j);
                rows.add(new AccountInfo(group, new Item(group.name, itemJson.optString("title"),
                        itemJson.optString("subtitle"), itemJson.optString("uri"))));
            }
        }
        return rows;
    }

    /**
     * name is package-visible so parseList can copy it into each Item; title is read through
     * getTitle.
     */
    static class Group {
        final String name;
        private final String title;

        Group(String name, String title) {
            this.name = name;
            this.title = title;
        }

        String getTitle() {
            return title;
        }
    }

    static class Item {
        private final String group;
        private final String title;
        private final String subtitle;
        private final String uri;

        Item(String group, String title, String subtitle, String uri) {
            this.group = group;
            this.title = title;
            this.subtitle = subtitle;
            this.uri = uri;
        }

        String getGroup() {
            return group;
        }

        String getTitle() {
            return title;
        }

        String getSubtitle() {
            return subtitle;
        }

        String getUri() {
            return uri;
        }
    }
}
