package com.applovin.impl.sdk.tasks;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.ixtafen.android.feedback.R;
import com.ixtafen.feedback.internal.FeedbackPageManager;
import com.ixtafen.feedback.internal.FeedbackReason;
import com.ixtafen.feedback.internal.FeedbackState;
import com.ixtafen.feedback.internal.ItemView;
import com.ixtafen.feedback.view.FeedbackAnimView;

import java.util.List;

/**
 * Runnable that runs one of the feedback window's main-thread steps, chosen by [a], on [b] and
 * [c]: 23 the loaded reasons, 24 and 25 a failed send, 26 a page that has slid away. The same modes
 * stand in the dispatcher com.applovin.impl.sdk.e.b0_2, which also names AppLovin, Chartboost,
 * billing, banner and config parts and joins the build last.
 */
public final class b0_2 implements Runnable {
    public final Object b;
    public final Object c;
    public final int a;

    public b0_2(Object b, Object c, int a) {
        this.b = b;
        this.c = c;
        this.a = a;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        switch (a) {
            case 23: {
                FeedbackPageManager page = (FeedbackPageManager) b;
                List<FeedbackReason> items = FeedbackState.SingletonHolder.INSTANCE.items;
                items.clear();
                items.addAll((List<FeedbackReason>) c);
                if (!page.cancelled && page.currentPage != null) {
                    page.currentPage.refresh();
                }
                return;
            }
            case 24:
                ((FeedbackAnimView) b).stopAnimation();
                Toast.makeText((Context) c, R.string.feedback_submit_failed, Toast.LENGTH_SHORT).show();
                return;
            case 25:
                ((Button) b).setVisibility(View.VISIBLE);
                ((FeedbackAnimView) c).setVisibility(View.INVISIBLE);
                return;
            default: {
                // a start page in landscape stands in a scroll view
                View view = ((ItemView<?>) c).createView();
                ((ViewGroup) b).removeView(view.getParent() == b ? view : (View) view.getParent());
            }
        }
    }
}
