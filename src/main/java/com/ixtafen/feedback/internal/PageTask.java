package com.ixtafen.feedback.internal;

import com.applovin.impl.sdk.e.b0_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Runnable with two modes. Mode 0 dismisses the host; any other value loads the feedback types on
 * a pool thread.
 */
public final class PageTask implements Runnable {
  public final int mode;
  public final FeedbackPageManager owner;

  public PageTask(FeedbackPageManager owner, int mode) {
    this.mode = mode;
    this.owner = owner;
  }

  @Override public final void run() {
    switch (mode) {
      case 0: {
        owner.host.dismiss();
        return;
      }
      default: {
        final FeedbackPageManager page = owner;

        // 加载类型
        try {
          // 检查取消
          if (!page.cancelled) {
            // 准备数据
            final FeedbackSender sender = page.model;
            // cancelled is checked before and after the blocking fetch, so a page cancelled during
            // the fetch posts no result. On IOException the error is logged, pending is cleared and
            // an empty type list is posted.
            final List<FeedbackReason> types = FeedbackNetwork.fetchTypes(sender.client, sender.endpoint);
            page.model.pending = null;

            // 处理结果
            if (!page.cancelled) {
              page.model.executor.post(new b0_2(page, types, 23));
            }
          }
        } catch (IOException e) {
          e.printStackTrace();
          page.model.pending = null;
          if (!page.cancelled) {
            page.model.executor.post(new b0_2(page, new ArrayList<FeedbackReason>(), 23));
          }
        }
      }
    }
  }
}
