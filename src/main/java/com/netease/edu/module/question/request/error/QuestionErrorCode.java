package com.netease.edu.module.question.request.error;

/**
 * Description: 测试业务错误码
 *
 */
public class QuestionErrorCode {

}
