package com.ixtafen.feedback.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The spinner that stands in for the send button while feedback is being sent.
 */
public class FeedbackAnimView extends ProgressBar {
    public FeedbackAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(false);
    }

    public void startAnimation() {
        setIndeterminate(true);
    }

    public void stopAnimation() {
        setIndeterminate(false);
    }
}
