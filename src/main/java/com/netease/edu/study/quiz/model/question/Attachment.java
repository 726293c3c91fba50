package com.netease.edu.study.quiz.model.question;

/**
 * 附件接口
 */

public interface Attachment {

}
