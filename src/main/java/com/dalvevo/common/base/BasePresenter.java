package com.dalvevo.common.base;

import com.dalvevo.common.http.EsdkHttp;

import java.util.Map;

/**
 * Base of the presenters: holds the attached view and sends requests through {@link EsdkHttp};
 * an answer arriving after detachView is dropped.
 */
public abstract class BasePresenter<V extends BaseView> {
    /**
     * Null while detached; each answer checks it before calling back.
     */
    protected V mView;

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    /**
     * Posts params to domainKey's domain + path (see {@link EsdkHttp#post}); nothing is sent
     * without a view.
     */
    protected <T> void post(String domainKey, String path, Map<String, ?> params, Class<T> type,
                            final EsdkHttp.Callback<T> callback) {
        // Without a view there is no context to resolve the domain with.
        if (mView == null) {
            return;
        }
        EsdkHttp.post(mView.context(), domainKey, path, params, type, new EsdkHttp.Callback<T>() {
            @Override
            public void onSuccess(T result) {
                // The view may detach while the request is in flight; the answer is then dropped
                // rather than sent to a gone screen.
                if (mView != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailed(String message) {
                if (mView != null) {
                    callback.onFailed(message);
                }
            }
        });
    }
}
