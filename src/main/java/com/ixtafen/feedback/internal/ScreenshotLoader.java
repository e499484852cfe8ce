package com.ixtafen.feedback.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.util.Consumer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Takes a picked picture into a screenshot slot: on the window's send thread it saves the picture
 * in the feedback image cache under the MD5 of its address and hands the thumbnail to the page's
 * controller (mode 1 a FeedbackPageController, any other a MainPageController).
 */
public final class ScreenshotLoader implements Consumer<Uri> {
    public final Object controller;
    public final Context context;
    public final FeedbackMainPage.ScreenshotCard card;
    public final int index;
    public final int mode;

    public ScreenshotLoader(Object controller, Context context, FeedbackMainPage.ScreenshotCard card, int index, int mode) {
        this.controller = controller;
        this.context = context;
        this.card = card;
        this.index = index;
        this.mode = mode;
    }

    @Override
    public void accept(Uri uri) {
        FeedbackSender sender = mode == 1 ? ((FeedbackPageController) controller).sender : ((MainPageController) controller).model;
        sender.executor.service.execute(() -> {
            String key = ImageUtils.md5Hex(uri.toString().getBytes(StandardCharsets.UTF_8));
            File file = ImageUtils.getImageFile(context, key, true);
            try {
                Bitmap thumbnail = ImageUtils.saveScaledBitmap(context, uri, file);
                if (thumbnail == null) {
                    return;
                }
                if (mode == 1) {
                    ((FeedbackPageController) controller).onScreenshotLoaded(card, thumbnail, key, index, null);
                } else {
                    ((MainPageController) controller).onScreenshotLoaded(card, thumbnail, key, index, null);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
    }
}
