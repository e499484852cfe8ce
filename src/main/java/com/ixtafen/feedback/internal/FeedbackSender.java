/*
 * Owns one feedback submission: the session being filled in, a bitmap cache keyed by screenshot
 * key, a background task runner, a network client and an optional result listener. submit hides
 * the button, starts a loading animation and runs a task on the runner. finish cancels any pending
 * future and, when cancelling, shuts the runner down, decides whether the global session survives
 * and reports resultCode to the listener.
 */
package com.ixtafen.feedback.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.applovin.exoplayer2.h.f0_2;
import com.ixtafen.feedback.view.FeedbackAnimView;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Future;

public class FeedbackSender {
    public final Map<String, Bitmap> bitmapCache = new Helper$1(4);
    public final TaskRunner executor = new TaskRunner();

    /**
     * Handed to the listener by finish; starts at 1.
     */
    public int resultCode = 1;

    @Nullable
    public final feedback.Feedback.OnResultListener listener;
    @NonNull
    public final feedback.Feedback.Reporter reporter;
    public Future<?> pending;
    @NonNull
    public final NetworkClient client = new NetworkClient();
    @NonNull
    public final String endpoint;
    @NonNull
    public final FeedbackSession data;

    public FeedbackSender(@Nullable feedback.Feedback.OnResultListener listener,
                   @NonNull feedback.Feedback.Reporter reporter,
                   @NonNull String endpoint,
                   @NonNull FeedbackSession data) {
        this.listener = listener;
        this.reporter = reporter;
        this.endpoint = endpoint;
        this.data = data;
        Objects.requireNonNull(reporter);
        // Extras are cleared on every new sender, whatever the session carried.
        this.data.extras = null;
    }

    public void finish(boolean cancel) {
        // The pending future is cancelled with interruption even when cancel is false.
        if (pending != null) {
            final Future<?> future = pending;
            pending = null;
            future.cancel(true);
        }
        if (!cancel) {
            return;
        }
        TaskRunner runner = executor;
        if (!runner.service.isShutdown()) {
            runner.service.shutdownNow();
        }
        FeedbackSession data = this.data;
        // The global session is kept only when a draft key is set, sent is true, and there is a
        // description or at least one screenshot; otherwise it is cleared.
        if (data.draftKey == null
            || !data.sent
            || (data.description == null
            && data.screenshots.isEmpty())) {
            FeedbackState.SingletonHolder.INSTANCE.session = null;
        }
        feedback.Feedback.OnResultListener listener = this.listener;
        if (listener != null) {
            listener.onResult(resultCode);
        }
    }

    public void submit(Button button, FeedbackAnimView loadingLayout, Runnable runnable, boolean clearScreenshots) {
        button.setVisibility(View.INVISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.startAnimation();
        // The background task receives the application context rather than the view's context.
        Context context = loadingLayout.getContext().getApplicationContext();
        // Read before the task is queued; with no user id the global session is cleared right
        // after queuing.
        boolean clearSession = data.userId == null;
        executor.service.execute(new f0_2(this, clearScreenshots, context, loadingLayout, runnable, button));
        if (clearSession) {
            FeedbackState.SingletonHolder.INSTANCE.session = null;
        }
    }
}
