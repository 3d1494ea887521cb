/*
 * Shared test steps for driving the app under Robolectric. start brings up StubServer and sets the
 * VM name in two stages: OkHttp settles its platform under the real name, then Retrofit sees
 * "Dalvik". waitFor keeps idling the main looper so that replies arriving on other threads are
 * delivered. follow turns a start recorded on an activity into a running activity. signIn combines
 * these steps to log in through the form.
 */
package com.alvilix.sieuhay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import beblue.com.truyensieuhaypronew.R;

import com.alvilix.sieuhay.activity.LoginActivity;
import com.alvilix.sieuhay.activity.MainActivity;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/**
 * The host's part in tests: the stand-in server, Retrofit answering on the main thread as on a
 * device, and waiting for replies while the main looper runs.
 */
public final class TestHost {

    private TestHost() {
    }

    /**
     * Starts the server once. Retrofit picks its main-thread callbacks only on a VM named
     * "Dalvik"; OkHttp's own platform is fixed first, under the JVM's real name.
     */
    public static void start() {
        StubServer.start();
        String vm = System.getProperty("java.vm.name");
        // start runs before every test, so from the second call on the property already reads
        // "Dalvik". Only the first call saves the JVM's real name, and later calls keep that saved
        // value.
        if (!"Dalvik".equals(vm)) {
            System.setProperty("real.java.vm.name", vm);
        }
        // This puts the real name back for the OkHttp call below, even on later calls that find
        // the property still set to "Dalvik" from the previous run.
        System.setProperty("java.vm.name", System.getProperty("real.java.vm.name"));
        okhttp3.internal.platform.Platform.get();
        System.setProperty("java.vm.name", "Dalvik");
    }

    /**
     * Runs the main looper until the condition holds (requests answer on other threads).
     */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is ten seconds after the first idle. The condition is tested after each
        // idle, so one that already holds returns on the first pass; waitFor(() -> true) therefore
        // runs pending main-thread work exactly once.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked only after the condition, so a condition met on the last
            // pass still succeeds. Between passes the loop sleeps 20 ms.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Starts the activity the given one asked for, as Android would, and returns it.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) {
        // Robolectric returns recorded starts in order and removes each one it returns. Every
        // follow consumes one start, so following twice needs two starts.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no activity started by " + from.getClass().getSimpleName());
        }
        try {
            // The cast is unchecked. If the caller's T is not the class that was started, the
            // ClassCastException appears at the caller's assignment, not here.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Signs in through the login screen.
     */
    public static void signIn(MainActivity main, String userName, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(main, LoginActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.tv_user_name)).setText(userName);
        ((EditText) login.findViewById(R.id.tv_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // The wait is on the static MainActivity.currentUser. If someone is already signed in, it
        // returns at once without waiting for this login's reply.
        waitFor(() -> MainActivity.currentUser != null);
    }
}
