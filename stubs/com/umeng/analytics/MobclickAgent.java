package com.umeng.analytics;

import android.content.Context;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Umeng's analytics (com.umeng.umsdk:common), which sends to Umeng's servers. Nothing
 * is sent: the events and errors the app reports are kept on the device, in this process.
 */
public class MobclickAgent {
    /** the reported events, in order, each with its parameters (null when none were given) */
    public static final List<Pair<String, Map<String, ?>>> events = new ArrayList<>();
    public static final List<String> errors = new ArrayList<>();

    public static void onEvent(Context context, String eventId) {
        events.add(Pair.create(eventId, null));
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        events.add(Pair.create(eventId, map));
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
        events.add(Pair.create(eventId, map));
    }

    /** page sessions are only timed for the server, which is absent */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void reportError(Context context, String error) {
        errors.add(error);
    }

    public static void reportError(Context context, Throwable e) {
        errors.add(String.valueOf(e));
    }
}
