/*
 * Robolectric tests for the image gallery activity. Each test builds launch extras with the url
 * list under "key_url_list" and, optionally, the start url under "key_url_start", then starts
 * ActivityGallery. It checks the ViewPager's current page, the "n/total" indicator text, and the
 * ImageView inside the page fragment whose "image_url" argument matches. Images come from
 * in-memory PNGs registered on the shadow content resolver and load asynchronously, so the first
 * test polls the main looper. The other tests call a page fragment's load callbacks directly, to
 * check delivery while the activity is paused and after the page has been removed.
 */
package com.netease.framework.ui.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.edu.framework.R;
import com.netease.framework.app.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = ActivityGalleryTest.App.class)
public class ActivityGalleryTest {

    public static class App extends BaseApplication {
        @Override
        public void openHomePage(Context context) {
        }
    }

    @Test
    public void opensAtStartUrlAndPagesThroughTheImages() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<String> urls = new ArrayList<String>();
        for (int i = 0; i < 3; i++) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // Each PNG is 20+i by 10 pixels, so every test image is wider than it is tall; for
            // example, i=1 gives 21x10.
            ImageIO.write(new BufferedImage(20 + i, 10, BufferedImage.TYPE_INT_RGB), "png", png);
            Uri uri = Uri.parse("content://com.netease.edu.test/image" + i + ".png");
            // Serves the PNG bytes under a content uri, so the gallery reads them through the
            // content resolver rather than from the network.
            shadowOf(context.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
            urls.add(uri.toString());
        }
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("key_url_list", urls);
        // The start url is the second entry, so the gallery is expected to open at index 1 and
        // show "2/3".
        bundle.putString("key_url_start", urls.get(1));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // start() is called from a plain caller activity, and the intent it fires is captured
        // rather than launched. That intent then builds the gallery, so these assertions cover the
        // extras that start() puts on it.
        ActivityGallery.start(caller, bundle);
        Intent intent = shadowOf(caller).getNextStartedActivity();

        ActivityGallery activity = Robolectric.buildActivity(ActivityGallery.class, intent).setup().get();
        TextView indicator = (TextView) activity.findViewById(R.id.indicator);
        ViewPager viewPager = (ViewPager) activity.findViewById(R.id.viewer);
        assertEquals(1, viewPager.getCurrentItem());
        assertEquals("2/3", indicator.getText().toString());
        ImageView image = pageImage(activity, urls.get(1));
        // Polls up to 250 times, sleeping 20 ms each time (about 5 s), and idles the main looper
        // so the asynchronous decode can post its result. It stops as soon as a BitmapDrawable is
        // set; on timeout the cast below throws.
        for (int i = 0; i < 250 && !(image.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the wide test image, not the square error image
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertTrue(shown.getWidth() > shown.getHeight());

        // The indicator follows the selected page, so after idling it reads "3/3" and the page for
        // the third url exists.
        viewPager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3/3", indicator.getText().toString());
        // pageImage returns null when no fragment carries that url, so non-null means the third
        // url's fragment was created and its view inflated.
        assertTrue(pageImage(activity, urls.get(2)) != null);
    }

    @Test
    public void startUrlMissingFromTheListOpensAtTheFirstImage() {
        ArrayList<String> urls = new ArrayList<String>();
        urls.add("content://com.netease.edu.test/a.png");
        urls.add("content://com.netease.edu.test/b.png");
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("key_url_list", urls);
        // c.png is not in the list, so the start index falls back to 0 and the indicator reads
        // "1/2".
        bundle.putString("key_url_start", "content://com.netease.edu.test/c.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityGallery.class).putExtras(bundle);

        ActivityGallery activity = Robolectric.buildActivity(ActivityGallery.class, intent).setup().get();
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.viewer)).getCurrentItem());
        assertEquals("1/2", ((TextView) activity.findViewById(R.id.indicator)).getText().toString());
    }

    @Test
    public void anImageThatArrivesWhileTheGalleryIsPausedIsShown() {
        ArrayList<String> urls = new ArrayList<String>();
        urls.add("content://com.netease.edu.test/paused.png");
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("key_url_list", urls);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityGallery.class).putExtras(bundle);
        ActivityController<ActivityGallery> controller = Robolectric.buildActivity(ActivityGallery.class, intent).setup();
        // Pausing after setup leaves the page fragment attached but not resumed; the bitmap below
        // is delivered in that state.
        controller.pause();

        // onResourceReady is called directly with a 10x40 bitmap instead of a real load, since
        // nothing is registered for this uri.
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof GalleryFragment) {
                ((GalleryFragment) fragment).onResourceReady(Bitmap.createBitmap(10, 40, Bitmap.Config.ARGB_8888));
            }
        }

        // the tall bitmap just delivered, not an empty view or the square error image
        ImageView image = pageImage(controller.get(), urls.get(0));
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertTrue(shown.getHeight() > shown.getWidth());
    }

    @Test
    public void aLoadThatFailsAfterItsPageWasSwipedAwayIsIgnored() {
        ArrayList<String> urls = new ArrayList<String>();
        for (int i = 0; i < 3; i++) {
            urls.add("content://com.netease.edu.test/away" + i + ".png");
        }
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("key_url_list", urls);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityGallery.class).putExtras(bundle);
        ActivityGallery activity = Robolectric.buildActivity(ActivityGallery.class, intent).setup().get();
        GalleryFragment first = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Finds page 0's fragment by its "image_url" argument; with no start url, the gallery
            // opens at that page.
            if (fragment instanceof GalleryFragment && urls.get(0).equals(fragment.getArguments().getString("image_url"))) {
                first = (GalleryFragment) fragment;
            }
        }
        ((ViewPager) activity.findViewById(R.id.viewer)).setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(first.isAdded());

        // Fails the load after the fragment is removed; no assertion follows, so the test passes
        // only if onLoadFailed returns without throwing.
        first.onLoadFailed(new Exception("timeout"));
    }

    /**
     * Scans the activity's fragments for the one whose "image_url" argument equals url and returns
     * its image view, or null if none matches. Every fragment in the manager must have arguments,
     * or getArguments() is null and this throws.
     */
    private static ImageView pageImage(ActivityGallery activity, String url) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (url.equals(fragment.getArguments().getString("image_url"))) {
                return (ImageView) fragment.getView().findViewById(R.id.image_view);
            }
        }
        return null;
    }
}
