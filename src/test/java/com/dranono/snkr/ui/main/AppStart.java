/*
 * Starts the app from its manifest launcher activity and records what it shows. The test starts
 * the backend server, resolves the launcher through the package manager and pumps the main looper
 * for about three seconds of real time so replies can land. It then prints every visible text and
 * renders the screen, with any showing dialog centered over a dimmed backdrop, into
 * target/start.png. It asserts nothing.
 */
package com.dranono.snkr.ui.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

import backend.BackendServer;

/**
 * Starts the app as its host does: the backend stand-in, the Application, then the manifest's
 * launcher activity. Prints the texts on screen and writes target/start.png.
 * Run: mvn test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {

    @Test
    public void start() throws Exception {
        // Starts the backend server and prints what start returns.
        System.out.println("backend stand-in: " + BackendServer.start());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Loads the launcher class by name, so the test follows whatever activity the manifest
        // declares.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // The first screen loads over the network: let the replies arrive.
        for (int i = 0; i < 30; i++) {
            // Idling and sleeping in turn, thirty times, gives about three seconds for replies
            // that post work to the main looper, which runs only when idled.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }

        View screen = activity.getWindow().getDecorView();
        // Captures the most recent dialog, if any, so a dialog shown at start is printed and drawn
        // too.
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("== " + launcher.getName());
        printTexts(screen);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The new ARGB bitmap starts transparent, so it is filled white before the screen is
        // drawn.
        canvas.drawColor(Color.WHITE);
        screen.draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            View dialogView = dialog.getWindow().getDecorView();
            System.out.println("== dialog " + dialog.getClass().getName());
            printTexts(dialogView);
            // Dims the drawn screen with translucent black, then shifts the canvas so the dialog's
            // view is drawn centered.
            canvas.drawColor(0x66000000);
            canvas.translate((screen.getWidth() - dialogView.getWidth()) / 2f, (screen.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/start.png");
    }

    /**
     * Walks the view tree depth-first, printing non-empty texts indented; a view that is not
     * VISIBLE is skipped together with all its children.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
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
