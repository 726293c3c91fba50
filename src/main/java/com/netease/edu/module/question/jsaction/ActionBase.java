/*
 * Base class for actions that JavaScript messages trigger. dispatch acts only when the message's
 * method equals getActionName. It parses message.data from JSON into the subclass's type argument
 * and passes the result to handle, which returns false unless a subclass overrides it.
 */
package com.netease.edu.module.question.jsaction;

import android.content.Context;

import com.netease.edu.jsbridge.JSMessage;
import com.netease.framework.model.LegalModelParser;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Description: Js触发的操作
 */
public abstract class ActionBase<T> {

    protected LegalModelParser parser = new LegalModelParser();

    abstract String getActionName();

    boolean handle(Context context, T object) {
        return false;
    }

    boolean dispatch(Context context, JSMessage message) {
        // A null message or a different method returns false and nothing is parsed.
        if (message != null && getActionName().equals(message.method)) {
            return handle(context, parseParams(message.data));
        }
        return false;
    }

    protected T parseParams(String params) {
        Type superType = this.getClass().getGenericSuperclass();
        // T is read from the direct generic superclass, so every action must extend
        // ActionBase<Concrete> directly. For a subclass of a subclass, or a raw extension, this
        // cast throws.
        Type actualType = ((ParameterizedType) superType).getActualTypeArguments()[0];

        return parser.fromJson(params, actualType);
    }
}
