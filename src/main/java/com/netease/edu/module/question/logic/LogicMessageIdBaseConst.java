package com.netease.edu.module.question.logic;

/**
 * Description: 消息id
 */
public class LogicMessageIdBaseConst {
}
