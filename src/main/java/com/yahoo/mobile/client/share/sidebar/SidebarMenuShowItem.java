/*
 * A show more/less entry that hangs directly off an ExpandableSection and tracks the items it
 * hides; showMore and showLess switch its item id and title between the two forms, and position
 * resolution shifts expected positions by the hidden-item count according to the expansion state.
 */
package com.yahoo.mobile.client.share.sidebar;

import java.util.Collections;
import java.util.List;

/**
 * A menu item that represents a show more/less item, clicking it will show more or less items
 * inside the same section.
 */
public class SidebarMenuShowItem extends SidebarMenuItem {

    private List<SidebarMenuItem> hiddenItems;

    public SidebarMenuShowItem(List<SidebarMenuItem> hiddenItems, ExpandableSection section) {
        super(section);

        setExpandable(true);
        setItemId(SidebarResources.SidebarItemId.sidebar_item_show_more);
        setExpansionState(SidebarMenuItem.ExpansionState.COLLAPSED);
        this.hiddenItems = hiddenItems;
        setTitle("show_more");

        // each hidden item gets the section as its parent
        if (hiddenItems != null) {
            for (SidebarMenuItem item : hiddenItems) {
                item.setParent(section);
            }
        }
    }

    public SidebarMenuShowItem showMore() {
        setItemId(SidebarResources.SidebarItemId.sidebar_item_show_more);
        setTitle("show_more");

        return this;
    }

    public SidebarMenuShowItem showLess() {
        setItemId(SidebarResources.SidebarItemId.sidebar_item_show_less);
        setTitle("show_less");

        return this;
    }

    @Override
    public void setParent(MenuEntry parent) {
        // Null also fails this instanceof test, so detaching with setParent(null) throws.
        if (!(parent instanceof ExpandableSection)) {
            throw new IllegalArgumentException("Show More/Less items must belong to a section");
        }

        super.setParent(parent);
    }

    public ExpandableSection getParentSection() {
        return (ExpandableSection) getParent();
    }

    public int getHiddenCount() {
        return hiddenItems.size();
    }

    public List<SidebarMenuItem> getHiddenItems() {
        return Collections.unmodifiableList(hiddenItems);
    }

    public void setHiddenItems(List<SidebarMenuItem> hiddenItems) {
        // Unlike the constructor, this does not reparent the new items to the section.
        this.hiddenItems = hiddenItems;
    }

    @Override
    public int resolvePosition(int selectedId, int expectedPos) {
        // Expanded or collapsing counts as open; collapsed or expanding as closed.
        if ((getExpansionState() != ExpansionState.COLLAPSED) && (getExpansionState() != SidebarMenuItem.ExpansionState.EXPANDING)) {
            // With 3 hidden items and selectedId 5: expectedPos 8 gives 5, expectedPos 1 (below
            // 5-3) gives -3, and expectedPos 2 to 5 gives -1.
            if (expectedPos > selectedId) {
                return expectedPos - hiddenItems.size();
            } else if (expectedPos < selectedId - hiddenItems.size()) {
                return -3;
            }

            return -1;
        }

        // Closed state adds the hidden items back, so expectedPos 8 with 3 hidden and selectedId 5
        // gives 11.
        if (expectedPos > selectedId) {
            return expectedPos + hiddenItems.size();
        }

        return -3;
    }
}
