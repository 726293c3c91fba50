/*
 * Uploads an avatar image as a multipart/form-data body and maps the JSON reply to a
 * MemberUploadUserHeadImageResult. The constructor builds the whole body once. getBody returns it,
 * getHeaders sizes Content-Length from it, and getBodyContentType names the same boundary.
 * getUrlParams adds fixed query values, and parseNetworkResponse decides success from the reply's
 * result code.
 */
package com.netease.edu.settings.request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.netease.edu.settings.request.result.MemberUploadUserHeadImageResult;
import com.netease.edu.study.model.base.BaseResponseData;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;
import com.netease.framework.log.NTLog;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 上传用户头像
 *
 *
 */
public class MemberUploadUserHeadImageRequest extends StudyRequestBase<MemberUploadUserHeadImageResult> {
	private byte[] imageData;
	/**
	 * Stays null when imageData is null or building fails, and getHeaders then reports
	 * Content-Length 0.
	 */
	private byte[] multipartBody;
	
	public MemberUploadUserHeadImageRequest(Response.Listener<MemberUploadUserHeadImageResult> listener, StudyErrorListener errorListener, byte[] imageData)
    {
        super("", listener, errorListener);
        this.imageData = imageData;
        
        // 下面几行用来构造multipart类型的请求内容
        try
        {
            if(imageData != null)
            {
                // 为包含在multipart里的头像文件封装头Header
                StringBuilder marker = new StringBuilder();
                marker.append("--").append("----WebKitFormBoundaryquSuNz4VJqoAphUB\r\n");
                marker.append("Content-Disposition: form-data; name=\"Filedata\"; filename=\"").append("image.jpg\"\r\n");
                marker.append("Content-Type: ").append("image/jpeg\r\n\r\n");
                
                // The part header holds the opening delimiter, a Content-Disposition naming field
                // Filedata and file image.jpg, the image/jpeg type, and the blank line that ends
                // the headers.
                byte[] head = marker.toString().getBytes("UTF-8");
                // 头像文件内容之后的分隔
                String tailer = "\r\n--" + "----WebKitFormBoundaryquSuNz4VJqoAphUB--\r\n";
                // The leading CRLF belongs to the closing delimiter, not to the image data. For a
                // 1000-byte image the array is head.length + 1000 + tail.length long, with the
                // image starting at offset head.length.
                byte[] tail = tailer.getBytes("UTF-8");
                // 合并
                multipartBody = new byte[head.length + this.imageData.length + tail.length];
                // 复制头
                System.arraycopy(head, 0, multipartBody, 0, head.length);
                // 复制图片数据
                System.arraycopy(this.imageData, 0, multipartBody, head.length, this.imageData.length);
                // 复制尾部分隔符
                System.arraycopy(tail, 0, multipartBody, head.length + this.imageData.length, tail.length);
            }
        }catch(Exception e){
            // Failures are only logged, not thrown, so the caller still gets a request object.
            if(e != null){
                NTLog.error("MemberUploadUserHeadImageRequest", e.getMessage());
            }
        }
    }
	
	@Override
    public Map<String, String> getHeaders() throws AuthFailureError
    {
	    Map<String, String> headers = super.getHeaders();
	    // Must equal the length of the array getBody returns.
	    headers.put("Content-Length", String.format("%d", multipartBody == null ? 0 : multipartBody.length));
	    return headers;
    }
	
	@Override
	public Map<String, String> getParams() throws AuthFailureError {
		// No form fields are supplied; the body comes only from getBody.
		return null;
	}
	
	@Override
    public byte[] getBody() throws AuthFailureError
    {
        return multipartBody;
    }
	
	@Override
    public String getBodyContentType()
    {
        // The boundary omits the leading -- that each delimiter in the body adds, as multipart
        // framing requires. Changing it means changing the body strings too.
        return "multipart/form-data; boundary=----WebKitFormBoundaryquSuNz4VJqoAphUB";
    }

	@Override
	protected Map<String, String> getRequestParams() {
		return null;
	}
	
	@Override
    protected Map<String, String> getUrlParams()
    {
	    Map<String, String> params = new HashMap<String, String>();
        params.put("sitefrom", "study");
        params.put("responsetype", "json");
        params.put("userdefinesize", "155x102x0x100;310x205x0x100;620x410x0x100");

        return params;
    }
	
	@Override
    protected Response<BaseResponseData> parseNetworkResponse(NetworkResponse response)
    {
	    String body;
        try
        {
            // Uses the charset named in the response headers, and falls back to the platform
            // default if that charset is unsupported.
            body = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        }
        catch (UnsupportedEncodingException e)
        {
            body = new String(response.data);
        }

        BaseResponseData baseResponseData = new BaseResponseData();
        MemberUploadUserHeadImageResult result = jsonParser.fromJson(body, MemberUploadUserHeadImageResult.class);
        if (result != null)
        {
            baseResponseData.data = result;
            baseResponseData.setCode(0);
            baseResponseData.setSquence(getSequence());
            baseResponseData.setUrl(url);
            int resultCode = result.getResultcode();

            // Only resultcode 999 counts as success and is delivered with cache headers parsed
            // from the response. Any other code, e.g. 500, becomes a VolleyError reading
            // "resultcode = 500".
            if (resultCode == 999)
            {
                return Response.success(baseResponseData, HttpHeaderParser.parseCacheHeaders(response));
            }
            else
            {
                return Response.error(new VolleyError("resultcode = "+result.getResultcode()));
            }
        }
        return Response.error(new VolleyError("data is null"));
    }
}
