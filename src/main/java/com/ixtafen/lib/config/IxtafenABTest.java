package com.ixtafen.lib.config;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixtafen.lib.config.abtest.info.ABValueInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's AB tests: each test's value as last assigned ("ab_test_ab_history_v3") and as set by hand in the
 * console ("ab_test_admin_history"), both kept as JSON in the config store and read back at start. Applying
 * a value writes its parameters into the config store.
 */
public class IxtafenABTest {
    public static final Gson gson = new Gson();
    public static final Map<String, ABValueInfo> abValueMap = load("ab_test_ab_history_v3");
    public static final Map<String, ABValueInfo> adminValueMap = load("ab_test_admin_history");

    private static Map<String, ABValueInfo> load(String key) {
        String json = ConfigRegistry.store.get(key);
        Map<String, ABValueInfo> map = json == null ? null
                : gson.fromJson(json, new TypeToken<LinkedHashMap<String, ABValueInfo>>() {}.getType());
        return map == null ? new LinkedHashMap<>() : map;
    }

    public static List<ABValueInfo> getAllTest() {
        return new ArrayList<>(abValueMap.values());
    }

    public static ABValueInfo getValueInfo(String name) {
        return abValueMap.get(name);
    }

    public static String getPlanName(int position) {
        return (char) ('A' + position) + "方案";
    }

    public static void applyValue(ABValueInfo info) {
        for (Map.Entry<String, String> parameter : info.parameterMap.entrySet()) {
            ConfigRegistry.store.put(parameter.getKey(), parameter.getValue());
        }
    }
}
