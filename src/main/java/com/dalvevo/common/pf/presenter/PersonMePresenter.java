/*
 * Serves the player's own page: remaining points, the bind-phone gift, binding and unbinding an
 * account, uploading an image and setting the avatar. Each method posts a string map to a
 * platform/ path and passes the answer to the PersonMeContract view. Every callback extends
 * Answer, so a request that fails on the way becomes a toast and never reaches the view. Answers
 * with any code do reach the view, which must read the code. imageParams is shared with
 * CsAskPresenter so both send the same upload fields.
 */
package com.dalvevo.common.pf.presenter;

import com.dalvevo.common.base.BasePresenter;
import com.dalvevo.common.http.EsdkHttp;
import com.dalvevo.common.manage.DomainHelper;
import com.dalvevo.common.pf.bean.CommonResult;
import com.dalvevo.common.pf.bean.ImageUpLoad;
import com.dalvevo.common.pf.bean.PointSurplus;
import com.dalvevo.common.pf.contract.PersonMeContract;

import java.util.HashMap;
import java.util.Map;

public class PersonMePresenter extends BasePresenter<PersonMeContract.View> {

    /**
     * A request that fails on the way is told to the player; the view is called only with answers.
     */
    private abstract class Answer<T> implements EsdkHttp.Callback<T> {
        /**
         * Subclasses supply only onSuccess; as an inner, non-static class, Answer reads the
         * enclosing presenter's mView.
         */
        @Override
        public void onFailed(String message) {
            mView.toast(message);
        }
    }

    public void pointSurplus(String uid, String sign, String timestamp) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("sign", sign);
        params.put("timestamp", timestamp);
        // Signed with sign and timestamp.
        post(DomainHelper.PLATFORM, "platform/pointSurplus", params, PointSurplus.class, new Answer<PointSurplus>() {
            @Override
            public void onSuccess(PointSurplus result) {
                mView.setPointSurplus(result);
            }
        });
    }

    public void getBindPhoneGift(String uid, String sign, String timestamp, String roleId, String roleName,
                                 String serverCode) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("sign", sign);
        params.put("timestamp", timestamp);
        params.put("roleId", roleId);
        params.put("roleName", roleName);
        params.put("serverCode", serverCode);
        post(DomainHelper.PLATFORM, "platform/getBindPhoneGift", params, CommonResult.class, new Answer<CommonResult>() {
            @Override
            public void onSuccess(CommonResult result) {
                // Only the code and message go on, so the view compares the code itself.
                mView.setGetBindPhoneGiftResult(result.getCode(), result.getMessage());
            }
        });
    }

    public void bindAccount(String uid, String account, String pwd, String loginType) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("account", account);
        params.put("pwd", pwd);
        params.put("loginType", loginType);
        // The result is passed on whatever its code; a refused bind still arrives through
        // setBindAccount.
        post(DomainHelper.PLATFORM, "platform/bindAccount", params, CommonResult.class, new Answer<CommonResult>() {
            @Override
            public void onSuccess(CommonResult result) {
                mView.setBindAccount(result);
            }
        });
    }

    /**
     * @param phone "areaCode-number" of the bound phone
     * @param vcode the code sent to that phone for unbinding
     */
    public void unbindAccount(String phone, String vcode) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("vcode", vcode);
        post(DomainHelper.PLATFORM, "platform/unbindAccount", params, CommonResult.class, new Answer<CommonResult>() {
            @Override
            public void onSuccess(CommonResult result) {
                mView.setUnbindAccount(result);
            }
        });
    }

    /**
     * @param type    what the image is for ("pftn")
     * @param name    the image's name (an MD5)
     * @param content the JPEG bytes as lower-case hex
     */
    public void imageUploadByChar(String type, String name, String content, String uid, String sign,
                                  String timestamp, String version) {
        // Unlike the CsAskPresenter upload, a failed request here only toasts, and
        // setImageUpLoadResult is not called.
        Map<String, String> params = imageParams(type, name, content, uid, sign, timestamp, version);
        post(DomainHelper.PLATFORM, "platform/imageUploadByChar", params, ImageUpLoad.class, new Answer<ImageUpLoad>() {
            @Override
            public void onSuccess(ImageUpLoad result) {
                mView.setImageUpLoadResult(result);
            }
        });
    }

    /**
     * Package-private so CsAskPresenter can build the same map; each call returns a new HashMap,
     * so a caller may add to it.
     */
    static Map<String, String> imageParams(String type, String name, String content, String uid, String sign,
                                           String timestamp, String version) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("name", name);
        params.put("content", content);
        params.put("uid", uid);
        params.put("sign", sign);
        params.put("timestamp", timestamp);
        params.put("version", version);
        return params;
    }

    public void memberUpdateIcon(String token, String imgUrl) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("imgUrl", imgUrl);
        post(DomainHelper.PLATFORM, "platform/memberUpdateIcon", params, CommonResult.class, new Answer<CommonResult>() {
            // A successful icon update tells the view nothing; only a failed request shows up, as
            // Answer's toast.
            @Override
            public void onSuccess(CommonResult result) {
            }
        });
    }
}
