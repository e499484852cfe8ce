package com.ixtafen.feedback.internal;

import android.view.View;

// 删除图片功能
public final class ActionClickListener implements View.OnClickListener {
  /**
   * Every mode removes the screenshot keyed by argument from the target.
   */
  public final int mode;
  public final FeedbackPageController target;
  public final String argument;

  public ActionClickListener(FeedbackPageController target, String argument, int mode) {
    this.mode = mode;
    this.target = target;
    this.argument = argument;
  }

  @Override public final void onClick(View v) {
    switch (mode) {
      case 0: {
        this.target.removeScreenshot(argument);
        return;
      }
      default: {
        this.target.removeScreenshot(this.argument);
      }
    }
  }
}
