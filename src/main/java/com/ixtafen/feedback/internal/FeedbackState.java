/*
 * Holds process-wide state for the feedback pages in a lazily created singleton: the loaded
 * reasons, the current session, a weak link to the active page manager, and the flag for the
 * one-time image cache wipe. The fields are plain and unsynchronized.
 */
package com.ixtafen.feedback.internal;

import androidx.annotation.Nullable;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class FeedbackState {

    // 当前的页面管理器
    public WeakReference<FeedbackPageManager> pageRef;
    public String appKey;
    public final List<FeedbackReason> items = new ArrayList<>();
    public final List<FeedbackReason> pendingItems = new ArrayList<>();
    // 当前的反馈会话
    public FeedbackSession session;

    // 是否已清理过图片缓存目录
    public boolean initialized = false;

    private FeedbackState() {
    }

    // 以静态实例初始化方法实现单例
    public static final class SingletonHolder {
        public static final FeedbackState INSTANCE = new FeedbackState();

        private SingletonHolder() {
        }
    }

    // 方法递归删除
    public static void deleteRecursively(File dir) {
        // A missing directory is skipped, and delete results are ignored, so files that cannot be
        // deleted remain without any error.
        if (!dir.exists()) return;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteRecursively(file);
                } else {
                    // noinspection ResultOfMethodCallIgnored
                    file.delete();
                }
            }
        }
        // noinspection ResultOfMethodCallIgnored
        dir.delete();
    }

    @Nullable
    public FeedbackPageManager getPage() {
        WeakReference<FeedbackPageManager> pageRef = this.pageRef;
        // Returns null when no page manager was registered or when it has been garbage collected.
        return pageRef == null ? null : pageRef.get();
    }
}
