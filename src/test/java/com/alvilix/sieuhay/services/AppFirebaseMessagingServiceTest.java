/*
 * Tests AppFirebaseMessagingService end to end under Robolectric. push builds a RemoteMessage from
 * a data Bundle, has the service handle it on its own thread, waits for the thread to end and
 * reads back notification 8080. tap sends that notification's PendingIntent and sets up the
 * activity it starts. Types 0 to 3 are pushed while MainActivity runs, type 1 again after it is
 * destroyed, which goes through SplashActivity, and type 4, which posts nothing but sets the
 * signed-in user's notification flag.
 */
package com.alvilix.sieuhay.services;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import beblue.com.truyensieuhaypronew.R;

import com.alvilix.sieuhay.TestHost;
import com.alvilix.sieuhay.activity.MainActivity;
import com.alvilix.sieuhay.activity.NewsStoryActivity;
import com.alvilix.sieuhay.activity.NotificationUserInfoActivity;
import com.alvilix.sieuhay.activity.SplashActivity;
import com.alvilix.sieuhay.activity.StoryDetailActivity;
import com.google.firebase.messaging.RemoteMessage;

import app.prefs.PreferenceStore;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppFirebaseMessagingServiceTest {
    private static final String COVER = "https://admin.storyreader.example/Pictures/Truyen/Large/dau-pha-thuong-khung.png";
    private NotificationManager notifications;

    @Before
    public void setUp() {
        TestHost.start();
        notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The push service's part: hands the message to the service on a background thread. */
    private Notification push(String type, String storyNameK, String image) {
        AppFirebaseMessagingService service = Robolectric.setupService(AppFirebaseMessagingService.class);
        Bundle data = new Bundle();
        data.putString("title", "Tin " + type);
        data.putString("message", "Nội dung " + type);
        data.putString("storynamek", storyNameK);
        data.putString("type", type);
        data.putString("image", image);
        Thread thread = new Thread(() -> service.onMessageReceived(new RemoteMessage(data)));
        thread.start();
        // Once the thread ends the notification has been posted; id 8080 gives null when the
        // service posted none, as type 4 expects.
        TestHost.waitFor(() -> !thread.isAlive());
        Notification shown = shadowOf(notifications).getNotification(8080);
        // Cleared so the next push is not read back as this one's notification.
        notifications.cancelAll();
        return shown;
    }

    /** The reader taps the notification. */
    private static Activity tap(Notification notification) throws Exception {
        notification.contentIntent.send();
        // The start made by send is recorded on the application's shadow, and its component names
        // the class to build with that same intent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** MainActivity opens the screen the push named after its short delay. */
    private static Activity followMain(Activity main) {
        // Advancing the main looper by 500 ms runs the work MainActivity has posted for that time,
        // which starts the named screen for follow to take.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return TestHost.follow(main);
    }

    private static void assertStoryShown(Activity story) {
        assertEquals("dau-pha-thuong-khung", story.getIntent().getStringExtra("StoryNameK"));
        TextView title = story.findViewById(R.id.txt_title);
        // The title is filled once the story loads, so it is polled; contentEquals compares
        // against the CharSequence itself.
        TestHost.waitFor(() -> "Đấu Phá Thương Khung".contentEquals(title.getText()));
    }

    @Test
    public void pushOfEachTypeOpensItsScreenWhileMainRuns() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestHost.signIn(main, "tester", "tester123");

        Notification n = push("0", "dau-pha-thuong-khung", COVER);
        assertEquals("Tin 0", shadowOf(n).getContentTitle());
        assertEquals("Nội dung 0", shadowOf(n).getContentText());
        assertNotNull(n.getLargeIcon()); // the pushed image
        // Type 0 opens MainActivity, which then opens the story; type 1 below opens the story
        // screen directly.
        assertStoryShown(followMain((MainActivity) tap(n)));

        assertStoryShown((StoryDetailActivity) tap(push("1", "dau-pha-thuong-khung", COVER)));

        NewsStoryActivity news = (NewsStoryActivity) tap(push("2", "", ""));
        TestHost.waitFor(() -> news.adapter.itemCount == 30 + 1);

        NotificationUserInfoActivity inbox = (NotificationUserInfoActivity) tap(push("3", "", ""));
        TestHost.waitFor(() -> inbox.adapter.getItemCount() > 1);
    }

    @Test
    public void pushWhileMainIsClosedGoesThroughSplash() throws Exception {
        new PreferenceStore(RuntimeEnvironment.getApplication()).editor.putBoolean("IsFirstTimeLaunch", false).commit();
        ActivityController<MainActivity> closed = Robolectric.buildActivity(MainActivity.class).setup();
        // Destroyed so that the tapped notification finds MainActivity closed.
        closed.pause().stop().destroy();

        Notification n = push("1", "dau-pha-thuong-khung", "");
        assertNotNull(n.getLargeIcon()); // the launcher icon
        SplashActivity splash = (SplashActivity) tap(n);
        // peek leaves the intent in place, so follow can still take it below.
        TestHost.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null); // after the countdown
        MainActivity main = TestHost.follow(splash);
        // The push's type reaches MainActivity through SplashActivity.
        assertEquals("1", main.type);
        assertStoryShown(followMain(main));
    }

    @Test
    public void typeFourOnlyMarksTheSignedInUser() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestHost.signIn(main, "tester", "tester123");
        // Type 4 posts no notification, so 8080 reads back null.
        assertNull(push("4", "", ""));
        assertTrue(MainActivity.currentUser.notificationFlag);
        MainActivity.loadPreferences(main, 0);
        assertTrue(MainActivity.currentUser.notificationFlag); // saved
    }
}
