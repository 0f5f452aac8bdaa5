/*
 * Before each test, resets the cached status of HonorProxy, KakaoProxy and XiaomiProxy through
 * AppsflyerProxyTest.resetStatus, then drives each proxy and collects every callback argument,
 * success or failure, in one list. Each check removes the oldest entry, so the list works as a
 * queue, and an extra or missing callback shifts every later check. Calls made before init or with
 * a null context answer with a not-available message or, for Xiaomi, the code e3.
 */
package com.dalvevo.third;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.dalvevo.third.bean.HonorProductInfo;
import com.dalvevo.third.bean.HonorPurchase;
import com.dalvevo.third.bean.HonorUser;
import com.dalvevo.third.bean.KakaoUser;
import com.dalvevo.third.bean.XiaomiPurchase;
import com.dalvevo.third.bean.XiaomiSkuDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Honor, Kakao and Xiaomi proxies over their vendor stand-ins: sign-in from the device id, billing unpaid. */
@RunWith(RobolectricTestRunner.class)
public class VendorProxyTest {

    /**
     * Filled by the callbacks in the order they fire. Each check reads index 0 right after its
     * call, so every proxy call here must answer before it returns.
     */
    private final List<Object> got = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        AppsflyerProxyTest.resetStatus(HonorProxy.class, "mHonorStatus");
        AppsflyerProxyTest.resetStatus(KakaoProxy.class, "mKakaoStatus");
        AppsflyerProxyTest.resetStatus(XiaomiProxy.class, "mXiaomiStatus");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private final HonorContract.LoginCallback honorLogin = new HonorContract.LoginCallback() {
        public void onSuccess(HonorUser user) { got.add(user); }
        public void onFailure(String msg) { got.add(msg); }
    };
    private final HonorContract.PurchaseCallback honorPurchase = new HonorContract.PurchaseCallback() {
        public void onSuccess(List<HonorPurchase> purchases) { got.add(purchases); }
        public void onFailure(String msg) { got.add(msg); }
    };

    @Test
    public void honorSignsInAndPaysNothing() {
        // A null activity before init gives the not-available message.
        HonorProxy.login(null, honorLogin);
        assertEquals("Honor SDK is not available", got.remove(0));

        // After init, login yields a user with a non-empty union id that silentLogin must repeat.
        // After logout, silentLogin answers with a String failure instead.
        HonorProxy.init(activity.getApplication());
        HonorProxy.login(activity, honorLogin);
        HonorUser user = (HonorUser) got.remove(0);
        assertFalse(user.getUnionId().isEmpty());
        HonorProxy.silentLogin(activity, honorLogin);
        assertEquals(user.getUnionId(), ((HonorUser) got.remove(0)).getUnionId());
        HonorProxy.logout(activity);
        HonorProxy.silentLogin(activity, honorLogin);
        assertTrue(got.remove(0) instanceof String);

        // Billing answers: no owned purchases, an empty order id rejected as "key param is empty",
        // a real order id answered "gem_60 not paid", consuming an unknown token gives false, and
        // the SKU query fails with a message.
        HonorProxy.obtainOwnedPurchases(activity, honorPurchase);
        assertEquals(Collections.emptyList(), got.remove(0));
        HonorProxy.pay(activity, "gem_60", "", honorPurchase);
        assertEquals("key param is empty", got.remove(0));
        HonorProxy.pay(activity, "gem_60", "order-1", honorPurchase);
        assertTrue(((String) got.remove(0)).contains("gem_60 not paid"));
        HonorProxy.consume(activity, "token-1", result -> got.add(result));
        assertEquals(false, got.remove(0));
        HonorProxy.querySkuDetails(activity, Collections.singletonList("gem_60"), new HonorContract.SkuCallback() {
            public void onResult(List<HonorProductInfo> productInfos) { got.add(productInfos); }
            public void onFailure(String msg) { got.add(msg); }
        });
        assertTrue(got.remove(0) instanceof String);
    }

    @Test
    public void kakaoSignsInAndSharesThroughKakaoTalk() {
        KakaoContract.LoginCallback login = new KakaoContract.LoginCallback() {
            public void loginSuccess(KakaoUser user) { got.add(user); }
            public void loginFailed(String msg) { got.add(msg); }
        };
        KakaoContract.ShareCallback share = new KakaoContract.ShareCallback() {
            public void shareSuccess() { got.add(true); }
            public void shareFailed(String msg) { got.add(msg); }
        };
        // a null context is not remembered as "unavailable"
        KakaoProxy.login(null, login);
        assertEquals("Kakao SDK is not available", got.remove(0));
        // Init with the activity then lets login return a user with an id.
        KakaoProxy.init(activity);
        KakaoProxy.login(activity, login);
        assertNotNull(((KakaoUser) got.remove(0)).getId());

        // The first share fails because nothing resolves the KakaoTalk share intent. Registering
        // an ACTION_SEND text/plain activity in package com.kakao.talk makes the next share
        // succeed and start an intent whose text joins message and link with a newline.
        KakaoProxy.share(activity, "Event", "Join me", "https://example.com/e", share);
        assertEquals("KakaoTalk is not installed", got.remove(0));
        ResolveInfo talk = new ResolveInfo();
        talk.activityInfo = new ActivityInfo();
        talk.activityInfo.packageName = "com.kakao.talk";
        talk.activityInfo.name = "com.kakao.talk.ShareActivity";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage("com.kakao.talk"), talk);
        KakaoProxy.share(activity, "Event", "Join me", "https://example.com/e", share);
        assertEquals(true, got.remove(0));
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("Join me\nhttps://example.com/e", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void xiaomiBillingAnswersUnpaid() {
        // Only the code passed to fail is recorded, so the checks below compare codes, not
        // messages.
        XiaomiContract.PurchaseCallback purchases = new XiaomiContract.PurchaseCallback() {
            public void result(List<XiaomiPurchase> list) { got.add(list); }
            public void fail(String code, String msg) { got.add(code); }
        };
        // Before init the failure code is e3; after init, billing an unpaid item fails with 3
        // instead.
        XiaomiProxy.launchBilling(null, "gem_60", "inapp", "order-1", purchases);
        assertEquals("e3", got.remove(0));

        XiaomiProxy.init(activity);
        XiaomiProxy.querySkuDetails(activity, Collections.singletonList("gem_60"), new XiaomiContract.SkuCallback() {
            public void result(List<XiaomiSkuDetails> skuDetails) { got.add(skuDetails); }
            public void fail(String msg) { got.add(msg); }
        });
        assertTrue(got.remove(0) instanceof String);
        XiaomiProxy.queryPurchases(activity, purchases);
        assertEquals(Collections.emptyList(), got.remove(0));
        XiaomiProxy.launchBilling(activity, "gem_60", "inapp", "order-1", purchases);
        assertEquals("3", got.remove(0));
        // A purchase built locally, with a token the billing side never issued, is refused on
        // consume as not owned.
        XiaomiPurchase owned = new XiaomiPurchase();
        owned.setPurchaseToken("token-1");
        XiaomiProxy.consume(activity, owned, msg -> got.add(msg));
        assertTrue(((String) got.remove(0)).contains("token-1 is not owned"));
    }
}
