package com.ixtafen.lib.config.abtest.info;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One AB test's value: the plan it is on (position 0 is plan A), its name, description and parameters.
 * A value read back from the store is valid only when it still holds its name and parameters.
 */
public class ABValueInfo {
    public int position;
    public String name;
    public String desc;
    public Map<String, String> parameterMap = new LinkedHashMap<>();

    public ABValueInfo(String name, String desc) {
        this.name = name;
        this.desc = desc;
    }

    public boolean isValid() {
        return name != null && parameterMap != null;
    }
}
