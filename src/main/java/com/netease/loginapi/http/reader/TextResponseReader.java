/*
 * Parses a line-based text response into a URSTextResponse subtype, or returns the text unchanged
 * when String is requested. Blank lines are dropped and the leading all-digit lines are joined
 * into the result code. The next line becomes the body text and the last line becomes the message.
 * The built response needs a code among the builder's accepted codes before validate() runs, and
 * exceptions from the try go through URSException.rethrow.
 */
package com.netease.loginapi.http.reader;

import android.text.TextUtils;

import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.http.ResponseReader;
import com.netease.loginapi.http.URSHttp;
import com.netease.loginapi.library.URSTextResponse;
import com.netease.loginapi.util.Commons;
import com.netease.urs.android.http.HttpResponse;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class TextResponseReader implements ResponseReader {

    @Override
    public Object readResponse(URSHttp.HttpCommsBuilder<?, ?> commsBuilder, HttpResponse response) throws URSException {
        if (commsBuilder == null)
            throw URSException.runtimeException(-1, "用于解析的Comms Reader为空");
        Object res = null;
        try {
            // 读取响应文本
            String respCon = response.getContentAsString("utf-8");
            res = respCon;
            // A null or empty body is rejected with 1022 before any parsing.
            if (TextUtils.isEmpty(respCon))
                throw URSException.ioException(1022, selfClass + "The response is empty");

            // With no result class set, readAs is called with URSTextResponse before the class is
            // read again below.
            if (commsBuilder.getResultClass() == null) {
                commsBuilder.readAs(URSTextResponse.class);
            }

            if (String.class.isAssignableFrom(commsBuilder.getResultClass())) {
                return respCon;
            }

            String[] resps = respCon.split("\n");
            resps = trimNonBlank(resps);
            if (resps.length == 0)
                throw URSException.ioException(1023, "文本响应信息错误[ " + respCon + " ]");
            // 获取错误代码
            int[] codeDigit = null;
            try {
                codeDigit = parseCodeDigits(resps);
            } catch (NumberFormatException e) {
                throw URSException.ioException(1023, "无法从文本响应信息中解析code[ " + respCon + " ]");
            }
            int index = codeDigit[0];
            int code = codeDigit[1];
            // 解析错误文本
            String bodyText = null;
            String msgText = null;
            // Example: lines "2","01","ok","done" give code 201 and index 2, so the body is "ok"
            // and the message is "done". With only "200","ok" the message stays null. When more
            // than two lines follow the code, only the first and the last of them are used.
            if (resps.length > index) {
                bodyText = resps[index];
                if (resps.length > ++index) {
                    msgText = resps[resps.length - 1];
                }
            }

            if (!URSTextResponse.class.isAssignableFrom(commsBuilder.getResultClass())) {
                throw URSException.runtimeException(-1, selfClass + ":不支持的构造类型" + commsBuilder.getResultClass().getCanonicalName());
            }
            URSTextResponse textResponse = null;
            try {
                // newInstance needs an accessible no-argument constructor, and any failure here
                // becomes runtime error -1.
                textResponse = (URSTextResponse) commsBuilder.getResultClass().newInstance();
                res = textResponse;
                textResponse.setResultCode(code);
                textResponse.setMessage(msgText);
                textResponse.setText(bodyText);
            } catch (Exception e) {
                throw URSException.runtimeException(-1, selfClass + ":无法构造" + commsBuilder.getResultClass().getCanonicalName());
            }
            if (res == null)
                return null;

            // 判断业务状态
            if (!Commons.containsInt(textResponse.getResultCode(), commsBuilder.getAcceptedCodes())) {
                // The business exception carries the body text, or the message when the body is
                // empty.
                throw URSException.businessExceptionWithHeaders(code, TextUtils.isEmpty(bodyText) ? msgText : bodyText, response.getAllHeaders());
            }
            // 通过校验器进行JSON报文验证
            textResponse.validate();

        } catch (Exception ex) {
            URSException.rethrow(ex);
            res = null;
        }
        return res;
    }

    /**
     * Returns the lines whose trimmed text is non-empty, kept in their untrimmed form. The input
     * array itself comes back when nothing was removed, and null becomes an empty array.
     */
    private String[] trimNonBlank(String[] input) {
        if (input == null)
            input = new String[0];
        else {
            ArrayList<String> res = new ArrayList<String>(input.length);
            for (String in : input) {
                if (in.trim().length() != 0)
                    res.add(in);
            }
            if (res.size() != input.length)
                input = res.toArray(new String[res.size()]);
        }
        return input;
    }

    /**
     * Concatenates the trimmed leading lines made only of digits and returns {number of those
     * lines, their joined value}. If the first line is not all digits, the joined string is empty
     * and Integer.valueOf throws NumberFormatException, as it also does when the joined digits
     * exceed int range.
     */
    private int[] parseCodeDigits(String[] input) throws NumberFormatException {
        StringBuilder builder = new StringBuilder();
        Pattern pattern = Pattern.compile("\\d+");
        int index = 0;
        String digit;
        for (String item : input) {
            digit = item.trim();
            if (!pattern.matcher(digit).matches())
                break;
            builder.append(digit);
            index++;
        }
        return new int[]{index, Integer.valueOf(builder.toString())};
    }

    private static final Class selfClass = TextResponseReader.class;

}
