/*
 * Starts the app from its launcher activity against a local loyalty server, follows each activity
 * it starts until none comes for three seconds, then prints the visible text of the final screen
 * (or of its dialog) and saves it as a PNG. AppDriver supplies the server, start, and idleUntil.
 */
package com.caldetro;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start, no test: starts the loyalty server stand-in and the app from its manifest's
 * launcher activity, follows the screens it opens until it settles, then prints the screen a user
 * lands on and writes it to target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppDriver {

    @Test
    public void start() throws Exception {
        // Restricting the implicit launcher intent to this package finds the activity the manifest
        // marks as launcher.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app().getPackageName());
        ResolveInfo info = app().getPackageManager().resolveActivity(launcher, 0);
        // The explicit class name lets start load the activity class by name.
        Activity screen = start(launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name));
        // Each started screen pushes the three-second deadline back, so the loop ends only after
        // the app has been quiet that long.
        for (long settled = System.currentTimeMillis() + 3000; System.currentTimeMillis() < settled; Thread.sleep(50)) {
            // A condition that is already true makes idleUntil run the main looper for one 20 ms
            // step.
            idleUntil(() -> true);
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                screen = start(next);
                settled = System.currentTimeMillis() + 3000;
            }
        }
        // A dialog still showing is what the user sees, so its window is captured instead of the
        // activity's.
        Dialog dialog = ShadowDialog.getLatestDialog();
        boolean withDialog = dialog != null && dialog.isShowing();
        View window = (withDialog ? dialog.getWindow() : screen.getWindow()).getDecorView();
        System.out.println("Screen: " + screen.getClass().getSimpleName() + (withDialog ? " with a dialog" : ""));
        print(window);
        // The size comes from the laid-out decor view; a zero width or height makes createBitmap
        // throw.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // The path is relative to the working directory, and a missing target folder makes the
        // stream throw.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Depth first; returning early for a view that is not visible also skips all its children.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Text wins; an empty field falls back to its hint in parentheses, and a field with
            // neither prints nothing.
            String shown = text.getText().length() > 0 ? text.getText().toString() : text.getHint() == null ? "" : "(" + text.getHint() + ")";
            if (!shown.isEmpty())
                System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
