package com.ixtafen.lib.ui.console.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

import com.ixtafen.lib.console.imp.SwitchImp;

/** A switch row of the console: its name, shown on or off as its callback says, and the callback told of each flip. */
public class SwitchLayout extends Switch {
    public SwitchLayout(Context context) {
        super(context);
    }

    public SwitchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setName(String name) {
        setText(name);
    }

    public void setSwitchCallback(SwitchImp callback) {
        setOnCheckedChangeListener(null);
        setChecked(callback.isOpen());
        setOnCheckedChangeListener((view, checked) -> callback.onSwitch(checked));
    }
}
