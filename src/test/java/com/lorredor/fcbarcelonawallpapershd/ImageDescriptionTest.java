/*
 * Drives the image screen under Robolectric as a user would: each test starts the grid activity,
 * taps a thumbnail, builds the screen from the intent that tap started, then presses buttons,
 * keys, menu items or the touch screen. It checks the drawable shown, scale types, visibility,
 * toasts and the values left in the shared preferences read through SimpleImageTest.prefs.
 * Preferences written in one step, such as "full", carry into the next open within the same test.
 * The helpers call AppStart.settle after each setup, so assertions run only once the "Please wait"
 * dialog has closed.
 */
package com.lorredor.fcbarcelonawallpapershd;

import static com.lorredor.fcbarcelonawallpapershd.SimpleImageTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import java.io.File;
import java.io.FileInputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

@RunWith(RobolectricTestRunner.class)
public class ImageDescriptionTest {

    /** Starts the app, taps the thumbnail at position on its grid and opens the screen that starts. */
    static Image_Description open(int position) throws InterruptedException {
        // start() has already run setup and settled, so the grid holds laid-out cells before the
        // tap.
        Simple_Image start = SimpleImageTest.start().get();
        GridView grid = start.findViewById(R.id.gridview);
        // The position is passed as both the position and the row id of the click.
        grid.performItemClick(grid.getChildAt(position), position, position);
        return openNext(start);
    }

    /**
     * Shared with the restart test, which needs a screen opened by the grid's own start rather
     * than by a tap.
     */
    static Image_Description openNext(Simple_Image start) throws InterruptedException {
        // Takes the intent the grid activity started, so the new screen gets the same extras a
        // real launch would.
        Intent opened = shadowOf(start).getNextStartedActivity();
        Image_Description screen = Robolectric.buildActivity(Image_Description.class, opened).setup().get();
        AppStart.settle();
        return screen;
    }

    /**
     * A down and an up at the same point and time make a single tap; x and y are window pixels.
     */
    static void touch(Image_Description screen, int x, int y) {
        long now = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Gives the resource id the drawable was built from, so it can be compared with R.drawable
     * ids; this only works for drawables made from a resource.
     */
    static int shownPhoto(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * Only meaningful after full preview with an active crop, when imgviewcrop carries the cut as
     * its BitmapDrawable background.
     */
    static Bitmap cut(Image_Description screen) {
        return ((BitmapDrawable) screen.imgviewcrop.getBackground()).getBitmap();
    }

    @Test
    public void openShowsTheChosenPhotoFittedOrFilled() throws Exception {
        // Positions count from 0 and photos from 1, so position 2 shows photo3.
        Image_Description screen = open(2);
        assertEquals(R.drawable.photo3, shownPhoto(screen.imgview1));
        assertEquals(ImageView.ScaleType.CENTER_INSIDE, screen.imgview1.getScaleType());

        // Written before the second open so the new screen reads it at start and fills instead of
        // fits.
        prefs().edit().putBoolean("full", true).commit();
        assertEquals(ImageView.ScaleType.CENTER_CROP, open(2).imgview1.getScaleType());
    }

    @Test
    public void browseStopsAtTheFirstAndLastPhoto() throws Exception {
        // Position 17 shows photo18; one step right reaches photo19, the last of 19, stored as
        // index 18.
        Image_Description screen = open(17);
        screen.btnright.performClick();
        assertEquals(R.drawable.photo19, shownPhoto(screen.imgview1));
        assertEquals(18, prefs().getInt("index", -1));

        // At the last photo the photo stays, a toast explains, and the right button gets an
        // animation.
        screen.btnright.performClick();
        assertEquals("This is Last", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.photo19, shownPhoto(screen.imgview1));
        assertTrue(screen.btnright.getAnimation() != null);

        // Keys are sent straight to onKeyDown; left and right arrows move like the buttons.
        screen.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        assertEquals(R.drawable.photo18, shownPhoto(screen.imgview1));
        screen.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(R.drawable.photo19, shownPhoto(screen.imgview1));

        // From index 18, eighteen left presses reach index 0, photo1.
        for (int press = 0; press < 18; press++) screen.btnleft.performClick();
        assertEquals(R.drawable.photo1, shownPhoto(screen.imgview1));
        screen.btnleft.performClick();
        assertEquals("This is First", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.photo1, shownPhoto(screen.imgview1));
        assertEquals(0, prefs().getInt("index", -1));
    }

    @Test
    public void cropFrameFollowsTouchesAndIsStored() throws Exception {
        Image_Description screen = open(0);
        screen.btncrop.performClick();
        assertEquals(View.VISIBLE, screen.imgview2.getVisibility());
        assertEquals(View.VISIBLE, screen.btnplus.getVisibility());
        assertEquals(View.VISIBLE, screen.btnminus.getVisibility());
        assertTrue(prefs().getBoolean("iscropped", false));

        // The 960x800 photo fills the 320-pixel screen width, centred: the screen's centre is the photo's.
        touch(screen, 160, 235);
        // The -1 defaults make a missing key fail the checks.
        int x1 = prefs().getInt("x1", -1), x2 = prefs().getInt("x2", -1);
        int y1 = prefs().getInt("y1", -1), y2 = prefs().getInt("y2", -1);
        // The photo is 960x800, so its centre is (480, 400); a tolerance of 3 allows for rounding.
        assertEquals(480, (x1 + x2) / 2, 3);
        assertEquals(400, (y1 + y2) / 2, 3);
        // Both edges are inside the frame, so the height is y2 - y1 + 1.
        assertEquals(y2 - y1 + 1, prefs().getInt("centralwallheight", 0), 3);
        // The central wall keeps the shape of the 320 by 470 screen.
        assertEquals(320.0 / 470, prefs().getInt("centralwallwidth", 0) / (double) prefs().getInt("centralwallheight", 1), 0.01);
        assertEquals(0, prefs().getInt("index", -1));

        // Near the left edge the frame moves there and stops at the photo's border.
        touch(screen, 20, 235);
        assertEquals(0, prefs().getInt("x1", -1));
        // The frame keeps its width when it is stopped at the left border.
        assertEquals(x2 - x1, prefs().getInt("x2", -1), 3);

        // A second press on the crop button turns the crop off again.
        screen.btncrop.performClick();
        assertEquals(View.INVISIBLE, screen.imgview2.getVisibility());
        assertEquals(View.INVISIBLE, screen.btnplus.getVisibility());
        assertFalse(prefs().getBoolean("iscropped", true));
    }

    @Test
    public void zoomShrinksAndGrowsTheFrameWithinItsBounds() throws Exception {
        Image_Description screen = open(0);
        screen.btncrop.performClick();
        // Read from the crop object rather than the preferences, since the zoom changes it
        // directly.
        int width = screen.crop.x2 - screen.crop.x1;

        // Two plus presses bring zoom to 0 and narrow the frame; a third is refused with a toast.
        screen.btnplus.performClick();
        screen.btnplus.performClick();
        assertEquals(0, prefs().getInt("zoom", -1));
        assertTrue(screen.crop.x2 - screen.crop.x1 < width);
        screen.btnplus.performClick();
        assertEquals("This is maximum zoom", ShadowToast.getTextOfLatestToast());

        // Five minus presses take zoom from 0 to 10, wider than at the start; a sixth is refused.
        for (int press = 0; press < 5; press++) screen.btnminus.performClick();
        assertEquals(10, prefs().getInt("zoom", -1));
        assertTrue(screen.crop.x2 - screen.crop.x1 > width);
        screen.btnminus.performClick();
        assertEquals("This is full size", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fullPreviewFillsOrShowsTheCut() throws Exception {
        Image_Description screen = open(1);
        // Each press flips the stored "full" flag and switches between filling and fitting.
        screen.btnfull.performClick();
        assertEquals(ImageView.ScaleType.CENTER_CROP, screen.imgview1.getScaleType());
        assertTrue(prefs().getBoolean("full", false));
        screen.btnfull.performClick();
        assertEquals(ImageView.ScaleType.CENTER_INSIDE, screen.imgview1.getScaleType());
        assertFalse(prefs().getBoolean("full", true));

        // With a crop active, full preview hides the photo and shows the cut in imgviewcrop.
        screen.btncrop.performClick();
        screen.btnfull.performClick();
        assertEquals(View.VISIBLE, screen.imgviewcrop.getVisibility());
        assertEquals(View.INVISIBLE, screen.imgview1.getVisibility());
        // Upright, the cut is the screen-shaped middle of the crop, as tall as the crop.
        assertEquals(screen.crop.centralwallwidth, cut(screen).getWidth());
        assertEquals(screen.crop.y2 - screen.crop.y1 + 1, cut(screen).getHeight());

        // The zoom keys set and clear full mode like the full button; clearing it goes back to
        // fitting.
        screen.onKeyDown(KeyEvent.KEYCODE_ZOOM_IN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ZOOM_IN));
        assertTrue(prefs().getBoolean("full", false));
        screen.onKeyDown(KeyEvent.KEYCODE_ZOOM_OUT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ZOOM_OUT));
        assertFalse(prefs().getBoolean("full", true));
        assertEquals(ImageView.ScaleType.CENTER_INSIDE, screen.imgview1.getScaleType());
    }

    @Test
    public void setWallpaperUsesThePhotoOrItsCrop() throws Exception {
        // Position 3 is photo4, set as a resource wallpaper when no crop is active.
        Image_Description screen = open(3);
        WallpaperManager wallpapers = WallpaperManager.getInstance(screen);
        // settle runs the main looper until the wait dialog closes, so the wallpaper and toast
        // exist before the checks.
        screen.btnwallpaper.performClick();
        AppStart.settle();
        assertTrue(wallpapers.hasResourceWallpaper(R.drawable.photo4));
        assertEquals("Wallpaper is successfully refreshed", ShadowToast.getTextOfLatestToast());

        // With a crop active, the menu item sets a bitmap exactly the size of the crop, both edges
        // included.
        screen.btncrop.performClick();
        shadowOf(screen).clickMenuItem(R.id.setwallpaper);
        AppStart.settle();
        Bitmap set = ((ShadowWallpaperManager) Shadow.extract(wallpapers)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(screen.crop.x2 - screen.crop.x1 + 1, set.getWidth());
        assertEquals(screen.crop.y2 - screen.crop.y1 + 1, set.getHeight());
    }

    @Test
    public void saveWritesThePhotoAsPng() throws Exception {
        // The file name carries the position, 4, not the photo number.
        Image_Description screen = open(4);
        shadowOf(screen).clickMenuItem(R.id.savecard);
        AppStart.settle();
        File saved = new File(Environment.getExternalStorageDirectory(), "FCBarcelona/FCBarcelona4.jpg");
        BitmapFactory.Options file = new BitmapFactory.Options();
        try (FileInputStream in = new FileInputStream(saved)) {
            // Decoding with Options only fills the type and size fields; the check is that the
            // bytes are PNG, whatever the extension.
            BitmapFactory.decodeStream(in, null, file);
        }
        assertEquals("image/png", file.outMimeType);
        assertEquals(960, file.outWidth);
        assertEquals("Photo is successfully saved to sdcard", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheFileOnlyWithANetwork() throws Exception {
        // With a network, sharing starts a chooser wrapping an intent whose stream points at the
        // saved file for position 5.
        Image_Description screen = open(5);
        screen.btnshare.performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(new File(stream.getPath()).isFile());
        assertTrue(stream.getPath().endsWith("/FCBarcelona/FCBarcelona5.jpg"));

        ConnectivityManager network = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network stands for no connection.
        shadowOf(network).setActiveNetworkInfo(null);
        shadowOf(screen).clickMenuItem(R.id.sharethis);
        assertEquals("Network Not Available", ShadowToast.getTextOfLatestToast());
        // The chooser was already taken from the queue above, so null means the menu share started
        // nothing.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void moreAppsOpensTheStoreLink() throws Exception {
        Image_Description screen = open(0);
        // The link comes from a string resource, so the test compares against the same resource.
        shadowOf(screen).clickMenuItem(R.id.more_apps);
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(screen.getString(R.string.more_apps_link), view.getDataString());
    }

    @Test
    public void backForgetsTheImageAndKeepsFullMode() throws Exception {
        Image_Description screen = open(6);
        screen.btnfull.performClick();
        // Back clears the stored index so the next start shows the grid, but keeps full mode.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(-1, prefs().getInt("index", 0));
        assertTrue(prefs().getBoolean("full", false));
        assertTrue(screen.isFinishing());
    }

    @Test
    @Config(qualifiers = "land")
    public void restartReopensThePhotoWithItsCropAndCut() throws Exception {
        Image_Description screen = open(8);
        screen.btncrop.performClick();
        touch(screen, 200, 150);
        screen.btnfull.performClick();
        Bitmap before = cut(screen);

        // A fresh grid activity finds index 8 stored and opens the image screen itself; openNext
        // picks up that intent.
        Image_Description again = openNext(SimpleImageTest.start().get());
        assertEquals(R.drawable.photo9, shownPhoto(again.imgview1));
        // The crop is rebuilt from the preferences, within 3 pixels of the first screen's.
        assertEquals(screen.crop.x1, again.crop.x1, 3);
        assertEquals(screen.crop.y2, again.crop.y2, 3);
        assertEquals(View.VISIBLE, again.imgviewcrop.getVisibility());
        // Sideways, the cut is centralwallheight wide and centralwallwidth high.
        assertEquals(again.crop.centralwallheight, cut(again).getWidth());
        assertEquals(again.crop.centralwallwidth, cut(again).getHeight());
        // The rebuilt cut has the same width as the one before the restart.
        assertEquals(before.getWidth(), cut(again).getWidth());
    }
}
