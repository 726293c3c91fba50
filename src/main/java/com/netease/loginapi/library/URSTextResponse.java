/*
 * Response that additionally keeps a plain text body, set through setText.
 */
package com.netease.loginapi.library;

/**
 * 仅仅返回text的返回结果对象
 *
 */
public class URSTextResponse extends URSBaseResponse {

    private String text;

    public void setText(String text) {
        this.text = text;
    }

}
