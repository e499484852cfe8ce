/*
 * Tracks how long a user stays in a started task before it is marked complete. markTaskExecute
 * saves the task as the stored execute task and posts experienceRunnable after the branch's
 * experience time. When the runnable fires, checkArrivalTask hands the stored task to the actuator
 * for its location type. checkTaskExperienceTime takes the stored task, swaps in the actuator's
 * own copy and completes it once enough seconds have passed since its start, then always cancels
 * the runnable and clears the stored task. checkHasInstallTask separately reports install
 * statistics for a saved install task.
 */
package com.ew.sdk.task.presenter;

import android.os.Handler;

import com.ew.sdk.plugin.AppStart;
import com.ew.sdk.task.actuator.TaskActuator;
import com.ew.sdk.task.bean.TaskBean;
import com.ew.sdk.task.bean.TaskBranchBean;
import com.ew.sdk.task.bean.TaskContentBean;
import com.ew.sdk.task.manager.ITaskManger;
import com.ew.sdk.task.manager.TaskManager;
import com.ew.sdk.task.model.TaskDataImpl;
import com.ew.sdk.task.model.TaskStatistics;
import com.ew.sdk.task.util.TaskState;
import com.ew.sdk.task.util.TaskTools;
import com.ew.sdk.utils.DLog;

/**
 * 检查任务
 */
public class TaskCheck {
    /**
     * Eagerly created shared instance; getInstance returns it, so the handler, the runnable and
     * the stored execute task are shared by all callers.
     */
    public static final TaskCheck instance = new TaskCheck();

    /**
     * A Handler built without a Looper binds to the Looper of the thread that creates it, so the
     * thread that first loads this class must have one.
     */
    public final Handler handler = new Handler();
    /**
     * Posted by markTaskExecute and removed by clearExecuteTask, so at most the latest scheduling
     * is meant to be pending for this runnable object.
     */
    public final Runnable experienceRunnable = new Runnable() {
        @Override
        public void run() {
            checkArrivalTask();
        }
    };

    /**
     * 判断是否到达执行时间
     */
    private void checkArrivalTask() {
        // Null when no task was saved or the stored task was already cleared by prepareExecuteTask
        // or clearExecuteTask; then the timer firing does nothing.
        TaskBean taskBean = TaskDataImpl.getInstance().queryExecuteTask();
        if (taskBean != null) {
            if (DLog.isDebug()) {
                DLog.d("arrival experience time!");
            }

            String showLocationType = taskBean.getShowLocationType();
            // The actuator is looked up by the task's location type; with none registered the
            // stored task is left as is.
            TaskActuator actuator = TaskActuatorImpl.getInstance().queryTaskActuator(showLocationType);
            if (actuator != null) {
                actuator.setTask(taskBean);
                actuator.checkTask(AppStart.mApp);
            }
        }
    }

    public static TaskCheck getInstance() {
        return instance;
    }

    /**
     * 检查是否存在已安装的任务
     */
    public void checkHasInstallTask() {
        // The install task is cleared on both outcomes, so install statistics are reported at most
        // once per saved task, and not at all if the app is not installed.
        TaskBean taskBean = TaskDataImpl.getInstance().getInstallTask();
        if (taskBean == null) {
            return;
        }

        if (!TaskTools.isInstall(taskBean)) {
            TaskDataImpl.getInstance().saveInstallTask(null);
            return;
        }

        TaskStatistics.getInstance().install(taskBean);
        TaskDataImpl.getInstance().saveInstallTask(null);
    }

    /**
     * 检查任务停留体验时间
     */
    public void checkTaskExperienceTime(boolean noCheckInstalled) {
        try {
            // Returns the actuator's task, not the stored one, and has already cleared the stored
            // entry.
            TaskBean taskBean = prepareExecuteTask();
            if (taskBean == null) return;

            // App tasks count only if the app is installed and the task is not verified by the app
            // itself.
            if (TaskTools.isAppTask(taskBean)) {
                if (!TaskTools.isInstall(taskBean)) {//判断当前应用有没有安装
                    return;
                }

                if (TaskTools.isVerificationByApp(taskBean)) {//app任务不统计体验时间
                    return;
                }
            }

            // A share task counts only after the restart flag has been set; resetting it means the
            // next check needs another restart.
            if (TaskTools.isShareTask(taskBean)) {
                if (!ITaskManger.getInstance().isExecuteShareRestart()) {//当前分享任务还为重启
                    return;
                }
                //重置分享任务执行重启状态
                ITaskManger.getInstance().setExecuteShareRestart(false);
            }

            TaskBranchBean taskBranch = TaskTools.getCurrentTaskBranch(taskBean);
            if (taskBranch != null) {
                // Completion is sent first; the local completed state, close time and cache
                // updates follow only when noCheckInstalled is true.
                if (isExperienceElapsed(taskBean, taskBranch)) {//判断任务是否在停留时间内
                    TaskManager.getInstance().completeTask(taskBean);
                    if (noCheckInstalled) markTaskCompleted(taskBean);
                }
            }
        } catch (NullPointerException e) {
            // Only NullPointerException is caught here; other exceptions propagate, but the
            // finally block still runs.
            e.printStackTrace();
        } finally {
            // Runs on every path, including the early returns, so no experience timer stays
            // pending after a check.
            clearExecuteTask();
        }
    }

    /**
     * 初始化执行任务
     *
     * @return 要执行的任务
     */
    private TaskBean prepareExecuteTask() {
        TaskBean taskBean = TaskDataImpl.getInstance().queryExecuteTask();
        if (taskBean == null) {
            return null;
        }

        if (DLog.isDebug()) {
            DLog.d("startTaskTime:" + taskBean.getStartTaskTime());
        }
        // Cleared before the actuator lookup, so a second call finds nothing even if this one
        // returns null.
        TaskDataImpl.getInstance().saveExecuteTask(null);//需要统计的任务体验时间完成后，清除

        String showLocationType = taskBean.getShowLocationType();
        TaskActuator actuator = TaskActuatorImpl.getInstance().queryTaskActuator(showLocationType);
        if (actuator != null) {
            // The start time is copied so elapsed time is measured from when the stored task
            // started, not from the actuator copy.
            TaskBean actuatorTask = actuator.getTask();
            if (actuatorTask != null) {
                actuatorTask.setStartTaskTime(taskBean.getStartTaskTime());
            }

            if (actuatorTask != null) {
                // For share tasks the stored branch's experience time also overrides the actuator
                // copy's value.
                copyExperienceTime(taskBean, actuatorTask);
            }

            return actuatorTask;
        }

        // No actuator for the location type means nothing to check.
        return null;
    }

    /**
     * 清空执行任务
     */
    private void clearExecuteTask() {
        handler.removeCallbacks(experienceRunnable);
        TaskDataImpl.getInstance().saveExecuteTask(null);
    }

    /**
     * 标记执行任务
     */
    public void markTaskExecute(TaskBean taskBean) {
        //检测是否需要统计任务执行时间
        if (TaskTools.isAppTask(taskBean)) { //判断是否是 app 任务
            if (!TaskTools.isInstall(taskBean)) {//判断当前应用有没有安装
                return;
            }

            if (TaskTools.isVerificationByApp(taskBean)) {//app任务不统计体验时间
                return;
            }
        }

        // With no current branch, nothing is saved, scheduled or completed.
        TaskBranchBean taskBranch = TaskTools.getCurrentTaskBranch(taskBean);
        if (taskBranch != null) {
            // Experience time is in seconds; for example 15 becomes a delay of 15000 ms.
            long experienceTime = taskBranch.getExperienceTime();
            if (experienceTime > 0) {
                if (DLog.isDebug()) {
                    DLog.d("mark execute task time, experience:" + experienceTime);
                }
                // Saved so checkArrivalTask and checkTaskExperienceTime can find it later.
                TaskDataImpl.getInstance().saveExecuteTask(taskBean);
                handler.postDelayed(experienceRunnable, experienceTime * 1000L);//判断是否需要体验停留时间
            } else {
                // Zero or negative experience time completes the task at once, without a timer.
                TaskManager.getInstance().completeTask(taskBean);
            }
        }
    }

    /**
     * 判断是否满足一次体验时间
     */
    private boolean isExperienceElapsed(TaskBean taskBean, TaskBranchBean taskBranch) {
        long currentTimeMillis = System.currentTimeMillis();//当前时间

        //任务执行时间
        long startTaskTime = taskBean.getStartTaskTime();


        long experienceTime = taskBranch.getExperienceTime();
        if (experienceTime <= 0) { //说明不需要体验时间
            // With no experience time the answer is true only if the task is not already
            // COMPLETED, which stops a second completion.
            return !TaskState.COMPLETED.equals(taskBean.getTaskState());
        }

        // Integer division truncates: 29999 ms gives 29 s, which is not enough for an experience
        // time of 30.
        long intervalSeconds = (currentTimeMillis - startTaskTime) / 1000L; //需要计算的体验时间
        if (DLog.isDebug()) {
            DLog.d("checkTaskExperienceTime, intervalTime:" + intervalSeconds + " experienceTime:" + experienceTime + " taskId:" + taskBean.getId());
        }
        return intervalSeconds >= experienceTime;
    }

    private void markTaskCompleted(TaskBean taskBean) {
        // Stamps close time and COMPLETED state, then writes the task into both today's list and
        // the show cache.
        taskBean.setCloseTaskTime(System.currentTimeMillis());
        taskBean.setTaskState(TaskState.COMPLETED);
        TaskDataImpl.getInstance().updateTodayTask(taskBean);
        TaskDataImpl.getInstance().updateShowTask(taskBean);
    }

    /**
     * 复制任务体验停留时间
     */
    private void copyExperienceTime(TaskBean fromTaskBean, TaskBean toTaskBean) {
        if (fromTaskBean == null) return;

        TaskContentBean content = fromTaskBean.getTaskContent();
        if (content == null) return;

        // Only share tasks copy the value; missing content or a missing branch on either side
        // leaves the target unchanged.
        if ("share".equals(content.getTaskType())) {
            TaskBranchBean toTaskBranchBean = TaskTools.getCurrentTaskBranch(toTaskBean);
            TaskBranchBean fromTaskBranchBean = TaskTools.getCurrentTaskBranch(fromTaskBean);
            if (fromTaskBranchBean != null) {
                long experienceTime = fromTaskBranchBean.getExperienceTime();
                if (toTaskBranchBean != null) {
                    toTaskBranchBean.setExperienceTime(experienceTime);
                }
            }
        }
    }
}
