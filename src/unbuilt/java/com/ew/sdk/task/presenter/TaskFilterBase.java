package com.ew.sdk.task.presenter;

import com.ew.sdk.task.bean.TaskBean;
import com.ew.sdk.task.bean.TaskPersonaBean;
import com.ew.sdk.task.manager.TaskFilterManager;
import com.ew.sdk.utils.DLog;

import java.util.ArrayList;

/**
 * 过滤基类，任务基类
 */
public abstract class TaskFilterBase {

    /**
     * 过滤过期任务
     * @param taskBean task bean
     * @return boolean value 是否需要被过滤，是：true,否：false
     */
    public boolean filterExpireTask(TaskBean taskBean) {
        // Every filter here returns true when the task should be removed. A debug log is written
        // only for removed tasks.
        boolean isExpire = TaskFilterManager.getInstance().filterExpireTask(taskBean);
        if (DLog.isDebug() && isExpire) {
            DLog.d("task filterExpireTask,taskId:" + taskBean.getId());
        }
        return isExpire;
    }

    /**
     * 过滤跟随任务个数
     * @param followList follow task list
     * @param tasks all task
     * @return certainly task list
     */
    public ArrayList<TaskBean> filterFollowMax(ArrayList<TaskBean> followList, ArrayList<TaskBean> tasks) {
        // A null list comes back as null. If filtering throws, the unfiltered list is returned.
        if (tasks != null) {
            try {
                return TaskFilterManager.getInstance().filterFollowMax(followList, tasks);
            } catch (Exception e) {
                e.printStackTrace();
                return tasks;
            }
        }
        return tasks;
    }

    /**
     * 过滤已經安裝过的应用任务
     * @param taskBean task bean
     * @return boolean value
     */
    public boolean filterInstallApp(TaskBean taskBean) {
        boolean isInstall = TaskFilterManager.getInstance().filterInstallApp(taskBean);
        if (DLog.isDebug() && isInstall) {
            DLog.d("task filterInstallApp,taskId:" + taskBean.getId());
        }
        return isInstall;
    }

    /**
     * 过滤策略任务
     * @param taskBean task bean
     * @param personaBean persona bean
     * @return boolean value
     */
    public boolean filterTactics(TaskBean taskBean, TaskPersonaBean personaBean) {
        boolean is = TaskFilterManager.getInstance().filterTactics(taskBean, personaBean);
        if (DLog.isDebug() && is) {
            DLog.d("task filterTactics,taskId:" + taskBean.getId());
        }
        return is;
    }

    /**
     * 过滤权重为0的任务
     * @param taskBean task bean
     * @return boolean value
     */
    public boolean filterWeight(TaskBean taskBean) {
        // A weight of zero or below is filtered out.
        boolean isZeroWeight = taskBean.getWeight() <= 0;
        if (DLog.isDebug() && isZeroWeight) {
            DLog.d("task filterWeight,taskId:" + taskBean.getId());
        }
        return isZeroWeight;
    }
}
