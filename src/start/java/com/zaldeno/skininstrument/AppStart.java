/*
 * Walks the app's own launch chain on Robolectric. It starts BackendServer on port 0, passes the
 * port it reports through the skininstrument.server property and installs FakeInstrument into the
 * application. It then follows screens starting from StartActivity. Each pass drains the main
 * looper, records the screen, and builds the next activity from the very intent the current one
 * started. The walk ends when no start is queued.
 */
package com.zaldeno.skininstrument;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldeno.skininstrument.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubs.instrument.FakeInstrument;
import stubs.server.BackendServer;

/**
 * The app's start on its host here, Robolectric: it starts the backend stand-in, launches the
 * launcher activity, follows each screen the app starts by itself, and for each prints its visible
 * text and saves a picture under target/start/. Run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start(0);
        System.setProperty("skininstrument.server", "http://127.0.0.1:" + server.port());
        FakeInstrument.install(org.robolectric.RuntimeEnvironment.getApplication());
        try {
            Activity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
            for (int screen = 1; activity != null; screen++) {
                // Draining the looper first runs the work the screen posted to the main thread.
                // The capture then shows its settled state, and any start made from that work is
                // already queued.
                shadowOf(Looper.getMainLooper()).idle();
                show(screen, activity);
                Intent next = shadowOf(activity).getNextStartedActivity();
                // Passing the started intent keeps its extras for the next screen; Class.forName
                // turns the component name into the activity class.
                activity = next == null ? null : Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                        .setup().get();
            }
        } finally {
            // The finally block stops the server even when a screen throws.
            server.stop();
        }
    }

    private static void show(int screen, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        String name = activity.getClass().getSimpleName();
        StringBuilder text = new StringBuilder();
        collectText(root, text);
        System.out.println("== screen " + screen + ": " + name + "\n" + text);
        // The decor view must be laid out, since a bitmap with zero width or height cannot be
        // created.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/start");
        dir.mkdirs();
        // File names such as 1-StartActivity.png keep the pictures in screen order.
        File file = new File(dir, screen + "-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   picture: " + file.getAbsolutePath());
    }

    private static void collectText(View view, StringBuilder text) {
        // isShown is false if the view or any ancestor is not visible, so a hidden subtree is
        // skipped as a whole.
        if (!view.isShown()) {
            return;
        }
        // Only non-empty text that has some area on screen is listed, so views clipped entirely
        // away are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0
                && view.getGlobalVisibleRect(new Rect())) {
            text.append("   ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectText(group.getChildAt(i), text);
            }
        }
    }
}
