// Stand-in for Walle's channel reader (com.meituan.android.walle): no channel block is written
// into this build's APK, so there is never channel info to read.
package com.meituan.android.walle;

import android.content.Context;

public final class WalleChannelReader {
    private WalleChannelReader() {
    }

    /** The channel info of the APK's signing block; null: this APK carries none. */
    public static ChannelInfo getChannelInfo(Context context) {
        return null;
    }
}
