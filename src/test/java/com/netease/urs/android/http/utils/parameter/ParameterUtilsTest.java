package com.netease.urs.android.http.utils.parameter;

import com.google.gson.Gson;
import com.netease.urs.android.http.NameValuePair;
import com.netease.urs.android.http.message.BasicNameValuePair;
import com.netease.urs.android.http.utils.parameter.annotation.IgnoreParam;
import com.netease.urs.android.http.utils.parameter.annotation.ParamKey;
import com.netease.urs.android.http.utils.parameter.annotation.SerializedParam;
import com.netease.urs.android.http.utils.parameter.library.JsonConverter;
import com.netease.urs.android.http.utils.parameter.library.Parameterizable;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

public class ParameterUtilsTest {

    static class Base implements Parameterizable, FieldEncryptor, PairsFilter {
        @SerializedParam(name = "params")
        Map<String, Object> map = Collections.<String, Object>singletonMap("k", 1);
        @IgnoreParam
        String rtid = "r";
        transient String key = "k";
        String empty;

        @Override
        public String encryptField(Field field, String path, Object value) {
            return "secret".equals(path) ? "enc(" + value + ")" : null;
        }

        @Override
        public List<NameValuePair> filterPairs(List<NameValuePair> pairs) {
            pairs.add(new BasicNameValuePair("added", "1"));
            return pairs;
        }
    }

    static class Login extends Base {
        @ParamKey("user")
        String username;
        String secret = "pw";
        int count = 3;

        @Override
        public void prepare() {
            username = "张三";
        }
    }

    @Test
    public void collectsFieldsByTheirAnnotationsAndWrapsFailures() {
        ParameterUtils.setJsonConverter(new JsonConverter() {
            @Override
            public String toJson(Object obj) {
                return new Gson().toJson(obj);
            }
        });
        assertEquals("[params={\"k\":1}, user=张三, secret=enc(pw), count=3, added=1]",
                ParameterUtils.toParameters(new Login()).toString());

        final IllegalStateException cause = new IllegalStateException();
        try {
            ParameterUtils.toParameters(new Login() {
                @Override
                public void prepare() {
                    throw cause;
                }
            });
            fail();
        } catch (ParameterException e) {
            assertSame(cause, e.getCause());
        }
    }
}
