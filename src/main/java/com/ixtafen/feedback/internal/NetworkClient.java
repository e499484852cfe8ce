/*
 * Wraps an OkHttp client configured with 30-second write, read and connect timeouts, plus a small
 * holder for an error code and optional message.
 */
package com.ixtafen.feedback.internal;

import android.os.Build;

import androidx.annotation.Nullable;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class NetworkClient {
    public OkHttpClient httpClient;

    public NetworkClient() {
        // Below API 21 no client is built and httpClient stays null.
        if (Build.VERSION.SDK_INT >= 21) {
            this.httpClient = new OkHttpClient.Builder()
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
    }

    public static final class ErrorInfo {
        @Nullable
        public final String message;
        public final int code;

        public ErrorInfo(int code, @Nullable String text) {
            this.code = code;
            this.message = text;
        }
    }
}
