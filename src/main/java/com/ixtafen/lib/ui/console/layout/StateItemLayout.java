package com.ixtafen.lib.ui.console.layout;

import android.content.Context;
import android.util.AttributeSet;

/** A service row of the console: its title (the view's text until set) over its content, on its state's colour. */
public class StateItemLayout extends StateTagLayout {
    private String title;
    private String content;

    public StateItemLayout(Context context) {
        this(context, null);
    }

    public StateItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        title = getText().toString();
    }

    public void setTitle(String title) {
        this.title = title;
        show();
    }

    public void setContent(String content) {
        this.content = content;
        show();
    }

    private void show() {
        setText(content == null || content.isEmpty() ? title : title + "\n" + content);
    }
}
