/*
 * Not a test but a runner for inspection. It starts MainActivity, lets the main looper work for
 * about a second so that server responses can reach the views, and prints the view tree of the
 * visible screen plus any showing dialog. It then renders the decor view into target/start.png,
 * using native graphics mode so the drawing has real pixels.
 */
package com.quabeno.android;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quabeno.stubserver.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/**
 * The start command (README): runs the app's MainActivity against the API stand-in server, prints
 * the visible screen as a view tree with its texts and writes a screenshot to target/start.png.
 * Its name keeps it out of the test suite; run it with `mvn -q test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // ApiServer.get is called before the activity is built, so the server exists when the
        // first requests go out.
        ApiServer.get();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Fifty rounds of idling with a 20 ms sleep between them, about a second, let replies from
        // other threads be handled on the main looper.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        View root = activity.getWindow().getDecorView();
        StringBuilder out = new StringBuilder("Screen of " + activity.getClass().getSimpleName() + ":\n");
        print(root, "  ", out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("Dialog on top:\n");
            print(dialog.getWindow().getDecorView(), "  ", out);
        }
        System.out.println(out);

        // The bitmap takes the decor view's size after setup, so a view that was never laid out
        // would give zero size here.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("Screenshot: target/start.png");
    }

    private static void print(View view, String indent, StringBuilder out) {
        // Skips a view that is GONE or INVISIBLE together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        out.append(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // Ids created at runtime have no resource entry, so the lookup throws and the id
                // is left out of the line.
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Exception generatedId) {
                // a generated id has no name
            }
        }
        // Prints text only for a TextView whose text isn't empty.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ", out);
            }
        }
    }
}
