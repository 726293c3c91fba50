package com.netease.urs.android.http;

import com.netease.urs.android.http.entity.JsonEntity;
import com.netease.urs.android.http.entity.UrlEncodedFormEntity;
import com.netease.urs.android.http.message.BasicHttpHeader;
import com.netease.urs.android.http.message.BasicNameValuePair;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubserver.BackendServer;

import static org.junit.Assert.assertEquals;

public class HttpExecutorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        File answer = new File(tmp.getRoot(), "form.json");
        Files.write(answer.toPath(), "{\"result\":201}".getBytes("UTF-8"));
        server = new BackendServer(tmp.getRoot());
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void sendsFormAndJsonBodiesWithAllHeaders() throws Exception {
        HttpExecutor executor = new HttpExecutor(new HttpClient().addHeader("yd-version", "2.1.9")
                .setRequestSigner(new RequestSigner() {
                    @Override
                    public void sign(HttpRequest request) {
                        request.addHeader("sign", request.getUrl().getPath());
                    }
                }));
        List<Header> extra = Collections.<Header>singletonList(new BasicHttpHeader("LH", "1"));
        HttpPost post = new HttpPost(server.getBaseUrl() + "/form");
        post.setEntity(new UrlEncodedFormEntity(Arrays.<NameValuePair>asList(
                new BasicNameValuePair("a b", "张三&x=1"), new BasicNameValuePair("c", "+%")), "utf-8"));
        HttpResponse response = executor.withHeaders(extra).execute(post.toRawRequest());
        assertEquals(200, response.getStatusLine().getStatusCode());
        assertEquals("{\"result\":201}", response.getContentAsString("utf-8"));
        assertEquals("application/json; charset=utf-8", response.getFirstHeader("content-type").getValue());

        BackendServer.Recorded form = server.getRequests().get(0);
        assertEquals("{a b=张三&x=1, c=+%}", form.params.toString());
        assertEquals("application/x-www-form-urlencoded; charset=utf-8", form.headers.get("Content-Type"));
        assertEquals("2.1.9/1//form", form.headers.get("yd-version") + "/" + form.headers.get("LH") + "/" + form.headers.get("sign"));

        post = new HttpPost(server.getBaseUrl() + "/log");
        post.setEntity(new JsonEntity(new RtidGenerator() {
            @Override
            public String generateRtid() {
                return "{\"methodName\":\"记录\"}";
            }
        }));
        response = executor.execute(post);
        assertEquals(404, response.getStatusLine().getStatusCode());
        assertEquals("", response.getContentAsString("utf-8"));
        BackendServer.Recorded json = server.getRequests().get(1);
        assertEquals("{\"methodName\":\"记录\"}", json.body);
        assertEquals("application/json; charset=utf-8", json.headers.get("Content-Type"));
    }
}
