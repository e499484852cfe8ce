/*
 * Task filters and a follow-task cap used when today's list is built. filterInstallApp,
 * filterExpireTask and filterTactics are per-task checks that return true when a task should be
 * excluded. filterFollowMax rebuilds a task list so that follow tasks respect a per-platform
 * maximum taken from the task control settings. It keeps non-follow tasks, keeps top and
 * completed-today follow tasks while their platform is under the cap, and refills the slots of the
 * other follow tasks from a candidate list. checkFollowMax and selectFollowTasks share one counter
 * map from platform to shown count during a call.
 */
package com.ew.sdk.task.manager;

import com.ew.sdk.task.bean.TaskBean;
import com.ew.sdk.task.bean.TaskBranchBean;
import com.ew.sdk.task.bean.TaskControlBean;
import com.ew.sdk.task.bean.TaskPersonaBean;
import com.ew.sdk.task.model.TaskDataImpl;
import com.ew.sdk.task.util.TaskBranchIndex;
import com.ew.sdk.task.util.TaskConstant;
import com.ew.sdk.task.util.TaskState;
import com.ew.sdk.task.util.TaskTools;

import java.util.ArrayList;
import java.util.HashMap;

public class TaskFilterManager {

    public static final TaskFilterManager instance = new TaskFilterManager();

    public static TaskFilterManager getInstance() {
        return instance;
    }


    /**
     * A null or empty totalCacheTaskList returns null; with no candidates, it is returned
     * unchanged.
     */
    public ArrayList<TaskBean> filterFollowMax(ArrayList<TaskBean> currentTaskList, ArrayList<TaskBean> totalCacheTaskList) {
        if (totalCacheTaskList == null || totalCacheTaskList.size() <= 0) {
            return null;
        }

        if (currentTaskList == null || currentTaskList.size() <= 0) {
            return totalCacheTaskList;
        }

        HashMap<String, Integer> filterFollowMap = new HashMap<>(totalCacheTaskList.size());

        // maxFollowMap stays null when there are no control settings; it is passed to
        // getFollowMaxCount either way.
        HashMap<String, Integer> maxFollowMap = null;
        TaskControlBean taskControlBean = TaskDataImpl.getInstance().queryTaskControlMsg();
        if (taskControlBean != null) {
            maxFollowMap = taskControlBean.getTaskFollowMaxMap();
        }

        ArrayList<TaskBean> container = new ArrayList<>(totalCacheTaskList.size());

        int resetTaskCnt = 0;
        boolean isOverMax = false;
        for (TaskBean taskBean : totalCacheTaskList) {
            if (taskBean == null) {
                continue;
            }

            // Non-follow tasks are kept without being counted.
            if (!TaskTools.isFollowTask(taskBean)) {
                container.add(taskBean);
                continue;
            }

            // Top tasks and completed-today follow tasks are counted in list order and kept while
            // their platform is under its cap, so earlier ones claim slots first.
            if (taskBean.isTopTask()) {
                isOverMax = checkFollowMax(filterFollowMap, maxFollowMap, taskBean);
                if (!isOverMax) {
                    container.add(taskBean);
                }
                continue;
            }

            boolean isCompleteToday = TaskTools.isCompleteToday(taskBean);
            if (isCompleteToday) {
                isOverMax = checkFollowMax(filterFollowMap, maxFollowMap, taskBean);
                if (!isOverMax) {
                    container.add(taskBean);
                }
                continue;
            }
            // Any other follow task is dropped and counted, so as many slots can be refilled from
            // currentTaskList. E.g. two such tasks give resetTaskCnt 2.
            resetTaskCnt++;
        }


        // Replacement picks are appended after the kept tasks, so they come last.
        currentTaskList = selectFollowTasks(filterFollowMap, maxFollowMap, currentTaskList, resetTaskCnt);
        container.addAll(currentTaskList);
        container.trimToSize();

        return container;
    }

    /**
     * @param taskBean
     * @return true:已安装
     */
    private boolean isTargetInstalled(TaskBean taskBean) {
        String taId = taskBean.getTaskContent().getTargetId();
        return TaskTools.isInstall(taId);
    }

    /**
     * 过滤已安装task
     *
     * @param taskBean
     */
    public boolean filterInstallApp(TaskBean taskBean) {
        // Excludes a task only when all of these hold: its type is app, it is not RUNNING, it is
        // not verified by app, its current branch is INDEX_ONE and the target is installed.
        if (!"app".equals(taskBean.getTaskContent().getTaskType())) {
            return false;
        }

        if (TaskState.RUNNING.equals(taskBean.getTaskState())) {
            return false;
        }

        if (TaskTools.isVerificationByApp(taskBean)) {
            return false;
        }

        if (!isIndexOneBranch(taskBean)) {
            return false;
        }

        return isTargetInstalled(taskBean);
    }

    /**
     * 过滤过期任务
     *
     * @param taskBean
     */
    public boolean filterExpireTask(TaskBean taskBean) {
        // An expire time that parses to 0 means no expiry. Otherwise the task is expired once the
        // current time in MINUTES format reaches it, equality included.
        long expireTime = TaskTools.parseLong(taskBean.getExpireTime());
        if (expireTime == 0L) {
            return false;
        }

        long nowTime = TaskTools.getNowTime(TaskConstant.DateFormat.MINUTES);
        if (nowTime >= expireTime) {
            return true;
        }

        return false;
    }


    /**
     * 过滤策略限制条件
     *
     * @param taskBean
     */
    public boolean filterTactics(TaskBean taskBean, TaskPersonaBean personaBean) {
        return TaskPersonaManager.getInstance().filterTask(taskBean, personaBean);
    }

    /**
     * 当前分支是否为INDEX_ONE
     *
     * @param taskBean
     */
    private boolean isIndexOneBranch(TaskBean taskBean) {
        // A task with no current branch counts as not INDEX_ONE.
        boolean isOne = false;
        TaskBranchBean branchBean = TaskTools.getCurrentTaskBranch(taskBean);
        if (branchBean != null) {
            TaskBranchIndex branchType = branchBean.getBranchIndex();
            isOne = TaskBranchIndex.INDEX_ONE.equals(branchType);
        }

        return isOne;
    }

    /**
     * Follows the same counting rule as TaskDataManager.isBeyondFollowMax: the first task of a
     * feature is recorded as 1 and accepted, and later ones are accepted while the count is below
     * the maximum.
     */
    private boolean checkFollowMax(HashMap<String, Integer> currentFollowMap, HashMap<String, Integer> maxFollowMap, TaskBean taskBean) {
        String[] targetFeatureType = {"facebook", "youtube", "googleplus"};
        String featureType = TaskTools.getTargetFeature(taskBean, targetFeatureType);
        int followCnt = TaskTools.getFollowMaxCount(maxFollowMap, featureType);
        int showCnt;
        if (currentFollowMap.containsKey(featureType)) {
            showCnt = currentFollowMap.get(featureType);
            if (showCnt >= followCnt) {
                return true;
            }
            currentFollowMap.put(featureType, showCnt + 1);
        } else {
            currentFollowMap.put(featureType, 1);
        }
        return false;
    }

    /**
     * Picks up to isOverMaxTaskCnt tasks from a copy of currentTaskList, one per iteration, via
     * TaskTools.calculateTaskNumerator on what remains of the copy, with at most
     * currentTaskList.size() iterations. A pick whose feature is at its cap is skipped and stays
     * in the copy; an accepted pick is counted and removed so it is not picked again.
     */
    private ArrayList<TaskBean> selectFollowTasks(HashMap<String, Integer> filterFollowMap, HashMap<String, Integer> maxFollowMap, ArrayList<TaskBean> currentTaskList, int isOverMaxTaskCnt) {
        String[] targetFeatureType = {"facebook", "youtube", "googleplus"};

        ArrayList<TaskBean> calculateList = new ArrayList<>();
        calculateList.addAll(currentTaskList);
        ArrayList<TaskBean> container = new ArrayList<>(isOverMaxTaskCnt);
        TaskBean taskBean;
        int showCnt;
        String featureType;
        int followCnt;
        for (int i = 0; i < currentTaskList.size(); i++) {
            if (container.size() >= isOverMaxTaskCnt) {
                break;
            }
            taskBean = TaskTools.calculateTaskNumerator(calculateList);
            featureType = TaskTools.getTargetFeature(taskBean, targetFeatureType);
            followCnt = TaskTools.getFollowMaxCount(maxFollowMap, featureType);
            if (filterFollowMap.containsKey(featureType)) {
                showCnt = filterFollowMap.get(featureType);
                if (showCnt >= followCnt) {
                    continue;
                }
                showCnt = showCnt + 1;
            } else {
                showCnt = 1;
            }
            filterFollowMap.put(featureType, showCnt);
            calculateList.remove(taskBean);
            if (taskBean != null) {
                container.add(taskBean);
            }
        }
        return container;
    }
}
