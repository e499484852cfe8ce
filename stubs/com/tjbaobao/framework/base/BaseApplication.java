package com.tjbaobao.framework.base;

import android.app.Application;
import android.content.Context;

/**
 * Stand-in for the maker's framework com.tjbaobao.framework (served by no registry): the Application base. It keeps
 * the application context for the framework's static helpers.
 */
public class BaseApplication extends Application {
    public static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }
}
