/*
 * Runs the task feature's startup steps in a fixed order: build the user persona, parse the
 * packaged tasks and refresh the task cache with them, record the first date, record the app start
 * time, and start a template download. Each step delegates to a manager or data class; this class
 * keeps no state.
 */
package com.ew.sdk.task.presenter;

import com.ew.sdk.task.bean.TaskBean;
import com.ew.sdk.task.manager.TaskHasManager;
import com.ew.sdk.task.model.TaskBaseDataImpl;
import com.ew.sdk.task.model.TaskDataImpl;
import com.ew.sdk.task.model.TaskDownloadImpl;
import com.ew.sdk.task.model.TaskParseImpl;
import com.ew.sdk.task.util.TaskConstant;
import com.ew.sdk.task.util.TaskTools;
import com.ew.sdk.utils.DLog;

import java.util.ArrayList;

/**
 * task初始化
 */
public class TaskInitImpl {

    public void initTask() {
        if (DLog.isDebug()) {
            DLog.d("Task_PeiQiPig init task");
        }
        TaskHasManager.getInstance().initTaskPersona();

        ArrayList<TaskBean> parseTasks = parseTasks();

        //更新任务缓存
        updateTaskCache(parseTasks);

        //标记之前时间都是第一天
        markNowDate();

        recordStartAppTime();

        downloadTemplate2();
    }

    private void downloadTemplate2() {
        TaskDownloadImpl.getInstance().downloadTemplate();
    }

    private void recordStartAppTime() {
        long nowTimeMillis = System.currentTimeMillis();
        // Stored only when none is set, or when the clock is now earlier than the stored value;
        // for example stored 5000 and now 3000 gives -2000, so 3000 is saved.
        if (TaskHasManager.getInstance().getStartAppTime() <= 0) {
            TaskHasManager.getInstance().setStartAppTime(nowTimeMillis);
        } else {
            long intervalTime = nowTimeMillis - TaskHasManager.getInstance().getStartAppTime();
            if (intervalTime < 0) {
                TaskHasManager.getInstance().setStartAppTime(nowTimeMillis);
            }
        }
    }


    private void markNowDate() {
        long markNowDate = TaskBaseDataImpl.getInstance().queryLongData("markNowDateKey");
        // Saved once, on the first run with no stored date; later runs keep it.
        if (markNowDate <= 0) {
            long nowTime = TaskTools.getNowTime(TaskConstant.DateFormat.DATE);
            TaskBaseDataImpl.getInstance().saveLongData("markNowDateKey", nowTime);
        }
    }

    /**
     * 解析本地包任务
     * @return task list
     */
    private ArrayList<TaskBean> parseTasks() {
        if (DLog.isDebug()) {
            DLog.d("Task_PeiQiPig package task");
        }
        // A new parser is made on each call to read the packaged task data.
        TaskParseImpl parseImpl = new TaskParseImpl();
        return parseImpl.parseTaskMsg();
    }

    private void updateTaskCache(ArrayList<TaskBean> tasks) {
        // The parsed list replaces the total task cache.
        TaskDataImpl.getInstance().updateTotalCacheTask(tasks, true);
    }

}
