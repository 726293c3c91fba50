/*
 * Extends Answer with a list of attachments for subjective questions.
 */
package com.netease.edu.model.question.answer;

import java.util.List;

/**
 * 主观题作答，可带附件
 */
public interface SubjectAnswer extends Answer {

    List<Attachment> getAttachments();
}
