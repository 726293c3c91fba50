package com.netease.edu.model.course;

/**
 * 开课标签，随开课信息保存，客户端不读取其内容
 */
public class TermLabelVoImpl {
}
