/*
 * Drives SdkViewController through SdkActivity under Robolectric. Each test opens the activity
 * with a data bundle, then calls show, closeWebBridge, withActivity, reference counting or finish.
 * It checks which WebBridge subclass serves the page, which URL was loaded last, and which codes
 * reach the host listener. The helpers assume child i of android.R.id.content is a container whose
 * first child is the WebView. setUp resets globals through TestEnv and puts localhost in
 * TrustDomain's list for the test pages.
 */
package cn.uc.gamesdk.core.controller;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.ValueCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import cn.uc.gamesdk.TestEnv;
import cn.uc.gamesdk.bridge.TrustDomain;
import cn.uc.gamesdk.bridge.WebBridge;
import cn.uc.gamesdk.core.CoreDispatcher;
import cn.uc.gamesdk.core.view.NativeWebBridge;
import cn.uc.gamesdk.core.view.OverlayView;
import cn.uc.gamesdk.core.view.WebView;
import cn.uc.gamesdk.core.view.activity.ActivityView;
import cn.uc.gamesdk.example.SdkActivity;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.global.UniversalCallback;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BridgeViewCtrlTest.StopShadow.class)
public class BridgeViewCtrlTest {

    /** Counts stopLoading, which Robolectric's shadow drops. */
    @Implements(android.webkit.WebView.class)
    public static class StopShadow extends ShadowWebView {
        /**
         * Static and never reset, so the test reads the count before acting and compares against
         * that, not against an absolute number.
         */
        static int stops;

        @Implementation
        protected void stopLoading() {
            stops++;
        }
    }

    private SdkViewController ctrl;

    @Before
    public void setUp() {
        TestEnv.init();
        // trustDomainList is static and outlives each test, so the check keeps localhost from
        // being added again on every setUp.
        if (!TrustDomain.trustDomainList.contains("localhost")) {
            TrustDomain.trustDomainList.add("localhost");
        }
        ctrl = SdkViewController.getInstance();
    }

    public static Bundle data(int type, String url) {
        Bundle data = new Bundle();
        // activity_work_type picks the kind of view: in these tests 1 gives WebView, 6
        // NativeWebBridge, 8 ActivityView and 9 OverlayView.
        data.putInt("activity_work_type", type);
        data.putString("url", url);
        return data;
    }

    /** The host starts its activity with a page, as on code 0. */
    public static ActivityController<SdkActivity> open(Bundle data) {
        // setup runs create, start, resume and visible, so the views exist when this returns.
        return Robolectric.buildActivity(SdkActivity.class, new Intent().putExtra("data", data)).setup();
    }

    public static android.webkit.WebView web(Activity a, int i) {
        ViewGroup content = a.findViewById(android.R.id.content);
        // Any other nesting than content, then container at index i, then the WebView at index 0
        // ends in a ClassCastException here.
        return (android.webkit.WebView) ((ViewGroup) content.getChildAt(i)).getChildAt(0);
    }

    /** The object that the page sees as its JavaScript interface. */
    public static WebBridge bridge(Activity a, int i) {
        // Reads back the object that was registered on the shadow under JS_INTERFACE_NAME.
        return (WebBridge) shadowOf(web(a, i)).getJavascriptInterface(WebBridge.JS_INTERFACE_NAME);
    }

    @Test
    public void showBuildsBridgesAndReusesOne() {
        Activity a = open(data(6, "http://localhost/a")).get();
        Class<?>[] kinds = { WebView.class, NativeWebBridge.class, ActivityView.class };
        int[] types = { 1, 6, 8 };
        for (int i = 0; i < types.length; i++) {
            // Closing first makes show build a new bridge of the requested type instead of reusing
            // the current one.
            ctrl.closeWebBridge();
            ctrl.show(data(types[i], "http://localhost/t" + types[i]));
            assertSame(kinds[i], bridge(a, 0).getClass());
            assertEquals("http://localhost/t" + types[i], shadowOf(web(a, 0)).getLastLoadedUrl());
        }
        WebBridge first = bridge(a, 0);
        // Without a close in between, show reuses the same bridge object, loads the new URL into
        // it and adds no second container.
        ctrl.show(data(1, "http://localhost/next"));
        assertSame(first, bridge(a, 0));
        assertEquals(1, ((ViewGroup) a.findViewById(android.R.id.content)).getChildCount());
        assertEquals("http://localhost/next", shadowOf(web(a, 0)).getLastLoadedUrl());
        // back goes to the page that the new intent left
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // t8 was loaded in the loop's last round, so it is the history entry just before next in
        // the same WebView.
        assertEquals("http://localhost/t8", shadowOf(web(a, 0)).getLastLoadedUrl());
        assertEquals("localhost", first.getCurrentDomain());
    }

    @Test
    public void overlayShowsAndTakesNewIntent() {
        Activity a = open(data(9, "http://localhost/o1")).get();
        WebBridge overlay = bridge(a, 0);
        assertSame(OverlayView.class, overlay.getClass());
        // A second type 9 show goes to the existing overlay object rather than making another one.
        ctrl.show(data(9, "http://localhost/o2"));
        assertSame(overlay, bridge(a, 0));
        assertEquals("http://localhost/o2", shadowOf(web(a, 0)).getLastLoadedUrl());
    }

    @Test
    public void withActivityAsksHostOnceAndType10Answers() throws Exception {
        final List<Intent> asked = new ArrayList<>();
        // The listener keeps every intent passed in the bundle under the key intent and returns
        // true; settle then runs what init posted.
        CoreDispatcher.getInstance().init(GlobalVars.context, (code, bundle) -> {
            asked.add((Intent) bundle.getParcelable("intent"));
            return true;
        });
        TestEnv.settle();
        final List<Activity> got = new ArrayList<>();
        UniversalCallback<Activity> cb = (code, activity) -> got.add(activity);
        ctrl.withActivity(cb);
        // While the first request waits, a second withActivity must neither ask the host again nor
        // run its callback, which would fail the test.
        ctrl.withActivity((code, activity) -> fail("a second request waits"));
        assertEquals(1, asked.size());
        assertTrue(got.isEmpty());
        // Building an activity from the recorded intent answers the pending request, so its
        // callback has run by the end of setup.
        Activity a = Robolectric.buildActivity(SdkActivity.class, asked.get(0)).setup().get();
        assertEquals(List.of(a), got);
        // Once an activity exists, withActivity calls back at once, and the host has still been
        // asked only once.
        ctrl.withActivity(cb);
        assertEquals(List.of(a, a), got);
        assertEquals(1, asked.size());
    }

    @Test
    public void activityEventsReachViews() {
        ActivityController<SdkActivity> ac = open(data(1, "http://localhost/p"));
        SdkActivity a = ac.get();
        final List<Integer> external = new ArrayList<>();
        ctrl.setCallbackListener((code, bundle) -> external.add(code));
        ShadowWebView web = shadowOf(web(a, 0));
        a.onLowMemory();
        assertTrue(web.wasClearCacheCalled());
        ac.pause();
        assertTrue(web.wasOnPauseCalled());
        ac.resume();
        assertTrue(web.wasOnResumeCalled());
        int stops = StopShadow.stops;
        ac.pause().stop();
        assertEquals(stops + 1, StopShadow.stops);
        a.onConfigurationChanged(new Configuration());
        // The codes follow the calls above in order: low memory 7, pause 10, resume 9, pause 10,
        // stop 8, configuration change 12.
        assertEquals(List.of(7, 10, 9, 10, 8, 12), external);

        // key down: the web bridge while it shows, else the overlay
        ctrl.show(data(9, "http://localhost/o"));
        // setCanGoBack makes the shadow report history, so back is taken as goBack on the page
        // instead of closing.
        web.setCanGoBack(true);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, web.getGoBackInvocations());
        ctrl.closeWebBridge();
        // After the web bridge closes, child 0 of content holds the overlay's WebView, so back now
        // reaches it.
        ShadowWebView overlay = shadowOf(web(a, 0));
        overlay.setCanGoBack(true);
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, overlay.getGoBackInvocations());
        assertFalse(external.contains(11));
    }

    @Test
    public void fileChooserGetsResultOrRefusal() {
        SdkActivity a = open(data(1, "http://localhost/p")).get();
        final List<Object> chosen = new ArrayList<>();
        // Records the first chosen URI, or null when the chooser hands back no array.
        ValueCallback<Uri[]> cb = uris -> chosen.add(uris == null ? null : uris[0]);
        android.webkit.WebView view = web(a, 0);
        Uri file = Uri.parse("file:///sdcard/a.png");
        // a content URI that no provider answers keeps its own form; an empty result is a refusal
        Uri content = Uri.parse("content://none/a.png");
        // Each round opens the chooser through the WebChromeClient, takes the activity it started
        // for a result, and answers with RESULT_OK and the URI. The four answers come back as
        // file, null, null and content in that order.
        for (Uri uri : new Uri[] { file, Uri.parse("file:///"), null, content }) {
            assertTrue(shadowOf(view).getWebChromeClient().onShowFileChooser(view, cb, null));
            Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
            shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
        }
        assertEquals(java.util.Arrays.asList(file, null, null, content), chosen);
    }

    @Test
    public void closing() {
        Activity a = open(data(1, "http://localhost/p")).get();
        // Two increases and one decrease leave one reference, so the activity stays. The second
        // decrease reaches zero: it finishes the activity, clears getActivity and empties the
        // content view.
        ctrl.increaseRefCount();
        ctrl.increaseRefCount();
        ctrl.decreaseRefCount();
        assertFalse(a.isFinishing());
        ctrl.decreaseRefCount();
        assertTrue(a.isFinishing());
        assertNull(ctrl.getActivity());
        assertEquals(0, ((ViewGroup) a.findViewById(android.R.id.content)).getChildCount());

        a = open(data(1, "http://localhost/p")).get();
        final List<Integer> calls = new ArrayList<>();
        // With a finish callback set, the first finish only calls it with -2 and leaves the
        // activity open; the second one closes it.
        ctrl.setFinishCallback((code, o) -> calls.add(code));
        ctrl.finish();
        assertFalse(a.isFinishing());
        assertEquals(List.of(-2), calls);
        ctrl.finish();
        assertTrue(a.isFinishing());

        GlobalVars.currentSid = "saved-sid";
        ActivityController<SdkActivity> ac = open(data(1, "http://localhost/p"));
        a = ac.get();
        // A recreated SdkActivity finishes itself at once, and the old one has its views removed.
        assertTrue(ac.recreate().get().isFinishing());
        assertEquals(0, ((ViewGroup) a.findViewById(android.R.id.content)).getChildCount());
        // the saved state brings the globals back in a new process
        Bundle saved = new Bundle();
        // The saved bundle carries the globals, so clearing currentSid and then building a new
        // activity from the bundle shows the value being read back.
        ac.saveInstanceState(saved);
        GlobalVars.currentSid = null;
        Robolectric.buildActivity(SdkActivity.class).setup(saved);
        assertEquals("saved-sid", GlobalVars.currentSid);
    }
}
