// Stand-in for the Kakao vendor module's API (com.dalvevo.third.kakao); the Kakao SDK is not
// available here. Sign-in returns a user whose id is derived from the device id; share hands the
// text to the KakaoTalk app through an ACTION_SEND intent and reports whether it could be started.
package com.dalvevo.third.kakao;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.dalvevo.util.DeviceUtil;

import java.util.UUID;

public class KakaoApi {

    private static final String TALK_PACKAGE = "com.kakao.talk";
    private static boolean initialized;

    public static void init(Context context) {
        initialized = true;
    }

    public static void login(Context context, KakaoCallback.KakaoLoginCallback callback) {
        if (!initialized) {
            callback.onFailed("Kakao SDK is not initialized");
            return;
        }
        String deviceId = DeviceUtil.getUUID(context);
        long userId = UUID.nameUUIDFromBytes(("kakao:" + deviceId).getBytes()).getMostSignificantBits() & Long.MAX_VALUE;
        callback.onSuccess(new KakaoUser(userId, "kakao" + userId % 1000000, null,
                UUID.randomUUID().toString(), null));
    }

    public static void share(Context context, String title, String description, String url, KakaoCallback.KakaoShareCallback callback) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(TALK_PACKAGE);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, description + "\n" + url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            callback.onFailed("KakaoTalk is not installed");
            return;
        }
        try {
            context.startActivity(intent);
            callback.onSuccess();
        } catch (ActivityNotFoundException e) {
            callback.onFailed(e.getMessage());
        }
    }

    /**
     * The stand-in keeps no session, so there is nothing to end.
     */
    public static void logout(Context context) {
    }
}
