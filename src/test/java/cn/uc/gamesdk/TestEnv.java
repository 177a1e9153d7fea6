/*
 * Prepares shared state for Robolectric tests of the core. init rebinds GlobalVars to the test
 * application and keeps one async HandlerThread across tests; through reflection it closes and
 * drops singletons and empties the response cache. server starts SdkServerStandIn once per JVM and
 * points the four host scopes at it. settle and waitFor drive the async handler and the paused
 * main looper so callbacks run at known points; tests call init first, then server if they use the
 * network.
 */
package cn.uc.gamesdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Assert;
import org.robolectric.RuntimeEnvironment;

import cn.uc.gamesdk.core.CoreDispatcher;
import cn.uc.gamesdk.core.controller.SdkViewController;
import cn.uc.gamesdk.core.view.ViewManager;
import cn.uc.gamesdk.core.view.notice.NoticeController;
import cn.uc.gamesdk.iface.Listener.SdkCallbackListener;
import cn.uc.gamesdk.lib.db.DbHelper;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.net.HostManager;
import cn.uc.gamesdk.lib.net.ResponseCache;
import cn.uc.gamesdk.stubs.SdkServerStandIn;

/**
 * Shared set-up of the tests: the core's globals on this test's application (as CoreDispatcher
 * sets them, without its config requests), and the server stand-in on a free port.
 */
public final class TestEnv {

    /**
     * Kept for the whole JVM, so later tests reuse the same running instance; nothing here stops
     * it.
     */
    private static SdkServerStandIn server;

    private TestEnv() {
    }

    /** Points the core at this test's application and forgets the singletons of an earlier test. */
    public static Context init() {
        Context context = RuntimeEnvironment.getApplication();
        GlobalVars.context = context;
        GlobalVars.globalHandler = new Handler(Looper.getMainLooper());
        // Created only on first use and reused after that; the thread is never quit, so making one
        // per test would pile up threads.
        if (GlobalVars.globalAsyncHandler == null) {
            HandlerThread thread = new HandlerThread("test-async");
            thread.start();
            GlobalVars.globalAsyncHandler = new Handler(thread.getLooper());
        }
        // The old helper is closed before its singleton is dropped, so its connection does not
        // stay open beside the one a fresh instance opens.
        DbHelper db = (DbHelper) getStatic(DbHelper.class, "instance");
        if (db != null) {
            db.close();
        }
        for (Class<?> type : new Class<?>[] { DbHelper.class, SdkViewController.class, ViewManager.class,
                NoticeController.class }) {
            // With instance set to null, the next getInstance builds fresh state on the current
            // context; if a listed class has no field named instance, the lookup fails and
            // surfaces as an AssertionError.
            setStatic(type, "instance", null);
        }
        try {
            ((java.util.Map<?, ?>) field(ResponseCache.class, "responses").get(ResponseCache.getInstance())).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return context;
    }

    /** Starts the stand-in once and points every host scope at it; returns its base URL. */
    public static String server() throws Exception {
        if (server == null) {
            // Port 0 lets the operating system pick a free port.
            server = SdkServerStandIn.start(0);
        }
        for (String scope : new String[] { "sdk", "ucid", "msg", "pay" }) {
            // Each scope gets its own path under the base URL; for pay that is base + "/pay",
            // which PayCtrlTest expects as the pay page address.
            HostManager.putHost(scope, server.baseUrl() + "/" + scope);
        }
        return server.baseUrl();
    }

    /** Waits until the async handler has run what was posted to it, then runs the main looper. */
    public static void settle() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        // The async looper runs its tasks in order, so the latch counts down only after everything
        // posted earlier has run. If that takes more than ten seconds, await returns without
        // failing.
        GlobalVars.globalAsyncHandler.post(done::countDown);
        done.await(10, TimeUnit.SECONDS);
        // Idling the main looper runs whatever those async tasks posted back to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the core's handlers until done holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The loop runs at most 500 rounds with a 20 ms sleep each, about ten seconds when settle
        // returns at once. The assert fails the test if done never holds, and the last settle
        // flushes work started by the final change.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            settle();
            Thread.sleep(20);
        }
        Assert.assertTrue(done.getAsBoolean());
        settle();
    }

    /** Hands the core the host's listener, as CoreDispatcher.init does, without init's config requests. */
    public static void host(SdkCallbackListener<?, Bundle> listener) {
        try {
            // Writes the private listener field directly, so no config request goes out as it
            // would through init.
            field(CoreDispatcher.class, "sdkCallbackListener").set(CoreDispatcher.getInstance(), listener);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Sets a static field, whatever its access. */
    public static void setStatic(Class<?> type, String name, Object value) {
        try {
            field(type, name).set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Reads a static field, whatever its access. */
    public static Object getStatic(Class<?> type, String name) {
        try {
            return field(type, name).get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        // getDeclaredField sees only fields declared on that exact class, not inherited ones;
        // setAccessible lifts private access.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
