package com.braravo.bestbios;

import android.app.Application;

/**
 * The app's Application: starts the app-open ad manager when the app starts.
 */
public class BestBiosApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        new AppOpenManager(this);
    }
}
