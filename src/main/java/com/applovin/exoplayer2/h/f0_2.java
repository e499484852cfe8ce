package com.applovin.exoplayer2.h;

import android.content.Context;
import android.provider.Settings;
import android.widget.Button;

import com.applovin.impl.sdk.e.b0_2;
import com.ixtafen.feedback.internal.FeedbackNetwork;
import com.ixtafen.feedback.internal.FeedbackSender;
import com.ixtafen.feedback.view.FeedbackAnimView;

import feedback.Feedback;

/**
 * The send of a feedback window, on its send thread: the session goes to the feedback server; on
 * success done runs (the window closes) and, for the in-app form, the screenshots are let go; on
 * failure the button comes back with a message. The result code is what the listener gets when the
 * window closes.
 */
public final class f0_2 implements Runnable {
    public final FeedbackSender sender;
    public final boolean clearScreenshots;
    public final Context context;
    public final FeedbackAnimView animView;
    public final Runnable done;
    public final Button button;

    public f0_2(FeedbackSender sender, boolean clearScreenshots, Context context, FeedbackAnimView animView, Runnable done, Button button) {
        this.sender = sender;
        this.clearScreenshots = clearScreenshots;
        this.context = context;
        this.animView = animView;
        this.done = done;
        this.button = button;
    }

    @Override
    public void run() {
        boolean sent;
        try {
            String identifier = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            sent = FeedbackNetwork.submitFeedback(sender.client, sender.data, sender.data.userId != null, identifier == null ? "" : identifier);
        } catch (Exception e) {
            e.printStackTrace();
            sent = false;
        }
        sender.resultCode = sent ? Feedback.RESULT_SENT : Feedback.RESULT_FAILED;
        if (sent) {
            if (clearScreenshots) {
                sender.data.screenshots.clear();
            }
            sender.executor.post(done);
        } else {
            sender.executor.post(new b0_2(animView, context, 24));
            sender.executor.post(new b0_2(button, animView, 25));
        }
    }
}
