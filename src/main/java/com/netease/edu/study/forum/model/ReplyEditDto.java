package com.netease.edu.study.forum.model;

/**
 * 编辑评论dto
 */
public class ReplyEditDto {
}
