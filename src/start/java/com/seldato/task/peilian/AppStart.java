package com.seldato.task.peilian;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.seldato.task.peilian.network.NetWork;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the host's part (Robolectric stands in for the device) and no more. Starts the
 * stand-in server, points the app at it, launches the launcher activity, lets its main looper run,
 * agrees to the first-run privacy dialog as a first-time user does, and saves a picture of each
 * screen and dialog shown to target/screens/. Run with: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(0);
        NetWork.host = server.url();
        File screens = new File("target/screens");
        screens.mkdirs();
        try {
            ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
            run(1000);
            Dialog dialog = ShadowDialog.getLatestDialog();
            save(dialog.getWindow().getDecorView(), new File(screens, "1-privacy-dialog.png"));
            dialog.findViewById(R.id.tv_confirm).performClick();
            run(500);
            Intent next = shadowOf(splash.get()).getNextStartedActivity();
            if (!next.getComponent().getClassName().equals(MainActivity.class.getName())) {
                throw new IllegalStateException("the splash started " + next.getComponent());
            }
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
            run(3000);
            save(main.get().getWindow().getDecorView(), new File(screens, "2-home.png"));
            System.out.println("screens saved to " + screens.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /** Lets the main looper run, as on a device, for about the given time. */
    private static void run(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    private static void save(View view, File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
