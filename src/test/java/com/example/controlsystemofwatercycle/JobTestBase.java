package com.example.controlsystemofwatercycle;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.controlsystemofwatercycle.activity.IndexActivity;
import com.example.controlsystemofwatercycle.activity.LoginActivity;
import com.example.controlsystemofwatercycle.http.HttpRequester;
import com.example.controlsystemofwatercycle.util.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.vanniktech.rxpermission.RealRxPermission;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the backend stand-in on a free loopback port; the app's
 * server and weather settings point at it. With -Dbackend.url=... the tests use that running
 * stand-in instead (README's start).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {
    protected BackendServer backend;
    protected File weatherDir;
    /** Errors the app's streams leave unhandled; on a device each one crashes the app. */
    protected final List<Throwable> crashes = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        weatherDir = Files.createTempDirectory("weather").toFile();
        String url = System.getProperty("backend.url");
        if (url == null) {
            backend = BackendServer.start(0, weatherDir);
            url = "http://127.0.0.1:" + backend.getPort();
        }
        System.setProperty("wcs.server.url", url);
        System.setProperty("wcs.weather.url", url);
        RxJavaPlugins.setErrorHandler(crashes::add);
        // The permission library keeps one instance, bound to the first test's application.
        Field permissions = RealRxPermission.class.getDeclaredField("instance");
        permissions.setAccessible(true);
        permissions.set(null, null);
        // What a user grants when the home screen asks.
        shadowOf(app()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void stopBackend() {
        RxJavaPlugins.reset();
        if (backend != null) {
            backend.stop();
        }
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (background threads post to it). */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }

    /** Holds the app's background and timer work until the returned scheduler runs it. */
    protected static TestScheduler holdBackground() {
        TestScheduler held = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> held);
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> held);
        return held;
    }

    /** Lets the held requests finish, closes the screens, then delivers the results; nothing may crash. */
    protected void closeBeforeResults(TestScheduler held, ActivityController<?>... screens) {
        held.triggerActions();
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.emptyList(), crashes);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Presses the confirm button of the latest dialog. */
    protected static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Posts through the app's own requester (its cookie session) to /mbph/{path}. */
    protected static String post(String path, String... keysAndValues) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return HttpRequester.post(Constants.getServerUrl() + "/mbph/" + path, params);
    }

    protected static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Logs in through the launcher screen and returns the home screen it opens. */
    protected ActivityController<IndexActivity> login(String account, String password) throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.ed_login_account, account);
        type(login, R.id.ed_login_pwd, password);
        click(login, R.id.btn_login);
        final Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = nextStarted()) != null);
        return Robolectric.buildActivity(IndexActivity.class, started[0]).setup();
    }
}
