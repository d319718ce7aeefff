// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (the Firebase SDK is not served
// for this build). Only the members the app overrides; no message ever arrives through it.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
