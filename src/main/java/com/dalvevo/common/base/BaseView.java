package com.dalvevo.common.base;

import android.content.Context;

/**
 * What every contract's View offers its presenter.
 */
public interface BaseView {
    void toast(CharSequence message);

    void showLoading();

    boolean hideLoading();

    /**
     * BasePresenter.post resolves the request's domain with this context.
     */
    Context context();
}
