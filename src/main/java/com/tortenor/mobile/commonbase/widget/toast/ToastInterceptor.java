/*
 * Blocks a toast whose text is null or converts to an empty string by returning true; any other
 * text returns false and is allowed to show.
 */
package com.tortenor.mobile.commonbase.widget.toast;

import android.widget.Toast;

public class ToastInterceptor implements IToastInterceptor {

    @Override
    public boolean intercept(Toast toast, CharSequence text) {
        // 判断当前的显示内容是否为空
        return text == null || "".equals(text.toString());
    }
}
