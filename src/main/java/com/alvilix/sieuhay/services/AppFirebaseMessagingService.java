package com.alvilix.sieuhay.services;

import a.b.g.a.X;
import a.b.g.a.Y;
import a.b.g.a.ha;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.util.Log;

import beblue.com.truyensieuhaypronew.R;

import c.b.a.c.b.p;
import c.b.a.c.d.a.h;
import c.b.a.c.d.a.j;
import c.b.a.g.g_2;
import c.b.a.h_2;
import c.b.a.l;

import com.alvilix.sieuhay.activity.MainActivity;
import com.alvilix.sieuhay.activity.NewsStoryActivity;
import com.alvilix.sieuhay.activity.NotificationUserInfoActivity;
import com.alvilix.sieuhay.activity.SplashActivity;
import com.alvilix.sieuhay.activity.StoryDetailActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Turns each push message into one notification. The screen it opens depends on the "type" value
 * in the data.
 */
public class AppFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String title = "";
        String content = "";
        String image = "";
        Log.d("_app_log_: firebase", "From: " + remoteMessage.getFrom());
        String StoryNameKey = "";
        if (remoteMessage.getNotification() != null) {
            title = remoteMessage.getNotification().getTitle();
            content = remoteMessage.getNotification().getBody();
            Log.d("_app_log_: firebase", "Notification Message Body: " + remoteMessage.getNotification().getBody());
            Log.d("_app_log_: firebase", "Notification Message Title: " + remoteMessage.getNotification().getTitle());
        }
        // Data values override the notification title and body only when non-empty. storynamek,
        // image and type are copied as they are, so a missing key leaves them null.
        Map<String, String> data = remoteMessage.getData();
        String type = "0";

        try {
            if (data != null) {
                String titleString = (String) data.get("title");
                if (!(titleString == null || titleString.isEmpty())) {
                    title = titleString;
                }
                String contentString = (String) data.get("message");
                if (!(contentString == null || contentString.isEmpty())) {
                    content = contentString;
                }
                StoryNameKey = (String) data.get("storynamek");
                image = data.get("image");
                type = data.get("type");

            }
            Intent intent;
            // While MainActivity runs, the target is picked by type. Otherwise SplashActivity
            // opens and receives the same extras.
            if (MainActivity.started) {
                Class targetClass = MainActivity.class;

                // A null, empty or unknown type keeps MainActivity as the target.
                if (type != null && !type.isEmpty()) {
                    switch (type) {
                        case "0":
                            targetClass = MainActivity.class;
                            break;
                        case "1":
                            targetClass = StoryDetailActivity.class;
                            break;
                        case "2":
                            targetClass = NewsStoryActivity.class;
                            break;
                        case "3":
                            targetClass = NotificationUserInfoActivity.class;
                            break;
                        case "4":
                            // Only updates the stored user; no notification is shown
                            if (MainActivity.currentUser != null) {
                                MainActivity.currentUser.setNotificationFlag(true);
                                MainActivity.saveUser(AppFirebaseMessagingService.this, MainActivity.currentUser);
                            }
                            return;
                    }
                }

                intent = new Intent(this, targetClass);
            } else {
                intent = new Intent(this, SplashActivity.class);
            }
            intent.putExtra("StoryNameK", StoryNameKey);
            intent.putExtra("image", image);
            intent.putExtra("title", title);
            intent.putExtra("content", content);
            intent.putExtra("type", type);
            // 268468224 is FLAG_ACTIVITY_NEW_TASK (268435456) plus FLAG_ACTIVITY_CLEAR_TASK
            // (32768). The new task replaces any existing one.
            intent.addFlags(268468224);

            ha stackBuilder = new ha(this);
            stackBuilder.a(new ComponentName(stackBuilder.b, SplashActivity.class));
            stackBuilder.a_5.add(intent);
            PendingIntent pendingIntent = stackBuilder.a(0, 134217728);
            Y builder = new Y(this, "1");
            X bigPictureStyle = new X();
            bigPictureStyle.a(content);
            builder.a(bigPictureStyle);
            // Only an image value containing "http" is fetched; otherwise the launcher icon is
            // used. If the fetch fails, the notification is still built without the picture.
            if (image != null && !image.isEmpty() && image.contains("http")) {
                try {
                    g_2 transformOptions = new g_2().c(j.c_4, new h());
                    transformOptions.y = true;
                    g_2 requestOptions = transformOptions.a(p.a).a(h_2.LOW);
                    l requestBuilder = c.b.a.c_2.c(getApplicationContext()).c();
                    requestBuilder.h = image;
                    requestBuilder.n = true;
                    requestBuilder.a(requestOptions);
                    builder.a((Bitmap) requestBuilder.a(256, 512).get());
                } catch (Exception e) {
                    Log.d("BigPictureNotify", e.getMessage());
                }
            } else {
                builder.a(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
            }


            builder.c(title);
            builder.b(content);
            builder.N.icon = R.mipmap.ic_launcher;
            builder.f = (pendingIntent);
            builder.a(16, true);
            long when = System.currentTimeMillis();
            builder.N.when = when;
            builder.m = true;
            builder.l = 2;
            // 2 is RingtoneManager.TYPE_NOTIFICATION, the default notification sound.
            builder.a(RingtoneManager.getDefaultUri(2));
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Android 8.0 and later require a channel. Creating an existing id again keeps its
            // original importance.
            if (Build.VERSION.SDK_INT >= 26) {
                String id = "2";
                NotificationChannel deamon = new NotificationChannel(id, "Truyensieuhay_O_Version_Channel", NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(deamon);
                builder.I = id;
            }
            Notification notification = builder.a();
            notification.flags |= 16;
            // The fixed id 8080 makes each new message replace the previous notification instead
            // of stacking.
            notificationManager.notify(8080, builder.a());
        } catch (Exception e2) {
            // Any failure is only logged, and no notification is shown.
            Log.d("ServiceMessaging", e2.getStackTrace().toString());
        }
    }
}
