/*
 * Event object carrying an integer type code and an optional payload, which stays null with the
 * one-argument constructor.
 */
package com.netease.edu.module.question.module;

public class QuestionEvent {
    public static class EventType {
    }

    public int type;

    public Object data;

    public QuestionEvent(int type) {
        this.type = type;
    }

    public QuestionEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
