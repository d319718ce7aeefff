/*
 * Keeps the running Application in static fields during onCreate, so code without a Context, such
 * as the preference helpers, can reach one; both stay null before that.
 */
package com.ixdevex.orhoduomusic;

import android.app.Application;
import android.content.Context;

public class App extends Application {
    public static App instance;
    public static Context context;

    public static App getApp() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
    }
}
