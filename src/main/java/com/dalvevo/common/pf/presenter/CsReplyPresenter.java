/*
 * Drives the player's side of customer-service questions: pages of new or old questions, one
 * question's replies, adding a reply and scoring one. Each call posts a string map with the
 * player's token to a cs/ path on the platform, and answers go to the CsReplyContract view. Every
 * request that fails on the way ends in a toast only, with no view callback. Detail and reply
 * answers are passed back with the QuestionList.ResultBean they were asked for, so the view can
 * match a late answer to its question.
 */
package com.dalvevo.common.pf.presenter;

import com.dalvevo.common.base.BasePresenter;
import com.dalvevo.common.http.EsdkHttp;
import com.dalvevo.common.manage.DomainHelper;
import com.dalvevo.common.pf.bean.CommonResult;
import com.dalvevo.common.pf.bean.QuestionDetail;
import com.dalvevo.common.pf.bean.QuestionList;
import com.dalvevo.common.pf.contract.CsReplyContract;

import java.util.HashMap;
import java.util.Map;

public class CsReplyPresenter extends BasePresenter<CsReplyContract.View> {

    /**
     * @param type "0" for the new (answered, open) questions, "1" for the old ones
     */
    public void getNewOldQuestionList(String page, final String type, String token) {
        // page is sent as given, so the view keeps track of which page to ask for next.
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("type", type);
        params.put("token", token);
        post(DomainHelper.PLATFORM, "cs/getNewOldQuestionList", params, QuestionList.class,
                new EsdkHttp.Callback<QuestionList>() {
                    @Override
                    public void onSuccess(QuestionList result) {
                        // isOld is true only for exactly "1"; any other type, "0" or null
                        // included, is reported as the new list.
                        mView.setQuestionList(result, "1".equals(type));
                    }

                    @Override
                    public void onFailed(String message) {
                        mView.toast(message);
                    }
                });
    }

    /**
     * question is final so the callback can hand the answer back together with the question it was
     * asked for, even if the view has moved on since.
     */
    public void getDetailById(final QuestionList.ResultBean question, String token) {
        Map<String, String> params = new HashMap<>();
        // question must not be null, since its id is read before anything is sent.
        params.put("id", question.getId());
        params.put("token", token);
        post(DomainHelper.PLATFORM, "cs/getDetailById", params, QuestionDetail.class,
                new EsdkHttp.Callback<QuestionDetail>() {
                    @Override
                    public void onSuccess(QuestionDetail result) {
                        mView.setQuestionDetail(question, result);
                    }

                    @Override
                    public void onFailed(String message) {
                        mView.toast(message);
                    }
                });
    }

    /**
     * Like getDetailById, the question is kept so the reply result comes back paired with it.
     */
    public void csReplyCreate(final QuestionList.ResultBean question, String content, String token, String imgUrl) {
        Map<String, String> params = new HashMap<>();
        params.put("id", question.getId());
        params.put("content", content);
        params.put("token", token);
        params.put("imgUrl", imgUrl);
        post(DomainHelper.PLATFORM, "cs/csReplyCreate", params, CommonResult.class,
                new EsdkHttp.Callback<CommonResult>() {
                    @Override
                    public void onSuccess(CommonResult result) {
                        // The view gets the result whatever its code and decides from it whether
                        // the reply was taken.
                        mView.setReplyCreateResult(question, result);
                    }

                    @Override
                    public void onFailed(String message) {
                        mView.toast(message);
                    }
                });
    }

    /**
     * The question is used only for its id here, so it need not be final.
     */
    public void csReplyScore(QuestionList.ResultBean question, String replyId, String score, String token) {
        Map<String, String> params = new HashMap<>();
        params.put("id", question.getId());
        params.put("replyId", replyId);
        params.put("score", score);
        params.put("token", token);
        post(DomainHelper.PLATFORM, "cs/csReplyScore", params, CommonResult.class,
                new EsdkHttp.Callback<CommonResult>() {
                    @Override
                    public void onSuccess(CommonResult result) {
                        // The server's message is shown whatever the code, so success and refusal
                        // look alike to the view, which gets no other call.
                        mView.toast(result.getMessage());
                    }

                    @Override
                    public void onFailed(String message) {
                        mView.toast(message);
                    }
                });
    }
}
