/*
 * Serves several unrelated click targets from one listener class: the int passed at construction
 * picks which branch onClick runs, and target and argument are cast to the types that branch
 * expects. Branch 0 handles choosing a feedback reason and routes the page flow, branch 1 starts
 * an activity, and the rest forward the click to static methods of other classes. A code paired
 * with objects of the wrong types fails with a ClassCastException only when the view is clicked.
 */
package com.ixtafen.feedback.internal;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.VideoView;

import com.ixtafen.lib.ui.console.layout.PluginLayout;
import com.draratix.android.sdk.activity.DraraTixRequiredInformationActivity;
import com.draratix.android.sdk.activity.DraraTixVastViewController;
import com.smaato.sdk.core.mvvm.model.imagead.ImageAdContentView;

import java.util.List;

import net.pubnative.lite.sdk.mraid.MRAIDView;

public final class ActionClickListener2 implements View.OnClickListener {
  public final Object target;
  public final Object argument;
  /**
   * Selects the onClick branch: 0 and 1 are handled here, 2 to 6 forward to named static methods,
   * and any other value reaches the default branch.
   */
  public final int initter;

  public ActionClickListener2(Object target, Object argument, int initializer) {
    initter = initializer;
    this.target = target;
    this.argument = argument;
  }

  @Override
  public final void onClick(View view) {
    switch (initter) {
      case 0:
        FeedbackReason reason = (FeedbackReason) target;
        FeedbackPageManager manager = (FeedbackPageManager) argument;
        // A reason whose id equals this fixed string hides the host and opens FeedbackDialog
        // instead of continuing the page flow; the session's draftKey and sent are set before the
        // dialog is built.
        if ("xd45kd8jfn661jqa".equals(reason.reasonId)) {
          manager.host.hide();
          FeedbackSession data = manager.model.data;
          data.draftKey = reason.reasonId;
          data.sent = reason.terminal;
          new feedback.FeedbackDialog(view.getContext(), manager, manager.model.reporter)
                  .show();
        } else if (reason.scenes.isEmpty()
                && !reason.terminal) {
          // A non-terminal reason with no scenes has nothing further to choose, so it is recorded
          // and the flow jumps straight to the finish page.
          FeedbackSession data = manager.model.data;
          data.draftKey = reason.reasonId;
          data.sent = reason.terminal;
          manager.showFinishPage();
        } else {
          // Reached when the reason has scenes or is terminal; e.g. a non-terminal reason with two
          // scenes calls showMainPage(reason, false, false).
          manager.showMainPage(reason, reason.terminal, reason.terminal);
        }
        return;
      case 1:
        PluginLayout layout = (PluginLayout) target;
        Context context = (Context) argument;
        // Starts the activity class held by the layout, using the context passed as argument.
        context.startActivity(new Intent(context, layout.activityClass));
        return;
      case 2:
        DraraTixRequiredInformationActivity.a((DraraTixRequiredInformationActivity) target, (List) argument, view);
        return;
      case 3:
        DraraTixVastViewController.a((DraraTixVastViewController) target, (VideoView) argument, view);
        return;
      case 4:
        DraraTixVastViewController.a((DraraTixVastViewController) target, (String) argument, view);
        return;
      case 5:
        com.ironsource.sdk.k.e_2.b((com.ironsource.sdk.k.e_2) target, (com.ironsource.sdk.k.e_2.b_2) argument, view);
        return;
      case 6:
        ImageAdContentView.b((ImageAdContentView) target, (View.OnClickListener) argument, view);
        return;
      default:
        MRAIDView.g((MRAIDView) target, (String) argument, view);
        return;
    }
  }
}
