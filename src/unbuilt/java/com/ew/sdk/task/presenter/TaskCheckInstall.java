/*
 * Handles the step after a task's app has been installed. checkAppInstall reports the install and
 * clears the saved install task. It then either completes the task directly when there is no
 * experience time, or starts tracking it. On API levels above 23 it stamps the start time and
 * stores the task for TaskCheck to evaluate later. On older levels it polls every 3 seconds with
 * checkRunnable until the installed package is in the foreground, then starts the task and passes
 * it to TaskCheck.markTaskExecute. checkCount, targetPackage and pendingTask are shared between
 * checkAppInstall, the runnable and resetInstallCheck.
 */
package com.ew.sdk.task.presenter;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.ew.sdk.plugin.AppStart;
import com.ew.sdk.task.bean.TaskBean;
import com.ew.sdk.task.bean.TaskBranchBean;
import com.ew.sdk.task.bean.TaskContentBean;
import com.ew.sdk.task.manager.TaskManager;
import com.ew.sdk.task.model.TaskDataImpl;
import com.ew.sdk.task.model.TaskStatistics;
import com.ew.sdk.task.util.TaskTools;
import com.ew.sdk.utils.DLog;

/**
 * 任务安装检测
 */
public class TaskCheckInstall {
    public static final TaskCheckInstall instance = new TaskCheckInstall();
    /**
     * 20 means idle; checkAppInstall sets 0 and each run adds one before testing, so runs with
     * counts 1 to 19 check the foreground and the 20th stops.
     */
    public int checkCount = 20; //安装检测次数
    public final Handler handler = new Handler();
    /**
     * Package name taken from the action argument of checkAppInstall; when empty the polling stops
     * at once.
     */
    public String targetPackage;
    public TaskBean pendingTask;
    public final Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            checkCount++;
            if (DLog.isDebug()) {
                DLog.d("check install app is open,check count:" + checkCount);
            }

            if (TextUtils.isEmpty(targetPackage)) {
                resetInstallCheck();
                return;
            }

            if (checkCount >= 20) { //设置循环次数
                resetInstallCheck();
                return;
            }

            if (pendingTask == null) {
                resetInstallCheck();
            }

            // Once the installed package is in front, the start time is stamped, running
            // statistics are recorded, the task is saved and passed to TaskCheck, and polling
            // ends.
            if (TaskTools.isAppOnForeground(AppStart.mApp, targetPackage)) { //判断用户有没有在应用内
                pendingTask.setStartTaskTime(System.currentTimeMillis());
                TaskDataImpl.getInstance().updateTodayTask(pendingTask);
                //统计安装运行数据
                TaskStatistics.getInstance().running(pendingTask);
                //保存执行任务信息
                TaskDataImpl.getInstance().saveExecuteTask(pendingTask);//这里只是保存这个任务信息
                //判断当前任务是否需要统计体验时间
                TaskCheck.getInstance().markTaskExecute(pendingTask);
                //完成信息
                resetInstallCheck();
                return;
            }

            // Another check is posted only while the target app or the store app is in front;
            // otherwise no further run is scheduled.
            if (isTaskAppInForeground(AppStart.mApp, pendingTask)) { //判断是不是在安装应用
                handler.postDelayed(checkRunnable, 3000L);
            }
        }
    };

    public static TaskCheckInstall getInstance() {
        return instance;
    }

    public void checkAppInstall(TaskBean taskBean, String action) {

        // The install is reported before any experience-time handling, whatever the branch holds.
        TaskStatistics.getInstance().install(taskBean);
        TaskDataImpl.getInstance().saveInstallTask(null);

        //安装成功，判断是否满足体验时间
        TaskBranchBean taskBranch = TaskTools.getCurrentTaskBranch(taskBean);
        if (taskBranch != null) {
            long experienceTime = taskBranch.getExperienceTime();
            if (DLog.isDebug()) {
                DLog.d("experience time:" + experienceTime);
            }
            // Without experience time, tasks verified by the app are left for that verification
            // instead of completing here.
            if (experienceTime <= 0) { //说明不需要体验时间
                if (!TaskTools.isVerificationByApp(taskBean)) {
                    TaskManager.getInstance().completeTask(taskBean);//任务完成
                }
                return;
            }

            // API levels above 23 are Android 7.0 and later; there the task is stored with a fresh
            // start time and the foreground polling below is not used.
            if (Build.VERSION.SDK_INT > 23) {//判断版本是不是7.0以上
                if (DLog.isDebug()) {
                    DLog.d("version is 7.0, come back to check experience :" + experienceTime);
                }
                taskBean.setStatisticRunning(false);
                taskBean.setStartTaskTime(System.currentTimeMillis());//需要设置任务时间
                TaskDataImpl.getInstance().updateTodayTask(taskBean);
                TaskDataImpl.getInstance().saveExecuteTask(taskBean);
                TaskActuatorImpl.getInstance().updateTaskActuator(taskBean, taskBean.getShowLocationType());
            } else { //7.0以下
                // A zero count arms the polling loop, and a delay of 0 runs the first check on the
                // next pass of the handler.
                checkCount = 0;
                pendingTask = taskBean;
                targetPackage = action;

                // Cleared so TaskCheck does not act on an older stored task before the runnable
                // saves pendingTask.
                TaskDataImpl.getInstance().saveExecuteTask(null); //需要清除执行任务
                handler.postDelayed(checkRunnable, 0L);
            }
        }
    }

    /**
     * 判断安装应用是否在最前面
     */
    private boolean isTaskAppInForeground(Context context, TaskBean taskBean) {
        TaskContentBean contentBean = taskBean.getTaskContent();
        // The target app is checked first, then the app store package.
        if (TaskTools.isAppOnForeground(context, contentBean.getTargetPkgName())) {//检测目标应用
            return true;
        }

        return TaskTools.isAppOnForeground(context, contentBean.getAppStore());//检测商店应用
    }

    private void resetInstallCheck() {
        // Puts the counter back to the idle value, drops the pending task and package, and cancels
        // any queued check.
        checkCount = 20;

        if (pendingTask != null) {
            pendingTask = null;
        }

        if (!TextUtils.isEmpty(targetPackage)) {
            targetPackage = null;
        }

        handler.removeCallbacks(checkRunnable);
    }
}
