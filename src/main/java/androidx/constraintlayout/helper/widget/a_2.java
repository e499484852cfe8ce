package androidx.constraintlayout.helper.widget;

import com.ixtafen.feedback.internal.FeedbackPageController;

/**
 * Runnable chosen by [b] on [a]: 25 closes the in-app form once its feedback was sent, 27 turns a
 * scene's page to the subtypes just laid out.
 */
public final class a_2 implements Runnable {
    public final Object a;
    public final int b;

    public a_2(Object a, int b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public void run() {
        if (b == 25) {
            ((feedbackui.Dialog) a).dismiss();
        } else {
            ((FeedbackPageController.SceneButton) a).controller.toggleSubtypes(false);
        }
    }
}
