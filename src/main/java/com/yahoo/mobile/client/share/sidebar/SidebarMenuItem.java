package com.yahoo.mobile.client.share.sidebar;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.webkit.URLUtil;

import com.yahoo.mobile.client.share.sidebar.util.Analytics;
import com.yahoo.mobile.client.share.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A sidebar menu item (icon and text) that can hold child items.
 */
public class SidebarMenuItem extends MenuEntry implements Parcelable {

    /**
     * Identifier used by the by-id lookups and saved-state keys; 0 counts as no id for
     * indexOfChildId, saveState and restoreState.
     */
    private int itemId;

    private String name;

    private String title;

    /**
     * Key to reference this item
     */
    private String key;

    /**
     * Menu item icon resource id
     */
    protected int resId = -1;

    /**
     * Menu item icon drawable
     */
    protected Drawable icon;

    /**
     * Menu item icon drawable from resource
     */
    private int iconRes = -1;

    /**
     * Icon tint color
     */
    private int tint = -1;

    /**
     * Is menu item selected
     */
    protected boolean selected;

    /**
     * Sort order of this menu item
     */
    private int sortOrder;

    /**
     * List of child items
     */
    private final List<SidebarMenuItem> children = new ArrayList<SidebarMenuItem>();

    /**
     * Whether the child list can be expanded
     */
    private boolean expandable = false;

    /**
     * Whether this item can be selected
     */
    private boolean selectable = true;

    /**
     * Position of the entry
     */
    private int position = -1;

    /**
     * Cached state of the expansion
     */
    private ExpansionState expansionState = ExpansionState.COLLAPSED;

    private boolean flagged;

    /**
     * Display status of the item
     */
    private boolean visible = true;

    /**
     * Subtitle text
     */
    private String subtitle;

    /**
     * Url of the logo image
     */
    private String logoUrl;

    /**
     * Text badge
     */
    private String badge;

    /**
     * Trailing icon drawable
     */
    private Drawable trailingIcon;

    /**
     * Adapter this item and its children belong to.
     */
    private SidebarAdapter section;

    /**
     * Description
     */
    private String description;

    public enum ExpansionState {
        EXPANDING, EXPANDED, COLLAPSING, COLLAPSED
    }

    @Deprecated
    public SidebarMenuItem() {
        super();
    }

    /**
     * Create a new sidebar menu item.
     * @param parent The parent item. May be null for the root item.
     */
    public SidebarMenuItem(MenuEntry parent) {
        super(parent);
    }

    /**
     * Returns an unique id for this menu item.
     *
     * @return the itemId
     */
    public int getItemId() {
        return itemId;
    }

    /**
     * Sets an unique id for this menu item.
     *
     * @param itemId
     *            the itemId to set
     */
    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    /**
     * @return menu item name
     */
    public String getName() {
        return name;
    }

    /**
     * Set a menu item name
     * @param name the menu item name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return cleartext title
     */
    public String getTitle() {
        return title;
    }

    /**
     * Set cleartext menu item title
     * @param title the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setIconResId(int menuIcon) {
        resId = menuIcon;
    }

    /**
     * @return sidebar menu item key
     */
    public String getKey() {
        return key;
    }

    /**
     * Set sidebar menu item key
     *
     * @param key
     *            the key to set
     */
    public void setKey(String key) {
        this.key = key;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * sets the logo URL used for the item's image; only http and https URLs are accepted
     * @param logo url to be set
     */
    public void setLogoUrl(String logo) {
        if (logo != null && (URLUtil.isHttpUrl(logo) || URLUtil.isHttpsUrl(logo))) {
            this.logoUrl = logo;
        } else {
            Log.w("SidebarMenuItem", "Invalid logo URL: " + logo);
        }
    }

    /**
     * Add a child to this item
     * @param item child item to add
     */
    public void addChild(SidebarMenuItem item) {
        // The child takes this item's adapter (pushed down its subtree) and this item as parent; a
        // later setSection here reaches it too.
        children.add(item);
        item.setSection(section);
        item.setParent(this);
    }

    /**
     * This method will traverse through all the child menu items and
     * remove a SidebarMenuItem with the given id
     * @param id the id of the item to remove
     * @return true if the item is found and removed
     */
    public boolean removeItemById(int id) {
        // Depth-first, stopping at the first match; the removed item's subtree leaves with it, and
        // iterator.remove keeps the loop valid while the list shrinks.
        for (Iterator<SidebarMenuItem> iterator = children.iterator(); iterator.hasNext();) {
            SidebarMenuItem item = iterator.next();

            if (item.itemId == id) {
                item.setParent(null);
                iterator.remove();
                return true;
            } else {
                if (item.removeItemById(id)) {
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * Return the index of a direct child with the given id
     * @param itemId the id of the item to find
     * @return item index, or -1 if not found or not expanded
     */
    public int indexOfChildId(int itemId) {
        // Id 0 never matches, and a collapsed or animating item reports no children. The index
        // counts direct children only.
        if (itemId == 0 || getExpansionState() != ExpansionState.EXPANDED) {
            return -1;
        }

        int i = 0;
        for (SidebarMenuItem item : children) {
            if (item.getItemId() != itemId) {
                i += 1;
            } else {
                return i;
            }
        }

        return -1;
    }

    /**
     * @return Number of direct children, or 0 if not expanded
     */
    public int getChildCount() {
        // Non-expanded items report 0 so flatIndexOf steps over them as single rows.
        if (getExpansionState() != ExpansionState.EXPANDED) {
            return 0;
        }
        return children.size();
    }

    /**
     * Return the index of a child in either tree. If it is not a direct
     * child of this item, only returns a positive index if the target item is visible.
     *
     * @param item target item
     * @return item index or -1
     */
    public int flatIndexOf(SidebarMenuItem item) {
        // Example: children A (expanded, two children) and B; B is found at 0 + 1 + 2 = 3. Each
        // skipped child advances by 1 plus its direct child count.
        if (getExpansionState() != ExpansionState.EXPANDED) {
            return -1;
        }

        int index = 0;
        for (SidebarMenuItem i : children) {
            if (i == item) {
                return index;
            }

            // A match inside child i is offset by i's own row (the +1) and everything before it.
            int ind = i.flatIndexOf(item);
            if (ind >= 0) {
                return index + 1 + ind;
            }
            index += 1 + i.getChildCount();
        }

        return -1;
    }

    /**
     * Sets the sort order of this item
     *
     * @param sortList
     *            list order of this item
     */
    public void setSortOrder(int sortList) {
        this.sortOrder = sortList;
    }

    /**
     * @return the sort order of this menu item.
     */
    public int getSortOrder() {
        return sortOrder;
    }

    /**
     * @return the expandable
     */
    public boolean isExpandable() {
        return expandable;
    }

    /**
     * @param expandable
     *            the expandable to set
     */
    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
    }

    /**
     * @return true if this item should be selectable
     */
    public boolean isSelectable() {
        return selectable;
    }

    /**
     * @param selectable
     *            the selectable to set
     */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /**
     * @return the number of visible elements under this item, including this one
     */
    public int getVisibleCount() {
        // Both expandable and EXPANDED are required to count children. Example: children X
        // (collapsed) and Y (expanded, two leaves) give 1 + 1 + 3 = 5.
        if (!expandable || getExpansionState() != ExpansionState.EXPANDED) {
            return 1;
        }

        int count = 1;
        for (SidebarMenuItem i : children) {
            count += i.getVisibleCount();
        }

        return count;
    }

    /**
     * Retrieve the nth item from this item, using prefix sum to find the item
     *
     * @param index
     *            index of the item
     * @return the item at the index
     */
    public SidebarMenuItem getItemAt(int index) {
        // Row 0 is this item, and each child covers rows [i, i + its visible count). Above, row 3
        // resolves to Y.getItemAt(1). An index past the last range throws.
        if (index == 0) {
            return this;
        }

        int i = 1;
        for (SidebarMenuItem item : children) {
            if (index < i + item.getVisibleCount()) {
                return item.getItemAt(index - i);
            }

            i = i + item.getVisibleCount();
        }

        throw new RuntimeException("failed to find item " + index);
    }

    /**
     * Toggle expanded/collapsed state
     */
    public void toggleExpansion() {
        // Only the steady states toggle; during EXPANDING or COLLAPSING the state is left
        // unchanged.
        if (getExpansionState() == ExpansionState.EXPANDED) {
            setExpansionState(ExpansionState.COLLAPSED);
        } else if (getExpansionState() == ExpansionState.COLLAPSED) {
            setExpansionState(ExpansionState.EXPANDED);
        } else {
            Log.e("SidebarMenuItem", "Could not toggle expansion in animated state");
        }
    }

    /**
     * Returns the tracking info for the item.
     *
     * @return the tracking info
     */
    public Analytics.ItemTrackingInfo getTrackingInfo() {
        // Builds a root-first dotted path, e.g. "Mail.Inbox" for Inbox under Mail. Level counts
        // the SidebarMenuItem ancestors (1 here) and stops at the first parent that is not one.
        StringBuilder name = new StringBuilder(displayNameOf(this));
        SidebarMenuItem pItem = getParentItem();
        int level = 0;

        while (pItem != null) {
            // Each insert goes to position 0, so the dot goes in first and the ancestor name lands
            // before it.
            name.insert(0, ".");
            name.insert(0, displayNameOf(pItem));
            pItem = pItem.getParentItem();
            level++;
        }

        Analytics.ItemTrackingInfo info = new Analytics.ItemTrackingInfo();
        info.title = name.toString();
        info.position = section != null ? section.getItemPosition(this) : -1;

        // The search item reports the adapter's search position instead of its section index.
        if (itemId == SidebarResources.SidebarItemId.sidebar_search && section != null) {
            info.section = section.getSearchPosition();
        } else {
            info.section = section != null ? section.getSectionIndex(getSection()) : -1;
        }

        info.level = level;

        return info;
    }

    private static String displayNameOf(SidebarMenuItem item) {
        // A null or whitespace-only title falls back to the name.
        return item.getTitle() != null && item.getTitle().trim().length() > 0
                ? item.getTitle() : item.getName();
    }

    /**
     * Get the parent {@link SidebarMenuItem} of this item. Returns null if the parent is not
     * a {@link SidebarMenuItem}
     * @return the parent entry, or null if the parent isn't a SidebarMenuItem
     */
    public SidebarMenuItem getParentItem() {
        MenuEntry parent = getParent();
        if (parent instanceof SidebarMenuItem) {
            return (SidebarMenuItem) SidebarMenuItem.class.cast(parent);
        }
        return null;
    }

    /**
     * Find the {@link ExpandableSection} this item belongs to.
     * @return the item's section, or null if none found
     */
    public ExpandableSection getSection() {
        // Skips intermediate menu items up to the nearest ExpandableSection; null if the chain
        // ends first.
        MenuEntry parent = getParent();
        while (parent != null && !(parent instanceof ExpandableSection)) {
            parent = parent.getParent();
        }

        return (ExpandableSection) parent;
    }

    public boolean isParentExpandable() {
        SidebarMenuItem parentItem = getParentItem();
        if (parentItem == null || !parentItem.isExpandable()) {
            return false;
        }

        return true;
    }

    void saveState(Bundle state, String sectionName, int position) {
        // Badges are keyed by id alone, so an empty badge or id 0 is not saved. Expansion is keyed
        // by section name and position, so restoreState must get the same pair.
        if (!StringUtils.isEmpty(badge) && itemId != 0) {
            state.putCharSequence("badge_" + itemId, badge);
        }

        if (isExpandable() && getExpansionState() == ExpansionState.EXPANDED) {
            // Only EXPANDED is recorded; any other state leaves no key.
            state.putBoolean("sec_" + sectionName + "_item_" + position, true);
        }
    }

    void restoreState(Bundle state, String sectionName, int position) {
        if (itemId != 0 && state.containsKey("badge_" + itemId)) {
            badge = state.getString("badge_" + itemId);
        }

        // A saved expansion also forces expandable, since only expandable items count their
        // children.
        if (state.containsKey("sec_" + sectionName + "_item_" + position)) {
            setExpandable(true);
            setExpansionState(ExpansionState.EXPANDED);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match readItem exactly. Id, key, children, parent and expansion are not
        // parceled.
        dest.writeString(name);
        dest.writeInt(resId);

        Bitmap iconBitmap = null;
        // A bitmap goes only when no resource id is set; otherwise null is written so the reader
        // still consumes the slot.
        if (resId == -1 && icon instanceof BitmapDrawable) {
            iconBitmap = ((BitmapDrawable) BitmapDrawable.class.cast(icon)).getBitmap();
        }
        dest.writeParcelable(iconBitmap, flags);

        dest.writeString(subtitle);
        dest.writeString(logoUrl);
        dest.writeString(badge);
        dest.writeString(title);
    }

    public static final Parcelable.Creator<SidebarMenuItem> CREATOR =
            new Parcelable.Creator<SidebarMenuItem>() {
                public SidebarMenuItem readItem(Parcel source) {
                    // The result has no parent; the caller must attach it.
                    SidebarMenuItem item = new SidebarMenuItem(null);

                    item.setName(source.readString());
                    item.setResId(source.readInt());

                    Bitmap iconBitmap = (Bitmap) source.readParcelable(
                            getClass().getClassLoader());
                    if (iconBitmap != null) {
                        item.setIcon(new BitmapDrawable(iconBitmap));
                    }

                    item.setSubtitle(source.readString());
                    // Passes through the http/https check again; a null or rejected URL only logs,
                    // leaving logoUrl null.
                    item.setLogoUrl(source.readString());
                    item.setBadge(source.readString());
                    item.setTitle(source.readString());

                    return item;
                }

                public SidebarMenuItem[] createItemArray(int size) {
                    return new SidebarMenuItem[size];
                }

                @Override
                public SidebarMenuItem createFromParcel(Parcel source) {
                    return readItem(source);
                }

                @Override
                public SidebarMenuItem[] newArray(int size) {
                    return createItemArray(size);
                }
            };

    /**
     * Depth-first from this item regardless of expansion; only the first item with the id is
     * updated.
     */
    public boolean setBadgeById(int itemId, String badge) {
        if (this.itemId == itemId) {
            this.badge = badge;
            return true;
        } else if (children.size() > 0) {
            for (SidebarMenuItem item : children) {
                if (item.setBadgeById(itemId, badge)) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean setTrailingIconById(int itemId, Drawable drawable) {
        if (this.itemId == itemId) {
            this.trailingIcon = drawable;
            return true;
        } else if (children.size() > 0) {
            for (SidebarMenuItem item : children) {
                if (item.setTrailingIconById(itemId, drawable)) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean setTintById(int itemId, int tint) {
        if (this.itemId == itemId) {
            this.tint = tint;
            return true;
        } else if (children.size() > 0) {
            for (SidebarMenuItem item : children) {
                if (item.setTintById(itemId, tint)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Applies to the whole subtree so every descendant reports the same adapter.
     */
    public void setSection(SidebarAdapter section) {
        this.section = section;
        for (SidebarMenuItem child : children) {
            child.setSection(this.section);
        }
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public List<SidebarMenuItem> getChildren() {
        // Read-only view; structure changes go through addChild and removeItemById.
        return Collections.unmodifiableList(children);
    }

    @Override
    public List<? extends MenuEntry> getChildEntries() {
        return getChildren();
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public Drawable getTrailingIcon() {
        return trailingIcon;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public int getTint() {
        return tint;
    }

    public ExpansionState getExpansionState() {
        return expansionState;
    }

    public void setExpansionState(ExpansionState expansionState) {
        this.expansionState = expansionState;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public String toString() {
        return "Item: " + name;
    }

    @Override
    public int resolvePosition(int index, int expectedPos) {
        // Items that cannot expand, or have no children: selectable gives -2; unselectable gives
        // -1 when the adapter keeps selection, else -3.
        if (!expandable || children.isEmpty()) {
            if (selectable) {
                return -2;
            } else {
                if (section != null && section.isSelectionKept()) {
                    return -1;
                }

                return -3;
            }
        } else {
            // Only direct children shift positions here, not nested visible rows.
            int count = children.size();

            if ((expansionState == ExpansionState.EXPANDING) || (expansionState == ExpansionState.COLLAPSED)) {
                // Collapsed or expanding with the target below it: target moves up by the child
                // count, e.g. expectedPos 5 with 3 children gives 8. At or past it, a pending
                // offset, -1 meaning none, is used once and cleared.
                if (index < expectedPos) {
                    // we expand if our position is < the expected position
                    return expectedPos + count;
                } else if (getPositionOffset() != -1) {
                    // apply the pending offset and reset it
                    int result = index + getPositionOffset();
                    resetPositionOffset();
                    return result;
                }
            } else if ((expansionState == ExpansionState.COLLAPSING)
                    || (expansionState == ExpansionState.EXPANDED)) {
                // Find item after children. If does not exist, just return this
                // otherwise, recurse to it
                if (index + count < expectedPos) {
                    // return expectedPos minus the child count
                    return expectedPos - count;
                } else if (index < expectedPos) {
                    // The target lies within this item's children; the gap is stored for a later
                    // call and -1 returned. Example: index 2, count 3, expectedPos 7 gives 4 in
                    // the branch above.
                    setPositionOffset(expectedPos - index);
                    return -1;
                }
            }
        }

        return -3;
    }

    public boolean isFlagged() {
        return flagged;
    }
}
