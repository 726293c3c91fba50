/*
 * start() points every host the app reaches at two local stub servers through system properties,
 * seeds the app's data folder and grants permissions before the lazily created application exists,
 * then opens the launcher activity. A loop then advances the main looper, opens each in-app
 * activity the shadow application reports as started, tears down finishing ones and stops once 50
 * consecutive steps pass with no new activity, finish or backend request, or after 1200 steps. The
 * stack field holds the controllers in opening order and top() reads its last entry. The landing
 * screen's texts, any showing dialog and toast, the backend requests and an optional picture are
 * then reported.
 */
package com.netease.edu.study.enterprise.start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.edu.study.enterprise.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Stream;

import stubserver.BackendServer;
import stubserver.SignInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app started as its users start it (README, "Start"): the backend and sign-in stand-ins answer from the data
 * folder -Dstart.data, the app is created, its launcher opened, and each activity the app starts is opened in
 * turn; then the screen it lands on is printed and, where Robolectric can draw, saved as a picture in -Dstart.out.
 */
@RunWith(AppStart.Runner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppStart {

    /** Robolectric's runner, drawing natively where Robolectric has its native library for this machine. */
    public static class Runner extends RobolectricTestRunner {
        static {
            // Runs when the runner class loads, before Robolectric reads its graphics mode.
            String os = System.getProperty("os.name").toLowerCase(Locale.ROOT);
            // Maps JVM architecture names to the folder names, e.g. "amd64" on Windows gives
            // "native/windows/x86_64/".
            String arch = System.getProperty("os.arch").replace("amd64", "x86_64").replace("arm64", "aarch64");
            String dir = "native/" + (os.startsWith("mac") ? "mac" : os.startsWith("win") ? "windows" : "linux") + "/" + arch + "/";
            // Only switches to NATIVE when the user set no mode and the native folder for this
            // machine is on the classpath.
            if (System.getProperty("robolectric.graphicsMode") == null && Runner.class.getClassLoader().getResource(dir) != null) {
                System.setProperty("robolectric.graphicsMode", "NATIVE");
            }
        }

        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }
    }

    /**
     * Activity controllers in opening order; the loop never removes the last remaining one, so
     * top() stays valid.
     */
    private final List<ActivityController<?>> stack = new ArrayList<ActivityController<?>>();

    @Test
    public void start() throws Exception {
        // Made absolute so both servers and the file checks in the request report resolve against
        // the same folder whatever the working directory.
        File data = new File(System.getProperty("start.data", "start/data")).getAbsoluteFile();
        File out = new File(System.getProperty("start.out", "target/start"));
        BackendServer backend = new BackendServer(data);
        backend.start();
        SignInServer signIn = new SignInServer(data);
        signIn.start();
        // With LazyApplication ON the app is only created at the getApplication call below, so
        // properties set before it are in place when the app reads them.
        System.setProperty("study.server", backend.getBaseUrl());
        System.setProperty("ursdk.host", signIn.getBaseUrl());
        // the other fixed hosts the app's jobs reach (README, "Settings for runs on this machine")
        for (String host : new String[] {"forum.uploadHost", "question.uploadHost", "quiz.uploadHost",
                "settings.feedbackHost", "enterprise.configHost", "enterprise.redirectHost"}) {
            System.setProperty(host, backend.getBaseUrl());
        }
        System.setProperty("neliveplayer.gslbUrl", backend.getBaseUrl() + "/gslb/getpullurl");
        System.setProperty("neliveplayer.uploadLogUrl", backend.getBaseUrl() + "/sdklog/uploadsdklog");
        System.out.println("Data folder: " + data + "\nBackend: " + backend.getBaseUrl() + ", sign-in: " + signIn.getBaseUrl());

        // the app's own files (data/app/: databases, shared_prefs...) are where it reads them before it is created
        Path appData = RuntimeEnvironment.getTempDirectory().createIfNotExists(R.class.getPackage().getName() + "-dataDir");
        // Does nothing when the data folder has no "app" subfolder.
        copyTree(new File(data, "app").toPath(), appData);
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(appData.toAbsolutePath().toString(), app.getApplicationInfo().dataDir);
        // the user allows what the app asks for
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA");
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));

        StringBuilder route = new StringBuilder(top().getClass().getSimpleName());
        int requests = 0;
        // Each step advances simulated time by 100 ms, so 50 quiet steps mean about 5 simulated
        // seconds with nothing new; 1200 steps cap the run.
        for (int step = 0, quiet = 0; step < 1200 && quiet < 50; step++) {
            // Real-time pause so work on other threads, such as calls to the stub servers, can
            // progress between looper turns.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Counted as quiet first; any change found below resets it to 0.
            quiet++;
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                ResolveInfo target = app.getPackageManager().resolveActivity(next, 0);
                // An intent that resolves to nothing or to another package is only printed; the
                // continue also skips this step's finishing and request checks.
                if (target == null || !app.getPackageName().equals(target.activityInfo.packageName)) {
                    System.out.println("The app asks the system to open " + next);
                    continue;
                }
                // Makes the intent explicit with the resolved class, which open needs to load the
                // activity class.
                open(next.setClassName(app, target.activityInfo.name));
                route.append(" -> ").append(top().getClass().getSimpleName());
                quiet = 0;
            }
            // Walks from the top down so removals do not shift entries not yet visited; the size
            // check keeps the bottom activity even when it finishes.
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().isFinishing() && stack.size() > 1) {
                    stack.remove(i).pause().stop().destroy();
                    quiet = 0;
                }
            }
            // A new backend request counts as activity, so a screen still loading data keeps the
            // loop running.
            if (backend.getRequests().size() != requests) {
                requests = backend.getRequests().size();
                quiet = 0;
            }
        }

        Activity screen = top();
        System.out.println("Route: " + route + "\nScreen: " + screen.getClass().getName());
        printTexts(screen.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog may return one already dismissed; only a showing dialog is reported and
        // drawn.
        if (dialog != null && !dialog.isShowing()) {
            dialog = null;
        }
        if (dialog != null) {
            System.out.println("Dialog:");
            printTexts(dialog.getWindow().getDecorView());
        }
        if (ShadowToast.shownToastCount() > 0) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
        System.out.println("Backend requests:");
        for (BackendServer.Recorded request : backend.getRequests()) {
            // A request counts as answered when the data folder holds "<path>.json" or "<path>",
            // e.g. /gslb/getpullurl with data/gslb/getpullurl.json.
            boolean answered = new File(data, request.path + ".json").isFile() || new File(data, request.path).isFile();
            System.out.println("  " + request.method + " " + request.path + (answered ? "" : "  (no answer in the data folder: 404)"));
        }
        savePicture(screen, dialog, out);
        backend.stop();
        signIn.stop();
    }

    private void open(Intent intent) throws ClassNotFoundException {
        // Requires an explicit component; asSubclass throws ClassCastException if the class is not
        // an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start and resume before it is pushed as the new
        // top.
        stack.add(Robolectric.buildActivity(type, intent).setup().visible());
    }

    private Activity top() {
        // Throws on an empty stack, so open must have run first.
        return stack.get(stack.size() - 1).get();
    }

    /**
     * Recursive depth-first walk that skips hidden subtrees and prints only TextViews, including
     * subclasses such as buttons, with some part on screen.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && view.getGlobalVisibleRect(new Rect())) {
            TextView textView = (TextView) view;
            String text = textView.getText().toString().trim();
            // An empty field shows its hint in parentheses, e.g. "(Password)".
            if (text.isEmpty() && textView.getHint() != null) {
                text = "(" + textView.getHint() + ")";
            }
            if (!text.isEmpty()) {
                System.out.println("  " + view.getClass().getSimpleName() + ": " + text.replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void savePicture(Activity screen, Dialog dialog, File out) throws Exception {
        // Without native graphics the views cannot be drawn to real pixels, so no picture is
        // written.
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) != GraphicsMode.Mode.NATIVE) {
            System.out.println("Picture: none (Robolectric has no native graphics for " + System.getProperty("os.name")
                    + " " + System.getProperty("os.arch") + ")");
            return;
        }
        View root = screen.getWindow().getDecorView();
        // Sized to the decor view, which has been laid out since open made the activity visible.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog != null) {
            View top = dialog.getWindow().getDecorView();
            // Black at alpha 0x99 (153 of 255, about 60%) dims the screen behind the dialog.
            canvas.drawColor(0x99000000);
            // Centres the dialog, e.g. a 900 px wide dialog on a 1080 px screen is shifted 90 px
            // right.
            canvas.translate((root.getWidth() - top.getWidth()) / 2f, (root.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        out.mkdirs();
        // Named after the activity, so a later run reaching the same screen overwrites the file.
        File file = new File(out, screen.getClass().getSimpleName() + ".png");
        try (OutputStream stream = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Picture: " + file.getPath());
    }

    private static void copyTree(Path from, Path to) throws Exception {
        // A missing source folder copies nothing rather than failing.
        if (!Files.isDirectory(from)) {
            return;
        }
        try (Stream<Path> paths = Files.walk(from)) {
            // The method reference turns the stream into an Iterable so checked IOExceptions from
            // createDirectories and copy can leave the loop; Files.walk yields each directory
            // before its contents, so parents exist before files land.
            for (Path path : (Iterable<Path>) paths::iterator) {
                // Resolving the relative path as a string, e.g. "shared_prefs/x.xml", lets the
                // source and target sit on different file systems.
                Path target = to.resolve(from.relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
