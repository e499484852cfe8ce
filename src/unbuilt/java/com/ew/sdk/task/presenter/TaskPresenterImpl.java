/*
 * Entry point used by the rest of the task feature, passing most calls to the init, has, template,
 * data and presenter-manager classes. loadTask returns the show task already cached for a
 * location, or selects one from today's tasks and caches it under that location. Preloading can
 * run on the caller's thread or on a shared background executor that is created on first use.
 */
package com.ew.sdk.task.presenter;

import android.app.Activity;
import android.webkit.WebView;

import com.ew.sdk.task.actuator.TaskActuator;
import com.ew.sdk.task.bean.TaskBean;
import com.ew.sdk.task.manager.TaskPresenterManager;
import com.ew.sdk.task.model.TaskDataImpl;
import com.ew.sdk.task.model.TaskTemplateImpl;
import com.ew.sdk.utils.DLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * task business interface
 */
public class TaskPresenterImpl {
    /**
     * Created on first use in submitTask; with a single thread, submitted jobs run one at a time
     * in submission order.
     */
    public static ScheduledExecutorService executor;

    public static final TaskPresenterImpl instance = new TaskPresenterImpl();

    public static TaskPresenterImpl getInstance() {
        return instance;
    }

    /**
     * Synchronized so that concurrent first calls create only one executor; a failure to submit is
     * logged instead of thrown.
     */
    public static synchronized void submitTask(Runnable runnable) {
        if (executor == null) {
            executor = Executors.newSingleThreadScheduledExecutor();
        }
        try {
            executor.submit(runnable);
        } catch (Exception e) {
            DLog.e(e);
        }
    }

    /**
     * 初始化任务
     */
    public void initTask() {
        TaskInitImpl initImpl = new TaskInitImpl();
        initImpl.initTask();
    }

    /**
     * 加载执行任务
     *
     * @param showLocationType 根据 showLocationType 加载不同数据
     * @return Object 返回value
     */
    public Object loadTask(boolean content, String isLandscape, String showLocationType) {
        Object taskValue = null;

        TaskDataImpl taskManger = TaskDataImpl.getInstance();

        //重新加载task，获取展示 task
        Object showTask = taskManger.queryShowTask(showLocationType);

        // A cached show task for this location wins; selection runs only when none is found.
        if (showTask != null) {
            taskValue = showTask;
            if (DLog.isDebug()) {
                DLog.d("task load prepare Task");
            }
        } else {
            ArrayList<TaskBean> tasks = taskManger.queryTodayTask();
            //筛选取 task
            Object selectTask = TaskPresenterManager.getInstance().loadTask(tasks, content, isLandscape, showLocationType);
            taskValue = selectTask;

            //对 task 进行缓存
            HashMap<String, Object> taskMap = new HashMap<>(9);
            // The selected value is put into a new map under the location type and passed to
            // saveShowTask, even when selection gave null.
            taskMap.put(showLocationType, taskValue);
            taskManger.saveShowTask(taskMap);
        }

        return taskValue;
    }


    /**
     * 封包
     */
    public String packageTask(boolean isLandscape, Object taskObj) {
        return TaskDataImpl.getInstance().packageTask(isLandscape, taskObj);
    }

    /**
     * 预加载任务
     *
     * @param isPermit 为 true 时直接加载，否则提交到线程中加载
     */
    public void preloadTask(boolean isPermit) {
        // When true, preloading runs on the calling thread; otherwise it is queued on the shared
        // executor and its exceptions are printed there.
        if (isPermit) {
            TaskPresenterManager.getInstance().preloadTask();
        } else {
            try {
                submitTask(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            TaskPresenterManager.getInstance().preloadTask();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 展示任务
     */
    public void showTask(WebView webView, String templateName, boolean isLandscape) {
        // The path is resolved even when webView is null, but it is only loaded into a non-null
        // view.
        String templatePath = TaskTemplateImpl.getInstance().getTemplateLocalLoadPath(templateName, isLandscape);
        if (webView != null) {
            if (DLog.isDebug()) {
                DLog.d("TaskPresenterImpl templatePath:" + templatePath);
            }
            webView.loadUrl(templatePath);
        }
    }

    /**
     * is has task
     *
     * @param isLandscape      用于匹配展示位置类型
     * @param taskType         it is matching value。 例如：TaskType => app中心等等
     * @param showLocationType 展示位置
     * @return has task boolean value
     */
    public boolean hasTask(boolean isLandscape, String taskType, String showLocationType) {
        // Arguments are reordered to match TaskHasImpl.hasTask.
        return TaskHasImpl.getInstance().hasTask(taskType, showLocationType, isLandscape);
    }

    /**
     * 执行任务
     */
    public void executeTask(Activity activity, TaskActuator taskActuator, boolean isExecuted) {
        // A null actuator is logged in debug builds and otherwise ignored.
        if (taskActuator != null) {
            taskActuator.executeTask(activity, isExecuted);
        } else {
            if (DLog.isDebug()) {
                DLog.d("Task_PeiQiPig taskActuator is null");
            }
        }
    }
}
