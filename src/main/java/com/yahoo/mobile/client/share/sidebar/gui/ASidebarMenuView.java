package com.yahoo.mobile.client.share.sidebar.gui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.yahoo.android.appstore.AppStore;
import com.yahoo.android.appstore.AppStoreResolver;
import com.yahoo.android.sharing.ShareBuilder;
import com.yahoo.mobile.client.share.sidebar.SidebarMenuItem;
import com.yahoo.mobile.client.share.sidebar.SidebarResources;
import com.yahoo.mobile.client.share.sidebar.SidebarResources.SidebarItemId;
import com.yahoo.mobile.client.share.sidebar.CustomMenuHandler;
import com.yahoo.mobile.client.share.sidebar.AppClickListener;
import com.yahoo.mobile.client.share.sidebar.FooterClickListener;
import com.yahoo.mobile.client.share.sidebar.AccessoryClickListener;
import com.yahoo.mobile.client.share.sidebar.MenuItemClickListener;
import com.yahoo.mobile.client.share.sidebar.MenuItemLongClickListener;
import com.yahoo.mobile.client.share.sidebar.SectionEditListener;
import com.yahoo.mobile.client.share.sidebar.SidebarMenu;
import com.yahoo.mobile.client.share.sidebar.ExpandableSection;
import com.yahoo.mobile.client.share.sidebar.MenuEntry;
import com.yahoo.mobile.client.share.sidebar.util.Analytics;
import com.yahoo.mobile.client.share.sidebar.util.ThemeUtils;
import com.yahoo.mobile.client.share.util.Util;

/**
 * Main class for the view that contains the main sidebar menu. This view hosts the main menu list view and additional
 * listeners and classes that let the client application act on the events that the user generates.
 */
public abstract class ASidebarMenuView extends FrameLayout implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, SidebarView {

    /**
     * Listener for the menu item clicks that the user generates.
     */
    private MenuItemClickListener menuItemClickListener;

    /**
     * Listener for long clicks on the menu items that the user generates.
     */
    private MenuItemLongClickListener menuItemLongClickListener;
    
    /**
     * Listener for clicks on the footer menu items.
     */
    private FooterClickListener footerClickListener;

    /**
     * Menu object that will be displayed by this class.
     */
    private SidebarMenu sidebarMenu;

    /**
     * Adapter used to bind a menu instance to the list view.
     */
    private com.yahoo.mobile.client.share.sidebar.adapter.MenuAdapter menuAdapter;

    /**
     * List view that actually displays the main menu items.
     */
    private SidebarMenuListView menuListView;

    /**
     * Manages the main menu's footer menu.
     */
    private com.yahoo.mobile.client.share.sidebar.footer.FooterManager footerManager;

    /**
     * Footer view currently added to the list view.
     */
    private View footerView;

    /**
     * Optional listener for app item clicks.
     */
    private AppClickListener appClickListener;

    /**
     * Helper object for dispatching events associated with application menu items.
     */
    private com.yahoo.mobile.client.share.sidebar.AppClickDispatcher appClickDispatcher;

    /**
     * Wraps the client's edit mode handler so that the menu is refreshed before each action.
     */
    private com.yahoo.mobile.client.share.sidebar.edit.EditModeHandler editModeHandler;

    /**
     * The sliding layout that manages the sidebar overlay.
     */
    private com.yahoo.mobile.client.share.sidebar.DrawerController sidebarLayout;

    /**
     * Host used to show the share and edit mode dialogs.
     */
    private SidebarViewHost viewHost;

    /**
     * Dimmer view around the sidebar.
     */
    private View dimmerView;

    /**
     * Internal menu padding value for the "left" side.
     */
    private int paddingLeft = 0;

    /**
     * Internal menu padding value for the "right" side.
     */
    private int paddingRight = 0;

    /**
     * Internal menu padding value for the "start" side.
     */
    private int paddingStart = 0;

    /**
     * Internal menu padding value for the "end" side.
     */
    private int paddingEnd = 0;

    /**
     * Internal menu padding value for the "top" side.
     */
    private int paddingTop = 0;

    /**
     * Internal menu padding value for the "bottom" side.
     */
    private int paddingBottom = 0;

    /**
     * Custom handlers keyed by custom menu item ID. Key 0 holds the handler registered without IDs.
     */
    private final SparseArray<CustomMenuHandler> customMenuHandlers = new SparseArray<CustomMenuHandler>();

    /**
     * The gravity to use to when closing the sidebar overlay.
     */
    private int gravity = Gravity.START;

    /**
     * Restores the selection once sub menu items are loaded and forwards the event.
     */
    private final SubMenuLoadedHandler subMenuLoadedHandler = new SubMenuLoadedHandler();


    /**
     * The item index which uses selected state.
     */
    private int selectedItemIndex = -1;

    /**
     * Expands or collapses expandable items and forwards other accessory clicks.
     */
    private AccessoryClickHandler accessoryClickHandler;

    /**
     * Indicates whether the UI components are initialized or not.
     */
    protected boolean initialized = false;

    /**
     * The dimmer view animation is enabled.
     */
    private boolean dimmerAnimationEnabled = true;


    /**
     * Construct a new sidebar menu view with the specified context and empty attributes.
     *
     * @param context Context to load assets from and the new view while to belong to.
     */
    public ASidebarMenuView(Context context) {
        super(context);

        // This constructor is used without XML inflation, so the layout is inflated here and the
        // framework will not call onFinishInflate for this view.
        getLayoutInflater().inflate(SidebarResources.Layouts.sidebar_menu_include, this, true);
        // onFinishInflate is called by hand so the list view, the dimmer and the handlers are
        // wired the same way as for a view inflated from XML.
        onFinishInflate();
    }

    /**
     * Construct a new sidebar menu view with the specified context and attribute set.
     *
     * @param context Context to load assets from and the new view while to belong to.
     * @param attrs   View construction attributes to pass to the superclass.
     */
    public ASidebarMenuView(Context context, AttributeSet attrs) {
        // After XML inflation the framework calls onFinishInflate once the children exist. Looking
        // them up here would find nothing.
        super(context, attrs);

        // Wait until onFinishInflate before
        // initializing any components
    }

    /**
     * Construct a new sidebar menu view with the specified context, attribute set and default style.
     *
     * @param context  Context to load assets from and the new view while to belong to.
     * @param attrs    View construction attributes to pass to the superclass.
     * @param defStyle View default style attribute.
     */
    public ASidebarMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Wait until onFinishInflate before
        // initializing any components
    }

    /**
     * Set the padding for the internal list within the sidebar. The start and end paddings take the left and right
     * values.
     *
     * @param left   Left padding value.
     * @param top    Top padding value.
     * @param right  Right padding value.
     * @param bottom Bottom padding value.
     */
    public void setInternalPaddings(int left, int top, int right, int bottom) {
        // Start and end reuse left and right. On SDK 17+ in a right-to-left layout, the left value
        // therefore lands on the right edge.
        setInternalPaddings(left, top, right, bottom, left, right);
    }

    /**
     * Set the padding for the internal list within the sidebar. Relative paddings are applied on SDK 17 and above.
     *
     * @param left   Left padding value.
     * @param top    Top padding value.
     * @param right  Right padding value.
     * @param bottom Bottom padding value.
     * @param start  Start padding value.
     * @param end    End padding value.
     */
    public void setInternalPaddings(int left, int top, int right, int bottom, int start, int end) {
        // The values are kept in fields that both apply methods read. menuListView is found in
        // onFinishInflate, so calling this earlier throws a NullPointerException.
        paddingLeft = left;
        paddingRight = right;
        paddingBottom = bottom;
        paddingTop = top;

        paddingStart = start;
        paddingEnd = end;

        // On SDK 17+ only the relative values are applied. The stored left and right values then
        // have no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            applyRelativePaddings();
        } else {
            applyPaddings();
        }
    }

    /**
     * Applies padding values with the relative helper method (SDK 17+).
     */
    @TargetApi(17)
    public void applyRelativePaddings() {
        menuListView.setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom);
    }

    /**
     * Applies padding values with the {@link View#setPadding(int, int, int, int)} method.
     */
    public void applyPaddings() {
        menuListView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    /**
     * Gets the inflater used for this view from the context provided during object construction.
     *
     * @return An inflater initialized for this view's context.
     */
    private LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(getContext());
    }

    /**
     * @see android.view.View#onFinishInflate()
     */
    @Override
    protected void onFinishInflate() {
        // The list view and the dimmer must be found before setUpMenu, which uses both. setUpMenu
        // does nothing until a menu is set.
        super.onFinishInflate();

        // Get references to the list view
        menuListView = (SidebarMenuListView) findViewById(SidebarItemId.main_menu);

        // Get a reference to the view of the dimmer
        dimmerView = findViewById(SidebarItemId.sidebar_dimmer);

        // Set up the menu items from the sidebar
        setUpMenu();

        // Set up the dispatcher for application item clicks
        appClickDispatcher = new com.yahoo.mobile.client.share.sidebar.AppClickDispatcher(getContext(), appClickListener);

        // Set the dimmer visibility
        Animation animator = new AlphaAnimation(1f, 0f);
        // A zero-length fade to alpha 0 with fill-after keeps the dimmer fully transparent from
        // the start.
        animator.setDuration(0);
        animator.setFillAfter(true);

        // The theme value defaults to true when the attribute is absent.
        dimmerAnimationEnabled = ThemeUtils.getThemeBoolean(getThemedContext(),
                SidebarResources.Styleables.SidebarTheme_sidebarIdentityPopupDimmer, true);

        if (dimmerAnimationEnabled) {
            dimmerView.startAnimation(animator);
        }
        // The dimmer starts hidden whether or not the animation runs.
        dimmerView.setVisibility(View.GONE);

        // setOnMenuItemAccessoryClickListener writes into this handler, so it must not be called
        // before this point.
        accessoryClickHandler = new AccessoryClickHandler();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The footer manager exists only if setUpMenu ran with a menu.
        if (footerManager != null) {
            footerManager.release();
        }

        super.onDetachedFromWindow();
    }

    /**
     * Sets the host used to show dialogs for this view.
     *
     * @param viewHost The view host.
     */
    public void setViewHost(final SidebarViewHost viewHost) {
        this.viewHost = viewHost;
    }

    /**
     * @return The view host that was registered with this object, or null if none has been set.
     */
    public SidebarViewHost getViewHost() {
        return viewHost;
    }

    /**
     * Gets a themed context that this object shall always use to get system resources or to inflate UI components.
     *
     * @return The themed context (currently the view's own context).
     */
    public Context getThemedContext() {
        return getContext();
    }

    /**
     * Gets the layout inflater that is appropriate for the themed context that we're using.
     *
     * @return The layout inflater for the themed UI.
     */
    public LayoutInflater getThemedLayoutInflater() {
        return getLayoutInflater();
    }

    /**
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int,
     * long)
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // Ignore events from other parents
        if (!(parent instanceof SidebarMenuListView)) {
            // Only clicks from the sidebar list are handled here.
            return;
        }

        // Ignore positions past the menu's item count
        if (position >= sidebarMenu.getItemCount()) {
            // The footer view added in setUpMenu sits after the adapter rows. Positions at or past
            // the menu's item count are left to the footer's own listeners.
            return;
        }

        // Unlike onItemLongClick, there is no instanceof check here. Every entry below the item
        // count is expected to be a SidebarMenuItem, and any other entry throws
        // ClassCastException.
        final SidebarMenuItem item = (SidebarMenuItem) menuAdapter.getEntry(position);

        // The share item is handled entirely here and never reaches menuItemClickListener.
        if (item.getItemId() == SidebarItemId.sidebar_item_share_this_app) {
            // Track the click action
            trackItemAnalytics(item);

            // Proceed and show a Share This App dialog
            shareThisApp();

            // Only close the sidebar for visible items
            if (sidebarLayout != null && item.isVisible()) {
                sidebarLayout.closeDrawer(gravity);
            }
        } else {
            // Identity clicks skip analytics, the selection reset and the drawer close. Without a
            // listener they fall through to normal item handling.
            if ((item == sidebarMenu.getIdentityItem() || item.getItemId() == SidebarItemId.sidebar_identity)
                    && menuItemClickListener != null) {
                // Send to identity menu item click
                menuItemClickListener.onIdentityClick();
                return;
            }

            // Items with a subtitle are handled by the app click dispatcher
            if (!Util.isEmpty(item.getSubtitle())) {
                // Items with a subtitle go only to the dispatcher. Analytics, selection reset,
                // drawer close and the click listener are all skipped.
                appClickDispatcher.dispatch(item);
                return;
            }

            // Track the click action
            trackItemAnalytics(item);

            // Clear the stored selection for selectable items and reset the menu's selection state
            if (item.isSelectable()) {
                // Clearing the stored index stops refreshMenu and sub menu loading from restoring
                // the old selection.
                selectedItemIndex = -1;
            }
            sidebarMenu.resetSelectionState();

            // Only close the sidebar for visible items
            if (sidebarLayout != null && item.isVisible()) {
                sidebarLayout.closeDrawer(gravity);
            }

            if (menuItemClickListener != null) {
                // The callback is posted, so it runs after this click handling and the drawer
                // close request have returned.
                post(new Runnable() {
                    @Override
                    public void run() {
                        menuItemClickListener.onMenuItemClick(item);
                    }
                });
            }
        }
    }

    /**
     * @see android.widget.AdapterView.OnItemLongClickListener#onItemLongClick(android.widget.AdapterView, android.view.View,
     * int, long)
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        final MenuEntry entry = menuAdapter.getEntry(position);

        // Returning true consumes the long click. False lets the list treat the press normally,
        // including for non-item entries.
        if (menuItemLongClickListener != null && entry instanceof SidebarMenuItem) {
            final View clickedView = view;
            menuItemLongClickListener.onMenuItemLongClick((SidebarMenuItem) entry, clickedView);
            return true;
        }

        return false;
    }

    /**
     * Tracks an analytics event for the specified menu item. Depending on the menu item ID, we might perform additional
     * analytics action than just tracking a page view.
     *
     * @param item The menu item that was clicked by the user.
     */
    private void trackItemAnalytics(SidebarMenuItem item) {
        final Analytics analytics = Analytics.getInstance();
        final Analytics.ItemTrackingInfo info = item.getTrackingInfo();

        // Settings, help, feedback and rate are tracked as named events without an action. Share
        // carries TAP. System status and all other IDs use dedicated tracking methods.
        if (item.getItemId() == SidebarItemId.sidebar_item_settings) {
            analytics.track("sbsdk_show_settings", info, null, null, null);
        } else if (item.getItemId() == SidebarItemId.sidebar_item_help) {
            analytics.track("sbsdk_help", info, null, null, null);
        } else if (item.getItemId() == SidebarItemId.sidebar_item_send_feedback) {
            analytics.track("sbsdk_feedback", info, null, null, null);
        } else if (item.getItemId() == SidebarItemId.sidebar_item_share_this_app) {
            analytics.track("sbsdk_share", info, Analytics.TrackingAction.TAP, null, null);
        } else if (item.getItemId() == SidebarItemId.sidebar_item_rate_this_app) {
            analytics.track("sbsdk_rate", info, null, null, null);
        } else if (item.getItemId() == SidebarItemId.sidebar_item_system_status) {
            analytics.trackSystemStatusTap(item);
        } else {
            analytics.trackProductNavigationTap(item);
        }
    }

    /**
     * Sets up the views for this view's menu. Does nothing if no menu is set.
     */
    private void setUpMenu() {
        // This runs from onFinishInflate and from setSidebarMenu, and does nothing until both the
        // list view and the menu exist.
        if (sidebarMenu == null) {
            return;
        }

        // Listen for clicks on menu items
        menuListView.setOnItemClickListener(this);
        menuListView.setOnItemLongClickListener(this);
        menuListView.setSubMenuItemsLoadedListener(subMenuLoadedHandler);

        // Add the footer to the list view
        if (footerView != null) {
            menuListView.removeFooterView(footerView);
        }
        footerManager = new com.yahoo.mobile.client.share.sidebar.footer.FooterManager(getContext(), getLayoutInflater(), sidebarMenu);
        // These listeners may still be null here. The listener setters forward later values to the
        // footer manager.
        footerManager.setMenuItemClickListener(menuItemClickListener);
        footerManager.setFooterClickListener(footerClickListener);
        footerView = footerManager.createView();
        menuListView.addFooterView(footerView);

        // Set up the main menu adapter and use it to bind the menu to the list view
        menuAdapter = new com.yahoo.mobile.client.share.sidebar.adapter.MenuAdapter(getContext(), getLayoutInflater(), sidebarMenu,
                customMenuHandlers);
        menuAdapter.setAccessoryClickListener(accessoryClickHandler);
        menuAdapter.setSectionEditListener(new SectionEditListener() {

            @Override
            public void onSectionEdit(final ExpandableSection section) {
                // The edit dialog needs a view host. Without one the request is only logged.
                if (viewHost != null) {
                    viewHost.showEditModeDialog(section);
                } else {
                    Log.e("SidebarMenuView", "No view host set, unable to show the edit mode dialog");
                }
            }
        });
        menuListView.setAdapter(menuAdapter);

        // Now take care of the dimmer view
        if (sidebarMenu.getIdentityItem() != null) {
            // Measure the first row so the dimmer starts below it
            View scrollingHeader = menuAdapter.getView(0, null, null);

            if (scrollingHeader != null) {
                // The row is measured at the view's exact width with unbounded height, giving its
                // natural height. Before the first layout getWidth() is 0, so the row is measured
                // at zero width.
                scrollingHeader.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

                // The cast throws if the dimmer's layout params are not FrameLayout params.
                FrameLayout.LayoutParams lp = FrameLayout.LayoutParams.class.cast(dimmerView.getLayoutParams());
                // The params are changed in place, so the new margin takes effect on the next
                // layout pass. Example: a 56 px row and an 8 px theme offset give a 64 px top
                // margin.
                lp.topMargin = scrollingHeader.getMeasuredHeight() + ThemeUtils.getThemeOffset(getThemedContext());
            }
        }
    }

    /**
     * @return Returns the footer manager for this view.
     */
    public com.yahoo.mobile.client.share.sidebar.footer.FooterManager getFooterManager() {
        return footerManager;
    }

    /**
     * @return Returns the drawer controller for this view.
     */
    public com.yahoo.mobile.client.share.sidebar.DrawerController getSidebarLayout() {
        return sidebarLayout;
    }

    /**
     * Sets the drawer controller for this view. The sidebar layout is used to close the sidebar overlay when clicking
     * on a menu item.
     *
     * @param layout An object to use to hide the sidebar when the user clicks on menu options. Null is ignored.
     */
    public void setSidebarLayout(com.yahoo.mobile.client.share.sidebar.DrawerController layout) {
        // Passing null keeps the current controller, so it cannot be cleared through this method.
        if (layout == null) {
            return;
        }

        sidebarLayout = layout;
    }

    /**
     * Sets the badge text of the menu item that has the specified ID.
     *
     * @param itemId ID of the menu item to update.
     * @param badge  Badge text to set.
     */
    public void setBadgeTextFor(int itemId, String badge) {
        // The list refreshes only when the menu call returns true. A menu and an adapter must
        // already be set, or this throws a NullPointerException.
        if (sidebarMenu.setBadgeById(itemId, badge)) {
            menuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets the accessory icon drawable of the item matching the specified ID and refreshes the list if it changed.
     *
     * @param itemId   ID of the menu item to update with the new trailing icon.
     * @param iconDraw Drawable to use as the trailing icon.
     */
    public void setAccessoryIconFor(int itemId, Drawable iconDraw) {
        if (sidebarMenu.setTrailingIconById(itemId, iconDraw)) {
            menuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets the accessory icon resource of the item matching the specified ID and refreshes the list if it changed.
     *
     * @param itemId ID of the menu item to update with the new trailing icon.
     * @param iconId ID of the drawable to use as the trailing icon.
     */
    public void setAccessoryIconFor(int itemId, int iconId) {
        if (sidebarMenu.setTrailingIconResById(itemId, iconId)) {
            menuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets the listener for menu item click events.
     *
     * @param listener Listener for menu item click events.
     */
    public void setOnMenuItemClickListener(MenuItemClickListener listener) {
        menuItemClickListener = listener;

        // Before setUpMenu there is no footer manager. The stored listener is handed to it when it
        // is created.
        if (footerManager != null) {
            footerManager.setMenuItemClickListener(listener);
        }
    }
    
    /**
     * Sets the listener for footer menu item click events.
     *
     * @param listener Listener for the footer click events.
     */
    public void setOnFooterClickListener(FooterClickListener listener) {
    	footerClickListener = listener;
    	
    	// As with the item listener, the stored value reaches the footer manager when setUpMenu
    	// creates it.
    	if (footerManager != null) {
    	    footerManager.setFooterClickListener(listener);
    	}
    }

    /**
     * @return The listener for menu item click events.
     */
    public MenuItemClickListener getOnMenuItemClickListener() {
        return menuItemClickListener;
    }

    /**
     * Sets the listener for menu item long-click events.
     *
     * @param listener Listener for menu item long-click events.
     */
    public void setOnMenuItemLongClickListener(MenuItemLongClickListener listener) {
        menuItemLongClickListener = listener;
    }

    /**
     * Sets an app click listener for the view. If set, this listener shall be called upon clicks for all application
     * menu items.
     *
     * @param l A listener that will get all clicks on application menu items.
     */
    public void setOnAppClickListener(AppClickListener l) {
        appClickListener = l;

        // The dispatcher is created in onFinishInflate with whatever listener was set then. Later
        // changes are forwarded here.
        if (appClickDispatcher != null) {
            appClickDispatcher.setAppClickListener(l);
        }
    }

    /**
     * Sets the listener for accessory clicks that are not handled by expanding or collapsing an item.
     *
     * @param l Listener for accessory clicks.
     */
    public void setOnMenuItemAccessoryClickListener(AccessoryClickListener l) {
        // accessoryClickHandler is created in onFinishInflate. Calling this earlier throws a
        // NullPointerException.
        accessoryClickHandler.fallbackHandler = l;
        if (menuAdapter != null) {
            menuAdapter.setAccessoryClickListener(accessoryClickHandler);
        }
    }

    /**
     * Sets the listener that is notified when sub menu items have been loaded.
     *
     * @param l Listener for sub menu loading.
     */
    public void setSubMenuItemsLoadedListener(SubMenuItemsLoadedListener l) {
        subMenuLoadedHandler.setDelegate(l);
    }

    public void setEditModeHandler(com.yahoo.mobile.client.share.sidebar.edit.EditModeHandler editModeHandler) {
        if (editModeHandler == null) {
            this.editModeHandler = null;
        } else {
            // The wrapper runs refreshMenu before every action, so the stored selection is
            // restored and the adapter is notified before the client handler sees the action.
            this.editModeHandler = new com.yahoo.mobile.client.share.sidebar.edit.handler.EditModeHandlerBase(editModeHandler) {
                @Override
                public void handleAction(com.yahoo.mobile.client.share.sidebar.edit.EditModeAction action) {
                    // Refresh the state of the menu
                    ASidebarMenuView.this.refreshMenu();
                    // Then let the base implementation handle the action
                    super.handleAction(action);
                }
            };
        }
    }

    /**
     * Sets the sidebar menu to display in the main list of items. This method calls
     * {@link SidebarMenu#bindContext(Context)} on the menu, and therefore should only be called after some sort of
     * UI is available. A null menu is stored and nothing else is done.
     *
     * @param menu Menu to display in the main list of menu items.
     */
    public void setSidebarMenu(SidebarMenu menu) {
        // A null menu is stored but the existing adapter and footer are left in place.
        sidebarMenu = menu;

        if (sidebarMenu == null) {
            return;
        }

        // The menu gets its context before setUpMenu builds the adapter and footer from it.
        sidebarMenu.bindContext(getThemedContext());

        // Set up the menu right away if the list view already exists
        if (menuListView != null) {
            // With XML construction the list view is still null here. onFinishInflate then calls
            // setUpMenu itself.
            setUpMenu();
        }
    }

    /**
     * Refreshes the menu contents, restoring the stored selection first.
     */
    public void refreshMenu() {
        if (menuAdapter == null) {
            // Do nothing, there's no adapter yet
            return;
        }

        // -1 means no stored selection.
        if (selectedItemIndex != -1) {
            setSelectedItem(selectedItemIndex);
        }

        menuAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the share content for this app and asks the view host to show the share dialog.
     */
    private void shareThisApp() {
        // Generate the message for this application
        final PackageManager packageManager = getContext().getPackageManager();
        String applicationTitle;
        String shareBody;

        try {
            ApplicationInfo info = packageManager.getApplicationInfo(getContext().getPackageName(), 0);
            applicationTitle = packageManager.getApplicationLabel(info).toString();
            shareBody = String.format(getContext().getString(SidebarResources.Strings.sidebar_share_this_app_body),
                    applicationTitle);
        } catch (final PackageManager.NameNotFoundException exception) {
            Log.e("SidebarMenuView", "Package not found, share app name won't be included in share message",
                    exception);
            // If the package lookup fails, the share body is empty but the subject, via and store
            // link are still set.
            shareBody = "";
        }

        // Setup the sharing content
        final ShareBuilder intent = new ShareBuilder();
        intent.setVia(getContext().getString(SidebarResources.Strings.sidebar_share_this_app_via));
        intent.setSubject(getContext().getString(SidebarResources.Strings.sidebar_share_this_app_subject));
        intent.setBody(shareBody);
        AppStore appStore = AppStore.of(AppStoreResolver.resolve(getContext()));
        // Google Play is the default
        if (appStore == null) {
            // When the store cannot be resolved, the link falls back to the Google Play store.
            appStore = AppStore.GOOGLE;
        }
        intent.setContent(getContext().getString(SidebarResources.Strings.sidebar_share_this_app_content,
                appStore.buildUrl(getContext().getPackageName())));

        // Open the share dialog, if this view has a view host set
        if (viewHost != null) {
            viewHost.showShareDialog(intent);
        } else {
            Log.e("SidebarMenuView", "No sidebar view host is set, could not display the Share This App dialog");
        }
    }

    /**
     * Adds a menu item to the specified section. If the section already contains an item with that ID then the
     * specified item shall not be added to the menu.
     *
     * @param sectionId ID of the section to add the item to.
     * @param item      Menu item to add to the current menu.
     */
    @SuppressLint("NewApi")
    public void addMenuItem(int sectionId, SidebarMenuItem item) {
        // A missing menu or section throws, while a duplicate item ID is silently ignored.
        if (sidebarMenu == null) {
            throw new IllegalStateException("menu is null");
        }

        // Retrieve the section by ID
        ExpandableSection section = sidebarMenu.getSectionById(sectionId);

        if (section == null) {
            throw new IllegalArgumentException("Can't find section with id " + sectionId);
        }

        // Items with ID 0 skip the duplicate check, so any number of them can be added to one
        // section.
        if (item.getItemId() != 0) {
            // Make sure duplicate IDs are ignored, and return immediately
            if (section.indexOfItemId(item.getItemId()) >= 0) {
                return;
            }
        }

        // Retrieve the list offset of the specified section
        int sectionListOffset = sidebarMenu.getSectionOffset(section);

        // Add the menu item to the section and retrieve its offset within the section
        section.addItem(item);
        // The row offset is read after insertion, so it reflects where the section placed the
        // item.
        int localItemOffset = section.rowOffsetOf(item);

        // Shift the checked position if the new item was inserted before it
        int selectedPosition = menuListView.getCheckedItemPosition();

        // A checked row at or after the new row moves down by one. Example: section offset
        // 3 and item offset 2 put the new row at 5, so a checked row 7 becomes 8 and a checked row
        // 5 becomes 6. With nothing checked the position is -1 and nothing shifts.
        if (selectedPosition >= sectionListOffset + localItemOffset) {
            com.yahoo.mobile.client.share.sidebar.util.ListSelectionUtils.selectAndScroll(menuListView, selectedPosition + 1);
        }

        // Refresh the menu adapter
        menuAdapter.notifyDataSetChanged();
    }

    /**
     * Sets the selected menu item.
     *
     * @param selectedIndex ID of the menu item to select.
     */
    public void setSelectedItem(int selectedIndex) {
        if (sidebarMenu == null) {
            // The argument is looked up as an item ID, not a list position.
            throw new IllegalStateException("menu is null");
        }

        // Store selected item index
        selectedItemIndex = selectedIndex;

        // Look up the list position of the item
        int itemPos = sidebarMenu.getPositionForItemId(selectedIndex);

        // The ID is stored even when it is not found, so refreshMenu and sub menu loading retry
        // the selection later and otherwise clear it.
        if (itemPos >= 0) {
            com.yahoo.mobile.client.share.sidebar.util.ListSelectionUtils.selectAndScroll(menuListView, itemPos);
        } else {
            com.yahoo.mobile.client.share.sidebar.util.ListSelectionUtils.clearSelection(menuListView);
        }
    }

    /**
     * Registers a custom handler for the given custom menu item IDs. Without IDs the handler is stored under ID 0.
     *
     * @param handler       Handler to register; null is ignored.
     * @param customItemIDs Non-negative custom menu item IDs.
     */
    public void registerCustomHandler(CustomMenuHandler handler, int... customItemIDs) {
        if (handler == null) {
            return;
        }

        // A call without IDs stores the handler under key 0. An explicit ID 0 therefore replaces
        // that same default handler.
        if (customItemIDs == null || customItemIDs.length == 0) {
            customMenuHandlers.put(0, handler);
        } else {
            for (final int curCustomId : customItemIDs) {
                // Negative IDs throw, while zero is accepted. IDs processed before the bad one
                // stay registered.
                if (curCustomId < 0) {
                    throw new IllegalArgumentException("Custom menu IDs must be positive integers");
                }
                customMenuHandlers.put(curCustomId, handler);
            }
        }
    }

    /**
     * Sets the gravity to use to hide the main sidebar view when the user selects a menu item.
     *
     * @param gravity Gravity where the sidebar is located on the screen.
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /**
     * @return The checked item position of the menu list view.
     */
    @SuppressLint("NewApi")
    public int getSelectedPosition() {
        // When no row is checked, this returns ListView.INVALID_POSITION.
        return menuListView.getCheckedItemPosition();
    }

    public SidebarMenu getMenu() {
        return sidebarMenu;
    }

    private class SubMenuLoadedHandler implements SubMenuItemsLoadedListener {

        private SubMenuItemsLoadedListener delegate;

        public void setDelegate(final SubMenuItemsLoadedListener l) {
            delegate = l;
        }

        @Override
        public void onSubMenuItemsLoaded() {
            // Loaded sub items shift the list positions, so the stored item is looked up and
            // selected again.
            if (selectedItemIndex != -1) {
                setSelectedItem(selectedItemIndex);
            }

            if (delegate != null) {
                delegate.onSubMenuItemsLoaded();
            }
        }
    }

    private class AccessoryClickHandler implements AccessoryClickListener {

        private AccessoryClickListener fallbackHandler = null;

        @Override
        public void onAccessoryClick(SidebarMenuItem item, View v) {
            // Only expandable items that have children are expanded or collapsed. All other
            // accessory clicks go to the fallback listener, if one is set.
            if (item.isExpandable() && !Util.isEmpty(item.getChildren())) {
                Analytics analytics = Analytics.getInstance();

                // Any state other than COLLAPSED is treated as expanded and collapses.
                if (item.getExpansionState() == SidebarMenuItem.ExpansionState.COLLAPSED) {
                    analytics.trackProductNavigationExpand(item, true);
                    // The expand position is computed from the current checked row and the list
                    // position of the clicked row.
                    menuListView.expandItem(item, item.computeExpandPosition(
                            menuListView.getCheckedItemPosition(), menuListView.getPositionForView(v)));

                } else {
                    analytics.trackProductNavigationExpand(item, false);
                    menuListView.collapseItem(item, item.computeExpandPosition(
                            menuListView.getCheckedItemPosition(), menuListView.getPositionForView(v)));
                }
            } else {
                if (fallbackHandler != null) {
                    fallbackHandler.onAccessoryClick(item, v);
                }
            }
        }

    }

}
