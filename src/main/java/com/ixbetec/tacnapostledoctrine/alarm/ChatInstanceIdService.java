/*
 * Receives each new Firebase Cloud Messaging registration token and writes it to the debug log
 * under the tag ChatIIDService.
 */
package com.ixbetec.tacnapostledoctrine.alarm;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;

public class ChatInstanceIdService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        Log.d("ChatIIDService", "FCM Token: " + token);
        FirebaseMessaging.getInstance();
    }
}
