package com.yahoo.mobile.client.android.ecshopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.yahoo.mobile.client.android.ecshopping.ui.activity.ECShoppingActivity;
import com.yahoo.mobile.client.android.ecshopping.ui.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowView;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program starts as the README's start command runs it: ShpApplication, then the launcher, which goes on to the
 * welcome pages on a first launch; a finger's touch on their skip button opens the shopping home, whose tabs and
 * search box take touches too, on a phone of 360 by 740 dp. Surefire runs it in a JVM of its own (ShpApplication.onCreate is
 * once-per-process work).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShpApplication.class, shadows = ProgramStart.PageProgress.class, qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramStartTest {

    private final ProgramStart host = new ProgramStart();

    @Test
    public void theProgramStartsFromShpApplicationToItsFirstScreen() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof ShpApplication);
        host.startProviders();

        assertEquals(WelcomeActivity.class,
                host.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).getClass());
        assertEquals(ECShoppingActivity.class, touch("ignore_button").getClass());

        for (String tab : new String[] {"tab_cluster", "tab_daily_deals", "tab_discovery_stream"}) {
            touch(tab);
            assertEquals(tab, app.getResources().getResourceEntryName(
                    ((BottomNavigationView) host.find("bottom_nav_view")).getSelectedItemId()));
        }
        touch("search_box");
        host.find("ymnc_search_input");
        // signed out, the account tab opens the sign-in page
        assertEquals("AuthWebViewActivity", touch("tab_passport").getClass().getSimpleName());
    }

    /** A finger's touch at the middle of the control: it has a size, lies on the screen, and is the one that the touch reaches. */
    private Activity touch(String id) {
        View control = host.find(id);
        View window = control.getRootView();
        int[] at = new int[2];
        control.getLocationInWindow(at);
        assertTrue(id + " is " + control.getWidth() + " x " + control.getHeight() + " px",
                control.getWidth() > 0 && control.getHeight() > 0);
        assertTrue(id + " lies off the screen at " + at[0] + ", " + at[1], at[0] >= 0 && at[1] >= 0
                && at[0] + control.getWidth() <= window.getWidth() && at[1] + control.getHeight() <= window.getHeight());
        float x = at[0] + control.getWidth() / 2f, y = at[1] + control.getHeight() / 2f;
        List<View> clicked = new ArrayList<>();
        View.OnClickListener heard = clicked::add;
        ShadowView.addGlobalPerformClickListener(heard);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            window.dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        ShadowView.removeGlobalPerformClickListener(heard);
        assertEquals("the views that the touch at the middle of " + id + " clicks", List.of(control), clicked);
        return host.follow();
    }
}
