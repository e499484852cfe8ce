package com.ixtafen.feedback.internal;

import android.view.View;

// 删除图片功能
public final class ActionClickListener implements View.OnClickListener {
  /**
   * Mode 0 removes the screenshot keyed by argument from a FeedbackPageController, any other mode
   * from a MainPageController.
   */
  public final int mode;
  public final Object target;
  public final String argument;

  public ActionClickListener(Object target, String argument, int mode) {
    this.mode = mode;
    this.target = target;
    this.argument = argument;
  }

  @Override public final void onClick(View v) {
    switch (mode) {
      case 0: {
        ((FeedbackPageController) target).removeScreenshot(argument);
        return;
      }
      default: {
        ((MainPageController) target).removeScreenshot(this.argument);
      }
    }
  }
}
