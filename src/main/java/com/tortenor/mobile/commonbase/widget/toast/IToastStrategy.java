/*
 * Defines how a toast is created for an Application, bound, shown with text and cancelled. The
 * interface also carries the short and long timeout values that implementations can share.
 */
package com.tortenor.mobile.commonbase.widget.toast;

import android.app.Application;
import android.widget.Toast;

/**
 * 吐司显示策略
 *
 */
public interface IToastStrategy {

    /**
     * Short and long timeouts, 2000 and 3500.
     */
    int SHORT_DURATION_TIMEOUT = 2000;
    int LONG_DURATION_TIMEOUT = 3500;

    /**
     * 绑定一个Toast对象
     */
    void bind(Toast toast);

    /**
     * 创建一个Toast对象
     */
    Toast create(Application application);

    /**
     * 显示
     */
    void show(CharSequence text);

    /**
     * 取消
     */
    void cancel();
}
