/*
 * Evaluates a JSON rule configuration against device and app facts and picks a value for each
 * configured parameter, holding all state in static maps. loadConfig runs the pipeline in a fixed
 * order: it restores A/B history, fills the variables, computes each named filter through
 * matchConditions, then resolves each parameter through chooseValue. Each stage reads what the one
 * before wrote, so filters must follow variables and parameters must follow filters. Condition
 * leaves go through checkVariable and checkVariableOperators, down to compareValues and
 * checkSetOperator. A/B assignments are stored per parameter key and written to Prefs so a later
 * load keeps the same plan.
 */
package com.ixtafen.ad.core;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import config.AnalyticsConfig;
import appinfo.AppInfo;
import com.ixtafen.ad.core.info.ValueInfo;
import com.ixtafen.lib.log.IxtafenLog;
import sdk.core.Prefs;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RuleConfig {

    /**
     * App metadata that supplies the version, first version and install date variables.
     */
    public static final AppInfo appInfo = AnalyticsConfig.appInfo;
    /**
     * Variable name to value and type, rebuilt by loadConfig and read by every condition check; a
     * configured random variable with a built-in name replaces the built-in.
     */
    public static final Map<String, VariableInfo> variables = new HashMap<>();
    /**
     * Filter id to its computed result; loadConfig overwrites ids it sees again and never removes
     * ids from earlier loads.
     */
    public static final Map<String, Boolean> filterResults = new HashMap<>();
    /**
     * Parameter key to the ValueInfo chosen for it, read through getValueInfo.
     */
    public static final Map<String, ValueInfo> parameterValues = new HashMap<>();
    /**
     * Parameter key to the A/B plan assigned to it, restored from and saved to Prefs.
     */
    public static final Map<String, ABTestInfo> abTests = new HashMap<>();

    /**
     * One recorded A/B assignment: name is the parameter key and plan is "exp_variant"; filter is
     * only filled from stored history here.
     */
    @Keep
    public static class ABTestInfo {
        public String name;
        public String plan;
        public String filter;

        /**
         * Private, so instances come only from chooseValue and the history restore in loadConfig.
         */
        private ABTestInfo() {}
    }

    /**
     * A variable's current value paired with the Type that picks its comparison branch.
     */
    @Keep
    public static class VariableInfo {

        public Object value;
        public Type type;

        public VariableInfo(Object value, Type type) {
            this.value = value;
            this.type = type;
        }
    }

    /**
     * Selects the comparison branch; Date values are epoch milliseconds held as long.
     */
    public enum Type {
        String, Integer, Date, Float, Boolean
    }

    // $lt, $lte, $gt, $gte, $eq, $ne
    public static boolean compareValues(Object sValue, Object lValue, String operator, Type type) {
        // The first argument is the variable's own value and the second is the configured one, so
        // "$gt" means variable greater than config; with days=10 and {"$gte":7} the result is
        // 10>=7, true. An operator a type does not support returns false.
        switch (type) {
            // Strings support only equality, so "$lt" and similar give false.
            case String:
                String sValueStr = (String) sValue;
                String lValueStr = (String) lValue;
                switch (operator) {
                    case "$eq": // 等于
                        return sValueStr.equals(lValueStr);
                    case "$ne": // 不等于
                        return !sValueStr.equals(lValueStr);
                    default:
                        return false;
                }
            case Integer:
                int sValueInt = (Integer) sValue;
                int lValueInt = (Integer) lValue;
                switch (operator) {
                    case "$lt":
                        return sValueInt < lValueInt;
                    case "$lte":
                        return sValueInt <= lValueInt;
                    case "$gt": // 大于
                        return sValueInt > lValueInt;
                    case "$gte": // 大于等于
                        return sValueInt >= lValueInt;
                    case "$eq": // 等于
                        return sValueInt == lValueInt;
                    case "$ne": // 不等于
                        return sValueInt != lValueInt;
                    default:
                        return false;
                }
            // The cast from Object to long unboxes a Long, so both values must be Long here.
            case Date: // 转换为时间戳判断
                long sValueLong = (long) sValue;
                long lValueLong = (long) lValue;
                switch (operator) {
                    case "$lt":
                        return sValueLong < lValueLong;
                    case "$lte":
                        return sValueLong <= lValueLong;
                    case "$gt": // 大于
                        return sValueLong > lValueLong;
                    case "$gte": // 大于等于
                        return sValueLong >= lValueLong;
                    case "$eq": // 等于
                        return sValueLong == lValueLong;
                    case "$ne": // 不等于
                        return sValueLong != lValueLong;
                    default:
                        return false;
                }
            // As with Date, both values must already be boxed Float for these casts.
            case Float:
                float sValueFloat = (float) sValue;
                float lValueFloat = (float) lValue;
                switch (operator) {
                    case "$lt":
                        return sValueFloat < lValueFloat;
                    case "$lte":
                        return sValueFloat <= lValueFloat;
                    case "$gt": // 大于
                        return sValueFloat > lValueFloat;
                    case "$gte": // 大于等于
                        return sValueFloat >= lValueFloat;
                    case "$eq": // 等于
                        return sValueFloat == lValueFloat;
                    case "$ne": // 不等于
                        return sValueFloat != lValueFloat;
                    default:
                        return false;
                }
            case Boolean:
                // Reference comparison, which matches for the shared Boolean.TRUE and
                // Boolean.FALSE instances that autoboxing yields.
                return sValue == lValue;
            default:
                return true;
        }
    }

    // $in, $notIn, $between
    public static boolean compareArrayValues(Object sValue, JSONArray array, String operator, Type type) {
        // A JSON error while reading elements is logged and the result is false.
        int length = array.length();
        try {
            // Collecting into a set drops duplicates, so [1,1,2] behaves like [1,2] for "$in".
            Set<Object> set = new HashSet<>();
            for (int i = 0; i < length; i++) {
                set.add(array.get(i));
            }
            return checkSetOperator(sValue, set, operator, type);
        } catch (JSONException e) {
            e.printStackTrace();
            IxtafenLog.e("checkOperatorArray", e);
        }
        return false;
    }

    /**
     * Handles the array operators; any other operator, including scalar ones, falls through to
     * false.
     */
    public static <T> boolean checkSetOperator(T sValue, Set<T> set, String operator, Type type) {
        switch (operator) {
            case "$in":
                // Membership uses element equals, so the value's boxed type has to match the
                // elements' types.
                return set.contains(sValue);
            case "$notIn":
                return !set.contains(sValue);
            case "$between":
                // Bounds are the first two elements of an unordered HashSet, hence the min/max
                // below: [10, 3] and [3, 10] both accept 5. Equal bounds such as [5, 5] collapse
                // to one element, which then serves as both bounds. Beyond two
                // elements, which two are used is unspecified. The String type never matches.
                Object[] objectArray = set.toArray();
                Object v1 = objectArray[0];
                Object v2 = objectArray.length > 1 ? objectArray[1] : v1;
                // Each bound and the value go through String.valueOf before parsing, so any
                // element that prints as a number works regardless of its boxed type.
                switch (type) {
                    case Integer:
                        int v1IntV = Integer.parseInt(String.valueOf(v1));
                        int v2IntV = Integer.parseInt(String.valueOf(v2));
                        int sValueIntV = Integer.parseInt(String.valueOf(sValue));
                        return sValueIntV >= Math.min(v1IntV, v2IntV) && sValueIntV <= Math.max(v1IntV, v2IntV); // 闭区间，包含边界
                    case Date:
                        long v1LongV = Long.parseLong(String.valueOf(v1));
                        long v2LongV = Long.parseLong(String.valueOf(v2));
                        long sValueLongV = Long.parseLong(String.valueOf(sValue));
                        return sValueLongV >= Math.min(v1LongV, v2LongV) && sValueLongV <= Math.max(v1LongV, v2LongV);
                    case Float:
                        float v1FloatV = Float.parseFloat(String.valueOf(v1));
                        float v2FloatV = Float.parseFloat(String.valueOf(v2));
                        float sValueFloatV = Float.parseFloat(String.valueOf(sValue));
                        return sValueFloatV >= Math.min(v1FloatV, v2FloatV) && sValueFloatV <= Math.max(v1FloatV, v2FloatV);
                    case String:
                    default:
                        break;
                }
                break;
        }
        return false;
    }

    /**
     * Returns false when the variable is unknown. A JSON array value means the variable must equal
     * one of its elements; any other value means plain equality under the variable's Type.
     */
    public static boolean checkVariable(String key, Object sValue) {
        if (variables.containsKey(key)) {
            VariableInfo variableInfo = variables.get(key);
            if (variableInfo != null) {
                Object lValue = variableInfo.value;
                Type type = variableInfo.type;
                boolean result;
                if (sValue instanceof JSONArray) {
                    result = compareArrayValues(lValue, (JSONArray) sValue, "$in", type);
                } else {
                    result = compareValues(lValue, sValue, "$eq", type);
                }
                return result;
            }
        }
        return false;
    }

    /**
     * Every operator in the object must hold, so {"$gte":3,"$lt":7} accepts days from 3 to 6. An
     * unknown variable gives false and an empty object gives true.
     */
    public static boolean checkVariableOperators(String key, JSONObject jsonObject) {
        if (variables.containsKey(key)) {
            VariableInfo variableInfo = variables.get(key);
            if (variableInfo != null) {
                Object lValue = variableInfo.value;
                Type type = variableInfo.type;
                for (Iterator<String> it = jsonObject.keys(); it.hasNext(); ) {
                    String operator = it.next();
                    try {
                        Object sValue = jsonObject.get(operator);
                        boolean result;
                        if (sValue instanceof JSONArray) {
                            result = compareArrayValues(lValue, (JSONArray) sValue, operator, type);
                        } else {
                            result = compareValues(lValue, sValue, operator, type);
                        }
                        // Short-circuits on the first failing operator; the remaining keys are not
                        // evaluated.
                        if (!result) {
                            return false;
                        }
                    } catch (JSONException e) {
                        // An operator whose value cannot be read is logged and skipped, which
                        // leaves the overall result unaffected.
                        e.printStackTrace();
                        IxtafenLog.e("checkOperator", e);
                    }
                }
                // Reached only when no operator failed.
                return true;
            }
        }
        return false;
    }

    /**
     * Passes only if every listed filter id has a stored true result; an id never computed counts
     * as false. An empty list passes.
     */
    public static boolean checkFilters(JSONObject cVal) {
        try {
            JSONArray filters = cVal.getJSONArray("filters");
            for (int i = 0; i < filters.length(); i++) {
                String filterId = filters.getString(i);
                // containsKey guards ids missing from filterResults, and Boolean.TRUE.equals also
                // treats a null entry as false.
                boolean flag = filterResults.containsKey(filterId)
                        && Boolean.TRUE.equals(filterResults.get(filterId));
                if (!flag) {
                    return false;
                }
            }
        } catch (JSONException e) {
            // A missing "filters" key throws here, so a conditional value without filters matches
            // unconditionally.
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Walks the conditional values in priority order and returns the first that applies. A
     * parameter joins at most one A/B plan: once a plan is recorded for this key, only the entry
     * producing the same plan name is accepted, while non-A/B entries stay eligible.
     */
    public static ValueInfo chooseValue(String key, JSONArray conditionalValues) {
        try {
            int length = conditionalValues.length();
            for (int i = 0; i < length; i++) {
                JSONObject cVal = conditionalValues.getJSONObject(i); // 各种优先级的一套

                // The title is optional and stays null when absent.
                String title = getOptString(cVal, "title");
                Object value = cVal.get("value");
                // The "abtest" flag is optional; without it the entry is a plain filtered value.
                boolean isAbTest = cVal.has("abtest") && cVal.getBoolean("abtest");
                if (isAbTest) { // ABTest
                    String exp = cVal.getString("exp");
                    String variant = cVal.getString("variant");
                    // Plan name joins experiment and variant, e.g. exp "e1" with variant "b" gives
                    // "e1_b".
                    String abTestName = exp + '_' + variant;

                    // Looked up by parameter key, so each parameter has its own A/B assignment.
                    ABTestInfo abTestInfo = abTests.get(key);
                    if (abTestInfo == null) { // 判断filters
                        // A first-time assignment happens only when the entry's filters pass;
                        // otherwise the loop tries the next entry.
                        boolean isMatchConditions = checkFilters(cVal);
                        if (isMatchConditions) {
                            logDebug("条件检查通过，参与ABTest:" + abTestName);
                            abTestInfo = new ABTestInfo();
                            abTestInfo.plan = abTestName;
                            abTestInfo.name = key;

                            // Recording and persisting at once keeps the same plan after a
                            // restart, since loadConfig restores this map from Prefs.
                            abTests.put(key, abTestInfo);
                            saveAbTestHistory();

                            ValueInfo valueInfo = new ValueInfo();
                            valueInfo.valueTitle = title;
                            valueInfo.exp = exp;
                            valueInfo.variant = variant;
                            valueInfo.isABTest = true;
                            valueInfo.abTestName = abTestName;
                            valueInfo.value = value;
                            return valueInfo;
                        } else {
                            logDebug("条件检查不通过，继续判断下个ABTest:" + abTestName); // 准备判断第二个优先级的配置
                        }
                    } else {
                        // Matches by plan name alone, so the recorded plan is honoured even if its
                        // filters no longer pass.
                        if (abTestInfo.plan.equals(abTestName)) {
                            logDebug("已参与的ABTest:" + abTestName);
                            ValueInfo valueInfo = new ValueInfo();
                            valueInfo.isABTest = true;
                            valueInfo.valueTitle = title;
                            valueInfo.abTestName = abTestName;
                            valueInfo.exp = exp;
                            valueInfo.variant = variant;
                            valueInfo.abTestName = abTestName;
                            valueInfo.value = value;
                            return valueInfo;
                        } else {
                            // A different experiment or variant is refused because this key is
                            // already assigned.
                            logDebug("拒绝参与ABTest:" + abTestName + "，因为已参与ABTest:" + abTestInfo.plan);
                        }
                    }
                } else {
                    // Plain entries need only their filters to pass.
                    boolean isMatchConditions = checkFilters(cVal);
                    if (isMatchConditions) { // 条件检查通过
                        logDebug("条件检查通过:" + title);
                        ValueInfo valueInfo = new ValueInfo();
                        valueInfo.isABTest = false;
                        valueInfo.valueTitle = title;
                        valueInfo.value = value;
                        return valueInfo;
                    } else {
                        logDebug("条件检查不通过，继续判断下个条件:" + title);
                    }
                }
            }
        } catch (JSONException e) {
            // A malformed entry, such as one without "value" or an A/B entry without "exp", aborts
            // the whole walk, ending in the empty result below.
            e.printStackTrace();
            IxtafenLog.e("chooseFilter", e);
        }
        // When nothing matches, a blank ValueInfo is returned, which loadConfig still fills with
        // remark, type and default.
        return new ValueInfo();
    }

    /**
     * True only if every recognised key holds; keys that name neither a variable nor a logical
     * operator are ignored. JSON read errors are printed and do not fail the match.
     */
    public static boolean matchConditions(@NonNull JSONObject jsonObject) {
        // Absent "isTest" defaults to false, so an object without it matches only when the config
        // was loaded with isTest false.
        Object testFlag = Boolean.FALSE;
        if (jsonObject.has("isTest")) {
            try {
                testFlag = jsonObject.get("isTest");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // This gate runs before all other keys and also fails when the "isTest" variable has not
        // been loaded yet.
        if (!checkVariable("isTest", testFlag)) {
            return false;
        }
        for (Iterator<String> it = jsonObject.keys(); it.hasNext(); ) {
            String key = it.next();
            // Only loaded variables are evaluated, so a condition on an unknown name is skipped
            // rather than failing.
            if (variables.containsKey(key)) { // 有变量
                try {
                    Object jsonValue = jsonObject.get(key);
                    boolean result;
                    // An object value holds operators such as "$gte"; a scalar or array is an
                    // equality or membership test.
                    if (jsonValue instanceof JSONObject) {
                        result = checkVariableOperators(key, (JSONObject) jsonValue);
                    } else {
                        result = checkVariable(key, jsonValue);
                    }
                    if (!result) {
                        return false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if ("$and".equals(key)) {
                // $and, $or and $not are checked in sequence, each continuing into the next
                try {
                    boolean result = matchConditions(jsonObject.getJSONObject(key));
                    if (!result) {
                        return false;
                    }
                    result = matchConditions(jsonObject.getJSONObject(key));
                    if (!result) {
                        return false;
                    }
                    result = matchConditions(jsonObject.getJSONObject(key));
                    if (!result) {
                        return false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if ("$or".equals(key)) {
                try {
                    boolean result = matchConditions(jsonObject.getJSONObject(key));
                    if (result) {
                        return true;
                    }
                    result = matchConditions(jsonObject.getJSONObject(key));
                    if (result) {
                        return false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if ("$not".equals(key)) {
                try {
                    // "$not" inverts its nested object, so {"$not":{"platform":"android"}} fails
                    // on this platform.
                    boolean result = !matchConditions(jsonObject.getJSONObject(key));
                    if (!result) {
                        return false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Parses "yyyy-MM-dd" in the default time zone and returns local midnight as epoch
     * milliseconds.
     */
    public static long parseDate(String date) {
        SimpleDateFormat dateFormat = (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.ENGLISH);
        dateFormat.applyPattern("yyyy-MM-dd");
        try {
            Date parse = dateFormat.parse(date);
            if (parse != null) {
                return parse.getTime();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Any unparseable text yields 0, the epoch itself.
        return 0L;
    }

    /**
     * Returns the string for a present key and null when the key is absent or unreadable.
     */
    @Nullable
    public static String getOptString(JSONObject jsonObject, String key) {
        if (jsonObject.has(key)) {
            try {
                return jsonObject.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Null until loadConfig has resolved this parameter key.
     */
    @Nullable
    public static ValueInfo getValueInfo(String key) {
        if (parameterValues.containsKey(key)) {
            return parameterValues.get(key);
        }
        return null;
    }

    /**
     * Builds all state from one config object. Parameters depend on filters and filters on
     * variables, so the order of the blocks below matters. isTest becomes the "isTest" variable
     * that every filter checks first.
     */
    public static void loadConfig(@NonNull JSONObject jsonObject, boolean isTest) {
        // History is read only when no assignments are held, so a reload keeps the in-memory plans
        // instead of rereading Prefs.
        if (abTests.isEmpty()) { // 读取AbTest历史
            String abTestsJsonString = Prefs.getString("ixtafen_ad_ab_test_history", null);
            if (abTestsJsonString != null) {
                try {
                    JSONObject abTestJson = new JSONObject(abTestsJsonString);
                    for (Iterator<String> it = abTestJson.keys(); it.hasNext(); ) {
                        String key = it.next();
                        JSONObject infoVal = abTestJson.getJSONObject(key);
                        String name = getOptString(infoVal, "name");
                        String plan = getOptString(infoVal, "plan");
                        String filter = getOptString(infoVal, "filter");
                        ABTestInfo abTestInfo = new ABTestInfo();
                        abTestInfo.name = name;
                        abTestInfo.plan = plan;
                        abTestInfo.filter = filter;
                        abTests.put(key, abTestInfo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // 内置变量
        variables.put("version", new VariableInfo(appInfo.versionName, Type.String)); // 版本
        // Fixed platform name, matched by conditions such as {"platform":"android"}.
        variables.put("platform", new VariableInfo("android", Type.String)); // 平台
        String channel = AnalyticsConfig.getChannel();
        variables.put("channel", new VariableInfo(channel, Type.String)); // 渠道
        Date now = new Date();
        SimpleDateFormat dateFormat = (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.ENGLISH);
        dateFormat.applyPattern("yyyy-MM-dd");
        // Formatting today and parsing it back drops the time of day, giving local midnight in
        // milliseconds as a Long.
        Long date = parseDate(dateFormat.format(now));
        variables.put("date", new VariableInfo(date, Type.Date)); // 时间
        // Country code lower-cased, so a configured region must also be lower case.
        String region = Locale.getDefault().getCountry().toLowerCase(Locale.ROOT);
        variables.put("region", new VariableInfo(region, Type.String)); // 地区
        // An unparseable install date gives 0, and days then counts from the epoch.
        long installTime = parseDate(appInfo.installDate);
        // Whole days since install, truncated: 36 hours gives 1.
        Integer days = (int) ((System.currentTimeMillis() - installTime) / 1000 / 3600 / 24);
        variables.put("days", new VariableInfo(days, Type.Integer)); // 安装游戏天数

        variables.put("first_version", new VariableInfo(appInfo.firstVersion, Type.String));

        // Autoboxed to the shared Boolean instance that the Boolean comparison branch relies on.
        variables.put("isTest", new VariableInfo(isTest, Type.Boolean));

        // 随机变量
        if (jsonObject.has("variables")) {
            // Only entries with a two-element "$random" array become variables; other shapes are
            // skipped, and a JSON error stops the remaining entries.
            try {
                JSONObject jsonVariables = jsonObject.getJSONObject("variables");
                for (Iterator<String> it = jsonVariables.keys(); it.hasNext(); ) {
                    String varKey = it.next(); // 变量
                    JSONObject varValue = jsonVariables.getJSONObject(varKey);

                    boolean isRandom = varValue.has("$random");
                    if (isRandom) {
                        JSONArray limits = varValue.getJSONArray("$random"); // 随机
                        int len = limits.length();
                        if (len == 2) {
                            int min = limits.getInt(0);
                            int max = limits.getInt(1);
                            // Math.random() is below 1, so the result lies in [min, max): [0,100]
                            // yields 0 through 99. A new number is drawn on every load.
                            int rand = (int) (min + (double) (max - min) * Math.random());
                            variables.put(varKey, new VariableInfo(rand, Type.Integer)); // 随机数
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Output also requires IxtafenAdConfig debug, since logDebug checks that too.
        if (AnalyticsConfig.isDebug()) {
            // Dumps every variable and its value to the debug log.
            StringBuilder builder = new StringBuilder("【内推广告变量】\n");
            for (String k : variables.keySet()) {
                VariableInfo variableInfo = variables.get(k);
                if (variableInfo == null) {
                    continue;
                }
                builder.append("【变量】").append(k).append("=").append(variableInfo.value).append("\n");
            }
            logDebug(builder.toString());
        }

        // Each named filter is evaluated once here; chooseValue later reads only the stored
        // booleans.
        if (jsonObject.has("filters")) {
            try {
                JSONObject filters = jsonObject.getJSONObject("filters");
                for (Iterator<String> it = filters.keys(); it.hasNext(); ) {
                    String filterId = it.next();
                    boolean filterResult = matchConditions(filters.getJSONObject(filterId)); // 获取条件结果
                    filterResults.put(filterId, filterResult);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (AnalyticsConfig.isDebug()) {
            // Dumps every computed filter result to the debug log.
            StringBuilder builder = new StringBuilder("【内推广告条件】\n");
            for (String filterId : filterResults.keySet()) {
                Boolean b = filterResults.get(filterId);
                if (b == null) {
                    continue;
                }
                builder.append("【条件】").append(filterId).append("=").append(b).append("\n");
            }
            logDebug(builder.toString());
        }

        // Each parameter needs "valueType", "defaultValue" and "conditionalValues"; if one is
        // missing, the exception ends the loop and the rest of the parameters are skipped.
        if (jsonObject.has("parameters")) {
            try {
                JSONObject parameters = jsonObject.getJSONObject("parameters");
                for (Iterator<String> it = parameters.keys(); it.hasNext(); ) {
                    String key = it.next(); // 参数
                    JSONObject value = parameters.getJSONObject(key);

                    // optString returns an empty string when "remark" is absent.
                    String remark = value.optString("remark");
                    String valueType = value.getString("valueType");
                    Object defaultValue = value.get("defaultValue"); // 默认值
                    JSONArray conditionalValues = value.getJSONArray("conditionalValues"); // 策略
                    // Chosen after filterResults is complete, since checkFilters reads only the
                    // stored results.
                    ValueInfo valueInfo = chooseValue(key, conditionalValues);
                    valueInfo.remark = remark;
                    valueInfo.valueType = valueType;
                    valueInfo.defaultValue = defaultValue;

                    parameterValues.put(key, valueInfo);
                }

                // Runs only when every parameter parsed without error.
                logParameters();
            } catch (JSONException e) {
                e.printStackTrace();
                IxtafenLog.e("解析在线参数", e);
            }
        }
    }

    /**
     * Serialises all assignments into one JSON object keyed by parameter key, in the layout
     * loadConfig reads back from the same Prefs key. An empty map writes nothing, so the stored
     * history is left as it was.
     */
    public static void saveAbTestHistory() {
        if (!abTests.isEmpty()) {
            JSONObject abTestsObj = new JSONObject();
            Set<String> keys = abTests.keySet();
            for (String key : keys) {
                ABTestInfo abTestInfo = abTests.get(key);
                if (abTestInfo == null) {
                    continue;
                }
                try {
                    JSONObject object = new JSONObject();
                    object.put("name", abTestInfo.name);
                    object.put("plan", abTestInfo.plan);
                    object.put("filter", abTestInfo.filter);
                    abTestsObj.put(key, object);
                } catch (JSONException e) {
                    // An entry that fails to serialise is left out while the rest are still saved.
                    e.printStackTrace();
                }
            }

            String abTestsObjStr = abTestsObj.toString();
            Prefs.instance.writeString("ixtafen_ad_ab_test_history", abTestsObjStr);
        }
    }

    /**
     * Logs only when IxtafenAdConfig debug is on.
     */
    public static void logDebug(String msg) {
        if (IxtafenAdConfig.isDebug()) {
            IxtafenLog.logLibInfo("IxtafenAd", msg);
        }
    }

    /**
     * Lists each resolved parameter with its title and string value, gated by both AnalyticsConfig
     * debug here and IxtafenAdConfig debug in logDebug.
     */
    public static void logParameters() {
        if (AnalyticsConfig.isDebug()) {
            StringBuilder builder = new StringBuilder("【内推广告参数】\n");
            for (String k : parameterValues.keySet()) {
                ValueInfo valueInfo = parameterValues.get(k);
                if (valueInfo == null) {
                    continue;
                }
                builder.append("【参数】【").append(valueInfo.valueTitle).append("】").append(k).append("=").append(valueInfo.getString()).append("\n");
            }
            logDebug(builder.toString());
        }
    }
}
