/*
 * Decides whether a task can be offered for a given type and location. Checks run in order and
 * stop at the first failure: the start delay must have passed, a template must exist (a missing
 * one triggers a new download), today's tasks are refreshed, and then today's list is scanned. The
 * answer is true on the first task matching type, location and orientation that the active check
 * accepts.
 */
package com.ew.sdk.task.presenter;

import com.ew.sdk.task.bean.TaskBean;
import com.ew.sdk.task.bean.TaskTemplateBean;
import com.ew.sdk.task.manager.ITaskManger;
import com.ew.sdk.task.manager.TaskHasManager;
import com.ew.sdk.task.model.TaskBaseDataImpl;
import com.ew.sdk.task.model.TaskDataImpl;
import com.ew.sdk.task.model.TaskDownloadImpl;
import com.ew.sdk.task.model.TaskTemplateImpl;
import com.ew.sdk.task.util.TaskState;
import com.ew.sdk.task.util.TaskTools;
import com.ew.sdk.utils.DLog;

import java.util.ArrayList;

public class TaskHasImpl {
    /**
     * Eagerly created shared instance returned by getInstance.
     */
    public static final TaskHasImpl instance = new TaskHasImpl();

    public static TaskHasImpl getInstance() {
        return instance;
    }

    /**
     * 是否有任务
     */
    public boolean hasTask(String taskType, String showLocationType, boolean isHorizontal) {
        if (!isDelayTimeArrived()) { //判断时间阀值是否满足
            if (DLog.isDebug()) {
                DLog.d("task hasTask:false,because not arrival delay time");
            }
            return false;
        }

        if (!templateExist()) { //模板不存在定制是无法启动
            if (DLog.isDebug()) {
                DLog.d("task hasTask:false,because template not exist");
            }
            // The download is only started here; this call still returns false, and a later call
            // can succeed once the template exists.
            TaskDownloadImpl.getInstance().downloadTemplate(); //重新下载模板数据
            return false;
        }

        // Refreshed before the query so the list read below reflects the current update.
        updateTodayTasks();

        ArrayList<TaskBean> todayTaskList = TaskDataImpl.getInstance().queryTodayTask();
        if (todayTaskList != null && todayTaskList.size() > 0) {
            // Null entries are skipped, and the first task passing all three checks ends the scan
            // with true.
            for (TaskBean taskBean : todayTaskList) {
                if (taskBean == null) {
                    continue;
                }
                if (TaskTools.matchTaskType(taskBean.getTaskContent(), taskType)) { //我们去匹配类型
                    if (matchLocation(taskBean, showLocationType, isHorizontal)) { //匹配 竖屏还是横屏数据
                        TaskState taskState = taskBean.getTaskState();
                        if (TaskActiveImpl.getInstance().activeTask(taskBean, taskState)) { //判断当前任务是否处于激活状态
                            return true; //这里代表成功了
                        }
                    }
                }
            }
            // A non-empty list with no match returns false without logging.
            return false;
        }

        if (DLog.isDebug()) {
            DLog.d("task task hasTask:false,because todayTaskList is null");
        }
        return false;
    }

    private boolean isDelayTimeArrived() {
        return TaskHasManager.getInstance().outDelayTime();
    }

    /**
     * 判断是否存在模板
     *
     * @return 是否存在模板，无论是默认还是缓存
     */
    public boolean templateExist() {
        // The manager's own flag is checked first; otherwise the cached default template stored
        // under "defaultTemplateKey" is resolved to a name and looked up.
        boolean isExist = ITaskManger.getInstance().isExistTemplate();
        if (isExist) return true;

        TaskTemplateBean taskTemplateCacheBean = (TaskTemplateBean) TaskBaseDataImpl.getInstance().queryObject("defaultTemplateKey");
        if (taskTemplateCacheBean != null) {
            String defaultTemplatePath = taskTemplateCacheBean.getTemplatePath();
            String defaultTemplateName = TaskTemplateImpl.getInstance().getDefaultTemplateName(defaultTemplatePath);

            return TaskTemplateImpl.getInstance().existTemplate(defaultTemplateName);
        }
        return false;
    }

    /**
     * 更新今日任务
     */
    private void updateTodayTasks() {
        TaskDataImpl.getInstance().updateTodayTask();
    }


    /**
     * 这里根据竖排或者横排去判断任务
     */
    private boolean matchLocation(TaskBean taskBean, String showLocationType, boolean isLandscape) {
        // The orientation flag is passed on as the landscape value.
        return TaskHasManager.getInstance().matchLocationType(taskBean, showLocationType, isLandscape);
    }
}
