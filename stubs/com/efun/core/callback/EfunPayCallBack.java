// Stand-in for the channel SDK (com.efun), a thin adapter onto com.dalvevo.tw.TwEntrance (DESIGN.md §4):
// the pay result callback.
package com.efun.core.callback;

import android.os.Bundle;

public interface EfunPayCallBack {
    void onPaySuccess(Bundle bundle);

    void onPayFailure(Bundle bundle);
}
