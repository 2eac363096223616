/*
 * Runs the whole game once with native graphics to capture a picture, not to assert anything. It
 * starts the server and store, builds the activity named by the launch intent, and pumps the main
 * looper while background answers arrive. It then draws the decor view into a bitmap and saves it
 * as PNG before shutting everything down.
 */
package com.lannenix.googleplay.shufflepuck.gold;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.android.vending.billing.StandInStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;
import standin.StandInSettings;

/**
 * The game's start (not a test; see the README): starts the game under Robolectric from the manifest's
 * launcher intent, with the stand-in server and store, takes it through create, start and resume, writes a
 * picture of its screen to the file named by -Dgame.screen (target/game-screen.png) and stops.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameStart {
    @Test
    public void start() throws Exception {
        // Sends android.util.Log output, including the game's own logging, to standard output.
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        StandInServer server = StandInSettings.startAndPoint(app);
        StandInStore.install(app);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The activity class is whatever the manifest's launcher names; asSubclass throws
        // ClassCastException if that class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch)
                .create().start().resume().visible().windowFocusChanged(true);
        // Gives the render thread and the stand-ins' answers (config, billing, offerwall) time to arrive.
        for (int i = 0; i < 100; i++) {
            // 100 rounds of idling the main looper with a 20 ms sleep give about two seconds for
            // posted callbacks and background work.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        View screen = controller.get().getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; a view never laid out has width or
        // height 0, which createBitmap rejects.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File file = new File(System.getProperty("game.screen", "target/game-screen.png"));
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Log.i("GameStart", "screen written to " + file.getAbsolutePath());
        // The activity is shut down before the server stops.
        controller.pause().stop().destroy();
        server.stop();
    }
}
