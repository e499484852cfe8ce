package com.tjbaobao.framework.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the maker's framework com.tjbaobao.framework (served by no registry): a Handler on the main looper
 * that passes its messages to a callback.
 */
public class BaseHandler extends Handler {
    public BaseHandler(Handler.Callback callback) {
        super(Looper.getMainLooper(), callback);
    }
}
