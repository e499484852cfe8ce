package feedback;

import android.content.Context;

import com.ixtafen.android.feedback.R;
import com.ixtafen.feedback.internal.FeedbackPageManager;
import com.ixtafen.feedback.internal.MainPageController;

/**
 * The purchase-problem form, opened over the feedback window (which it hides): a hint with the
 * Play help links first, then, after continue, the form itself (MainPageController).
 */
public class FeedbackDialog extends feedbackui.Dialog {
    public final Feedback.Reporter reporter;
    public final MainPageController controller;

    public FeedbackDialog(Context context, FeedbackPageManager manager, Feedback.Reporter reporter) {
        super(context);
        this.reporter = reporter;
        setContentView(R.layout.feedback_dialog_in_app);
        controller = new MainPageController(this, manager);
        // the window was dismissed on continue, so this form now ends the sender
        setOnDismissListener(dialog -> {
            if (controller.continued) {
                manager.model.finish(true);
            }
        });
    }
}
