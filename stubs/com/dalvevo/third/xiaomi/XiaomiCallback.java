// Stand-in for the Xiaomi vendor module's callbacks (com.dalvevo.third.xiaomi).
package com.dalvevo.third.xiaomi;

import java.util.List;

public interface XiaomiCallback {

    interface SkuListener {
        void result(List<Sku> skus);

        void fail(String msg);
    }

    interface PurListener {
        void result(List<Pur> purs);

        void fail(String payFailCode, String msg);
    }

    interface ConsumeListener {
        void result(String msg);
    }
}
