/*
 * Requests the activity list for a server and client version from the platform and hands the
 * answer to the view.
 */
package com.dalvevo.common.pf.presenter;

import com.dalvevo.common.base.BasePresenter;
import com.dalvevo.common.http.EsdkHttp;
import com.dalvevo.common.manage.DomainHelper;
import com.dalvevo.common.pf.bean.ActivityList;
import com.dalvevo.common.pf.contract.ActivityContract;

import java.util.HashMap;
import java.util.Map;

public class ActivityPresenter extends BasePresenter<ActivityContract.View> {

    public void getActivityList(String serverCode, String version) {
        Map<String, String> params = new HashMap<>();
        params.put("serverCode", serverCode);
        params.put("version", version);
        // An answer goes to the view as it comes, whatever its code, so the view reads the code
        // itself.
        post(DomainHelper.PLATFORM, "platform/getActivityList", params, ActivityList.class,
                new EsdkHttp.Callback<ActivityList>() {
                    @Override
                    public void onSuccess(ActivityList result) {
                        mView.setActivityList(result);
                    }

                    @Override
                    public void onFailed(String message) {
                        // A failed request reaches the view only as null, with no toast, so
                        // setActivityList must accept null.
                        mView.setActivityList(null);
                    }
                });
    }
}
