/*
 * Drives the feedback page flow inside a PageHost. The constructor builds a language preference
 * list, sets up the shared FeedbackState and a FeedbackSession, and creates the FeedbackSender. If
 * no feedback reasons are loaded yet, it queues a background PageTask to fetch them, then either
 * restores a saved draft onto the main page or shows the start page. showPage swaps the single
 * current page inside pageContainer and animates the change, while pageArgs carries page arguments
 * keyed by layout id.
 */
package com.ixtafen.feedback.internal;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.core.util.Consumer;
import androidx.core.widget.NestedScrollView;

import com.applovin.impl.sdk.e.b0_2;
import com.ixtafen.android.feedback.R;
import com.ixtafen.feedback.FeedbackLifecycleFragment;

import feedbackui.PageHost;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Future;

public final class FeedbackPageManager implements View.OnClickListener {

    /**
     * Language tags in preference order, always ending with "en"; built in the constructor.
     */
    public final List<String> locales;
    // 用于显示和操作页面的窗口
    public final PageHost host;
    // 生命周期相关的片段
    public final FeedbackLifecycleFragment fragment;
    public final boolean inAppMode;
    public final FeedbackSender model;
    /**
     * Starts true; MainPageController clears it when the user continues into the in-app form.
     */
    public boolean startPending = true;
    /**
     * Page arguments keyed by layout id; showMainPage stores an Object array of reason, gotoStored
     * flag and finish flag here.
     */
    public final Map<Integer, Object> pageArgs = new ArrayMap<>();
    // 当前页面，默认为null
    public ItemView<?> currentPage = null;

    /**
     * Volatile because PageTask reads it on the sender's worker pool.
     */
    public volatile boolean cancelled;

    public FeedbackPageManager(@NonNull PageHost host, @NonNull String appName, @NonNull String appKey, @NonNull FeedbackLifecycleFragment fragment, @Nullable feedback.Feedback.OnResultListener listener, @NonNull feedback.Feedback.Reporter reporter, boolean inApp) {
        this.host = host;
        this.fragment = fragment;
        inAppMode = inApp;
        // 配置信息
        Configuration c = host.getContext().getResources().getConfiguration();
        List<Locale> locales = new ArrayList<>();
        // 判断版本是否在24以下，读取系统语言列表。
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            locales.add(c.locale);
        } else {
            LocaleList list = c.getLocales();
            for (int i = 0; i < list.size(); i++) {
                locales.add(list.get(i));
            }
        }
        // Each system locale adds "lang-COUNTRY", then "zhCN" for zh-CN only, then the bare
        // language; an English locale adds just "en" and ends the scan. For example fr-FR then
        // en-US gives fr-FR, fr, en, and zh-CN alone gives zh-CN, zhCN, zh, en.
        List<String> result = new ArrayList<>();
        boolean findEnglish = false;
        for (Locale locale : locales) {
            String lang = locale.getLanguage();
            String country = locale.getCountry();
            if ("en".equals(lang)) {
                result.add("en");
                findEnglish = true;
                break;
            }
            result.add(lang + "-" + country);
            if ("zh".equals(lang) && "CN".equals(country)) {
                result.add("zhCN");
            }

            result.add(lang);
        }
        // 如果没有找到英文则添加英文。
        if (!findEnglish) {
            result.add("en");
        }

        this.locales = result;
        // 显示内容区域
        View parent = host.findViewById(R.id.feedback_page_parent);
        // The host layout must contain the page parent; if it is missing, this throws a
        // NullPointerException.
        Objects.requireNonNull(parent, "View is null");
        pageContainer = (FrameLayout) parent;
        // 全局状态单例
        FeedbackState state = FeedbackState.SingletonHolder.INSTANCE;
        Context context = host.getContext();
        // 首次使用时清理图片缓存目录
        if (!state.initialized) {
            // The flag lives on the process-wide singleton, so the image cache is wiped once per
            // process, not once per page manager.
            state.initialized = true;
            FeedbackState.deleteRecursively(ImageUtils.getImageCacheDir(context));
        }
        // Held weakly so the shared state does not keep a dismissed page manager and its views
        // alive.
        state.pageRef = new WeakReference<>(this);
        // 复用已有的会话，没有则新建
        FeedbackSession previous = state.session;
        FeedbackSession session;
        // A surviving session keeps its draft key, screenshots, contact and description from the
        // earlier page; a new one starts with no draft key.
        if (previous == null) {
            session = new FeedbackSession(host.getContext(), appKey, appName, null);
        } else {
            session = previous;
        }
        state.session = session;
        // 实例化 FeedbackSender，用于反馈数据发送。
        model = new FeedbackSender(listener, reporter, session.packageName, session);
        View closeView = host.findViewById(R.id.feedback_close);
        Objects.requireNonNull(closeView, "View is null");
        closeView.setOnClickListener(this);
        // 反馈类型尚未加载时，取消旧任务并重新加载
        if (state.items.isEmpty()) {
            // A fetch still in flight is cancelled with interruption before the new one is queued,
            // so pending refers only to the new task.
            Future<?> pending = model.pending;
            if (pending != null) {
                model.pending = null;
                pending.cancel(/* mayInterruptIfRunning */ true);
            }
            // Mode 1 fetches the reason list over the network; the task clears pending itself when
            // it finishes or fails.
            model.pending = model.executor.pool.submit(new PageTask(this, 1));
        }
        // Draft restore needs at least four loaded reasons. The matched item is opened as the
        // main page with its terminal flag. With no match, no
        // draft key or too few reasons, the start page is shown.
        if (previous != null && state.items.size() >= 4) {
            String key = previous.draftKey;
            if (key != null) {
                boolean resolved = false;
                List<FeedbackReason> items = state.items;
                // 查找与会话中保存的键匹配的项
                for (FeedbackReason item : items) {
                    if (key.equals(item.reasonId)) {
                        resolved = true;
                        FeedbackReason target = item;
                        // Opens the main page for the stored reason with gotoStored set to true.
                        showMainPage(target, true, item.terminal);
                        break;
                    }
                }
                if (!resolved) {
                    int startLayoutId = FeedbackStartPage.LAYOUT_ID;
                    showPage(R.layout.feedback_page_start, null);
                }
                // Returning here keeps the default start page below from also being shown.
                return;
            }
        }
        int startLayoutId = FeedbackStartPage.LAYOUT_ID;
        showPage(R.layout.feedback_page_start, null);
    }

    /**
     * Holds the current page; the constructor assigns it from the host's page parent view.
     */
    public final FrameLayout pageContainer;

    @SuppressWarnings("unchecked")
    public <T extends ItemView<? extends View>> void showPage(@LayoutRes int layoutId, @Nullable Consumer<T> consumer) {
        // Asking for the layout already shown does nothing, so repeated calls never inflate a
        // duplicate page.
        ItemView<?> previousPage = this.currentPage;
        if (previousPage != null && previousPage.getLayoutId() == layoutId) {
            return;
        }
        // 是否为开始页
        boolean verticalScrollHelp = layoutId == R.layout.feedback_page_start;
        // 在容器中加载布局
        ViewGroup container = pageContainer;
        LayoutInflater from = host.getLayoutInflater();
        // Inflated without attaching so that a landscape start page can be wrapped in a scroll
        // view before it is added.
        View view = from.inflate(layoutId, container, false);
        // Every layout passed here must inflate to a view that implements ItemView, or this cast
        // throws a ClassCastException.
        ItemView<View> page = (ItemView<View>) view;
        // 横屏时用滚动视图包裹开始页
        if (view.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                && verticalScrollHelp) {
            NestedScrollView scrollView = new NestedScrollView(from.getContext());
            scrollView.addView(view);
            container.addView(scrollView);
        } else {
            container.addView(view);
        }
        // The consumer receives the new page after it is added but before it becomes currentPage.
        if (consumer != null) {
            consumer.accept((T) page);
        }

        this.currentPage = page;
        // The first page appears without animation; later swaps animate both the old and the new
        // page.
        if (previousPage != null) {
            SlideAnimations.slide(previousPage.createView(), (short) 3, 200
                    , new b0_2(pageContainer, previousPage, 26));
            SlideAnimations.slide(page.createView(), (short) 1, 200, null);
        }
    }

    public void showFinishPage() {
        int finishLayoutId = FeedbackFinishPage.LAYOUT_ID;
        showPage(R.layout.feedback_page_finish, new androidx.fragment.app.b_2(this, 2));
    }

    public void showMainPage(@NonNull FeedbackReason item, boolean gotoStored, boolean finish) {
        int mainLayoutId = FeedbackMainPage.LAYOUT_ID;
        // 存储页面信息
        pageArgs.put(R.layout.feedback_page_main, new Object[]{item, gotoStored, finish});
        showPage(R.layout.feedback_page_main, null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.feedback_close) {
            host.dismiss();
        } else if (id == R.id.feedback_finish_button) {
            // The finish button submits only when the finish page is current; when run, the mode-0
            // PageTask dismisses the host.
            if (currentPage instanceof FeedbackFinishPage) {
                FeedbackFinishPage page = (FeedbackFinishPage) currentPage;
                model.submit(page.getFinishButton(), page.getAnimView(), new PageTask(this, 0), false);
            }
        }
    }
}
