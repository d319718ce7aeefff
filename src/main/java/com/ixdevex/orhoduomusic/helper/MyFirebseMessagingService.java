/*
 * Handles Firebase Cloud Messaging callbacks only by logging them: the sender and any data payload
 * of each received message, and each refreshed registration token.
 */
package com.ixdevex.orhoduomusic.helper;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;

import com.google.firebase.messaging.RemoteMessage;

public class MyFirebseMessagingService extends FirebaseMessagingService {

    public static final String TAG = MyFirebseMessagingService.class.getSimpleName();

    /**
     * Called when message is received.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        // A message can arrive with an empty data map, so the payload is logged only when it has
        // key-value entries.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
        }
    }

    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token: " + token);
    }

}
