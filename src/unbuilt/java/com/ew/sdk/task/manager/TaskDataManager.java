/*
 * Builds and refreshes the list of tasks shown today, and turns tasks into JSON. updateTodayTask
 * is the entry point and tries four paths in order: a first-time build when the total cache is
 * empty, a rebuild when the day has changed, a rebuild while the initUpdate flag is set, and
 * otherwise a plain refresh of the total cache. The rebuild paths pass candidates through a chain
 * of filters (activation, expiry, persona tactics, installed app, weight). They also cap follow
 * tasks per platform with a map from platform to shown count. initUpdate is shared between calls:
 * it is set when a fresh build holds only completed tasks and cleared once a rebuild yields an
 * incomplete one. updateTotalCacheTask merges task updates by id, version and save time.
 */
package com.ew.sdk.task.manager;

import com.ew.sdk.task.bean.TaskBean;
import com.ew.sdk.task.bean.TaskControlBean;
import com.ew.sdk.task.bean.TaskPersonaBean;
import com.ew.sdk.task.model.TaskBaseDataImpl;
import com.ew.sdk.task.model.TaskDataImpl;
import com.ew.sdk.task.model.TaskParseImpl;
import com.ew.sdk.task.presenter.TaskActiveImpl;
import com.ew.sdk.task.presenter.TaskFilterBase;
import com.ew.sdk.task.presenter.TaskFilterInitTodayPool;
import com.ew.sdk.task.presenter.TaskFilterTodayPool;
import com.ew.sdk.task.util.TaskConstant;
import com.ew.sdk.task.util.TaskTools;
import com.ew.sdk.utils.DLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskDataManager {

    /**
     * Single shared instance; initUpdate lives on it, so every caller sees the same flag.
     */
    public static final TaskDataManager instance = new TaskDataManager();
    /**
     * Set by updateInitTask when a fresh build is non-empty, below todayMax and all complete.
     * While it is true, updateTodayTask rebuilds through updateAllCompleteTask, which clears it
     * once the rebuilt list has an incomplete task. The field is public, so it can also change
     * without setInitUpdate.
     */
    public boolean initUpdate = false;


    private void setInitUpdate(boolean initUpdate) {
        this.initUpdate = initUpdate;
    }

    public static TaskDataManager getInstance() {
        return instance;
    }

    public boolean isInitUpdate() {
        return initUpdate;
    }

    /**
     * 将单个任务或任务列表打包为json字符串
     */
    public String packageTask(TaskParseImpl taskParse, boolean isTaskList, Object params) {
        // isTaskList decides how params is cast: an ArrayList of TaskBean for the list form, a
        // single TaskBean otherwise.
        if (isTaskList) {
            return packageTaskList(taskParse, params);
        } else {
            return packageSingleTask(taskParse, params);
        }
    }

    /**
     * Each branch returns as soon as it produces a non-null list, so the order of checks sets
     * priority. A null todayTaskList skips straight to the common refresh, and null for both lists
     * returns null.
     */
    public ArrayList<TaskBean> updateTodayTask(ArrayList<TaskBean> todayTaskList, ArrayList<TaskBean> totalCacheTaskList, int todayMax) {
        if (todayTaskList != null) {
            ArrayList<TaskBean> container = updateInitTask(todayTaskList, totalCacheTaskList, todayMax);
            if (container != null) {
                return container;
            }
        }
        // Both lists are needed from here: the date-change path reads the total cache and refills
        // from today's list.
        if (todayTaskList != null && totalCacheTaskList != null) {
            ArrayList<TaskBean> container = updateNextDay(todayTaskList, totalCacheTaskList, todayMax);
            if (container != null) {
                return container;
            }
            // Reached only when exchangeDate reported no change of day; it acts only while
            // initUpdate is set.
            container = updateAllCompleteTask(todayTaskList, totalCacheTaskList, todayMax);
            if (container != null) {
                return container;
            }
        }
        //做通常的数据更新逻辑
        if (totalCacheTaskList != null) {
            // Fallback path: refilters and saves the total cache; the returned list is that
            // filtered cache, not a list capped at todayMax.
            return updateCommon(totalCacheTaskList);
        }
        return null;
    }

    /**
     * 总缓存列表为空时初始化今日列表
     */
    private ArrayList<TaskBean> updateInitTask(ArrayList<TaskBean> todayTaskList, ArrayList<TaskBean> totalCacheTaskList, int todayMax) {
        // An empty today list returns null, so updateTodayTask moves on to the other paths.
        if (todayTaskList != null && todayTaskList.size() > 0) {
            // Sorted first, so slots are filled in the order sortMaxToMin gives.
            final ArrayList<TaskBean> currentTaskList = TaskTools.sortMaxToMin(todayTaskList);
            if (totalCacheTaskList == null || totalCacheTaskList.size() <= 0) {
                ArrayList<TaskBean> container = updateTodayTaskInit(currentTaskList, todayMax);
                // The flag is set only when the new list is non-empty, shorter than todayMax and
                // every task in it is complete. E.g. todayMax 5 with 3 completed tasks sets it; 5
                // completed tasks, or any incomplete task, does not.
                if (isAllComplete(container) && container != null) {
                    int containerSize = container.size();
                    if (containerSize > 0 && containerSize < todayMax) {
                        setInitUpdate(true);
                    }
                }
                if (DLog.isDebug()) {
                    DLog.d("task updateInit");
                }
                return container;
            }
        }
        return null;
    }

    /**
     * 列表为空或者列表中的任务全部已完成时返回true
     */
    private boolean isAllComplete(ArrayList<TaskBean> currentTodayList) {
        // A null or empty list counts as all complete, so updateAllCompleteTask keeps initUpdate
        // set when a rebuild yields nothing.
        if (currentTodayList == null || currentTodayList.size() <= 0) {
            return true;
        } else {
            boolean isAllComplete = false;
            // Stops at the first incomplete task; the result is true only if every task passed
            // isCompleteTask.
            for (TaskBean taskBean : currentTodayList) {
                boolean isComplete = TaskTools.isCompleteTask(taskBean);
                if (!isComplete) {
                    isAllComplete = false;
                    break;
                } else {
                    isAllComplete = true;
                }
            }
            return isAllComplete;
        }
    }

    /**
     * 日期切换的时重新筛选今日任务列表
     */
    private ArrayList<TaskBean> updateNextDay(ArrayList<TaskBean> todayTaskList, ArrayList<TaskBean> totalCacheTaskList, int todayMax) {
        // When exchangeDate reports a new day, the current date in DATE format is stored under
        // markNowDateKey and the today list is rebuilt from the total cache.
        if (TaskTools.exchangeDate()) {
            long nowDate = TaskTools.getNowTime(TaskConstant.DateFormat.DATE);
            TaskBaseDataImpl.getInstance().saveLongData("markNowDateKey", nowDate);
            if (DLog.isDebug()) {
                DLog.d("task updateNextDay");
            }
            return updateTodayTaskDateChange(todayTaskList, totalCacheTaskList, todayMax);
        }
        return null;
    }

    /**
     * 初始化时今日任务全部已完成的情况下，重新初始化今日任务列表
     */
    private ArrayList<TaskBean> updateAllCompleteTask(ArrayList<TaskBean> todayTaskList, ArrayList<TaskBean> totalCacheTaskList, int todayMax) {
        // Acts only while initUpdate is set; otherwise the null result lets updateTodayTask fall
        // through to updateCommon.
        if (isInitUpdate()) {
            ArrayList<TaskBean> container = updateTodayTaskInit(todayTaskList, todayMax);
            // Clears the flag once the rebuild contains at least one incomplete task; an empty or
            // all-complete result keeps it set, so the next call rebuilds again.
            if (!isAllComplete(container)) {
                setInitUpdate(false);
            }
            if (DLog.isDebug()) {
                DLog.d("task updateAllCompleteTask");
            }
            return container;
        }
        return null;
    }

    /**
     * 常规更新时 更新总缓存列表的数据
     */
    private ArrayList<TaskBean> updateCommon(ArrayList<TaskBean> totalCacheTaskList) {
        // Unlike the rebuild paths, there is no todayMax cap, no install filter and no follow cap
        // here.
        ArrayList<TaskBean> container = new ArrayList<>(totalCacheTaskList.size());
        TaskActiveImpl taskActive = TaskActiveImpl.getInstance();
        TaskFilterBase taskFilterBase = TaskFilterTodayPool.getInstance();
        TaskPersonaBean personaBean = TaskPersonaManager.getInstance().getPersona();
        for (TaskBean taskBean : totalCacheTaskList) {
            if (taskBean == null) {
                continue;
            }
            // activeTask is called for each non-null task, but its return value excludes nothing
            // here; only the expiry and tactics filters drop tasks.
            taskActive.activeTask(taskBean, taskBean.getTaskState());
            if (taskFilterBase.filterExpireTask(taskBean)) {
                continue;
            }
            if (taskFilterBase.filterTactics(taskBean, personaBean)) {
                continue;
            }
            container.add(taskBean);
        }
        if (DLog.isDebug()) {
            DLog.d("task updateCommon, container size:" + container.size() + " todayTaskList:" + totalCacheTaskList.size());
        }
        // The filtered list goes to TaskDataImpl.updateTotalCacheTask with false as the new total
        // cache list, and is also returned.
        TaskDataImpl.getInstance().updateTotalCacheTask(container, false);

        return container;
    }

    /**
     * 组装json列表
     */
    private String packageTaskList(TaskParseImpl taskParse, Object params) {
        // If params is not an ArrayList, the cast fails, the exception is printed and resource
        // stays null.
        ArrayList<TaskBean> resource = null;
        try {
            resource = (ArrayList<TaskBean>) params;
        } catch (Exception e) {
            e.printStackTrace();
        }

        ArrayList<TaskBean> list = TaskTools.sortMaxToMin(resource);
        // A null or empty sorted list yields null rather than an empty JSON list.
        if (list != null && list.size() > 0) {
            JSONArray data = new JSONArray();

            ArrayList<TaskBean> completeList = new ArrayList<>(list.size());
            // Control settings are queried once and passed to every packageTaskJson call.
            TaskControlBean taskControlBean = TaskDataImpl.getInstance().queryTaskControlMsg();
            // Incomplete tasks are written at once in sorted order; completed ones are held back
            // and appended after, keeping their relative order. E.g. sorted [A done, B, C done, D]
            // produces [B, D, A, C].
            for (TaskBean taskBean : list) {
                boolean isCompleteTask = TaskTools.isCompleteTask(taskBean);
                if (isCompleteTask) {
                    completeList.add(taskBean);
                } else {
                    data.put(taskParse.packageTaskJson(taskBean, taskControlBean));
                }
            }

            //完成任务放在末尾
            if (completeList.size() > 0) {
                for (TaskBean taskBean : completeList) {
                    data.put(taskParse.packageTaskJson(taskBean, taskControlBean));
                }
            }

            // The result has the shape {"list": [...]}; a JSONException on put returns null.
            JSONObject jo = new JSONObject();
            try {
                jo.put("list", data);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
            return jo.toString();
        }
        return null;
    }

    /**
     * 组装单个任务的json
     */
    private String packageSingleTask(TaskParseImpl taskParse, Object params) {
        // params must be a TaskBean; unlike the list path, a wrong type throws ClassCastException
        // to the caller.
        TaskBean taskBean = (TaskBean) params;
        JSONObject jo = taskParse.packageTaskJson(taskBean, TaskDataImpl.getInstance().queryTaskControlMsg());
        return jo.toString();
    }

    /**
     * 今日列表不足上限时，从今日任务中筛选补充到上限
     */
    private ArrayList<TaskBean> fillTodayTasks(ArrayList<TaskBean> todayTaskList, ArrayList<TaskBean> container, int todayMax, TaskFilterTodayPool taskFilterTodayPool, TaskActiveImpl taskActive, TaskPersonaBean personaBean) {
        // Ids already in container when the call starts; tasks with these ids are skipped.
        HashMap<String, TaskBean> currentTaskMap = TaskTools.getTaskIdMap(container);
        String[] followFormType = {"facebook", "youtube", "googleplus"};
        // The per-platform follow counter starts empty, so follow tasks already in container are
        // not counted against maxFollowMap in this loop.
        HashMap<String, Integer> currentFollowMap = new HashMap<>(todayMax);
        HashMap<String, Integer> maxFollowMap = TaskDataImpl.getInstance().getFollowMaxMsg();

        final ArrayList<TaskBean> currentTaskList = filterCalculableTasks(todayTaskList);
        if (currentTaskList != null && currentTaskList.size() > 0) {
            for (TaskBean taskBean : currentTaskList) {
                if (taskBean == null) {
                    continue;
                }
                // Stops as soon as the container reaches todayMax.
                if (container.size() >= todayMax) {
                    break;
                }

                if (currentTaskMap.containsKey(taskBean.getId())) {
                    continue;
                }

                // Here activeTask's result gates the task: false skips it.
                boolean activeTaskStatus = taskActive.activeTask(taskBean, taskBean.getTaskState());
                if (!activeTaskStatus) {
                    continue;
                }

                if (taskFilterTodayPool.filterExpireTask(taskBean)) {
                    continue;
                }

                if (taskFilterTodayPool.filterTactics(taskBean, personaBean)) {
                    continue;
                }

                if (taskFilterTodayPool.filterInstallApp(taskBean)) {
                    continue;
                }

                if (TaskTools.isFollowTask(taskBean) && isBeyondFollowMax(currentFollowMap, maxFollowMap, followFormType, taskBean)) {
                    continue;
                }
                container.add(taskBean);
            }

            // After filling, follow candidates are collected from the same calculable list. The
            // final list comes from filterInit.filterFollowMax, which receives both the candidates
            // and the container.
            TaskFilterInitTodayPool filterInit = TaskFilterInitTodayPool.getInstance();
            ArrayList<TaskBean> followList = collectFollowTasks(currentTaskList, filterInit, personaBean);
            return filterInit.filterFollowMax(followList, container);
        }

        // With no calculable tasks, the container is returned as passed in.
        return container;
    }

    /**
     * 收集关注任务 包含：非topTask，非已完成且未被筛选掉的关注任务
     */
    private ArrayList<TaskBean> collectFollowTasks(ArrayList<TaskBean> todayTaskList, TaskFilterInitTodayPool filterInit, TaskPersonaBean personaBean) {
        // Keeps only non-top, incomplete follow tasks that pass the weight, expiry,
        // isFilterNoneTask and tactics checks; the candidates keep todayTaskList's order.
        ArrayList<TaskBean> followList = new ArrayList<>(todayTaskList.size());
        for (TaskBean taskBean : todayTaskList) {
            if (taskBean == null) {
                continue;
            }

            //topTask任务不用判定
            if (taskBean.isTopTask()) {
                if (DLog.isDebug()) {
                    DLog.d("task is top task, not add to follow container," + taskBean);
                }
                continue;
            }

            if (!TaskTools.isFollowTask(taskBean)) {
                if (DLog.isDebug()) {
                    DLog.d("task is not follow task, not add to follow container," + taskBean);
                }
                continue;
            }

            boolean isCompleteTask = TaskTools.isCompleteTask(taskBean);
            if (isCompleteTask) {
                continue;
            }

            boolean weightTask = filterInit.filterWeight(taskBean);
            if (weightTask) {
                continue;
            }

            if (filterInit.filterExpireTask(taskBean)) {
                continue;
            }

            boolean filterNonePolicyIdTask = TaskTools.isFilterNoneTask(taskBean);
            if (filterNonePolicyIdTask) {
                continue;
            }

            if (filterInit.filterTactics(taskBean, personaBean)) {
                continue;
            }

            followList.add(taskBean);
        }

        // trimToSize runs only when the list is non-empty; an empty list is still returned, never
        // null.
        if (followList.size() > 0) {
            followList.trimToSize();
        }

        return followList;
    }


    /**
     * Counts follow tasks per target feature from followTypeArray and reports when that feature's
     * count has already reached its maximum. The first task of a feature is always accepted and
     * recorded as 1, whatever followMax is; later ones are accepted while the count is below
     * followMax. E.g. with followMax 2 the counts go 1, 2, then the third task returns true and
     * the count stays 2.
     */
    private boolean isBeyondFollowMax(HashMap<String, Integer> currentFollowMap, HashMap<String, Integer> maxFollowMap, String[] followTypeArray, TaskBean taskBean) {
        int currentShowCount;

        String targetFeature = TaskTools.getTargetFeature(taskBean, followTypeArray);
        int followMax = TaskTools.getFollowMaxCount(maxFollowMap, targetFeature);
        if (currentFollowMap.containsKey(targetFeature)) {
            currentShowCount = currentFollowMap.get(targetFeature);
            if (currentShowCount >= followMax) {
                if (DLog.isDebug()) {
                    DLog.d("task beyondFollowMax,taskId:" + taskBean.getId() + " targetFeature:" + targetFeature + " showCount:" + currentShowCount);
                }
                return true;
            } else {
                currentFollowMap.put(targetFeature, currentShowCount + 1);
            }
        } else {
            currentFollowMap.put(targetFeature, 1);
        }

        return false;
    }

    /**
     * 数据更新
     *
     * @param totalCacheTaskList 当前总缓存的所有任务
     * @param updateTaskList     待更新任务
     */
    public ArrayList<TaskBean> updateTotalCacheTask(ArrayList<TaskBean> todayTaskList, ArrayList<TaskBean> totalCacheTaskList, ArrayList<TaskBean> updateTaskList, boolean isUpdateByTask) {
        // Step one swaps tasks in totalCacheTaskList for same-id tasks from updateTaskList; when
        // isUpdateByTask is false, that result is returned as is. replaceTasksById returns null
        // when the total cache is empty but updates exist.
        ArrayList<TaskBean> currentList = replaceTasksById(totalCacheTaskList, updateTaskList);
        if (!isUpdateByTask) {
            return currentList;
        }
        // Step two merges todayTaskList with the replaced list; only ids present in todayTaskList
        // survive the merge.
        ArrayList<TaskBean> mergeList = mergeTaskList(todayTaskList, currentList);
        return mergeList;
    }


    /**
     * 新旧任务合并：同id的任务取版本号较新或保存时间较新的任务，权重不大于0的任务去除
     */
    private ArrayList<TaskBean> mergeTaskList(ArrayList<TaskBean> totalCacheTaskList, ArrayList<TaskBean> currentList) {
        // A null or empty currentList returns the first argument unchanged.
        if (currentList == null || currentList.size() <= 0) {
            return totalCacheTaskList;
        }

        // Output order follows HashMap iteration over the first argument's ids, not input order.
        ArrayList<TaskBean> newList = new ArrayList<>();
        HashMap<String, TaskBean> totalCacheTaskMap = TaskTools.getTaskIdMap(totalCacheTaskList);
        HashMap<String, TaskBean> currentTaskMap = TaskTools.getTaskIdMap(currentList);
        for (Map.Entry<String, TaskBean> cacheEntry : totalCacheTaskMap.entrySet()) {
            String taskId = cacheEntry.getKey();
            // For a shared id, the first-argument task is dropped when its weight is 0 or less.
            // Otherwise it wins if its version is higher, or failing that if its save time is
            // later; ties and lower values take the currentList task. E.g. versions 3 vs 2 keep
            // the first-argument task; versions 2 vs 2 with save times 100 vs 200 take the
            // currentList task.
            if (currentTaskMap.containsKey(taskId)) {
                TaskBean cacheTask = cacheEntry.getValue();
                TaskBean newTask = currentTaskMap.get(taskId);

                if (cacheTask.getWeight() <= 0) {
                    continue;
                }

                boolean isNewVersion = isNewVersion(cacheTask, newTask);
                if (isNewVersion) {
                    newList.add(cacheTask);
                    if (DLog.isDebug()) {
                        DLog.d("TaskDataManager add new version task:" + taskId + " weight:" + cacheTask.getWeight() + " state:" + cacheTask.getTaskState());
                    }
                    continue;
                }

                boolean isNewTime = isNewerSaveTime(cacheTask, newTask);
                if (isNewTime) {
                    newList.add(cacheTask);
                    if (DLog.isDebug()) {
                        DLog.d("TaskDataManager add new task save time task:" + taskId + " weight:" + cacheTask.getWeight() + " state:" + cacheTask.getTaskState());
                    }
                    continue;
                }

                newList.add(newTask);
                if (DLog.isDebug()) {
                    DLog.d("TaskDataManager add cache task:" + taskId + " weight:" + newTask.getWeight() + " state:" + newTask.getTaskState());
                }
            } else {
                // Ids missing from currentList keep the first-argument task with no weight check.
                TaskBean newTask = totalCacheTaskMap.get(taskId);
                newList.add(newTask);
                if (DLog.isDebug()) {
                    DLog.d("TaskDataManager add new task:" + taskId + " weight:" + newTask.getWeight() + " state:" + newTask.getTaskState());
                }
            }
        }

        return newList;
    }

    private boolean isNewVersion(TaskBean cacheTask, TaskBean newTask) {
        return cacheTask.getVersion() > newTask.getVersion();
    }

    private boolean isNewerSaveTime(TaskBean cacheTask, TaskBean newTask) {
        return cacheTask.getTaskSaveTime() > newTask.getTaskSaveTime();
    }

    /**
     * 用更新列表中同id的任务替换原列表中的任务
     */
    private ArrayList<TaskBean> replaceTasksById(ArrayList<TaskBean> origin, ArrayList<TaskBean> update) {
        // With no updates, origin itself is returned, not a copy.
        if (!(update != null && update.size() > 0)) {
            return origin;
        }
        // Updates with no origin give null, not the update list.
        if (!(origin != null && origin.size() > 0)) {
            return null;
        }
        final ArrayList<TaskBean> container = new ArrayList<>(origin.size());
        final HashMap<String, TaskBean> mapTasks = TaskTools.getTaskIdMap(update);
        // Walks origin, so the result keeps origin's order minus nulls; update tasks whose id is
        // absent from origin are not added. E.g. origin [A1, B1, C1] with update [B2, D2] gives
        // [A1, B2, C1].
        for (TaskBean taskBean : origin) {
            if (taskBean == null) {
                continue;
            }
            String taskId = taskBean.getId();
            if (mapTasks.keySet().contains(taskId)) {
                TaskBean taskTmp = mapTasks.get(taskId);
                container.add(taskTmp);
            } else {
                container.add(taskBean);
            }
        }

        container.trimToSize();
        return container;

    }

    /**
     * Returns a new list, in input order, of the tasks for which TaskTools.calculateTaskNumerator
     * returns true. todayTaskList must not be null, and null elements are passed to that check as
     * they are.
     */
    private ArrayList<TaskBean> filterCalculableTasks(ArrayList<TaskBean> todayTaskList) {
        ArrayList<TaskBean> currentTaskList = new ArrayList<>(todayTaskList.size());

        TaskBean baseTaskBean;
        for (TaskBean bean : todayTaskList) {
            if (TaskTools.calculateTaskNumerator(bean)) {
                baseTaskBean = bean;
                currentTaskList.add(baseTaskBean);
            }
        }

        return currentTaskList;
    }


    /**
     * 初始化今日任务列表：先放入今日已完成的任务，再从可计算的任务中筛选填充到上限，最后处理关注任务上限
     */
    private ArrayList<TaskBean> updateTodayTaskInit(ArrayList<TaskBean> todayTaskList, int todayMax) {
        // The capacity todayMax is only a hint; the first pass is not limited by it.
        final ArrayList<TaskBean> container = new ArrayList<>(todayMax);
        TaskFilterInitTodayPool taskFilterInit = TaskFilterInitTodayPool.getInstance();
        TaskPersonaBean personaBean = TaskPersonaManager.getInstance().getPersona();

        // Both passes share one follow counter, so completed follow tasks kept in the first pass
        // use up the per-platform quota of the second.
        String[] followFormType = {"facebook", "youtube", "googleplus"};
        HashMap<String, Integer> currentFollowMap = new HashMap<>(todayMax);
        HashMap<String, Integer> maxFollowMap = TaskDataImpl.getInstance().getFollowMaxMsg();

        //今日已完成的任务保留在列表中
        for (TaskBean taskBean : todayTaskList) {
            // Keeps only tasks that are complete and were completed today. A task completed on an
            // earlier day falls through to the second pass, where isCompleteTask drops it.
            if (taskBean == null || !TaskTools.isCompleteTask(taskBean) || !TaskTools.isCompleteToday(taskBean)) {
                continue;
            }

            if (TaskTools.isFollowTask(taskBean) && isBeyondFollowMax(currentFollowMap, maxFollowMap, followFormType, taskBean)) {
                continue;
            }

            container.add(taskBean);
        }

        final ArrayList<TaskBean> currentTaskList = filterCalculableTasks(todayTaskList);
        if (currentTaskList != null && currentTaskList.size() > 0) {
            if (DLog.isDebug()) {
                DLog.d("task updateTodayTaskInit: currentTaskList size:" + currentTaskList.size());
            }
            for (TaskBean taskBean : currentTaskList) {
                if (taskBean == null) {
                    continue;
                }

                // Uses continue rather than break, so each remaining task is still visited and
                // logged.
                if (container.size() >= todayMax) {
                    if (DLog.isDebug()) {
                        DLog.d("task updateTodayTaskInit container.size() >= todayShowMax,taskId:" + taskBean.getId() + " weight:" + taskBean.getWeight());
                    }
                    continue;
                }

                // Keeps a completed task from the first pass from being added twice.
                if (TaskTools.containTask(container, taskBean)) {
                    if (DLog.isDebug()) {
                        DLog.d("task updateTodayTaskInit containTask,taskId:" + taskBean.getId() + " weight:" + taskBean.getWeight());
                    }
                    continue;
                }

                boolean isCompleteTask = TaskTools.isCompleteTask(taskBean);
                if (isCompleteTask) {
                    if (DLog.isDebug()) {
                        DLog.d("task updateTodayTaskInit isCompleteTask,taskId:" + taskBean.getId() + " weight:" + taskBean.getWeight());
                    }
                    continue;
                }

                // Filters run in this order: weight, installed app, expiry, tactics,
                // isFilterNoneTask, then the follow cap. The cap comes last, so only tasks that
                // pass everything else use up a follow slot.
                boolean weightTask = taskFilterInit.filterWeight(taskBean);
                if (weightTask) {
                    continue;
                }

                //过滤已安装app
                boolean installTask = taskFilterInit.filterInstallApp(taskBean);
                if (installTask) {
                    continue;
                }

                if (taskFilterInit.filterExpireTask(taskBean)) {
                    continue;
                }

                if (taskFilterInit.filterTactics(taskBean, personaBean)) {
                    continue;
                }

                boolean filterNonePolicyIdTask = TaskTools.isFilterNoneTask(taskBean);
                if (filterNonePolicyIdTask) {
                    continue;
                }

                if (TaskTools.isFollowTask(taskBean) && isBeyondFollowMax(currentFollowMap, maxFollowMap, followFormType, taskBean)) {
                    continue;
                }

                container.add(taskBean);
            }
            if (DLog.isDebug()) {
                DLog.d("task updateTodayTaskInit: container init size:" + container.size() + " todayMax:" + todayMax);
            }

            // Follow candidates and the container go to filterFollowMax, whose result is returned
            // instead of container.
            ArrayList<TaskBean> followList = collectFollowTasks(currentTaskList, taskFilterInit, personaBean);

            final ArrayList<TaskBean> endList = taskFilterInit.filterFollowMax(followList, container);

            if (DLog.isDebug() && endList != null && endList.size() > 0) {
                DLog.d("Task_PeiQiPig updateTodayTaskInit cache today task size:" + endList.size());
            }
            return endList;
        }
        // Without calculable tasks, only the completed-today tasks are returned and the follow
        // step is skipped.
        return container;
    }

    /**
     * 隔天刷新：从总缓存列表中筛选今日展示列表，不足上限时从今日任务中补充
     */
    private ArrayList<TaskBean> updateTodayTaskDateChange(ArrayList<TaskBean> todayTaskList, ArrayList<TaskBean> totalCacheTaskList, int todayMax) {
        // The first pass draws from the whole total cache with no todayMax cap, so the container
        // can exceed todayMax. Only when it falls short does fillTodayTasks top it up from
        // todayTaskList.
        final ArrayList<TaskBean> container = new ArrayList<>();

        TaskActiveImpl taskActive = TaskActiveImpl.getInstance();
        TaskFilterTodayPool taskFilterTodayPool = TaskFilterTodayPool.getInstance();
        TaskPersonaBean personaBean = TaskPersonaManager.getInstance().getPersona();
        String[] followFormType = {"facebook", "youtube", "googleplus"};

        HashMap<String, Integer> currentFollowMap = new HashMap<>(todayMax);
        HashMap<String, Integer> maxFollowMap = TaskDataImpl.getInstance().getFollowMaxMsg();
        for (TaskBean taskBean : totalCacheTaskList) {
            if (taskBean == null) {
                continue;
            }

            // Here activeTask returning false drops the task.
            boolean activeTaskStatus = taskActive.activeTask(taskBean, taskBean.getTaskState());
            if (!activeTaskStatus) {
                continue;
            }

            if (taskFilterTodayPool.filterExpireTask(taskBean)) {
                continue;
            }

            if (taskFilterTodayPool.filterTactics(taskBean, personaBean)) {
                continue;
            }

            boolean isInstall = taskFilterTodayPool.filterInstallApp(taskBean);
            if (isInstall) {
                continue;
            }

            // This follow counter is local; fillTodayTasks starts its own.
            if (TaskTools.isFollowTask(taskBean) && isBeyondFollowMax(currentFollowMap, maxFollowMap, followFormType, taskBean)) {
                continue;
            }
            container.add(taskBean);
        }
        if (DLog.isDebug()) {
            DLog.d("checkContainerSize updateTodayTaskDateChange\uff0ccontainer:" + container.size());
        }

        int containerSize = container.size();
        // E.g. with todayMax 6 and 4 tasks kept, fillTodayTasks adds at most 2 more.
        if (containerSize < todayMax) {
            return fillTodayTasks(todayTaskList, container, todayMax, taskFilterTodayPool, taskActive, personaBean);
        }

        return container;
    }
}
