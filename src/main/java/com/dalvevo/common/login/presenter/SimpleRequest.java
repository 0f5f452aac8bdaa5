/*
 * Base for presenters whose requests end only in success or failure. send shows loading, posts to
 * the login domain, hides loading on every outcome, and calls the subclass's onDone only for a
 * success code. Error codes and transport failures are toasted and never reach the subclass.
 */
package com.dalvevo.common.login.presenter;

import com.dalvevo.common.base.BasePresenter;
import com.dalvevo.common.base.BaseView;
import com.dalvevo.common.http.EsdkHttp;
import com.dalvevo.common.manage.DomainHelper;

import java.util.Map;

/**
 * Request whose answer is only success (then {@link #onDone}) or a message toasted to the view.
 */
abstract class SimpleRequest<V extends BaseView> extends BasePresenter<V> {

    /**
     * send uses mView directly, so callers check for a null view before calling it.
     */
    protected void send(String path, Map<String, Object> params) {
        mView.showLoading();
        post(DomainHelper.LOGIN, path, params, BaseResponse.class, new EsdkHttp.Callback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                mView.hideLoading();
                if (result.isSuccess()) {
                    onDone(result);
                } else {
                    mView.toast(result.message);
                }
            }

            @Override
            public void onFailed(String message) {
                mView.hideLoading();
                mView.toast(message);
            }
        });
    }

    abstract void onDone(BaseResponse result);
}
