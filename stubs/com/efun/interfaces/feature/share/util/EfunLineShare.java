// Stand-in for the channel SDK (com.efun), a thin adapter onto com.dalvevo.tw.TwEntrance (DESIGN.md §4):
// builds the share request for LINE.
package com.efun.interfaces.feature.share.util;

import android.graphics.Bitmap;

import com.efun.sdk.callback.EfunShareCallback;
import com.efun.sdk.entrance.entity.EfunShareEntity;

public class EfunLineShare {
    public static EfunShareEntity getLineShareEntity(String title, String text, Bitmap bitmap, EfunShareCallback callback) {
        return new EfunShareEntity("jp.naver.line.android", new Bitmap[]{bitmap}, text, callback);
    }
}
