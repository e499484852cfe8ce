package com.applovin.impl.sdk.utils;

import android.content.Context;
import android.widget.Toast;

import com.ixtafen.android.feedback.R;

/**
 * Runnable that tells the player the device has no app to pick a screenshot with; [b] names the
 * form (2 the in-app form, 3 the main page).
 */
public final class a0_2 implements Runnable {
    public final Context a;
    public final int b;

    public a0_2(Context a, int b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public void run() {
        Toast.makeText(a, R.string.feedback_no_picker, Toast.LENGTH_SHORT).show();
    }
}
