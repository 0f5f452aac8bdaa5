// Stand-in for the channel SDK (com.efun), a thin adapter onto com.dalvevo.tw.TwEntrance (DESIGN.md §4):
// the QR-scan login callback.
package com.efun.sdk.callback;

import com.efun.sdk.entrance.entity.EfunScanResultEntity;

public interface OnScanCallback {
    void onSuccess(EfunScanResultEntity result);

    void onFailed();
}
