package com.yahoo.mobile.client.share.sidebar.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.yahoo.mobile.client.share.sidebar.ExpandableSection;
import com.yahoo.mobile.client.share.sidebar.MenuEntry;
import com.yahoo.mobile.client.share.sidebar.SidebarMenuItem;
import com.yahoo.mobile.client.share.sidebar.SidebarMenuShowItem;
import com.yahoo.mobile.client.share.sidebar.SidebarResources;
import com.yahoo.mobile.client.share.sidebar.SubMenuItem;
import com.yahoo.mobile.client.share.sidebar.adapter.MenuAdapter;
import com.yahoo.mobile.client.share.sidebar.callback.CollapseCallback;
import com.yahoo.mobile.client.share.sidebar.callback.ItemExpandCallback;
import com.yahoo.mobile.client.share.sidebar.callback.ShowItemCollapseCallback;
import com.yahoo.mobile.client.share.sidebar.callback.ShowItemExpandCallback;
import com.yahoo.mobile.client.share.sidebar.util.Analytics;
import com.yahoo.mobile.client.share.sidebar.util.ListSelectionUtils;
import com.yahoo.mobile.client.share.util.StringUtils;

/**
 * A ListView for the sidebar menu.
 */
public class SidebarMenuListView extends ListView {

    /** Optional listener notified when sub menu items have been loaded. */
    private SidebarView.SubMenuItemsLoadedListener subMenuItemsLoadedListener;

    /**
     * The index of the item that is checked, recorded when we receive a touch
     * event. This is used to determine newly checked items.
     */
    private int checkedPositionOnTouch = -1;

    /*
     * Constructors.
     */

    /**
     * An inflater requires this constructor.
     *
     * @param context The current context.
     * @param attrs The attributes of the XML tag that is inflating the view.
     */
    public SidebarMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Constructor used when instantiating the view programmatically.
     *
     * @param context The parent view's context.
     */
    public SidebarMenuListView(Context context) {
        super(context);
    }

    /**
     * Constructor with a default style.
     *
     * @param context The current context.
     * @param attrs The attributes of the XML tag that is inflating the view.
     * @param defStyle Default style resource.
     */
    public SidebarMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /*
     * Setters and getters.
     */

    public void setSubMenuItemsLoadedListener(SidebarView.SubMenuItemsLoadedListener listener) {
        subMenuItemsLoadedListener = listener;
    }

    public SidebarView.SubMenuItemsLoadedListener getSubMenuItemsLoadedListener() {
        return subMenuItemsLoadedListener;
    }

    /*
     * ListView specific methods.
     */

    /**
     * Set the adapter for this ListView. The adapter must be of type
     * {@link MenuAdapter}.
     *
     * @param adapter Must be of type {@link MenuAdapter}.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        // Only the exact MenuAdapter class is accepted, so subclasses are rejected as well. Null
        // passes through so the adapter can still be cleared.
        if (adapter != null && !MenuAdapter.class.equals(adapter.getClass())) {
            throw new IllegalArgumentException("Expecting a " + MenuAdapter.class.getName());
        }
        super.setAdapter(adapter);
    }

    /**
     * ListView wraps the adapter in a HeaderViewListAdapter once headers or footers are added, so
     * the wrapper is unwrapped before the type check.
     */
    private MenuAdapter getMenuAdapter() {
        ListAdapter adapter = super.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = HeaderViewListAdapter.class.cast(adapter).getWrappedAdapter();
        }

        if (!(adapter instanceof MenuAdapter)) {
            throw new IllegalStateException("Expected a "
                    + MenuAdapter.class.getName());
        }
        return (MenuAdapter) adapter;
    }

    /**
     * We record the current checked item on touch so we can compare it against
     * the newly checked item after a click is performed. I.e., used in
     * {@link MenuEntry#handleClick(int, int)},
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Recorded before super handles the event, because the click that follows can change the
        // checked item. handleClick then gets the position that was checked before this touch.
        checkedPositionOnTouch = getCheckedItemPosition();
        return super.dispatchTouchEvent(event);
    }

    /**
     * We override this method to intercept clicks and perform our own actions
     * on the selected item.
     */
    @Override
    public boolean performItemClick(View v, int position, long id) {
        // Positions here include header rows, so getItem can return null for a header. Those rows
        // get the default ListView handling.
        MenuEntry entry = (MenuEntry) getAdapter().getItem(position);
        if (entry == null) {
            return super.performItemClick(v, position, id);
        }

        final int itemViewType = getAdapter().getItemViewType(position);

        // The recorded position is consumed here so a later click without a fresh touch cannot
        // reuse a stale value.
        final int checkedPosition = checkedPositionOnTouch;
        checkedPositionOnTouch = -1;
        final int selectionPositionAfterClick = entry.handleClick(position, checkedPosition);

        // Reapply the list selection once the item click flow has completed.
        if (selectionPositionAfterClick == -3) {
            // Posted with a short delay so it runs after this click has finished, including any
            // checked-state change made by super.performItemClick. -3 from handleClick restores
            // the position that was checked at touch time.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    ListSelectionUtils.selectPosition(SidebarMenuListView.this,
                            checkedPosition);
                }
            }, 10);
        } else if (selectionPositionAfterClick == ListView.INVALID_POSITION) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    ListSelectionUtils.clearSelection(SidebarMenuListView.this);
                }
            }, 10);
        }

        // Entries of view type 2 are cast to SubMenuItem. They return false without calling super,
        // so the ListView's own checked state and item click listener are never triggered for
        // them.
        if (itemViewType == 2) {
            final SubMenuItem subMenu = (SubMenuItem) entry;

            ExpandableSection section = subMenu.getSection();
            // Toggling is skipped when there is no section or it cannot toggle, and the click is
            // still consumed.
            if (section != null && section.canToggle()) {
                section.toggle();

                // Reapply the selection after toggling the section.
                ListSelectionUtils.selectPosition(this, selectionPositionAfterClick);
                final MenuAdapter menuAdapter = getMenuAdapter();
                menuAdapter.notifyDataSetChanged();
            }
            return false;
        }
        // Menu item or expandable button.

        final SidebarMenuItem item = (SidebarMenuItem) entry;
        final Analytics analytics = Analytics.getInstance();
        // Regular menu item with a expand or collapse state
        if (!StringUtils.isEmpty(item.getChildren())
                && item.isExpandable()
                && !item.isFlagged()) {
            if (item.getExpansionState() == SidebarMenuItem.ExpansionState.COLLAPSED) {
                analytics.trackProductNavigationExpand(item, true);
                expandItem(item, selectionPositionAfterClick);
            } else {
                analytics.trackProductNavigationExpand(item, false);
                collapseItem(item, selectionPositionAfterClick);
            }
            return false;
        }
        // More button item
        else if (item.getItemId() == SidebarResources.SidebarItemId.sidebar_item_show_more) {
            analytics.trackNavigationExpand(item, true);
            expandSubMenu((SidebarMenuShowItem) SidebarMenuShowItem.class.cast(item),
                    selectionPositionAfterClick, position);
            return false;
        }
        // Less button item
        else if (item.getItemId() == SidebarResources.SidebarItemId.sidebar_item_show_less) {
            analytics.trackNavigationExpand(item, false);
            collapseSubMenu((SidebarMenuShowItem) SidebarMenuShowItem.class.cast(item),
                    selectionPositionAfterClick, position);
            return false;
        }

        // Reset checked position.
        checkedPositionOnTouch = -1;
        // Only plain menu items reach the normal ListView click, which updates the checked item
        // and notifies the click listener.
        return super.performItemClick(v, position, id);
    }

    /**
     * Expands the given sub menu to display the hidden sub menu items inside
     * this list view.
     *
     * @param showItem The sub menu show button.
     * @param position The selection position after the click.
     * @param selection The list position of the clicked button.
     */
    private void expandSubMenu(
            SidebarMenuShowItem showItem,
            final int position,
            final int selection) {

        // Runs only from COLLAPSED. Setting EXPANDING first makes repeated taps during the
        // transition do nothing.
        if (showItem.getExpansionState() == SidebarMenuItem.ExpansionState.COLLAPSED) {
            // Update item state is expanding.
            showItem.setExpansionState(SidebarMenuItem.ExpansionState.EXPANDING);

            final MenuAdapter menuAdapter = getMenuAdapter();
            showItem.startTransition(new ShowItemExpandCallback(showItem, menuAdapter) {

                @Override
                public void onComplete() {
                    menuAdapter.notifyDataSetChanged();

                    ListSelectionUtils.selectPosition(SidebarMenuListView.this, position);
                    // Restore the selection only in non-touch mode.
                    if (!SidebarMenuListView.this.isInTouchMode()) {
                        SidebarMenuListView.this.setSelection(selection);
                    }

                    // Notify observer that menu items were loaded.
                    if (subMenuItemsLoadedListener != null) {
                        subMenuItemsLoadedListener.onSubMenuItemsLoaded();
                    }
                }

            });

            // Called immediately so the list reflects the EXPANDING state, then again in
            // onComplete once the transition ends.
            menuAdapter.notifyDataSetChanged();

            // Reapply the selection offset by the number of hidden items
            // being expanded.
            int hiddenCount = showItem.getHiddenItems().size();
            // For example, position 8 with 3 hidden items selects 5. The check keeps the result
            // from going negative.
            if (position >= hiddenCount) {
                ListSelectionUtils.selectPosition(SidebarMenuListView.this, position
                        - hiddenCount);
            }
        }
    }

    /**
     * Collapses the given sub menu to hide the sub menu items.
     *
     * @param showItem The sub menu show button.
     * @param position The selection position after the click.
     * @param selection The list position of the clicked button.
     */
    private void collapseSubMenu(
            SidebarMenuShowItem showItem,
            final int position,
            final int selection) {

        // Collapsing, collapsed and expanding menus are left untouched.
        if (showItem.getExpansionState() != SidebarMenuItem.ExpansionState.EXPANDED) {
            return;
        }

        int hiddenCount = showItem.getHiddenItems().size();
        int start = getFirstVisiblePosition();
        // Animate the collapse only if the first hidden item is not above the
        // visible area of the list view.
        boolean scrollDownAfterCollapse = (start <= selection - hiddenCount);

        final MenuAdapter menuAdapter = getMenuAdapter();

        showItem.getParentSection().setExpanded(false);

        if (scrollDownAfterCollapse) {
            showItem.setExpansionState(SidebarMenuItem.ExpansionState.COLLAPSING);
            showItem.startTransition(new ShowItemCollapseCallback(showItem, menuAdapter) {

                @Override
                public void onComplete() {
                    menuAdapter.notifyDataSetChanged();
                    // Notify observer that menu items were loaded.
                    if (subMenuItemsLoadedListener != null) {
                        subMenuItemsLoadedListener.onSubMenuItemsLoaded();
                    }
                }

            });
        } else {
            showItem.setExpansionState(SidebarMenuItem.ExpansionState.COLLAPSED);
            showItem.getParentSection().setExpanded(false);
        }
        menuAdapter.notifyDataSetChanged();

        ListSelectionUtils.selectPosition(SidebarMenuListView.this, position);
        // Restore the selection only in non-touch mode.
        if (!isInTouchMode()) {
            // After the collapse the button sits hiddenCount rows higher, for example 12 - 4 = 8.
            setSelection(selection - hiddenCount);
        }
    }

    /**
     * Expands the given item.
     *
     * @param item The menu item.
     * @param position The selection position after the click.
     */
    protected void expandItem(SidebarMenuItem item, final int position) {
        // Only a COLLAPSED item starts expanding. EXPANDING is set before the transition so a
        // second click is ignored.
        if (item.getExpansionState() != SidebarMenuItem.ExpansionState.COLLAPSED) {
            return;
        }

        final MenuAdapter menuAdapter = getMenuAdapter();

        item.setExpansionState(SidebarMenuItem.ExpansionState.EXPANDING);
        item.startTransition(new ItemExpandCallback(item, menuAdapter) {

            @Override
            public void onComplete() {
                menuAdapter.notifyDataSetChanged();
                ListSelectionUtils.selectPosition(SidebarMenuListView.this, position);

                // Notify observer that menu items were loaded.
                if (subMenuItemsLoadedListener != null) {
                    subMenuItemsLoadedListener.onSubMenuItemsLoaded();
                }
            }
        });

        menuAdapter.notifyDataSetChanged();

        // Reapply the selection offset by the number of children being
        // expanded.
        int childCount = item.getChildren().size();
        // For example, position 10 with 4 children selects 6. Smaller positions are left as they
        // are.
        if (position >= childCount) {
            ListSelectionUtils.selectPosition(SidebarMenuListView.this, position
                    - childCount);
        }
    }

    /**
     * Collapses the given item.
     *
     * @param item The menu item.
     * @param position The selection position after the click.
     */
    protected void collapseItem(SidebarMenuItem item, final int position) {
        // Only an EXPANDED item collapses, and COLLAPSING is set before the transition starts.
        if (item.getExpansionState() != SidebarMenuItem.ExpansionState.EXPANDED) {
            return;
        }

        final MenuAdapter menuAdapter = getMenuAdapter();

        item.setExpansionState(SidebarMenuItem.ExpansionState.COLLAPSING);
        item.startTransition(new CollapseCallback(item, menuAdapter) {

            @Override
            public void onComplete() {
                // Notify observer that menu items were loaded.
                if (subMenuItemsLoadedListener != null) {
                    subMenuItemsLoadedListener.onSubMenuItemsLoaded();
                }
            }
        });

        menuAdapter.notifyDataSetChanged();

        ListSelectionUtils.selectPosition(SidebarMenuListView.this, position);
    }

}
