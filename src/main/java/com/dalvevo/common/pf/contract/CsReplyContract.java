/*
 * Declares the view callbacks CsReplyPresenter uses; detail and reply results come with the
 * question they belong to, and isOld tells an old list from a new one.
 */
package com.dalvevo.common.pf.contract;

import com.dalvevo.common.base.BaseView;
import com.dalvevo.common.pf.bean.CommonResult;
import com.dalvevo.common.pf.bean.QuestionDetail;
import com.dalvevo.common.pf.bean.QuestionList;

public interface CsReplyContract {
    interface View extends BaseView {
        void setQuestionList(QuestionList question, boolean isOld);

        void setQuestionDetail(QuestionList.ResultBean question, QuestionDetail detail);

        void setReplyCreateResult(QuestionList.ResultBean question, CommonResult result);
    }
}
