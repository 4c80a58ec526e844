/*
 * Turns incoming push messages that carry a notification payload into a system notification whose
 * tap opens the course list screen. onMessageReceived takes the title and body from the
 * notification payload and a course code from the data map, then hands them to showNotification,
 * which builds the tap intent, makes sure the notification channel exists on Android O and later,
 * and posts the notification. A message with only a data payload posts nothing. When the data map
 * has no "CourseCode" entry, an empty string is passed as the search value.
 */
package com.zennenor.empoweredtls.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.view.AllCoursesActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FirebaseNotificationService extends FirebaseMessagingService {



    @Override
    public void onNewToken(String token) {
        String refreshedToken = "Refreshed token: " + token;
    }

    /**
     * Every call reuses request code 0 and notification id 0. A new message therefore replaces the
     * notification already shown, and FLAG_UPDATE_CURRENT puts the latest "search" extra into the
     * shared pending intent. Any exception is caught and only printed, so a failed notification
     * never reaches the caller.
     */
    private void showNotification(String title, String bodyMsg, String courseCode) {
        try {
            Intent intent = new Intent(this, AllCoursesActivity.class);
            intent.putExtra("search", courseCode);
            // With CLEAR_TOP, if the course list activity is already in the task, the activities
            // above it are closed and it receives the intent, instead of a second copy being
            // stacked on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

            // The same channel id is used for the builder and for the channel created below, so
            // the notification is posted on the channel this method creates.
            String channelId = getString(R.string.default_notification_channel_id);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(this, channelId)
                            .setSmallIcon(R.mipmap.icon_empowered)


                            .setContentText(bodyMsg)
                            .setContentTitle(title)
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setContentIntent(pendingIntent);

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


            // Since android Oreo notification channel is needed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The channel's user-visible name is taken from the current message title, so it
                // can change from one message to the next. Re-creating an existing channel id
                // keeps its original importance.
                NotificationChannel channel = new NotificationChannel(channelId,
                        title,
                        NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
            }

            notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String from = "From: " + remoteMessage.getFrom();


        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            String dataPayload = "Message data payload: " + remoteMessage.getData();


        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            String notificationBody = "Message Notification Body: " + remoteMessage.getNotification().getTitle();
            try {
                // The course code is read from the data map even though the title and body come
                // from the notification payload. Without the key, the else branch passes an empty
                // string, which gives the course list screen an empty search value.
                if (remoteMessage.getData().containsKey("CourseCode")) {
                    String courseCode = remoteMessage.getData().get("CourseCode");
                    showNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody(), courseCode);
                } else
                    showNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody(), "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
