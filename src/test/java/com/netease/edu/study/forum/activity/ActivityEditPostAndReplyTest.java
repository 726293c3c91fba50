/*
 * Robolectric test for writing a new post with a photo. It serves a raw upload reply and an
 * addPost reply, then opens the editor with a launch bundle for page type 1, term 7 and board 11.
 * A small JPEG is written to the temporary folder and handed in as a picker result. After a title
 * and text are entered and send is pressed, the test waits for the first forum event. It then
 * checks the multipart upload, the post parameters that carry the uploaded URL and the event with
 * the new post id.
 */
package com.netease.edu.study.forum.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;

import com.netease.edu.study.forum.ForumEvent;
import com.netease.edu.study.forum.ForumInstance;
import com.netease.edu.study.forum.ForumTestEnv;
import com.netease.edu.study.forum.R;
import com.netease.framework.app.TestApplication;
import com.netease.framework.widget.RichEditor;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class ActivityEditPostAndReplyTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ForumTestEnv env;
    /**
     * Events received through onEvent while this test is registered on the forum bus.
     */
    private final List<ForumEvent> events = new ArrayList<ForumEvent>();

    @Before
    public void setUp() throws Exception {
        env = new ForumTestEnv(tmp.getRoot());
        ForumInstance.getInstance().getEventBus().register(this);
    }

    @After
    public void tearDown() {
        ForumInstance.getInstance().getEventBus().unregister(this);
        env.stop();
    }

    public void onEvent(ForumEvent event) {
        events.add(event);
    }

    @Test
    public void newPostWithAPhotoUploadsThePhotoThenSendsThePost() throws Exception {
        // Served raw because the upload reply is not in the code/results envelope that serve adds;
        // its ourl is the URL the post must embed.
        env.serveRaw("/api/photoUpload2.do", "{\"result\":{\"code\":999},\"ourl\":\"http://img.example/1.jpg\"}");
        env.serve("/forum/addPost/v1", "{\"postId\":555}");
        Bundle bundle = new Bundle();
        // Page type 1 with board 11 and term 7; board 11 is expected back as boardId in the post
        // request.
        bundle.putInt("key_page_type", 1);
        bundle.putLong("key_term_id", 7L);
        bundle.putLong("key_forum_id", 11L);
        bundle.putString("key_forum_name", "综合讨论区");
        final ActivityEditPostAndReply activity = Robolectric.buildActivity(ActivityEditPostAndReply.class,
                new Intent().putExtra("key_launch_bundle", bundle)).setup().get();

        File photo = tmp.newFile("photo.jpg");
        // A 40 by 30 bitmap saved as a JPEG at quality 90 gives a real image file for the upload.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(photo);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // Request code 2 with RESULT_OK and a file URI stands for an image chosen from the picker.
        activity.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ((EditText) activity.findViewById(R.id.edit_page_post_title_editor)).setText("第一次发帖");
        ((RichEditor) activity.findViewById(R.id.edit_page_content_editor)).append("看这张图");
        activity.findViewById(R.id.edit_page_send_btn).performClick();
        // The first event marks the end of the send, after both the upload and the post request.
        ForumTestEnv.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !events.isEmpty();
            }
        });

        BackendServer.Recorded upload = env.lastRequest("/api/photoUpload2.do");
        // The image goes up as a multipart form field named Filedata.
        assertTrue(upload.body.contains("name=\"Filedata\""));
        BackendServer.Recorded post = env.lastRequest("/forum/addPost/v1");
        assertEquals("第一次发帖", post.params.get("title"));
        assertEquals("11", post.params.get("boardId"));
        // The content is the failure message, so a mismatch prints what was sent.
        assertTrue(post.params.get("content"), post.params.get("content").contains("<img src='http://img.example/1.jpg' />"));
        assertTrue(post.params.get("content").contains("看这张图"));
        // The uploaded URL is also listed in the post's photo list, besides being in the content.
        assertTrue(post.params.get("photoUrlGidMobVoList").contains("http://img.example/1.jpg"));
        // Type 1 is the add-post event, carrying the id 555 from the addPost reply.
        assertEquals(1, events.get(0).type);
        assertEquals(555L, ((ForumEvent.ForumAddPostEventParams) events.get(0).data).postId);
    }
}
