/*
 * Exception type for JSON parsing failures; wrapAndThrow always throws, reusing the cause's
 * message unchanged and keeping the cause as the chained exception.
 */
package com.netease.loginapi.util.json;

public class JsonParseException extends JsonException
{
    public JsonParseException()
    {
    }

    public JsonParseException(String msg) {
        super(msg);
    }

    public JsonParseException(String msg, Throwable throwable) {
        super(msg, throwable);
    }

    public static void wrapAndThrow(Exception throwable) throws JsonParseException {
        throw new JsonParseException(throwable.getMessage(), throwable);
    }

}
