/*
 * Fetches the login maintenance announcement with the common request fields and reports it to the
 * view, without a loading indicator. An answer coded LoginCode.SUCCESS hands the whole bean to
 * onAnnouncementSuccess; any other code and a transport failure both end in onAnnouncementFail.
 */
package com.dalvevo.common.login.presenter;

import com.dalvevo.common.base.BasePresenter;
import com.dalvevo.common.http.EsdkHttp;
import com.dalvevo.common.login.bean.AnnouncementBean;
import com.dalvevo.common.login.contract.AnnouncementContract;
import com.dalvevo.common.manage.DomainHelper;

/**
 * The maintenance announcement that blocks login.
 */
public class AnnouncementPresenter extends BasePresenter<AnnouncementContract.View> {

    public void loginAnnouncement() {
        if (mView == null) {
            return;
        }
        post(DomainHelper.LOGIN, "login/announcement", LoginRequest.params(mView.context(), null), AnnouncementBean.class,
                new EsdkHttp.Callback<AnnouncementBean>() {
                    @Override
                    public void onSuccess(AnnouncementBean result) {
                        // Only the success code counts, and the server message is dropped on every
                        // other path, so the view cannot tell an error code from a failed request.
                        if (LoginCode.SUCCESS.equals(result.getCode())) {
                            mView.onAnnouncementSuccess(result);
                        } else {
                            mView.onAnnouncementFail();
                        }
                    }

                    @Override
                    public void onFailed(String message) {
                        mView.onAnnouncementFail();
                    }
                });
    }
}
