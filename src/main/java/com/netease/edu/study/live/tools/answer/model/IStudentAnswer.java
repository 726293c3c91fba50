package com.netease.edu.study.live.tools.answer.model;

/**
 * 学生对一道题的作答（提交的答案与批改结果）
 */
public interface IStudentAnswer {
}
