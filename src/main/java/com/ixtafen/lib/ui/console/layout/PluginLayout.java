/*
 * A plugin tile built entirely in code: centred text with the icon drawn above it and equal
 * padding on every side. The click listener is set once in the constructor and gets this view, its
 * context and 1.
 */
package com.ixtafen.lib.ui.console.layout;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.ixtafen.feedback.internal.ActionClickListener2;

/** A plugin of the console: its icon over its name; a tap opens its screen. */
public class PluginLayout extends TextView {
    public Class<?> activityClass;

    public PluginLayout(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setPadding(24, 24, 24, 24);
        setOnClickListener(new ActionClickListener2(this, context, 1));
    }

    public void setIcon(int iconId) {
        // Passing the id as the top drawable puts the icon above the name; an id of 0 shows no
        // icon.
        setCompoundDrawablesWithIntrinsicBounds(0, iconId, 0, 0);
    }

    public void setName(String name) {
        setText(name);
    }

    public void setClass(Class<?> activityClass) {
        this.activityClass = activityClass;
    }
}
