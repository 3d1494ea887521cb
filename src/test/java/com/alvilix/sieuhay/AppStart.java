/*
 * Launches the app twice from its launcher intent under Robolectric. follow builds each started
 * activity in turn, waits on it and moves on to whatever it starts next. show prints every visible
 * text of a screen and saves a PNG of it. Tick 5 of each screen is the first point where it is
 * shown, and a WelcomeActivity is advanced by tapping its Next button. The shots counter runs
 * across both launches, so the screenshot names sort in the order the screens appeared.
 */
package com.alvilix.sieuhay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvilix.sieuhay.activity.SplashActivity;
import com.alvilix.sieuhay.activity.WelcomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): launches the app as Android would, from its launcher activity, on
 * the stand-in server. It follows each started activity into the next, prints what each screen
 * shows and saves a screenshot of each under target/screens/. A fresh install goes through the
 * welcome pages (Next tapped on each, as a reader would); a second launch shows the splash banner
 * and its countdown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    /**
     * Counts the screenshots across both launches; it is used to number the file names.
     */
    private int shots;

    @Test
    public void start() throws Exception {
        TestHost.start();
        // An explicit ACTION_MAIN intent with the LAUNCHER category aimed at SplashActivity, like
        // the one Android sends from the home screen.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        System.out.println("== first launch (fresh install)");
        follow(launcher);
        System.out.println("== second launch");
        follow(launcher);
    }

    private void follow(Intent intent) throws Exception {
        // At most five screens are followed per launch. The loop ends early when a screen starts
        // nothing.
        for (int step = 0; step < 5 && intent != null; step++) {
            @SuppressWarnings("unchecked")
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
            Activity activity = controller.get();
            // intent is cleared, so the loop below runs until this screen starts another activity
            // or runs out of ticks.
            intent = null;
            // Up to 60 ticks of 100 ms each, which is about six seconds of both wall time and
            // looper time per screen.
            for (int tick = 0; tick < 60 && intent == null; tick++) {
                TestHost.waitFor(() -> true);
                Thread.sleep(100);
                // Android's clock moves on while the reader looks: delayed posts (Picasso hands its
                // images over after a short delay) run.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // && binds tighter than ||, so every screen is shown at tick 5. A WelcomeActivity
                // is also shown at ticks 25 and 45, and Next is tapped after each of those shots.
                if (tick == 5 || activity instanceof WelcomeActivity && tick % 20 == 5) {
                    show(activity);
                    if (activity instanceof WelcomeActivity) {
                        activity.findViewById(beblue.com.truyensieuhaypronew.R.id.btn_next).performClick();
                    }
                }
                // A non-null intent here ends the tick loop and becomes the next screen to build.
                intent = shadowOf(activity).getNextStartedActivity();
            }
            if (intent == null) {
                // A screen that started nothing is shown once more at the end, in its final state.
                show(activity);
            }
            // The screen is paused and stopped before the next one is built, as Android does when
            // another activity covers it.
            controller.pause().stop();
        }
    }

    private void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        StringBuilder text = new StringBuilder();
        collect(root, text);
        System.out.println("[" + activity.getClass().getSimpleName() + "]" + text);
        // 720 by 1280 pixels is the 360 by 640 dp of the configured screen at xhdpi's factor of 2.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // For example, the first shot of the first launch is named "01-SplashActivity.png".
        String name = String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName());
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collect(View view, StringBuilder text) {
        // A view that is not VISIBLE is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextViews with empty text add nothing, so the printed line holds only text that is
        // actually shown.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
