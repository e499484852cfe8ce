package com.ixtafen.lib.ui.console.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixtafen.lib.ui.console.R;

import statetag.TagMessageSource;

/**
 * A library tag of the console: its name (the view's text) on the colour of its state (0 not used,
 * 1 working, 2 error, 3 not needed, 4 warning) and a message that explains the state.
 */
public class StateTagLayout extends TextView implements TagMessageSource {
    private static final int[] STATE_COLORS = {R.color.ixtafen_console_bg_ind_off, R.color.ixtafen_console_bg_ind_ok,
            R.color.ixtafen_console_bg_ind_fail, R.color.ixtafen_console_bg_ind_idle, R.color.ixtafen_console_bg_ind_warn};
    private String msg;

    public StateTagLayout(Context context) {
        this(context, null);
    }

    public StateTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.WHITE);
        setState(0);
    }

    public void setState(int state) {
        setBackgroundColor(getResources().getColor(STATE_COLORS[state]));
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String getMsg() {
        return msg;
    }
}
