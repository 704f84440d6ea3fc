/*
 * Runs both as a standalone program and as a JUnit test. main hands the class to JUnitCore, whose
 * Robolectric runner builds the sandbox and then calls start. start keeps a fixed order: build
 * MainActivity, wait until the home list has rows, print each visible row, and only then render
 * the window to a PNG, so the screenshot shows the loaded list.
 */
package com.dalsatro.zouqi;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsatro.zouqi.server.ApiServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start: runs the stub server on a free loopback port, points the app at it, starts the launcher
 * activity under Robolectric on the app's own CustomApplcation, prints the cities the home list shows and writes target/screenshots/main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = CustomApplcation.class)
public class Launch {

    /**
     * Running through JUnitCore rather than calling start directly lets the class annotations set
     * up the Robolectric sandbox; each failure's trace goes to stderr, and the exit code is 0 on
     * success and 1 otherwise.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Launch.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws IOException {
        System.out.println("stub server: " + ApiServer.shared().baseUrl());
        // setup() takes the activity through create, start, resume and visible, so its views are
        // attached and laid out on return.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_home);
        // Waits for at least one laid-out child, not just an adapter, because the loop below reads
        // getChildAt; until idles the main looper while polling, so the list's data can arrive.
        TestSupport.until(() -> list.getAdapter() != null && list.getChildCount() > 0);
        System.out.println("主页:");
        // Only the rows currently created as children are printed, not every adapter item.
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            System.out.println("  " + ((TextView) item.findViewById(R.id.tv_city)).getText()
                    + "  " + ((TextView) item.findViewById(R.id.tv_desc)).getText()
                    + "  " + ((TextView) item.findViewById(R.id.tv_tag)).getText());
        }
        View screen = activity.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so this relies on setup() having laid out
        // the decor view.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing yields real pixels because the class runs in NATIVE graphics mode.
        screen.draw(new Canvas(bitmap));
        File png = new File("target/screenshots/main.png");
        // The boolean from mkdirs is ignored, so an existing directory is fine.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getPath());
    }
}
