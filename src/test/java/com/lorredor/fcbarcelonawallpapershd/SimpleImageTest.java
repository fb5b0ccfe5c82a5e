/*
 * Checks the grid activity: the thumbnails it shows, the intent a tap sends, reopening the stored
 * image on start and clearing it on destroy. prefs and start are shared with ImageDescriptionTest.
 */
package com.lorredor.fcbarcelonawallpapershd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.GridView;
import android.widget.ImageView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SimpleImageTest {

    /**
     * Reads the same preferences file the app writes, so tests can both set and inspect its state.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("photosshared", Context.MODE_PRIVATE);
    }

    /**
     * Returns the controller rather than the activity so callers can destroy it; setup runs create
     * through resume before settle.
     */
    static ActivityController<Simple_Image> start() throws InterruptedException {
        ActivityController<Simple_Image> controller = Robolectric.buildActivity(Simple_Image.class).setup();
        AppStart.settle();
        return controller;
    }

    @Test
    public void startEndsOnTheGridOfThumbnails() throws Exception {
        GridView grid = start().get().findViewById(R.id.gridview);
        // Nineteen thumbnails; position 2 holds sphoto3, the small form of photo3.
        assertEquals(19, grid.getCount());
        ImageView cell = grid.getChildAt(2).findViewById(R.id.imagepart);
        assertEquals(R.drawable.sphoto3, shadowOf(cell.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void tapOpensTheImageScreenFromTheList() throws Exception {
        Simple_Image activity = start().get();
        GridView grid = activity.findViewById(R.id.gridview);
        // The tap passes the position as the "index" extra and marks the image screen as opened
        // from the list.
        grid.performItemClick(grid.getChildAt(5), 5, 5);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Image_Description.class.getName(), opened.getComponent().getClassName());
        assertEquals(5, opened.getIntExtra("index", -1));
        assertTrue(prefs().getBoolean("FromList", false));
    }

    @Test
    public void startReopensTheSavedImage() throws Exception {
        // Stored before start, so the grid activity opens the image screen for index 7 on its own.
        prefs().edit().putInt("index", 7).commit();
        Intent opened = shadowOf(start().get()).getNextStartedActivity();
        assertEquals(7, opened.getIntExtra("index", -1));
    }

    @Test
    public void destroyForgetsTheImage() throws Exception {
        // Destroy resets the index to -1 both after a full setup and after only create.
        ActivityController<Simple_Image> controller = start();
        prefs().edit().putInt("index", 4).commit();
        controller.destroy();
        assertEquals(-1, prefs().getInt("index", 0));

        prefs().edit().putInt("index", 4).commit();
        Robolectric.buildActivity(Simple_Image.class).create().destroy();
        assertEquals(-1, prefs().getInt("index", 0));
        AppStart.settle();
    }
}
