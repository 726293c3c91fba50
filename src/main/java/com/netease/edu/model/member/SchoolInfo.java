package com.netease.edu.model.member;

/**
 * 用户的学校信息，随账号额外信息保存
 */
public class SchoolInfo {
}
