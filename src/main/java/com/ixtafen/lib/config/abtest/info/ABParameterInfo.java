package com.ixtafen.lib.config.abtest.info;

/** One parameter of an AB test value, as a row of the AB screen shows it. */
public class ABParameterInfo {
    public String key;
    public String value;
}
