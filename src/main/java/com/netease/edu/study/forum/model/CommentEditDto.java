package com.netease.edu.study.forum.model;

/**
 * 回复的回复提交信息VO
 *
 */
public class CommentEditDto {
}
