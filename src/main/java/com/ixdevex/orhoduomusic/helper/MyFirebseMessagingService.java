package com.ixdevex.orhoduomusic.helper;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;

import d.d.c.v.e0;

public class MyFirebseMessagingService extends FirebaseMessagingService {

    public static final String TAG = MyFirebseMessagingService.class.getSimpleName();

    /**
     * Called when message is received.
     */
    @Override
    public void f(e0 remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.j.getString("from"));
        if (remoteMessage.d().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.d());
        }
    }

    @Override
    public void h(String token) {
        Log.d(TAG, "Refreshed token: " + token);
    }

}
