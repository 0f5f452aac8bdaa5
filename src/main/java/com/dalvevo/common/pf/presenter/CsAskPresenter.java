/*
 * Sends the customer-service question form's requests to the platform: the player's server roles,
 * image uploads and the question itself. Each method builds a string map of fields, posts it to
 * one platform path through the inherited post, and routes the callback to the CsAskContract view
 * in mView. The presenter keeps no state between calls. Anything carried from one request to the
 * next, such as uploaded image URLs for picUrls, lives in the view.
 */
package com.dalvevo.common.pf.presenter;

import com.dalvevo.common.base.BasePresenter;
import com.dalvevo.common.http.EsdkHttp;
import com.dalvevo.common.manage.DomainHelper;
import com.dalvevo.common.pf.bean.CommonResult;
import com.dalvevo.common.pf.bean.GameServerRole;
import com.dalvevo.common.pf.bean.ImageUpLoad;
import com.dalvevo.common.pf.contract.CsAskContract;

import java.util.HashMap;
import java.util.Map;

public class CsAskPresenter extends BasePresenter<CsAskContract.View> {

    /**
     * Looks up the player's roles on a server, signed with sign and timestamp.
     */
    public void findGameServerRole(String version, String serverCode, String sign, String timestamp, String uid) {
        Map<String, String> params = new HashMap<>();
        params.put("version", version);
        params.put("serverCode", serverCode);
        params.put("sign", sign);
        params.put("timestamp", timestamp);
        params.put("uid", uid);
        post(DomainHelper.PLATFORM, "cs/findGameServerRole", params, GameServerRole.class,
                new EsdkHttp.Callback<GameServerRole>() {
                    @Override
                    public void onSuccess(GameServerRole result) {
                        mView.setGameServerRole(result);
                    }

                    @Override
                    public void onFailed(String message) {
                        // A failed lookup is only shown as a toast; setGameServerRole is not
                        // called, so the view keeps whatever roles it had.
                        mView.toast(message);
                    }
                });
    }

    /**
     * Same request as {@link PersonMePresenter#imageUploadByChar}; a failed request counts as a
     * failed upload, so a question waiting for its images still goes out.
     */
    public void imageUploadByChar(String type, String name, String content, String uid, String sign,
                                  String timestamp, String version) {
        // Builds the same field map as PersonMePresenter, so both upload paths send identical
        // fields.
        Map<String, String> params = PersonMePresenter.imageParams(type, name, content, uid, sign, timestamp, version);
        post(DomainHelper.PLATFORM, "platform/imageUploadByChar", params, ImageUpLoad.class,
                new EsdkHttp.Callback<ImageUpLoad>() {
                    @Override
                    public void onSuccess(ImageUpLoad result) {
                        mView.setImageUpLoadResult(result);
                    }

                    @Override
                    public void onFailed(String message) {
                        // The view gets an ImageUpLoad carrying only the error message, so
                        // setImageUpLoadResult handles success and failure in one place and must
                        // cope with its other fields being unset.
                        ImageUpLoad failed = new ImageUpLoad();
                        failed.setMessage(message);
                        mView.setImageUpLoadResult(failed);
                    }
                });
    }

    /**
     * @param phone   "areaCode-number" to contact the player at
     * @param picUrls uploaded image URLs, each followed by ","
     */
    public void csCreate(String email, String phone, String picUrls, String problemType, String title,
                         String content, String roleId, String roleName, String serverCode, String token,
                         String wechat) {
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("phone", phone);
        params.put("picUrls", picUrls);
        params.put("problemType", problemType);
        params.put("title", title);
        params.put("content", content);
        params.put("roleId", roleId);
        params.put("roleName", roleName);
        params.put("serverCode", serverCode);
        params.put("token", token);
        params.put("wechat", wechat);
        // The form fields go out as given, in one map.
        post(DomainHelper.PLATFORM, "cs/csCreate", params, CommonResult.class,
                new EsdkHttp.Callback<CommonResult>() {
                    @Override
                    public void onSuccess(CommonResult result) {
                        // csCreateResult is called for every answer, whatever its code.
                        mView.csCreateResult(result);
                        // When the code is anything other than "1000", createFailed follows with
                        // the server's message, so the view sees both calls in that order.
                        if (!"1000".equals(result.getCode())) {
                            mView.createFailed(result.getMessage());
                        }
                    }

                    @Override
                    public void onFailed(String message) {
                        // A request that fails on the way is toasted and also reported through
                        // createFailed, so the view learns of a failure on both paths;
                        // csCreateResult is not called here.
                        mView.toast(message);
                        mView.createFailed(message);
                    }
                });
    }
}
