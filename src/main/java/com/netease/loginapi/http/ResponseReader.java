package com.netease.loginapi.http;

import com.netease.loginapi.expose.URSException;
import com.netease.urs.android.http.HttpResponse;

/**
 * 返回值的读取<br/>
 */
public interface ResponseReader {

    /**
     * 读取返回值<br/>
     * 异常应直接抛出URSException<br/>
     *
     * @param builder  Builder
     * @param response HttpResponse
     * @return 读取到的返回值
     * @throws URSException
     */
    public Object readResponse(URSHttp.HttpCommsBuilder<?, ?> builder, HttpResponse response) throws URSException;
}
