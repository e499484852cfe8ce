package com.ixtafen.lib.ui.console.layout;

import android.content.Context;

/** One checked item of a console check list: its name over the event or key it checks, on its state's colour. */
public class CheckListLayout extends StateItemLayout {
    public CheckListLayout(Context context) {
        super(context);
    }

    public void setEventName(String eventName) {
        setContent(eventName);
    }
}
