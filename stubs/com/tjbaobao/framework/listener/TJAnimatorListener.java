package com.tjbaobao.framework.listener;

import android.animation.Animator;

/**
 * Stand-in for the maker's framework com.tjbaobao.framework (served by no registry): an AnimatorListener whose
 * methods do nothing, so a subclass overrides only what it needs.
 */
public class TJAnimatorListener implements Animator.AnimatorListener {
    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
