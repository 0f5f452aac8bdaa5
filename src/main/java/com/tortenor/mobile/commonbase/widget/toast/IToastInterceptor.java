package com.tortenor.mobile.commonbase.widget.toast;

import android.widget.Toast;

/**
 * 自定义Toast拦截器接口
 */
public interface IToastInterceptor {

    /**
     * 拦截Toast的显示
     *
     * @param toast    Toast对象
     * @param text     文本内容
     * @return         拦截UI的显示
     */
    boolean intercept(Toast toast, CharSequence text);
}
