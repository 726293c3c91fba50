/*
 * Exercises the PDF lesson fragments under Robolectric, which replaces the platform PdfRenderer
 * and its Page with the two shadow classes declared here. A test PDF is plain text with one
 * "%page" line per page. ShadowPdfRenderer counts those lines as the page count. ShadowPage writes
 * the index of each page it renders into the static renderedPage, which the tests read to see what
 * the fragment drew. The three tests cover a file already on disk passed through key_file_path, a
 * file fetched from the backend by the download service, and the enroll panel staying hidden
 * across a rotation.
 */
package com.netease.edu.study.player.ui;

import android.app.Application;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.TextView;

import com.netease.edu.study.player.IPlayerModule;
import com.netease.edu.study.player.PlayerBackend;
import com.netease.edu.study.player.PlayerInstance;
import com.netease.edu.study.player.R;
import com.netease.edu.xdownload.XDownloadService;
import com.netease.framework.app.AppModuleProxy;
import com.netease.framework.app.TestApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class,
        shadows = {FragmentPdfBaseTest.ShadowPdfRenderer.class, FragmentPdfBaseTest.ShadowPage.class})
public class FragmentPdfBaseTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    // Static because Robolectric creates the shadow pages that write it, not the test instance. It
    // also keeps its value between tests, which is why the download test resets it to -1 before
    // waiting.
    private static int renderedPage = -1;
    // Counts calls to finishListener, so the test can check that the finish notice fires exactly
    // once.
    private int finishLearned;
    private final IPlayerModule.OnPdfFinishLearnedListener finishListener = new IPlayerModule.OnPdfFinishLearnedListener() {
        @Override
        public void onPdfFinishLearned() {
            finishLearned++;
        }
    };

    @Test
    public void downloadedPdfOpensAndTurnsToTheChosenPage() throws Exception {
        PlayerBackend backend = new PlayerBackend(tmp.getRoot());
        backend.write("term/getPdfResource/v1.json", "{\"code\":0,\"results\":{\"unitResourceVo\":{\"numOfPages\":3}}}");
        File pdf = tmp.newFile("lesson.pdf");
        // Three "%page" lines make the shadow renderer report three pages, matching numOfPages in
        // the canned response.
        Files.write(pdf.toPath(), "%page\n%page\n%page\n".getBytes("UTF-8"));
        Bundle bundle = PlayerFragmentHost.course(2, 3);
        bundle.putString("key_file_path", pdf.getPath());
        PlayerFragmentHost host = new PlayerFragmentHost();
        PlayerInstance.getInstance().addPdfFinishListener(finishListener);
        FragmentPdfBase fragment = (FragmentPdfBase) host.show(bundle);

        assertTrue(fragment instanceof FragmentPdfGeneral);
        // Page 0 is rendered on open, and the label below is one-based, so it reads "1 / 3".
        assertEquals(0, renderedPage);
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.player_loading_view).getVisibility());
        TextView pageNumber = (TextView) fragment.getView().findViewById(R.id.pdf_page_num);
        assertEquals("1 / 3", pageNumber.getText().toString());

        // 拖动进度条翻到最后一页，显示该页并通知宿主已学完
        fragment.controller.seekTo(2, 2);
        assertEquals(2, renderedPage);
        // Exactly one notice is expected, and it reaches this listener because it was added to
        // PlayerInstance before the fragment was shown.
        assertEquals(1, finishLearned);
        backend.server.stop();
    }

    @Test
    public void onlinePdfOpensOnceTheDownloadCompletes() throws Exception {
        PlayerBackend backend = new PlayerBackend(tmp.getRoot());
        backend.write("lesson.pdf", "%page\n%page\n");
        backend.write("term/getPdfResource/v1.json", "{\"code\":0,\"results\":{\"unitResourceVo\":{\"numOfPages\":2,"
                + "\"nosDownloadUrl\":\"" + backend.server.getBaseUrl() + "/lesson.pdf\"}}}");
        // The proxy gets the Robolectric application before the fragment is shown; the wait below
        // watches that same application for a started service.
        Application app = RuntimeEnvironment.getApplication();
        AppModuleProxy.getInstance().setContext(app);
        FragmentPdfBase fragment = (FragmentPdfBase) new PlayerFragmentHost().show(PlayerFragmentHost.course(2, 3));
        PlayerFragmentHost.runUntil(new PlayerBackend.Condition() {
            @Override
            public boolean holds() {
                // Robolectric records a started service without running it, so the test runs
                // XDownloadService itself below once the fragment has asked for it.
                return shadowOf(app).peekNextStartedService() != null;
            }
        });

        // the system runs the download service; its completion broadcast opens the document
        renderedPage = -1;
        Robolectric.buildService(XDownloadService.class).create().startCommand(0, 1);
        PlayerFragmentHost.runUntil(new PlayerBackend.Condition() {
            @Override
            public boolean holds() {
                return renderedPage == 0;
            }
        });
        assertEquals(0, renderedPage);
        // The served file has two "%page" lines, so the label reports two pages.
        assertEquals("1 / 2", ((TextView) fragment.getView().findViewById(R.id.pdf_page_num)).getText().toString());
        backend.server.stop();
    }

    @Test
    public void aJoinedLearnerIsNotAskedToJoinAfterTurningTheScreen() throws Exception {
        PlayerBackend backend = new PlayerBackend(tmp.getRoot());
        backend.write("term/getPdfResource/v1.json", "{\"code\":0,\"results\":{\"unitResourceVo\":{\"numOfPages\":1}}}");
        File pdf = tmp.newFile("lesson.pdf");
        Files.write(pdf.toPath(), "%page\n".getBytes("UTF-8"));
        Bundle bundle = PlayerFragmentHost.course(2, 3);
        bundle.putString("key_file_path", pdf.getPath());
        FragmentPdfBase fragment = (FragmentPdfBase) new PlayerFragmentHost().show(bundle);
        // The test expects this panel to be hidden for a learner who has already joined, both now
        // and after the orientation round trip.
        View joinPanel = fragment.getView().findViewById(R.id.pdf_player_enroll_pannel);
        assertEquals(View.GONE, joinPanel.getVisibility());

        // 横屏再转回竖屏
        Configuration configuration = new Configuration(fragment.getResources().getConfiguration());
        configuration.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Calls the fragment directly with the same Configuration object switched to landscape and
        // then back to portrait, instead of recreating the activity.
        fragment.onConfigurationChanged(configuration);
        configuration.orientation = Configuration.ORIENTATION_PORTRAIT;
        fragment.onConfigurationChanged(configuration);
        assertEquals(View.GONE, joinPanel.getVisibility());
        backend.server.stop();
    }

    /** Robolectric cannot run the platform's native PDF engine; this one counts "%page" lines. */
    @Implements(PdfRenderer.class)
    public static class ShadowPdfRenderer {
        /**
         * Robolectric injects the PdfRenderer being shadowed, and openPage passes it on to each
         * page constructor.
         */
        @RealObject
        private PdfRenderer real;
        /**
         * Sum of the "%page" lines read in the constructor. It stays 0 for a file that has none.
         */
        private int pageCount;

        @Implementation
        protected void __constructor__(ParcelFileDescriptor input) throws Exception {
            // Reads the descriptor as text lines to its end. Only lines equal to "%page" count, so
            // trailing spaces or other text on a line leave it uncounted.
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(input.getFileDescriptor())));
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                pageCount += line.equals("%page") ? 1 : 0;
            }
        }

        @Implementation
        protected int getPageCount() {
            return pageCount;
        }

        @Implementation
        protected PdfRenderer.Page openPage(int index) {
            // Calls the real Page constructor by reflection; Robolectric routes that to
            // ShadowPage.__constructor__, so each page remembers its index.
            return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                    ClassParameter.from(PdfRenderer.class, real), ClassParameter.from(int.class, index));
        }

        /**
         * Left empty so that closing the document never reaches native code.
         */
        @Implementation
        protected void close() {
        }
    }

    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {
        /**
         * Set by the constructor and copied into renderedPage when render is called.
         */
        private int index;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            this.index = index;
        }

        @Implementation
        protected int getWidth() {
            // A fixed 60 by 80 size, the same for every page, keeps any bitmap sized from the page
            // small.
            return 60;
        }

        @Implementation
        protected int getHeight() {
            return 80;
        }

        @Implementation
        protected void render(Bitmap bitmap, Rect clip, Matrix transform, int mode) {
            // Records which page was drawn and ignores the bitmap, clip, transform and mode.
            renderedPage = index;
        }

        @Implementation
        protected void close() {
        }
    }
}
