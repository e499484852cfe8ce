/*
 * Carries one service row's name, content, tip and state from a ServiceImp to the console screen.
 * The state stays 0, not used, until setState is called.
 */
package com.ixtafen.lib.console.info;

/**
 * A service row's status. State: 0 not used, 1 working, 2 error, 3 not needed, 4 warning.
 */
public class ServiceStatus {
    private String name;
    private String content;
    private String tip;
    private int state;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getTip() { return tip; }
    public void setTip(String tip) { this.tip = tip; }
    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
}
