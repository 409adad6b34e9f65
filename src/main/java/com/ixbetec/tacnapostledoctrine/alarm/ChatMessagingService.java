/*
 * Turns each incoming Firebase Cloud Messaging message into a system notification that opens
 * ChatActivity when tapped. onMessageReceived logs the message id and both payloads, then picks
 * the body text from the notification part if there is one, or else from the data map's content
 * entry. The notification title is a fixed string.
 */
package com.ixbetec.tacnapostledoctrine.alarm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.ixbetec.tacnapostledoctrine.ChatActivity;
import com.ixbetec.tacnapostledoctrine.R;
import com.google.firebase.messaging.FirebaseMessagingService;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class ChatMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);

        // The message id is looked up under google.message_id first and under message_id only if
        // that is absent; it is used just for logging.
        String from = message.bundle.getString("google.message_id");
        if (from == null) {
            from = message.bundle.getString("message_id");
        }

        Log.e("ChatService", "FCM Message Id: " + from);
        Log.e("ChatService", "FCM Notification Message: " +
				message.getNotification());
        Log.e("ChatService", "FCM Data Message: " + message.getData());

        Map<String,String> data = message.getData();
        String title = data.get("title");
        String content = data.get("content");
        String imageUrl = data.get("imageUrl");

        // A message with only a data payload carries its text as "content".
        String msg = message.getNotification() != null ? message.getNotification().body : content;
        Intent intent = new Intent(this, ChatActivity.class);
        // CLEAR_TOP closes any activities above an existing ChatActivity in the task instead of
        // stacking a second copy on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, null);
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        notificationBuilder.setContentTitle("Firebase Push Notification");
        notificationBuilder.setContentText(msg);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSound(defaultSoundUri);
        notificationBuilder.setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The id is always 0, so each new message replaces the notification shown for the previous
        // one.
        notificationManager.notify(0, notificationBuilder.build());
    }
}
