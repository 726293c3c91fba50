/*
 * Event object with an int type and untyped data. BackEndRequestError is an immutable pair of
 * error code and message carried as data.
 */
package com.netease.framework.common;

/**
 * 经 EventBus 全局广播的事件：type 为事件类型，data 为附带数据
 */
public class GlobalEvent {

    public int type;
    /**
     * Stays null unless assigned after construction; receivers cast it according to type.
     */
    public Object data;

    public GlobalEvent(int type) {
        this.type = type;
    }

    /**
     * 事件 61441（后台请求错误）附带的数据
     */
    public static class BackEndRequestError {

        private int errorCode;
        private String errorMessage;

        public BackEndRequestError(int errorCode, String errorMessage) {
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public String getErrorMessage() {
            return errorMessage;
        }
    }
}
