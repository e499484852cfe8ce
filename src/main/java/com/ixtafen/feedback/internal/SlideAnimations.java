package com.ixtafen.feedback.internal;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * The feedback pages' slides: mode 1 slides a view in from the end, 2 slides it out to the end
 * and 3 out to the start; a view that slides out is gone afterwards. endAction runs at the end.
 */
public final class SlideAnimations {
    private SlideAnimations() {
    }

    public static void slide(View view, short mode, int duration) {
        slide(view, mode, duration, null);
    }

    public static void slide(View view, short mode, int duration, Runnable endAction) {
        float from = mode == 1 ? 1 : 0;
        float to = mode == 2 ? 1 : mode == 3 ? -1 : 0;
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, from, Animation.RELATIVE_TO_PARENT, to,
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
        animation.setDuration(duration);
        animation.setAnimationListener(new VisibilityAnimationListener(mode, view, View.GONE, endAction));
        if (mode == 1) {
            view.setVisibility(View.VISIBLE);
        }
        view.startAnimation(animation);
    }
}
