package com.tortenor.mobile.commonbase.widget.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast facade: init once with the Application and a style, then show from any thread. Empty
 * texts are dropped by the interceptor; shows before init are dropped too.
 */
public final class ToastUtils {

    private static IToastStrategy strategy;
    private static final IToastInterceptor interceptor = new ToastInterceptor();
    private static Toast toast;

    private ToastUtils() {
    }

    public static void init(final Application application, IToastStyle style) {
        strategy = new ToastStrategy(style);
        // Captures this strategy so the posted creation binds its toast to the strategy it belongs
        // to, even if init runs again.
        final IToastStrategy current = strategy;
        Runnable create = new Runnable() {
            @Override
            public void run() {
                toast = current.create(application);
                current.bind(toast);
            }
        };
        // Off the main thread, creation is posted; shows posted to the same main queue afterwards
        // run after it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            create.run();
        } else {
            new Handler(Looper.getMainLooper()).post(create);
        }
    }

    public static void show(CharSequence text) {
        // toast can still be null here when init ran off the main thread and its creation has not
        // run yet.
        if (strategy == null || interceptor.intercept(toast, text)) {
            return;
        }
        strategy.show(text);
    }
}
