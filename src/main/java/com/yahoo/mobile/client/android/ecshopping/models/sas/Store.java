/*
 * Store model whose private fields are set by Gson or by the four-argument constructor, and
 * exposed through getters.
 */
package com.yahoo.mobile.client.android.ecshopping.models.sas;

import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.android.ecshopping.util.StringUtils;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class Store extends GsonDataModel {

    private String id;
    private String title;
    private StoreType type;
    private List<ImageDimens> icons;

    public Store() {
    }

    public Store(String id, String title, StoreType type, String iconUrl) {
        this.id = id;
        this.title = title;
        this.type = type;
        // Wraps the single URL in an immutable one-element list, so callers of getIcons cannot add
        // to icons built this way.
        this.icons = Collections.singletonList(new ImageDimens(iconUrl));
    }

    public List<ImageDimens> getIcons() {
        return this.icons;
    }

    public String getId() {
        return this.id;
    }

    public String getTitle() {
        // Decodes HTML in the stored title on every call, while equals and hashCode compare the
        // raw title.
        return StringUtils.fromHtml(this.title).toString();
    }

    public StoreType getType() {
        return this.type;
    }

    @Nullable
    public String getDefaultIconUrl() {
        // Returns the first icon's URL, or null when the icon list is null or empty.
        if (ArrayUtils.isNotEmpty(this.icons)) {
            return this.icons.get(0).url;
        }
        return null;
    }

    @Override
    public int hashCode() {
        // icons are left out of both hashCode and equals, so stores that differ only in icons are
        // equal and hash alike.
        return Objects.hash(this.id, this.title, this.type);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Exact class comparison; Store is final, so no subclass instance can reach this check.
        if (obj == null || Store.class != obj.getClass()) {
            return false;
        }
        Store s = (Store)obj;
        return Objects.equals(this.id, s.id)
                && Objects.equals(this.title, s.title)
                && this.type == s.type;
    }
}
