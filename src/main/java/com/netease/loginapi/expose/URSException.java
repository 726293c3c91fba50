/*
 * Unchecked SDK exception carrying a category, an error code, optional HTTP headers, a caller tag
 * and free data. Factories fix the category to 0x20000000, 0x40000000 or 0x60000000, and wrap()
 * maps any Throwable onto a category and code by its type. Headers live in a per-instance
 * HeaderGroup that the HttpMessage methods delegate to. toString and the message getters render
 * the code spec and never yield a null message.
 */
package com.netease.loginapi.expose;

import com.netease.loginapi.library.exception.LoginException;
import com.netease.loginapi.library.exception.WrappedException;
import com.netease.loginapi.util.json.JsonException;
import com.netease.urs.android.http.Header;
import com.netease.urs.android.http.HttpMessage;
import com.netease.urs.android.http.HttpSdkException;
import com.netease.urs.android.http.InvalidUrlException;
import com.netease.urs.android.http.message.BasicHttpHeader;
import com.netease.urs.android.http.message.HeaderGroup;
import com.netease.urs.android.http.utils.parameter.ParameterException;

import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLProtocolException;

/**
 * SDK内部统一异常
 * 分类：0x20000000 RUNTIME_EXCEPTION，0x40000000 IO_EXCEPTION，0x60000000 BUSINESS_EXCEPTION
 */
public class URSException extends RuntimeException implements HttpMessage  {

    public static class URSCodeSpec {}

    public URSException(int category, int errorCode, String message) {
        super(message);
        this.category = category;
        this.errorCode = errorCode;
    }

    /**
     * The message comes from the cause: Throwable(Throwable) uses cause.toString(), or null when
     * the cause is null, which getMessage shows as "".
     */
    public URSException(int category, int errorCode, Throwable e) {
        super(e);
        this.category = category;
        this.errorCode = errorCode;
    }

    @Override
    public List<Header> getHeaders(String name) {
        return headers.getHeaders(name);
    }

    @Override
    public void addHeader(String name, String value) {
        headers.addHeader(new BasicHttpHeader(name, value));
    }

    @Override
    public List<Header> getAllHeaders() {
        return headers.getAllHeaders();
    }

    /**
     * Returns this so a tag can be set inline, e.g. throw ioException(1001, msg).withTag(tag).
     */
    public URSException withTag(Object tag) {
        this.tag = tag;
        return this;
    }

    /**
     * Appends to this exception's group; the parameter shadows the field, hence this.headers.
     */
    public void addHeaders(List<Header> headers) {
        this.headers.addHeaders(headers);
    }

    @Override
    public Header getFirstHeader(String name) {
        return headers.getFirstHeader(name);
    }

    public static URSException runtimeException(int errorCode, String message) {
        return new URSException(0x20000000, errorCode, message);
    }

    public static URSException ioException(int errorCode, String message) {
        return new URSException(0x40000000, errorCode, message);
    }

    public static URSException businessException(int errorCode, String message) {
        return new URSException(0x60000000, errorCode, message);
    }
    
    /**
     * Same category as businessException, with the given headers added to the group after
     * construction.
     */
    public static URSException businessExceptionWithHeaders(int errorCode, String message, List<Header> headers) {
        URSException e = new URSException(0x60000000, errorCode, message);
        e.addHeaders(headers);
        return e;
    }


    /**
     * 处理URS JAR形式网络请求的异常code
     */
    public static URSException wrap(Throwable ex) {
        Throwable t = ex;
        // Peels off one level: a ParameterException with a cause is classified, and later wrapped,
        // by that cause; without one it stays itself.
        if (t instanceof ParameterException) {
            //优先拦截http子类jar包的异常
            t = (t.getCause() != null) ? t.getCause() : t;
        }

        int category;
        int errorCode;

        // Tests run top to bottom and the first match wins, so subclass checks sit inside their
        // parent's branch, e.g. ConnectException yields 0x20000000/2004 while another
        // SocketException yields 2005.
        if (t instanceof MalformedURLException || t instanceof InvalidUrlException) {
            category = 0x40000000;
            errorCode = 1001;
        } else if (t instanceof UnsupportedEncodingException) {
            category = 0x40000000;
            errorCode = 1002;
        } else if (t instanceof SocketException) {
            category = 0x20000000;
            if (t instanceof ConnectException) {
                errorCode = 2004;
            } else {
                errorCode = 2005;
            }
        } else if (t instanceof SocketTimeoutException) {
            // SocketTimeoutException is not a SocketException, so it gets its own branch.
            category = 0x20000000;
            errorCode = 2003;
        } else if (t instanceof JsonException) {
            category = 0x40000000;
            errorCode = 1004;
        } else if (t instanceof HttpSdkException) {
            //http sdk的异常
            category = 0x20000000;
            errorCode = 2010;
        } else if (t instanceof SSLException) {
            category = 0x20000000;

            // SSLProtocolException, SSLHandshakeException and SSLPeerUnverifiedException get 2012
            // to 2014; any other SSLException gets 2011.
            if (t instanceof SSLProtocolException) {
                errorCode = 2012;
            } else if (t instanceof SSLHandshakeException) {
                errorCode = 2013;
            } else if (t instanceof SSLPeerUnverifiedException) {
                errorCode = 2014;
            } else {
                errorCode = 2011;
            }
        } else if (t instanceof LoginException){
            category = 0x40000000;
            errorCode = 1006;
        } else if (t instanceof WrappedException) {
            category = 0x40000000;
            errorCode = 1007;
        } else if (t instanceof URSException){
            // An existing URSException is returned as is, keeping its category, code, headers and
            // tag.
            return (URSException) t;
        }
        else {
            // UnknownHostException is not a SocketException, so it lands here with 2006;
            // everything else, null included, gets 0x20000000/-1.
            if (t instanceof UnknownHostException) {
                // 网络基础链接问题处理
                category = 0x20000000;
                errorCode = 2006;
            } else {
                category = 0x20000000;
                errorCode = -1;
            }
        }

        // The classified throwable, possibly the unwrapped cause, becomes the cause.
        return new URSException(category, errorCode, t);
    }

    /**
     * E.g. codeSpecText(0x40000000, 1001) gives "CodeSpec: IO_EXCEPTION 1001"; an unrecognized
     * category leaves the name empty.
     */
    public static String codeSpecText(int category, int errorCode) {
        StringBuilder sb = new StringBuilder();
        sb.append("CodeSpec: ");
        sb.append(categoryName(category)).append(" ");
        sb.append(errorCode);
        return sb.toString();
    }

    public static String categoryName(int category) {
        String categoryDesc = "";
        if (category == 0x20000000) {
            categoryDesc = "RUNTIME_EXCEPTION";
        } else if (category == 0x40000000) {
            categoryDesc = "IO_EXCEPTION";
        } else if (category == 0x60000000) {
            categoryDesc = "BUSINESS_EXCEPTION";
        }

        return categoryDesc;
    }

    public static void rethrow(Throwable ex) throws URSException {
        // Always throws, so it never returns normally.
        throw wrap(ex);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    @Override
    public String getMessage() {
        // Null messages become "", so toString never prints "null" for the message.
        return super.getMessage() == null ? "" : super.getMessage();
    }

    @Override
    public String getLocalizedMessage() {
        return super.getLocalizedMessage() == null ? "" : super.getLocalizedMessage();
    }

    public int getCategory() {
        return category;
    }

    @Override
    public String toString() {
        // E.g. "[CodeSpec: RUNTIME_EXCEPTION 2004]java.net.ConnectException: ..." followed by "
        // Tag:" and the tag when one is set.
        StringBuilder sb = new StringBuilder();
        sb.append("[").append(codeSpecText(getCategory(), getErrorCode())).append("]");
        sb.append(getMessage());
        if (tag != null) {
            sb.append( " Tag:" + tag);
        }
        return sb.toString();
    }

    private int category;
    private int errorCode;
    private Object data;
    /**
     * One group per instance, created up front so header calls never see null.
     */
    private HeaderGroup headers = new HeaderGroup();
    // 业务方实际tag
    private Object tag;
}
