package com.yahoo.mobile.client.android.ecshopping;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ThreadPoolExecutor;

import standin.StandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start in its host, Robolectric (README, "Start the program"); surefire runs it only when it is named.
 * Robolectric creates ShpApplication, the application that the manifest names, as Android does; this opens the launcher, or the deep
 * link or activity that -Dstart names first, follows the activities that each screen starts, and prints the screen it
 * stops on. The rest of -Dstart, separated by ';', is taps ("tap:ID" or "tap:TEXT"), typed texts ("type:ID=TEXT"), a
 * field's keyboard action ("enter:ID"), a finger's touch across a view at a fraction of its width ("touch:ID=0.9"), a list scrolled on by its height ("scroll:ID"), a shown web page's navigation to
 * a URL ("web:URL") and its script's call of the app's object given to its WebView ("js:NAME.method(args)"), a message
 * of the push service ("push:KEY=VALUE,...", whose notification is then tapped) and a picture or video put on the device
 * ("media:NAME.jpg", "media:NAME.mp4=SECONDS") and the app's restart from its launcher ("restart"), each followed by the
 * screen it leads to. The program's servers are the
 * stand-in's (stubs/server), which this starts first. A shown WebView renders
 * nothing here: this loads its URL from the stand-in as the WebView would, hands on the redirects that it answers, and
 * prints the URL and the page's text.
 */
@RunWith(ProgramStart.Runner.class)
@Config(application = ShpApplication.class, shadows = ProgramStart.PageProgress.class)
public class ProgramStart {

    private final Application app = RuntimeEnvironment.getApplication();
    private Activity screen;
    private final Deque<Activity> started = new ArrayDeque<>();
    /** Each started screen's controller: a screen beneath another is paused and stopped, and restarted when it shows again. */
    private final Map<Activity, ActivityController<? extends Activity>> controllers = new WeakHashMap<>();
    /** The text of each shown WebView's page, as the stand-in served it. */
    private final Map<WebView, String> pages = new WeakHashMap<>();
    /** The URL that each WebView's page was loaded from. */
    private final Map<WebView, String> loaded = new WeakHashMap<>();
    /** The SurfaceViews that have their surface. */
    private final java.util.Set<SurfaceView> surfaces = java.util.Collections.newSetFromMap(new WeakHashMap<>());

    /** Robolectric, with Retrofit as on Android (which it tells by the VM's name): it hands its calls' answers to the main thread. */
    public static final class Runner extends RobolectricTestRunner {
        public Runner(Class<?> test) throws InitializationError {
            super(test);
        }

        @Override
        protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
            String vm = System.getProperty("java.vm.name");
            System.setProperty("java.vm.name", "Dalvik");
            try {
                Class.forName("retrofit2.Platform", true, sandbox.getRobolectricClassLoader());
            } finally {
                System.setProperty("java.vm.name", vm);
            }
            super.beforeTest(sandbox, method, bootstrappedMethod);
        }
    }

    @Test
    public void start() {
        String[] steps = System.getProperty("start", "").split(";");
        String target = steps[0].trim();
        int first = target.matches("(tap|type|enter|scroll|web|push|media):.*") ? 0 : 1;
        StandIn.start();
        startProviders();
        // the user has allowed what the app asks for (its manifest's permissions): no permission dialog comes up
        try {
            String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS)
                    .requestedPermissions;
            if (asked != null) shadowOf(app).grantPermissions(asked);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // a device's network: Wi-Fi (Robolectric's default mobile network has no type name, which no device gives)
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        open(first == 0 || target.isEmpty() ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : target.contains(":") ? new Intent(Intent.ACTION_VIEW, Uri.parse(target)).setPackage(app.getPackageName())
                : new Intent().setClassName(app, target));
        for (int i = first; i < steps.length; i++) {
            String step = steps[i].trim();
            if (step.startsWith("tap:")) {
                View view = find(step.substring(4));
                View row = view;
                while (!view.isClickable() && view.getParent() instanceof View) view = (View) (row = view).getParent();
                if (view instanceof AdapterView) {
                    // a list's row (a settings screen's preference): the list hears the click, as a touch on the row makes it
                    AdapterView<?> list = (AdapterView<?>) view;
                    int position = list.getPositionForView(row);
                    list.performItemClick(row, position, list.getItemIdAtPosition(position));
                } else if (view.isEnabled()) {
                    view.performClick();
                } else {
                    // a disabled button takes no touch
                    System.out.println("disabled: " + step);
                }
            } else if (step.startsWith("type:")) {
                String[] field = step.substring(5).split("=", 2);
                ((TextView) find(field[0])).setText(field[1]);
            } else if (step.startsWith("enter:")) {
                TextView field = (TextView) find(step.substring(6));
                int action = field.getImeOptions() & EditorInfo.IME_MASK_ACTION;
                field.onEditorAction(action == EditorInfo.IME_ACTION_UNSPECIFIED ? EditorInfo.IME_ACTION_DONE : action);
            } else if (step.startsWith("touch:")) {
                String[] at = step.substring(6).split("=", 2);
                View view = find(at[0]);
                float x = view.getWidth() * Float.parseFloat(at[1]), y = view.getHeight() / 2f;
                for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                    MotionEvent touch = MotionEvent.obtain(0, 0, action, x, y, 0);
                    view.dispatchTouchEvent(touch);
                    touch.recycle();
                }
            } else if (step.startsWith("scroll:")) {
                View list = find(step.substring(7));
                // a finger's scroll puts the window in touch mode, where a list keeps no selected row to lay out again
                list.getViewRootImpl().touchModeChanged(true);
                shadowOf(Looper.getMainLooper()).idle();
                // a ListView moves its rows on (scrollBy only moves its canvas)
                if (list instanceof AbsListView) ((AbsListView) list).scrollListBy(list.getHeight());
                else list.scrollBy(0, list.getHeight());
            } else if (step.startsWith("web:")) {
                WebView page = webView(root());
                if (page == null) throw new IllegalArgumentException("no web page shown for " + step);
                // the WebView hands a navigation to its client in a message of the main thread
                new Handler(Looper.getMainLooper()).post(() -> navigate(page, step.substring(4)));
            } else if (step.startsWith("js:")) {
                WebView page = webView(root());
                if (page == null) throw new IllegalArgumentException("no web page shown for " + step);
                callBridge(page, step.substring(3));
            } else if (step.startsWith("push:")) {
                push(step.substring(5));
            } else if (step.startsWith("media:")) {
                putMedia(step.substring(6));
            } else if (step.equals("restart")) {
                restart();
            } else {
                throw new IllegalArgumentException("not a tap, a typed text, a key, a touch, a scroll, a web page, a page script, a push, a media or a restart step: " + step);
            }
            System.out.println("> " + step);
            follow();
        }
    }

    /**
     * Hands a message of the push service (its data "KEY=VALUE,KEY=VALUE...") to the manifest's messaging service, as
     * the push service would, prints the notification that it shows (or none) and taps it.
     */
    private void push(String fields) {
        Bundle data = new Bundle();
        for (String field : fields.split(",(?=[\\w.]+=)")) {
            String[] kv = field.split("=", 2);
            data.putString(kv[0].trim(), kv[1]);
        }
        ResolveInfo info = app.getPackageManager().resolveService(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        int before = shadowOf(notifications).size();
        try {
            ((FirebaseMessagingService) Robolectric.buildService(Class.forName(info.serviceInfo.name).asSubclass(Service.class))
                    .create().get()).onMessageReceived(new RemoteMessage(data));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // a service may post its notification from a thread of its own
        for (int i = 0; i < 50 && shadowOf(notifications).size() == before; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        if (shown.size() == before) {
            System.out.println("notification: none");
            return;
        }
        Notification notification = shown.get(shown.size() - 1);
        System.out.println("notification: \"" + notification.extras.getCharSequence(Notification.EXTRA_TITLE) + "\" \""
                + notification.extras.getCharSequence(Notification.EXTRA_TEXT) + "\"");
        try {
            notification.contentIntent.send();
        } catch (PendingIntent.CanceledException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Puts a picture ("NAME.jpg") or a video ("NAME.mp4=SECONDS", its length) on the device, in its Pictures or Movies
     * folder and its media store, as a camera would.
     */
    private void putMedia(String spec) {
        String[] nameAndLength = spec.split("=", 2);
        boolean video = nameAndLength[0].endsWith(".mp4");
        File folder = Environment.getExternalStoragePublicDirectory(video ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES);
        File file = new File(folder, nameAndLength[0]);
        Bitmap picture = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(0x4C, 0xAF, 0x50));
        try {
            folder.mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ContentValues row = new ContentValues();
        row.put("_data", file.getPath());
        row.put("_display_name", file.getName());
        row.put("mime_type", video ? "video/mp4" : "image/jpeg");
        row.put("_size", file.length());
        row.put("datetaken", System.currentTimeMillis());
        row.put("bucket_id", folder.getPath().hashCode());
        row.put("bucket_display_name", folder.getName());
        if (video) row.put("duration", Long.parseLong(nameAndLength.length > 1 ? nameAndLength[1] : "10") * 1000);
        app.getContentResolver().insert(video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
    }

    /**
     * The app closed and started again from its launcher ("restart"): every activity finishes, and the launcher opens in
     * the same process, so that what the app keeps (its SharedPreferences) stays, as a device keeps it.
     */
    private void restart() {
        if (!screen.isFinishing()) controllers.get(screen).pause().stop();
        for (Activity each : started) {
            each.finish();
            controllers.get(each).destroy();
        }
        started.clear();
        app.startActivity(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Creates the manifest's content providers, as Android does at a process's start and Robolectric does not. */
    void startProviders() {
        try {
            ProviderInfo[] providers = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
            // the device's own media store, which Android gives
            Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
            for (ProviderInfo provider : providers == null ? new ProviderInfo[0] : providers) {
                Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class),
                        provider.authority);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the activity that the intent resolves to and goes on through the activities it starts. */
    Activity open(Intent intent) {
        if (intent.getComponent() == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null) throw new IllegalArgumentException("no activity takes " + intent);
            intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        }
        try {
            if (screen != null && !screen.isFinishing()) controllers.get(screen).pause().stop();
            ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
            screen = controller.setup().get();
            controllers.put(screen, controller);
            started.push(screen);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
        return follow();
    }

    Activity follow() {
        giveSurfaces(screen.getWindow().getDecorView());
        settle();
        // the frames that a device draws: a view that animates itself (a drawer sliding open) moves on in them, and
        // halfway every view is laid out again (a list in another list's header kept the height of its old rows)
        for (int frame = 0; frame < 60; frame++) {
            if (frame == 30) requestLayout(screen.getWindow().getDecorView());
            scroll(screen.getWindow().getDecorView());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        WebView page = webView(root());
        // a page's own script ("javascript:...") runs in the page and navigates nowhere
        String url = page == null ? null : shadowOf(page).getLastLoadedUrl();
        if (url != null && url.startsWith("http") && !url.equals(loaded.get(page))) {
            load(page, url);
            settle();
        } else if (page != null && page.getVisibility() == View.INVISIBLE && loaded.get(page) != null) {
            // a page that reloads (its WebView hidden while loading) is loaded again
            load(page, loaded.get(page));
            settle();
        }
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) return allow(next);
        if (next != null && next.getComponent() == null && app.getPackageManager().resolveActivity(next, 0) == null) {
            // no screen of the program takes it: the device's other apps would (the Play store, a mail app, a chooser)
            Intent chosen = next.getParcelableExtra(Intent.EXTRA_INTENT);
            System.out.println("leaves the app: " + (chosen != null ? chosen : next).toUri(0));
        } else if (next != null) {
            return open(next);
        }
        // a screen that finishes gives way to the one beneath it, as on a device, with its result if that one asked for it
        if (screen.isFinishing() && started.size() > 1) {
            Activity done = started.pop();
            screen = started.peek();
            try {
                shadowOf(screen).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
            } catch (NullPointerException e) {
                if (!String.valueOf(e.getMessage()).startsWith("No intent matches")) throw e;
            }
            if (!screen.isFinishing()) controllers.get(screen).restart().resume();
            return follow();
        }
        System.out.println("== " + screen.getClass().getName() + (screen.isFinishing() ? " (finishing)" : ""));
        print(root(), "");
        for (View popup : popups()) {
            System.out.println("-- popup");
            print(popup, "  ");
        }
        return screen;
    }

    /** The system's permission dialog that the screen opened: the user allows what it asks, and the screen hears so. */
    private Activity allow(Intent request) {
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        shadowOf(app).grantPermissions(names);
        System.out.println("permission allowed: " + String.join(", ", names));
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[names.length]));
        return follow();
    }

    /** The shown popup windows (a field's suggestions, a menu, a list to pick from): the screen's sub-windows, the last opened last. */
    private List<View> popups() {
        List<View> popups = new ArrayList<>();
        IBinder screenWindow = root().getApplicationWindowToken();
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View window = windows.getRootView(name);
            int type = window != null && window.getLayoutParams() instanceof WindowManager.LayoutParams
                    ? ((WindowManager.LayoutParams) window.getLayoutParams()).type : 0;
            if (window.isShown() && window.getApplicationWindowToken() == screenWindow && type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW
                    && type <= WindowManager.LayoutParams.LAST_SUB_WINDOW) {
                popups.add(window);
            }
        }
        return popups;
    }

    /** Runs the main looper's tasks, and those that background work (a network call) posts to it while it runs. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        for (int quiet = 0, round = 0; quiet < 10 && round < 100; quiet++, round++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).idle();
                quiet = 0;
            } else if (((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() > 0) {
                // a task of the program is still at work in the background (a load that waits between its tries)
                quiet = 0;
            }
        }
    }

    /** A navigation of the page to the URL: its WebViewClient may take it; else the WebView loads it. */
    private void navigate(WebView page, String url) {
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
        WebViewClient client = shadowOf(page).getWebViewClient();
        if (client != null && client.shouldOverrideUrlLoading(page, request)) return;
        if (url.startsWith("http")) {
            page.loadUrl(url);
            load(page, url);
        } else {
            // a link into an app (its own scheme): the system opens the activity that takes it
            app.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * The page's script calling the app's object that the WebView was given (addJavascriptInterface), as a button of the
     * page does: "NAME.method(args)", each argument a string (quoted or not) or a number.
     */
    private static void callBridge(WebView page, String call) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\w+)\\.(\\w+)\\((.*)\\)").matcher(call.trim());
        if (!m.matches()) throw new IllegalArgumentException("not NAME.method(args): " + call);
        Object bridge = shadowOf(page).getJavascriptInterface(m.group(1));
        if (bridge == null) throw new IllegalArgumentException("the page has no object " + m.group(1));
        String[] args = m.group(3).isBlank() ? new String[0] : m.group(3).split(",");
        for (Method method : bridge.getClass().getMethods()) {
            if (!method.getName().equals(m.group(2)) || method.getParameterCount() != args.length
                    || !method.isAnnotationPresent(android.webkit.JavascriptInterface.class)) continue;
            Object[] values = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                String arg = args[i].trim().replaceAll("^(['\"])(.*)\\1$", "$2");
                Class<?> type = method.getParameterTypes()[i];
                values[i] = type == int.class ? Integer.valueOf(arg) : type == long.class ? Long.valueOf(arg)
                        : type == double.class ? Double.valueOf(arg) : type == boolean.class ? Boolean.valueOf(arg) : arg;
            }
            try {
                method.setAccessible(true);
                method.invoke(bridge, values);
                return;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("the page's " + m.group(1) + " has no method " + m.group(2) + " of " + args.length + " arguments");
    }

    /** Loads the URL from the stand-in, as the WebView would, with the page's cookies; a redirect is a navigation. */
    private void load(WebView page, String url) {
        loaded.put(page, url);
        pages.put(page, "");
        WebViewClient client = shadowOf(page).getWebViewClient();
        WebChromeClient chrome = shadowOf(page).getWebChromeClient();
        ((PageProgress) Shadow.extract(page)).progress = 0;
        if (client != null) client.onPageStarted(page, url, null);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setInstanceFollowRedirects(false);
            Map<String, String> headers = shadowOf(page).getLastAdditionalHttpHeaders();
            if (headers != null) headers.forEach(connection::setRequestProperty);
            String cookies = webViewCookies(url);
            if (cookies != null) connection.setRequestProperty("Cookie", cookies);
            int status = connection.getResponseCode();
            // header names are case-insensitive (the stand-in's server sends "Set-cookie")
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if (!"Set-Cookie".equalsIgnoreCase(header.getKey())) continue;
                for (String cookie : header.getValue()) CookieManager.getInstance().setCookie(url, cookie);
            }
            String location = connection.getHeaderField("Location");
            if (status / 100 == 3 && location != null) {
                navigate(page, java.net.URI.create(url).resolve(location).toString());
                return;
            }
            try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                String html = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
                pages.put(page, status + " " + html.replaceAll("(?s)<(script|style).*?</\\1>|<[^>]*>", " ").replaceAll("\\s+", " ").trim());
            }
            // the page has loaded: the WebView tells its clients, as it does when a page finishes
            ((PageProgress) Shadow.extract(page)).progress = 100;
            if (chrome != null) chrome.onProgressChanged(page, 100);
            if (client != null) client.onPageFinished(page, url);
        } catch (IOException e) {
            pages.put(page, "not loaded: " + e);
        }
    }

    /** A shown SurfaceView gets its surface, as the window gives it (Robolectric never does): its holder's callbacks hear it once. */
    private void giveSurfaces(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof SurfaceView && surfaces.add((SurfaceView) view)) {
            SurfaceHolder holder = ((SurfaceView) view).getHolder();
            for (SurfaceHolder.Callback callback : new ArrayList<>(((ShadowSurfaceView) Shadow.extract(view)).getFakeSurfaceHolder().getCallbacks())) {
                callback.surfaceCreated(holder);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) giveSurfaces(((ViewGroup) view).getChildAt(i));
        }
    }

    private static void requestLayout(View view) {
        view.requestLayout();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) requestLayout(((ViewGroup) view).getChildAt(i));
        }
    }

    private static void scroll(View view) {
        view.computeScroll();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) scroll(((ViewGroup) view).getChildAt(i));
        }
    }

    /**
     * The cookies that a WebView sends to the URL: those set for its host and those set for each domain above it
     * (".example" for tw.shop.example), which Robolectric's cookie manager only gives for the domain itself.
     */
    private static String webViewCookies(String url) {
        List<String> names = new ArrayList<>(List.of(url));
        String host = Uri.parse(url).getHost();
        for (int dot = host.indexOf('.'); dot >= 0; dot = host.indexOf('.', dot + 1)) names.add(host.substring(dot));
        List<String> cookies = new ArrayList<>();
        for (String name : names) {
            String found = CookieManager.getInstance().getCookie(name);
            if (found != null && !cookies.contains(found)) cookies.add(found);
        }
        return cookies.isEmpty() ? null : String.join("; ", cookies);
    }

    /** A WebView's progress, which Robolectric's WebView leaves at 0: 100 once this has loaded its page. */
    @Implements(WebView.class)
    public static class PageProgress extends ShadowWebView {
        int progress;

        @Implementation
        protected int getProgress() {
            return progress;
        }
    }

    private static WebView webView(View view) {
        // a page that is loading may keep its WebView invisible until the page has finished
        if (view instanceof WebView && view.getVisibility() != View.GONE) return (WebView) view;
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            // the topmost page first: a page that a page's link opened lies over it
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private View root() {
        // the topmost dialog still showing (a dialog that one over it opened shows again when that one closes), but none
        // of a finished activity, nor one of another activity beneath the newest
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Context owner = dialogs.get(i).getContext();
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) owner = ((ContextWrapper) owner).getBaseContext();
            if (dialogs.get(i).isShowing() && !(owner instanceof Activity && ((Activity) owner).isFinishing())
                    && (i == dialogs.size() - 1 || owner == screen)) {
                return dialogs.get(i).getWindow().getDecorView();
            }
        }
        return screen.getWindow().getDecorView();
    }

    private void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        String id = view.getId() > 0 ? name(view.getId()) : null;
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        if (view instanceof WebView) text = loaded.getOrDefault(view, shadowOf((WebView) view).getLastLoadedUrl());
        // a switch or check box without a text shows whether it is on
        if (view instanceof CompoundButton && TextUtils.isEmpty(text)) text = ((CompoundButton) view).isChecked() ? "on" : "off";
        if (id != null || (text != null && text.length() > 0)) {
            System.out.println(indent + view.getClass().getSimpleName() + (id != null ? " #" + id : "")
                    + (text != null && text.length() > 0 ? " \"" + text + "\"" : ""));
        }
        if (view instanceof WebView && pages.get(view) != null && !pages.get(view).isEmpty()) {
            System.out.println(indent + "  page: " + pages.get(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }

    private String name(int id) {
        try {
            return app.getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return null;
        }
    }

    View find(String idOrText) {
        View found = null;
        List<View> popups = popups();
        for (int i = popups.size() - 1; i >= 0 && found == null; i--) found = find(popups.get(i), idOrText);
        if (found == null) found = find(root(), idOrText);
        if (found == null) throw new IllegalArgumentException("no visible view " + idOrText);
        return found;
    }

    private View find(View view, String idOrText) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if ((view.getId() > 0 && idOrText.equals(name(view.getId())))
                || (view instanceof TextView && idOrText.contentEquals(((TextView) view).getText()))
                || (!(view instanceof TextView) && view.getContentDescription() != null
                && idOrText.contentEquals(view.getContentDescription()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), idOrText);
                if (found != null) return found;
            }
        }
        return null;
    }
}
