/*
 * Builds MainActivity under Robolectric with native graphics while the JVM proxy points at a local
 * Backend server, and waits for both grids to get adapters. It then prints the title, the text of
 * visible TextViews and both grid counts, and saves a picture of the window.
 */
package com.bellador.bhojpuri.hot.video;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import backend.Backend;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

// The start: runs the app against the backend stand-in and shows its first screen (mvn -q test -Dtest=AppStart).
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Backend backend = new Backend();
        // Set before the activity is built, so any request it makes during setup already goes to
        // the local server.
        backend.useAsProxy();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView videos = activity.findViewById(R.id.list_comedy_1);
        GridView apps = activity.findViewById(R.id.list_all_apps);
        // Runs at most 100 rounds of 50 ms, about five seconds, and never fails, so a slow load
        // just prints zero counts.
        for (int i = 0; i < 100 && (videos.getAdapter() == null || apps.getAdapter() == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Runs callbacks posted after the last check.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        System.out.println("title: " + activity.getTitle());
        print(screen);
        System.out.println("videos in the main grid: " + (videos.getAdapter() == null ? 0 : videos.getAdapter().getCount())
                + ", apps in the apps grid: " + (apps.getAdapter() == null ? 0 : apps.getAdapter().getCount()));
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // A relative path, resolved against the working directory; the target folder must already
        // exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screen.png");
        backend.stop();
    }

    private static void print(View view) {
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // Walks the views depth first; a Button is a TextView, so button labels print too.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
