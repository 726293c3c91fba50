/*
 * Exception type for JSON encoding failures; wrapAndThrow always throws, prefixing the cause's
 * message with "Json encode failed:" and keeping the cause.
 */
package com.netease.loginapi.util.json;

public class JsonEncodeException extends JsonException
{
    public JsonEncodeException()
    {

    }

    public JsonEncodeException(String msg, Throwable throwable)
    {
        super(msg, throwable);
    }

    public static void wrapAndThrow(Exception e) throws JsonEncodeException
    {
        throw new JsonEncodeException("Json encode failed:" + e.getMessage(), e);
    }
}
