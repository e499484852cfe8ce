/*
 * Animation listener that acts only when an animation ends: it sets the target view's visibility
 * and then runs an optional follow-up action. A kind of 1 skips the visibility change, so only the
 * action runs.
 */
package com.ixtafen.feedback.internal;

import android.view.View;
import android.view.animation.Animation;

public class VisibilityAnimationListener implements Animation.AnimationListener {
    public final short kind;
    public final View target;
    public final int visibility;
    public final Runnable endAction;

    public VisibilityAnimationListener(short kind, View target, int visibility, Runnable endAction) {
        this.kind = kind;
        this.target = target;
        this.visibility = visibility;
        this.endAction = endAction;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // kind 1 leaves the target's visibility untouched
        if (kind != 1) {
            // Visibility is applied before endAction runs, so the action sees the view in its
            // final state.
            target.setVisibility(visibility);
        }
        if (endAction != null) {
            endAction.run();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
