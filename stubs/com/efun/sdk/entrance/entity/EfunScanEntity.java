// Stand-in for the channel SDK (com.efun), a thin adapter onto com.dalvevo.tw.TwEntrance (DESIGN.md §4):
// a QR-scan login request.
package com.efun.sdk.entrance.entity;

import com.efun.sdk.callback.OnScanCallback;

public class EfunScanEntity {
    private final OnScanCallback callback;

    public EfunScanEntity(OnScanCallback callback) {
        this.callback = callback;
    }

    public OnScanCallback getCallback() {
        return callback;
    }
}
