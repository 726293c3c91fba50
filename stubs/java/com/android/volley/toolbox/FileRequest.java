/* Stand-in for the file-download request of the Volley fork the app was built with (not served on Maven):
 * only the members this app calls. */
package com.android.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Downloads url and writes the body to filePath; the listener gets the written file.
 */
public class FileRequest extends Request<File> {

    private final String filePath;
    private final Response.Listener<File> listener;

    public FileRequest(String url, String filePath, Response.Listener<File> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        this.filePath = filePath;
        this.listener = listener;
        setShouldCache(false);
    }

    @Override
    protected Response<File> parseNetworkResponse(NetworkResponse response) {
        File file = new File(filePath);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(response.data);
        } catch (IOException e) {
            return Response.error(new ParseError(e));
        }
        return Response.success(file, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(File response) {
        listener.onResponse(response);
    }
}
