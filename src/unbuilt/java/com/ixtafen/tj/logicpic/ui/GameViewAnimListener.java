/*
 * Animator update listener that forwards each frame, with its view, to a GameView static method:
 * mode 0 updates the complete progress and any other mode the tint progress.
 */
package com.ixtafen.tj.logicpic.ui;

import android.animation.ValueAnimator;

public final class GameViewAnimListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final GameView gameView;
    public GameViewAnimListener(GameView gameView, int mode) {
        this.mode = mode;
        this.gameView = gameView;
    }
    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (mode) {
            case 0:
                GameView.updateCompleteProgress(gameView, animation);
                break;
            default:
                GameView.updateTintProgress(gameView, animation);
        }
    }
}
