/*
 * Hosts a left menu, an optional right menu and a content container that slides sideways over them
 * to reveal either menu. The constructor reads the XML attributes, chooses a left-to-right or
 * right-to-left MenuStrategy and derives every offset the content moves between; onFinishInflate
 * moves all children after the first into that container. A touch passes from
 * onInterceptTouchEvent (edge check, slop and direction filtering) to onTouchEvent (dragging, then
 * settling by fling or by position). Both call the strategy, which clamps moves, animates through
 * Scroller objects advanced in computeScroll and finally calls onSettled to set menuState and
 * notify listeners. menuState, the offsets, the scroll bounds and the current scroller are shared
 * by layout, touch handling, the strategies and the drawer-controller methods.
 */
package com.yahoo.mobile.client.share.sidebar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.yahoo.mobile.client.share.sidebar.util.Analytics;
import com.yahoo.mobile.client.share.sidebar.util.Analytics.SidebarDestination;
import com.yahoo.mobile.client.share.sidebar.util.Analytics.TrackingAction;
import com.yahoo.mobile.client.share.sidebar.util.DimensionUtil;

import java.util.Locale;

/**
 * Implements DrawerController so callers can open, close and query the menus by gravity. The menus
 * stay laid out beneath the content, and opening or closing moves the content with
 * offsetLeftAndRight instead of laying it out again.
 */
public class SidebarLayout extends ViewGroup implements DrawerController {

   /**
    * Any touch inside the content can start a drag.
    */
   public static final int SWIPE_MODE_FULLSCREEN = 0;
   /**
    * A drag can start only within bezelWidth of a content edge, unless a menu is already open (see
    * isEdgeTouch).
    */
   public static final int SWIPE_MODE_BEZEL = 1;

   /**
    * Values kept in menuState and reported through getMenuStatus and OnOpenedListener; onSettled
    * maps the content's resting position back to one of them.
    */
   private static final int MENU_STATE_CLOSED = 0;
   private static final int MENU_STATE_PEEKING = 1;
   private static final int MENU_STATE_LEFT_OPEN = 2;
   /**
    * Entered from peeking when a drag starts or a peek closes; onMeasure then gives the content
    * full width again, while onLayout still holds it at revealOffset.
    */
   private static final int MENU_STATE_DRAGGING = 3;
   private static final int MENU_STATE_RIGHT_OPEN = 4;

   /**
    * Milliseconds used by the open and close animations unless the fullOpenAnimationDuration
    * attribute or setAnimationDuration changes it.
    */
   private static final int animationDurationDefault = 250;
   /**
    * Menu width mode read from xml.
    */
   private static final int SIDEBAR_LAYOUT_MODE_METRICS = 0;
   /**
    * Menus open or close after release depending on how far they were dragged.
    */
   public static final int CLOSE_POLICY_NORMAL = 0;
   /**
    * The content may settle in the partially open (peek) position.
    */
   public static final int CLOSE_POLICY_PARTIAL = 2;
   /**
    * Menus are never shown; the content stays at the reveal position and
    * drawer requests are ignored.
    */
   public static final int CLOSE_POLICY_UNPARTICIPATING = 3;
   /**
    * Partial opening is read from the partialOpenEnabled attribute.
    */
   public static final int CLOSE_POLICY_TABLET_MOBILE = 4;

   /**
    * Same value as ViewGroup.LayoutParams.MATCH_PARENT, used when contentView is added as a child.
    */
   private static final int MATCH_PARENT = -1;
   /**
    * Created in the constructor and filled in onFinishInflate; its horizontal position is the one
    * value every strategy reads and moves.
    */
   private ContentLayout contentView;
   private View leftMenuView;
   private View rightMenuView;

   private Scroller openScroller;
   private Scroller closeScroller;
   /**
    * Points at whichever scroller the last open or close selected; computeScroll advances only
    * this one, and onInterceptTouchEvent passes touches through while it is running.
    */
   private Scroller current;

   /**
    * how to determine the menu width, from xml
    */
   private int sidebarWidthMode = SIDEBAR_LAYOUT_MODE_METRICS;
   /**
    * computed menu width.
    */
   private int menuWidth = 0;
   /**
    * Bounds of the content position while dragging.
    */
   private int scrollMin = Integer.MIN_VALUE;
   /**
    * Reset to the full int range after each gesture and each size change, so dragBy clamps nothing
    * until updateScrollBounds narrows the range for a drag.
    */
   private int scrollMax = Integer.MAX_VALUE;

   /**
    * Content position when the menus are closed
    */
   private int closedOffset;
   /**
    * Start of the right menu
    */
   private int rightClosedOffset;
   /**
    * End of the right menu
    */
   private int rightOpenFromOffset;
   /**
    * Content position when the right menu is open
    */
   private int rightOpenOffset;
   /**
    * Content position when the left menu is open
    */
   private int leftOpenOffset;

   /**
    * Indicates whether right swiping is enabled or not.
    */
   private boolean rightMenuEnabled = false;
   /**
    * Full-screen or bezel swipe detection.
    */
   private int swipeMode = SWIPE_MODE_FULLSCREEN;
   /**
    * Width of the edge area that starts a swipe in bezel mode
    */
   private int bezelWidth = 40;
   /**
    * Indicates whether swiping is enabled at all
    */
   private boolean swipeEnabled = true;

   /**
    * Indicates whether the user is in the process of dragging the menu to close
    * or open it
    */
   private boolean dragging = false;
   /**
    * Indicates whether the users swiping is in the vertical/scrolling direction
    */
   private boolean verticalScrolling = false;

   private Drawable shadow;
   /**
    * Zero disables drawShadow even when a drawable is set.
    */
   private int shadowWidth;

   /**
    * Once a drag starts, downX is moved to each new x, so onTouchEvent's offset is the distance
    * since the previous event rather than since the down.
    */
   private float downX;
   private float downY;
   /**
    * Scaled platform touch slop in pixels; horizontal travel must exceed it before a drag starts.
    */
   private int touchSlop;

   /**
    * Recycled and set to null by resetTouchState; both touch handlers obtain a new one when they
    * find null.
    */
   private VelocityTracker velocityTracker;

   /**
    * Pixels per second, matching the one-second unit passed to computeCurrentVelocity in
    * onTouchEvent.
    */
   private int maxFlingVelocity;
   private int minFlingVelocity;

   private int animationDuration = animationDurationDefault;
   /**
    * Duration of the peek animation
    */
   int peekDuration = 100;

   /**
    * Whether the content may settle in the partially open (peek) position.
    */
   boolean partialOpenEnabled = false;

   /**
    * One of the CLOSE_POLICY constants; an XML value outside 0 to 4 falls back to the normal
    * policy.
    */
   int closePolicy = CLOSE_POLICY_NORMAL;
   /**
    * Set in computeBounds from 20, 80 and 50 dp. In right-to-left layout each is mirrored against
    * screenWidth, so there swipeMaxBound becomes the lower bound. revealOffset is the content
    * position while peeking.
    */
   int swipeMinBound;
   int swipeMaxBound;
   int revealOffset;

   /**
    * Restored by onRestoreInstanceState; the next onLayout moves the content to match it.
    */
   private int menuState = MENU_STATE_CLOSED;

   /**
    * Set when a scroller animation starts; computeScroll uses it to call settleToCurrent once
    * after the scroller finishes, then clears it.
    */
   private boolean animatingToEnd;

   // whether the current touch started in a drag-able area
   private boolean edgeTouch = false;

   /**
    * Starts as the display width and is replaced by this view's own width in onSizeChanged.
    */
   private int screenWidth;

   private MenuStrategy strategy;
   /**
    * Holds the last ViewGroup child moved into contentView during onFinishInflate.
    */
   private ViewGroup contentParent;

   private OnOpenedListener onOpenedListener;
   private OnClosedListener onClosedListener;
   /**
    * Only a SidebarDrawerListener is stored here; later listeners passed to setDrawerListener are
    * added to it.
    */
   private SidebarDrawerLayout.SidebarDrawerListener drawerListener;

   InputMethodManager inputMethodManager;

   public interface OnOpenedListener {
      /**
       * Invoked whenever the sidebar settles in an open state.
       *
       * @param state the state that SidebarLayout settles to: 1 (peeking),
       *              2 (left menu open) or 4 (right menu open).
       */
      public void onOpened(int state);
   }

   /**
    * Called from onSettled each time the content comes to rest at closedOffset.
    */
   public interface OnClosedListener {
      public void onClosed();
   }

   /**
    * Unlike the three-argument constructor, parses no attributes and creates neither the strategy,
    * contentView nor the scrollers.
    */
   public SidebarLayout(Context context) {
      super(context);
   }

   public SidebarLayout(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   /**
    * Order matters: menuWidth and the strategy must be set before computeBounds, which reads both,
    * and contentView must exist before onFinishInflate moves children into it.
    */
   public SidebarLayout(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);

      screenWidth = context.getResources().getDisplayMetrics().widthPixels;

      @SuppressLint("Recycle")
      TypedArray typedArray = context.obtainStyledAttributes(attrs,
            SidebarResources.Styleable.SidebarLayout,
            defStyle, 0
      );

      // parse the attributes upon construction
      sidebarWidthMode = typedArray.getInt(SidebarResources.Styleable.SidebarLayout_sidebarWidthMode, SIDEBAR_LAYOUT_MODE_METRICS);

      if (sidebarWidthMode == SIDEBAR_LAYOUT_MODE_METRICS)
      {
         menuWidth = computeMenuWidth(context);
      }
      else
      {
         menuWidth = computeMenuWidth(context);
      }

      this.swipeEnabled = typedArray.getBoolean(SidebarResources.Styleable.SidebarLayout_swipeEnabled, swipeEnabled);

      this.swipeMode = typedArray.getInt(SidebarResources.Styleable.SidebarLayout_swipeMode, SidebarLayout.SWIPE_MODE_FULLSCREEN);

      int defaultBezelWidth = context.getResources()
         .getDimensionPixelSize(SidebarResources.Dimen.SidebarLayout_DefaultBezelWidth);

      this.bezelWidth = typedArray.getDimensionPixelSize(SidebarResources.Styleable.SidebarLayout_bezelWidth,
         defaultBezelWidth
      );

      this.animationDuration = typedArray.getInt(SidebarResources.Styleable.SidebarLayout_fullOpenAnimationDuration, this.animationDuration);

      this.rightMenuEnabled = typedArray.getBoolean(SidebarResources.Styleable.SidebarLayout_rightMenuEnabled, this.rightMenuEnabled);

      this.closePolicy = typedArray.getInt(SidebarResources.Styleable.SidebarLayout_closePolicy, SidebarLayout.CLOSE_POLICY_NORMAL);

      // An out-of-range value from XML is replaced quietly here, whereas setClosePolicy throws for
      // the same range.
      if ((closePolicy > SidebarLayout.CLOSE_POLICY_TABLET_MOBILE) || (closePolicy < 0))
      {
         closePolicy = SidebarLayout.CLOSE_POLICY_NORMAL;
      }

      if (closePolicy == SidebarLayout.CLOSE_POLICY_PARTIAL)
      {
         partialOpenEnabled = true;
      }

      // Under the unparticipating policy shadowWidth stays 0 and shadow stays null, so drawShadow
      // draws nothing.
      if (closePolicy != SidebarLayout.CLOSE_POLICY_UNPARTICIPATING)
      {
         shadowWidth = typedArray.getDimensionPixelSize(SidebarResources.Styleable.SidebarLayout_shadowWidth, 0);
         int shadowResId = typedArray.getResourceId(SidebarResources.Styleable.SidebarLayout_dropShadow, 0);

         if (shadowWidth != 0 && shadowResId != 0)
         {
            shadow = context.getResources().getDrawable(shadowResId);
         }
      }

      // Only this policy reads partialOpenEnabled from XML; the partial policy forces it on above
      // and the others leave it false.
      if (closePolicy == SidebarLayout.CLOSE_POLICY_TABLET_MOBILE)
      {
         partialOpenEnabled = typedArray.getBoolean(SidebarResources.Styleable.SidebarLayout_partialOpenEnabled, false);
      }

      int layoutDirection = 0;
      // getInt throws NumberFormatException when the attribute holds a value that is not an
      // integer; the direction then stays 0, which is View.LAYOUT_DIRECTION_LTR.
      try
      {
         layoutDirection = typedArray.getInt(SidebarResources.Styleable.SidebarLayout_android_layoutDirection, 0);
      }
      catch (NumberFormatException e)
      {
         // drop to left-to-right
      }

      this.chooseStrategy(layoutDirection);

      // The TypedArray must not be read after recycle, so all attributes are parsed above this
      // line.
      typedArray.recycle();

      this.computeBounds();

      this.inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

      this.contentView = new ContentLayout(context);

      this.initScrollers(context);
   }

   /**
    * Derives every offset from screenWidth and menuWidth. Example, left-to-right with screenWidth
    * 1080 and menuWidth 936: closed 0, left open 936, right menu laid out from 144 to 1080, right
    * open -936. In right-to-left the same inputs give positions of the content's right edge:
    * closed 1080, left open 144, right open 2016.
    */
   private void computeBounds()
   {
      Context context = this.getContext();
      swipeMinBound = DimensionUtil.dpToPx(context, 20.0f);
      swipeMaxBound = DimensionUtil.dpToPx(context, 80.0f);
      revealOffset = DimensionUtil.dpToPx(context, 50.0f);

      // Right-to-left positions are measured on the content's right edge, so each dp bound is
      // mirrored against the width; a reveal offset of 150 px on a 1080 px screen becomes 930.
      if (this.strategy instanceof RtlStrategy)
      {
         closedOffset = screenWidth;
         leftOpenOffset = screenWidth - menuWidth;
         swipeMaxBound = screenWidth - swipeMaxBound;
         swipeMinBound = screenWidth - swipeMinBound;
         revealOffset = screenWidth - revealOffset;

         rightClosedOffset = menuWidth;
         rightOpenFromOffset = 0;
         rightOpenOffset = screenWidth + menuWidth;
      }
      else
      {
         closedOffset = 0;
         leftOpenOffset = menuWidth;

         rightClosedOffset = screenWidth - menuWidth;
         rightOpenFromOffset = screenWidth;
         rightOpenOffset = -menuWidth;
      }
   }

   /**
    * Both scrollers share one DecelerateInterpolator with factor 2.5. current starts on the open
    * scroller so onInterceptTouchEvent can call isFinished before any animation has run.
    */
   void initScrollers(Context context)
   {
      DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator(2.5f);
      this.openScroller = new Scroller(context, decelerateInterpolator);
      this.closeScroller = new Scroller(context, decelerateInterpolator);
      this.current = openScroller;

      ViewConfiguration configuration = ViewConfiguration.get(context);
      touchSlop = configuration.getScaledTouchSlop();

      velocityTracker = VelocityTracker.obtain();
      maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();

      minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
   }

   /**
    * Chooses the width from the smaller screen side in dp: 312 dp when it is at least 360, 272 dp
    * when at least 320, otherwise that side minus 48 dp. Example: 1080 by 1920 pixels at density 3
    * gives 360 dp, so the menu is 936 px; a 300 dp side would give 252 dp.
    */
   static int computeMenuWidth(Context context)
   {
      DisplayMetrics metrics = context.getResources().getDisplayMetrics();
      // The int cast truncates, so 359.9 dp falls into the 320 band.
      int smallestWidth = (int) (Math.min(metrics.widthPixels, metrics.heightPixels) / metrics.density);
      if (smallestWidth >= 360)
      {
         return (int) (metrics.density * 312.0f);
      }
      else if (smallestWidth >= 320)
      {
         return (int) (metrics.density * 272.0f);
      }
      return (int) ((smallestWidth - 48) * metrics.density);
   }

   @SuppressLint("NewAPI")
   void chooseStrategy(int layoutDirection)
   {
      boolean useRtl = false;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && (this.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_SUPPORTS_RTL) > 0)
      {

         // point 1: if the view is explicitly set to rtl
         if (layoutDirection == View.LAYOUT_DIRECTION_RTL)
         {
            useRtl = true;
         }

         // point 2: if the layout direction follows the locale
         if (layoutDirection == View.LAYOUT_DIRECTION_LOCALE
            && TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL)
         {
            useRtl = true;
         }
      }

      if (useRtl)
      {
         this.strategy = new RtlStrategy();
      }
      else
      {
         this.strategy = new LtrStrategy();
      }
   }

   @Override
   protected void onFinishInflate() {
      super.onFinishInflate();

      if (getChildCount() < 2) {
         throw new IllegalStateException("SidebarLayout should have at least 2 children");
      }

      if (menuWidth <= 0) {
         throw new IllegalStateException("mMenuWidth of SidebarLayout should be larger than 0");
      }

      leftMenuView = getChildAt(0);
      if (closePolicy != CLOSE_POLICY_UNPARTICIPATING)
      {
         leftMenuView.setVisibility(View.GONE);
      }

      // move every child after the menu into the content container
      while (getChildCount() > 1) {

         View child = getChildAt(1);
         if (child instanceof ViewGroup)
         {
            this.contentParent = (ViewGroup) child;
         }

         this.removeView(child);
         contentView.addView(child);
      }

      this.addView(contentView, MATCH_PARENT, MATCH_PARENT);
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      final int childCount = getChildCount();
      View child;
      for (int i = 0; i < childCount; i++) {
         child = getChildAt(i);

         if (child == leftMenuView || (rightMenuView != null && child == rightMenuView))
         {
            child.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
               heightMeasureSpec);
         }
         else if (child == contentView && (menuState == MENU_STATE_PEEKING || closePolicy == CLOSE_POLICY_UNPARTICIPATING))
         {
            int menuWidthSpec = MeasureSpec.getSize(widthMeasureSpec);
            int sbNotWidth = DimensionUtil.dpToPx(getContext(), 50.0f);
            // Example: a 1080 px width with 50 dp at 150 px gives a 930 px content width.
            menuWidthSpec -= sbNotWidth;
            int mearusedSpanSpec = MeasureSpec.makeMeasureSpec(menuWidthSpec, MeasureSpec.EXACTLY);
            contentView.measure(mearusedSpanSpec, heightMeasureSpec);
         }
         else {
            child.measure(widthMeasureSpec, heightMeasureSpec);
         }
      }
      // Sets this view's own measured size; the children were already measured above.
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
   }

   @Override
   protected void onLayout(boolean changed, int l, int t, int r, int b) {
      contentView.layout(0, 0, contentView.getMeasuredWidth(),
         contentView.getMeasuredHeight());
      this.strategy.layoutChildren(l, t, r, b);

      if (shadow != null) {
         // The shadow occupies shadowWidth pixels to the left of x = 0; drawShadow translates the
         // canvas to the content's edge before drawing it.
         shadow.setBounds(-shadowWidth, 0, 0, b - t);
      }

      switch (menuState) {
         case MENU_STATE_PEEKING:
         case MENU_STATE_DRAGGING:
            strategy.moveTo(revealOffset);
            if (leftMenuView.getVisibility() != VISIBLE) {
               leftMenuView.setVisibility(VISIBLE);
            }
            break;
         case MENU_STATE_LEFT_OPEN:
            // False here only restores the position; it neither settles nor records tracking.
            strategy.revealLeftMenu(false);
            if (leftMenuView.getVisibility() != VISIBLE) {
               leftMenuView.setVisibility(VISIBLE);
            }
            break;
         case MENU_STATE_RIGHT_OPEN:
            strategy.revealRightMenu(false);
            if (rightMenuView != null && rightMenuView.getVisibility() != VISIBLE) {
               rightMenuView.setVisibility(VISIBLE);
            }
            break;
         case MENU_STATE_CLOSED:
         default:
            break;
      }
      // the content stays at the reveal position when unparticipating
      if (closePolicy == CLOSE_POLICY_UNPARTICIPATING)
      {
         strategy.moveTo(revealOffset);
      }
   }

   @Override
   protected void onSizeChanged(int w, int h, int oldw, int oldh) {
      super.onSizeChanged(w, h, oldw, oldh);
      this.screenWidth = w;
      this.computeBounds();
      // drop any remaining bounds
      scrollMin = Integer.MIN_VALUE;
      scrollMax = Integer.MAX_VALUE;
   }

   @Override
   protected void dispatchDraw(Canvas canvas) {
      // Drawn after the children so the shadow lies on top of both the menus and the content.
      super.dispatchDraw(canvas);
      this.strategy.drawShadow(canvas);
   }

   private boolean isPortrait()
   {
      Configuration configuration = getContext().getResources().getConfiguration();
      return configuration.orientation == Configuration.ORIENTATION_PORTRAIT;
   }

   @Override
   public boolean onInterceptTouchEvent(MotionEvent event) {

      if (!current.isFinished() || closePolicy == CLOSE_POLICY_UNPARTICIPATING)
      {
         return super.onInterceptTouchEvent(event);
      }
      else if (event.getAction() == MotionEvent.ACTION_MOVE) { // filter

         if (dragging) {

            // once we are actively dragging, we don't respect
            // other filtering aspects
            return true;

         } else if (!edgeTouch || verticalScrolling) {

            // if not an edge touch, then ignore entirely.
            // also ignore if we have determined this drag to be
            // in the vertical movement area, leaving swipes horizontal
            return false;
         }

         // otherwise allow a new drag to start in the switch below
      }

      switch (event.getAction()) {
         case MotionEvent.ACTION_UP:
         case MotionEvent.ACTION_CANCEL: {

            resetTouchState();
            break;
         }
         case MotionEvent.ACTION_DOWN: {

            // Each gesture starts from a clean state, dropping leftover bounds and the old
            // tracker.
            resetTouchState();

            // With swiping disabled the down position is not updated; the move case below returns
            // early in that case anyway.
            if (swipeEnabled) {

               downX = event.getX();
               downY = event.getY();
            }
            edgeTouch = strategy.isEdgeTouch(event);
            // On a tablet in portrait with a menu open, a touch on the content is claimed at once,
            // so the matching up in onTouchEvent, which still sees edgeTouch, can close the menu
            // as a tap.
            if (edgeTouch && (MENU_STATE_LEFT_OPEN == menuState || MENU_STATE_RIGHT_OPEN == menuState) && isPortrait() && DimensionUtil.isTablet(getContext()))
            {
               return true;
            }
            break;
         }
         case MotionEvent.ACTION_MOVE: {
            if (!swipeEnabled || !edgeTouch) {
               break;
            }

            float x = event.getX();
            float y = event.getY();

            // Vertical travel is measured from the down point; horizontal travel is signed,
            // positive for a move to the right.
            int verticalOffset = (int) Math.abs(y - downY);

            int offset = (int) (x - downX);

            int absoluteOffset = Math.abs(offset);

            // Example: with a slop of 24, a move 30 px right and 10 px down starts a drag if
            // canDragBy(30) allows it; a move 20 px right does not.
            if (absoluteOffset > touchSlop && absoluteOffset > verticalOffset && strategy.canDragBy(offset))
            {
               if (velocityTracker == null)
               {
                  velocityTracker = VelocityTracker.obtain();
               }
               velocityTracker.addMovement(event);
               // Moving the down point makes the first move handled by onTouchEvent use only the
               // distance since this event.
               downX = x;
               downY = y;
               dragging = true;
               strategy.updateScrollBounds(offset);

               // Which menu a direction reveals is mirrored between layout directions, and a menu
               // is only made visible here when the drag begins from the closed state.
               if (this.strategy instanceof  RtlStrategy) {

                  // dragging to the left reveals the left menu
                  if (offset < 0 && menuState == MENU_STATE_CLOSED && leftMenuView.getVisibility() != VISIBLE)
                  {
                     leftMenuView.setVisibility(VISIBLE);
                  }

                  // dragging to the right reveals the right menu
                  if (offset > 0 && menuState == MENU_STATE_CLOSED && rightMenuView != null && rightMenuView.getVisibility() != VISIBLE)
                  {
                     rightMenuView.setVisibility(VISIBLE);
                  }

               } else {

                  // dragging to the right reveals the left menu
                  if (offset > 0 && menuState == MENU_STATE_CLOSED && leftMenuView.getVisibility() != VISIBLE)
                  {
                     leftMenuView.setVisibility(VISIBLE);
                  }

                  // dragging to the left reveals the right menu
                  if (offset < 0 && menuState == MENU_STATE_CLOSED && rightMenuView != null && rightMenuView.getVisibility() != VISIBLE)
                  {
                        rightMenuView.setVisibility(VISIBLE);
                  }
               }

               // A drag that starts from the peek position switches to dragging so the next
               // measure pass gives the content full width.
               if (partialOpenEnabled && menuState == MENU_STATE_PEEKING)
               {
                  menuState = MENU_STATE_DRAGGING;
               }

               // hideSoftInputFromWindow returns true when it changed the keyboard's state; a
               // layout is requested only when it returned false and the state is dragging, so
               // onMeasure widens the content back from its peek width.
               boolean isKeyboardShown = inputMethodManager.hideSoftInputFromWindow(
                  getWindowToken(), 0
               );

               // request a new layout when no keyboard was hidden
               if (!isKeyboardShown && menuState == MENU_STATE_DRAGGING) {
                  this.requestLayout();
               }

               return true;

            } else if (verticalOffset > touchSlop) {

               // scrolling vertically, not horizontally; leave it to the children
               verticalScrolling = true;
            }

            break;
         }
         default:
            break;
      }

      return super.onInterceptTouchEvent(event);
   }

   /**
    * Clears all per-gesture state; runs on every down, up and cancel seen by either touch handler.
    */
   void resetTouchState()
   {
      dragging = false;
      verticalScrolling = false;
      edgeTouch = false;
      if (velocityTracker != null)
      {
         velocityTracker.recycle();
         velocityTracker = null;
      }
      scrollMin = Integer.MIN_VALUE;
      scrollMax = Integer.MAX_VALUE;
   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      if (closePolicy == CLOSE_POLICY_UNPARTICIPATING)
      {
         return false;
      }

      if (velocityTracker == null)
      {
         velocityTracker = VelocityTracker.obtain();
      }
      velocityTracker.addMovement(event);

      switch (event.getAction()) {

         // Returning true for the down keeps the rest of the gesture coming to this view.
         case MotionEvent.ACTION_DOWN: {
            return true;
         }
         case MotionEvent.ACTION_MOVE: {
            if (!swipeEnabled) {
               break;
            }

            float x = event.getX();
            float offset = x - downX;

            // If interception did not start a drag, one starts here once travel passes the slop;
            // that first move only sets the bounds, and later moves call dragBy.
            if (!dragging && Math.abs(offset) > touchSlop)
            {
               dragging = true;
               downX = x;
               strategy.updateScrollBounds((int) offset);
            }
            else if (dragging)
            {
               this.strategy.dragBy((int) offset);
               downX = x;
            }
            break;
         }
         case MotionEvent.ACTION_UP:
         {
            // A tap without drag that began on the content while a menu was open closes it with
            // pan tracking.
            if (!dragging && edgeTouch && (MENU_STATE_LEFT_OPEN == menuState || MENU_STATE_RIGHT_OPEN == menuState))
            {
               strategy.closeMenu(false, false);
            }
            else if (swipeEnabled) {
               // Velocity in pixels per second capped at maxFlingVelocity. Example: with a minimum
               // fling of 150, a release at 1500 px/s settles by direction, one at 100 px/s
               // settles by position.
               velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
               int xVelocity = (int) velocityTracker.getXVelocity();

               if (Math.abs(xVelocity) > minFlingVelocity)
               {
                  this.strategy.settleWithVelocity(xVelocity);
               }
               else
               {
                  this.strategy.settleAfterDrag();
               }
            }
            resetTouchState();
            break;
         }
         case MotionEvent.ACTION_CANCEL: {
            // A cancelled gesture snaps, without animation, to the position of the current
            // menuState.
            settleMenu();
            resetTouchState();
            break;
         }
         default:
            break;
      }

      return super.onTouchEvent(event);
   }

   /**
    * Gets the current state of the menu.
    *
    * @return 0 (closed), 1 (peeking), 2 (left menu open), 3 (dragging)
    *         or 4 (right menu open)
    */
   public int getMenuStatus() {
      return menuState;
   }

   /**
    * Sets the interpolator when the menu opens
    *
    * @param interpolator open animation interpolator
    */
   public void setOpenInterpolator(Interpolator interpolator) {
      // Replaces the scroller object; current keeps pointing at the old one until the next open or
      // close selects this one.
      openScroller = new Scroller(getContext(), interpolator);
   }

   /**
    * Sets the interpolator when the menu closes
    *
    * @param interpolator close animation interpolator
    */
   public void setCloseInterpolator(Interpolator interpolator) {
      closeScroller = new Scroller(getContext(), interpolator);
   }

   /**
    * Set how long the animation when menu opens or closes
    *
    * @param duration animation duration
    */
   public void setAnimationDuration(int duration)
   {
      animationDuration = duration;
   }

   @Override
   public void computeScroll() {
      this.strategy.computeScroll2();
   }

   /**
    * Snaps, without animation, to the position matching menuState: left open stays left open,
    * peeking returns to revealOffset, and every other state, right open and dragging included,
    * closes.
    */
   private void settleMenu() {
      if (menuState == MENU_STATE_LEFT_OPEN) {
         strategy.revealLeftMenu(true);
      }
      else if (menuState == MENU_STATE_PEEKING)
      {
         strategy.peekRightMenu();
      }
      else
      {
         strategy.autoCloseMenu();
      }
   }

   public void setOnOpenedListener(OnOpenedListener listener) {
      onOpenedListener = listener;
   }

   public void setOnClosedListener(OnClosedListener listener) {
      onClosedListener = listener;
   }

   @Override
   public void setDrawerListener(DrawerLayout.DrawerListener listener) {
      if (this.drawerListener != null) {
         this.drawerListener.addListener(listener);
      }
      else {
         if (listener instanceof SidebarDrawerLayout.SidebarDrawerListener) {
            this.drawerListener = (SidebarDrawerLayout.SidebarDrawerListener) listener;
         }
      }
   }

   @Override
   public Parcelable onSaveInstanceState() {
      Parcelable superState = super.onSaveInstanceState();
      SavedState state = new SavedState(superState);
      state.menuStatus = this.menuState;
      return state;
   }

   @Override
   public void onRestoreInstanceState(Parcelable state) {
      if (!(state instanceof SavedState)) {
         super.onRestoreInstanceState(state);
         return;
      }

      SavedState ss = (SavedState) state;
      super.onRestoreInstanceState(ss.getSuperState());
      this.menuState = ss.menuStatus;
   }

   /**
    * Saves only the menu state alongside the state from the superclass.
    */
   public static class SavedState extends BaseSavedState {
      private int menuStatus;

      public SavedState(Parcelable superState) {
         super(superState);
      }

      @Override
      public void writeToParcel(Parcel out, int flags) {
         super.writeToParcel(out, flags);
         out.writeInt(menuStatus);
      }

      SavedState(Parcel in) {
         super(in);
         menuStatus = in.readInt();
      }

      /**
       * Required by Parcelable so the framework can rebuild SavedState from a Parcel.
       */
      public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
         @Override
         public SavedState createFromParcel(Parcel in) {
            return new SavedState(in);
         }

         @Override
         public SavedState[] newArray(int size) {
            return new SavedState[size];
         }
      };
   }

   /**
    * Consumes each touch that reaches it, so a down landing on the content is not passed to the
    * menus beneath it or to SidebarLayout's own onTouchEvent; drags reach the layout only through
    * interception.
    */
   static class ContentLayout extends FrameLayout {

      public ContentLayout(Context context) {
         super(context);
      }

      @Override
      public boolean onTouchEvent(MotionEvent event) {
         // swallow all touches
         return true;
      }
   }

   /**
    * Applies the window insets as padding to the menu views.
    */
   @Override
   protected boolean fitSystemWindows(Rect insets) {
      // Both menus get the window insets, with this view's own horizontal padding added on the
      // sides; the right menu is padded only when the left menu exists as well.
      if (leftMenuView != null) {

         leftMenuView.setPadding(
            getPaddingLeft() + insets.left,
            insets.top,
            getPaddingRight() + insets.right,
            insets.bottom
         );

         if (rightMenuView != null) {

            rightMenuView.setPadding(
               getPaddingLeft() + insets.left,
               insets.top,
               getPaddingRight() + insets.right,
               insets.bottom
            );
         }
      }
      return super.fitSystemWindows(insets);
   }

   /**
    * Adds the right menu view replacing older view if any
    *
    * @param rightView the right menu view.
    */
   public void setRightMenuView(View rightView) {
      if (rightMenuView != null) {
         removeView(rightMenuView);
      }
      rightMenuView = rightView;
      rightMenuView.setVisibility(View.INVISIBLE);
      addView(rightMenuView, 1);
      return;
   }

   // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
   // --- DrawerController interface methods
   // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~

   /**
    * See {@link DrawerController#toggleDrawer(int)}
    */
   @SuppressWarnings("unchecked")
   @Override
   public void toggleDrawer(int gravity) {

      if (gravity == Gravity.LEFT) {
         if (menuState != MENU_STATE_CLOSED) {
            closeDrawer(gravity);
         }
         else {
            openDrawer(gravity);
         }
      }
      else if (gravity == Gravity.RIGHT) {
         if (menuState != MENU_STATE_CLOSED) {
            closeDrawer(gravity);
         }
         else {
            openDrawer(gravity);
         }
      }
   }

   /**
    * See {@link DrawerController#openDrawer(int)}
    */
   @SuppressWarnings("unchecked")
   @Override
   public void openDrawer(int side) {

      if (side == Gravity.LEFT && leftMenuView != null  && menuState == MENU_STATE_CLOSED) {
         strategy.openLeftMenu(true);
      }
      else if (side == Gravity.RIGHT && rightMenuView != null) {
         strategy.openRightMenu(true);
      }
   }

   /**
    * See {@link DrawerController#closeDrawer(int)}
    */
   @Override
   public void closeDrawer(int side) {

      if (this.closePolicy == CLOSE_POLICY_UNPARTICIPATING) return;
      if (closePolicy != CLOSE_POLICY_NORMAL && !DimensionUtil.isTablet(getContext())) return;

      if (side == Gravity.LEFT && leftMenuView != null && menuState != MENU_STATE_CLOSED) {
         strategy.toggleMenu();
      }
      else if (side == Gravity.RIGHT && rightMenuView != null) {
         strategy.toggleMenu();
      }
   }


   public void setTrackingEnabled(boolean enabled) {
      Analytics.getInstance().setEnabled(enabled);
   }

   public void setSwipeMode(int side, int mode) {
      // The side argument is ignored; one mode serves both edges.
      if (mode != SWIPE_MODE_FULLSCREEN && mode != SWIPE_MODE_BEZEL) {
         throw new IllegalArgumentException("Swipe mode should be either SWIPE_MODE_FULLSCREEN or SWIPE_MODE_BEZEL");
      }
      swipeMode = mode;
   }

   /**
    * See {@link DrawerController#setSwipeEnabled(int, boolean)}
    */
   @Override
   public void setSwipeEnabled(int side, boolean enabled) {
      this.swipeEnabled = enabled;
   }

   /**
    * Both this and the shadow setters below ignore the side argument and apply to both edges.
    */
   public void setSwipeBezelWidth(int side, int dimensionPixelSize) {
      this.bezelWidth = dimensionPixelSize;
   }

   public void setShadowWidth(int side, int dimensionPixelSize) {
      this.shadowWidth = dimensionPixelSize;
   }

   public void setShadow(int side, Drawable shadow) {
      this.shadow = shadow;
   }

   public void setClosePolicy(int side, int policy) {
      // Switching to unparticipating shifts the content by revealOffset pixels through dragBy,
      // clamped by the current scroll bounds; onLayout then holds it at revealOffset.
      if ((policy > CLOSE_POLICY_TABLET_MOBILE) || (policy < 0))
      {
         throw new IllegalArgumentException("closePolicy must be within 0 and 3");
      }
      closePolicy = policy;
      if (closePolicy == CLOSE_POLICY_UNPARTICIPATING)
      {
         strategy.dragBy(revealOffset);
      }
      return;
   }

   /**
    * See {@link DrawerController#isDrawerOpen(int)}
    */
   @Override
   public boolean isDrawerOpen(int drawerGravity) {
      return menuState != MENU_STATE_CLOSED;
   }

   /**
    * See {@link DrawerController#isDrawerClosed(int)}
    */
   @Override
   public boolean isDrawerClosed(int drawerGravity) {
      return menuState == MENU_STATE_CLOSED;
   }

   /**
    * Enables or disables the right menu.
    */
   public void setRightMenuEnabled(boolean enabled) {
      this.rightMenuEnabled = enabled;
   }

   /**
    *  Sets the opened state for the menu designated by the gravity
    *  parameter.
    *
    * @param gravity direction of the menu. Acceptable values
    *   {@link Gravity#LEFT}, {@link Gravity#RIGHT}
    */
   public void setMenuOpened(int gravity)
   {
      if (gravity == Gravity.LEFT)
      {
         strategy.revealLeftMenu(true);
         if (leftMenuView.getVisibility() != VISIBLE) {
            leftMenuView.setVisibility(VISIBLE);
         }
      } else if (gravity == Gravity.RIGHT && rightMenuEnabled)
      {
         strategy.revealRightMenu(true);
         if (rightMenuView != null && rightMenuView.getVisibility() != VISIBLE) {
            rightMenuView.setVisibility(VISIBLE);
         }
      }
   }

   /**
    * See {@link DrawerController#setMenuClosed(int)}
    */
   @Override
   public void setMenuClosed(int gravity)
   {
      strategy.autoCloseMenu();
   }

   ContentLayout getContentView()
   {
      return contentView;
   }

   View getLeftMenuView()
   {
      return leftMenuView;
   }

   View getRightMenuView()
   {
      return rightMenuView;
   }

   /**
    * Determine which sidebar a menu state belongs to
    * @param menuState State of sidebar
    * @return The sidebar destination type
    */
   private SidebarDestination getSidebarType(int menuState) {
      if (MENU_STATE_PEEKING != menuState && MENU_STATE_DRAGGING != menuState
         && MENU_STATE_LEFT_OPEN != menuState) {
         return SidebarDestination.CUSTOM;
      }
      return SidebarDestination.NAVIGATION_SIDEBAR;
   }

   /**
    * This abstract class represents a method of open and closing
    * menus with a standardized interface
    */
   private abstract class MenuStrategy {

      /**
       * Draws the drop shadow beside the content.
       * @param canvas target canvas
       */
      void drawShadow(Canvas canvas)
      {
         if (shadow != null && shadowWidth > 0)
         {
            if (contentView.getLeft() > 0)
            {
               canvas.save();
               canvas.translate(contentView.getLeft(), 0);
               shadow.draw(canvas);
               canvas.restore();
            }
            if (contentView.getRight() < screenWidth)
            {
               canvas.save();
               // Rotating 180 degrees mirrors the bounds set in onLayout, so the copy extends
               // right of the translated point, and translating by the full height brings it back
               // into the content's vertical range.
               canvas.translate(contentView.getRight() + (shadow.getIntrinsicWidth()), contentView.getMeasuredHeight());
               canvas.rotate(180f);
               shadow.draw(canvas);
               canvas.restore();
            }
         }
      }

      /**
       *  Updates the range of positions that the user can drag the content to.
       *
       * @param offset direction of the drag
       */
      abstract void updateScrollBounds(int offset);

      /**
       *  Animates the content to a position
       *
       * @param target end scroll position
       * @param duration length of scroll animation
       */
      abstract void animateTo(int target, int duration);

      /**
       * Layout the menus.
       *
       * @param l left
       * @param t top
       * @param r right
       * @param b bottom
       */
      abstract void layoutChildren(int l, int t, int r, int b);

      /**
       * Determines whether the given touch may start a drag of the side menu
       *
       * @param event android Motion event
       * @return is event within the range of pixels that start a drag.
       */
      abstract boolean isEdgeTouch(MotionEvent event);

      /**
       *  Determine whether the content can be dragged by this horizontal offset
       *
       * @param offset distance to be allowed by views
       * @return can the menu be dragged in that direction?
       */
      abstract boolean canDragBy(int offset);

      /**
       * True when x lies inside the band between the 20 dp and 80 dp bounds, where a released drag
       * peeks if partial opening is on.
       */
      abstract boolean isAtRevealPosition(int x);

      /**
       * Will slide into the open or closed position based
       * on the sign of the input velocity.
       *
       * @param velocity horizontal velocity
       */
      abstract void settleWithVelocity(int velocity);

      /**
       * Updates the menu state for the current content position.
       */
      abstract void settleToCurrent();

      /**
       * Advances a running scroll animation.
       */
      abstract void computeScroll2();

      /**
       * Moves the content by dx, clamped so its tracked edge stays within scrollMin and scrollMax.
       */
      abstract void dragBy(int dx);

      /**
       * Settles the content after a drag without a fling.
       */
      abstract void settleAfterDrag();

      /**
       * Moves the content to a position without animation.
       */
      abstract void moveTo(int x);

      /**
       * Makes the left menu visible and hides the soft keyboard first; if a keyboard state
       * changed, the animation is posted 250 ms later. The animate flag only picks the tracking
       * action, tap or pan; both paths animate.
       */
      void openLeftMenu(boolean animate)
      {
         if (closePolicy == CLOSE_POLICY_UNPARTICIPATING)
         {
            return;
         }
         if (leftMenuView.getVisibility() != VISIBLE)
         {
            leftMenuView.setVisibility(VISIBLE);
         }
         current = openScroller;

         final boolean hasActiveInputMethod = inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);

         if (!hasActiveInputMethod)
         {
            animateTo(leftOpenOffset, animationDuration);
         }
         else {
            Runnable runnable = new Runnable() {
               @Override
               public void run() {
                  animateTo(leftOpenOffset, animationDuration);
               }
            };
            postDelayed(runnable, 250);
         }

         Analytics.getInstance().trackSidebarVisibility(
            true,
            animate ? TrackingAction.TAP : TrackingAction.PAN,
            SidebarDestination.NAVIGATION_SIDEBAR
         );
      }


      /**
       * Jumps without animation. With track true it also settles, updating menuState and
       * listeners, and records an auto reveal; onLayout passes false to restore the position only.
       */
      void revealLeftMenu(boolean track) {
         if (closePolicy == CLOSE_POLICY_UNPARTICIPATING)
         {
            return;
         }
         moveTo(leftOpenOffset);
         if (track) {
            settleToCurrent();
            Analytics.getInstance().trackSidebarVisibility(
               true,
               TrackingAction.AUTO_REVEAL,
               SidebarDestination.NAVIGATION_SIDEBAR
            );
         }
      }

      /**
       * Same flow as openLeftMenu, aimed at rightOpenOffset; it has no check of menuState or
       * rightMenuEnabled.
       */
      void openRightMenu(boolean animate)
      {
         if (closePolicy == CLOSE_POLICY_UNPARTICIPATING)
         {
            return;
         }

         if (rightMenuView != null && rightMenuView.getVisibility() != VISIBLE)
         {
            rightMenuView.setVisibility(VISIBLE);
         }

         current = openScroller;

         final boolean hasActiveInputMethod = inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);

         if (!hasActiveInputMethod)
         {
            animateTo(rightOpenOffset, animationDuration);
         }
         else {
            Runnable runnable = new Runnable() {
               @Override
               public void run() {
                  animateTo(rightOpenOffset, animationDuration);
               }
            };
            postDelayed(runnable, 250);
         }

         Analytics.getInstance().trackSidebarVisibility(
            true,
            animate ? TrackingAction.TAP : TrackingAction.PAN,
            SidebarDestination.CUSTOM_SIDEBAR
         );
      }



      /**
       * Right-side counterpart of revealLeftMenu, moving straight to rightOpenOffset.
       */
      void revealRightMenu(boolean track)
      {
         if (closePolicy == CLOSE_POLICY_UNPARTICIPATING)
         {
            return;
         }
         moveTo(rightOpenOffset);
         if (track)
         {
            settleToCurrent();
            Analytics.getInstance().trackSidebarVisibility(
               true,
               TrackingAction.AUTO_REVEAL,
               SidebarDestination.CUSTOM_SIDEBAR
            );
         }
      }

      /**
       * Animates to revealOffset in peekDuration milliseconds; does nothing unless partial opening
       * is enabled.
       */
      void peekLeftMenu() {
         if (closePolicy == CLOSE_POLICY_UNPARTICIPATING)
         {
            return;
         }
         if (partialOpenEnabled)
         {
            current = openScroller;
            animateTo(revealOffset, peekDuration);
            Analytics.getInstance().trackSidebarVisibility(
               true,
               TrackingAction.PAN,
               SidebarDestination.NAVIGATION_SIDEBAR
            );
         }
      }

      /**
       * Jumps to the same revealOffset that peekLeftMenu animates to and settles at once; does
       * nothing unless partial opening is enabled.
       */
      void peekRightMenu() {
         if (closePolicy == CLOSE_POLICY_UNPARTICIPATING)
         {
            return;
         }
         if (partialOpenEnabled) {
            moveTo(revealOffset);
            settleToCurrent();
            Analytics.getInstance().trackSidebarVisibility(
               true,
               TrackingAction.AUTO_REVEAL,
               SidebarDestination.NAVIGATION_SIDEBAR
            );
         }
      }

      void toggleMenu() {
         if (closePolicy == CLOSE_POLICY_UNPARTICIPATING)
         {
            return;
         }
         // Captured before any delay so the posted close uses the state at call time, not after
         // the keyboard has gone.
         final boolean isPeeking = menuState == MENU_STATE_PEEKING;
         final boolean hasActiveInputMethod = inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
         if (!hasActiveInputMethod)
         {
            closeMenu(isPeeking, true);
         }
         else {
            Runnable runnable = new Runnable() {
               @Override
               public void run() {
                  closeMenu(isPeeking, true);
               }
            };
            postDelayed(runnable, 250);
         }
      }

      void autoCloseMenu() {
         // Read before moveTo and settleToCurrent change menuState, so tracking names the menu
         // that was open.
         SidebarDestination sidebarType = getSidebarType(menuState);
         if (closePolicy == CLOSE_POLICY_UNPARTICIPATING)
         {
            return;
         }
         moveTo(closedOffset);
         settleToCurrent();
         Analytics.getInstance().trackSidebarVisibility(
            false,
            TrackingAction.AUTO_REVEAL,
            sidebarType
         );
      }

      /**
       * Closing from a peek first passes through dragging and requests a layout, so onMeasure
       * gives the content full width before it slides back.
       */
      void closeMenu(boolean peeking, boolean tap) {
         SidebarDestination sidebarType = getSidebarType(menuState);
         if (peeking) {
            menuState = MENU_STATE_DRAGGING;
            requestLayout(); // trigger a measure pass
         }

         int duration = animationDuration;
         // Reached only when peeking is false but the state is still peeking; example: 250 ms
         // becomes 83 ms by integer division.
         if (menuState == MENU_STATE_PEEKING) {
            duration = duration / 3;
         }

         current = closeScroller;
         // The state reads closed while the animation is still running; onSettled sets it again
         // and fires the listeners when the scroller finishes.
         menuState = MENU_STATE_CLOSED;

         animateTo(closedOffset, duration);
         Analytics.getInstance().trackSidebarVisibility(
            false,
            tap ? TrackingAction.TAP : TrackingAction.PAN,
            sidebarType
         );
      }

      /**
       * Maps a resting position of the tracked edge to a state: closedOffset is closed,
       * revealOffset is peeking, rightOpenOffset is right open. Listeners are told the new state,
       * and closing hides both menus with GONE.
       */
      void onSettled(int newPosition) {
         if (newPosition == closedOffset) {
            menuState = MENU_STATE_CLOSED;

            if (onClosedListener != null) {
               onClosedListener.onClosed();
            }
            if (drawerListener != null) {
               drawerListener.onDrawerClosed(leftMenuView);
            }

            leftMenuView.setVisibility(GONE);

            if (rightMenuView != null)
            {
               rightMenuView.setVisibility(GONE);
            }
         } else if (newPosition == revealOffset)
         {
            menuState = MENU_STATE_PEEKING;
            // A new measure pass narrows the content by 50 dp for the peek layout.
            requestLayout();
            if (onOpenedListener != null) {
               onOpenedListener.onOpened(MENU_STATE_PEEKING);
            }
            if (leftMenuView.getVisibility() != VISIBLE) {
               leftMenuView.setVisibility(VISIBLE);
            }
            return;
         } else if (newPosition == rightOpenOffset) {
            menuState = MENU_STATE_RIGHT_OPEN;
            if (onOpenedListener != null)
            {
               onOpenedListener.onOpened(MENU_STATE_RIGHT_OPEN);
            }
            if (drawerListener != null)
            {
               drawerListener.onDrawerOpened(rightMenuView);
            }
         } else {
            menuState = MENU_STATE_LEFT_OPEN;
            if (onOpenedListener != null) {
               onOpenedListener.onOpened(MENU_STATE_LEFT_OPEN);
            }
            if (drawerListener != null)
            {
               drawerListener.onDrawerOpened(leftMenuView);
            }
            if (leftMenuView.getVisibility() != VISIBLE)
            {
               leftMenuView.setVisibility(VISIBLE);
            }
         }
      }
   }

   /**
    * Left-to-right strategy: positions are tracked by the content's left edge.
    */
   private class LtrStrategy extends MenuStrategy {

      /**
       * Example with menuWidth 936: a rightward drag from right open allows left edges from -936
       * to 0, and from any other state 0 to 936; a leftward drag from left open allows 0 to 936,
       * otherwise -936 to 0.
       */
      @Override
      void updateScrollBounds(int offset)
      {
         if (offset > 0)
         {
            if (menuState == MENU_STATE_RIGHT_OPEN)
            {
               scrollMin = -menuWidth;
               scrollMax = 0;
            }
            else
            {
               scrollMin = closedOffset;
               scrollMax = leftOpenOffset;
            }
         }
         else
         {
            if (menuState == MENU_STATE_LEFT_OPEN)
            {
               scrollMin = 0;
               scrollMax = menuWidth;
            }
            else
            {
               scrollMin = -menuWidth;
               scrollMax = 0;
            }
         }
      }

      @Override
      public void layoutChildren(int l, int t, int r, int b)
      {
         // The left menu fills 0 to menuWidth and the right menu the last menuWidth pixels; both
         // stay put under the content.
         leftMenuView.layout(closedOffset, 0, leftOpenOffset, leftMenuView.getMeasuredHeight());
         if (rightMenuView != null)
         {
            rightMenuView.layout(rightClosedOffset, 0, rightOpenFromOffset, rightMenuView.getMeasuredHeight());
         }
      }

      @Override
      public boolean isEdgeTouch(MotionEvent event) {
         int touchX = (int) event.getX();
         if (swipeMode == SWIPE_MODE_FULLSCREEN || menuState == MENU_STATE_RIGHT_OPEN || menuState == MENU_STATE_LEFT_OPEN)
         {
            return touchX > contentView.getLeft() && touchX < contentView.getRight();
         }
         if (rightMenuEnabled)
         {
            int rightPosition = contentView.getRight();
            int minDraggingEdgeExclusive = rightPosition - bezelWidth;
            if (touchX > minDraggingEdgeExclusive && touchX < rightPosition) {
               return true;
            }
         }
         int left = contentView.getLeft();
         int maxDraggingEdgeInclusive = left + bezelWidth;
         return touchX > left && touchX < maxDraggingEdgeInclusive;
      }

      @Override
      boolean canDragBy(int offset)
      {
         if (rightMenuEnabled)
         {
            switch (menuState) {

               case MENU_STATE_LEFT_OPEN:
                  return offset < 0;
               case MENU_STATE_RIGHT_OPEN:
                  return offset > 0;
               default:
               case MENU_STATE_DRAGGING:
               case MENU_STATE_PEEKING:
               case MENU_STATE_CLOSED:
                  return true;
            }
         }
         else {
            return (menuState != MENU_STATE_CLOSED && offset < 0) || (menuState != MENU_STATE_LEFT_OPEN && offset > 0);
         }
      }

      @Override
      boolean isAtRevealPosition(int x) {
         return x >= swipeMinBound && x <= swipeMaxBound;
      }

      @Override
      void settleWithVelocity(int dxVelocity)
      {
         if (dxVelocity > 0) {
            if (contentView.getLeft() < 0) {
               closeMenu(false, false);
            }
            else if (contentView.getLeft() == 0){
               settleToCurrent();
            }
            else if (contentView.getLeft() != leftOpenOffset)
            {
               openLeftMenu(false);
            }
            else
            {
               settleToCurrent();
            }
         }
         else if (dxVelocity < 0) {

            if (contentView.getLeft() < 0) {
               openRightMenu(false);
            } else if (contentView.getLeft() == 0) {
               settleToCurrent();
            } else if (contentView.getLeft() != closedOffset) {
               closeMenu(false, false);
            } else {
               settleToCurrent();
            }
         }
      }

      @Override
      void settleToCurrent() {
         onSettled(contentView.getLeft());
      }


      @Override
      void animateTo(int x, int duration)
      {
         int dx;
         int left;
         left = contentView.getLeft();
         dx = x - left;
         if (dx == 0)
         {
            settleToCurrent();
            return;
         }
         animatingToEnd = true;
         current.startScroll(left, 0, dx, 0, duration);
         // Schedules a draw, which makes the framework call computeScroll for the first frame.
         invalidate();
      }

      @Override
      void dragBy(int dx)
      {
         int left = contentView.getLeft();

         if (dx > 0)
         {
            if (left + dx > scrollMax)
            {
               dx = scrollMax - left;
            }
         }
         else
         {
            if (left + dx < scrollMin)
            {
               dx = scrollMin - left;
            }
         }
         contentView.offsetLeftAndRight(dx);
         invalidate();
      }

      @Override
      void moveTo(int x) {
         int left = contentView.getLeft();
         contentView.offsetLeftAndRight(x - left);
         invalidate();
      }

      @Override
      void computeScroll2()
      {
         int dx;
         if (!current.isFinished())
         {
            if (current.computeScrollOffset())
            {
               dx = current.getCurrX() - contentView.getLeft();
               dragBy(dx);
            }
         }
         else if (animatingToEnd)
         {
            settleToCurrent();
            animatingToEnd = false;
         }
      }

      @Override
      void settleAfterDrag()
      {
         int x = contentView.getLeft();
         if (x < 0) {

            int settleOffset = (rightClosedOffset + rightOpenFromOffset) / 2;

            if (contentView.getRight() <= settleOffset)
            {
               openRightMenu(false);
            }
            else
            {
               closeMenu(false, false);
            }
         }
         else if (partialOpenEnabled && strategy.isAtRevealPosition(x))
         {
            peekLeftMenu();
         } else if (x <= menuWidth / 2)
         {
            closeMenu(false, false);
         } else {
            openLeftMenu(false);
         }
      }
   }

   /**
    * Right-to-left strategy: positions are tracked by the content's right edge.
    */
   private class RtlStrategy extends MenuStrategy {

      @Override
      void updateScrollBounds(int offset)
      {
         if (offset > 0)
         {
            if (menuState == MENU_STATE_CLOSED)
            {
               scrollMin = screenWidth;
               scrollMax = screenWidth + menuWidth;
            }
            else
            {
               scrollMin = screenWidth - menuWidth;
               scrollMax = screenWidth;
            }
         }
         else
         {
            if (menuState == MENU_STATE_RIGHT_OPEN)
            {
               scrollMin = screenWidth;
               scrollMax = screenWidth + menuWidth;
            }
            else
            {
               scrollMin = screenWidth - menuWidth;
               scrollMax = screenWidth;
            }
         }
      }

      @Override
      public void layoutChildren(int l, int t, int r, int b)
      {
         // Mirrored layout: the left menu fills the last menuWidth pixels and the right menu
         // starts at x = 0.
         leftMenuView.layout(leftOpenOffset, 0, closedOffset, leftMenuView.getMeasuredHeight());
         if (rightMenuView != null)
         {
            rightMenuView.layout(0, 0, menuWidth, rightMenuView.getMeasuredHeight());
         }
      }

      @Override
      public boolean isEdgeTouch(MotionEvent event) {
         int touchX = (int) event.getX();
         if (swipeMode == SWIPE_MODE_FULLSCREEN || menuState == MENU_STATE_RIGHT_OPEN || menuState == MENU_STATE_LEFT_OPEN)
         {
            return touchX > contentView.getLeft() && touchX < contentView.getRight();
         }
         else if (rightMenuEnabled)
         {
            int leftPosition = contentView.getLeft();

            int maxDraggingEdgeInclusive = leftPosition + bezelWidth;

            if (touchX > leftPosition && touchX < maxDraggingEdgeInclusive) {
               return true;
            }
         }
         int right = contentView.getRight();
         int minDraggingEdgeExclusive = right - bezelWidth;
         return touchX > minDraggingEdgeExclusive && touchX < right;
      }

      @Override
      boolean canDragBy(int offset)
      {
         if (rightMenuEnabled)
         {
            switch (menuState) {

               case MENU_STATE_RIGHT_OPEN:
                  return offset < 0;
               case MENU_STATE_LEFT_OPEN:
                  return offset > 0;
               default:
               case MENU_STATE_DRAGGING:
               case MENU_STATE_PEEKING:
               case MENU_STATE_CLOSED:
                  return true;
            }
         }
         else {
            return (menuState != MENU_STATE_CLOSED && offset > 0) || (menuState != MENU_STATE_LEFT_OPEN && offset < 0);
         }
      }

      @Override
      boolean isAtRevealPosition(int x) {
         return x >= swipeMaxBound && x <= swipeMinBound;
      }

      @Override
      void settleWithVelocity(int dxVelocity)
      {
         if (dxVelocity > 0) {
            if (contentView.getLeft() == menuWidth)
            {
               this.settleToCurrent();
            }
            else if (contentView.getLeft() > 0)
            {
               openRightMenu(false);
            }
            else if (contentView.getRight() != closedOffset)
            {
               closeMenu(false, false);
            }
            else
            {
               this.settleToCurrent();
            }
         }
         else if (dxVelocity < 0) {
            if (contentView.getLeft() == 0)
            {
               this.settleToCurrent();
            }
            else if (contentView.getLeft() > 0)
            {
               closeMenu(false, false);
            }
            else if (contentView.getRight() != leftOpenOffset)
            {
               openLeftMenu(false);
            }
            else
            {
               this.settleToCurrent();
            }
         }
      }

      @Override
      void settleToCurrent() {
         onSettled(contentView.getRight());
      }

      @Override
      void animateTo(int x, int duration)
      {
         int dx;
         int cL;
         cL = contentView.getRight();
         dx = x - cL;
         if (dx == 0)
         {
            settleToCurrent();
            return;
         }
         animatingToEnd = true;
         current.startScroll(cL, 0, dx, 0, duration);
         invalidate();
      }

      /**
       * Moves the content by the requested amount, clamped to the
       * current scroll bounds of its right edge.
       *
       * @param dxRequested amount dragged for window to follow finger
       */
      @Override
      void dragBy(int dxRequested)
      {
         int dxActual = dxRequested;
         // Edge being clamped; scrollMin and scrollMax hold right-edge positions in this layout.
         int cLR = contentView.getRight();

         if (dxActual > 0)
         {
            if (cLR + dxActual > scrollMax)
            {
               dxActual = scrollMax - cLR;
            }
         }
         else
         {
            if (cLR + dxActual < scrollMin)
            {
               dxActual = scrollMin - cLR;
            }
         }
         contentView.offsetLeftAndRight(dxActual);
         invalidate();
      }

      @Override
      void moveTo(int x) {
         int right = contentView.getRight();
         contentView.offsetLeftAndRight(x - right);
         invalidate();
      }

      @Override
      void computeScroll2()
      {
         int dx;
         if (!current.isFinished())
         {
            if (current.computeScrollOffset())
            {
               dx = current.getCurrX() - contentView.getRight();
               dragBy(dx);
               invalidate();
            }
         }
         else if (animatingToEnd)
         {
            settleToCurrent();
            animatingToEnd = false;
         }
      }

      @Override
      void settleAfterDrag()
      {
         int right = contentView.getRight();
         // A right edge beyond the closed position means the right menu is showing; it opens once
         // the edge passes the midpoint between closed and right open.
         if (right > closedOffset)
         {
            // Example: closed 1080 and right open 2016 give a midpoint of 1548.
            if (right >= (closedOffset + rightOpenOffset) / 2)
            {
               openRightMenu(false);
            }
            else
            {
               closeMenu(false, false);
            }
            return;
         }
         if (partialOpenEnabled && strategy.isAtRevealPosition(right))
         {
            peekLeftMenu();
            return;
         }
         // The left menu opens once the right edge has moved left by more than half the menu
         // width. Example: measured width 1080 and menuWidth 936 open it at right 612 or less.
         if (right <= contentView.getMeasuredWidth() - menuWidth / 2)
         {
            openLeftMenu(false);
         }
         else
         {
            closeMenu(false, false);
         }
      }
   }
}
