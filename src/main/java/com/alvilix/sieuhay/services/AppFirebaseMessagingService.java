/*
 * Turns each incoming Firebase message into a system notification that opens an activity chosen by
 * the message's type. Title and body come from the notification part first and are replaced by
 * non-empty title and message data values; storynamek, image and type are copied from the data
 * map. While MainActivity is running, type picks the target activity, and type 4 only flags the
 * saved user and returns; otherwise the tap goes through SplashActivity. Any exception after the
 * notification part is read is logged and the message produces no notification.
 */
package com.alvilix.sieuhay.services;

import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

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

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import com.alvilix.sieuhay.activity.MainActivity;
import com.alvilix.sieuhay.activity.NewsStoryActivity;
import com.alvilix.sieuhay.activity.NotificationUserInfoActivity;
import com.alvilix.sieuhay.activity.SplashActivity;
import com.alvilix.sieuhay.activity.StoryDetailActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class AppFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String title = "";
        String content = "";
        String image = "";
        Log.d("_app_log_: firebase", "From: " + remoteMessage.getFrom());
        String storyNameKey = "";
        if (remoteMessage.getNotification() != null) {
            title = remoteMessage.getNotification().getTitle();
            content = remoteMessage.getNotification().getBody();
            Log.d("_app_log_: firebase", "Notification Message Body: " + remoteMessage.getNotification().getBody());
            Log.d("_app_log_: firebase", "Notification Message Title: " + remoteMessage.getNotification().getTitle());
        }
        Map<String, String> data = remoteMessage.getData();
        // Stays 0 only when there is no data map; if the map lacks a type key, the next block sets
        // it to null.
        String type = "0";

        try {
            if (data != null) {
                String titleString = data.get("title");
                if (!(titleString == null || titleString.isEmpty())) {
                    title = titleString;
                }
                String contentString = data.get("message");
                if (!(contentString == null || contentString.isEmpty())) {
                    content = contentString;
                }
                storyNameKey = data.get("storynamek");
                image = data.get("image");
                // Missing keys make type, image and storyNameKey null rather than empty; a null
                // type passes the check below untouched, so MainActivity stays the target.
                type = data.get("type");

            }
            Intent intent;
            // A static flag on MainActivity; when it is false the tap opens SplashActivity
            // whatever the type.
            if (MainActivity.started) {
                Class targetClass = MainActivity.class;

                if (type != null && !type.isEmpty()) {
                    // Unknown type strings fall through and keep MainActivity as the target.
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
            // Every target gets the same extras; note the extra key StoryNameK differs in case
            // from the data key storynamek.
            intent.putExtra("StoryNameK", storyNameKey);
            intent.putExtra("image", image);
            intent.putExtra("title", title);
            intent.putExtra("content", content);
            intent.putExtra("type", type);
            // The new task replaces any existing one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            // addParentStack adds SplashActivity's declared parent chain under the target, so Back
            // from the opened screen follows that chain.
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            stackBuilder.addParentStack(new ComponentName(this, SplashActivity.class));
            stackBuilder.addNextIntent(intent);
            // Request code 0 with FLAG_UPDATE_CURRENT means each message updates the one shared
            // pending intent with its newest extras.
            PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
            // Channel 1 is set here; on API 26 and above it is replaced by channel 2 further down.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "1");
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(content);
            builder.setStyle(bigTextStyle);
            // contains("http") also accepts https addresses.
            if (image != null && !image.isEmpty() && image.contains("http")) {
                try {
                    RequestOptions transformOptions = new RequestOptions().centerInside();
                    RequestOptions requestOptions = transformOptions.diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.LOW);
                    RequestBuilder<Bitmap> requestBuilder = Glide.with(getApplicationContext()).asBitmap();
                    requestBuilder.load(image);
                    requestBuilder.apply(requestOptions);
                    // submit(...).get() blocks until Glide delivers a bitmap fitted inside 256 by
                    // 512; this callback runs off the main thread, and a failed load is caught so
                    // the notification still posts without a large icon.
                    builder.setLargeIcon(requestBuilder.submit(256, 512).get());
                } catch (Exception e) {
                    Log.d("BigPictureNotify", String.valueOf(e.getMessage()));
                }
            } else {
                builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
            }


            builder.setContentTitle(title);
            builder.setContentText(content);
            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setContentIntent(pendingIntent);
            builder.setAutoCancel(true);
            long when = System.currentTimeMillis();
            builder.setWhen(when);
            builder.setShowWhen(true);
            // On API 26 and above the channel's IMPORTANCE_HIGH decides how the notification
            // alerts, not this priority.
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= 26) {
                String id = "2";
                // Creating a channel that already exists keeps its current importance, so
                // repeating this on every message does not reset user settings.
                NotificationChannel channel = new NotificationChannel(id, "Truyensieuhay_O_Version_Channel", NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(channel);
                builder.setChannelId(id);
            }
            Notification notification = builder.build();
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            // The fixed id 8080 makes each new notification replace the one before it.
            notificationManager.notify(8080, builder.build());
        } catch (Exception e2) {
            Log.d("ServiceMessaging", Log.getStackTraceString(e2));
        }
    }
}
