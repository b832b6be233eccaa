package com.belneza.sikil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.belneza.sikil.preferences.UserPrefsManager;
import com.belneza.sikil.webservices.RestClient;
import com.belneza.sikil.webservices.RetrofitUtils;
import com.belneza.sikil.webservices.WebConstants;
import com.belneza.sikil.webservices.pojos.PojoUserLogin;
import com.squareup.okhttp.RequestBody;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import retrofit.Call;
import server.Server;

/**
 * Shared by the tests: one server stand-in per JVM on loopback, the app pointed at it before
 * RestClient loads, and waits that idle the main looper, where Retrofit hands its replies.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    private static final AtomicInteger SEQ = new AtomicInteger();

    @BeforeClass
    public static void startServer() throws IOException {
        if (System.getProperty("sikil.base_url") == null) {
            System.setProperty("sikil.base_url", "http://127.0.0.1:" + Server.start(0).getPort() + "/");
        }
    }

    /**
     * Lets a snackbar still showing, and one queued behind it, time out and leave: the support
     * library's SnackbarManager outlives the test, and a snackbar left current would hold back the
     * next test's first one.
     */
    @After
    public void letSnackbarsLeave() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(7));
    }

    /** Idles the main looper until the condition holds; fails after 10 seconds. */
    public static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) return;
                if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in time");
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Runs a request synchronously, for setting up and checking the server's side. */
    public static <T> T call(Call<T> call) {
        try {
            return call.execute().body();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    public static String uniqueEmail(String name) {
        return name + SEQ.incrementAndGet() + "_" + System.nanoTime() + "@example.com";
    }

    /** Registers an account on the server, as RegisterFragment's request does. */
    public static PojoUserLogin registerOnServer(String firstName, String email, double latitude, double longitude) {
        Map<String, RequestBody> params = new HashMap<>();
        params.put("firstname", RetrofitUtils.stringToRequestBody(firstName));
        params.put("lastname", RetrofitUtils.stringToRequestBody("Tester"));
        params.put("email", RetrofitUtils.stringToRequestBody(email));
        params.put("password", RetrofitUtils.stringToRequestBody("password1"));
        params.put("latitude", RetrofitUtils.stringToRequestBody(String.valueOf(latitude)));
        params.put("longitude", RetrofitUtils.stringToRequestBody(String.valueOf(longitude)));
        return call(RestClient.get().registerUser(params));
    }

    /** A saved login, as LoginFragment stores it. */
    public static PojoUserLogin loggedIn(String firstName) {
        PojoUserLogin login = registerOnServer(firstName, uniqueEmail(firstName.toLowerCase()), 18.52, 73.85);
        new UserPrefsManager(RuntimeEnvironment.getApplication()).saveUserProfile(login.getProfile(), login.getAccess_token(), false);
        return login;
    }

    /** Starts the activity that the given one started last. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", started " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Every text shown under the view, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** WebViewFragment's view loaded its type's page, which the server answers in HTML headed by the title. */
    public static void assertWebPage(View page, int type, String title) throws IOException {
        String url = new String[]{WebConstants.ACTION_TERMS_AND_CONDITIONS, WebConstants.ACTION_PRIVACY_POLICY, WebConstants.ACTION_ABOUT_US}[type];
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertTrue(connection.getContentType().startsWith("text/html"));
        assertTrue(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next().contains("<h1>" + title + "</h1>"));
    }

    /** Taps the view as a finger does: a touch down and up dispatched to its window at its centre. */
    public static void touch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the toolbar's navigation button (back or close). */
    public static void clickNavigation(android.support.v7.widget.Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                toolbar.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no navigation button");
    }

    /**
     * Lets the clock run until the snackbar shows the text, then lets it leave: a snackbar queued
     * behind another is held only weakly and can be lost.
     */
    public static void awaitSnackbar(Activity activity, String text) {
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return text.equals(snackbar(activity));
        });
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
    }

    /** The text of the snackbar showing on the activity, or null. */
    public static String snackbar(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }
}
