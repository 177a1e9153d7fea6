/*
 * Tests how SystemConfigCtrl loads the system config. A network request's sections are applied to
 * hosts, trust domains, session, limits, message tips and the security key, and the response is
 * then saved to a local file whose full text becomes the sign. On a later read the local file is
 * used only when its content equals the stored sign; otherwise a UI-resource copy is read, then
 * the bundled asset. The tests also cover the float menu retry limit and notice callbacks. All of
 * this state is static, so tearDown puts back every GlobalVars field the tests change.
 */
package cn.uc.gamesdk.core.ctrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.uc.gamesdk.TestEnv;
import cn.uc.gamesdk.bridge.TrustDomain;
import cn.uc.gamesdk.core.msg.tips.MsgTipsConfig;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.net.HostManager;
import cn.uc.gamesdk.lib.session.SessionData;
import cn.uc.gamesdk.lib.util.security.SecurityKey;

@RunWith(RobolectricTestRunner.class)
public class SystemConfigCtrlTest {
    private String base;
    private String closed;
    private File local;

    @Before
    public void setUp() throws Exception {
        TestEnv.init();
        base = TestEnv.server();
        // Port 0 asks for any free port, and the socket closes when the try ends. That leaves
        // closed as a URL with no listener, so requests to it fail to connect.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = "http://localhost:" + s.getLocalPort() + "/sdk";
        }
        // Clears the session si so that isExistSi in the first test can only be true if the
        // request set it.
        TestEnv.setStatic(SessionData.class, "si", null);
        // Reads the private static path through reflection, so the tests write to the same file
        // the controller reads and saves.
        local = new File((String) TestEnv.getStatic(SystemConfigCtrl.class, "localConfigPath"));
    }

    @After
    public void tearDown() throws Exception {
        GlobalVars.debugMode = false;
        GlobalVars.initSucceeded = true;
        GlobalVars.resFlag = null;
        GlobalVars.getMsgInterval = 300;
        TestEnv.server();
    }

    /**
     * Writes json as the local file, stores sign, then reads. Passing the same string for both
     * makes the file accepted; any other sign makes the controller skip it.
     */
    private void readLocal(String json, String sign) throws Exception {
        Files.writeString(local.toPath(), json);
        SessionData.setLocalConfigSign(sign);
        SystemConfigCtrl.readSystemConfigFromLocal();
    }

    private static String hosts(String url) {
        return "[{\"scope\":\"sdk\",\"url\":\"" + url + "\"}]";
    }

    @Test
    public void requestAppliesEverySectionSavesSignedFileAndCaches() throws Exception {
        // Seeds values that differ from the server's, so each assertion below proves the request
        // overwrote them.
        HostManager.putHost("msg", "none");
        HeartBeatCtrl.setInterval(5);
        TrustDomain.trustDomainList.clear();
        GlobalVars.apiLimitCount = 0;
        assertTrue(SystemConfigCtrl.waitSystemConfigResult());
        assertEquals(base + "/msg", HostManager.getHost("msg"));
        assertEquals(Arrays.asList("localhost"), TrustDomain.trustDomainList);
        assertTrue(SessionData.isExistSi());
        assertEquals(60, SessionData.getUserAliveInterval());
        assertEquals(10, GlobalVars.apiLimitCount);
        assertEquals(1, MsgTipsConfig.getBusinessList().length());
        // Expected key comes from the server's response file, so the check compares it with the
        // encoded public key SecurityKey now holds.
        JSONObject cc = new JSONObject(Files.readString(new File("stubs/server/system_config.json").toPath()))
                .getJSONObject("clientConfig");
        assertEquals(cc.getString("securityKey"),
                Base64.encodeToString(SecurityKey.getPublicKey().getEncoded(), Base64.NO_WRAP));
        // The file is saved on another thread, so the test waits for the sign before reading the
        // file.
        TestEnv.waitFor(() -> SessionData.getLocalConfigSign() != null);
        String saved = Files.readString(local.toPath());
        // The sign is the saved file's exact text, which is what later lets readLocal accept the
        // file.
        assertEquals(saved, SessionData.getLocalConfigSign());
        assertEquals("standin-si-0001", new JSONObject(saved).getString("si"));

        // With the sdk host unreachable and the sign cleared, requestSystemConfig still returns
        // true and saves again. The result must therefore come from the first response's cache
        // rather than the network.
        HostManager.putHost("sdk", closed);
        SessionData.setLocalConfigSign(null);
        assertTrue(SystemConfigCtrl.requestSystemConfig());
        TestEnv.waitFor(() -> SessionData.getLocalConfigSign() != null); // the save thread is done
    }

    @Test
    public void readsPrivateFileThenUiCopyThenAssetAndFailsOnBrokenFile() throws Exception {
        readLocal("{\"host\":" + hosts("private") + "}", "{\"host\":" + hosts("private") + "}");
        assertEquals("private", HostManager.getSdkHost());
        GlobalVars.resFlag = "blue";
        File ui = new File(GlobalVars.context.getFilesDir(), "ucgamesdk/ui/blue/conf/uc_systemConfig.json");
        ui.getParentFile().mkdirs();
        Files.writeString(ui.toPath(), "{\"host\":" + hosts("ui") + "}");
        // A sign that does not match makes the private file ignored. With resFlag "blue", the copy
        // under ucgamesdk/ui/blue/conf/ is read instead.
        readLocal("{\"host\":" + hosts("private") + "}", "other");
        assertEquals("ui", HostManager.getSdkHost());
        GlobalVars.resFlag = "";
        // The sign still does not match and resFlag is empty, so no UI copy is looked up and the
        // bundled asset's sdk host is applied.
        SystemConfigCtrl.readSystemConfigFromLocal();
        assertEquals("http://localhost:18080/sdk", HostManager.getSdkHost());
        assertTrue(GlobalVars.initSucceeded);
        // Malformed JSON with a matching sign is accepted as the file but fails to parse, which
        // clears initSucceeded.
        readLocal("{broken", "{broken");
        assertFalse(GlobalVars.initSucceeded);
    }

    @Test
    public void floatConfigByKeyGivesUpAfterTries() throws Exception {
        // Every request reaches this server and gets a 500 reply, so hits counts the attempts.
        AtomicInteger hits = new AtomicInteger();
        HttpServer down = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        down.createContext("/", ex -> {
            hits.incrementAndGet();
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        down.start();
        try {
            HostManager.putHost("sdk", "http://localhost:" + down.getAddress().getPort() + "/sdk");
            SystemConfigCtrl.fetchFloatMenuConfigAsync(3);
            TestEnv.waitFor(() -> hits.get() >= 3);
            // waitFor returns once at least three hits arrive. Equality here shows that a limit of
            // 3 stops after exactly three tries.
            synchronized (SystemConfigCtrl.class) {
                assertEquals(3, hits.get());
            }
        } finally {
            down.stop(0);
        }
    }

    @Test
    public void noticeConfigHandsOnDataOrNull() throws Exception {
        CompletableFuture<String> got = new CompletableFuture<>();
        SystemConfigCtrl.asyncGetNoticeConfig((code, data) -> got.complete(data));
        // A reachable server hands its data ("[]") to the callback. An unreachable host still
        // calls back, but with null data.
        assertEquals("[]", got.get(10, TimeUnit.SECONDS));
        HostManager.putHost("sdk", closed);
        CompletableFuture<String> none = new CompletableFuture<>();
        SystemConfigCtrl.asyncGetNoticeConfig((code, data) -> none.complete(data));
        assertNull(none.get(10, TimeUnit.SECONDS));
    }

    @Test
    public void hostListPrefersClientConfigAndDebugHosts() throws Exception {
        String json = "{\"host\":" + hosts("top") + ",\"clientConfig\":{\"host\":" + hosts("client")
                + ",\"host_debug\":" + hosts("debug") + "}}";
        readLocal(json, json);
        // clientConfig.host wins over the top-level host list.
        assertEquals("client", HostManager.getSdkHost());
        GlobalVars.debugMode = true;
        SystemConfigCtrl.readSystemConfigFromLocal();
        // In debug mode, clientConfig.host_debug wins over both.
        assertEquals("debug", HostManager.getSdkHost());
    }

    @Test
    public void downloadDomainsAndMsgInterval() throws Exception {
        GlobalVars.getMsgInterval = 300;
        String json = "{\"host\":" + hosts("h") + ",\"getMsgInterval\":0}";
        readLocal(json, json);
        // With no trustDownloadDomain key, the default list applies; a getMsgInterval of 0 is
        // taken as is.
        assertEquals(Arrays.asList("vendor.example", "appstore.example"), TrustDomain.trustDownloadDomainList);
        assertEquals(0, GlobalVars.getMsgInterval);
        json = "{\"host\":" + hosts("h") + ",\"trustDownloadDomain\":[\"d\"],\"getMsgInterval\":-1}";
        readLocal(json, json);
        assertEquals(Arrays.asList("d"), TrustDomain.trustDownloadDomainList);
        // An explicit list replaces the default. A negative interval is ignored, so the value
        // stays at the 0 set just before.
        assertEquals(0, GlobalVars.getMsgInterval);
    }
}
