/*
 * Builds the launcher activity under Robolectric with native graphics and lets the main looper run
 * past the splash's timed UI. It then prints every visible non-empty text in the view tree and
 * saves a 480x800 PNG of the window. Before launching, it points the stubs.database,
 * stubs.remoteconfig and stubs.storage properties at a fresh database copy under target and at the
 * sample's config and storage.
 */
package com.brarovio.stories;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

/**
 * Starts the app as the host would (run by `mvn -B test -Pstart`, not a test): the stand-ins read
 * the sample, the launcher activity runs through its splash, its texts are printed and a
 * screenshot goes to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Maven sets basedir to the project root; without it, paths resolve from the working
        // directory.
        File base = new File(System.getProperty("basedir", ".")).getAbsoluteFile();
        File db = new File(base, "target/start-database.json");
        // A copy, so that the sample is never written to
        Files.copy(new File(base, "stubs/sample/database.json").toPath(), db.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // All three properties are set before the application is created, since app startup may
        // already read them.
        System.setProperty("stubs.database", db.getPath());
        System.setProperty("stubs.remoteconfig", new File(base, "stubs/sample/remote-config.json").getPath());
        System.setProperty("stubs.storage", new File(base, "stubs/sample/storage").getPath());

        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the manifest's launch intent, so changing the launcher needs no
        // edit here.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and becoming visible.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // The skip option shows after 1.5 s and fades in for 1.5 s more
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));

        // The 3100 ms wait is the 1500 ms delay plus the 1500 ms fade, with 100 ms spare, so the
        // skip option is fully drawn by now.
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        printTexts(root);

        // The decor view is measured and laid out at exactly the bitmap's 480x800, so the drawing
        // fills the image.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(base, "target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 does not affect the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png);
    }

    private static void printTexts(View view) {
        // isShown is false when this view or any ancestor is hidden, so a whole hidden subtree is
        // skipped at its root.
        if (!view.isShown()) {
            return;
        }
        // TextView subclasses such as buttons and edit fields are printed too, and empty texts are
        // skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
