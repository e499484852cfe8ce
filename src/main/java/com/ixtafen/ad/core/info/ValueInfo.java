package com.ixtafen.ad.core.info;

/**
 * One rule parameter as RuleConfig chose it: the value of the first conditional entry that applies
 * (value), or none, and then the parameter's default.
 */
public class ValueInfo {
    public String valueTitle;
    public String exp;
    public String variant;
    public boolean isABTest;
    public String abTestName;
    public Object value;
    public String remark;
    public String valueType;
    public Object defaultValue;

    /** The chosen value, else the default. */
    public Object getValue() {
        return value != null ? value : defaultValue;
    }

    public String getString() {
        return String.valueOf(getValue());
    }
}
