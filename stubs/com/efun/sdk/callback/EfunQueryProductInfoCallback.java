// Stand-in for the channel SDK (com.efun), a thin adapter onto com.dalvevo.tw.TwEntrance (DESIGN.md §4):
// the product query callback.
package com.efun.sdk.callback;

import com.efun.sdk.entrance.entity.EfunProductInfoEntity;

import java.util.Map;

public interface EfunQueryProductInfoCallback {
    void success(Map<String, EfunProductInfoEntity> map);

    void failed(String msg);
}
