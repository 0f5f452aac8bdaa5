// Stand-in for the channel SDK (com.efun), a thin adapter onto com.dalvevo.tw.TwEntrance (DESIGN.md §4):
// builds the share request for Instagram.
package com.efun.interfaces.feature.share.util;

import android.graphics.Bitmap;

import com.efun.sdk.callback.EfunShareCallback;
import com.efun.sdk.entrance.entity.EfunShareEntity;

public class EfunInstagramShare {
    public static EfunShareEntity getInstagramShareEntity(Bitmap bitmap, EfunShareCallback callback) {
        return new EfunShareEntity("com.instagram.android", new Bitmap[]{bitmap}, null, callback);
    }
}
