// Stand-in for the Smaato SDK (ad service, not rebuilt): the member that the first commit's dispatcher MultiTaskRunnable
// names beside its own modes.
package com.smaato.sdk.core.util;

import android.content.Context;
import android.content.Intent;

public final class Intents {
    /** Starts the intent's activity from the context. */
    public static void a(Context context, Intent intent) {
        context.startActivity(intent);
    }
}
