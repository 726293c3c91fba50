package com.netease.edu.study.base;

import com.netease.edu.study.request.base.StudyBaseError;
import com.netease.edu.study.request.base.StudyRequestBase;

import java.util.List;

/**
 * 应用对请求错误的全局处理
 */
public interface IRequestErrorHandler {

    /**
     * 用全局对话框告知用户需要登录等错误，已处理时返回 true
     */
    boolean handleRequestError(StudyBaseError error);

    /**
     * 换新 needUpdateTokenList 中列出的 token 后重发 request
     */
    void refreshTokenAndRetry(List<String> needUpdateTokenList, StudyRequestBase request);

    /**
     * 自动重新登录后重发 request
     */
    void relogonAndRetry(StudyRequestBase request);
}
