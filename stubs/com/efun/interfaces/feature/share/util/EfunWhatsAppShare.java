// Stand-in for the channel SDK (com.efun), a thin adapter onto com.dalvevo.tw.TwEntrance (DESIGN.md §4):
// builds the share request for WhatsApp.
package com.efun.interfaces.feature.share.util;

import android.graphics.Bitmap;

import com.efun.sdk.callback.EfunShareCallback;
import com.efun.sdk.entrance.entity.EfunShareEntity;

public class EfunWhatsAppShare {
    public static EfunShareEntity getWhatsAppShareEntity(Bitmap bitmap, String title, String text, EfunShareCallback callback) {
        return new EfunShareEntity("com.whatsapp", new Bitmap[]{bitmap}, text, callback);
    }
}
