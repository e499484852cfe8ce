package com.ixtafen.lib.ui.console.plugins;

import app.console.plugins.SdkVersionLoader;
import sdk.core.SdkExecutor;

/** The console plugin "SDK版本": the SDK's libraries in groups, which SdkVersionLoader fills off the UI thread. */
public class SdkVersionActivity extends BaseInfoActivity {
    public static int s;

    @Override
    protected void fill() {
        showList(this, r, 13);
        SdkExecutor.execute(new SdkVersionLoader(this, 0));
    }

    /** a group's heading */
    public void h(String group) {
        rows.add("【" + group + "】");
    }

    /** a library of the last group */
    public void g(String name) {
        rows.add("    " + name);
    }
}
