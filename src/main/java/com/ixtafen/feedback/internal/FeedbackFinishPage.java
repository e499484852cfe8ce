/*
 * A view that reports feedback_page_finish as its layout and serves as its own view, so createView
 * returns the page itself and refresh has nothing to update. Both getters look their child up by
 * id on every call, so they return null until the layout's children are inside this view.
 */
package com.ixtafen.feedback.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.ixtafen.android.feedback.R;
import com.ixtafen.feedback.view.FeedbackAnimView;

/**
 * The last page: the send button and the spinner that replaces it while sending.
 */
public class FeedbackFinishPage extends LinearLayout implements ItemView<FeedbackFinishPage> {
    public static final int LAYOUT_ID = R.layout.feedback_page_finish;

    public FeedbackFinishPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Button getFinishButton() {
        return findViewById(R.id.feedback_finish_button);
    }

    public FeedbackAnimView getAnimView() {
        return findViewById(R.id.feedback_finish_anim);
    }

    /**
     * No separate view is built: the inflated page is the item.
     */
    @NonNull
    @Override
    public FeedbackFinishPage createView() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return LAYOUT_ID;
    }

    @Override
    public void refresh() {
    }
}
