/*
 * Covers UnityStaticSdk calls in the order a Unity script makes them. Most tests register player01
 * in the channel store and log in through initAndLogin, then go on to pay, roles, products,
 * binding, QR login, exit, maintenance or the questionnaire. UnityTestSupport's helpers drive the
 * channel screens and return the JSON that Unity received. SdkBackend.requests(path) returns what
 * the SDK sent to a path, so a test can check both the message to Unity and the request behind it.
 * Refusals are set up before the call, through SdkBackend.setMaintenance or an empty game order
 * id.
 */
package com.tortenor.mobile.gamesdk.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvevo.stub.ChannelStore;
import com.dalvevo.tw.login.LoginActivity;
import com.dalvevo.tw.pay.union.PurchaseUnionActivity;
import com.dalvevo.tw.pf.PlatformActivity;
import com.dalvevo.tw.pf.PlatformManager;
import com.dalvevo.third.scan.ScanApi;
import com.google.gson.JsonObject;
import com.tortenor.mobile.overseas.frame.activity.SoJumpActivity;
import com.tortenor.mobile.overseas.frame.activity.StopServiceActivity;
import com.google.gson.JsonParser;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.util.List;

import backend.SdkBackend;

@RunWith(RobolectricTestRunner.class)
public class UnityStaticSdkTest extends UnityTestSupport {
    private static final String ROLE = "{\"serverId\":\"s1\",\"serverName\":\"S1\",\"roleId\":\"r1\",\"roleName\":\"Hero\",\"currentLevel\":12}";
    /**
     * The %s is the game order id. String.format(PAY, "G1") gives a normal order, and an empty
     * string gives the order that is refused below.
     */
    private static final String PAY = "{\"gameRoleInfo\":" + ROLE + ",\"amount\":30,\"goodsId\":\"g60\",\"goodsName\":\"60 gems\","
            + "\"gameOrderId\":\"%s\",\"productId\":\"gem_60\",\"currency\":\"TWD\",\"sign\":\"game-sign\"}";

    /**
     * Returns the registered account, so a test can set fields such as the phone before logging
     * in.
     */
    private ChannelStore.Account player() {
        return store().register("player01", "secret1");
    }

    @Test
    public void loginIsVerifiedByTheBackendThenLogoutEndsIt() {
        ChannelStore.Account account = player();
        initAndLogin("player01", "secret1");
        assertEquals(200, awaitUnity("nativeLoginCallBack").get("code").getAsInt());
        await(UnityStaticSdk::isLogin);

        JsonObject verified = SdkBackend.requests("/login/verify").get(0).body;
        // The token in the first /login/verify body must be a session that the store maps back to
        // this same account.
        assertEquals(account, store().bySession(verified.get("token").getAsString()));
        JsonObject user = JsonParser.parseString(UnityStaticSdk.getUserInfo()).getAsJsonObject();
        assertEquals(UnityStaticSdk.getUserId(), user.get("userId").getAsString());
        assertTrue(user.get("extraJson").getAsString().contains(account.userId));
        assertNotNull(UnityStaticSdk.getSessionId());
        // These channel and game ids also appear as q60003=201 and q60002=1001 in the
        // questionnaire query checked at the end.
        assertEquals("201", UnityStaticSdk.getChannelId());
        assertEquals("1001", UnityStaticSdk.getGameId());
        assertEquals(3, UnityStaticSdk.getRunEvnType());
        assertEquals(1, UnityStaticSdk.getUserType());
        assertEquals(0, UnityStaticSdk.isEmulator());

        UnityStaticSdk.logoutSdk();
        assertEquals(200, awaitUnity("nativeLogoutCallBack").get("code").getAsInt());
        assertFalse(UnityStaticSdk.isLogin());
        // Logging out clears both the login flag and the session id.
        assertEquals(null, UnityStaticSdk.getSessionId());
    }

    @Test
    public void payOrdersOnTheServerPaysThroughTheChannelAndUploadsTheStatus() {
        player();
        initAndLogin("player01", "secret1");
        awaitUnity("nativeLoginCallBack");
        UnityStaticSdk.doPay(String.format(PAY, "G1"));
        PurchaseUnionActivity purchase = started(unity, PurchaseUnionActivity.class);
        // The order request carries amount 30, and 30 * 100 gives the string "3000" that is
        // compared here.
        assertEquals("3000", SdkBackend.requests("/trade/order").get(0).body.get("amount").getAsInt() * 100 + "");

        payOnTheChannelsWebPage(purchase);

        assertEquals(200, awaitUnity("nativePayCallBack").get("code").getAsInt());
        // The status upload follows the pay callback, so the wait is for exactly one recorded
        // request.
        await(() -> SdkBackend.requests("/trade/update/status").size() == 1);
        JsonObject status = SdkBackend.requests("/trade/update/status").get(0).body;
        assertEquals("G1", status.get("orderId").getAsString());
        assertEquals(2000, status.get("status").getAsInt());
    }

    @Test
    public void rolesProductsBindingAndQrLogin() throws Exception {
        ChannelStore.Account account = player();
        account.phone = "0912345678";
        initAndLogin("player01", "secret1");
        awaitUnity("nativeLoginCallBack");

        UnityStaticSdk.createRole(ROLE);
        // createRole uploads the role in the background, so the wait is for the single recorded
        // upload.
        await(() -> SdkBackend.requests("/user/userinfo/role/upload").size() == 1);
        UnityStaticSdk.enterGame(ROLE);
        // After enterGame, PlatformManager gets member info, and the role upgrade and update calls
        // run only once it is there.
        await(() -> PlatformManager.getInstance().getMemberInfo() != null);
        UnityStaticSdk.upgradRole(ROLE);
        UnityStaticSdk.updateRole(ROLE);

        UnityStaticSdk.queryProductList("{\"payType\":\"google\",\"productIdList\":[\"gem_60\"]}");
        // With this setup a google product query answers code -1, and getProductList then returns
        // the text "null".
        assertEquals(-1, awaitUnity("nativeQueryProductDetailsCallback").get("code").getAsInt());
        assertEquals("null", UnityStaticSdk.getProductList());

        UnityStaticSdk.openAccountBind();
        // Idling lets openAccountBind record its started intent. The PlatformActivity built from
        // it is then finished and run through pause, stop and destroy so that it does not stay
        // open for the QR step.
        idle();
        ActivityController<PlatformActivity> personPage = Robolectric.buildActivity(PlatformActivity.class,
                org.robolectric.Shadows.shadowOf(unity).getNextStartedActivity()).setup();
        personPage.get().finish();
        personPage.pause().stop().destroy();

        // A QR code is fetched straight from the channel and handed to ScanApi.holdCode before
        // pcLoginForQrcode. The wait passes once the channel data maps that code to this player's
        // id.
        String qrCode = JsonParser.parseString(postToChannel("login/pcQrCode")).getAsJsonObject().get("qrCode").getAsString();
        ScanApi.holdCode(qrCode);
        UnityStaticSdk.pcLoginForQrcode();
        await(() -> account.userId.equals(data().qrCodes.get(qrCode)));
        UnityStaticSdk.logoutRole(ROLE);
    }

    @Test
    public void aPhoneBoundBeforeIsReportedAtGameEntry() {
        // The phone is set on the account before login, so the game-entry report must produce a
        // properties-change callback with code 200.
        player().phone = "0912345678";
        initAndLogin("player01", "secret1");
        awaitUnity("nativeLoginCallBack");
        UnityStaticSdk.enterGame(ROLE);
        assertEquals(200, awaitUnity("nativeDataPropertiesChangeCallBack").get("code").getAsInt());
    }

    @Test
    public void exitAsksFirstThenReportsTheExit() {
        // Exit needs no login: exitSdk shows a confirmation dialog before anything is reported.
        UnityStaticSdk.initSdk();
        UnityStaticSdk.exitSdk();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        SecurityManager previous = System.getSecurityManager();
        // checkPermission is left empty so every permission check, including restoring the
        // previous manager, goes through. checkExit throws, which turns the process exit into a
        // SecurityException.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        } catch (SecurityException expected) {
            // the program ends its process after the report
        } finally {
            System.setSecurityManager(previous);
        }
        // The exit callback is awaited after the previous security manager is back, and it must
        // still carry code 200.
        assertEquals(200, awaitUnity("nativeExitCallBack").get("code").getAsInt());
    }

    @Test
    public void refusedVerificationReachesUnityAsFailedLoginThenLogout() {
        player();
        // Maintenance ends an hour from now (3,600,000 ms). Login verification is then refused:
        // Unity gets login code 1005, followed by a logout callback with code 200.
        SdkBackend.setMaintenance(System.currentTimeMillis() + 3_600_000L, List.of("maintenance"));
        initAndLogin("player01", "secret1");
        assertEquals(1005, awaitUnity("nativeLoginCallBack").get("code").getAsInt());
        assertEquals(200, awaitUnity("nativeLogoutCallBack").get("code").getAsInt());
        assertFalse(UnityStaticSdk.isLogin());
    }

    @Test
    public void refusedOrderReachesUnityWithoutStatusUpload() {
        player();
        initAndLogin("player01", "secret1");
        awaitUnity("nativeLoginCallBack");
        UnityStaticSdk.doPay(String.format(PAY, ""));
        // An empty game order id yields pay code 2002, and no status upload may be recorded.
        assertEquals(2002, awaitUnity("nativePayCallBack").get("code").getAsInt());
        assertTrue(SdkBackend.requests("/trade/update/status").isEmpty());
    }

    @Test
    public void messageBeforeSetUnityListenerIsDropped() {
        // With a null listener name, init completes but the main looper has sent nothing at all to
        // Unity.
        UnityStaticSdk.setUnityListener(null);
        UnityStaticSdk.initSdk();
        await(UnityStaticSdk::isSdkInit);
        idle();
        assertTrue(UnityPlayer.sentMessages().isEmpty());
    }

    @Test
    public void stopServiceShowsTheMaintenanceAndClosesWhenItIsOver() {
        // Maintenance ends two hours from now with one line, so the screen lists one item and
        // stays open.
        SdkBackend.setMaintenance(System.currentTimeMillis() + 7_200_000L, List.of("Back at noon"));
        UnityStaticSdk.stopService();
        StopServiceActivity screen = started(unity, StopServiceActivity.class);
        RecyclerView lines = screen.findViewById(com.tortenor.mobile.overseas.frame.R.id.frame_stopservice_content_rv_id);
        await(() -> lines.getAdapter() != null && lines.getAdapter().getItemCount() == 1);
        assertFalse(screen.isFinishing());

        // An end of 0 with no lines makes the next stopService screen finish itself.
        SdkBackend.setMaintenance(0, List.of());
        UnityStaticSdk.stopService();
        StopServiceActivity over = started(unity, StopServiceActivity.class);
        await(over::isFinishing);
    }

    @Test
    public void openSoJumpOpensTheQuestionnaireWithTheSignedQuery() {
        UnityStaticSdk.openSoJump("{\"url\":\"https://survey.example/s/1\",\"id\":\"7\"}");
        SoJumpActivity page = started(unity, SoJumpActivity.class);
        String url = org.robolectric.Shadows.shadowOf((WebView) page.findViewById(
                com.tortenor.mobile.overseas.frame.R.id.frame_sojumpactivity_webview_id)).getLastLoadedUrl();
        // The loaded URL must keep the given address, start its query with sojumpparm, and carry
        // the game and channel ids as q60002 and q60003.
        assertTrue(url, url.startsWith("https://survey.example/s/1?sojumpparm=") && url.contains("&q60002=1001&q60003=201&"));
        // The query must end with parmsign followed by forty lowercase hex digits.
        assertTrue(url, url.matches(".*&parmsign=[0-9a-f]{40}$"));
    }

    private static String postToChannel(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18081/" + path).openConnection();
        c.setRequestMethod("POST");
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
