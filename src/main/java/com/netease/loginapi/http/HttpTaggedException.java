/*
 * A deprecated unchecked exception carrying a numeric code, a message and an optional tag.
 * toString prints these fields instead of Throwable's own message.
 */
package com.netease.loginapi.http;

@Deprecated
public class HttpTaggedException extends RuntimeException {

    private int code;
    private String message;
    private Object tag;

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        // For example, code 404, message "x" and tag "t" give "[404]:x Tag:t"; a null tag omits
        // the Tag part.
        String msg = "[" + getCode() + "]:" + message;

        if (tag != null) {
            msg += " Tag:" + tag;
        }

        return msg;
    }
}
