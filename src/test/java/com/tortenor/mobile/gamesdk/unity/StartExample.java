package com.tortenor.mobile.gamesdk.unity;

import com.dalvevo.tw.pay.union.PurchaseUnionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start example (README): starts the backend stand-ins, launches the launcher activity, follows
 * it to UnityPlayerproxyActivity and plays the Unity scripts' part — setUnityListener, initSdk,
 * loginSdk (filling the channel's login screen as a player would), doPay (paying on the channel's
 * web pay page), logoutSdk — printing every UnitySendMessage. It asserts nothing and runs only when
 * named: mvn -B test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample extends UnityTestSupport {

    @Test
    public void run() {
        System.out.println("== launcher activity → splash → " + unity.getClass().getSimpleName());
        // The account is registered before login so the login screen's credentials are accepted.
        store().register("player01", "secret1");

        System.out.println("== setUnityListener(\"GameManager\"), initSdk(), loginSdk() as player01");
        initAndLogin("player01", "secret1");
        awaitUnity("nativeLoginCallBack");
        // isLogin may turn true only after the callback message, so it is awaited separately.
        await(UnityStaticSdk::isLogin);
        System.out.println("   isLogin=" + UnityStaticSdk.isLogin() + " userId=" + UnityStaticSdk.getUserId()
                + " sessionId=" + UnityStaticSdk.getSessionId() + " channelId=" + UnityStaticSdk.getChannelId()
                + " gameId=" + UnityStaticSdk.getGameId());

        // The same role JSON serves createRole, enterGame and the pay request's gameRoleInfo.
        String role = "{\"serverId\":\"s1\",\"serverName\":\"S1\",\"roleId\":\"r1\",\"roleName\":\"Hero\",\"currentLevel\":12}";
        System.out.println("== createRole, enterGame");
        UnityStaticSdk.createRole(role);
        UnityStaticSdk.enterGame(role);

        System.out.println("== doPay: 30 TWD for gem_60, paid on the channel's web pay page");
        UnityStaticSdk.doPay("{\"gameRoleInfo\":" + role + ",\"amount\":30,\"goodsId\":\"g60\",\"goodsName\":\"60 gems\","
                + "\"gameOrderId\":\"G1\",\"productId\":\"gem_60\",\"currency\":\"TWD\",\"sign\":\"game-sign\"}");
        // doPay starts PurchaseUnionActivity from the Unity activity. Paying on its web page then
        // produces the pay callback.
        PurchaseUnionActivity purchase = started(unity, PurchaseUnionActivity.class);
        payOnTheChannelsWebPage(purchase);
        awaitUnity("nativePayCallBack");

        System.out.println("== logoutSdk");
        UnityStaticSdk.logoutSdk();
        awaitUnity("nativeLogoutCallBack");
        System.out.println("== done");
    }
}
