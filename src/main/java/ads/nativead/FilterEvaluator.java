/*
 * Picks the ad list URL from a remote targeting configuration by evaluating operator-keyed filters
 * against facts about the user and device. resolveUrl gathers the fields: saved variables,
 * NativeAdManager.configParams, platform, version, today's midnight, region and days since first
 * run. It then draws and persists "$random" variables and evaluates each named filter once through
 * matchFilter. Finally it returns the first conditional value of "ad_list_block_url" whose filters
 * all passed, or else its default. matchFilter checks field operators through Operators and hands
 * "$and", "$or" and "$not" to matchAny, which calls matchFilter again for each sub-condition.
 */
package ads.nativead;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixtafen.nativead.NativeAdManager;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FilterEvaluator {

    // Returns b1 as soon as one sub-condition's result differs from b, otherwise !b1
    public static boolean matchAny(JSONObject jsonObject, Map<String, Object> fields, boolean b, boolean b1) throws Exception {
        JSONObject jsonObj = null;
        Iterator<String> keys = jsonObject.keys();
        while(keys.hasNext()) {
            String key = keys.next();
            jsonObj = new JSONObject();
            Object o = jsonObject.get(key);
            // Sub-conditions are keys of one object, as in {"$or": {"region": "us", "days":
            // {"$gte": 3}}}. Bare values become {"$eq": value}.
            if (!(o instanceof JSONObject)) {
                JSONObject orConditionTmp = new JSONObject();
                orConditionTmp.put("$eq", o);
                o = orConditionTmp;
            }
            jsonObj.put(key, o);
            // $and passes true,false: the first false sub-condition returns false, else the result
            // is true. $or passes false,true: the first true one returns true, else false. $not
            // passes true,true: it returns true if any sub-condition fails and false if all pass.
            // An empty object gives true for $and and false for $or and $not.
            if (matchFilter(jsonObj, fields) ^ b) {
                return b1;
            }
        }
        return !b1;
    }

    public static String resolveUrl(Context context, String config) throws Throwable {
        JSONObject proConfig = new JSONObject(config);

        SharedPreferences userData= context.getSharedPreferences(".variables", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userData.edit();

        Map<String, Object> fields = new HashMap<>();
        // configParams is added over the saved variables, so it wins on a shared key; the fixed
        // fields set below override both.
        fields.putAll(userData.getAll());
        fields.putAll(NativeAdManager.configParams);

        fields.put("platform", "android");
        fields.put("version", AppUtils.getVersionName(context));

        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // Local midnight of the current day in milliseconds, so a "date" filter compares against
        // the day rather than the current moment.
        fields.put("date", c.getTimeInMillis());

        String country = Locale.getDefault().getCountry();
        fields.put("region", country.toLowerCase(Locale.ROOT));

        long firstTime = (long) fields.get("first_time");
        Calendar firstRunCal = Calendar.getInstance();
        // today holds the current day of year and thatDay the current year; both are read before
        // firstRunCal is moved to first_time.
        int today = firstRunCal.get(Calendar.DAY_OF_YEAR);
        int thatDay = firstRunCal.get(Calendar.YEAR);
        firstRunCal.setTimeInMillis(firstTime);
        int first = firstRunCal.get(Calendar.YEAR);
        int firstFirstRunDay = firstRunCal.get(Calendar.DAY_OF_YEAR);
        long currentTimeMillis = System.currentTimeMillis();
        // Within the same year this counts calendar days: day 45 minus first-run day 40 gives 5,
        // even if only minutes passed across midnight. Across years it counts whole 24-hour
        // periods, so 36 hours gives 1. Negative results become 0.
        int i = thatDay == first ? today - firstFirstRunDay : (int) ((currentTimeMillis - firstTime) / (1000 * 3600 * 24));
        i = Math.max(0, i);
        fields.put("days", i);

        if (proConfig.has("variables")) {
            JSONObject variables = proConfig.getJSONObject("variables");
            boolean b = false;
            Iterator<String> keys = variables.keys();
            while(keys.hasNext()) {
                String key = keys.next();
                try {
                    // Only variables not already known get a random value. The value is saved to
                    // ".variables" and loaded as a field on later calls, so each user's draw stays
                    // fixed.
                    if (!fields.containsKey(key) && variables.getJSONObject(key).has("$random")) {
                        JSONArray jsonArray = variables.getJSONObject(key).getJSONArray("$random");
                        if (jsonArray.length() >= 2) {
                            double v = Math.random();
                            int aBegin = jsonArray.getInt(0);
                            int aEnd = jsonArray.getInt(1);
                            // With v in [0,1), the result is aBegin plus that fraction of the
                            // span, truncated to int: [0,100] with v=0.37 gives 37.
                            int random = (int) (aBegin + (((double) aEnd - aBegin) * ((v - 0) / (1.0 - 0))));
                            fields.put(key, random);
                            editor.putInt(key, random);
                            b = true;
                        }
                    }
                } catch (Exception e) {
                    // A variable that is not an object, or whose bounds are not numbers, is
                    // skipped without stopping the others.
                    e.printStackTrace();
                }
            }
            // Preferences are committed once, and only when at least one new value was drawn.
            if (b) {
                editor.commit();
            }
        }

        Map<String, Boolean> filterMap = new HashMap<>();
        if (proConfig.has("filters")) {
            JSONObject filters = proConfig.getJSONObject("filters");
            Iterator<String> keys = filters.keys();
            while(keys.hasNext()) {
                String key = keys.next();
                JSONObject filter = filters.getJSONObject(key);
                // Conditional values below refer to these results by filter name.
                boolean accept = matchFilter(filter, fields);
                filterMap.put(key, accept);
            }
        }
        Logger2.info("filter keys:" + Arrays.toString(filterMap.keySet().toArray()) + ", values:" + Arrays.toString(filterMap.values().toArray()));

        //parameters
        if (proConfig.has("parameters")) {
            JSONObject parameters = proConfig.getJSONObject("parameters");
            if (parameters.has("ad_list_block_url")) {
                JSONObject ad_list_block_url = parameters.getJSONObject("ad_list_block_url");
                if (ad_list_block_url.has("conditionalValues")) {
                    JSONArray conditionalValues = ad_list_block_url.getJSONArray("conditionalValues");
                    for (int n = 0; n < conditionalValues.length(); n ++) {
                        JSONObject conditionalValue = conditionalValues.getJSONObject(n);
                        JSONArray filters = conditionalValue.getJSONArray("filters");
                        boolean next = true;
                        for (int j = 0; j < filters.length(); j ++) {
                            String filterKey = filters.getString(j);
                            // A filter name with no entry in the filters section counts as failed;
                            // an empty filters list matches at once.
                            if (!filterMap.containsKey(filterKey) || !filterMap.get(filterKey)) {
                                next = false;
                                break;
                            }
                        }
                        if (next) {
                            // Records the chosen experiment as "exp_variant", so exp "e1" with
                            // variant "b" gives "e1_b"; the default value leaves abTest unchanged.
                            NativeAdManager.abTest = conditionalValue.optString("exp") + "_" + conditionalValue.optString("variant");
                            return conditionalValue.getString("value");
                        }
                    }
                }
                return ad_list_block_url.getString("defaultValue");
            }
        }
        // Reached when parameters or ad_list_block_url is missing.
        throw new Exception("available url not found");
    }

    /**
     * Every key must pass for the filter to return true; an empty filter returns true.
     */
    public static boolean matchFilter(JSONObject filter, Map<String, Object> values) throws Exception {
        Iterator<String> iterator = filter.keys();
        while(iterator.hasNext()) {
            String key = iterator.next();
            if (Operators.LOGICAL_OPERATORS.contains(key)) {
                JSONObject o = filter.getJSONObject(key);
                switch (key) {
                    case "$and":
                        if (!matchAny(o, values, true, false)) { return false; }
                        break;
                    case "$or":
                        if (!matchAny(o, values, false, true)) { return false; }
                        break;
                    case "$not":
                        if (!matchAny(o, values, true, true)) { return false; }
                        break;
                }
            } else {
                if (!values.containsKey(key)) {
                    return false;
                }
                Object value = values.get(key);
                JSONObject jsonObject = filter.getJSONObject(key);
                // Only the first operator key of each field condition is evaluated, and a key
                // without a leading "$" fails the filter.
                String operator = jsonObject.keys().next();
                if (!operator.startsWith("$")) {
                    return false;
                }
                if (operator.equals("$between")) {
                    JSONArray jsonArray = jsonObject.getJSONArray(operator);
                    Object[] arg2;
                    // The type of the first bound picks both the array type and the matcher.
                    // Numbers test the field value; strings test the current time against the
                    // bounds as epoch milliseconds.
                    if (jsonArray.get(0) instanceof Number) {
                        Number[] n = new Number[2];

                        n[0] = (Number) jsonArray.get(0);
                        n[1] = (Number) jsonArray.get(1);
                        arg2 = n;
                    } else {
                        String[] n = new String[2];
                        n[0] = jsonArray.get(0).toString();
                        n[1] = jsonArray.get(1).toString();
                        arg2 = n;
                    }
                    if (!(Operators.operatorFor(operator, jsonArray.get(0))).accept(value, arg2)) {
                        return false;
                    }
                } else {
                    Object arg = jsonObject.get(operator);
                    boolean b;
                    try {
                        b = (Operators.operatorFor(operator, arg)).accept(value, arg);
                    } catch (Exception e) {
                        // When the matcher throws, for example on a cast failure because the
                        // operand is not the type it expects, the result for the whole filter is
                        // whether the operand's text contains "android".
                        return arg.toString().toLowerCase().contains("android");
                    }
                    if (!b) {
                        return false;
                    }
                }
            }
        }
        return true;
    }
}
