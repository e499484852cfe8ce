package com.ixtafen.feedback.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.ixtafen.android.feedback.R;

/**
 * The first page: one button per reason once the reasons have loaded (refresh). A reason opens
 * the in-app purchase form, the finish page (no scenes to choose, nothing to write) or the main
 * page, and becomes the session's draft key.
 */
public class FeedbackStartPage extends LinearLayout implements ItemView<FeedbackStartPage> {
    public static final int LAYOUT_ID = R.layout.feedback_page_start;

    public FeedbackStartPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        refresh();
    }

    @NonNull
    @Override
    public FeedbackStartPage createView() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return LAYOUT_ID;
    }

    @Override
    public void refresh() {
        FeedbackPageManager manager = FeedbackState.SingletonHolder.INSTANCE.getPage();
        LinearLayout reasons = findViewById(R.id.feedback_reasons);
        reasons.removeAllViews();
        for (FeedbackReason reason : FeedbackState.SingletonHolder.INSTANCE.items) {
            Button button = (Button) LayoutInflater.from(getContext()).inflate(R.layout.feedback_check_button, reasons, false);
            button.setText(ImageUtils.findFirstDescription(manager.locales, reason.descriptions));
            button.setOnClickListener(new ActionClickListener2(reason, manager, 0));
            reasons.addView(button);
        }
    }
}
