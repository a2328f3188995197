package com.yahoo.mobile.client.android.ecshopping;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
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
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.io.InputStream;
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

import standin.StandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start in its host, Robolectric (README, "Start the program"); surefire runs it only when it is named.
 * Robolectric creates ShpApplication, the application that the manifest names, as Android does; this opens the launcher, or the deep
 * link or activity that -Dstart names first, follows the activities that each screen starts, and prints the screen it
 * stops on. The rest of -Dstart, separated by ';', is taps ("tap:ID" or "tap:TEXT"), typed texts ("type:ID=TEXT"), a
 * field's keyboard action ("enter:ID"), a list scrolled on by its height ("scroll:ID"), a shown web page's navigation to a URL ("web:URL")
 * and its script's call of the app's object given to its WebView ("js:NAME.method(args)"), each followed by the screen
 * it leads to. The program's servers are the stand-in's (stubs/server), which this starts first. A shown WebView renders
 * nothing here: this loads its URL from the stand-in as the WebView would, hands on the redirects that it answers, and
 * prints the URL and the page's text.
 */
@RunWith(ProgramStart.Runner.class)
@Config(application = ShpApplication.class, shadows = ProgramStart.PageProgress.class)
public class ProgramStart {

    private final Application app = RuntimeEnvironment.getApplication();
    private Activity screen;
    private final Deque<Activity> started = new ArrayDeque<>();
    /** The text of each shown WebView's page, as the stand-in served it. */
    private final Map<WebView, String> pages = new WeakHashMap<>();
    /** The URL that each WebView's page was loaded from. */
    private final Map<WebView, String> loaded = new WeakHashMap<>();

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
        int first = target.matches("(tap|type|enter|web):.*") ? 0 : 1;
        StandIn.start();
        startProviders();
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
                } else {
                    view.performClick();
                }
            } else if (step.startsWith("type:")) {
                String[] field = step.substring(5).split("=", 2);
                ((TextView) find(field[0])).setText(field[1]);
            } else if (step.startsWith("enter:")) {
                TextView field = (TextView) find(step.substring(6));
                int action = field.getImeOptions() & EditorInfo.IME_MASK_ACTION;
                field.onEditorAction(action == EditorInfo.IME_ACTION_UNSPECIFIED ? EditorInfo.IME_ACTION_DONE : action);
            } else if (step.startsWith("scroll:")) {
                View list = find(step.substring(7));
                list.scrollBy(0, list.getHeight());
            } else if (step.startsWith("web:")) {
                WebView page = webView(root());
                if (page == null) throw new IllegalArgumentException("no web page shown for " + step);
                navigate(page, step.substring(4));
            } else if (step.startsWith("js:")) {
                WebView page = webView(root());
                if (page == null) throw new IllegalArgumentException("no web page shown for " + step);
                callBridge(page, step.substring(3));
            } else {
                throw new IllegalArgumentException("not a tap, a typed text, a key, a scroll, a web page or a page script step: " + step);
            }
            System.out.println("> " + step);
            follow();
        }
    }

    /** Creates the manifest's content providers, as Android does at a process's start and Robolectric does not. */
    void startProviders() {
        try {
            ProviderInfo[] providers = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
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
            screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            started.push(screen);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
        return follow();
    }

    Activity follow() {
        settle();
        WebView page = webView(root());
        // a page's own script ("javascript:...") runs in the page and navigates nowhere
        String url = page == null ? null : shadowOf(page).getLastLoadedUrl();
        if (url != null && url.startsWith("http") && !url.equals(loaded.get(page))) {
            load(page, url);
            settle();
        }
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next != null) return open(next);
        // a screen that finishes gives way to the one beneath it, as on a device, with its result if that one asked for it
        if (screen.isFinishing() && started.size() > 1) {
            Activity done = started.pop();
            screen = started.peek();
            try {
                shadowOf(screen).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
            } catch (NullPointerException e) {
                if (!String.valueOf(e.getMessage()).startsWith("No intent matches")) throw e;
            }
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
            for (String cookie : connection.getHeaderFields().getOrDefault("Set-Cookie", List.of())) {
                CookieManager.getInstance().setCookie(url, cookie);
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
        if (view instanceof WebView && view.isShown()) return (WebView) view;
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private View root() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : screen.getWindow().getDecorView();
    }

    private void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        String id = view.getId() > 0 ? name(view.getId()) : null;
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        if (view instanceof WebView) text = loaded.getOrDefault(view, shadowOf((WebView) view).getLastLoadedUrl());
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
                || (view instanceof TextView && idOrText.contentEquals(((TextView) view).getText()))) {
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
