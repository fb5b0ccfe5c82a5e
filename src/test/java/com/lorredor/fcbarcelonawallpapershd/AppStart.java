package com.lorredor.fcbarcelonawallpapershd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as a device would: the launcher activity of the manifest, its loading thread
 * let through, then prints what the screen shows and writes it to target/screen.png.
 * Run on its own: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /** Runs the main looper until a worker thread's message has closed the "Please wait" dialog. */
    static void settle() throws InterruptedException {
        // The latest dialog is taken to be the "Please wait" one. Sleeping lets the worker post
        // its message before idle runs it, and 500 tries cap the wait near five seconds, after
        // which the test goes on with the dialog still up.
        for (int tries = 0; ShadowDialog.getLatestDialog().isShowing() && tries < 500; tries++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void start() throws Exception {
        // The launcher intent comes from the manifest, so this follows whichever activity the
        // manifest names.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        settle();

        GridView grid = activity.findViewById(R.id.gridview);
        System.out.println("Screen: " + activity.getTitle());
        System.out.println("Title: " + ((TextView) activity.findViewById(R.id.txtviewtitle)).getText());
        System.out.println("Thumbnails in the grid: " + grid.getCount());

        View screen = activity.getWindow().getDecorView();
        // The decor view has a size only after setup's layout pass. For PNG the quality 100 is
        // ignored, since PNG is lossless.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // This is relative to the working directory, and FileOutputStream throws if target does
        // not exist there.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: " + png.getAbsolutePath());
    }
}
