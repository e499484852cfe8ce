package com.ixtafen.lib.console.info;

/** One checked item: its name, the tag (event or key) it checks, and a ServiceStatus state. */
public class CheckStatus {
    private final String name;
    private final String tag;
    private final int state;

    public CheckStatus(String name, String tag, int state) {
        this.name = name;
        this.tag = tag;
        this.state = state;
    }

    public String getName() { return name; }
    public String getTag() { return tag; }
    public int getState() { return state; }
}
